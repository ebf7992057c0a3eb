/*
 * Runs a sign-up screen that collects email, phone, date of birth, sex and two consent checkboxes,
 * and can prefill the email from a Facebook or Google sign-in. onCreate binds views, fonts and
 * listeners, in that order. Social sign-ins report back through the Facebook callback or
 * onActivityResult and keep tokens and user ids in fields. The register button validates the form
 * and passes those fields to RegisterPostHandler, which answers through registerPostFinished. A
 * shared loading overlay fades in before each async step and fades out when it ends.
 */
package lv.costa.costacoffee.activities.register;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.util.Arrays;
import java.util.Calendar;

import lv.costa.costacoffee.R;
import lv.costa.costacoffee.activities.Start;
import lv.costa.costacoffee.api.RegisterPostHandler;
import lv.costa.costacoffee.api.RegisterPostInterface;
import lv.costa.costacoffee.helper.Global;
import lv.costa.costacoffee.helper.Helper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RegisterPostInterface so the RegisterPostHandler built with this activity can call
 * registerPostFinished with the outcome of the post.
 */
public class RegisterActivity extends AppCompatActivity implements RegisterPostInterface {

    private final String TAG = RegisterActivity.class.getSimpleName();

    private FrameLayout loadingView;
    private TextView registerTitleTextView;
    private EditText emailEditText, phoneEditText;
    private TextView dobTextView, sexTextView;
    private CheckBox privacyCheckbox, subscribeCheckbox;
    private TextView privacyPolicyLink;
    private TextView registerTextView;
    private ImageView registerButton;

    private CallbackManager callbackManager;
    private LoginButton facebookLoginButton;
    private ConstraintLayout customFacebookButton;
    private ConstraintLayout customGoogleButton;

    private TextView facebookTextView, googleTextView;

    /**
     * dobOK and sexOK are set only by the date picker and the sex menu and never go back to false.
     * emailOK and phoneOK are reset and recomputed on every register tap.
     */
    private boolean dobOK, phoneOK, emailOK, sexOK;

    /**
     * -1 marks that no date has been chosen yet. setMonth is zero-based as in Calendar, so January
     * is 0 and the post adds one.
     */
    private int setDay = -1, setMonth = -1, setYear = -1;
    /**
     * The default of true is never posted on its own, because the register step also requires
     * sexOK, which only a menu choice sets.
     */
    private boolean isMale = true;

    /**
     * These stay null unless the matching sign-in succeeds, and they are passed to the post
     * handler as they are.
     */
    private String facebookAccessToken, facebookUserId;
    private String googleAccessToken, googleUserId;

    /**
     * Request code that lets onActivityResult tell the Google sign-in result apart from other
     * results.
     */
    public static final int RC_SIGN_IN = 1101;
    private GoogleSignInClient mGoogleSignInClient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        Helper.setWindowFlag(this);

        // initViews must run first: every later setup method dereferences the view fields it
        // fills.
        initViews();
        applyFonts();
        setUpButtons();
        setUpGoogle();
        setUpFacebookLogin();
    }

    private void setUpGoogle() {
        // Asks for email, profile, id, ID token and server auth code. handleSignInResult reads the
        // email, id and ID token from the returned account.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestId()
                .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .requestServerAuthCode("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        customGoogleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                // The chosen account comes back asynchronously in onActivityResult with request
                // code RC_SIGN_IN.
                startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        });
    }

    private void setUpFacebookLogin() {

        // The custom layout forwards its click to the SDK LoginButton, so the Facebook flow is
        // driven from this layout. The overlay shown here is dismissed by whichever of the three
        // callbacks fires.
        customFacebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLoadingScreen();
                facebookLoginButton.performClick();
            }
        });

        // onActivityResult forwards every result to this manager, so it must exist before any
        // activity result can arrive.
        callbackManager = CallbackManager.Factory.create();
        facebookLoginButton.setPermissions(Arrays.asList("email", "public_profile"));
        // Callback registration
        facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                // After login, a Graph "me" request fetches id, name and email. Its callback runs
                // later, fills the email field and takes the token and user id from the current
                // access token.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {

                        stopLoadingScreen();
                        Log.e("LoginActivity", "DONE AGAIN: " + response.toString());
                        // If the profile has no email field, getString throws before the token
                        // lines run. The JSONException is caught, and the Facebook token and id
                        // stay null.
                        try {
                            emailEditText.setText(object.getString("email"));
                            facebookAccessToken = AccessToken.getCurrentAccessToken().getToken();
                            facebookUserId = AccessToken.getCurrentAccessToken().getUserId();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email");
                request.setParameters(parameters);
                request.executeAsync();

                // The button is locked as soon as the request is queued, before the Graph response
                // arrives. It is locked even if the email lookup later fails.
                lockFacebookButton();

            }

            @Override
            public void onCancel() {
                stopLoadingScreen();
                Log.e("RegisterActivity", "CANCELED LOGIN DAWG");
            }

            @Override
            public void onError(FacebookException error) {
                stopLoadingScreen();
                Log.e("RegisterActivity", "ERROR LOGIN DAWG " + error.toString());

            }
        });
    }

    /**
     * Nothing in this activity makes the custom Facebook layout clickable again, so a single
     * connection per screen is allowed.
     */
    private void lockFacebookButton() {
        customFacebookButton.setClickable(false);
        facebookTextView.setText(R.string.connected);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Facebook callback manager first so the SDK can handle its own
        // request codes. Only RC_SIGN_IN is then treated as a Google result.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * getResult(ApiException.class) rethrows a failed sign-in as ApiException. In that case the
     * fields and button are left untouched, so the user can try again.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            Log.e("RegisterActivity", "Name:" + account.getGivenName());
            Log.e("RegisterActivity", "LastName:" + account.getFamilyName());
            Log.e("RegisterActivity", "Token received:" + (account.getIdToken() != null));
            Log.e("RegisterActivity", "User ID:" + account.getId());
            emailEditText.setText(account.getEmail());

            // The ID token, not an OAuth access token, is what gets stored and later posted as the
            // Google token.
            googleAccessToken = account.getIdToken();
            googleUserId = account.getId();

            googleTextView.setText(R.string.connected);
            customGoogleButton.setClickable(false);
            // Signed in successfully, show authenticated UI.
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Log.e("RegisterActivity", "signInResult:failed code=" + e.getStatusCode());
        }
    }

    private void setUpButtons() {
        // Tapping the date shows an info dialog first. The spinner picker opens only after its
        // positive button is pressed.
        dobTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears any earlier "empty field" error as soon as the user starts choosing.
                dobTextView.setError(null);
                MaterialDialog.Builder builder = new MaterialDialog.Builder(RegisterActivity.this);
                builder.content(R.string.dob_info);
                builder.contentColorRes(R.color.colorPrimary);
                builder.widgetColorRes(R.color.colorPrimary);
                builder.positiveText(R.string.got_it).positiveColorRes(R.color.colorPrimary).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        Calendar cal = Calendar.getInstance();
                        // On the first open, the picker starts on today's day and month eighteen
                        // years back. Later opens start on the last chosen date.
                        if (setYear == -1) {
                            setDay = cal.get(Calendar.DAY_OF_MONTH);
                            setMonth = cal.get(Calendar.MONTH);
                            setYear = cal.get(Calendar.YEAR) - 18;
                        }
                        new SpinnerDatePickerDialogBuilder()
                                .context(RegisterActivity.this)
                                .spinnerTheme(R.style.NumberPickerStyle)
                                .callback(new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                        // The chosen date is stored unformatted, with the month
                                        // still zero-based. These fields, not the displayed text,
                                        // are what get posted.
                                        dobOK = true;
                                        setDay = dayOfMonth;
                                        setMonth = monthOfYear;
                                        setYear = year;

                                        String day = String.valueOf(dayOfMonth);
                                        String month = String.valueOf(monthOfYear + 1);
                                        String year1 = String.valueOf(year);

                                        // Day and month are zero-padded for display only. Day 5
                                        // with monthOfYear 2 shows as "05.03." followed by the
                                        // year.
                                        if (dayOfMonth < 10) {
                                            day = "0" + dayOfMonth;
                                        }

                                        if (monthOfYear+1 < 10) {
                                            month = "0" + (monthOfYear + 1);
                                        }

                                        dobTextView.setText(day+"."+month+"."+year1);
                                    }
                                })
                                .showTitle(true)
                                .showDaySpinner(true)
                                .defaultDate(setYear, setMonth, setDay)
                                .maxDate(2100, 0, 1)
                                .minDate(1900, 0, 1)
                                .build()
                                .show();
                    }
                });
                builder.show();
            }
        });

        sexTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sexTextView.setError(null);
                PopupMenu popup = new PopupMenu(RegisterActivity.this, view);
                popup.getMenuInflater().inflate(R.menu.sex, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Returning true marks the item as handled. An unknown item id returns
                        // false and leaves isMale and sexOK unchanged.
                        switch (item.getItemId()) {
                            case R.id.male:
                                isMale = true;
                                sexOK = true;
                                sexTextView.setText(getResources().getString(R.string.male));
                                return true;
                            case R.id.female:
                                isMale = false;
                                sexOK = true;
                                sexTextView.setText(getResources().getString(R.string.female));
                                return true;
                            default:
                                return false;
                        }
                    }
                });

                popup.show(); //showing popup menu
            }
        });

        privacyPolicyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Opens the privacy policy in whatever app handles ACTION_VIEW for that
                    // address.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.coffeeshop.example/lv/privatuma-un-sikdatnu-politika/"));
                    startActivity(browserIntent);
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the text-field flags are reset here, because their fields can be edited
                // between taps. The picker-driven flags keep their values.
                emailOK = false;
                phoneOK = false;
                // Every check runs even after one fails, so all errors are shown at once rather
                // than one per tap.
                if (!dobOK) {
                    dobTextView.setError(getResources().getString(R.string.error_empty_field));
                }
                if (!sexOK) {
                    sexTextView.setError(getResources().getString(R.string.error_empty_field));
                }
                if (!emailEditText.getText().toString().isEmpty()) {
                    if (Helper.isEmailValid(emailEditText.getText().toString())) {
                        emailOK = true;
                    } else {
                        emailEditText.setError(getResources().getString(R.string.error_email_incorrect));
                    }
                } else {
                    emailEditText.setError(getResources().getString(R.string.error_empty_field));
                }
                if (!phoneEditText.getText().toString().isEmpty()) {
                    // The phone number is normalized by Helper.fixPhoneNr and written back into
                    // the field before validation. Both the validated number and the posted number
                    // are therefore the normalized text.
                    phoneEditText.setText(Helper.fixPhoneNr(phoneEditText.getText().toString()));
                    if (Helper.isPhoneValid(phoneEditText.getText().toString())) {
                        phoneOK = true;
                    } else {
                        phoneEditText.setError(getResources().getString(R.string.error_phone_incorrect));
                    }
                } else {
                    phoneEditText.setError(getResources().getString(R.string.error_empty_field));
                }
                if (!privacyCheckbox.isChecked()) {
                    privacyCheckbox.setError(getResources().getString(R.string.error_accept_privacy_policy));
                }
                // The privacy checkbox has no flag, so its state is read again here. Posting
                // happens only when all five conditions hold.
                if (dobOK && sexOK && emailOK && phoneOK && privacyCheckbox.isChecked()) {
                    startLoadingScreen();

                    String email = emailEditText.getText().toString();
                    // Date parts are sent unpadded, and the month is converted to one-based.
                    // setDay 5 and setMonth 2 become "5" and "3".
                    String day = String.valueOf(setDay);
                    String month = String.valueOf(setMonth+1);
                    String year = String.valueOf(setYear);
                    // Sex is sent as "true" for male and "false" for female; the subscription
                    // choice is sent the same way.
                    String sex = Boolean.toString(isMale);
                    String phone = phoneEditText.getText().toString();
                    String subscribed = Boolean.toString(subscribeCheckbox.isChecked());

                    // Arguments are positional, so the handler must read them in this order. The
                    // four social values may be null when a sign-in was skipped.
                    new RegisterPostHandler(RegisterActivity.this).execute(day, month, year, sex, email, phone, subscribed, facebookAccessToken, facebookUserId, googleAccessToken, googleUserId);

                }
            }
        });

    }

    /**
     * Binds every view field the rest of the activity uses.
     */
    private void initViews() {
        loadingView = findViewById(R.id.loadingView);
        registerTitleTextView = findViewById(R.id.registerTitleTextView);
        emailEditText = findViewById(R.id.emailEditText);
        phoneEditText = findViewById(R.id.phoneEditText);
        dobTextView = findViewById(R.id.dobTextView);
        sexTextView = findViewById(R.id.sexTextView);
        subscribeCheckbox = findViewById(R.id.subscribeCheckbox);
        privacyCheckbox = findViewById(R.id.privacyCheckbox);
        privacyPolicyLink = findViewById(R.id.privacyPolicyLink);
        registerTextView = findViewById(R.id.registerTextView);
        registerButton = findViewById(R.id.registerButton);
        facebookLoginButton = findViewById(R.id.facebookLoginButton);
        customFacebookButton = findViewById(R.id.customFacebookButton);
        customGoogleButton = findViewById(R.id.customGoogleButton);
        facebookTextView = findViewById(R.id.facebookTextView);
        googleTextView = findViewById(R.id.googleTextView);


    }

    /**
     * Only the title, the two text fields, the two picker fields and the register label get custom
     * fonts. The checkboxes and the link keep their default typeface.
     */
    private void applyFonts() {

        registerTitleTextView.setTypeface(Global.getFontBold());
        emailEditText.setTypeface(Global.getFontMedium());
        phoneEditText.setTypeface(Global.getFontMedium());
        dobTextView.setTypeface(Global.getFontMedium());
        sexTextView.setTypeface(Global.getFontMedium());
        registerTextView.setTypeface(Global.getFontMedium());

    }

    @Override
    public void onBackPressed() {
        // Besides the default back handling, it explicitly starts Start with a left-to-right
        // transition and finishes this activity.
        super.onBackPressed();
        startActivity(new Intent(RegisterActivity.this, Start.class));
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
        finish();
    }

    @Override
    public void registerPostFinished(boolean success, String response) {

        stopLoadingScreen();
        if (success) {
            // The email and phone are read from the fields as they are now, which matches what was
            // posted unless the user edited them while the overlay was up.
            Global.setNewRegisteredUserEmail(emailEditText.getText().toString());
            // Ends the Facebook SDK session once registration succeeds.
            LoginManager.getInstance().logOut();

            Global.setRegistrationPhone(phoneEditText.getText().toString());
            Global.setRegistrationEmail(emailEditText.getText().toString());

            Intent i = new Intent(RegisterActivity.this, ConfirmRegisterActivity.class);
            // This activity is not finished, so going back from the confirmation screen returns to
            // the filled-in form.
            startActivity(i);
            overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);

        } else {
            // On failure, the handler's response text is shown as a long toast and the form stays
            // as it was.
            Toast.makeText(RegisterActivity.this, response, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Alpha is reset to 0 before fading to 1 over 500 ms, so each fade-in starts from fully
     * transparent.
     */
    private void startLoadingScreen() {

        loadingView.setVisibility(View.VISIBLE);
        loadingView.setAlpha(0f);
        // Setting a listener on the view's shared animator replaces the one set by
        // stopLoadingScreen. Its end callback just keeps the overlay VISIBLE.
        loadingView.animate()
                .setDuration(500)
                .alpha(1f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                            loadingView.setVisibility(View.VISIBLE);

                    }
                });

        disableButtons();
    }

    /**
     * Only the four input views are made non-clickable here. The register button and the social
     * buttons keep their own state.
     */
    private void disableButtons() {
        emailEditText.setClickable(false);
        phoneEditText.setClickable(false);
        dobTextView.setClickable(false);
        sexTextView.setClickable(false);
    }

    /**
     * Fades the overlay to transparent over 500 ms and then sets it GONE, so it no longer covers
     * the form or takes touches.
     */
    private void stopLoadingScreen() {
        loadingView.animate()
                .setDuration(500)
                .alpha(0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        loadingView.setVisibility(View.GONE);

                    }
                });
        // Re-enables the same four input views that disableButtons turned off. It does not touch
        // the social buttons.
        enableButtons();
    }

    private void enableButtons() {
        emailEditText.setClickable(true);
        phoneEditText.setClickable(true);
        dobTextView.setClickable(true);
        sexTextView.setClickable(true);
    }
}

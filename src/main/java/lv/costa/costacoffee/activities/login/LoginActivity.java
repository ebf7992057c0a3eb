/*
 * Sign-in screen. onCreate wires three entry points: the email button, the Facebook SDK button
 * reached through a custom layout, and the Google sign-in client. Each builds a LoginDetails in
 * the shared loginDetails field and posts it with LoginPostHandler. The callbacks then run as a
 * chain on this activity, and the final step opens MainActivity. Provider results come back
 * through onActivityResult, which hands every result to the Facebook callback manager and Google
 * ones to handleSignInResult. The loading overlay locks the email form from the first post until
 * loginFailed or the move to MainActivity.
 */
package lv.costa.costacoffee.activities.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.crashlytics.android.Crashlytics;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;

import io.fabric.sdk.android.Fabric;

import java.util.Arrays;

import lv.costa.costacoffee.R;
import lv.costa.costacoffee.activities.Start;
import lv.costa.costacoffee.activities.main.MainActivity;
import lv.costa.costacoffee.api.GetCouponsHandler;
import lv.costa.costacoffee.api.GetCouponsInterface;
import lv.costa.costacoffee.api.GetProfileHandler;
import lv.costa.costacoffee.api.GetProfileInterface;
import lv.costa.costacoffee.api.GetStoresHandler;
import lv.costa.costacoffee.api.GetStoresInterface;
import lv.costa.costacoffee.api.LoginPostHandler;
import lv.costa.costacoffee.api.LoginPostInterface;
import lv.costa.costacoffee.api.NewsPostHandler;
import lv.costa.costacoffee.api.NewsPostInterface;
import lv.costa.costacoffee.api.PutNotificationInterface;
import lv.costa.costacoffee.api.PutNotificationTokenHandler;
import lv.costa.costacoffee.data.Data;
import lv.costa.costacoffee.gson.LoginDetails;
import lv.costa.costacoffee.helper.Global;
import lv.costa.costacoffee.helper.Helper;

/**
 * Handles email/password, Facebook and Google login, then chains the calls login, news, profile,
 * coupons, notification token and stores; each step starts only when the previous one succeeds,
 * and any failure ends in loginFailed.
 */
public class LoginActivity extends AppCompatActivity implements LoginPostInterface, NewsPostInterface, GetProfileInterface, GetCouponsInterface, PutNotificationInterface {

    private FrameLayout loadingView;
    private TextView registerTitleTextView;
    private EditText emailEditText;
    private EditText passwordEditText;
    private TextView forgotPasswordButton;
    private ImageView loginButton;
    private TextView loginTextView;
    private LoginButton facebookLoginButton;
    private ConstraintLayout customFacebookButton;
    private ConstraintLayout customGoogleButton;

    /**
     * setUpFacebook creates this during onCreate. onActivityResult uses it with no null check, so
     * it must exist before any result arrives.
     */
    private CallbackManager callbackManager;

    private static final String TAG = "LoginActivity";
    /**
     * Holds the credentials of the latest attempt, and each attempt replaces them. They are saved
     * only after the login post succeeds, and logUser reads them again at the end of the chain.
     */
    private LoginDetails loginDetails;
    private GoogleSignInClient mGoogleSignInClient;

    /**
     * Request code that tells onActivityResult a result comes from the Google sign-in.
     */
    public static final int RC_SIGN_IN = 1101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting starts before the layout is set, so it is already running during the
        // setup steps below.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_login);
        Helper.setWindowFlag(LoginActivity.this);
        // initViews must run first, because every later setup step uses the view fields it fills.
        initViews();
        applyFonts();
        setUpButtons();
        checkIfAfterRegister();
        setUpFacebook();
        setUpGoogle();
    }

    private void setUpGoogle() {
        // The options request email, profile, id, an id token and a server auth code. The account
        // id and id token are what handleSignInResult passes into LoginDetails.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestId()
                .requestIdToken("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
                .requestServerAuthCode("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        customGoogleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                // The chosen account comes back through onActivityResult with RC_SIGN_IN.
                startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        });
    }

    private void setUpFacebook() {
        customFacebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The custom layout forwards its click to the SDK LoginButton, so the SDK login
                // flow runs behind the custom button.
                facebookLoginButton.performClick();
            }
        });
        // The callbacks registered below fire only once onActivityResult passes results to this
        // manager.
        callbackManager = CallbackManager.Factory.create();
        facebookLoginButton.setPermissions(Arrays.asList("email", "public_profile"));
        facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.e("LoginActivity", "SUCCESFUL LOGIN DAWG: " + loginResult.getAccessToken().getUserId());
                        Log.e("LoginActivity", "User ID: " + AccessToken.getCurrentAccessToken().getUserId());
                        // Only the success callback starts the loading screen. Cancel and error
                        // below only log, so there is nothing to undo in those cases.
                        startLoadingScreen();
                        // The credentials come from the current Facebook access token: its user
                        // id, its token and the hint facebook. They are then posted like an email
                        // login.
                        loginDetails = new LoginDetails(AccessToken.getCurrentAccessToken().getUserId(), AccessToken.getCurrentAccessToken().getToken(), "facebook");
                        LoginPostHandler loginPostHandler = new LoginPostHandler(LoginActivity.this);
                        loginPostHandler.execute(loginDetails.getEmail(), loginDetails.getPassword(), loginDetails.getHint());
                    }

                    @Override
                    public void onCancel() {
                        Log.e("LoginActivity", "CANCELED LOGIN DAWG");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.e("LoginActivity", "ERROR LOGIN DAWG " + exception.toString());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Facebook manager first, so the SDK can pick out its own. After
        // that, only RC_SIGN_IN results are read as a Google sign-in.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in fails or is cancelled, so the loading
            // screen below starts only for a signed-in account.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            startLoadingScreen();
            loginDetails = new LoginDetails(account.getId(), account.getIdToken(), "google");
            LoginPostHandler loginPostHandler = new LoginPostHandler(LoginActivity.this);
            loginPostHandler.execute(loginDetails.getEmail(), loginDetails.getPassword(), loginDetails.getHint());
        } catch (ApiException e) {
            // The failure is only logged. The form was never locked, so the user can simply try
            // again.
            Log.e(TAG, "signInResult:failed code=" + e.getStatusCode());
        }
    }

    private void checkIfAfterRegister() {
        // Prefills the email that the registration flow left in Global. When that value is null,
        // the field keeps its layout content.
        if (Global.getRegistrationEmail() != null){
            emailEditText.setText(Global.getRegistrationEmail());
        }
    }

    private void initViews() {
        loadingView = findViewById(R.id.loadingView);
        registerTitleTextView = findViewById(R.id.registerTitleTextView);
        emailEditText = findViewById(R.id.emailEditText);
        passwordEditText = findViewById(R.id.passwordEditText);
        loginButton = findViewById(R.id.loginButton);
        loginTextView = findViewById(R.id.loginTextView);
        forgotPasswordButton = findViewById(R.id.forgotPasswordButton);
        facebookLoginButton = findViewById(R.id.facebookLoginButton);
        customFacebookButton = findViewById(R.id.customFacebookButton);
        customGoogleButton = findViewById(R.id.customGoogleButton);
    }

    private void applyFonts() {
        registerTitleTextView.setTypeface(Global.getFontBold());
        emailEditText.setTypeface(Global.getFontMedium());
        passwordEditText.setTypeface(Global.getFontMedium());
        loginTextView.setTypeface(Global.getFontMedium());
        forgotPasswordButton.setTypeface(Global.getFontMedium());
    }

    private void setUpButtons() {
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields are not checked here. Any text, even empty, is posted, and a
                // rejection ends in loginFailed through loginPostFinished.
                startLoadingScreen();
                // This path uses an empty hint, while the provider paths use facebook or google.
                loginDetails = new LoginDetails(emailEditText.getText().toString(), passwordEditText.getText().toString(), "");
                LoginPostHandler loginPostHandler = new LoginPostHandler(LoginActivity.this);
                loginPostHandler.execute(loginDetails.getEmail(), loginDetails.getPassword(), loginDetails.getHint());
            }
        });
        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the Start screen opens explicitly with a slide from the
        // left, and this screen is finished.
        super.onBackPressed();
        startActivity(new Intent(LoginActivity.this, Start.class));
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
        finish();
    }

    @Override
    public void loginPostFinished(boolean response) {
        if (response) {
            // The credentials are saved as soon as the server accepts them. Nothing in this class
            // removes them if a later step fails.
            Data.saveLoginDetails(loginDetails);
            NewsPostHandler newsPostHandler = new NewsPostHandler(LoginActivity.this);
            newsPostHandler.execute();
        } else {
            loginFailed();
        }
    }

    @Override
    public void newsPostFinished(boolean response) {
        if (response) {
            GetProfileHandler getProfileHandler = new GetProfileHandler(LoginActivity.this);
            // Each later step reads the access token from Data's session data. Because of the
            // chain order, the token is read only after the login post has succeeded.
            getProfileHandler.execute(Data.getSessionData().getAccess_token());
        } else {
            loginFailed();
        }
    }

    @Override
    public void getProfileFinished(boolean response) {
        if (response) {
            GetCouponsHandler getCouponsHandler = new GetCouponsHandler(LoginActivity.this);
            getCouponsHandler.execute(Data.getSessionData().getAccess_token());
        } else {
            loginFailed();
        }
    }

    @Override
    public void getCouponsFinished(boolean response) {
        if (response) {
            PutNotificationTokenHandler putNotificationTokenHandler = new PutNotificationTokenHandler(LoginActivity.this);
            // Registers the Firebase instance token for notifications under the same access token.
            putNotificationTokenHandler.execute(Data.getSessionData().getAccess_token(), FirebaseInstanceId.getInstance().getToken());
        } else {
            loginFailed();
        }
    }

    @Override
    public void putNotificationFinished(boolean response) {
        if (response) {
            // The stores are loaded last, as at launch, since the map tab reads them.
            new GetStoresHandler(new GetStoresInterface() {
                // The activity does not implement GetStoresInterface, so this anonymous callback
                // plays the role that the activity's own methods play for the earlier steps.
                @Override
                public void getStoresFinished(boolean success) {
                    if (success) {
                        // Crash reports are tagged with the login only after the whole chain has
                        // succeeded.
                        logUser();
                        // This is the only way into MainActivity from this screen, reached only
                        // when all six steps succeed. The login screen closes behind it.
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                        finish();
                    } else {
                        loginFailed();
                    }
                }
            }).execute();
        } else {
            loginFailed();
        }
    }

    private void loginFailed() {
        // Every failing step, from the login post to the store list, shows the same
        // incorrect-login message on the email field and unlocks the form. As a result, a failure
        // after the server accepted the credentials looks the same as wrong credentials.
        emailEditText.setError(getResources().getString(R.string.error_login_incorrect));
        stopLoadingScreen();
    }

    private void logUser() {
        // The same getEmail value is used as the identifier, the email and the name.
        Crashlytics.setUserIdentifier(loginDetails.getEmail());
        Crashlytics.setUserEmail(loginDetails.getEmail());
        Crashlytics.setUserName(loginDetails.getEmail());
    }

    private void startLoadingScreen() {
        loadingView.setVisibility(View.VISIBLE);
        // Alpha goes back to 0 before the fade in, so every fade starts from transparent, even
        // after an interrupted fade-out.
        loadingView.setAlpha(0f);
        loadingView.animate().setDuration(500).alpha(1f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                loadingView.setVisibility(View.VISIBLE);
            }
        });
        disableButtons();
    }

    private void disableButtons() {
        // Only the two fields and the login button are locked. The forgot-password, Facebook and
        // Google buttons stay active during a request.
        emailEditText.setEnabled(false);
        passwordEditText.setEnabled(false);
        loginButton.setClickable(false);
    }

    private void stopLoadingScreen() {
        // The overlay fades out over 500 ms and becomes GONE at the end, so it stops covering the
        // form. The inputs are unlocked right away, without waiting for the fade.
        loadingView.animate().setDuration(500).alpha(0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                loadingView.setVisibility(View.GONE);
            }
        });
        enableButtons();
    }

    private void enableButtons() {
        emailEditText.setEnabled(true);
        passwordEditText.setEnabled(true);
        loginButton.setClickable(true);
    }
}

/*
 * Shows the signed-in user's profile and lets the user change gender and newsletter subscription,
 * sending each change to the server at once. onCreate takes the profile from Data, fills the
 * screen from it, then wires the rows. The sex and news rows edit the in-memory profile through a
 * popup menu and call saveProfileChanges. That method shows a loading overlay, disables the rows
 * and sends the profile as JSON through PutProfileHandler. putProfileFinished, the
 * PutProfileInterface callback, hides the overlay and either stores and redraws the profile or
 * reloads the stored one.
 */
package lv.costa.costacoffee.activities.main.fragments.more;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import lv.costa.costacoffee.R;
import lv.costa.costacoffee.api.PutProfileHandler;
import lv.costa.costacoffee.api.PutProfileInterface;
import lv.costa.costacoffee.data.Data;
import lv.costa.costacoffee.gson.Profile;
import lv.costa.costacoffee.helper.Helper;

public class UserActivity extends AppCompatActivity implements PutProfileInterface {

    private static final String TAG = "UserActivity";

    private ImageButton backButton;
    private FrameLayout loadingView;
    private TextView dobTextView, sexTextView, newsTextView;
    private TextView emailTextView, phoneTextView;
    private LinearLayout dobLinearLayout, sexLinearLayout, newsLinearLayout;
    private LinearLayout changePasswordLinearLayout, deleteUserLinearLayout;

    /**
     * These mirror the profile's gender and subscription flags; loadProfileData overwrites both
     * from the profile each time it runs, so the profile is what decides the labels.
     */
    private boolean isMale = true;
    private boolean isNews = false;
    /**
     * Replaced in onCreate by the profile from Data, and again after a failed save; the popups
     * change this object in place before it is sent.
     */
    private Profile profile = new Profile();

    private int setDay, setMonth, setYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);

        // Must come before loadProfileData, which reads from this profile.
        profile = Data.getProfile();

        initViews();
        loadProfileData();
        setupButtons();
    }

    private void initViews() {
        backButton = findViewById(R.id.backButton);
        loadingView = findViewById(R.id.loadingView);
        dobLinearLayout = findViewById(R.id.dobLinearLayout);
        sexLinearLayout = findViewById(R.id.sexLinearLayout);
        newsLinearLayout = findViewById(R.id.newsLinearLayout);
        changePasswordLinearLayout = findViewById(R.id.changePasswordLinearLayout);
        deleteUserLinearLayout = findViewById(R.id.deleteUserLinearLayout);

        dobTextView = findViewById(R.id.dobTextView);
        sexTextView = findViewById(R.id.sexTextView);
        newsTextView = findViewById(R.id.newsTextView);

        emailTextView = findViewById(R.id.emailTextView);
        phoneTextView = findViewById(R.id.phoneTextView);
    }

    private void setupButtons() {
        sexLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup is built on each tap, anchored to the tapped row. Picking male or
                // female sets the flag and saves right away, and returns true to mark the click
                // handled. Any other item returns false and leaves the profile unchanged.
                PopupMenu popup = new PopupMenu(UserActivity.this, view);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.sex, popup.getMenu());

                popup.setOnMenuItemClickListener(item -> {
                    int itemId = item.getItemId();
                    if (itemId == R.id.male) {
                        isMale = true;
                        profile.setMale(true);
                        saveProfileChanges();
                        return true;
                    } else if (itemId == R.id.female) {
                        isMale = false;
                        profile.setMale(false);
                        saveProfileChanges();
                        return true;
                    } else {
                        return false;
                    }
                });

                popup.show();
            }
        });

        newsLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the gender row, for the subscription flag: yes sets it and no
                // clears it, and each choice triggers a save.
                PopupMenu popup = new PopupMenu(UserActivity.this, view);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.news, popup.getMenu());

                popup.setOnMenuItemClickListener(item -> {
                    int itemId = item.getItemId();
                    if (itemId == R.id.yes) {
                        isNews = true;
                        profile.setSubscribed(true);
                        saveProfileChanges();
                        return true;
                    } else if (itemId == R.id.no) {
                        isNews = false;
                        profile.setSubscribed(false);
                        saveProfileChanges();
                        return true;
                    } else {
                        return false;
                    }
                });

                popup.show();
            }
        });

        changePasswordLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new screen slides in from the right, the reverse of the animation used when
                // leaving.
                startActivity(new Intent(UserActivity.this, ChangePasswordActivity.class));
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }
        });

        deleteUserLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(UserActivity.this, DeleteProfileActivity.class));
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
            }
        });
    }

    /**
     * Serializes the whole current profile with Gson, not just the changed field, and passes the
     * session access token and that JSON to the handler; the result comes back through
     * putProfileFinished. The loading screen starts first, so the rows are disabled before the
     * request is sent.
     */
    private void saveProfileChanges() {
        startLoadingScreen();
        PutProfileHandler putProfileHandler = new PutProfileHandler(this);
        Gson gson = new Gson();
        String jsonProfile = gson.toJson(profile);
        putProfileHandler.execute(Data.getSessionData().getAccess_token(), jsonProfile);
    }

    @Override
    public void putProfileFinished(boolean isSuccess) {
        // The overlay is hidden and the rows are re-enabled in both outcomes, before success or
        // failure is checked.
        stopLoadingScreen();
        if (isSuccess) {
            // On failure the in-memory profile goes back to the stored one, so the change that
            // failed is not sent with the next save; the screen is redrawn only on success.
            Data.saveProfile(profile);
            loadProfileData();
        } else {
            Log.e(TAG, "Could not save.");
            profile = Data.getProfile();
        }
    }

    private void loadProfileData() {
        // setMonth holds the profile's month minus one, so month 3 gives 2, while the date text
        // below is built from the unchanged month.
        setDay = profile.getBirthdayOnDay();
        setMonth = profile.getBirthdayOnMonth() - 1;
        setYear = profile.getBirthdayOnYear();

        dobTextView.setText(Helper.getStringDateFromInt(profile.getBirthdayOnDay(), profile.getBirthdayOnMonth(), profile.getBirthdayOnYear()));
        isMale = profile.isMale();
        isNews = profile.isSubscribed();
        emailTextView.setText(profile.getEmail());
        phoneTextView.setText(profile.getPhone());

        // The gender and subscription labels come from string resources, chosen by the two flags
        // just read from the profile.
        if (isMale) {
            sexTextView.setText(getResources().getString(R.string.male));
        } else {
            sexTextView.setText(getResources().getString(R.string.female));
        }

        if (isNews) {
            newsTextView.setText(getResources().getString(R.string.yes));
        } else {
            newsTextView.setText(getResources().getString(R.string.no));
        }
    }

    //Open loading screen.
    private void startLoadingScreen() {
        // The overlay is made visible at alpha 0 and then faded to 1 over 500 ms, so the fade
        // always starts from fully transparent, even if a previous fade-out left it partly
        // visible.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setAlpha(0);

        loadingView.animate()
                .setDuration(500)
                .alpha(1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                });

        // The rows are disabled at once rather than when the fade ends, so a second save cannot
        // start during the animation.
        disableButtons();
    }

    private void disableButtons() {
        // setClickable(false) keeps the click listeners attached but stops the rows from reacting
        // to taps; the back button is not touched and stays usable.
        dobLinearLayout.setClickable(false);
        sexLinearLayout.setClickable(false);
        newsLinearLayout.setClickable(false);
        changePasswordLinearLayout.setClickable(false);
        deleteUserLinearLayout.setClickable(false);
    }

    private void stopLoadingScreen() {
        // Fades from the current alpha to 0 over 500 ms, and sets GONE only when the fade ends.
        // setListener replaces the listener set in startLoadingScreen, so that one does not fire
        // at the end of this fade.
        loadingView.animate()
                .setDuration(500)
                .alpha(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        loadingView.setVisibility(View.GONE);
                    }
                });

        // The rows are re-enabled immediately, while the overlay is still fading out.
        enableButtons();
    }

    private void enableButtons() {
        dobLinearLayout.setClickable(true);
        sexLinearLayout.setClickable(true);
        newsLinearLayout.setClickable(true);
        changePasswordLinearLayout.setClickable(true);
        deleteUserLinearLayout.setClickable(true);
    }

    @Override
    public void onBackPressed() {
        // Handled without calling super so the system back key uses the same slide-out transition
        // as the back button.
        finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }
}

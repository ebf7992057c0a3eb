/*
 * First step of a password change: the user types a new password of at least 6 characters, a
 * loading overlay covers the screen and both buttons are disabled, and PutPasswordChangeHandler is
 * run with the session access token and the currently saved password. The handler reports back
 * through putPasswordChangeFinished, which lifts the overlay. On success the typed password is
 * parked in Global and ChangePasswordConfirmActivity replaces this screen; on failure an error is
 * shown on the input.
 */
package lv.costa.costacoffee.activities.main.fragments.more;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import lv.costa.costacoffee.R;
import lv.costa.costacoffee.api.PutPasswordChangeHandler;
import lv.costa.costacoffee.api.PutPasswordChangeInterface;
import lv.costa.costacoffee.data.Data;
import lv.costa.costacoffee.helper.Global;

public class ChangePasswordActivity extends AppCompatActivity implements PutPasswordChangeInterface {

    // widgets
    private FrameLayout loadingView;

    private ImageButton backButton;
    private ImageView changePasswordButton;
    private EditText newPasswordEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initViews();
        setupButton();
    }

    private void initViews()
    {
        loadingView = findViewById(R.id.loadingView);
        backButton = findViewById(R.id.backButton);
        changePasswordButton = findViewById(R.id.changePasswordButton);
        newPasswordEditText = findViewById(R.id.newPasswordEditText);
    }

    private void setupButton()
    {
        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a lower bound is checked: 6 characters pass, 5 or fewer show the error and
                // send nothing.
                if (newPasswordEditText.getText().length() > 5)
                {
                    startLoadingScreen();
                    // The request carries the access token and the saved current password; the
                    // typed new password is not sent here and is kept only if the server reports
                    // success.
                    new PutPasswordChangeHandler(ChangePasswordActivity.this)
                            .execute(Data.getSessionData().getAccess_token(),
                                    Data.getLoginDetails().getPassword());
                }
                else
                    newPasswordEditText.setError("Paroles garums vismaz no 6 līdz 30 simboliem.");
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called right after finish so the closing slide-out runs instead of the default
                // transition; onBackPressed repeats the same pair.
                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
            }
        });

    }
    @Override
    public void onBackPressed()
    {
        finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    @Override
    public void putPasswordChangeFinished(boolean result) {
        // Runs before branching so the overlay fades and the buttons come back on both success and
        // failure.
        stopLoadingScreen();
        if (result)
        {
            // Global carries the new password to the confirm screen, which sends it along with the
            // code the user enters there.
            Global.setNewPassword(newPasswordEditText.getText().toString());
            Intent intent = new Intent(this, ChangePasswordConfirmActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            // Finished after starting the confirm screen, so going back from there skips this
            // screen.
            finish();
        }
        else
        {
            newPasswordEditText.setError("Neizdevās.");
        }
    }

    private void startLoadingScreen()
    {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setAlpha(0);
        loadingView.animate().setDuration(500).alpha(1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                });
        // Disabling both buttons stops a second request or a leave-mid-request while the handler
        // is running.
        disableButtons();
    }

    private void disableButtons()
    {
        backButton.setEnabled(false);
        changePasswordButton.setEnabled(false);
    }

    private void stopLoadingScreen()
    {
        loadingView.animate().setDuration(500).alpha(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        loadingView.setVisibility(View.GONE);
                    }
                });
        enableButtons();
    }

    private void enableButtons()
    {
        backButton.setEnabled(true);
        changePasswordButton.setEnabled(true);
    }
}

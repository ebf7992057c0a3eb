/*
 * Second step of a password change: the user enters a code, and PutPasswordChangeConfirmHandler is
 * run with the access token, that code and the new password that ChangePasswordActivity left in
 * Global. While it runs, a loading overlay shows and both buttons are disabled;
 * putPasswordChangeConfirmFinished lifts them. On success the saved login details get the new
 * password and are stored again through Data, then the screen closes with a toast; on failure a
 * confirmation error is set on the code field.
 */
package lv.costa.costacoffee.activities.main.fragments.more;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import lv.costa.costacoffee.R;
import lv.costa.costacoffee.api.PutPasswordChangeConfirmHandler;
import lv.costa.costacoffee.api.PutPasswordChangeConfirmInterface;
import lv.costa.costacoffee.data.Data;
import lv.costa.costacoffee.gson.LoginDetails;
import lv.costa.costacoffee.helper.Global;

public class ChangePasswordConfirmActivity extends AppCompatActivity implements PutPasswordChangeConfirmInterface {

    // widgets
    private FrameLayout loadingView;

    private ImageButton backButton;
    private ImageView changePasswordButton;
    private EditText codeEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password_confirm);
        initViews();
        setupButton();
    }

    private void initViews()
    {
        loadingView = findViewById(R.id.loadingView);
        backButton = findViewById(R.id.backButton);
        changePasswordButton = findViewById(R.id.changePasswordButton);
        codeEditText = findViewById(R.id.codeEditText);
    }

    private void setupButton()
    {
        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code must be at least 6 characters; shorter input shows the error and sends
                // nothing.
                if (codeEditText.getText().length() > 5)
                {
                    startLoadingScreen();
                    // Argument order is token, typed code, then the new password set by the
                    // previous screen.
                    new PutPasswordChangeConfirmHandler(ChangePasswordConfirmActivity.this)
                            .execute(Data.getSessionData().getAccess_token(),
                                    codeEditText.getText().toString(), Global.getNewPassword());
                }
                else
                    codeEditText.setError("Paroles garums vismaz no 6 līdz 30 simboliem.");
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
            }
        });

    }

    @Override
    public void putPasswordChangeConfirmFinished(boolean result) {
        stopLoadingScreen();
        if (result)
        {
            Toast.makeText(this, R.string.password_change_successfull, Toast.LENGTH_LONG).show();
            // The saved password changes only after the server confirms, so
            // DeleteProfileActivity's local password check and later uses of the saved login
            // details see the new value only from this point.
            LoginDetails loginDetails = Data.getLoginDetails();
            loginDetails.setPassword(Global.getNewPassword());
            Data.saveLoginDetails(loginDetails);
            // ChangePasswordActivity already finished itself, so closing here returns to the
            // screen that opened the change flow.
            finish();
            overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
        }
        else
        {
            // Buttons are already re-enabled by stopLoadingScreen, so the user can correct the
            // code and retry.
            codeEditText.setError(getResources().getString(R.string.error_confirmation));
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
        // Prevents a second confirm request or leaving while one is in flight.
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

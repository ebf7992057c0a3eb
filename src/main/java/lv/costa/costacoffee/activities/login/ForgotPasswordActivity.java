/*
 * First step of password recovery. An email address that passes a local check is sent by
 * PutForgotPasswordHandler, and its callback, putForgotPasswordFinished, either opens
 * ForgetPasswordConfirmActivity or marks the email field with an error. On success, the address is
 * stored in Global so that the confirm screen can send it along with the code. From the click
 * until the callback, the loading overlay shows and both buttons are disabled.
 */
package lv.costa.costacoffee.activities.login;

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
import lv.costa.costacoffee.api.PutForgotPasswordHandler;
import lv.costa.costacoffee.api.PutForgotPasswordInterface;
import lv.costa.costacoffee.helper.Global;
import lv.costa.costacoffee.helper.Helper;

public class ForgotPasswordActivity extends AppCompatActivity implements PutForgotPasswordInterface {

    private FrameLayout loadingView;
    private ImageButton backButton;
    private ImageView renewButton;
    private EditText emailEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        initViews();
        setupButton();
    }

    private void initViews() {
        loadingView = findViewById(R.id.loadingView);
        backButton = findViewById(R.id.backButton);
        renewButton = findViewById(R.id.renewButton);
        emailEditText = findViewById(R.id.emailEditText);
    }

    private void setupButton() {
        renewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only addresses that pass Helper.isEmailValid reach the server. Any other address
                // gets the field error and no request is made.
                if (Helper.isEmailValid(emailEditText.getText().toString())) {
                    startLoadingScreen();
                    PutForgotPasswordHandler putForgotPasswordHandler = new PutForgotPasswordHandler(ForgotPasswordActivity.this);
                    putForgotPasswordHandler.execute(emailEditText.getText().toString());
                } else {
                    emailEditText.setError("Nepareiza e-pasts adrese!");
                }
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

    private void startLoadingScreen() {
        loadingView.setVisibility(View.VISIBLE);
        // Alpha goes back to 0 before the fade in, so every fade starts from transparent.
        loadingView.setAlpha(0f);
        loadingView.animate().setDuration(500).alpha(1f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                loadingView.setVisibility(View.VISIBLE);
            }
        });
        // The buttons are disabled at once, so no second request or exit can start while one is in
        // flight.
        disableButtons();
    }

    private void disableButtons() {
        backButton.setEnabled(false);
        renewButton.setEnabled(false);
    }

    private void stopLoadingScreen() {
        // The fade-out listener replaces the fade-in one. The view becomes GONE only when this 500
        // ms fade ends, while the buttons come back right away.
        loadingView.animate().setDuration(500).alpha(0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                loadingView.setVisibility(View.GONE);
            }
        });
        enableButtons();
    }

    private void enableButtons() {
        backButton.setEnabled(true);
        renewButton.setEnabled(true);
    }

    @Override
    public void putForgotPasswordFinished(boolean response) {
        stopLoadingScreen();
        if (response) {
            // This is stored before the confirm screen starts, because that screen's renew button
            // reads it from Global. The text is read from the field again here, at callback time.
            Global.setForgotPasswordEmail(emailEditText.getText().toString());
            // This screen is not finished, so it stays on the back stack under the confirm screen,
            // and the back button there returns here.
            startActivity(new Intent(ForgotPasswordActivity.this, ForgetPasswordConfirmActivity.class));
            overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        } else {
            // A failed request shows the same error as an address that failed the local check.
            emailEditText.setError("Nepareiza e-pasts adrese!");
        }
    }

}

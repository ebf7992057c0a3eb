/*
 * Second step of password recovery: the user types the emailed code, and
 * PutForgotPasswordConfirmHandler sends it together with the email address that
 * ForgotPasswordActivity left in Global. The handler reports back through
 * putForgotPasswordConfirmFinished. That callback hides the loading overlay, then either returns
 * to LoginActivity or marks the code field with an error. From the click until the callback, both
 * buttons stay disabled, so this screen sends one request at a time.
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
import lv.costa.costacoffee.api.PutForgotPasswordConfirmHandler;
import lv.costa.costacoffee.api.PutForgotPasswordConfirmInterface;
import lv.costa.costacoffee.helper.Global;

public class ForgetPasswordConfirmActivity extends AppCompatActivity implements PutForgotPasswordConfirmInterface {

    private FrameLayout loadingView;
    private ImageButton backButton;
    private ImageView renewButton;
    private EditText codeEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password_confirm);
        initViews();
        setupButton();
    }

    private void initViews() {
        loadingView = findViewById(R.id.loadingView);
        backButton = findViewById(R.id.backButton);
        renewButton = findViewById(R.id.renewButton);
        codeEditText = findViewById(R.id.codeEditText);
    }

    private void setupButton() {
        renewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any six or more characters pass, digits or not. For example, a 5-character entry
                // only gets the field error, while a 6-character one is sent.
                if (codeEditText.getText().length() > 5) {
                    startLoadingScreen();
                    PutForgotPasswordConfirmHandler putForgotPasswordConfirmHandler = new PutForgotPasswordConfirmHandler(ForgetPasswordConfirmActivity.this);
                    putForgotPasswordConfirmHandler.execute(codeEditText.getText().toString(), Global.getForgotPasswordEmail());
                } else {
                    codeEditText.setError("Autorizācijas kods ir 6 skaitļus garš!");
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calling overridePendingTransition right after finish sets the slide for closing
                // this screen, the reverse of the slide that opened it.
                finish();
                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
            }
        });
    }

    private void startLoadingScreen() {
        loadingView.setVisibility(View.VISIBLE);
        // Alpha goes back to 0 before the fade to 1, so the fade starts from transparent even if
        // an earlier fade-out was cut short.
        loadingView.setAlpha(0f);
        loadingView.animate().setDuration(500).alpha(1f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                loadingView.setVisibility(View.VISIBLE);
            }
        });
        // The buttons are disabled at once, not after the 500 ms fade, so a second tap during the
        // fade cannot send another request.
        disableButtons();
    }

    private void disableButtons() {
        backButton.setEnabled(false);
        renewButton.setEnabled(false);
    }

    private void stopLoadingScreen() {
        // setListener replaces the fade-in listener, so only GONE is applied when this fade ends.
        // With GONE, the overlay no longer covers the screen.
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
    public void putForgotPasswordConfirmFinished(boolean response) {
        // This runs on both outcomes, so the buttons work again after either result.
        stopLoadingScreen();
        if (response) {
            // Back to the login screen that opened the recovery, closing the recovery screens.
            startActivity(new Intent(ForgetPasswordConfirmActivity.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        } else {
            // The code stays in the field, so the user can correct it and tap again.
            codeEditText.setError("Neizdevās.");
        }
    }

}

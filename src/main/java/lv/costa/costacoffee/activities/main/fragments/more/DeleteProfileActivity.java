/*
 * Lets the signed-in user delete their profile. The typed password is first compared with the
 * saved one on the device; only on a match does a loading overlay appear, both buttons get
 * disabled and DeleteProfileHandler run with the access token and the saved password.
 * profileDeleted receives the outcome: on success the saved login details and session data are
 * cleared through Data and Start is opened as a fresh task; on failure the overlay lifts and an
 * error is shown on the password field.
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
import lv.costa.costacoffee.activities.Start;
import lv.costa.costacoffee.api.DeleteProfileHandler;
import lv.costa.costacoffee.api.DeleteProfileInterface;
import lv.costa.costacoffee.data.Data;

public class DeleteProfileActivity extends AppCompatActivity implements DeleteProfileInterface {

    // widgets
    private FrameLayout loadingView;

    private ImageButton backButton;
    private ImageView deleteProfileButton;
    private EditText passwordEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_profile);
        initViews();
        setupButton();

    }

    private void initViews()
    {
        loadingView = findViewById(R.id.loadingView);
        backButton = findViewById(R.id.backButton);
        deleteProfileButton = findViewById(R.id.deleteProfileButton);
        passwordEditText = findViewById(R.id.passwordEditText);
    }

    @Override
    public void onBackPressed()
    {
        finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    private void setupButton()
    {
        deleteProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An exact, case-sensitive match against the saved password; an empty or different
                // input shows the wrong-password error without any request.
                if (passwordEditText.getText().toString().equals(Data.getLoginDetails().getPassword()))
                {
                    startLoadingScreen();
                    // Sends the saved password, which equals the typed one at this point because
                    // of the check above.
                    new DeleteProfileHandler(DeleteProfileActivity.this)
                            .execute(Data.getSessionData().getAccess_token(), Data.getLoginDetails().getPassword());
                }
                else
                    passwordEditText.setError(getResources().getString(R.string.error_delete_profile_wrong_pass));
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
        // Both buttons stay disabled until profileDeleted runs, so the request cannot be sent
        // twice or abandoned midway.
        disableButtons();
    }

    private void disableButtons()
    {
        backButton.setEnabled(false);
        deleteProfileButton.setEnabled(false);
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
        deleteProfileButton.setEnabled(true);
    }

    @Override
    public void profileDeleted(boolean result) {
        // Called on both outcomes, so on failure the buttons are usable again for a retry.
        stopLoadingScreen();
        if (result)
        {
            // The deleted account's saved login and session go, and Start replaces every screen.
            Data.saveLoginDetails(null);
            Data.saveSessionData(null);
            Intent intent = new Intent(DeleteProfileActivity.this, Start.class);
            // CLEAR_TASK needs NEW_TASK alongside it; together they drop every existing screen, so
            // back from Start cannot return to the deleted account's screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        }
        else
        {
            // The saved login and session stay untouched on failure, so the user remains signed in
            // on this screen.
            passwordEditText.setError(getResources().getString(R.string.error_delete_profile));
        }
    }
}

/*
 * Lets a new user confirm registration by entering a six-character code. Tapping the register
 * image checks the length, fades in a loading overlay, disables the inputs and starts a
 * ConfirmRegisterPostHandler. Its result arrives in confirmRegisterPostFinished, which fades the
 * overlay out, re-enables the inputs and either opens LoginActivity or marks the code field with
 * an error. Back returns to the Start screen.
 */
package lv.costa.costacoffee.activities.register;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import lv.costa.costacoffee.R;
import lv.costa.costacoffee.activities.Start;
import lv.costa.costacoffee.activities.login.LoginActivity;
import lv.costa.costacoffee.api.ConfirmRegisterPostHandler;
import lv.costa.costacoffee.api.ConfirmRegisterPostInterface;
import lv.costa.costacoffee.helper.Global;
import lv.costa.costacoffee.helper.Helper;

public class ConfirmRegisterActivity extends AppCompatActivity implements ConfirmRegisterPostInterface {
	private FrameLayout loadingView;
	private TextView registerTitleTextView;
	private TextView registerTextView;
	private EditText codeEditText;
	private ImageView registerButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_register);

		Helper.setWindowFlag(this);


		initViews();
		applyFonts();
		setUpButtons();
	}

	private void initViews() {
		loadingView = findViewById(R.id.loadingView);
		registerTitleTextView = findViewById(R.id.registerTitleTextView);
		registerTextView = findViewById(R.id.registerTextView);
		codeEditText = findViewById(R.id.codeEditText);
		registerButton = findViewById(R.id.registerButton);

	}

	private void applyFonts() {
		registerTitleTextView.setTypeface(Global.getFontBold());
		codeEditText.setTypeface(Global.getFontMedium());
		registerTextView.setTypeface(Global.getFontMedium());
	}

	private void setUpButtons() {
		registerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the length is checked here: 6 characters are sent, while 5 or 7 show the
				// too-short error and send nothing.
				if (codeEditText.getText().length() == 6) {
					// The overlay and disabled inputs come before the request, so the code can't
					// be edited while the request is in flight.
					startLoadingScreen();
					new ConfirmRegisterPostHandler(ConfirmRegisterActivity.this).execute(codeEditText.getText().toString());
				} else {
					codeEditText.setError(getResources().getString(R.string.error_confirmation_too_short));
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Back always leads to Start, sliding in from the left, and this screen is finished so it
		// leaves the stack.
		startActivity(new Intent(ConfirmRegisterActivity.this, Start.class));
		overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
		finish();
	}

	@Override
	public void confirmRegisterPostFinished(boolean success) {
		stopLoadingScreen();
		if (success) {
			// On success this activity is not finished, so it stays beneath LoginActivity.
			startActivity(new Intent(ConfirmRegisterActivity.this, LoginActivity.class));
			overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
		} else {
			codeEditText.setError(getResources().getString(R.string.error_confirmation));
		}
	}



	private void startLoadingScreen() {
		loadingView.setVisibility(View.VISIBLE);
		// Starting from zero alpha makes the overlay fade in over 500 ms instead of appearing at
		// once.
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
		codeEditText.setEnabled(false);
		registerTextView.setEnabled(false);
	}

	private void stopLoadingScreen() {
		loadingView.animate().setDuration(500).alpha(0f).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// The overlay is set to GONE only once the 500 ms fade-out ends, so it stays
				// visible while it fades.
				loadingView.setVisibility(View.GONE);
			}
		});

		enableButtons();
	}

	private void enableButtons() {
		codeEditText.setEnabled(true);
		registerTextView.setEnabled(true);
	}


}

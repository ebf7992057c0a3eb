/*
 * Entry screen with register and login choices, opened when there is no saved login or when the
 * automatic re-login fails. On creation it binds views, applies fonts from Global and wires the
 * two buttons. It then switches the resources to Latvian, logs out of Facebook, and opens the
 * onboarding tutorial on the first run. Back presses do nothing on this screen.
 */
package lv.costa.costacoffee.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.login.LoginManager;

import java.util.Locale;

import lv.costa.costacoffee.R;
import lv.costa.costacoffee.activities.login.LoginActivity;
import lv.costa.costacoffee.activities.register.RegisterActivity;
import lv.costa.costacoffee.data.Data;
import lv.costa.costacoffee.helper.Global;
import lv.costa.costacoffee.helper.Helper;

public class Start extends AppCompatActivity {

    ImageView registerButton, loginWithButton;
    TextView startTitleWelcome, startTitleClub, registerTextView, loginWithTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        Helper.setWindowFlag(this);

        initViews();
        // Fonts are read from Global, which SplashScreenActivity fills. initViews must run first
        // so these fields are not null.
        applyFonts();
        setupButtons();

        // Forces Latvian for strings looked up through these resources from here on, whatever the
        // device language.
        Configuration config = new Configuration(getResources().getConfiguration());
        Locale locale = new Locale("lv");
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        // Any Facebook session is ended each time this screen is created.
        LoginManager.getInstance().logOut();

        // if it is first time, show on boarding
        if(Data.isFirstTime()){
            startActivity(new Intent(this, OnBoardingActivity.class));
            Data.saveFirstTime("User saw this already");
        }
    }

    private void initViews() {
        startTitleWelcome = findViewById(R.id.startTitleWelcome);
        startTitleClub = findViewById(R.id.startTitleClub);

        registerTextView = findViewById(R.id.registerTextView);
        loginWithTextView = findViewById(R.id.loginWithTextView);

        registerButton = findViewById(R.id.registerButton);
        loginWithButton = findViewById(R.id.loginWithButton);
    }

    private void applyFonts() {
        startTitleWelcome.setTypeface(Global.getFontNew());
        startTitleClub.setTypeface(Global.getFontNew());

        registerTextView.setTypeface(Global.getFontMedium());
        loginWithTextView.setTypeface(Global.getFontMedium());
    }

    private void setupButtons() {
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Start.this, RegisterActivity.class));
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }
        });

        loginWithButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Start.this, LoginActivity.class));
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }
        });
    }

    /**
     * Left empty so the back button does nothing here.
     */
    @Override
    public void onBackPressed() {

    }
}

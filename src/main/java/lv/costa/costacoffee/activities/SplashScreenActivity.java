/*
 * Startup screen that sets up crash reporting, store locations, shared preferences and fonts. It
 * then sends a user with no saved login to Start, or logs the saved user in again. The re-login is
 * a chain of background handlers, and each completion callback starts the next one: login, news,
 * profile, coupons, notification token, then stores, after which MainActivity opens. A failure at
 * any step goes to loginFailed. Every step after login passes the session access token from Data.
 */
package lv.costa.costacoffee.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;

import io.fabric.sdk.android.Fabric;

import lv.costa.costacoffee.R;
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
import lv.costa.costacoffee.data.StoreData;
import lv.costa.costacoffee.gson.LoginDetails;
import lv.costa.costacoffee.helper.Global;
import lv.costa.costacoffee.helper.Helper;

public class SplashScreenActivity extends AppCompatActivity implements LoginPostInterface, NewsPostInterface, GetProfileInterface, GetCouponsInterface, PutNotificationInterface {

    private static final String TAG = "SplashScreenActivity";
    /**
     * Saved credentials read in onCreate. logUser reads the email from this field, so it must be
     * set before any callback in the chain runs.
     */
    private LoginDetails loginDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        Fabric.with(this, new Crashlytics());
        Helper.setWindowFlag(this);
        StoreData.initStoreLocations(this);
        Global.setSharedPreferences(getBaseContext().getSharedPreferences("SharedCosta", Context.MODE_PRIVATE));

        // load in custom fonts
        loadFonts();

        // runs if user has no logged in
        if (Data.getLoginDetails() == null) {
            // Start opens with no transition animation, and the return skips the re-login chain.
            startActivity(new Intent(this, Start.class));
            overridePendingTransition(0, 0);
            return;
        }

        loginDetails = Data.getLoginDetails();
        LoginPostHandler handler = new LoginPostHandler(this);
        // Email, password and hint are passed in this order, and this activity receives
        // loginPostFinished as the callback.
        handler.execute(new String[]{
                loginDetails.getEmail(),
                loginDetails.getPassword(),
                loginDetails.getHint()
        });

    }

    @Override
    public void loginPostFinished(boolean success) {

        if(success){
            // Crash reports are tagged with the user as soon as the login succeeds.
            logUser();

            NewsPostHandler handler = new NewsPostHandler(this);
            // The news request is sent with an empty argument array.
            handler.execute(new String[]{
            });

            return;
        }

        loginFailed();
    }

    @Override
    public void newsPostFinished(boolean success) {

        if(success){
            GetProfileHandler handler = new GetProfileHandler(this);
            handler.execute(new String[]{
                    Data.getSessionData().getAccess_token(),
            });

            return;
        }

        loginFailed();
    }

    @Override
    public void getProfileFinished(boolean success) {
        if(success){
            GetCouponsHandler handler = new GetCouponsHandler(this);
            handler.execute(new String[]{
                    Data.getSessionData().getAccess_token(),
            });

            return;
        }

        loginFailed();
    }

    @Override
    public void getCouponsFinished(boolean success) {
        if(success){
            PutNotificationTokenHandler handler = new PutNotificationTokenHandler(this);
            // The session access token and the Firebase instance token are passed in this order.
            handler.execute(new String[]{
                    Data.getSessionData().getAccess_token(),
                    FirebaseInstanceId.getInstance().getToken()
            });

            // This is logged at error level as soon as the request starts, not when it finishes.
            Log.e(TAG, "Token : sent");

            return;
        }

        loginFailed();
    }

    @Override
    public void putNotificationFinished(boolean success) {
        if(success){
            // This activity does not implement GetStoresInterface, so the last step uses an
            // anonymous callback. On success logUser runs a second time before MainActivity opens.
            GetStoresHandler handler = new GetStoresHandler(new GetStoresInterface() {
                @Override
                public void getStoresFinished(boolean success) {
                    if(success){
                        logUser();
                        startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
                        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);

                        return;
                    }

                    loginFailed();
                }
            });
            handler.execute(new String[]{
            });

            return;
        }

        loginFailed();
    }

    /**
     * Every failed step ends here: the saved login details are replaced with null, then Start
     * opens with the slide transition.
     */
    private void loginFailed(){
        Data.saveLoginDetails(null);
        startActivity(new Intent(this, Start.class));
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

    /**
     * The email is used as the identifier, email and name for crash reports, so loginDetails must
     * not be null when this runs.
     */
    private void logUser() {
        Crashlytics.setUserIdentifier(loginDetails.getEmail());
        Crashlytics.setUserEmail(loginDetails.getEmail());
        Crashlytics.setUserName(loginDetails.getEmail());
    }

    /**
     * Loads the typefaces from assets into Global. onCreate calls this before it branches, so
     * Start always finds the fonts it reads from Global.
     */
    private void loadFonts(){
        Global.setFontBold(Typeface.createFromAsset(getAssets(), "brandon_bld.otf"));
        Global.setFontBlk(Typeface.createFromAsset(getAssets(), "brandon_blk.otf"));
        Global.setFontMedium(Typeface.createFromAsset(getAssets(), "brandon_med.otf"));
        Global.setFontNew(Typeface.createFromAsset(getAssets(), "tradegothicnextltpro.otf"));
        Global.setFontNewBold(Typeface.createFromAsset(getAssets(), "tradegothicnextltpro_bold.otf"));
    }
}

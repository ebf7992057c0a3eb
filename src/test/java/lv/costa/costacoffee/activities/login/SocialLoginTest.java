/*
 * Tests linking Facebook and Google accounts at registration, and signing in with Google. The
 * Facebook button reads the current AccessToken. The Google button starts a sign-in screen whose
 * result google feeds back, either with a signed-in account or as a cancel. After registering and
 * confirming, login posts each linked id with a new token through LoginPostHandler and returns
 * whether the server accepted it. The Google test checks that a cancel starts nothing and that a
 * real account reaches MainActivity.
 */
package lv.costa.costacoffee.activities.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Test;

import lv.costa.costacoffee.AppTest;
import lv.costa.costacoffee.R;
import lv.costa.costacoffee.activities.main.MainActivity;
import lv.costa.costacoffee.activities.register.ConfirmRegisterActivity;
import lv.costa.costacoffee.activities.register.RegisterActivity;
import lv.costa.costacoffee.api.ConfirmRegisterPostHandler;
import lv.costa.costacoffee.api.LoginPostHandler;

import static lv.costa.costacoffee.activities.register.RegisterTest.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SocialLoginTest extends AppTest {

    /** Answers the Google sign-in screen that the button opened, with the account or cancelled. */
    private void google(Activity a, GoogleSignInAccount account) {
        click(a.findViewById(R.id.customGoogleButton));
        // A null account stands for the user backing out: RESULT_CANCELED with no data. Otherwise
        // RESULT_OK is sent with the account under GoogleSignIn.EXTRA_ACCOUNT.
        shadowOf(a).receiveResult(nextStarted(), account == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                account == null ? null : new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, account));
        // Gives the activity's result handling time to run before the caller checks the screen.
        idle(10);
    }

    /**
     * Posts the id, token and provider hint through LoginPostHandler and blocks until its callback
     * has fired.
     */
    private static boolean login(String id, String token, String hint) {
        // A one-element array lets the lambda write the result; null means the callback has not
        // run yet.
        Boolean[] ok = {null};
        new LoginPostHandler(success -> ok[0] = success).execute(id, token, hint);
        waitUntil(() -> ok[0] != null);
        return ok[0];
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void linkingAtRegistrationSendsTheAccountIds() {
        // Both ids are built from the unique address, so each run links accounts that no other
        // test uses.
        String email = uniqueEmail(), fb = "fb" + email, g = "g" + email;
        RegisterActivity a = open(RegisterActivity.class);
        // Keeps the Google label from before any linking, so it can be compared after a cancel.
        String none = text(a, R.id.googleTextView);
        // With no Facebook token, the Facebook button must leave the form untouched, and a
        // cancelled Google sign-in must do the same.
        AccessToken.setCurrentAccessToken(null);
        click(a.findViewById(R.id.customFacebookButton));
        google(a, null);
        assertEquals("", text(a, R.id.emailEditText));
        assertEquals(none, text(a, R.id.googleTextView));
        assertTrue(a.findViewById(R.id.customFacebookButton).isClickable());

        // The Facebook address gets an "fb." prefix so the next assertions can tell which provider
        // filled the email field.
        AccessToken.setCurrentAccessToken(new AccessToken("fbtoken", fb, "Anna", "fb." + email));
        click(a.findViewById(R.id.customFacebookButton));
        assertEquals("fb." + email, text(a, R.id.emailEditText));
        assertEquals(a.getString(R.string.connected), text(a, R.id.facebookTextView));
        // The Google account's address then replaces the Facebook one in the email field.
        google(a, new GoogleSignInAccount(g, "gtoken", email, "Anna", "Ozola"));
        assertEquals(email, text(a, R.id.emailEditText));
        assertEquals(a.getString(R.string.connected), text(a, R.id.googleTextView));

        register(a, null);
        assertEquals(ConfirmRegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
        boolean[] done = {false};
        // The registration is confirmed by posting directly the code the server last sent, not
        // through the confirm screen.
        new ConfirmRegisterPostHandler(success -> done[0] = success).execute(server.lastCode(email));
        waitUntil(() -> done[0]);
        // The tokens differ from the ones used at linking, so these logins succeed only through
        // the ids stored at registration.
        assertTrue(login(fb, "fbtoken2", "facebook"));
        assertTrue(login(g, "gtoken2", "google"));
    }

    @Test
    public void googleLoginRunsTheChainToMain() {
        String email = uniqueEmail(), g = "g" + email;
        // The user is created with a token and the Google id g, so the server knows that id before
        // the screen is used.
        newUser(email, "gtoken", g);

        LoginActivity a = open(LoginActivity.class);
        google(a, null);
        // A cancelled Google sign-in must not start any activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        google(a, new GoogleSignInAccount(g, "gtoken2", email, "Anna", "Ozola"));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}

package lv.costa.costacoffee;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.ClubServer;
import lv.costa.costacoffee.activities.SplashScreenActivity;
import lv.costa.costacoffee.activities.main.MainActivity;
import lv.costa.costacoffee.api.ConfirmRegisterPostHandler;
import lv.costa.costacoffee.api.RegisterPostHandler;
import lv.costa.costacoffee.data.Data;
import lv.costa.costacoffee.gson.LoginDetails;
import lv.costa.costacoffee.helper.Global;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one backend stand-in for the whole run, Helper.baseUrl pointed at it,
 * and the waits that let the app's background requests and the main looper run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final ClubServer server = startServer();
    private static int users;

    protected Application app;

    private static ClubServer startServer() {
        try {
            ClubServer s = ClubServer.start(0);
            System.setProperty("club.baseUrl", "http://127.0.0.1:" + s.port() + "/");
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
        // What SplashScreenActivity does at launch, for tests that open a later screen directly.
        Global.setSharedPreferences(app.getSharedPreferences("SharedCosta", Context.MODE_PRIVATE));
        Global.setNewRegisteredUserEmail("notanemail");
        Global.setRegistrationEmail(null);
        Global.setRegistrationPhone(null);
    }

    /** Runs the main looper, moving its clock on, until the condition holds (10 s at most). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(20);
            sleep(10);
        }
    }

    /** Moves the main looper's clock on by that many milliseconds, running what falls due. */
    protected static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next activity that the app asked to start, waiting for it. */
    protected Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the activity that the intent names, as Android would. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(app, type));
    }

    protected static void click(View view) {
        view.performClick();
        idle(10);
    }

    protected static String uniqueEmail() {
        return "user" + (++users) + "." + System.nanoTime() + "@club.lv";
    }

    /** Registers and confirms a user through the app's handlers; returns the password. */
    protected String newUser(String email) {
        return newUser(email, null, null);
    }

    /** The same, with a linked Google account. */
    protected String newUser(String email, String googleAccessToken, String googleUserId) {
        Global.setRegistrationEmail(email);
        Global.setRegistrationPhone("+37121234567");
        boolean[] done = new boolean[2];
        new RegisterPostHandler((success, error) -> done[0] = success)
                .execute("5", "3", "1990", "true", email, "+37121234567", "false", null, null, googleAccessToken, googleUserId);
        waitUntil(() -> done[0]);
        new ConfirmRegisterPostHandler(success -> done[1] = success).execute(server.lastCode(email));
        waitUntil(() -> done[1]);
        return server.passwordOf(email);
    }

    /** Launches the app with a saved login and opens the main screen that the launch chain reaches. */
    protected MainActivity launchLoggedIn(String email, String password) {
        Data.saveLoginDetails(new LoginDetails(email, password, ""));
        open(SplashScreenActivity.class);
        Intent main = nextStarted();
        assertTrue(main.getComponent().getClassName(), main.getComponent().getClassName().endsWith("MainActivity"));
        return open(MainActivity.class, main);
    }
}

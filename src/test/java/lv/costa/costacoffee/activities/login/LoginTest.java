/*
 * Drives the login and forgotten-password screens under Robolectric, using the server object and
 * helpers inherited from AppTest. Each test makes a fresh user, types into the screen's fields and
 * clicks. It then checks which activity the app starts next and what the server now holds. login
 * fills both fields of a newly opened LoginActivity, clicks the button and returns the activity,
 * so a test can read its field errors or its finishing state.
 */
package lv.costa.costacoffee.activities.login;

import android.widget.EditText;

import org.junit.Test;

import lv.costa.costacoffee.AppTest;
import lv.costa.costacoffee.R;
import lv.costa.costacoffee.activities.main.MainActivity;
import lv.costa.costacoffee.data.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTest {

    private LoginActivity login(String email, String password) {
        LoginActivity a = open(LoginActivity.class);
        ((EditText) a.findViewById(R.id.emailEditText)).setText(email);
        ((EditText) a.findViewById(R.id.passwordEditText)).setText(password);
        click(a.findViewById(R.id.loginButton));
        return a;
    }

    @Test
    public void thePrintedPasswordOpensMain() {
        String email = uniqueEmail();
        // newUser's return value is typed as the password, so a successful login here depends on
        // it returning that user's password.
        LoginActivity a = login(email, newUser(email));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // A successful login also leaves the store list loaded in Data, and the server's data is
        // expected to give four stores.
        assertEquals(4, Data.getStores().getStores().size());
    }

    @Test
    public void aWrongPasswordShowsTheLoginError() {
        String email = uniqueEmail();
        newUser(email);
        EditText field = login(email, "wrong123").findViewById(R.id.emailEditText);
        // The error is set only after the login call answers, so the test waits for it instead of
        // reading the field at once.
        waitUntil(() -> field.getError() != null);
        assertEquals(app.getString(R.string.error_login_incorrect), field.getError().toString());
        // A failed login must not have started any activity.
        assertNull(org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordCodeSetsANewPasswordAndReturnsToLogin() {
        String email = uniqueEmail(), old = newUser(email);
        ForgotPasswordActivity f = open(ForgotPasswordActivity.class);
        EditText address = f.findViewById(R.id.emailEditText);
        // An address without a full domain must get this Latvian error text right after the click,
        // before the valid address is tried.
        address.setText("anna@club");
        click(f.findViewById(R.id.renewButton));
        assertEquals("Nepareiza e-pasts adrese!", address.getError().toString());
        address.setText(email);
        click(f.findViewById(R.id.renewButton));
        assertEquals(ForgetPasswordConfirmActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The confirm screen is opened on its own, not from the intent the previous step started,
        // and its code is the one the server last sent to this address.
        ForgetPasswordConfirmActivity c = open(ForgetPasswordConfirmActivity.class);
        ((EditText) c.findViewById(R.id.codeEditText)).setText(server.lastCode(email));
        click(c.findViewById(R.id.renewButton));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A stored password that differs from the original shows that the reset took effect.
        assertNotEquals(old, server.passwordOf(email));
    }
}

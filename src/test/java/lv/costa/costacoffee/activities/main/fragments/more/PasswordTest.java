/*
 * Tests changing the password in two steps. A new password of abcde must set an error and start
 * nothing, while a valid one starts the confirm screen. A wrong code must set the confirmation
 * error. The right code must finish the screen, show the success toast and update the saved login,
 * and the server must then accept the new password.
 */
package lv.costa.costacoffee.activities.main.fragments.more;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import lv.costa.costacoffee.AppTest;
import lv.costa.costacoffee.R;
import lv.costa.costacoffee.api.LoginPostHandler;
import lv.costa.costacoffee.data.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PasswordTest extends AppTest {

    @Test
    public void codeAndNewPasswordChangeTheSavedLogin() {
        String email = uniqueEmail();
        launchLoggedIn(email, newUser(email));
        ChangePasswordActivity change = open(ChangePasswordActivity.class);
        EditText entry = change.findViewById(R.id.newPasswordEditText);
        // abcde must be rejected right after the click.
        entry.setText("abcde");
        click(change.findViewById(R.id.changePasswordButton));
        assertNotNull(entry.getError());
        idle(100);
        assertNull(shadowOf(app).getNextStartedActivity());

        entry.setText("newpass1");
        click(change.findViewById(R.id.changePasswordButton));
        Intent next = nextStarted();
        assertEquals(ChangePasswordConfirmActivity.class.getName(), next.getComponent().getClassName());
        // The confirm screen is opened with the started intent, so it gets whatever the first
        // screen put there.
        ChangePasswordConfirmActivity confirm = open(ChangePasswordConfirmActivity.class, next);
        EditText code = confirm.findViewById(R.id.codeEditText);
        code.setText("abcdef");
        click(confirm.findViewById(R.id.changePasswordButton));
        // The code error appears only after the server answers, hence the wait.
        waitUntil(() -> code.getError() != null);
        assertEquals(app.getString(R.string.error_confirmation), code.getError().toString());

        code.setText(server.lastCode(email));
        click(confirm.findViewById(R.id.changePasswordButton));
        waitUntil(() -> confirm.isFinishing());
        assertEquals(app.getString(R.string.password_change_successfull), ShadowToast.getTextOfLatestToast());
        assertEquals("newpass1", Data.getLoginDetails().getPassword());
        boolean[] ok = new boolean[1];
        // Logging in with the new password and an empty hint shows that the server stored it.
        new LoginPostHandler(success -> ok[0] = success).execute(email, "newpass1", "");
        waitUntil(() -> ok[0]);
    }
}

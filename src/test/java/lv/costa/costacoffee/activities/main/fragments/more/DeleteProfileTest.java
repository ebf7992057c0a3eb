/*
 * Tests deleting a profile. A wrong password must show the error and keep the server account. The
 * saved password must start Start with a cleared task, remove the saved login details and delete
 * the account on the server.
 */
package lv.costa.costacoffee.activities.main.fragments.more;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;

import lv.costa.costacoffee.AppTest;
import lv.costa.costacoffee.R;
import lv.costa.costacoffee.activities.Start;
import lv.costa.costacoffee.data.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DeleteProfileTest extends AppTest {

    @Test
    public void onlyTheSavedPasswordDeletesTheProfile() {
        String email = uniqueEmail(), password = newUser(email);
        launchLoggedIn(email, password);
        DeleteProfileActivity delete = open(DeleteProfileActivity.class);
        EditText entry = delete.findViewById(R.id.passwordEditText);
        // The saved password with one extra character must count as wrong.
        entry.setText(password + "x");
        click(delete.findViewById(R.id.deleteProfileButton));
        assertEquals(app.getString(R.string.error_delete_profile_wrong_pass), entry.getError().toString());
        assertTrue(server.hasUser(email));

        entry.setText(password);
        click(delete.findViewById(R.id.deleteProfileButton));
        Intent start = nextStarted();
        assertEquals(Start.class.getName(), start.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK must be among the flags, so no earlier screen stays behind
        // Start.
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(Data.getLoginDetails());
        assertFalse(server.hasUser(email));
    }
}

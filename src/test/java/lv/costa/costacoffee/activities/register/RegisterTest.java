/*
 * Drives the registration screen under Robolectric and checks three outcomes. Empty or malformed
 * fields get error marks and no activity starts. A full form reaches the confirmation screen and
 * creates the user on the test server, and the server's code then opens login with the email
 * filled in. An email the server refuses shows the server's message as a toast. The static
 * register helper fills the date dialog, sex popup and fields in the order a person would, so the
 * two later tests share one path to the register button.
 */
package lv.costa.costacoffee.activities.register;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import lv.costa.costacoffee.AppTest;
import lv.costa.costacoffee.R;
import lv.costa.costacoffee.activities.login.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AppTest {

    /**
     * Turns the error into a plain String, or null when none is set, so it can be compared
     * directly with the text from getString.
     */
    static String error(TextView v) {
        return v.getError() == null ? null : v.getError().toString();
    }

    /** Fills the form as a person would (date 05.03.1990, female, phone 21234567, privacy) and presses register. */
    public static void register(RegisterActivity a, String email) {
        click(a.findViewById(R.id.dobTextView));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle(10);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 2 is March; this gives the "05.03.1990" asserted
        // in fullFormRegistersAndTheCodeOpensLogin.
        d.getDatePicker().updateDate(1990, 2, 5);
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
        click(a.findViewById(R.id.sexTextView));
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        // The shadow hands back the listener the activity installed; calling it with the female
        // item has the same effect as tapping that item.
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(R.id.female));
        // A null email leaves the field as the activity filled it, untouched.
        if (email != null) ((EditText) a.findViewById(R.id.emailEditText)).setText(email);
        ((EditText) a.findViewById(R.id.phoneEditText)).setText("21234567");
        ((CheckBox) a.findViewById(R.id.privacyCheckbox)).setChecked(true);
        click(a.findViewById(R.id.registerButton));
    }

    @Test
    public void emptyAndBadFieldsAreMarked() {
        RegisterActivity a = open(RegisterActivity.class);
        EditText email = a.findViewById(R.id.emailEditText), phone = a.findViewById(R.id.phoneEditText);
        click(a.findViewById(R.id.registerButton));
        String empty = a.getString(R.string.error_empty_field);
        // All four fields must carry the same empty-field text, while the privacy checkbox gets
        // its own message.
        for (int id : new int[]{R.id.dobTextView, R.id.sexTextView, R.id.emailEditText, R.id.phoneEditText})
            assertEquals(empty, error(a.findViewById(id)));
        assertEquals(a.getString(R.string.error_accept_privacy_policy), error(a.findViewById(R.id.privacyCheckbox)));

        // Both values are filled but malformed: the email has no dot after the @, and the phone
        // has seven digits, one short of the eight used in register.
        email.setText("anna@club");
        phone.setText("2123456");
        click(a.findViewById(R.id.registerButton));
        assertEquals(a.getString(R.string.error_email_incorrect), error(email));
        assertEquals(a.getString(R.string.error_phone_incorrect), error(phone));
        // Failed validation must not start any activity.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void fullFormRegistersAndTheCodeOpensLogin() {
        String email = uniqueEmail();
        RegisterActivity a = open(RegisterActivity.class);
        register(a, email);
        assertEquals("05.03.1990", ((TextView) a.findViewById(R.id.dobTextView)).getText().toString());
        assertEquals(a.getString(R.string.female), ((TextView) a.findViewById(R.id.sexTextView)).getText().toString());
        // The eight digits typed in register come back with the +371 prefix added, so 21234567
        // becomes +37121234567.
        assertEquals("+37121234567", ((TextView) a.findViewById(R.id.phoneEditText)).getText().toString());
        assertEquals(ConfirmRegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(server.hasUser(email));

        ConfirmRegisterActivity c = open(ConfirmRegisterActivity.class);
        EditText code = c.findViewById(R.id.codeEditText);
        // Dropping the first character makes the code one digit too short, which must be reported
        // before the full code is tried.
        code.setText(server.lastCode(email).substring(1));
        click(c.findViewById(R.id.registerButton));
        assertEquals(c.getString(R.string.error_confirmation_too_short), error(code));
        code.setText(server.lastCode(email));
        click(c.findViewById(R.id.registerButton));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        LoginActivity login = open(LoginActivity.class);
        // Login must open with the just-confirmed email already in its field.
        assertEquals(email, ((TextView) login.findViewById(R.id.emailEditText)).getText().toString());
    }

    @Test
    public void aRefusedEmailShowsTheServersError() {
        String email = uniqueEmail();
        // Creates the account before registering, so the server refuses the email and its text
        // must reach the toast.
        newUser(email);
        register(open(RegisterActivity.class), email);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Šis e-pasts jau ir reģistrēts", ShadowToast.getTextOfLatestToast());
    }
}

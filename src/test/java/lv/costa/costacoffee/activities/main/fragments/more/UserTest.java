/*
 * Tests the profile screen. It must show the new user's data, and choosing a sex or newsletter
 * option from its popup menus must update the screen and be saved on the server. choose clicks a
 * row and calls the latest popup's item listener directly with the chosen item. serverProfile
 * clears the local profile and fetches it again with the session token, so what it returns comes
 * from the server.
 */
package lv.costa.costacoffee.activities.main.fragments.more;

import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

import lv.costa.costacoffee.AppTest;
import lv.costa.costacoffee.R;
import lv.costa.costacoffee.api.GetProfileHandler;
import lv.costa.costacoffee.data.Data;
import lv.costa.costacoffee.gson.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserTest extends AppTest {

    private static String text(UserActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void choose(UserActivity a, int row, int item) {
        click(a.findViewById(row));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.findItem(item));
    }

    private Profile serverProfile() {
        boolean[] done = new boolean[1];
        // Clearing the saved profile first means the returned profile can only come from this
        // fetch.
        Data.saveProfile(null);
        new GetProfileHandler(ok -> done[0] = ok).execute(Data.getSessionData().getAccess_token());
        waitUntil(() -> done[0]);
        return Data.getProfile();
    }

    @Test
    public void profileShowsAndSavesSexAndNewsletter() {
        String email = uniqueEmail();
        launchLoggedIn(email, newUser(email));
        UserActivity user = open(UserActivity.class);
        // These are the values expected for an account made by newUser.
        assertEquals("05.03.1990", text(user, R.id.dobTextView));
        assertEquals(app.getString(R.string.male), text(user, R.id.sexTextView));
        assertEquals(app.getString(R.string.no), text(user, R.id.newsTextView));
        assertEquals(email, text(user, R.id.emailTextView));
        assertEquals("+37121234567", text(user, R.id.phoneTextView));

        choose(user, R.id.sexLinearLayout, R.id.female);
        // The label is awaited rather than read at once, because it changes only after the choice
        // is handled.
        waitUntil(() -> text(user, R.id.sexTextView).equals(app.getString(R.string.female)));
        choose(user, R.id.newsLinearLayout, R.id.yes);
        waitUntil(() -> text(user, R.id.newsTextView).equals(app.getString(R.string.yes)));
        Profile saved = serverProfile();
        // The server copy must now be female and subscribed.
        assertTrue(!saved.isMale() && saved.isSubscribed());
    }
}

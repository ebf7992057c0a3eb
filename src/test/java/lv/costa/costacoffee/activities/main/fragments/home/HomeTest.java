/*
 * Tests the home page's coffee-bean counter, cup image and card. shows changes the balance on the
 * server only when the page does not already show the wanted count. It then waits for the page to
 * pick up the new count. Finally it checks the cup drawable and the views shown only at nine
 * beans. shows uses the email field, so newUserMain must have run first.
 */
package lv.costa.costacoffee.activities.main.fragments.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import lv.costa.costacoffee.R;
import lv.costa.costacoffee.activities.main.MainActivity;
import lv.costa.costacoffee.activities.main.MainScreenTest;
import lv.costa.costacoffee.data.Data;
import lv.costa.costacoffee.helper.Global;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends MainScreenTest {

    private View home;

    private void shows(int beans) {
        TextView count = home.findViewById(R.id.cupCountTextView);
        // Skips the server change when the count already matches, as with a new user who already
        // shows 0.
        if (!count.getText().toString().equals("" + beans)) {
            server.setCoffeeBalance(email, beans);
            // Idles 5 s so the page has time to fetch the changed profile before the wait on the
            // text begins.
            idle(5000);
            waitUntil(() -> count.getText().toString().equals("" + beans));
        }
        // Relies on the cup drawables having consecutive resource ids, so ic_cup_0 + 4 must be the
        // four-bean cup.
        assertEquals(R.drawable.ic_cup_0 + beans, shadowOf(((ImageView) home.findViewById(R.id.cupImageView)).getDrawable()).getCreatedFromResId());
        // These four views are shown only at exactly 9 beans.
        for (int id : new int[]{R.id.cup9ImageView, R.id.cup9BackgroundImageView, R.id.congratsTextView, R.id.congratsBackgroundImageView})
            assertEquals(beans == 9 ? View.VISIBLE : View.GONE, home.findViewById(id).getVisibility());
    }

    @Test
    public void homeShowsBeansCupAndCardAndFollowsTheProfile() throws Exception {
        home = page(newUserMain(false), 0).getView();
        String card = Data.getProfile().getCardNo();
        assertEquals(card, ((TextView) home.findViewById(R.id.cardIdTextView)).getText().toString());
        // The QR text is 10461 followed by the card number.
        assertEquals("10461" + card, qr(home.findViewById(R.id.myIdImageView)));
        shows(0);
        shows(9);
        shows(4);
    }

    @Test
    public void homeFollowsTheProfileAfterItsScreenIsRecreatedBeforeTheGift() throws Exception {
        newUserMain(false);
        // Flags the user as newly registered only after the first launch, then builds and
        // recreates a second MainActivity, so the gift flow runs on a screen that has been
        // recreated.
        Global.setNewRegisteredUserEmail(email);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.recreate();
        idle(2000);
        home = page(main.get(), 0).getView();
        shows(7);
    }
}

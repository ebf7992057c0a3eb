/*
 * Checks the main screen's bottom navigation for ordinary and VIP users. tabs asserts that only
 * the expected bar is shown, and that the bar's menu and the pager's adapter each have one entry
 * per expected page. It then checks that choosing each menu item moves the pager, and that moving
 * the pager selects the matching item and shows the expected fragment class. badge finds the count
 * badge on the second tab of the ordinary bar. The VIP test also reads the card number and decodes
 * its QR image.
 */
package lv.costa.costacoffee.activities.main;

import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import org.junit.Test;

import lv.costa.costacoffee.R;
import lv.costa.costacoffee.activities.main.fragments.MapFragment;
import lv.costa.costacoffee.activities.main.fragments.bonus.BonusFragment;
import lv.costa.costacoffee.activities.main.fragments.home.MainFragment;
import lv.costa.costacoffee.activities.main.fragments.more.MoreFragment;
import lv.costa.costacoffee.activities.main.fragments.news.NewsFragment;
import lv.costa.costacoffee.activities.main.fragments.vip.VipFragment;
import q.rorbin.badgeview.QBadgeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class MainTabsTest extends MainScreenTest {

    /** Checks the bar and the pager both ways and the page of each tab. */
    private static void tabs(MainActivity main, int bar, int hidden, Class<?>... pages) {
        BottomNavigationView nav = main.findViewById(bar);
        ViewPager pager = main.findViewById(R.id.viewPager);
        Menu menu = nav.getMenu();
        assertEquals(View.VISIBLE, nav.getVisibility());
        assertEquals(View.GONE, main.findViewById(hidden).getVisibility());
        assertEquals(pages.length, menu.size());
        assertEquals(pages.length, pager.getAdapter().getCount());
        // Going from the last tab down makes each selection differ from the one before, so every
        // step must actually move the pager.
        for (int i = pages.length - 1; i >= 0; i--) {
            nav.setSelectedItemId(menu.getItem(i).getItemId());
            idle(100);
            assertEquals(i, pager.getCurrentItem());
        }
        // The other direction: moving the pager must update the bar's selection and show the
        // expected fragment.
        for (int i = 0; i < pages.length; i++) {
            assertEquals(pages[i], page(main, i).getClass());
            assertEquals(menu.getItem(i).getItemId(), nav.getSelectedItemId());
        }
    }

    private static View badge(MainActivity main) {
        ViewGroup item = ((BottomNavigationViewEx) main.findViewById(R.id.navigation)).getBottomNavigationItemView(1);
        View last = item.getChildAt(item.getChildCount() - 1);
        // A badge counts only if it is the item's last child, is a QBadgeView and shows 3;
        // anything else gives null.
        return last instanceof QBadgeView && ((QBadgeView) last).getBadgeNumber() == 3 ? last : null;
    }

    @Test
    public void fiveTabsFollowTheBarAndThePager() {
        MainActivity main = newUserMain(false);
        // A user not flagged as just registered gets no badge and no dark background.
        assertNull(badge(main));
        assertEquals(View.GONE, page(main, 0).getView().findViewById(R.id.darkBackgroud).getVisibility());
        tabs(main, R.id.navigation, R.id.navigationVIP, MainFragment.class,
                BonusFragment.class, NewsFragment.class, MapFragment.class, MoreFragment.class);
    }

    @Test
    public void userRegisteredNowGetsBadgeAndGift() {
        MainActivity main = newUserMain(true);
        View popUp = page(main, 0).getView().findViewById(R.id.congratzPopUp);
        // A just-registered user gets the dark background at once. The congratulation popup
        // appears only after a delay, which 1500 ms of idling covers.
        assertEquals(View.VISIBLE, main.findViewById(R.id.darkBackgroud).getVisibility());
        assertEquals(View.GONE, popUp.getVisibility());
        idle(1500);
        assertEquals(View.VISIBLE, popUp.getVisibility());
        assertEquals(View.VISIBLE, badge(main).getVisibility());
        // Visiting the second tab hides the badge.
        page(main, 1);
        assertEquals(View.GONE, badge(main).getVisibility());
    }

    @Test
    public void vipGetsFourTabsAndTheCard() throws Exception {
        // The VIP account comes from the server's fixed data, not from newUser.
        MainActivity main = launchLoggedIn("vip@club.lv", "vippass1");
        tabs(main, R.id.navigationVIP, R.id.navigation, VipFragment.class,
                NewsFragment.class, MapFragment.class, MoreFragment.class);
        View card = page(main, 0).getView();
        assertEquals("70000001", ((TextView) card.findViewById(R.id.cardIdTextView)).getText().toString());
        // The QR text is the card number 70000001 with 10461 in front of it.
        assertEquals("1046170000001", qr(card.findViewById(R.id.myIdImageView)));
    }
}

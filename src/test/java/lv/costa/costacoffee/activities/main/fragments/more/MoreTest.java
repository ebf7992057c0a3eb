/*
 * Tests the More tab and the FAQ list. Selecting the tab through the bar must move the pager to
 * position 4, and its rows must open the profile and FAQ screens. Logout must go to Start and drop
 * the saved login. After that, a freshly opened splash screen must also go to Start.
 */
package lv.costa.costacoffee.activities.main.fragments.more;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import org.junit.Test;

import lv.costa.costacoffee.AppTest;
import lv.costa.costacoffee.R;
import lv.costa.costacoffee.activities.SplashScreenActivity;
import lv.costa.costacoffee.activities.Start;
import lv.costa.costacoffee.activities.main.MainActivity;
import lv.costa.costacoffee.data.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class MoreTest extends AppTest {

    @Test
    public void moreTabOpensProfileAndFaqAndLogsOut() {
        String email = uniqueEmail();
        MainActivity main = launchLoggedIn(email, newUser(email));
        ((BottomNavigationViewEx) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_more);
        idle(500);
        // More is the fifth tab, at index 4.
        assertEquals(4, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());

        click(main.findViewById(R.id.userLinearLayout));
        assertEquals(UserActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(main.findViewById(R.id.faqLinearLayout));
        assertEquals(FaqActivity.class.getName(), nextStarted().getComponent().getClassName());

        click(main.findViewById(R.id.logOutLinearLayout));
        assertEquals(Start.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(Data.getLoginDetails());
        // With the login gone, the splash screen must send the user to Start.
        open(SplashScreenActivity.class);
        assertEquals(Start.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void faqListsItsSevenEntries() {
        // The FAQ screen is opened without logging in first.
        RecyclerView list = open(FaqActivity.class).findViewById(R.id.faqList);
        idle(100);
        // Expects seven entries, with this Latvian question as the first title.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("Kā tiek pieskaitīta virtuālā kafija pupiņa?",
                ((TextView) list.getChildAt(0).findViewById(R.id.faqTitle)).getText().toString());
    }
}

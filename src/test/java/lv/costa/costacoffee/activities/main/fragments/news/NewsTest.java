/*
 * Tests the news page for the VIP user. Data holds six publications, but the list shows only five,
 * with this title first. A long pull must put in a new adapter that still shows five.
 */
package lv.costa.costacoffee.activities.main.fragments.news;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import lv.costa.costacoffee.R;
import lv.costa.costacoffee.activities.main.MainScreenTest;
import lv.costa.costacoffee.data.Data;

import static org.junit.Assert.assertEquals;

public class NewsTest extends MainScreenTest {

    @Test
    public void newsShowsAtMostFiveAndPullReloads() {
        // For the VIP user's tabs, index 1 is the news page.
        View news = page(launchLoggedIn("vip@club.lv", "vippass1"), 1).getView();
        RecyclerView list = news.findViewById(R.id.newsRecyclerView);
        assertEquals(6, Data.getPublications().getPublications().size());
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Rudens dzērieni klāt", ((TextView) list.getChildAt(0).findViewById(R.id.newsTitleTextView)).getText().toString());
        Object before = list.getAdapter();
        pull(news, 200);
        // A new adapter marks the end of the reload the pull started.
        waitUntil(() -> list.getAdapter() != before);
        assertEquals(5, list.getAdapter().getItemCount());
    }
}

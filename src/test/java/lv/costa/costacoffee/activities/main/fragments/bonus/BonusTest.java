/*
 * Tests the coupon page. bonus opens the home page first and records the coupon list's adapter. It
 * then switches to the bonus tab and waits until the list holds a new adapter, which marks the end
 * of the reload that opening the tab starts. The tests check the active and history lists and the
 * large QR shown for a chosen coupon. They also check row binding with a reused holder, and that a
 * short pull does not reload while a long one does.
 */
package lv.costa.costacoffee.activities.main.fragments.bonus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;

import lv.costa.costacoffee.R;
import lv.costa.costacoffee.activities.main.MainActivity;
import lv.costa.costacoffee.activities.main.MainScreenTest;
import lv.costa.costacoffee.data.Data;
import lv.costa.costacoffee.gson.Coupons;
import lv.costa.costacoffee.helper.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class BonusTest extends MainScreenTest {

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** The bonus page once the reload that opening it starts has come back. */
    private View bonus() {
        MainActivity main = newUserMain(false);
        page(main, 0);
        RecyclerView active = main.findViewById(R.id.activeCouponRecyclerView);
        // The reload replaces the adapter object, and that replacement is what the waitUntil below
        // watches for.
        Object before = active.getAdapter();
        View bonus = page(main, 1).getView();
        waitUntil(() -> active.getAdapter() != before);
        // Lets the list lay out the new rows.
        idle(100);
        return bonus;
    }

    @Test
    public void bonusListsCouponsAndHistoryAndShowsTheQr() throws Exception {
        View bonus = bonus();
        RecyclerView active = bonus.findViewById(R.id.activeCouponRecyclerView);
        RecyclerView history = bonus.findViewById(R.id.historyCouponRecyclerView);
        // A new user gets three active coupons, and two history coupons after the switch, from the
        // server's data.
        assertEquals(3, active.getChildCount());
        assertEquals("Dzimšanas diena - bezmaksas kūka", text(active, 0, R.id.qrInfoTextView));
        click(bonus.findViewById(R.id.historyTextView));
        idle(100);
        // The history tab hides the active list.
        assertEquals(View.GONE, active.getVisibility());
        assertEquals(2, history.getChildCount());
        assertEquals("Izmantots", text(history, 0, R.id.qrUseTextView));
        assertEquals("Iztecējis derīguma termiņš", text(history, 1, R.id.qrUseTextView));
        // Returns to the coupons tab before choosing a row.
        click(bonus.findViewById(R.id.couponsTextView));
        idle(100);
        click(active.getChildAt(1).findViewById(R.id.couponConstraintLayout));
        View qrView = bonus.findViewById(R.id.qrCodeView);
        assertEquals(View.VISIBLE, qrView.getVisibility());
        String id = Data.getCoupons().getCoupons().get(1).getId();
        // The QR holds only the last 13 characters of the coupon id; for example, an id of 20
        // characters is cut from index 7.
        assertEquals(id.substring(id.length() - 13), qr(bonus.findViewById(R.id.largeQRCodeImageView)));
        // Tapping the QR overlay closes it.
        click(qrView);
        idle(300);
        assertEquals(View.GONE, qrView.getVisibility());
    }

    @Test
    public void recycledRowsShowTheirOwnIconAndAnOddDateIsNotPassed() {
        // An empty date string must not count as a passed date.
        assertFalse(Helper.compareStringDateToToday(""));
        // Two coupons with only names are enough to bind rows 0 and 1.
        Coupons coupons = new Gson().fromJson("{\"coupons\":[{\"name\":\"Dzimšanas diena\"},{\"name\":\"Kafija\"}]}", Coupons.class);
        RecyclerView.Adapter[] adapters = {new CouponListAdapter(null, coupons, app), new CouponHistoryListAdapter(null, coupons, app)};
        for (RecyclerView.Adapter adapter : adapters) {
            // One holder is bound twice, the way a recycled row would be. After the second bind
            // the icon must be the plain coupon icon, so nothing from row 0 may remain.
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app), 0);
            adapter.onBindViewHolder(row, 0);
            adapter.onBindViewHolder(row, 1);
            ImageView icon = row.itemView.findViewById(R.id.couponImageView);
            assertEquals(R.drawable.ic_coupon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void pullReloadsTheCoupons() {
        View bonus = bonus();
        RecyclerView active = bonus.findViewById(R.id.activeCouponRecyclerView);
        View pullLayout = bonus.findViewById(R.id.pullToRefreshLayout);
        RecyclerView.Adapter<?> before = active.getAdapter();
        // A 40 dp drag must not refresh, so the adapter stays the same object.
        pull(pullLayout, 40);
        assertSame(before, active.getAdapter());
        // A 200 dp drag starts the reload, which puts in a new adapter.
        pull(pullLayout, 200);
        waitUntil(() -> active.getAdapter() != before);
        idle(500);
        assertEquals(3, active.getChildCount());
        // Once the refresh is done, the list's parent must have no top margin left.
        assertEquals(0, ((ViewGroup.MarginLayoutParams) ((View) active.getParent()).getLayoutParams()).topMargin);
    }
}

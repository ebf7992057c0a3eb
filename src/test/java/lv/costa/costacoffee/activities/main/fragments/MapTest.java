/*
 * Tests the store map page and the store location table. The first test opens the map as the VIP
 * user and treats the map fragment's view as holding one child per marker. Each child is tagged
 * with its Marker, and that Marker's tag is the Store. Clicking each child must expand the bottom
 * sheet with that store's details, and the collapse button must close it again. The second test
 * loads the locations through StoreData and checks that a Store parsed from an id alone gets its
 * position from there.
 */
package lv.costa.costacoffee.activities.main.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import lv.costa.costacoffee.R;
import lv.costa.costacoffee.activities.main.MainScreenTest;
import lv.costa.costacoffee.data.Data;
import lv.costa.costacoffee.data.StoreData;
import lv.costa.costacoffee.gson.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class MapTest extends MainScreenTest {

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void markersOpenTheStoreSheet() {
        // For the VIP user's four tabs, index 2 is the map.
        MapFragment map = page(launchLoggedIn("vip@club.lv", "vippass1"), 2);
        View v = map.getView();
        ViewGroup markers = (ViewGroup) map.getChildFragmentManager().findFragmentById(R.id.map).getView();
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(v.findViewById(R.id.bottom_sheet));
        assertEquals(4, Data.getStores().getStores().size());
        assertEquals(4, markers.getChildCount());
        // Collects the positions so the end can check that the four markers sit at four distinct
        // places.
        Set<LatLng> places = new HashSet<>();
        for (int i = 3; i >= 0; i--) {
            Marker marker = (Marker) markers.getChildAt(i).getTag();
            Store store = (Store) marker.getTag();
            assertNotNull(marker.getPosition());
            assertEquals(store.getLocation(), marker.getPosition());
            places.add(marker.getPosition());
            click(markers.getChildAt(i));
            idle(500);
            assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
            assertEquals(store.getName(), text(v, R.id.titleTextView));
            assertEquals(store.getWorkingHours(), text(v, R.id.contentTextView));
            // Only the fourth store has its phone row hidden, yet the row's text is still set, so
            // the next assertion holds for all four.
            assertEquals(i == 3 ? View.GONE : View.VISIBLE, v.findViewById(R.id.phoneTextView).getVisibility());
            assertEquals("tel: " + store.getPhone(), text(v, R.id.phoneTextView));
            click(v.findViewById(R.id.collapseSheetButton));
            idle(500);
            assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        }
        assertEquals(4, places.size());
    }

    @Test
    public void storeLocationsComeFromTheDataFile() {
        // Fills StoreData's table through the app context before any lookup.
        StoreData.initStoreLocations(app);
        Set<LatLng> places = new HashSet<>();
        for (String id : new String[]{"1", "2", "3", "4"}) {
            // A Store parsed from JSON holding only an id must still report a location, so the
            // position has to come from the id.
            LatLng place = new Gson().fromJson("{\"id\":\"" + id + "\"}", Store.class).getLocation();
            assertNotNull(place);
            places.add(place);
        }
        assertEquals(4, places.size());
        assertEquals(new LatLng(56.9496, 24.1052), StoreData.getLocation("1"));
        assertEquals(new LatLng(56.968, 24.142), StoreData.getLocation("4"));
        // An id missing from the table gives null rather than a default.
        assertNull(StoreData.getLocation("5"));
    }
}

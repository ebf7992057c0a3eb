/*
 * Loads a bundled raw resource into a static map from store id to map coordinates and answers
 * lookups from it. initStoreLocations must run before getLocation can find anything, and calling
 * it again replaces the contents. An IOException is only printed and not rethrown.
 */
package lv.costa.costacoffee.data;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import lv.costa.costacoffee.R;

/**
 * Store locations by store id, read from res/raw/store_locations.json ({"id":[lat,lng],...}),
 * because the server does not send them.
 */
public class StoreData {

    private static final Map<String, LatLng> locations = new HashMap<>();

    public static void initStoreLocations(Context context) {

        try (Reader reader = new InputStreamReader(
                context.getResources().openRawResource(R.raw.store_locations), StandardCharsets.UTF_8)) {

            Map<String, double[]> points = new Gson().fromJson(reader,
                    new TypeToken<Map<String, double[]>>() {}.getType());

            // Cleared only after the whole file has parsed, so a JSON parse error thrown above
            // leaves the earlier locations in place.
            locations.clear();
            for (Map.Entry<String, double[]> point : points.entrySet())
                locations.put(point.getKey(), new LatLng(point.getValue()[0], point.getValue()[1]));

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null for an id that is not in the file.
     */
    public static LatLng getLocation(String id) {
        return locations.get(id);
    }
}

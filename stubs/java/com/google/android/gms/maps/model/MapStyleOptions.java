// Stand-in for Google Maps' MapStyleOptions: the stand-in map draws no tiles, so it only checks the style exists.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;

public final class MapStyleOptions {

    private MapStyleOptions() {
    }

    public static MapStyleOptions loadRawResourceStyle(Context context, int resourceId) {
        try {
            context.getResources().openRawResource(resourceId).close();
        } catch (IOException e) {
            throw new Resources.NotFoundException(e.toString());
        }
        return new MapStyleOptions();
    }
}

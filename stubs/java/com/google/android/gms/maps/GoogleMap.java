// Stand-in for Google Maps' GoogleMap: no tiles, each marker is a tappable ImageView placed around the camera target.
package com.google.android.gms.maps;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {

    final FrameLayout view;
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2f;
    private OnMarkerClickListener onMarkerClickListener;

    GoogleMap(Context context) {
        view = new FrameLayout(context) {
            @Override
            protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
                // Linear projection: 256 px (in dp) span 360 degrees at zoom 0; a marker's bottom centre sits on its position.
                double scale = 256 * Math.pow(2, zoom) / 360 * getResources().getDisplayMetrics().density;
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    LatLng position = ((Marker) child.getTag()).getPosition();
                    int x = (int) ((right - left) / 2 + (position.longitude - target.longitude) * scale);
                    int y = (int) ((bottom - top) / 2 - (position.latitude - target.latitude) * scale);
                    int halfWidth = child.getMeasuredWidth() / 2;
                    child.layout(x - halfWidth, y - child.getMeasuredHeight(), x + halfWidth, y);
                }
            }
        };
    }

    /**
     * The style is ignored and true is always returned, whereas the real map returns false when
     * the style cannot be parsed.
     */
    public boolean setMapStyle(MapStyleOptions style) {
        return true;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        zoom = update.zoom;
        view.requestLayout();
    }

    /**
     * The camera moves at once here, where the real map animates the move.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options.getPosition());
        ImageView markerView = new ImageView(view.getContext());
        markerView.setImageBitmap(options.getIcon().getBitmap());
        markerView.setContentDescription("marker");
        markerView.setTag(marker);
        markerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMarkerClickListener != null) {
                    // The listener's return value is ignored here, whereas on the real map
                    // returning false lets the default centring and info window run.
                    onMarkerClickListener.onMarkerClick(marker);
                }
            }
        });
        view.addView(markerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return marker;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}

/*
 * Shows store locations on a styled Google map, with a bottom sheet holding the tapped store's
 * details. onCreateView wires up the views and requests the map asynchronously; onMapReady then
 * applies the style, positions the camera and adds one marker per entry in Data.getStores(),
 * tagging each marker with its Store. A marker tap reads that tag back, fills in the sheet and
 * expands it. The sheet's slide progress drives a dimming overlay, and the close button collapses
 * the sheet to zero height again.
 */
package lv.costa.costacoffee.activities.main.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import lv.costa.costacoffee.R;
import lv.costa.costacoffee.data.Data;
import lv.costa.costacoffee.gson.Store;
import lv.costa.costacoffee.helper.Global;

    public class MapFragment extends Fragment implements
            OnMapReadyCallback,
            GoogleMap.OnMarkerClickListener {

        private static final String TAG = "MapFragment";
        /**
         * Controls layoutBottomSheet; its peek height is set to 0 whenever the sheet opens or
         * closes, so the collapsed state is fully hidden.
         */
        private BottomSheetBehavior sheetBehavior;
        private ConstraintLayout layoutBottomSheet;
        /**
         * Dimming overlay, faded in by onSlide and hidden once the sheet is collapsed.
         */
        private View darkBackground;
        /**
         * Null until onMapReady; loadStores and getMarker rely on it being set.
         */
        private GoogleMap mMap;
        private TextView titleTextView;
        private TextView contentTextView;
        private TextView phoneTextView;
        private ImageView placeImageView;
        private ImageView collapseSheetButton;



        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment map.
         */
        public static MapFragment newInstance() {
            return new MapFragment();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            View view = inflater.inflate(R.layout.fragment_map, container, false);
            // Must run first, because every later step reads the view fields it fills.
            initViews(view);
            applyFonts();
            // The map loads asynchronously, so markers are added only later in onMapReady, after
            // the sheet and button are set up.
            setUpMap();
            setUpBottomSheet();
            setUpButtons();
            return view;
        }

        private void setUpButtons() {
            collapseSheetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeInfoSheet();
                }
            });
        }

        private void applyFonts() {
            titleTextView.setTypeface(Global.getFontBold());
            contentTextView.setTypeface(Global.getFontMedium());
        }

        private void initViews(View view) {
            layoutBottomSheet = view.findViewById(R.id.bottom_sheet);
            darkBackground = view.findViewById(R.id.darkBackgroud);
            titleTextView = view.findViewById(R.id.titleTextView);
            contentTextView = view.findViewById(R.id.contentTextView);
            phoneTextView = view.findViewById(R.id.phoneTextView);
            placeImageView = view.findViewById(R.id.placeImageView);
            collapseSheetButton = view.findViewById(R.id.collapseSheetButton);
        }

        private void setUpBottomSheet() {
            // The sheet view must carry a BottomSheetBehavior in a CoordinatorLayout; otherwise
            // from throws.
            sheetBehavior = BottomSheetBehavior.from(layoutBottomSheet);
            sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    switch (newState) {
                        case BottomSheetBehavior.STATE_DRAGGING:
                            break;
                        case BottomSheetBehavior.STATE_EXPANDED:
                            break;
                        case BottomSheetBehavior.STATE_COLLAPSED:
                            // Only the collapsed state hides the overlay; the dragging and
                            // expanded states leave it as onSlide set it.
                            darkBackground.setVisibility(View.GONE);
                            break;
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    darkBackground.setVisibility(View.VISIBLE);
                    // Between collapsed and expanded, slideOffset runs from 0 to 1, so the
                    // overlay's alpha reaches at most 0.5; halfway open, 0.5 gives an alpha of
                    // 0.25.
                    darkBackground.setAlpha(slideOffset / 2);
                }
            });
        }

        private void setUpMap() {
            FragmentManager fragmentManager = getChildFragmentManager();
            // The map is a nested SupportMapFragment in fragment_map, so it is found through the
            // child fragment manager; getMapAsync calls onMapReady on the main thread once the map
            // exists.
            SupportMapFragment supportMapFragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.map);
            supportMapFragment.getMapAsync(this);
        }


        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
        }

        @Override
        public void onDetach() {
            super.onDetach();
        }

        @Override
        public void onMapReady(GoogleMap googleMap) {
            mMap = googleMap;
            try {
                // Customise the styling of the base map using a JSON object defined
                // in a raw resource file.
                boolean success = mMap.setMapStyle(
                        MapStyleOptions.loadRawResourceStyle(
                                getContext(), R.raw.google_maps_style));
                // setMapStyle returns false when the JSON cannot be parsed, and a missing raw
                // resource throws; in both cases only a log entry is written and the default style
                // stays.
                if (!success) {
                    Log.e(TAG, "Style parsing failed.");
                }
            } catch (Resources.NotFoundException e) {
                Log.e(TAG, "Can't find style. ErrorMessage: ", e);
            }

            mMap.setOnMarkerClickListener(this);

            LatLng latVidzeme = new LatLng(56.949120810788656, 24.073846489191055);


            // The camera jumps straight to this point at zoom 10, then animates to zoom 11 on the
            // same point, giving a short zoom-in when the map opens.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latVidzeme, 10f));
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latVidzeme, 11f));

            loadStores();
        }

        private void loadStores() {
            // Each marker's tag holds its Store, which onMarkerClick reads back; the stores must
            // already be loaded in Data when the map becomes ready.
            for (Store store : Data.getStores().getStores()) {
                Log.e(TAG, store.getAddress());
                Marker marker = getMarker(store);
                marker.setTag(store);
            }
        }

        // Add marker (ic_marker) to map
        private Marker getMarker(Store store) {
            LatLng latLng = store.getLocation();
            // The drawable is rasterised again for every store, because the icon is built on each
            // call.
            BitmapDescriptor icon = getMarkerIconFromDrawable(getResources().getDrawable(R.drawable.ic_marker));
            MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(icon);
            return mMap.addMarker(markerOptions);
        }

        // Convert drawable to bitmap
        private BitmapDescriptor getMarkerIconFromDrawable(Drawable drawable) {
            Canvas canvas = new Canvas();
            // The bitmap takes the drawable's intrinsic size, and ARGB_8888 keeps its
            // transparency; a drawable with no intrinsic size (-1) makes createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bitmap);
            // Without bounds the drawable would draw into an empty rectangle and the bitmap would
            // stay blank.
            drawable.setBounds(
                    0,
                    0,
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            return BitmapDescriptorFactory.fromBitmap(bitmap);
        }

        private void openInfoSheet(Store store) {
            // Asks Glide to decode the image for a 1400 x 1400 pixel target instead of the view's
            // measured size.
            RequestOptions requestOptions = new RequestOptions()
                    .override(1400, 1400);
            // With no image id no load starts, so placeImageView keeps whatever it last showed.
            if (store.getImageId() != null) {
                Glide.with(getContext())
                        .applyDefaultRequestOptions(requestOptions)
                        .load("https://images.example/web.api/Image/" + store.getImageId()).into(placeImageView);
            }
            titleTextView.setText(store.getName());
            phoneTextView.setText("tel: " + store.getPhone());
            contentTextView.setText(store.getWorkingHours());

            // An empty phone hides the line, which would otherwise read only "tel: ".
            if (store.getPhone().equals("")) {
                phoneTextView.setVisibility(View.GONE);
            }
            else {
                phoneTextView.setVisibility(View.VISIBLE);
            }

            // A peek height of 0 means the sheet leaves nothing on screen when it later collapses.
            sheetBehavior.setPeekHeight(0);
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        private void closeInfoSheet() {
            sheetBehavior.setPeekHeight(0);
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        @Override
        public boolean onMarkerClick(Marker marker) {
            // Every marker added in loadStores carries a Store tag.
            Store store = (Store)marker.getTag();
            Log.e(TAG, "Marker clicked: " + store.getAddress());
            openInfoSheet(store);
            // Returning false lets the map also apply its default marker handling alongside
            // opening the sheet.
            return false;
        }
}

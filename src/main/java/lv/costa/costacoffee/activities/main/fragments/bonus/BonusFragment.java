/*
 * Shows the user's coupons in two switchable lists, active and history, built from the lists the
 * shared Data store holds, and shows a large QR code when a coupon row is tapped. onCreateView
 * finds the views first, because every later setup step works on the fields that step fills. A
 * pull-down gesture starts GetCouponsHandler with the session's access token, and
 * getCouponsFinished then stops the spinner and rebuilds both adapters. Tapping a row encodes the
 * end of the coupon id as a QR bitmap and fades in an overlay, and tapping the overlay fades it
 * out again.
 */
package lv.costa.costacoffee.activities.main.fragments.bonus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidmads.library.qrgenearator.QRGEncoder;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.WriterException;
import com.brinovia.simplepulltorefresh.PullToRefreshLayout;
import com.brinovia.simplepulltorefresh.PullToRefreshListener;

import lv.costa.costacoffee.R;
import lv.costa.costacoffee.api.GetCouponsHandler;
import lv.costa.costacoffee.api.GetCouponsInterface;
import lv.costa.costacoffee.data.Data;
import lv.costa.costacoffee.gson.Coupon;
import lv.costa.costacoffee.helper.Global;

/**
 * Implements CouponInterface so both adapters can report row taps here, and GetCouponsInterface so
 * the coupon fetch started by refreshCoupons has a place to report completion.
 */
public class BonusFragment extends Fragment implements CouponInterface, GetCouponsInterface {

    private static final String TAG = "BonusFragment";

    private TextView couponsTextView;
    private TextView historyTextView;

    private RecyclerView activeCouponRecyclerView;
    private RecyclerView historyCouponRecyclerView;
    private LinearLayoutManager layoutManagerActiveCoupon;
    private LinearLayoutManager layoutManagerHistoryCoupon;

    /**
     * false means the active list is shown and true means the history list is shown; only the two
     * header click listeners change it, and switchView reads it.
     */
    private boolean historyViewActive = false;

    private ConstraintLayout qrCodeView;
    private ImageView largeQRCodeImageView;

    private PullToRefreshLayout pullToRefreshLayout;

    public BonusFragment() {
        // Required empty public constructor
    }

    public static BonusFragment newInstance() {
        return new BonusFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_bonus, container, false);

        // initViews must run first: applyFonts, setUpButtons and setUpRecyclerView all call
        // methods on the view fields it assigns, and they would hit null fields without it.
        initViews(v);
        applyFonts();
        setUpButtons();
        setUpQR();

        setUpRecyclerView();
        setUpPullDownRefresh();
        return v;
    }

    private void setUpPullDownRefresh() {
        pullToRefreshLayout.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onStartRefresh(@Nullable View view) {
                refreshCoupons();
            }
        });
    }

    /**
     * Needs a session in Data, because its access token is the only argument handed to the
     * handler; the fragment passes itself so the handler can call back when it is done.
     */
    public void refreshCoupons () {
        Log.e(TAG, "Refreshing Coupons");

        new GetCouponsHandler(this).execute(Data.getSessionData().getAccess_token());
    }

    /**
     * Builds new layout managers and adapters over the lists Data holds at call time instead of
     * updating existing ones, so calling it again after a refresh is what puts new coupons on
     * screen.
     */
    private void setUpRecyclerView() {
        layoutManagerActiveCoupon = new LinearLayoutManager(getContext());
        activeCouponRecyclerView.setHasFixedSize(true);
        activeCouponRecyclerView.setLayoutManager(layoutManagerActiveCoupon);
        activeCouponRecyclerView.setAdapter(new CouponListAdapter(this, Data.getCoupons(), getContext()));

        layoutManagerHistoryCoupon = new LinearLayoutManager(getContext());
        historyCouponRecyclerView.setHasFixedSize(true);
        historyCouponRecyclerView.setLayoutManager(layoutManagerHistoryCoupon);
        historyCouponRecyclerView.setAdapter(new CouponHistoryListAdapter(this, Data.getExpiredCoupons(), getContext()));
    }

    private void initViews(View v) {
        couponsTextView = v.findViewById(R.id.couponsTextView);
        historyTextView = v.findViewById(R.id.historyTextView);

        activeCouponRecyclerView = v.findViewById(R.id.activeCouponRecyclerView);
        historyCouponRecyclerView = v.findViewById(R.id.historyCouponRecyclerView);

        qrCodeView = v.findViewById(R.id.qrCodeView);
        largeQRCodeImageView = v.findViewById(R.id.largeQRCodeImageView);

        pullToRefreshLayout = v.findViewById(R.id.pullToRefreshLayout);
    }

    /**
     * Example: with historyViewActive true, the history header turns white, the coupons header
     * takes the history colour, the active list is set to GONE and only the history list is
     * visible; with false, the roles swap.
     */
    private void switchView() {
        if (!historyViewActive) {
            couponsTextView.setTextColor(getResources().getColor(R.color.just_white));
            historyTextView.setTextColor(getResources().getColor(R.color.bonus_header_history));
            activeCouponRecyclerView.setVisibility(View.VISIBLE);
            historyCouponRecyclerView.setVisibility(View.GONE);
        } else {
            couponsTextView.setTextColor(getResources().getColor(R.color.bonus_header_history));
            historyTextView.setTextColor(getResources().getColor(R.color.just_white));
            activeCouponRecyclerView.setVisibility(View.GONE);
            historyCouponRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void setUpButtons() {
        couponsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyViewActive = false;
                switchView();
            }
        });

        historyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyViewActive = true;
                switchView();
            }
        });

        // A tap anywhere on the overlay starts the fade-out.
        qrCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLargeQR();
            }
        });
    }

    private void setUpQR() {
    }

    private void applyFonts() {
        couponsTextView.setTypeface(Global.getFontMedium());
        historyTextView.setTypeface(Global.getFontMedium());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Called by either adapter. It keeps the last 13 characters of the id, so a 20-character id
     * keeps characters 7 to 19, and an id shorter than 13 characters makes substring throw
     * StringIndexOutOfBoundsException. If encoding fails, the error is only logged and the overlay
     * still opens, showing whatever bitmap the image view held before.
     */
    @Override
    public void couponClicked(Coupon coupon) {
        Log.e(TAG, "COUPON CLICKED: " + coupon.getName());
        String cutId = coupon.getId().substring(coupon.getId().length() - 13);
        // show the large qr
        QRGEncoder qrgEncoder = new QRGEncoder(cutId, null, "TEXT_TYPE", 350);
        try {
            // Getting QR-Code as Bitmap
            Bitmap bitmap = qrgEncoder.encodeAsBitmap();
            // Setting Bitmap to ImageView
            largeQRCodeImageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            Log.v(TAG, e.toString());
        }
        showLargeQR();
    }

    /**
     * Alpha is reset to 0 before the animation so each show fades in from fully transparent, even
     * when an earlier hide stopped part-way.
     */
    private void showLargeQR() {
        qrCodeView.setVisibility(View.VISIBLE);
        qrCodeView.setAlpha(0);
        qrCodeView.animate()
                .setDuration(200)
                .alpha(1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        qrCodeView.setVisibility(View.VISIBLE);
                    }
                });
        disableButtons();
    }

    /**
     * Fades from the current alpha to 0 over 200 ms and sets GONE only when the fade ends, so the
     * overlay stays visible and still takes taps during the fade.
     */
    private void hideLargeQR() {
        qrCodeView.animate()
                .setDuration(200)
                .alpha(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        qrCodeView.setVisibility(View.GONE);
                    }
                });
        enableButtons();
    }

    /**
     * res is not read, so the spinner stops and both lists are rebuilt from Data whether the fetch
     * succeeded or not.
     */
    @Override
    public void getCouponsFinished(boolean res) {
        pullToRefreshLayout.refreshDone();
        setUpRecyclerView();
    }

    private void disableButtons() {
    }

    private void enableButtons() {
    }
}

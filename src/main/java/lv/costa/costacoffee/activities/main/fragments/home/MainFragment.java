/*
 * Home screen fragment that draws the signed-in profile from Data.getProfile(): the coffee balance
 * as a number and a matching cup image, a congratulations set of views when the balance is exactly
 * 9, and a QR code with the card number under it. onCreateView fills the view fields first, and
 * every later setup step reads them. If the profile's email equals the email Global holds for a
 * just-registered user, a dark overlay fades in and a gift pop-up bounces in 1.5 s later through
 * the shared Handler. Tapping the overlay fades both away. dataUpdated redraws only the cup part
 * when newer profile data arrives.
 */
package lv.costa.costacoffee.activities.main.fragments.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidmads.library.qrgenearator.QRGEncoder;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.zxing.WriterException;

import lv.costa.costacoffee.R;
import lv.costa.costacoffee.data.Data;
import lv.costa.costacoffee.helper.BounceInterpolator;
import lv.costa.costacoffee.helper.Global;

public class MainFragment extends Fragment implements DataUpdatedInterface
{
    private static final String TAG = "MainFragment";

    // widgets
    private View darkBackground;

    private TextView congratsTextView;
    private ImageView congratsBackgroundImageView;
    private TextView congratsBottomTextView;
    private TextView congrats2BottomTextView;
    private ImageView cup9ImageView;
    private ImageView cup9BackgroundImageView;

    private ConstraintLayout congratzPopUp;
    private TextView congratzPopUpTitle;
    private TextView congratzPopUpContent;
    private TextView congratzPopUpInfo;

    private TextView registerTitleTextView;
    private TextView cupCountTextView;
    private TextView cupMaxCountTextView;
    private ImageView cupImageView;
    private TextView showQRTextView;
    private ImageView myIdImageView;
    private TextView cardIdTextView;

    // handler
    private static Handler handler;

    // runnables
    Runnable popUpFirstTimeGift = new Runnable() {
        @Override
        public void run() {
            final Animation myAnim = AnimationUtils.loadAnimation(getContext(), R.anim.bounce);
            BounceInterpolator interpolator = new BounceInterpolator(0.1, 25);
            myAnim.setInterpolator(interpolator);
            congratzPopUp.setVisibility(View.VISIBLE);
            // Set after loading, so this 1000 ms replaces any duration the bounce resource
            // declares.
            myAnim.setDuration( 1000);
            congratzPopUp.startAnimation( myAnim );
        }
    };

    public MainFragment() {
        // Required empty public constructor
    }

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)  {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Must run first: applyFonts, setUpButtons, setUpCup and setUpQRCode all dereference the
        // fields it fills and would throw NullPointerException before it.
        initViews(view);
        applyFonts();
        setUpButtons();
        setUpCup();
        setUpQRCode();
        // Runs last, so the pop-up timer starts only after every view is found and styled.
        checkIfFirstTime();
        return view;
    }

    // if user was created in current session, show popup about free gift
    private void checkIfFirstTime()
    {
        if (Global.getNewRegisteredUserEmail().equals(Data.getProfile().getEmail()))
        {
            // Resetting the stored email means a later onCreateView, for example after returning
            // to this screen, no longer matches, so the gift pop-up appears once per registration.
            Global.setNewRegisteredUserEmail("");
            // new Handler() binds to the calling thread's looper; onCreateView runs on the main
            // thread, so the runnable later touches views on that thread.
            handler = new Handler();
            showDarkBackground();
            handler.postDelayed(popUpFirstTimeGift, 1500);
        }
    }

    private void showDarkBackground()
    {
        // Made visible at alpha 0 first so the 500 ms fade runs from fully transparent to opaque
        // instead of flashing in.
        darkBackground.setVisibility(View.VISIBLE);
        darkBackground.setAlpha(0);
        darkBackground.animate().setDuration(500).alpha(1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        darkBackground.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void hideDarkBackground()
    {
        // The overlay fades over 500 ms and the pop-up over 300 ms; each is set to GONE only when
        // its own fade ends, so the views stop taking touches after they are invisible.
        darkBackground.animate().setDuration(500).alpha(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        darkBackground.setVisibility(View.GONE);
                    }
                });
        congratzPopUp.animate().setDuration(300).alpha(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        congratzPopUp.setVisibility(View.GONE);
                    }
                });
    }

    // if cup count = 9
    private void showCup9()
    {
        congratsTextView.setVisibility(View.VISIBLE);
        congratsBottomTextView.setVisibility(View.VISIBLE);
        congrats2BottomTextView.setVisibility(View.VISIBLE);
        congratsBackgroundImageView.setVisibility(View.VISIBLE);
        cup9ImageView.setVisibility(View.VISIBLE);
        cup9BackgroundImageView.setVisibility(View.VISIBLE);
    }

    private void hideCup9()
    {
        congratsTextView.setVisibility(View.GONE);
        congratsBottomTextView.setVisibility(View.GONE);
        congrats2BottomTextView.setVisibility(View.GONE);
        congratsBackgroundImageView.setVisibility(View.GONE);
        cup9ImageView.setVisibility(View.GONE);
        cup9BackgroundImageView.setVisibility(View.GONE);
    }

    private void setUpCup()
    {
        // The same balance drives the number, the drawable name and the 9 check below.
        cupCountTextView.setText(String.valueOf(Data.getProfile().getCoffeeBalance()));
        // The drawable name is built from the balance, for example a balance of 4 gives
        // "ic_cup_4"; getIdentifier returns 0 when no drawable has that name.
        String img = "ic_cup_" + Data.getProfile().getCoffeeBalance();
        int imgIdentifier = getResources().getIdentifier(img, "drawable", getContext().getPackageName());
        cupImageView.setImageResource(imgIdentifier);
        // Exactly 9 shows the congratulations views; any other value hides them, so a refresh
        // through dataUpdated after the balance changes also clears them.
        if (Data.getProfile().getCoffeeBalance() == 9)
            showCup9();
        else
            hideCup9();
    }

    private void setUpQRCode()
    {
        cardIdTextView.setText(Data.getProfile().getCardNo());
        // The encoded text is the fixed prefix followed by the card number, so card 123 gives
        // "10461123", while the text view shows the card number alone.
        String qrContent = "10461" + Data.getProfile().getCardNo();
        // 500 is the bitmap size handed to the encoder; no extra bundle is passed.
        QRGEncoder encoder = new QRGEncoder(qrContent, null, "TEXT_TYPE", 500);
        try {
            Bitmap bitmap = encoder.encodeAsBitmap();
            myIdImageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            Log.v(TAG, e.toString());
        }
    }

    private void initViews(View view)
    {
        registerTitleTextView = view.findViewById(R.id.registerTitleTextView);
        cupCountTextView = view.findViewById(R.id.cupCountTextView);
        cupMaxCountTextView = view.findViewById(R.id.cupMaxCountTextView);
        showQRTextView = view.findViewById(R.id.showQRTextView);
        cupImageView = view.findViewById(R.id.cupImageView);
        myIdImageView = view.findViewById(R.id.myIdImageView);
        cardIdTextView = view.findViewById(R.id.cardIdTextView);
        congratsTextView = view.findViewById(R.id.congratsTextView);
        congratsBottomTextView = view.findViewById(R.id.congratsBottomTextView);
        congrats2BottomTextView = view.findViewById(R.id.congrats2BottomTextView);
        congratsBackgroundImageView = view.findViewById(R.id.congratsBackgroundImageView);
        cup9ImageView = view.findViewById(R.id.cup9ImageView);
        cup9BackgroundImageView = view.findViewById(R.id.cup9BackgroundImageView);
        congratzPopUp = view.findViewById(R.id.congratzPopUp);
        congratzPopUpTitle = view.findViewById(R.id.congratzPopUpTitle);
        congratzPopUpContent = view.findViewById(R.id.congratzPopUpContent);
        congratzPopUpInfo = view.findViewById(R.id.congratzPopUpInfo);
        darkBackground = view.findViewById(R.id.darkBackgroud);
    }

    private void setUpButtons()
    {
        // Tapping the overlay is the only shown way to dismiss the gift pop-up.
        darkBackground.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                hideDarkBackground();
            }
        });
    }

    private void applyFonts()
    {
        registerTitleTextView.setTypeface(Global.getFontNew());
        cupCountTextView.setTypeface(Global.getFontNew());
        cupMaxCountTextView.setTypeface(Global.getFontNew());
        showQRTextView.setTypeface(Global.getFontMedium());
        cardIdTextView.setTypeface(Global.getFontNewBold());
        congratsTextView.setTypeface(Global.getFontNew());
        congratsBottomTextView.setTypeface(Global.getFontMedium());
        congrats2BottomTextView.setTypeface(Global.getFontMedium());
        congratzPopUpTitle.setTypeface(Global.getFontMedium());
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public void onDetach()
    {
        // The gift pop-up is not shown once the screen has gone.
        if (handler != null)
            handler.removeCallbacks(popUpFirstTimeGift);
        super.onDetach();
    }

    /**
     * Refreshes only the cup count, cup image and congratulations views, not the QR code; since
     * setUpCup touches views, callers must invoke it on the main thread after onCreateView has
     * filled the fields.
     */
    @Override
    public void dataUpdated() {
        setUpCup();
    }
}

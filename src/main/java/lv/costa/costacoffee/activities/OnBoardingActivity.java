/*
 * Shows a four-page tutorial image slider that the user pages through by hand. The Next button
 * moves the slider forward, and reaching the last page hides Next and Skip and shows a Gotcha
 * button. Skip and Gotcha both finish the activity, which returns to the screen that launched it.
 * The page listener reads button fields that are only assigned further down in onCreate, so those
 * assignments must stay in this method.
 */
package lv.costa.costacoffee.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import lv.costa.costacoffee.R;
import lv.costa.costacoffee.helper.Helper;

public class OnBoardingActivity extends AppCompatActivity {

    private SliderLayout slider;
    private Button nextButton, skipButton, gotchaButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding);
        Helper.setWindowFlag(this);

        // hook up slider
        slider = findViewById(R.id.slider);
        // Each slide is an image cropped to fill the slider. Slides keep the order they are added
        // in, so their positions run from 0 to 3.
        DefaultSliderView one = new DefaultSliderView(this);
        one.image(R.drawable.tutorial_1).setScaleType(BaseSliderView.ScaleType.CenterCrop);
        slider.addSlider(one);

        DefaultSliderView two = new DefaultSliderView(this);
        two.image(R.drawable.tutorial_2).setScaleType(BaseSliderView.ScaleType.CenterCrop);
        slider.addSlider(two);

        DefaultSliderView three = new DefaultSliderView(this);
        three.image(R.drawable.tutorial_3).setScaleType(BaseSliderView.ScaleType.CenterCrop);
        slider.addSlider(three);

        DefaultSliderView four = new DefaultSliderView(this);
        four.image(R.drawable.tutorial_4).setScaleType(BaseSliderView.ScaleType.CenterCrop);
        slider.addSlider(four);

        slider.setPresetTransformer(SliderLayout.Transformer.Default);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);

        slider.setBackgroundColor(Color.WHITE);

        // Auto-cycling is off, so pages change only by swiping or by the Next button.
        slider.stopAutoCycle();

        slider.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 3 is the fourth slide, the last one added above, so this number must
                // change if slides are added or removed. No code here shows Next and Skip again,
                // so after the swap they stay hidden even if the user swipes back.
                if (position == 3) {
                    nextButton.setVisibility(View.GONE);
                    skipButton.setVisibility(View.GONE);
                    gotchaButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Done with slider

        gotchaButton = findViewById(R.id.gotchaButton);
        gotchaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        nextButton = findViewById(R.id.nextButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moving onto the last page fires onPageSelected, and that is where the buttons
                // are swapped.
                slider.moveNextPosition();
            }
        });

        skipButton = findViewById(R.id.skipButton);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}

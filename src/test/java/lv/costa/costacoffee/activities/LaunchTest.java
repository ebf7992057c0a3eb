/*
 * Checks the first-launch path: from the splash screen to Start, then through the onboarding
 * slides and both Start buttons, and that a later Start skips onboarding. Two further tests each
 * check a single screen. Robolectric only records which activities the app starts, so each step
 * opens the next activity itself from the recorded intent.
 */
package lv.costa.costacoffee.activities;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;

import org.junit.Test;

import lv.costa.costacoffee.AppTest;
import lv.costa.costacoffee.R;
import lv.costa.costacoffee.activities.login.LoginActivity;
import lv.costa.costacoffee.activities.register.PreRegisterActivity;
import lv.costa.costacoffee.activities.register.RegisterActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends AppTest {

    /**
     * Reads the class name from the intent's component, so it works only for explicit intents.
     */
    private static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void firstLaunchGoesToStartWithOnboardingOnce() {
        open(SplashScreenActivity.class);
        Intent start = nextStarted();
        assertEquals(Start.class.getName(), started(start));

        Start startScreen = open(Start.class, start);
        Intent onBoarding = nextStarted();
        assertEquals(OnBoardingActivity.class.getName(), started(onBoarding));

        OnBoardingActivity slides = open(OnBoardingActivity.class, onBoarding);
        SliderLayout slider = slides.findViewById(R.id.slider);
        View next = slides.findViewById(R.id.nextButton);
        View gotcha = slides.findViewById(R.id.gotchaButton);
        // Three clicks on next move the slider to positions 1, 2 and 3. The gotcha button stays
        // hidden before each click and appears only after the third, when next is hidden.
        for (int i = 1; i <= 3; i++) {
            assertEquals(View.GONE, gotcha.getVisibility());
            click(next);
            // One second of looper time lets the slider finish moving before its position is read.
            idle(1000);
            assertEquals(i, slider.getCurrentPosition());
        }
        assertEquals(View.VISIBLE, gotcha.getVisibility());
        assertEquals(View.GONE, next.getVisibility());
        click(gotcha);
        assertTrue(slides.isFinishing());

        // The Start screen opened before the slides is still usable after they finish.
        click(startScreen.findViewById(R.id.registerButton));
        assertEquals(RegisterActivity.class.getName(), started(nextStarted()));
        click(startScreen.findViewById(R.id.loginWithButton));
        assertEquals(LoginActivity.class.getName(), started(nextStarted()));

        // The next start skips the onboarding.
        open(Start.class);
        // No activity started within 100 ms of the second Start shows that onboarding was not
        // opened again.
        idle(100);
        assertNull(org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void preRegisterShowsItsLayout() {
        PreRegisterActivity screen = open(PreRegisterActivity.class);
        ViewGroup content = screen.findViewById(android.R.id.content);
        // Reaches the title as the first child of the layout root, so the test depends on the
        // title staying first in the layout.
        TextView title = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(screen.getString(R.string.register_title), title.getText().toString());
    }

    @Test
    public void skipClosesTheOnboarding() {
        // Opened directly, without Start, to check skip on its own.
        OnBoardingActivity slides = open(OnBoardingActivity.class);
        click(slides.findViewById(R.id.skipButton));
        assertTrue(slides.isFinishing());
    }
}

/*
 * Maps animation time to 1 − e^(−t/amplitude)·cos(frequency·t), which starts at 0 and oscillates
 * toward 1 with shrinking swings.
 */
package lv.costa.costacoffee.helper;

import android.view.animation.Interpolator;

public class BounceInterpolator implements Interpolator {

    double mAmplitude = 1;
    double mFrequency = 10;

    public BounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        // With amplitude 1 and frequency 10, t = 1 gives about 1.31, an overshoot past the end
        // value.
        return (float) (-1 * Math.pow(Math.E, -time/ mAmplitude) *
                Math.cos(mFrequency * time) + 1);
    }
}

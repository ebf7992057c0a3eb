/*
 * Moves a view up or down during an animation by rewriting its top margin on each frame with the
 * value the shared margin calculator gives for the current interpolated time.
 */
package com.brinovia.simplepulltorefresh.layoutanimation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import com.brinovia.simplepulltorefresh.ChildViewTopMarginCalculator;

/**
 * The animation to animate the position of a view on the screen by changing it's margin values.
 */
public class ChildViewAnimation extends LayoutAnimation {

    public ChildViewAnimation(ChildViewTopMarginCalculator childViewTopMarginCalculator, View targetView, int refreshLayoutHeight) {
        super(childViewTopMarginCalculator, targetView, refreshLayoutHeight);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The cast needs the target's parent to use margin layout params, and both weak references
        // must still hold their objects, or get() returns null.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) targetViewWeakRef.get().getLayoutParams();
        layoutParams.topMargin = childViewTopMarginCalculatorWeakRef.get().calculateNewTopMarginAtInterpolatedTime(refreshLayoutHeight, interpolatedTime);
        // Setting the params back makes the view lay out again, so the new margin appears on
        // screen.
        targetViewWeakRef.get().setLayoutParams(layoutParams);
    }
}

/*
 * Grows or shrinks a view's height during an animation so that it follows the distance the child
 * view has moved from its starting top margin.
 */
package com.brinovia.simplepulltorefresh.layoutanimation;

import android.view.View;
import android.view.animation.Transformation;

import com.brinovia.simplepulltorefresh.ChildViewTopMarginCalculator;

/**
 * The animation to animate the size of a view on the screen. Animating the height.
 */
public class RefreshLayoutAnimation extends LayoutAnimation {

    public RefreshLayoutAnimation(ChildViewTopMarginCalculator childViewTopMarginCalculator, View targetView, int refreshLayoutHeight) {
        super(childViewTopMarginCalculator, targetView, refreshLayoutHeight);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The height is the margin at this moment minus the initial margin. For example, a margin
        // of 120 with an initial margin of 20 gives a height of 100, and at the start the height
        // is 0.
        targetViewWeakRef.get().getLayoutParams().height = childViewTopMarginCalculatorWeakRef.get().
                calculateNewTopMarginAtInterpolatedTime(refreshLayoutHeight, interpolatedTime) -
                childViewTopMarginCalculatorWeakRef.get().getInitialTopMargin();
    }
}

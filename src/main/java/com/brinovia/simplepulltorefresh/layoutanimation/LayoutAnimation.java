package com.brinovia.simplepulltorefresh.layoutanimation;

import android.view.View;
import android.view.animation.Animation;

import com.brinovia.simplepulltorefresh.ChildViewTopMarginCalculator;

import java.lang.ref.WeakReference;

/**
 * Base of the animations that change a view's layout from the margins the calculator gives. Both
 * references are weak, so a running animation does not keep the views alive.
 */
public abstract class LayoutAnimation extends Animation {

    protected final WeakReference<View> targetViewWeakRef;
    protected final WeakReference<ChildViewTopMarginCalculator> childViewTopMarginCalculatorWeakRef;
    protected final int refreshLayoutHeight;

    public LayoutAnimation(ChildViewTopMarginCalculator childViewTopMarginCalculator, View targetView, int refreshLayoutHeight) {
        this.childViewTopMarginCalculatorWeakRef = new WeakReference<>(childViewTopMarginCalculator);
        this.targetViewWeakRef = new WeakReference<>(targetView);
        this.refreshLayoutHeight = refreshLayoutHeight;
    }
}

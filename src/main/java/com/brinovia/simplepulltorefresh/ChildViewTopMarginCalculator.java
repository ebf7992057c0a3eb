package com.brinovia.simplepulltorefresh;

/**
 * Gives the layout animations the child view's top margin for each animation frame.
 */
public interface ChildViewTopMarginCalculator {

    /**
     * @param refreshLayoutHeight the refresh area's height when the animation started
     * @param interpolatedTime    from 0 (start) to 1 (end)
     */
    int calculateNewTopMarginAtInterpolatedTime(int refreshLayoutHeight, float interpolatedTime);

    /**
     * The top margin the child has in the layout, when no refresh area is showing.
     */
    int getInitialTopMargin();
}

package com.brinovia.simplepulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.brinovia.simplepulltorefresh.layoutanimation.ChildViewAnimation;
import com.brinovia.simplepulltorefresh.layoutanimation.RefreshLayoutAnimation;

/**
 * Wraps one scrolling child. Pulling the child down while it is scrolled to its top moves it down
 * (its top margin grows) and opens a refresh area above it with a ProgressBar. Released past the
 * refresh height, the listener is told to refresh and the area stays open until refreshDone.
 */
public class PullToRefreshLayout extends FrameLayout implements ChildViewTopMarginCalculator {

    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_DURATION = 300;

    private final int touchSlop;
    private final int refreshHeight;
    private View childView;
    private FrameLayout refreshLayout;
    private ProgressBar progressBar;
    private PullToRefreshListener pullToRefreshListener;
    private int initialTopMargin;
    private int pullDistance;
    private int animationTargetDistance;
    private float downY;
    private boolean dragging;
    private boolean refreshing;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = (int) (64 * getResources().getDisplayMetrics().density);
    }

    /**
     * The child from the XML becomes the pulled view; the refresh area is added in front of it, at
     * the top with height 0.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        childView = getChildAt(0);
        initialTopMargin = ((MarginLayoutParams) childView.getLayoutParams()).topMargin;
        progressBar = new ProgressBar(getContext());
        progressBar.setVisibility(INVISIBLE);
        refreshLayout = new FrameLayout(getContext());
        refreshLayout.addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(refreshLayout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setPullToRefreshListener(PullToRefreshListener pullToRefreshListener) {
        this.pullToRefreshListener = pullToRefreshListener;
    }

    /**
     * Closes the refresh area. Safe to call when no refresh was started.
     */
    public void refreshDone() {
        refreshing = false;
        animateTo(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            pull(ev.getY());
        }
        return dragging;
    }

    /**
     * Gets the gesture once it is intercepted, or from its start when no child took it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return !refreshing;
            case MotionEvent.ACTION_MOVE:
                pull(ev.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
        }
        return dragging;
    }

    private void pull(float y) {
        if (!dragging && !refreshing && y - downY > touchSlop && !canScrollUp(childView)) {
            dragging = true;
            childView.clearAnimation();
            refreshLayout.clearAnimation();
        }
        if (dragging) {
            setPullDistance(Math.max(0, Math.min((int) ((y - downY - touchSlop) * DRAG_RATE), 2 * refreshHeight)));
        }
    }

    private void release() {
        if (pullDistance >= refreshHeight) {
            refreshing = true;
            progressBar.setVisibility(VISIBLE);
            animateTo(refreshHeight);
            if (pullToRefreshListener != null) {
                pullToRefreshListener.onStartRefresh(this);
            }
        } else {
            animateTo(0);
        }
    }

    /**
     * Moves the child and the refresh area from the current pull distance to the given one. A
     * running animation is ended first, at its own target.
     */
    private void animateTo(int distance) {
        childView.clearAnimation();
        refreshLayout.clearAnimation();
        animationTargetDistance = distance;
        if (pullDistance == distance) {
            finishAnimation();
            return;
        }
        Animation childViewAnimation = new ChildViewAnimation(this, childView, pullDistance);
        childViewAnimation.setDuration(ANIMATION_DURATION);
        childViewAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finishAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        Animation refreshLayoutAnimation = new RefreshLayoutAnimation(this, refreshLayout, pullDistance);
        refreshLayoutAnimation.setDuration(ANIMATION_DURATION);
        childView.startAnimation(childViewAnimation);
        refreshLayout.startAnimation(refreshLayoutAnimation);
    }

    private void finishAnimation() {
        setPullDistance(animationTargetDistance);
        progressBar.setVisibility(refreshing ? VISIBLE : INVISIBLE);
    }

    private void setPullDistance(int distance) {
        pullDistance = distance;
        MarginLayoutParams layoutParams = (MarginLayoutParams) childView.getLayoutParams();
        layoutParams.topMargin = initialTopMargin + distance;
        childView.setLayoutParams(layoutParams);
        refreshLayout.getLayoutParams().height = distance;
        refreshLayout.requestLayout();
    }

    /**
     * True when the view or one of its visible children can still scroll towards its top.
     */
    private static boolean canScrollUp(View view) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScrollUp(child)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Goes from the start height (the pull distance when the animation began) to the target
     * distance.
     */
    @Override
    public int calculateNewTopMarginAtInterpolatedTime(int refreshLayoutHeight, float interpolatedTime) {
        return initialTopMargin + refreshLayoutHeight + Math.round((animationTargetDistance - refreshLayoutHeight) * interpolatedTime);
    }

    @Override
    public int getInitialTopMargin() {
        return initialTopMargin;
    }
}

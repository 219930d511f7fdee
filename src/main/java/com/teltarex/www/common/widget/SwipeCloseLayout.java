/*
 * Sits between the activity and its content view, which injectWindow adds as the child that moves.
 * Touches arrive through onInterceptTouchEvent while a child handles them and through onTouchEvent
 * when none does; both record the down, track only a down inside the left edge band, and
 * checkDragStart turns a mostly rightward move past the touch slop into a drag. While dragging,
 * the content's translationX follows the finger; on release slideOut animates it off and finishes
 * the activity, or it animates back to zero. mFinishing blocks all further touch handling once the
 * slide out begins.
 */
package com.teltarex.www.common.widget;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps an activity's content. A rightward drag that starts at the left edge slides the content
 * with the finger; released past a third of the width, or flung right, it slides out and the
 * activity finishes, otherwise it slides back.
 */
public class SwipeCloseLayout extends FrameLayout {

    /**
     * Edge band width in dp, turned into pixels with rounding; e.g. 24 dp at density 3 gives 72
     * px.
     */
    private static final int EDGE_DP = 24;
    private static final int ANIM_DURATION = 200;

    private final Activity mActivity;
    private final int mTouchSlop;
    private final int mEdgeSize;
    private final int mMinFlingVelocity;

    private View mContent;
    private boolean mSwipeEnabled = true;
    private boolean mTracking;
    private boolean mDragging;
    private boolean mFinishing;
    private float mDownX;
    private float mDownY;
    private VelocityTracker mVelocityTracker;

    public SwipeCloseLayout(Activity activity) {
        super(activity);
        this.mActivity = activity;
        ViewConfiguration configuration = ViewConfiguration.get(activity);
        mTouchSlop = configuration.getScaledTouchSlop();
        // Four times the system minimum, so only a clear fling closes the page before a third of
        // the width is passed.
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
        mEdgeSize = (int) (EDGE_DP * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Puts the activity's root view inside this layout, filling it.
     */
    public void injectWindow(View root) {
        mContent = root;
        addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setSwipeEnabled(boolean enabled) {
        this.mSwipeEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Disabled, no content yet, or already sliding out: never intercept.
        if (!mSwipeEnabled || mContent == null || mFinishing) {
            return false;
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                mTracking = mDownX <= mEdgeSize;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTracking = false;
                mDragging = false;
                recycleVelocity();
                break;
        }
        // Returning true once a drag starts takes the rest of the gesture from the child, which
        // receives a cancel.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwipeEnabled || mContent == null || mFinishing) {
            return super.onTouchEvent(ev);
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No child took the touch: keep receiving it only when it starts at the edge.
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                mTracking = mDownX <= mEdgeSize;
                // Returning false for a down outside the edge lets the rest of that gesture go
                // elsewhere.
                return mTracking;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    checkDragStart(ev);
                }
                if (mDragging) {
                    // Clamped at zero so moving back left past the start cannot push the content
                    // off to the left.
                    mContent.setTranslationX(Math.max(0, ev.getX() - mDownX));
                }
                return mTracking;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    float velocity = 0;
                    // Velocity is in pixels per second and read only on a real up; a cancel counts
                    // as zero.
                    if (mVelocityTracker != null && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        mVelocityTracker.computeCurrentVelocity(1000);
                        velocity = mVelocityTracker.getXVelocity();
                    }
                    float offset = mContent.getTranslationX();
                    // Example: width 1080 gives a 360 px threshold; released at 200 px faster than
                    // the fling minimum it still closes, released slowly at 200 px it slides back.
                    if (offset > getWidth() / 3f || (offset > 0 && velocity > mMinFlingVelocity)) {
                        slideOut();
                    } else {
                        mContent.animate().translationX(0).setDuration(ANIM_DURATION).start();
                    }
                }
                mTracking = false;
                mDragging = false;
                recycleVelocity();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void checkDragStart(MotionEvent ev) {
        if (!mTracking) {
            return;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // Example: dx 20 with dy 5 starts a drag when 20 exceeds the slop; a vertical move or a
        // leftward move past the slop stops tracking for the rest of the gesture.
        if (dx > mTouchSlop && dx > Math.abs(dy)) {
            mDragging = true;
            // The content follows the finger from where the drag was recognised.
            mDownX = ev.getX();
            if (getParent() != null) {
                // Keeps ancestors, such as a scrolling parent, from taking the gesture mid-drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else if (Math.abs(dy) > mTouchSlop || dx < -mTouchSlop) {
            mTracking = false;
        }
    }

    private void slideOut() {
        // Set before the animation so touches during the slide are ignored; it is never cleared,
        // since the activity finishes.
        mFinishing = true;
        mContent.animate().translationX(getWidth()).setDuration(ANIM_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                mActivity.finish();
                // Zero animations so no system transition plays after the content has already slid
                // away.
                mActivity.overridePendingTransition(0, 0);
            }
        }).start();
    }

    private void trackVelocity(MotionEvent ev) {
        // Created on the first event of a gesture and released when the gesture ends.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void recycleVelocity() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}

/*
 * SwipeRefreshLayout that declines to intercept a gesture once it turns out mostly horizontal, so
 * a sideways drag stays with the child instead of starting a pull. onInterceptTouchEvent sums
 * absolute x and y movement from ACTION_DOWN; the first MOVE where x exceeds y returns false and
 * latches until the next DOWN, UP or CANCEL.
 */
package com.teltarex.www.common.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CoSwipeRefreshLayout extends SwipeRefreshLayout {

    private boolean mIntercept;
    private int mLastAct;

    private float mLX, mLY, mDX, mDY;

    public CoSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public CoSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDX = mDY = 0.0f;
                mLX = ev.getX();
                mLY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = ev.getX();
                float curY = ev.getY();
                // Accumulated movement: going from (0,0) to (9,4) gives 9 against 4, so the
                // gesture latches as horizontal.
                mDX += Math.abs(curX - mLX);
                mDY += Math.abs(curY - mLY);
                mLX = curX;
                mLY = curY;

                // A latched gesture returns false right away without comparing again.
                if (mIntercept && (mLastAct == MotionEvent.ACTION_MOVE || mLastAct == MotionEvent.ACTION_DOWN)) {
                    return false;
                } else if (mDX > mDY) {
                    mIntercept = true;
                    mLastAct = MotionEvent.ACTION_MOVE;
                    return false;
                }
            // A mostly vertical move lands here and is passed to SwipeRefreshLayout's
            // interception.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        // Clears the latch whenever the base class is consulted.
        mLastAct = ev.getAction();
        mIntercept = false;
        return super.onInterceptTouchEvent(ev);
    }
}

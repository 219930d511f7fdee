/*
 * ScrollView that stops intercepting a gesture once it is found to be mostly horizontal.
 * onInterceptTouchEvent totals absolute x and y movement from ACTION_DOWN; the first MOVE where x
 * exceeds y returns false and latches, so the rest of the gesture stays with the child even if it
 * turns vertical.
 */
package com.teltarex.www.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CoScrollView extends ScrollView {

    private boolean mIntercept;
    private int mLastAct;

    private float mLX, mLY, mDX, mDY;

    public CoScrollView(Context context) {
        this(context, null);
    }

    public CoScrollView(Context context, AttributeSet attrs) {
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
                // Travel is summed over moves: (0,0), then (8,2) gives 8 against 2 and latches.
                mDX += Math.abs(curX - mLX);
                mDY += Math.abs(curY - mLY);
                mLX = curX;
                mLY = curY;

                // Latched moves skip the comparison and return false.
                if (mIntercept && (mLastAct == MotionEvent.ACTION_MOVE || mLastAct == MotionEvent.ACTION_DOWN)) {
                    return false;
                } else if (mDX > mDY) {
                    mIntercept = true;
                    mLastAct = MotionEvent.ACTION_MOVE;
                    return false;
                }
            // Vertical-dominant moves reach here and fall to ScrollView's own interception.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        // Clears the latch on every path that defers to ScrollView.
        mLastAct = ev.getAction();
        mIntercept = false;
        return super.onInterceptTouchEvent(ev);
    }
}

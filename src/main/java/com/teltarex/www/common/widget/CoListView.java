/*
 * ListView that can lay out at full content height and that declines to intercept a gesture once
 * it turns out mostly horizontal. Setting listStatus makes onMeasure use a very large AT_MOST
 * height so all rows are measured. onInterceptTouchEvent accumulates absolute x and y movement
 * from ACTION_DOWN; when x first exceeds y on a MOVE it returns false and latches, and that latch
 * holds for the rest of the gesture.
 */
package com.teltarex.www.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.teltarex.www.common.R;

public class CoListView extends ListView {

    private boolean listStatus;

    private boolean mIntercept;
    private int mLastAct;

    private float mLX, mLY, mDX, mDY;

    public CoListView(Context context) {
        this(context, null);
    }

    public CoListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CoListView);
        listStatus = a.getBoolean(R.styleable.CoGridView_c_listStatus, false);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (listStatus) {
            // Shifting right by one keeps the size within the 30 bits a MeasureSpec has left after
            // its two mode bits.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 1, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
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
                // Distances add up over moves: (0,0), then (4,6), then (20,7) gives x 20 against y
                // 7, which latches.
                mDX += Math.abs(curX - mLX);
                mDY += Math.abs(curY - mLY);
                mLX = curX;
                mLY = curY;

                // With the latch set, moves return false without comparing again, so a sideways
                // start stays with the child.
                if (mIntercept && (mLastAct == MotionEvent.ACTION_MOVE || mLastAct == MotionEvent.ACTION_DOWN)) {
                    return false;
                } else if (mDX > mDY) {
                    mIntercept = true;
                    mLastAct = MotionEvent.ACTION_MOVE;
                    return false;
                }
            // Vertical-dominant moves fall through and reach ListView's own interception.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        // Records the action and clears the latch before deferring to ListView.
        mLastAct = ev.getAction();
        mIntercept = false;
        return super.onInterceptTouchEvent(ev);
    }
}

/*
 * Counts down on the button itself: start saves the current text, disables the button and records
 * an end time on the uptime clock, then mTick reposts itself about once a second to show the
 * seconds left until the end time passes, when finish restores the text and enables the button.
 * The time left is recomputed from mEndTime on each tick, so late ticks do not make the count
 * drift. Detaching the view ends the count at once.
 */
package com.teltarex.www.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Button;

import com.teltarex.www.common.R;

/**
 * Button that, once started, shows the seconds left and stays disabled until the count ends, then
 * shows its original text again.
 */
@SuppressLint("AppCompatCustomView")
public class CountButton extends Button {

    /**
     * Defaults to 60 seconds; setCountDownMillis only affects counts started afterwards.
     */
    private long mCountDownMillis = 60000;
    private long mEndTime;
    private CharSequence mOriginalText;
    private boolean mCounting;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Example: 1500 ms left shows 2 and waits 1000; then 500 ms left shows 1 and waits
            // only 500, after which left is 0 or less and the count ends.
            long left = mEndTime - SystemClock.uptimeMillis();
            if (left <= 0) {
                finish();
            } else {
                showSeconds(left);
                postDelayed(this, Math.min(1000, left));
            }
        }
    };

    public CountButton(Context context) {
        this(context, null);
    }

    public CountButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountDownMillis(long millis) {
        this.mCountDownMillis = millis;
    }

    /**
     * Starts the count. A call while counting is ignored.
     */
    public void start() {
        if (mCounting) {
            return;
        }
        mCounting = true;
        mOriginalText = getText();
        setEnabled(false);
        mEndTime = SystemClock.uptimeMillis() + mCountDownMillis;
        showSeconds(mCountDownMillis);
        // Clears any tick still pending before posting the first one.
        removeCallbacks(mTick);
        postDelayed(mTick, Math.min(1000, mCountDownMillis));
    }

    private void showSeconds(long millisLeft) {
        // Rounded up, so 60000 ms shows 60 and the last second shows 1.
        long seconds = (millisLeft + 999) / 1000;
        setText(seconds + getContext().getString(R.string.c_second));
    }

    private void finish() {
        removeCallbacks(mTick);
        // The guard makes finish do nothing when no count is running, so detaching an idle button
        // keeps its current text.
        if (mCounting) {
            mCounting = false;
            setText(mOriginalText);
            setEnabled(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        finish();
        super.onDetachedFromWindow();
    }
}

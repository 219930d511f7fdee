/*
 * Turns a text view into a countdown button: a click disables it and resets the count to 60, and
 * while disabled every text change posts a one-second tick that decrements the count and shows it
 * with a seconds suffix. The tick's own setText keeps the chain going until the count drops below
 * 1, which re-enables the view and restores the initial text.
 */
package com.teltarex.www.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.teltarex.www.common.R;

@SuppressLint("AppCompatCustomView")
public class CountDownTextView extends TextView {

    private String mIniText;
    private int mTimeCount = 60;
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            mTimeCount--;
            String text = mTimeCount + getContext().getString(R.string.c_second);
            CountDownTextView.this.setText(text);
        }
    };

    public CountDownTextView(Context context) {
        this(context, null);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (mTimeCount < 1) {
            setEnabled(true);
        } else if (!isEnabled()) {
            postDelayed(run, 1000);
        }
    }

    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        if (enable) {
            init();
            removeCallbacks(run);
        }
    }

    @Override
    public boolean performClick() {
        // Disabling before init matters: init's setText then reaches onTextChanged while the view
        // is disabled and posts the first tick.
        setEnabled(false);
        init();
        return super.performClick();
    }

    private void init() {
        mTimeCount = 60;
        setText(mIniText);
    }

    public CountDownTextView setIniText(String text) {
        mIniText = text;
        init();
        return this;
    }

}

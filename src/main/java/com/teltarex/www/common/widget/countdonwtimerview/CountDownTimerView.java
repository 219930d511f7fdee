/*
 * Gives the countdown labels fixed styling: white text on the c_error colour, text size from the
 * c_text2 dimension, corner radius 5 and no stroke colour.
 */
package com.teltarex.www.common.widget.countdonwtimerview;

import android.content.Context;
import android.util.AttributeSet;

import com.teltarex.www.common.R;

public class CountDownTimerView extends BaseCountDownTimerView {
    public CountDownTimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTimerView(Context context) {
        super(context);
    }

    @Override
    protected String getStrokeColor() {
        // The null stroke colour goes unchanged into the label builder.
        return null;
    }

    @Override
    protected int getTextColor() {
        // Resources are read while the base constructor runs, which works because getResources
        // needs only the context passed to the view.
        return getResources().getColor(R.color.white);
    }

    @Override
    protected int getCornerRadius() {
        return 5;
    }

    @Override
    protected float getTextSize() {
        return getResources().getDimension(R.dimen.c_text2);
    }

    @Override
    protected int getBackgroundColor() {
        return getResources().getColor(R.color.c_error);
    }
}

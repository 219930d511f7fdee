/*
 * Builder that collects colour, size, corner radius and stroke through chained setters and makes a
 * new TextView on each build call. The text is centred, with 3 dp side padding and a
 * GradientDrawable background. Values never set fall back to black text on a transparent
 * background, square corners and no stroke.
 */
package com.teltarex.www.common.widget.countdonwtimerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Builds a centred TextView on a rounded background, with an optional stroke.
 */
public class GradientTextView {

    private Context mContext;
    private int mTextColor = Color.BLACK;
    private String mStrokeColor;
    private int mBackgroundColor = Color.TRANSPARENT;
    private float mTextSize;
    private int mStrokeRadius;

    public GradientTextView(Context context) {
        this.mContext = context;
    }

    public GradientTextView setTextColor(int textColor) {
        this.mTextColor = textColor;
        return this;
    }

    /**
     * A colour string such as "#FF0000"; null or empty draws no stroke.
     */
    public GradientTextView setStrokeColor(String strokeColor) {
        this.mStrokeColor = strokeColor;
        return this;
    }

    public GradientTextView setBackgroundColor(int backgroundColor) {
        this.mBackgroundColor = backgroundColor;
        return this;
    }

    /**
     * Size in pixels; 0 keeps the default size.
     */
    public GradientTextView setTextSize(float textSize) {
        this.mTextSize = textSize;
        return this;
    }

    /**
     * Corner radius in pixels.
     */
    public GradientTextView setStrokeRadius(int strokeRadius) {
        this.mStrokeRadius = strokeRadius;
        return this;
    }

    public TextView build() {
        TextView textView = new TextView(mContext);
        textView.setTextColor(mTextColor);
        // A size of zero or less keeps TextView's default; a positive size is taken as pixels, not
        // sp.
        if (mTextSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        }
        textView.setGravity(Gravity.CENTER);
        // 3 dp converted and truncated: at density 2.75 this is 8.25, which becomes 8 px.
        int padding = (int) (3 * mContext.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, 0, padding, 0);

        GradientDrawable background = new GradientDrawable();
        background.setColor(mBackgroundColor);
        background.setCornerRadius(mStrokeRadius);
        if (!TextUtils.isEmpty(mStrokeColor)) {
            // The stroke is 1 pixel wide; a string Color.parseColor cannot read throws
            // IllegalArgumentException here at build time, not in the setter.
            background.setStroke(1, Color.parseColor(mStrokeColor));
        }
        // Each build makes its own drawable, so the TextViews it returns do not share background
        // state.
        textView.setBackground(background);
        return textView;
    }
}

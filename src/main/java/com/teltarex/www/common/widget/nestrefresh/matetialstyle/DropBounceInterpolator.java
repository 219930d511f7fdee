/*
 * Maps animation progress to two shrinking bounces; both constructors ignore their arguments.
 */
package com.teltarex.www.common.widget.nestrefresh.matetialstyle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

/**
 * 回弹效果插值器
 */
public class DropBounceInterpolator implements Interpolator {

    public DropBounceInterpolator() {
    }

    public DropBounceInterpolator(Context context, AttributeSet attrs) {
    }

    @Override
    public float getInterpolation(float v) {
        float out = 0;
        // The parabolas peak at 0.6 (v 0.125) and 0.3 (v 0.625) and reach 0 at their ends; v
        // 0.0625 gives 0.45, and v from 0.25 to 0.5 or from 0.75 up gives 0.
        if (v < 0.25f) {
            out = -38.4f * (float) Math.pow(v - 0.125, 2) + 0.6f;
        } else if (v >= 0.5 && v < 0.75f) {
            out = -19.2f * (float) Math.pow(v - 0.625, 2) + 0.3f;
        } else {
            out = 0;
        }
        return out;
    }
}

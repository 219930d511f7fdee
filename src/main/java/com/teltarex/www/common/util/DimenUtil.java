package com.teltarex.www.common.util;

import android.content.Context;

/**
 * Size conversions.
 */
public class DimenUtil {

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + (dp < 0 ? -0.5f : 0.5f));
    }

    /**
     * Height for a full-screen-width box with a w:h ratio, e.g. 640 and 250 on a 1080 px wide
     * screen gives 421.
     */
    public static int getScaleHeight(Context context, int w, int h) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return (int) ((float) screenWidth * h / w);
    }
}

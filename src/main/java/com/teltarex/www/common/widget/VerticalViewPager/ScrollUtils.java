/*
 * Replaces a ViewPager's private scroller through reflection so that every page change animates
 * over one fixed duration, easing out with a decelerate curve. The nested scroller overrides both
 * startScroll forms, so any duration the pager asks for is ignored.
 */
package com.teltarex.www.common.widget.VerticalViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class ScrollUtils {

    /**
     * Makes every page change of the pager take duration milliseconds, by replacing its scroller.
     */
    public static void setViewPagerScrollSpeed(ViewPager viewPager, int duration) {
        try {
            // The field is looked up by its private name on ViewPager itself; if it cannot be
            // found or set, the stack trace is printed and the pager keeps its own scroller.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, new FixedSpeedScroller(viewPager.getContext(), new DecelerateInterpolator(), duration));
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private static class FixedSpeedScroller extends Scroller {

        private final int mDuration;

        FixedSpeedScroller(Context context, Interpolator interpolator, int duration) {
            super(context, interpolator);
            this.mDuration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Without this override, the four-argument form would use Scroller's default duration.
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }
    }
}

package com.teltarex.www.common.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * "Fly to cart": a copy of the product picture is laid over the window and flies, shrinking, into
 * the cart view, then is removed.
 */
public class CartAnimUtil {

    private static final long DURATION = 700;
    private static final float END_SCALE = 0.15f;

    /**
     * Starts from src's place and size on screen. The copy shows src's picture, or image when src
     * has none to copy.
     */
    public static void doAnim(Activity activity, ImageView src, View dst, String image) {
        if (src == null) {
            return;
        }
        int[] start = new int[2];
        src.getLocationInWindow(start);
        ImageView copy = newCopy(activity, src.getWidth(), src.getHeight(), start);
        if (copy == null) {
            return;
        }
        Drawable drawable = src.getDrawable();
        if (drawable != null && drawable.getConstantState() != null) {
            copy.setImageDrawable(drawable.getConstantState().newDrawable(activity.getResources()).mutate());
        } else {
            load(activity, image, copy);
        }
        fly(activity, copy, dst);
    }

    /**
     * Starts from a width x height box whose top left is start (window pixels), showing image.
     */
    public static void doAnim(Activity activity, int width, int height, View dst, int[] start, String image) {
        ImageView copy = newCopy(activity, width, height, start);
        if (copy == null) {
            return;
        }
        load(activity, image, copy);
        fly(activity, copy, dst);
    }

    private static ImageView newCopy(Activity activity, int width, int height, int[] start) {
        if (activity == null || activity.isFinishing() || width <= 0 || height <= 0) {
            return null;
        }
        ImageView copy = new ImageView(activity);
        copy.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ViewGroup overlay = (ViewGroup) activity.getWindow().getDecorView();
        overlay.addView(copy, new FrameLayout.LayoutParams(width, height));
        copy.setX(start[0]);
        copy.setY(start[1]);
        return copy;
    }

    private static void load(Activity activity, String image, ImageView copy) {
        if (!TextUtils.isEmpty(image)) {
            Glide.with(activity).load(image).into(copy);
        }
    }

    private static void fly(Activity activity, final ImageView copy, View dst) {
        final ViewGroup overlay = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup.LayoutParams lp = copy.getLayoutParams();
        int[] end = new int[2];
        dst.getLocationInWindow(end);
        // The copy scales around its centre, so its centre is moved onto the cart's centre.
        float endX = end[0] + dst.getWidth() / 2f - lp.width / 2f;
        float endY = end[1] + dst.getHeight() / 2f - lp.height / 2f;

        ObjectAnimator x = ObjectAnimator.ofFloat(copy, View.X, copy.getX(), endX);
        x.setInterpolator(new LinearInterpolator());
        // Accelerating only the vertical move bends the path into an arc.
        ObjectAnimator y = ObjectAnimator.ofFloat(copy, View.Y, copy.getY(), endY);
        y.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(copy, View.SCALE_X, 1f, END_SCALE);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(copy, View.SCALE_Y, 1f, END_SCALE);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(x, y, scaleX, scaleY);
        set.setDuration(DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                overlay.removeView(copy);
            }
        });
        set.start();
    }
}

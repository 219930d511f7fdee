package com.teltarex.www.common.util;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Notch (display cutout) checks for the vendor systems that reported one before Android 9 had a
 * common API. Each answers false on a device without a notch or without that vendor's system.
 */
public class DisplayCutoutUtils {

    private static final int VIVO_NOTCH = 0x00000020;

    /**
     * Huawei: HwNotchSizeUtil.hasNotchInScreen().
     */
    public static boolean hasNotchInScreen(Context context) {
        try {
            Class<?> util = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method method = util.getMethod("hasNotchInScreen");
            return Boolean.TRUE.equals(method.invoke(util));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * OPPO: the screen.heteromorphism system feature.
     */
    public static boolean hasNotchInOppo(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * vivo: FtFeature.isFeatureSupport(0x20).
     */
    public static boolean hasNotchInVivo(Context context) {
        try {
            Class<?> feature = context.getClassLoader().loadClass("android.util.FtFeature");
            Method method = feature.getMethod("isFeatureSupport", int.class);
            return Boolean.TRUE.equals(method.invoke(feature, VIVO_NOTCH));
        } catch (Exception e) {
            return false;
        }
    }
}

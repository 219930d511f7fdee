package com.teltarex.www.common.widget.imagepicker.util;

import android.content.Context;

public class ProviderUtil {

    /**
     * 获取 Provider 的名字
     *
     * @param context 上下文
     * @return String
     */
    public static String getFileProviderName(Context context) {
        // Authority string is the package name plus ".provider", so each app gets its own value.
        return context.getPackageName() + ".provider";
    }

}

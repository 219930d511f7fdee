/*
 * Stand-in for the Baidu map SDK (not served here): the context given to SDKInitializer.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    private static Context context;

    private BMapManager() {
    }

    static void setContext(Context appContext) {
        context = appContext;
    }

    /**
     * The application context given to {@link SDKInitializer#initialize}, or null before that.
     */
    public static Context getContext() {
        return context;
    }
}

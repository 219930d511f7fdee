/*
 * Stand-in for the Baidu map SDK (not served here): set-up only keeps the application context.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        BMapManager.setContext(context.getApplicationContext());
    }
}

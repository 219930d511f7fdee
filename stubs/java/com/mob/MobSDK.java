/*
 * Stand-in for MobSDK (not served here): accepts the set-up call and does nothing.
 */
package com.mob;

import android.content.Context;

public class MobSDK {

    private MobSDK() {
    }

    public static void init(Context context, String appKey, String appSecret) {
    }
}

package com.teltarex.www.common.util;

import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.R;

/**
 * Server addresses, read from the config string resources, and shared time constants.
 */
public class Constant {

    /**
     * One day in milliseconds.
     */
    public static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * API base address, ending with a slash.
     */
    public static String getBaseUrl() {
        return CoApp.getCoApp().getString(R.string.base_url);
    }

    public static String getVipUrl() {
        return CoApp.getCoApp().getString(R.string.vip_url);
    }

    public static String getNote() {
        return CoApp.getCoApp().getString(R.string.note_url);
    }
}

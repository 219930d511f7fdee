package com.teltarex.www.common.util;

public class DateUtil {

    /**
     * Current wall-clock time in milliseconds.
     */
    public static long getSystemTime() {
        return System.currentTimeMillis();
    }
}

/*
 * Stand-in for the Baidu location SDK (not served here): there is no positioning here, so a
 * client reports no fix unless one was set with setFix (only tests set one).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    /** Diagnostic reported when there is no fix: no location source could be used. */
    private static final int LOC_DIAGNOSTIC_TYPE_NO_SOURCE = 4;
    private static final int TYPE_CRITERIA_EXCEPTION = 62;

    private static BDLocation fix;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();

    public LocationClient(Context context) {
    }

    /**
     * The fix every client reports from now on; null for none.
     */
    public static synchronized void setFix(BDLocation location) {
        fix = location == null ? null : new BDLocation(location);
    }

    private static synchronized BDLocation getFix() {
        return fix == null ? null : new BDLocation(fix);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    /**
     * Locates once and reports later, on the main thread: the set fix to onReceiveLocation, or
     * without one a diagnostic to onLocDiagnosticMessage.
     */
    public void start() {
        final BDLocation location = getFix();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    if (location != null) {
                        listener.onReceiveLocation(new BDLocation(location));
                    } else {
                        listener.onLocDiagnosticMessage(TYPE_CRITERIA_EXCEPTION, LOC_DIAGNOSTIC_TYPE_NO_SOURCE,
                                "No location source is available");
                    }
                }
            }
        });
    }

    /**
     * Stops locating: a report not yet delivered is dropped.
     */
    public void stop() {
        mainHandler.removeCallbacksAndMessages(null);
    }
}

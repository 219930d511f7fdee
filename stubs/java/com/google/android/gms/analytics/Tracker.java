/*
 * Stand-in for Google Analytics (not served here): accepts hits and sends nothing.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    Tracker() {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void set(String key, String value) {
    }

    public void setScreenName(String screenName) {
    }

    public void setAppName(String appName) {
    }

    public void send(Map<String, String> params) {
    }
}

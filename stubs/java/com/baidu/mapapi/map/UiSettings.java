/*
 * Stand-in for the Baidu map SDK (not served here): which gestures and controls a map offers.
 * The stand-in map has neither, so the settings are accepted and change nothing.
 */
package com.baidu.mapapi.map;

public class UiSettings {

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
    }
}

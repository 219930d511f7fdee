/*
 * Stand-in for the Baidu map SDK (not served here): makes map status changes.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    /**
     * Shows the whole of bounds.
     */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        return new MapStatusUpdate(bounds);
    }
}

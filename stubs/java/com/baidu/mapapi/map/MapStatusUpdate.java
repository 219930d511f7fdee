/*
 * Stand-in for the Baidu map SDK (not served here): a change of what a map shows.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {
    private final LatLngBounds bounds;

    MapStatusUpdate(LatLngBounds bounds) {
        this.bounds = bounds;
    }

    LatLngBounds getBounds() {
        return bounds;
    }
}

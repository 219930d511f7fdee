/*
 * Stand-in for the Baidu map SDK (not served here): a point of interest tapped on a map. This map
 * shows none, so none is ever reported.
 */
package com.baidu.mapapi.map;

public class MapPoi {

    private MapPoi() {
    }
}

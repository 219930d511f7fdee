/*
 * Stand-in for the Baidu map SDK (not served here): something drawn on a map.
 */
package com.baidu.mapapi.map;

public class Overlay {

    Overlay() {
    }
}

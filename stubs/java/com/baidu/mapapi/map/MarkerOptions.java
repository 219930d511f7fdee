/*
 * Stand-in for the Baidu map SDK (not served here): describes a marker.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private int zIndex;
    private boolean draggable;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    /**
     * @throws IllegalArgumentException when the position or the icon is missing
     */
    @Override
    Overlay getOverlay() {
        if (position == null) {
            throw new IllegalArgumentException("marker position is null");
        }
        if (icon == null) {
            throw new IllegalArgumentException("marker icon is null");
        }
        // zIndex and draggable are kept but never given to the Marker, unlike the Baidu SDK, whose
        // markers keep both.
        return new Marker(position, icon, title);
    }
}

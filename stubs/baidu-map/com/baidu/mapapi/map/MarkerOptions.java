/* Stand-in for the Baidu map, location and search SDK, written for this app. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** The icon, title and anchor only tell how to draw the marker, which the plain map doesn't. */
public final class MarkerOptions extends OverlayOptions {

    private LatLng mPosition;
    private float mRotate;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions rotate(float rotate) {
        mRotate = rotate;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions title(String title) {
        return this;
    }

    public MarkerOptions anchor(float anchorX, float anchorY) {
        return this;
    }

    @Override
    Overlay create() {
        return new Marker(mPosition, mRotate);
    }
}

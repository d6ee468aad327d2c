/* Stand-in for the Baidu map, location and search SDK, written for this app. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    private LatLng mPosition;
    private float mRotate;

    Marker(LatLng position, float rotate) {
        mPosition = position;
        mRotate = rotate;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public void setRotate(float rotate) {
        mRotate = rotate;
    }
}

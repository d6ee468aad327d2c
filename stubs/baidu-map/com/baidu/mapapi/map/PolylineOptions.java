/* Stand-in for the Baidu map, location and search SDK, written for this app. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/** The points, colour and width only tell how to draw the line, which the plain map doesn't. */
public final class PolylineOptions extends OverlayOptions {

    public PolylineOptions points(List<LatLng> points) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions width(int width) {
        return this;
    }

    @Override
    Overlay create() {
        return new Polyline();
    }
}

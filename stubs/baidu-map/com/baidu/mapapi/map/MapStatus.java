/* Stand-in for the Baidu map, location and search SDK, written for this app. */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {

    public final LatLng target;
    public final float zoom;
    /** The screen point of the target: the middle of the map view. */
    public final Point targetScreen;

    MapStatus(LatLng target, float zoom, Point targetScreen) {
        this.target = target;
        this.zoom = zoom;
        this.targetScreen = targetScreen;
    }

    /**
     * Only zoom can be set here, while the SDK's builder also sets a target.
     */
    public static final class Builder {

        private float mZoom;

        public Builder zoom(float zoom) {
            mZoom = zoom;
            return this;
        }

        /** A status with no target keeps the map's target when set. */
        public MapStatus build() {
            return new MapStatus(null, mZoom, null);
        }
    }
}

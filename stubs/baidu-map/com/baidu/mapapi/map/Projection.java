/* Stand-in for the Baidu map, location and search SDK, written for this app. */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/** Screen to map by a linear scale: 2^(18 - zoom) metres a pixel around the target. */
public class Projection {

    private static final double METRES_PER_DEGREE = 111320;

    private final MapStatus mStatus;

    Projection(MapStatus status) {
        mStatus = status;
    }

    /**
     * Baidu's map projects by Mercator; this one scales linearly.
     */
    public LatLng fromScreenLocation(Point point) {
        double metres = Math.pow(2, 18 - mStatus.zoom);
        LatLng target = mStatus.target;
        double latitude = target.latitude
                - (point.y - mStatus.targetScreen.y) * metres / METRES_PER_DEGREE;
        double longitude = target.longitude + (point.x - mStatus.targetScreen.x) * metres
                / (METRES_PER_DEGREE * Math.cos(Math.toRadians(target.latitude)));
        return new LatLng(latitude, longitude);
    }
}

/* Stand-in for the Baidu map, location and search SDK, written for this app. */
package com.baidu.mapapi.search.route;

public class DrivingRouteLine {

    private final int mDistance;
    private final int mDuration;

    DrivingRouteLine(int distance, int duration) {
        mDistance = distance;
        mDuration = duration;
    }

    /** Metres. */
    public int getDistance() {
        return mDistance;
    }

    /** Seconds. */
    public int getDuration() {
        return mDuration;
    }
}

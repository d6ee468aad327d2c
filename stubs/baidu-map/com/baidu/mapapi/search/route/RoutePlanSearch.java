/* Stand-in for the Baidu map, location and search SDK, written for this app. */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceTable;

/**
 * One driving line: the straight distance times a road factor, driven at an average speed. The
 * result reaches the listener on the main thread, unless the search was destroyed meanwhile.
 */
public class RoutePlanSearch {

    private static final double ROAD_FACTOR = 1.3;
    private static final double METRES_PER_SECOND = 40 * 1000 / 3600.0;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener mListener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        mListener = listener;
    }

    /**
     * Follows no road, unlike Baidu's driving search, which plans along its road network.
     */
    public void drivingSearch(DrivingRoutePlanOption option) {
        double distance = PlaceTable.distance(option.mFrom.mLocation, option.mTo.mLocation) * ROAD_FACTOR;
        final DrivingRouteResult result = new DrivingRouteResult(new DrivingRouteLine(
                (int) Math.round(distance), (int) Math.round(distance / METRES_PER_SECOND)));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetDrivingRouteResult(result);
                }
            }
        });
    }

    public void destroy() {
        mListener = null;
    }
}

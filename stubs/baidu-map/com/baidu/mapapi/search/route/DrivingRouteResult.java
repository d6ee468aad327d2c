/* Stand-in for the Baidu map, location and search SDK, written for this app. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;
import java.util.List;

public class DrivingRouteResult extends SearchResult {

    private final List<DrivingRouteLine> mRouteLines;

    DrivingRouteResult(DrivingRouteLine line) {
        super(true);
        mRouteLines = Collections.singletonList(line);
    }

    public List<DrivingRouteLine> getRouteLines() {
        return mRouteLines;
    }
}

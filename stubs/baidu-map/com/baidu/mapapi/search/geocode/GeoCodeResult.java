/* Stand-in for the Baidu map, location and search SDK, written for this app. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    private final LatLng mLocation;

    GeoCodeResult(LatLng location) {
        super(location != null);
        mLocation = location;
    }

    public LatLng getLocation() {
        return mLocation;
    }
}

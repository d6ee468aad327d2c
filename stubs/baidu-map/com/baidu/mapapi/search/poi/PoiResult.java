/* Stand-in for the Baidu map, location and search SDK, written for this app. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {

    private final List<PoiInfo> mPois;

    PoiResult(List<PoiInfo> pois) {
        super(pois != null);
        mPois = pois;
    }

    /** Null when nothing was found. */
    public List<PoiInfo> getAllPoi() {
        return mPois;
    }
}

/* Stand-in for the Baidu map, location and search SDK, written for this app. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/** The app makes no indoor search, so none is ever made. */
public class PoiIndoorResult extends SearchResult {

    private PoiIndoorResult() {
        super(false);
    }
}

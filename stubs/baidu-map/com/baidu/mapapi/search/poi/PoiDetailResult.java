/* Stand-in for the Baidu map, location and search SDK, written for this app. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/** The app asks for no place details, so none is ever made. */
public class PoiDetailResult extends SearchResult {

    private PoiDetailResult() {
        super(false);
    }
}

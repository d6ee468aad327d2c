/* Stand-in for the Baidu map, location and search SDK, written for this app. */
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }

    public final ERRORNO error;

    protected SearchResult(boolean found) {
        error = found ? ERRORNO.NO_ERROR : ERRORNO.RESULT_NOT_FOUND;
    }
}

/* Stand-in for the Baidu map, location and search SDK, written for this app. */
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {

    void onGetSuggestionResult(SuggestionResult result);
}

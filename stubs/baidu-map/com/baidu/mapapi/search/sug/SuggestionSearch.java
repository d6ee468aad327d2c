/* Stand-in for the Baidu map, location and search SDK, written for this app. */
package com.baidu.mapapi.search.sug;

/** The app sets a listener but requests no suggestion, so the listener is never called. */
public class SuggestionSearch {

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
    }
}

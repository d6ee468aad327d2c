/* Stand-in for the Baidu map, location and search SDK, written for this app. */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/** The app requests no suggestion, so none is ever made. */
public class SuggestionResult {

    public static class SuggestionInfo {
        public String key;
        public String city;
        public String district;
        public LatLng pt;
    }

    private SuggestionResult() {
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return null;
    }
}

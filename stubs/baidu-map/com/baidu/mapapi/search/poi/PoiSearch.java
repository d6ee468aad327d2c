/* Stand-in for the Baidu map, location and search SDK, written for this app. */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * City search over the place list: the places of the city (any city when empty) whose name or
 * address holds the keyword, ten a page. The result reaches the listener on the main thread.
 */
public class PoiSearch {

    private static final int PAGE_CAPACITY = 10;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener mListener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    /**
     * Only the fixed list is searched; Baidu's POI search asks its online service.
     */
    public void searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        for (PlaceTable.Place place : PlaceTable.PLACES) {
            if (PlaceTable.inCity(place, option.mCity)
                    && (place.name.contains(option.mKeyword) || place.address.contains(option.mKeyword))) {
                PoiInfo info = new PoiInfo();
                info.name = place.name;
                info.city = place.city;
                info.address = place.address;
                info.location = place.location;
                found.add(info);
            }
        }
        int from = option.mPageNum * PAGE_CAPACITY;
        final PoiResult result = new PoiResult(from < found.size()
                ? found.subList(from, Math.min(found.size(), from + PAGE_CAPACITY)) : null);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onGetPoiResult(result);
            }
        });
    }
}

/* Stand-in for the Baidu map, location and search SDK, written for this app. */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;

/**
 * Geocoding over the place list. An address naming the city gives the city's centre, otherwise
 * the first place of the city whose name or address holds it (or whose name it holds). Reverse
 * geocoding gives the nearest place. Results reach the listener on the main thread.
 */
public class GeoCoder {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    /**
     * Looks places up in the fixed list at once, where Baidu's geocoder sends the query to its
     * online service.
     */
    public void geocode(GeoCodeOption option) {
        LatLng location = null;
        for (PlaceTable.Place place : PlaceTable.PLACES) {
            if (PlaceTable.inCity(place, option.mCity) && (place.city.contains(option.mAddress)
                    || option.mAddress.contains(place.name) || place.name.contains(option.mAddress)
                    || place.address.contains(option.mAddress))) {
                location = place.location;
                break;
            }
        }
        final GeoCodeResult result = new GeoCodeResult(location);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onGetGeoCodeResult(result);
            }
        });
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(PlaceTable.nearest(option.mLocation));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onGetReverseGeoCodeResult(result);
            }
        });
    }
}

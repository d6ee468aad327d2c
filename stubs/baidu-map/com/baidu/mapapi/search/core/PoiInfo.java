/* Stand-in for the Baidu map, location and search SDK, written for this app. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public enum POITYPE {
        POINT
    }

    public String name;
    public String city;
    public String address;
    public POITYPE type = POITYPE.POINT;
    public LatLng location;
}

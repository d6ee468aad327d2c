/* Stand-in for the Baidu map, location and search SDK, written for this app. */
package com.baidu.mapapi.map;

/** Something added to a map; removing it takes it off the map. */
public abstract class Overlay {

    BaiduMap mMap;

    public void remove() {
        mMap.mOverlays.remove(this);
    }
}

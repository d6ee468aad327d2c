/* Stand-in for the Baidu map, location and search SDK, written for this app. */
package com.baidu.mapapi.map;

/** A marker image; the plain map draws no marker, so it holds nothing. */
public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}

/* Stand-in for the Baidu map, location and search SDK, written for this app. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay create();
}

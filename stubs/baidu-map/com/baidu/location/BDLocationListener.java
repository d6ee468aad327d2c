/* Stand-in for the Baidu map, location and search SDK, written for this app. */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}

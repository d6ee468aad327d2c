/* Stand-in for the Baidu map, location and search SDK, written for this app. */
package com.baidu.location;

public class BDLocation {

    private final double mLatitude;
    private final double mLongitude;
    private final Address mAddress;

    BDLocation(double latitude, double longitude, Address address) {
        mLatitude = latitude;
        mLongitude = longitude;
        mAddress = address;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public Address getAddress() {
        return mAddress;
    }

    public String getCity() {
        return mAddress.city;
    }
}

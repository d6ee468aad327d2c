/* Stand-in for the Baidu map, location and search SDK, written for this app. */
package com.baidu.location;

/** Only the scan span and the address matter: one source, one coordinate type (bd09ll). */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    int mScanSpan;
    boolean mIsNeedAddress;

    public void setLocationMode(LocationMode mode) {
    }

    /**
     * Ignored here, while the SDK converts fixes to this coordinate type.
     */
    public void setCoorType(String coorType) {
    }

    /** Milliseconds between fixes; under 1000 means one fix only. */
    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        mIsNeedAddress = isNeedAddress;
    }

    public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
    }
}

/* Stand-in for the Baidu map, location and search SDK, written for this app. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's position is the system property baidu.location ("lat,lng"). After start() a fix
 * reaches the listeners on the main thread, then one every scan span until stop(); its city is
 * the one of the nearest known place.
 */
public class LocationClient {

    private static final String DEFAULT_LOCATION = "40.817400,111.660500";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    /**
     * The context is ignored here, while the SDK's client uses it to bind its location service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            mHandler.post(mFix);
        }
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mFix);
    }

    public boolean isStarted() {
        return mStarted;
    }

    private final Runnable mFix = new Runnable() {
        @Override
        public void run() {
            String[] position = System.getProperty("baidu.location", DEFAULT_LOCATION).split(",");
            LatLng point = new LatLng(Double.parseDouble(position[0].trim()),
                    Double.parseDouble(position[1].trim()));
            Address address = new Address(mOption.mIsNeedAddress ? PlaceTable.nearest(point).city : null);
            BDLocation location = new BDLocation(point.latitude, point.longitude, address);
            for (BDLocationListener listener : mListeners) {
                listener.onReceiveLocation(location);
            }
            if (mStarted && mOption.mScanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.mScanSpan);
            }
        }
    };
}

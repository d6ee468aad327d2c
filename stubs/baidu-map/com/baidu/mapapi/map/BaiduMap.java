/* Stand-in for the Baidu map, location and search SDK, written for this app. */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the map status (target and zoom) and the overlays. A status change, set or animated, is
 * told to the listener at once as a user's pan would be: start, change, finish.
 */
public class BaiduMap {

    private final MapView mView;
    private LatLng mTarget = new LatLng(0, 0);
    private float mZoom = 12;
    final List<Overlay> mOverlays = new ArrayList<>();
    private OnMapStatusChangeListener mListener;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    BaiduMap(MapView view) {
        mView = view;
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus start = getStatus();
        if (update.target != null) {
            mTarget = update.target;
        }
        if (update.zoom > 0) {
            mZoom = update.zoom;
        }
        if (mListener != null) {
            mListener.onMapStatusChangeStart(start);
            mListener.onMapStatusChange(getStatus());
            mListener.onMapStatusChangeFinish(getStatus());
        }
    }

    /**
     * Applies at once here, unlike the SDK, which animates the change over time.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mListener = listener;
    }

    public Projection getProjection() {
        return new Projection(getStatus());
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        overlay.mMap = this;
        mOverlays.add(overlay);
        return overlay;
    }

    public void clear() {
        mOverlays.clear();
    }

    /** No 3D buildings on a plain map. */
    public void setBuildingsEnabled(boolean enabled) {
    }

    /** No location layer: the app draws its own location marker. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    private MapStatus getStatus() {
        return new MapStatus(mTarget, mZoom, new Point(mView.getWidth() / 2, mView.getHeight() / 2));
    }
}

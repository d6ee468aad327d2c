/*
 * onCreate inflates the map layout, configures the map, builds the route, then starts the mover.
 * That order matters because initRoadData adds overlays through mBaiduMap and moveLooper moves the
 * marker that initRoadData creates. Each segment is walked by stepping latitude in small
 * increments and solving the segment's line equation for longitude, using the slope, intercept and
 * step-size helpers. getAngle turns each segment's direction into the marker's rotation. The
 * volatile isplay flag is shared between play and the mover thread.
 */
package com.nordano.neimenggaosuuser.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.nordano.neimenggaosuuser.R;
import com.nordano.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Animates a marker along a fixed six-point polyline on a worker thread, repeating the route until
 * the screen is destroyed.
 */
public class MapActivity extends BaseActivity2 {
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private String TAG = MapActivity.class.getSimpleName();
    private List<LatLng> latLngs = new ArrayList<>();
    private BitmapDescriptor mBitmap;
    private Marker marker;
    private static final double DISTANCE = 0.0001; // 每次 中心 移动的距离 越小 移动越慢，越来越相 流畅
    private static final int TIME_INTERVAL = 80; // 每次 移动的时间间隔
    private Marker mMoveMarker;
    private Polyline mVirtureRoad; // 虚拟的路线
    private Thread mMoveThread; // 移动图标的线程
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_activity);
        mMapView = (MapView)findViewById(R.id.mapView);
        statrtPosition(); //设置 起始点
        initRoadData();

        moveLooper();
    }

    @Override
    protected void onDestroy() {
        // The interrupt makes the mover's current or next Thread.sleep throw InterruptedException,
        // which returns from run and ends the loop.
        mMoveThread.interrupt();
        super.onDestroy();
    }
    /**
     * 设置 起始定位点
     */
    private void statrtPosition() {

        mBaiduMap = mMapView.getMap();
        mMapView.showScaleControl(false);  // 去掉 比例尺
        mMapView.showZoomControls(false);  // 去掉 缩放按钮
        //普通地图
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15f).build()));

        //显示自己位置
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setBuildingsEnabled(false);

    }

    private void initRoadData() {

        // Six fixed points in route order form five segments; the route is not closed, so after
        // the sixth point the mover jumps back to the first.
        latLngs.add(new LatLng(39.954368,116.478038));
        latLngs.add(new LatLng(39.925150,116.510997));
        latLngs.add(new LatLng(39.892198,116.439449));
        latLngs.add(new LatLng(39.919324,116.379367));
        latLngs.add(new LatLng(39.951704,116.356708));
        latLngs.add(new LatLng(39.970914,116.408206));

        PolylineOptions polylineOptions = new PolylineOptions().points(latLngs)
                .color(Color.rgb(9, 129, 240)).width(18);

        mVirtureRoad = (Polyline)mBaiduMap.addOverlay(polylineOptions);

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.icon(
                BitmapDescriptorFactory.fromResource(R.drawable.btn_dd));
        markerOptions.position(latLngs.get(0));
        mMoveMarker = (Marker)mBaiduMap.addOverlay(markerOptions);
        // The initial rotation faces along the first segment, from point 0 to point 1.
        mMoveMarker.setRotate((float) getAngle(0));

    }


    /**
     * 根据点获取图标转的角度
     */
    private double getAngle(int startIndex) {
        // With no next point there is no segment to face, so the angle is 0; for the six points
        // here that happens at index 5.
        if ((startIndex + 1) >= latLngs.size()) {
            return 0;
        }

        LatLng startPoint = latLngs.get(startIndex);
        LatLng endPoint = latLngs.get(startIndex + 1);
        return getAngle(startPoint, endPoint);
    }


    private double getAngle(LatLng fromPoint, LatLng toPoint) {
        LogUtil.e(TAG, "转的角度  fromPoint" + fromPoint + "toPoint " + toPoint);
        double slope = getSlope(fromPoint, toPoint);
        // A segment with equal longitudes has no finite slope: 0 degrees is returned when heading
        // north, 180 otherwise.
        if (slope == Double.MAX_VALUE) {
            if (toPoint.latitude > fromPoint.latitude) {
                return 0;
            } else {
                return 180;
            }
        }
        float deltAngle = 0;
        // atan only spans -90 to 90 degrees, so 180 is added when the product is negative, that is
        // when longitude decreases along a sloped segment. Example: point 0 to point 1 has a
        // latitude change of -0.029218 and a longitude change of 0.032959, giving a slope of about
        // -0.8865. The signs match, so there is no extra 180; atan gives about -41.6 and the
        // result is about -131.6.
        if ((toPoint.latitude - fromPoint.latitude) * slope < 0) {
            deltAngle = 180;
        }
        double radio = Math.atan(slope);
        return 180 * (radio / Math.PI) + deltAngle - 90;
    }

    /**
     * 根据点 和 斜率 算取截距
     */
    private double getInterception(double slope, LatLng point) {
        LogUtil.e(TAG, "算取截距  slope" + slope + "point " + point);

        // Gives the intercept b of the line latitude = slope × longitude + b through the point;
        // the mover inverts it as longitude = (latitude − b) / slope.
        return point.latitude - slope * point.longitude;
    }

    /**
     * 算取斜率
     */
    private double getSlope(LatLng fromPoint, LatLng toPoint) {

        LogUtil.e(TAG, "算斜率  fromPoint" + fromPoint + "toPoint " + toPoint);
        // Equal longitudes would divide by zero, so Double.MAX_VALUE marks a north-south segment;
        // callers compare against it.
        if (toPoint.longitude == fromPoint.longitude) {
            return Double.MAX_VALUE;
        }
        return ((toPoint.latitude - fromPoint.latitude) / (toPoint.longitude - fromPoint.longitude));

    }

    /**
     * 根据 固定 斜率 和移动固定的距离 获得 x和y 方向的 移动距离
     */

    private double getYMoveDistance(double slope) {

        LogUtil.e("slope", "slope   " + slope);
        if (slope == Double.MAX_VALUE) {
            // On a north-south segment the whole step is latitude.
            return DISTANCE;
        }
        // The latitude part of a DISTANCE step along slope k:
        // |d·k/√(1+k²)|. For k = 1: 0.0001 / √2 ≈ 0.0000707.
        return Math.abs((DISTANCE * slope) / Math.sqrt(1 + slope * slope));

    }
    /**
     * 循环进行移动逻辑
     */
    public void moveLooper() {

        // The one mover thread repeats the route until onDestroy interrupts it; while isplay is
        // false it holds the marker after its current step.
        mMoveThread = new Thread() {

            @Override
            public void run() {
                LogUtil.e(TAG, "启动");
                while (true) {
                    // Stops one short of the last point because each pass uses points i and i+1;
                    // the outer while then restarts at point 0.
                    for (int i = 0; i < latLngs.size() - 1; i++) {
                        LogUtil.e(TAG, "i  "+ i);
                        final LatLng startPoint = latLngs.get(i);
                        final LatLng endPoint = latLngs.get(i + 1);

                        //设置指向文件
                        mMoveMarker.setPosition(startPoint);

                        mMoveMarker.setRotate((float) getAngle(startPoint, endPoint));
                        double slope = getSlope(startPoint, endPoint);
                        // 是不是正向的标示
                        boolean isSouthward = false;
                        // The direction sets the sign of the step: a southward walk subtracts a
                        // positive step from latitude, any other walk subtracts a negative one.
                        if (startPoint.latitude > endPoint.latitude) {
                            isSouthward = true;
                        } else {
                            isSouthward = false;
                        }
                        // The intercept and signed step are fixed per segment. The loop below runs
                        // j from the start latitude until it passes the end latitude, and the XOR
                        // with isSouthward expresses that test for both directions. Example: for
                        // point 0 to point 1 the step is about 0.0000663, so the 0.029218 drop
                        // takes about 441 steps, roughly 35 seconds at 80 ms each.
                        double interception = getInterception(slope,
                                startPoint);

                        // 固定的距离 在 y上的 距离，
                        double yMoveDistance = isSouthward ? getYMoveDistance(
                                slope) : -1 * getYMoveDistance(slope);

                        // 移动的纬度
                        for (double j = startPoint.latitude; !((j > endPoint.latitude)^isSouthward);
                             j = j-yMoveDistance
                                ) {
                            LogUtil.e(TAG, "第二个for");
                            LatLng moveLatLng = null;
                            // 斜率存在时 按直线方程求经度
                            if (slope != Double.MAX_VALUE) {
                                // Longitude is read off the segment's line at latitude j.
                                moveLatLng = new LatLng(j,
                                        (j - interception) / slope);
                            } else {
                                moveLatLng = new LatLng(j, startPoint.longitude);
                            }

                            // 指定图标的位置
                            mMoveMarker.setPosition(moveLatLng);
                            try {
                                // This sleep sets the animation speed; while paused, the inner
                                // loop checks isplay again every TIME_INTERVAL.
                                Thread.sleep(TIME_INTERVAL);
                                // 暂停时 停在当前位置，继续后接着走
                                while (!isplay) {
                                    Thread.sleep(TIME_INTERVAL);
                                }
                            } catch (InterruptedException e) {
                                return; // 界面销毁 停止移动
                            }

                        }
                    }

                }

            }

        };
        mMoveThread.start();

    }


    /**
     * volatile, so a change made by play on another thread is seen by the mover's polling loop.
     */
    private volatile boolean isplay = true;
    /**
     * The first call pauses the marker at its next step. The next call sets isplay again and the
     * same worker thread goes on from there.
     */
    public void play(View view) {

        if (isplay) {
            isplay = false;
        } else {
            isplay = true;
        }
    }
}

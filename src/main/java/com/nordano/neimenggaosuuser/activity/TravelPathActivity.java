/*
 * Draws the route of one order on a Baidu map. onCreate reads the order number from the intent,
 * sets up the map at zoom level 15 and requests the route points. On status 0, bindData turns each
 * point's [longitude, latitude] pair into a LatLng in latlngList, draws a polyline when there are
 * at least two points, centres the map on the first point and adds end and start markers. A
 * non-zero status or an empty point list shows a dialog whose only button closes the activity.
 * mCall keeps the pending request so onDestroy can cancel it before the map view is destroyed.
 */
package com.nordano.neimenggaosuuser.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.collector.MyApplication;
import com.nordano.utils.AlertDialogBase;
import com.nordano.utils.LogUtil;
import com.nordano.utils.NetUtils;
import com.nordano.utils.NoDoubleClickListener;
import com.nordano.utils.OkHttpUtils;
import com.nordano.utils.SPUtils;
import com.nordano.utils.TitleUtil;
import com.nordano.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 出行轨迹
 */
public class TravelPathActivity extends BaseActivity2 {
    /**
     * mContext and mActivity are this same activity, referenced from the anonymous callbacks and
     * dialogs.
     */
    private Context mContext = this;
    private AppCompatActivity mActivity = this;

    /**
     * If the orderno extra is absent this is null, and string concatenation then sends the text
     * null as the order number.
     */
    private String orderno;

    private Intent mIntent = new Intent();

    private MapView mMapView;
    /**
     * Set in statrtposition, which must run before any response arrives, because bindData and
     * setMapCenter use it.
     */
    private BaiduMap mBaiduMap;
    /**
     * Reused for both marker icons in setStartoption.
     */
    private BitmapDescriptor mBitmapDescriptor;
    private MapStatusUpdate mMapStatusUpdate;
    private OverlayOptions mOverlayOptions;
    /**
     * bindData appends to this list without clearing it, and only one request is made per
     * onCreate.
     */
    private ArrayList<LatLng> latlngList = new ArrayList<LatLng>();
    /**
     * Kept so onDestroy can cancel a request that is still running.
     */
    private Call mCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_path_activity);
        initView();
        bind();
        setListener();
        // The map is initialised before the request, so mBaiduMap is set by the time the callback
        // draws on it.
        statrtposition();
        getgpsListtrack();
    }

    private void initView() {
        mMapView = (MapView) findViewById(R.id.trave_path_mapView);
    }

    private void bind() {
        new TitleUtil(mActivity, getString(R.string.xcgj));
        // Read here so that orderno is set before getgpsListtrack builds the URL.
        orderno = getIntent().getStringExtra("orderno");
    }

    private void setListener() {

    }

    /**
     * 地图初始化
     */
    private void statrtposition() {
        mBaiduMap = mMapView.getMap();
        mMapView.showScaleControl(false);//隐藏比例尺
        mMapView.showZoomControls(false); //隐藏缩放控件
        // Only the zoom level is set here. The centre moves once route data arrives.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15).build()));//设置地图初始缩放级别
    }

    /**
     * 获取用户出行轨迹
     */
    private void getgpsListtrack() {
        // When offline, a centred toast is shown and the activity stays open on a blank map.
        if (!NetUtils.checkNetworkInfo(mContext)) {
            ToastUtil.showShortByPosition(mContext, R.string.checkNet, Gravity.CENTER);
        } else {
            StringBuilder sb = new StringBuilder(50);
            sb.append("http://203.0.113.10:8488/passenger-api/Passenger/GetOrbit");
            sb.append("?usertoken=" + SPUtils.get(MyApplication.getInstance(), "useToken", ""));
            sb.append("&orderno=" + orderno);
            final String url = sb.toString();

            // The returned call is stored for cancellation in onDestroy.
            mCall = OkHttpUtils.enqueue(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read on OkHttp's worker thread, and only the string is posted to
                    // the UI thread.
                    final String jsonResult = response.body().string();
                    TravelPathActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                LogUtil.e("轨迹数据", jsonResult);
                                // The body is parsed here only to read status. bindData parses the
                                // same string again.
                                JSONObject json = new JSONObject(jsonResult);
                                // getInt throws if status is missing. The broad catch below
                                // swallows that, so no dialog is shown and the map stays blank.
                                int status = json.getInt("status");
                                if (status == 0) {
                                    bindData(jsonResult);
                                } else {
                                    // The only way out offered is the right button, which
                                    // dismisses the dialog and finishes the activity.
                                    final AlertDialogBase ad = new AlertDialogBase(mContext, false);
                                    ad.setCancleAble(false);
                                    ad.setTitle(R.string.ts);
                                    ad.setMessage("无法获取轨迹");
                                    ad.setTextVisible(false, R.color.color_333333, true, R.color.color_007AFF);
                                    ad.setRightBtn(R.string.zdl2, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ad.dismiss();
                                            finish();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        }
    }

    private void bindData(String result) {
        try {
            JSONObject json = new JSONObject(result);
            JSONArray pointlist = json.getJSONArray("points");
            // An empty points array leads to the dialog branch. A missing points key throws
            // instead and lands in the catch, with no dialog.
            if (pointlist.toString() != null && pointlist.length() > 0) {
                for (int i = 0; i < pointlist.length(); i++) {
                    JSONObject ob = pointlist.getJSONObject(i);
                    // Points whose location is null or absent are skipped without affecting the
                    // others.
                    if (!ob.isNull("location")) {
                        JSONArray latlntArray = ob.getJSONArray("location");
                        if (latlntArray.length() > 0) {
                            // location 为 [经度, 纬度]
                            latlngList.add(new LatLng((double)latlntArray.get(1), (double)latlntArray.get(0)));
                        }
                    }
                }
                // A polyline needs at least two points. A route with a single point gets only the
                // markers.
                if (latlngList.size() > 1) {
                    //定义连线信息
                    PolylineOptions polylineOptions = new PolylineOptions()
                            .points(latlngList)
                            .color(Color.rgb(9, 129, 240))
                            .width(18);
                    //将连线添加到地图
                    mBaiduMap.addOverlay(polylineOptions);
                }
                // If every point lacked a location, latlngList is empty and get(0) throws into the
                // outer catch, so nothing is drawn and no dialog is shown.
                setMapCenter(latlngList.get(0));
                // With a single point, the start and end markers sit at the same position.
                setStartoption();
            } else {
                final AlertDialogBase ad = new AlertDialogBase(mContext, false);
                ad.setCancleAble(false);
                ad.setTitle(R.string.ts);
                ad.setMessage("无法获取轨迹");
                ad.setTextVisible(false, R.color.color_333333, true, R.color.color_007AFF);
                ad.setRightBtn(R.string.zdl2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ad.dismiss();
                        finish();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置地图中心点
     *
     * @param cenpt:中心位置
     */
    private void setMapCenter(LatLng cenpt) {
        //定义地图状态
        mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(cenpt);
        //改变地图状态
        mBaiduMap.animateMapStatus(mMapStatusUpdate);
    }

    private void setStartoption() {
        //构建Marker图标
        mBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_xiache64);
        //构建MarkerOption，用于在地图上添加Marker
        mOverlayOptions = new MarkerOptions()
                .position(latlngList.get(latlngList.size() - 1))//设置marker的位置
                .title("终点")
                .icon(mBitmapDescriptor);
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(mOverlayOptions);
        //构建Marker图标
        mBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_shangche64);
        //构建MarkerOption，用于在地图上添加Marker
        mOverlayOptions = new MarkerOptions()
                .position(latlngList.get(0))//设置marker的位置
                .title("起点")
                .icon(mBitmapDescriptor);
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(mOverlayOptions);
    }

    private View.OnClickListener mOnClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.topTitle_leftRl:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a request still in flight. A cancelled call reports through onFailure,
        // which is empty here, so bindData is not reached for it.
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
        // Forwards the destroy lifecycle event to the MapView after the request has been
        // cancelled.
        mMapView.onDestroy();
    }


}

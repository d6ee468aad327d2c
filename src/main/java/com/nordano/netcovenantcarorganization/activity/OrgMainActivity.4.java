package com.nordano.netcovenantcarorganization.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.activity.BaseActivity2;
import com.nordano.neimenggaosuuser.activity.LaunchActivity;
import com.nordano.neimenggaosuuser.activity.LoginActivity;
import com.nordano.neimenggaosuuser.activity.PassengerState;
import com.nordano.neimenggaosuuser.bean.AirPortBean;
import com.nordano.neimenggaosuuser.bean.CompanyBean;
import com.nordano.neimenggaosuuser.bean.OrganizationInfo;
import com.nordano.utils.AlertDialogBase;
import com.nordano.utils.AlertDialogLoading;
import com.nordano.utils.AlertDialogOpenGPS;
import com.nordano.utils.AppManager;
import com.nordano.utils.LogUtil;
import com.nordano.utils.SPUtils;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;

import okhttp3.Call;

public class OrgMainActivity extends BaseActivity2 {
    // 定位相关
    private LocationClient mLocationClient = null;
    private String TAG = OrgMainActivity.class.getSimpleName();
    private boolean isLocation = true;
    private String mCurrentLocation = "";
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private TextView mCurrenAddressInfo;
    private TextView mCurrentCompany;
    private List<String> mNotifyCityList = new ArrayList<>();
    private String mSaveCompanyId = "";
    private String mSaveCompany = "";
    private String mSaveCurrentCity = "";
    private boolean isMapChange = false;
    private boolean hasLocationSuccess = true;
    private AlertDialogBase locationAlertDialog = null;
    private AppCompatActivity mActivity;
    private Context mContext;
    private AlertDialog mNotifyDialog;

    // 网络请求
    private Call mCall = null;
    private Call mGetCityCall = null;
    private Call mGetServiceCall = null;
    private Call mGetUnpayCall = null;
    private Call mGetAirPortCall = null;
    private Call mGetUnpayOders = null;
    private Call mGetCarModelCall = null;
    private Call mGetPriceCall = null;
    private Call mAddOrderCall = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orgmainactivity);
        // 设置该Activity背景透明
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        mActivity = this;
        mContext = this;
        initJpush();
        initCompanyData();
        initView();
        initDialog();
        setListener();
        getCityData2();
        getServiceOder();
        getUnpayOders2();
        startWritePermission();
    }

    /**
     * The saved company choice is copied into the stored organization info, so both preference
     * records agree on city, company id and name before the screen loads.
     */
    private void initCompanyData() {
        // 将保存的企业信息同步到机构信息
        CompanyBean companyBean = SPUtils.getCompanyBean(mActivity);
        OrganizationInfo personalInfo = SPUtils.getOrganizationInfo(mActivity);
        personalInfo.setCurrentCity(companyBean.getCurrentCity());
        personalInfo.setCompanyId(companyBean.getCompanyId());
        personalInfo.setCompanyName(companyBean.getCompanyName());
        String json = new Gson().toJson(personalInfo);
        SPUtils.saveOrganizationInfo(mActivity, json);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 开启定位
        if (mLocationClient != null) {
            if (!mLocationClient.isStarted()) {
                LogUtil.e("定位", "定位没有开启");
                mLocationClient.start();
            } else {
                LogUtil.e("定位", "定位开启");
            }
        }
        LogUtil.e(TAG, "onStart");
        getNearDriversTimer();
        // 提示打开GPS
        new AlertDialogOpenGPS(mContext);
    }

    @Override
    protected void onResume() {
        // The map view is resumed before super.onResume() and paused before super.onPause(), so
        // the map's rendering follows the activity lifecycle on both sides.
        mMapView.onResume();
        super.onResume();
        getMessages();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
        LogUtil.e(TAG, "-----------------onPause() -------------------");
        // Once this screen has reached onPause, the launch and login screens held in static fields
        // are finished so Back cannot return to them. Both fields are null-checked because either
        // may never have been opened.
        if (LaunchActivity.mActivityStatic != null) {
            LaunchActivity.mActivityStatic.finish();
        }
        if (LoginActivity.mLoginActivity != null) {
            LoginActivity.mLoginActivity.finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.e(TAG, "onStop");
        // 暂停定位
        if (mLocationClient != null) {
            // Location updates stop on every onStop and restart in onStart only if the client is
            // not already started, so there are never two start calls.
            mLocationClient.stop();
            LogUtil.e(TAG, "停止订单");
        }
        // 销毁定时器
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            LogUtil.e(TAG, "销毁定时器");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationAlertDialog != null && locationAlertDialog.getIsShow()) {
            locationAlertDialog.dismiss();
        }
        // 取消网络请求
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }

        if (mGetAirPortCall != null) {
            mGetAirPortCall.cancel();
            mGetAirPortCall = null;
        }

        if (mGetUnpayOders != null) {
            mGetUnpayOders.cancel();
            mGetUnpayOders = null;
        }

        if (mGetCarModelCall != null) {
            mGetCarModelCall.cancel();
            mGetCarModelCall = null;
        }
        if (mGetPriceCall != null) {
            mGetPriceCall.cancel();
            mGetPriceCall = null;
        }
        if (mAddOrderCall != null) {
            mAddOrderCall.cancel();
            mAddOrderCall = null;
        }
        if (mGetCityCall != null) {
            mGetCityCall.cancel();
            mGetCityCall = null;
        }
        if (mGetUnpayCall != null) {
            mGetUnpayCall.cancel();
            mGetUnpayCall = null;
        }
        if (mGetServiceCall != null) {
            mGetServiceCall.cancel();
            mGetServiceCall = null;
        }
        // 停止监听
        if (mLocationClient != null) {
            // The client reference is dropped before my-location is disabled on the map. After
            // this, onStart no longer restarts location.
            mLocationClient = null;
            mBaiduMap.setMyLocationEnabled(false);
        }
        // 释放Dailog
        if (mNotifyDialog.isShowing()) {
            mNotifyDialog.dismiss();
        }
        if (mCompanydialogLoading != null && mCompanydialogLoading.getIsShow()) {
            mCompanydialogLoading.dismiss();
            mCompanydialogLoading = null;
        }
        if (mBusdialogLoading != null && mBusdialogLoading.getIsShow()) {
            mBusdialogLoading.dismiss();
            mBusdialogLoading = null;
        }
        if (mMapdialogLoading != null && mMapdialogLoading.getIsShow()) {
            mMapdialogLoading.dismiss();
            mMapdialogLoading = null;
        }
        // 释放控件
        mMapView.onDestroy();
        // Destroying this screen marks the passenger as logged out, even when the destroy comes
        // from a configuration change.
        PassengerState.getInstance().setLogin(false);
        LogUtil.e("极光推送stop", "onDestroy");
        Set<String> sets = new HashSet<>();
        // 清空别名，成功后停止推送
        JPushInterface.setAliasAndTags(getApplicationContext(), "", sets, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                switch (i) {
                    case 0:
                        LogUtil.e("JPush", "orgMainActivity 空别名设置success");
                        JPushInterface.stopPush(getApplicationContext());
                        break;

                    default:
                        break;
                }
            }
        });
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll(); // 清除所有通知
        // 应用退出 关掉所有的activity
        AppManager.getAppManager().finishAllActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results returned with no Intent are ignored entirely, whatever the requestCode or
        // resultCode.
        if (data != null) {
            getValue(requestCode, resultCode, data);
        }
    }

    /**
     * 1.定位到当前地点
     */
    private LatLng latLng;
    private TextView mNotifyCityTv;
    private GeoCoder mGeoCoder = null; // 地点检索
    private RelativeLayout mCuurentAddressPoint; // 当前位置大头针
    private RelativeLayout mCurrenAddressLayout;  // 当前位置选择框
    private LatLng mSaveLocationLatlng;
    private boolean isResumePosition = false; // 第一次进来定位是否复位标志位
    private boolean isSameCity = true;  // 选择的是否是同一个城市标志位
    private GridView mGridView;
    private boolean mHaveServiceCity = false; // 登录进来是否有服务城市标志位
    private OnGetGeoCoderResultListener mGeoCoderResultListener = new OnGetGeoCoderResultListener() {

        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            mCuurentAddressPoint.setVisibility(View.VISIBLE);
            mCurrenAddressLayout.setVisibility(View.VISIBLE);
            // 如果检索位置有误，重新发送地理位置编译获取经纬度
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                mGeoCoder.geocode(new GeoCodeOption().city(mSaveCurrentCity).address(mSaveCurrentCity));
                return;
            }
            LatLng geoLatlng = result.getLocation();
            LogUtil.e("OnGetGeoCoderResultListener地理位置", mCurrentLocation);
            latLng = new LatLng(geoLatlng.latitude, geoLatlng.longitude);
            MapStatusUpdate locationzoouse15 = MapStatusUpdateFactory.newLatLng(latLng);
            mBaiduMap.setMapStatus(locationzoouse15);
            // 定位当前地址 如果没有定位当前位置的经纬度，则记录第一次地理编译后的经纬度
            if (!hasLocationSuccess) {
                mSaveLocationLatlng = new LatLng(geoLatlng.latitude, geoLatlng.longitude);
            }
            // 反响地理编译，返回路名实际地址
            mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        }

        /**
         * 经纬度与当前位置字符串
         *
         * @param result
         */
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // 如果没有服务城市
            if (!mHaveServiceCity) {
                // 反向编译成功
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    mCurrenAddressInfo.setText(result.getAddress());
                }
                mCuurentAddressPoint.setVisibility(View.VISIBLE);
                mCurrenAddressLayout.setVisibility(View.VISIBLE);
            } else {// 如果有服务城市
                mCuurentAddressPoint.setVisibility(View.VISIBLE);
                mCurrenAddressLayout.setVisibility(View.VISIBLE);
                // 反向编译成功
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    LogUtil.e("地理位置", result.getAddress());
                    String mLocationCity = result.getAddressDetail().city;
                    LogUtil.e("地理位置city", mLocationCity);
                    LogUtil.e("地理位置mSaveCurrentCity", mSaveCurrentCity);
                    // The city checks run only after a map move has set isMapChange, and the flag
                    // is cleared afterwards, so each move is handled exactly once.
                    if (isMapChange) {
                        if (!TextUtils.isEmpty(mSaveCurrentCity)) {
                            // The city match uses contains(), so a saved city name that is a
                            // substring of the geocoded name, such as the name without its suffix,
                            // still counts as the same city.
                            if (!mLocationCity.contains(mSaveCurrentCity)) {
                                mSaveCurrentCity = mLocationCity;
                                isSameCity = false;
                                // 判断切换的城市是否在服务城市范围之内
                                if (mNotifyCityList.contains(mLocationCity)) {
                                    LogUtil.e(TAG, "onGetReverseGeoCodeResult打开对话框");
                                    mGridView.setVisibility(View.GONE);
                                    mNotifyCityTv.setText(mSaveCurrentCity);
                                    mCurrentCompany.setText(mSaveCurrentCity + "·" + mSaveCompany);
                                    getBusiness(mSaveCurrentCity);
                                } else {
                                    LogUtil.e(TAG, "onGetReverseGeoCodeResult如果城市不在提供服务城市范围");
                                    mCurrentCompany.setText(mSaveCurrentCity + "·" + mSaveCompany);
                                    getBusiness(mSaveCurrentCity);
                                }
                            } else {
                                mSaveCurrentCity = mLocationCity;
                                if (mNotifyCityList.contains(mLocationCity)) {
                                    isSameCity = true;
                                } else {
                                    isSameCity = false;
                                }
                                LogUtil.e(TAG, "onGetReverseGeoCodeResult相同城市");
                                // In the same city, businesses are reloaded only while isLocation
                                // is set, which avoids a reload on every pan inside one city.
                                if (isLocation) {
                                    getBusiness(mSaveCurrentCity);
                                }
                            }
                        } else {
                            mSaveCurrentCity = mLocationCity;
                            mCurrentCompany.setText(mSaveCurrentCity + "·" + mSaveCompany);
                            getBusiness(mSaveCurrentCity);
                        }
                        isMapChange = false;
                    }

                    // On a reset to the user's own position, the city is adopted and written to
                    // both the company and organization preference records. The flag is then
                    // cleared so the write happens only once per reset.
                    if (isResumePosition) {
                        LogUtil.e("复位", "复位");
                        if (!mSaveCurrentCity.equals(mLocationCity)) {
                            LogUtil.e("复位", "不同城市复位");
                            mSaveCurrentCity = mLocationCity;
                            mCurrentCompany.setText(mSaveCurrentCity + "·" + mSaveCompany);
                            getBusiness(mSaveCurrentCity);
                        } else {
                            mSaveCurrentCity = mLocationCity;
                            mCurrentCompany.setText(mSaveCurrentCity + "·" + mSaveCompany);
                        }

                        CompanyBean companyBean = SPUtils.getCompanyBean(mActivity);
                        companyBean.setCurrentCity(mSaveCurrentCity);
                        companyBean.setCompanyId(mSaveCompanyId);
                        companyBean.setCompanyName(mSaveCompany);
                        String json = new Gson().toJson(companyBean);
                        SPUtils.saveCompanyBean(mActivity, json);

                        OrganizationInfo personalInfo = SPUtils.getOrganizationInfo(mActivity);
                        personalInfo.setCurrentCity(mSaveCurrentCity);
                        String json2 = new Gson().toJson(personalInfo);
                        SPUtils.saveOrganizationInfo(mActivity, json2);

                        isResumePosition = false;
                    }
                    // 获取当前区县和街道
                    ReverseGeoCodeResult.AddressComponent addressComponent = result.getAddressDetail();
                    String mLocationStreet = addressComponent.street;
                    String mLocationDistrict = addressComponent.district;
                    // The shown address is the district followed by the street, for example "朝阳区"
                    // + "建国路" gives "朝阳区建国路".
                    mCurrentLocation = mLocationDistrict + mLocationStreet;
                    mCurrenAddressInfo.setText(mCurrentLocation);
                    LogUtil.e("定位城市当前位置", result.getAddress());
                    LogUtil.e("定位城市当前位置street", mLocationStreet);
                    LogUtil.e("定位城市当前位置district", mLocationDistrict);
                }
            }
        }

    };
    private AlertDialogLoading mMapdialogLoading = null;
    private AlertDialogLoading mBusdialogLoading = null;

    private AlertDialogLoading mCompanydialogLoading = null;
    private ArrayList<String> firstDataList = new ArrayList<>(); // 弹窗企业名称列表
    private ArrayList<String> firstList = new ArrayList<>(); // 弹窗企业Id列表

    /**
     * 极光推送
     */
    private String alias = "";
    private Set<String> sets = new HashSet<>();
    private TagAliasCallback mTagAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int i, String s, Set<String> set) {
            switch (i) {
                case 0:
                    String regId = JPushInterface.getRegistrationID(getApplicationContext());
                    LogUtil.e(TAG, "极光推送注册code=" + i + "getRegistrationID=" + regId);
                    LogUtil.e("jpush", "设置别名成功" + s);
                    LogUtil.e("jpush", "设置set成功" + set.toString());
                    break;

                // Code 6002 means the alias request timed out. Message 1 is posted after 10 × 1000
                // = 10000 ms so the handler retries with the same alias and tags. Each further
                // timeout schedules another retry, with no upper limit.
                case 6002:
                    // 设置超时 延迟10s 再次注册
                    mHandler.sendEmptyMessageDelayed(1, 10 * 1000);
                    break;
            }
        }
    };
    /**
     * This handler is bound to the thread that creates the activity, the main thread, so the retry
     * runs there. A pending retry message is not removed when the activity is destroyed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    LogUtil.e(TAG, "6002情况下载注册别名");
                    JPushInterface.setAliasAndTags(getApplicationContext(), alias, sets,
                            mTagAliasCallback);
                    break;
            }
        }
    };

    private Timer mTimer = null;
    private boolean isTimerStart = false;
    private List<Marker> mDriverCarMarkerList = new ArrayList<>();


    private List<AirPortBean> mAirPortBeanList = new ArrayList<>();

    /**
     * These fields hold paging state: the start offset, a page size of 10, and how many items have
     * been loaded so far.
     */
    private int mIDisplayStart = 0;
    private int mIDisplayLength = 10;
    private int mHasLoadingLength = 0;


}

/*
 * Runs the passenger home screen: a Baidu map centred on the device location, a grid of ride types
 * offered in the current city, and a slide-up panel where an order is built and submitted.
 * Location fixes and finished map drags feed reverse geocoding, which sets mSaveCurrentCity; a
 * city change reloads the ride-type grid through getBusiness, and a 10-second timer redraws the
 * driver cars the server returns for the map centre. Tapping a ride type resets the panel, loads
 * car models and, for airport types, the first airport, then opens the panel when the unpaid-order
 * check finds no order. Picker screens return passenger, addresses, remark and company through
 * onActivityResult, and text watchers re-run the fare estimate and enable submit once every
 * required field and a non-zero price are present. Each request is an OkHttp call whose callback
 * posts its UI work back with runOnUiThread, and the stored Call handles are cancelled in
 * onDestroy.
 */
package com.nordano.neimenggaosuuser.activity;

import MeldaRex.picker.LinkagePicker2;
import MeldaRex.util.DateUtils;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordano.configs.Configs;
import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.adapter.CarModelAdapter;
import com.nordano.neimenggaosuuser.adapter.MainMenuAdapter;
import com.nordano.neimenggaosuuser.bean.AirPortBean;
import com.nordano.neimenggaosuuser.bean.BusinessBean;
import com.nordano.neimenggaosuuser.bean.CarModelBean;
import com.nordano.neimenggaosuuser.bean.EstimatedCostDetailBean;
import com.nordano.neimenggaosuuser.bean.MenuBean;
import com.nordano.neimenggaosuuser.bean.NearDriverBean;
import com.nordano.neimenggaosuuser.bean.PersonalInfo;
import com.nordano.neimenggaosuuser.bean.VersionBean;
import com.nordano.neimenggaosuuser.collector.ActivityCollector;
import com.nordano.neimenggaosuuser.collector.MyApplication;
import com.nordano.netcovenantcarorganization.adapter.OrgCarModelAdapter;
import com.nordano.netcovenantcarorganization.bean.LeasingCompanyBean;
import com.nordano.utils.AlertDialogBase;
import com.nordano.utils.AlertDialogLoading;
import com.nordano.utils.AlertDialogOpenGPS;
import com.nordano.utils.AlertDialogUpdate;
import com.nordano.utils.AppManager;
import com.nordano.utils.AppUtils;
import com.nordano.utils.CalendarUtil;
import com.nordano.utils.CloseKeyBoard;
import com.nordano.utils.CurrentDot;
import com.nordano.utils.LogUtil;
import com.nordano.utils.NetUtils;
import com.nordano.utils.NoDoubleClickListener;
import com.nordano.utils.NoDoubleItemListener;
import com.nordano.utils.OkHttpUtils;
import com.nordano.utils.OnRecyclerItemClickListener;
import com.nordano.utils.RelLoginDialogUtil;
import com.nordano.utils.SPUtils;
import com.nordano.utils.ToastUtil;
import com.nordano.utils.UpdateManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */

public class MainActivity extends BaseActivity2 {

    /**
     * Base for every server endpoint used here; each request appends a path such as
     * Passenger/AddOder and, for GET calls, a query string that starts with the stored useToken.
     */
    private static final String PORT_IP = "http://203.0.113.10:8488/passenger-api/";

    private String TAG = MainActivity.class.getSimpleName();
    /**
     * Both mActivity and mContext hold this activity; they are set in onCreate before any helper
     * runs, because dialogs, toasts and SPUtils calls all go through them.
     */
    private AppCompatActivity mActivity;
    private Context mContext;

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private TextView mTitleNameTV;//标题
    private TextView mMenuTV;//菜单
    private RelativeLayout mMenuRL;
    private RelativeLayout mMessageRL;//消息
    private TextView mCircleView;

    /**
     * Time of the last back press that showed the exit hint; onKeyDown exits when a second press
     * comes within 2000 ms of it. It starts at 0, so the first press always shows the hint.
     */
    private long exitTime = 0;

    /**
     * The order panel. It is made visible only in getUnpayOders, when the server reports no unpaid
     * order, and hidden by the back key, by taps on mMeng or the order type row, and after a
     * successful submit; whenever it shows, mTopLayout and mTopTitleLayout are hidden, and
     * whenever it hides they come back.
     */
    private RelativeLayout mView;//包括订单类型，乘车人，上车时间，航班号，出发地，目的地，预估价格，提交按钮
    private ImageView mMeng;//空白处
    private RelativeLayout mTopTitleLayout;
    private RelativeLayout mOrderModelLayout;//订单类型布局
    private TextView mOrderModel;//订单类型
    private ViewPager mViewPager;//车型选择
    private LinearLayout mDots;//车型选择小圆点
    private LinearLayout mTopLayout;
    private TextView mNoCarTv;

    private FrameLayout mMenuLayout;
    private GridView mGridView;

    /**
     * Grid entries rebuilt by initData from mBusinessBeanList; the grid click listener indexes
     * this list by the tapped position to read the name and the order type.
     */
    private List<MenuBean> menus = new ArrayList<>();

    /**
     * Created once by locationPosition after the permission is available; onStart restarts it,
     * onStop stops it and onDestroy drops the reference, so each use checks for null first.
     */
    private LocationClient mLocationClient = null;
    /**
     * True until a fix has centred the map and started a reverse geocode; onReceiveLocation sets
     * it back to true when a fix carries no city, so the next fix centres and geocodes again.
     */
    private boolean isLocation = true;
    /**
     * District plus street from the latest successful reverse geocode; it is the pickup text for
     * order types 1 and 3 and the text of the address card.
     */
    private String mCurrentLocation = "";
    /**
     * While true, each location fix may replace mSaveCurrentCity. A successful reverse geocode
     * with a city already saved, or a tap on mFuweiBtn, sets it to false, and nothing here sets it
     * back, so from then on the order city follows the map centre rather than GPS fixes.
     */
    private boolean isSameCity = true;

    private GeoCoder mGeoCoder = null;
    private PoiSearch mPoiSearch = null;
    /**
     * Map centre coordinate: set from the first fix, from each finished drag and from mFuweiBtn.
     * It is the reverse-geocode target, the pickup coordinate for order types 1 and 3, and the
     * position sent with the nearby-driver query.
     */
    private LatLng latLng;

    private RelativeLayout mNoPermissonLayout;
    private TextView mNoPermissonTv;

    /**
     * One inflated RecyclerView page per group of four car models, handed to the ViewPager by
     * initCarModel.
     */
    private List<View> mViewList = new ArrayList<>();

    /**
     * Car models for the pickup city, replaced by each successful getCarMoudels reply; page p
     * shows indices 4p to 4p+3, so a tap maps back to an index with pageNumber * 4 + position.
     */
    private List<CarModelBean> carModelList = new ArrayList<>();
    private List<CarModelBean> carModelListFirst = new ArrayList<>();
    private List<CarModelBean> carModelListSecond = new ArrayList<>();

    private OrgCarModelAdapter adapter1;
    private OrgCarModelAdapter adapter2;

    /**
     * Draws the page dots under the car-model pager and moves the highlight to the page reported
     * by onPageSelected.
     */
    private CurrentDot mCurrentDot = new CurrentDot();

    //订单明细
    private RelativeLayout mPassengerLayout;
    private RelativeLayout mOrderTimeLayout;
    private RelativeLayout mFromAddressLayout;
    private RelativeLayout mToAddressLayout;
    private RelativeLayout mPriceLayout;
    private RelativeLayout mFilghtNumberLayout;
    private TextView mFilghtNumberError;

    private TextView mPassengerName;
    private TextView mOrderTime;
    private TextView mFromAddress;
    private TextView mToAddress;
    private TextView mPrice;
    private TextView mCommit;

    private EditText mFilghtNumberEdit;
    private TextView mRemark;
    private LinearLayout mGetPriceLoadingLayout;//获取价格时的loading效果
    private TextView mNoGetPriceText;

    /**
     * Fare breakdown from the last successful estimate, passed whole to EstimatedCostActivity when
     * the price row is tapped; cleared when a new ride type is chosen.
     */
    private ArrayList<EstimatedCostDetailBean> mEstimatedCostDetailBeanList = new ArrayList<>();

    /**
     * Ride types returned by getBusiness for the current city and company; each Gson parse
     * replaces the list object, and initData turns it into menus.
     */
    private List<BusinessBean> mBusinessBeanList = new ArrayList<>();

    /**
     * Passenger name and phone sent with the order; set from the stored profile when a ride type
     * is tapped and from ChoosePersonActivity under request code 1. textCheck needs the phone to
     * be non-empty.
     */
    private String mSavePassengerName = "";
    private String mSavePassengerPhone = "";
    /**
     * Use time sent with the order and checked by CalendarUtil.GetTimeDiff: either
     * CalendarUtil.GetNowTime() for the now option, or a picker date string followed by HH:mm:00.
     */
    private String mSaveOrderTime = "";
    private String mSaveRemark = "";
    /**
     * Name and id of the chosen car model. initCarModel preselects the first model, a tap changes
     * it and an empty model list clears both; the id is sent as cartype for estimates and as
     * selectedmodel for orders, and the address watcher and initCarModel skip the estimate while
     * it is empty.
     */
    private String mSelectedmodel = "";
    private String mSelectedmodelID = "";
    /**
     * Chosen service company id, set from ServiceCompanyActivity under request code 91. GET
     * requests append it as companyid even when empty, while addOrder adds companyid only when it
     * is not empty.
     */
    private String mSaveServiceCompanyID = "";

    /**
     * Last estimated fare. getEstimatedCost zeroes it before each request and sets it from
     * costinfo.cost on success; textCheck keeps submit disabled while it is 0.
     */
    private double mCostPrice = 0.00;
    /**
     * Order type of the tapped ride: 1, 2 or 3, copied from the BusinessBean type. Type 2 shows
     * the flight number field and fills the pickup with an airport, type 3 fills the drop-off with
     * one, and the type also picks which address screen and request code a tap opens.
     */
    private int mCheckedOrderType;

    /**
     * Handle shared by getBusiness, getMessages, getNearDrivers and checkVersion; each assignment
     * replaces the previous handle, and onDestroy cancels whichever one is stored last.
     */
    private Call mCall = null;
    /**
     * Unpaid-order check started from onCreate; it shows a dialog for an unpaid order but never
     * touches the order panel.
     */
    private Call mGetUnpayCall = null;
    private Call mGetServiceCall = null;
    private Call mGetAirPortCall = null;
    /**
     * Unpaid-order check started after a ride type is tapped; its reply decides whether the order
     * panel slides up.
     */
    private Call mGetUnpayOders = null;
    private Call mGetCarModelCall = null;
    private Call mGetPriceCall = null;
    private Call mAddOrderCall = null;

    private AlertDialogBase locationAlertDialog = null;
    /**
     * Loading dialog reused by several steps: created in onCreate and dismissed by the first
     * accepted location fix, and created again by getUnpayOders and addOrder. Each path that
     * dismisses it also sets it to null, which is why checks test both null and getIsShow.
     */
    private AlertDialogLoading mMapdialogLoading = null;

    /**
     * Push, views and listeners are set up before any request, since the callbacks write into
     * those views. Then the startup unpaid-order and in-service-order checks start, the map
     * loading dialog waits for the first fix, location and storage permissions are requested, and
     * the stored service company is cleared.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        mActivity = this;
        mContext = this;

        //初始化极光推送
        initJpush();

        initView();
        setListener();

        // Two independent startup checks; each may open its own dialog, one for an unpaid order
        // and one for an order already in service.
        getUnpayOders2();
        getServiceOder();

        // Shown until the location listener accepts its first fix and dismisses it.
        mMapdialogLoading = new AlertDialogLoading(mActivity);

        // Location first: locationPosition runs at once when the permission is already held,
        // otherwise from onRequestPermissionsResult with code 1. The storage request uses code 2
        // and leads to checkVersion.
        startLocationPermission();
        startWritePermission();

        //初始化选择的服务公司是 全部
        initServiceCompany();
    }

    /**
     * Runs on each return to the foreground: reloads ride types when a city is known, restarts
     * location updates that onStop stopped, and recreates the driver timer that onStop cancelled
     * and nulled.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!TextUtils.isEmpty(mSaveCurrentCity)) {
            getBusiness(mSaveCurrentCity);
        }
        if (mLocationClient != null) {
            if (!mLocationClient.isStarted()) {
                LogUtil.e("定位", "定位没有开启");
                mLocationClient.start();
            } else {
                LogUtil.e("定位", "定位开启");
            }
        }

        getNearDriversTimer();

        // The instance is built for its constructor's effect and not kept.
        new AlertDialogOpenGPS(mContext);
    }

    /**
     * Besides pausing the map view, finishes the activities held in LaunchActivity.mActivityStatic
     * and LoginActivity.mLoginActivity whenever this screen pauses.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        LogUtil.e(TAG, "-----------------onPause() -------------------");

        if (LaunchActivity.mActivityStatic != null) {
            LaunchActivity.mActivityStatic.finish();
        }
        if (LoginActivity.mLoginActivity != null) {
            LoginActivity.mLoginActivity.finish();
        }

    }

    /**
     * Stops location updates and the driver timer while hidden. mTimer is nulled because
     * getNearDriversTimer creates a timer only when the field is null, and a cancelled
     * java.util.Timer cannot take new tasks.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.e(TAG, "onStop");
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            LogUtil.e(TAG, "销毁定时器");
        }
    }

    /**
     * Refreshes the unread-message dot each time the screen resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        getMessages();
    }

    /**
     * Tears down in order: open dialogs, each stored request handle, location, the map view, the
     * login flag, the push alias, posted notifications, and finally all activities through
     * AppManager.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (locationAlertDialog != null && locationAlertDialog.getIsShow()) {
            locationAlertDialog.dismiss();
        }

        // Each stored request is cancelled; their callbacks post work to this activity with
        // runOnUiThread and write into its views.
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
        if (mGetUnpayCall != null) {
            mGetUnpayCall.cancel();
            mGetUnpayCall = null;
        }
        if (mGetServiceCall != null) {
            mGetServiceCall.cancel();
            mGetServiceCall = null;
        }

        if (mAddOrderCall != null) {
            mAddOrderCall.cancel();
            mAddOrderCall = null;
        }
        // Only the reference is dropped here; updates were stopped in onStop, which runs before
        // onDestroy.
        if (mLocationClient != null) {
            mLocationClient = null;
            mBaiduMap.setMyLocationEnabled(false);
        }
        if (mMapdialogLoading != null && mMapdialogLoading.getIsShow()) {
            mMapdialogLoading.dismiss();
            mMapdialogLoading = null;
        }
        if (mBusdialogLoading != null && mBusdialogLoading.getIsShow()) {
            mBusdialogLoading.dismiss();
            mBusdialogLoading = null;
        }

        mMapView.onDestroy();

        PassengerState.getInstance().setLogin(false);

        //销毁推送
        LogUtil.d("极光推送stop", "onDestroy");
        // Sets an empty alias with an empty tag set; push is stopped only when that call reports
        // code 0, so a failed reset leaves push running.
        Set<String> set = new HashSet<String>();
        JPushInterface.setAliasAndTags(getApplicationContext(), "", set, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                switch (i) {
                    case 0:
                        LogUtil.e("JPush", "MainActivity 空别名设置success");
                        JPushInterface.stopPush(getApplicationContext());
                        break;
                }
            }
        });
        // Removes every notification this app has posted.
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        //退出所有Activity
        AppManager.getAppManager().finishAllActivity();

    }

    /**
     * Results without an Intent are ignored, since getValue reads every value from the Intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            getValue(requestCode, resultCode, data);
        }
    }

    //重置选择的服务企业为全部
    private void initServiceCompany() {
        // Clears the stored company id and name, so the screen starts with no company chosen,
        // matching the empty mSaveServiceCompanyID and the label set in initView.
        PersonalInfo personalInfo = SPUtils.getPersonalInfo(mActivity);
        personalInfo.setServiceCompanyID("");
        personalInfo.setServiceCompanyName("");
        String jsonStr = new Gson().toJson(personalInfo);
        SPUtils.savePersonalInfo(mActivity, jsonStr);
    }

    /**
     * Row that opens ServiceCompanyActivity under request code 91, and its label, which becomes
     * the chosen company's name.
     */
    private RelativeLayout mServiceCompanyLayout;
    private TextView mServiceCompanyTv;

    /**
     * Binds every view by id and sets the map's starting state; it has to run before setListener,
     * which attaches listeners to these fields.
     */
    private void initView() {

        //记录top布局，回退键拦截逻辑
        mTopLayout = (LinearLayout) findViewById(R.id.useMainActivity_topLayout);

        //服务公司
        mServiceCompanyLayout = (RelativeLayout) findViewById(R.id.useMainActivity_componyLayout);
        mServiceCompanyTv = (TextView) findViewById(R.id.useMainActivity_compony);
        mServiceCompanyTv.setText("服务车企·全部");

        //顶部标题栏
        mTopTitleLayout = (RelativeLayout) findViewById(R.id.useMainActivity_topTitle);
        mMenuRL = (RelativeLayout) findViewById(R.id.topTitle_leftRl);
        mMessageRL = (RelativeLayout) findViewById(R.id.topTitle_rightRl);
        mCircleView = (TextView) findViewById(R.id.main_message_new_tv);
        mCircleView.setVisibility(View.GONE);
        mTitleNameTV = (TextView) findViewById(R.id.topTitle_middleTv);
        mTitleNameTV.setText(R.string.app_name);
        mMenuTV = (TextView) findViewById(R.id.topTitle_leftTv);
        mMenuTV.setBackgroundResource(R.drawable.btn_user);

        //地图view
        mMapView = (MapView) findViewById(R.id.useMainActivity_mapView);
        mBaiduMap = mMapView.getMap();
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);

        // Zoom 17 is also the level mFuweiBtn restores.
        MapStatus mapStatus = new MapStatus.Builder().zoom(17).build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        mBaiduMap.setMapStatus(mapStatusUpdate);
        mBaiduMap.setBuildingsEnabled(false);

        // The geocoder gets its listener in setListener; the POI search gets poiListener here.
        mGeoCoder = GeoCoder.newInstance();
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);

        mCurrenAddressLayout = (RelativeLayout) findViewById(R.id.useMainActivity_addressPointInfo);
        mCuurentAddressPoint = (RelativeLayout) findViewById(R.id.useMainActivity_addressPoint);
        // The centre pin and address card stay hidden until the first geocode callback shows them.
        mCuurentAddressPoint.setVisibility(View.GONE);
        mCurrenAddressLayout.setVisibility(View.GONE);
        mCurrenAddressInfo = (TextView) findViewById(R.id.mark_address);

        mFuweiBtn = (ImageView) findViewById(R.id.useMainActivity_fuwei);

        //业务view
        mMenuLayout = (FrameLayout) findViewById(R.id.useMainActivity_menuLayout);
        mGridView = (GridView) findViewById(R.id.useMainActivity_gridView);

        //无权限
        mNoPermissonLayout = (RelativeLayout) findViewById(R.id.useMainActivityNoPerLayout);
        mNoPermissonTv = (TextView) findViewById(R.id.noycpermission_tv);

        //订单明细页面
        mView = (RelativeLayout) findViewById(R.id.useMainActivity_personalOrder);
        mMeng = (ImageView) findViewById(R.id.persional_meng);
        mOrderModelLayout = (RelativeLayout) findViewById(R.id.persional_orderTypeLayout);
        mOrderModel = (TextView) findViewById(R.id.persional_orderType_name);
        mPassengerLayout = (RelativeLayout) findViewById(R.id.persional_passengers_layout);
        mPassengerName = (TextView) findViewById(R.id.persional_passengers_name);
        mOrderTimeLayout = (RelativeLayout) findViewById(R.id.persional_orderTime_layout);
        mOrderTime = (TextView) findViewById(R.id.persional_orderTime_name);
        mFilghtNumberLayout = (RelativeLayout) findViewById(R.id.persional_flightNumber_flightNumberLayout);
        mFilghtNumberEdit = (EditText) findViewById(R.id.persional_flightNumber_name);
        mFilghtNumberError = (TextView) findViewById(R.id.persional_flightNumber_error);

        mFromAddressLayout = (RelativeLayout) findViewById(R.id.persional_fromAddress_layout);
        mFromAddress = (TextView) findViewById(R.id.persional_fromAddress_name);

        mToAddressLayout = (RelativeLayout) findViewById(R.id.persional_toAddress_layout);
        mToAddress = (TextView) findViewById(R.id.persional_toAddress_name);

        mViewPager = (ViewPager) findViewById(R.id.persional_carMoudels_viewPager);
        mDots = (LinearLayout) findViewById(R.id.persional_carMoudels_dotLayout);
        mNoCarTv = (TextView) findViewById(R.id.persional_carMoudels_nodata);

        mPriceLayout = (RelativeLayout) findViewById(R.id.persional_orderPriceLayout);
        //预估价格
        mPrice = (TextView) findViewById(R.id.persional_orderPrice_price);
        mGetPriceLoadingLayout = (LinearLayout) findViewById(R.id.persional_orderPrice_loading);
        mNoGetPriceText = (TextView) findViewById(R.id.yuguloading);

        mRemark = (TextView) findViewById(R.id.persional_remark_beizhu);
        mCommit = (TextView) findViewById(R.id.persional_commit_btn);
    }

    /**
     * Wires clicks, text watchers and map callbacks; mOnClickListener handles every click here by
     * view id.
     */
    private void setListener() {
        mMenuRL.setOnClickListener(mOnClickListener);
        mMessageRL.setOnClickListener(mOnClickListener);
        mGridView.setOnItemClickListener(mOnItemClickListener);
        mServiceCompanyLayout.setOnClickListener(mOnClickListener);
        mMeng.setOnClickListener(mOnClickListener);
        mOrderModelLayout.setOnClickListener(mOnClickListener);
        mPassengerLayout.setOnClickListener(mOnClickListener);
        mOrderTimeLayout.setOnClickListener(mOnClickListener);
        mFromAddressLayout.setOnClickListener(mOnClickListener);
        mToAddressLayout.setOnClickListener(mOnClickListener);
        mPriceLayout.setOnClickListener(mOnClickListener);
        mRemark.setOnClickListener(mOnClickListener);
        mCommit.setOnClickListener(mOnClickListener);

        // mTextWatcher only rechecks the submit button, while mAddressTextWatcher also requests a
        // new estimate, so changing the time or either address re-prices and a passenger or price
        // change does not.
        mPassengerName.addTextChangedListener(mTextWatcher);
        mOrderTime.addTextChangedListener(mAddressTextWatcher);
        mFromAddress.addTextChangedListener(mAddressTextWatcher);
        mToAddress.addTextChangedListener(mAddressTextWatcher);
        // The flight number watcher shows its error hint while the input has fewer than five
        // characters.
        mFilghtNumberEdit.addTextChangedListener(mFlighNumberTextWatcher);
        mPrice.addTextChangedListener(mTextWatcher);

        mFuweiBtn.setOnClickListener(mOnClickListener);

        // A finished drag reverse-geocodes the new centre through mMapStatusChangeListener, and
        // the result arrives in mGeoCoderResultListener.
        mBaiduMap.setOnMapStatusChangeListener(mMapStatusChangeListener);
        mGeoCoder.setOnGetGeoCodeResultListener(mGeoCoderResultListener);
    }

    //开启定位
    private void locationPosition() {
        // Creates the client at most once; a call while it exists does nothing. bd09ll coordinates
        // match the Baidu map, a scan span of 10000 ms asks for a fix about every 10 seconds, and
        // address and POI data are requested so a fix can carry a city name for mLocationListener.
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(getApplicationContext());
            mLocationClient.registerLocationListener(mLocationListener);
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setCoorType("bd09ll");
            option.setScanSpan(10000);
            option.setOpenGps(true);
            option.setIsNeedAddress(true);
            option.setIsNeedLocationPoiList(true);
            mLocationClient.setLocOption(option);
            mLocationClient.start();
        }
    }

    /**
     * Handles each fix: drops it without network or with an unusable coordinate, dismisses the
     * startup loading dialog, enables the driver timer, moves the location marker, centres the map
     * on the first fix, and while isSameCity holds, updates the stored city and reloads ride types
     * when the fix's city differs.
     */
    private BDLocationListener mLocationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            LogUtil.e("定位经纬度", "BDLocationListener=");

            // Without network the fix is dropped entirely, so the marker, the timer flag and the
            // city stay as they were.
            if (!NetUtils.checkNetworkInfo(mActivity)) {
                return;
            }

            double lat = bdLocation.getLatitude();
            double lon = bdLocation.getLongitude();
            LogUtil.e("定位经纬度1", "lat=" + lat + ",lon=" + lon);
            // A latitude of exactly 0 or a longitude equal to Double.MIN_VALUE counts as no fix
            // and is skipped.
            if (lat == 0 || lon == Double.MIN_VALUE) {
                return;
            }

            // Nulled after dismissing, so later fixes skip this block.
            if (mMapdialogLoading != null && mMapdialogLoading.getIsShow()) {
                mMapdialogLoading.dismiss();
                mMapdialogLoading = null;
            }

            // From here on the 10-second timer sends nearby-driver requests; before the first
            // accepted fix its ticks do nothing.
            isTimerStart = true;

            //更新地图及当前城市
            mSaveLocationLatlng = new LatLng(lat, lon);
            // The location marker follows every fix, while the map centre moves only on the first
            // one.
            addMark(mSaveLocationLatlng);

            // May be empty when the fix has no address; the TextUtils.isEmpty checks below treat
            // null and empty alike.
            String city = bdLocation.getAddress().city;
            // Only the first usable fix centres the map and reverse-geocodes it; later fixes leave
            // the view where the user dragged it.
            if (isLocation) {
                latLng = new LatLng(lat, lon);
                setMapCenter(latLng);
                mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
                isLocation = false;
            }

            //如果当前已经定位了位置，点进去也不更新，除非通过滑动地图在进行逆地理编码时，能判断出来当前位置是否跟上次城市定位的一致，不一致，就更新当前订单城市，反之，不更新
            if (isSameCity) {
                // With a saved city, the stored profile and ride types change only when the fix's
                // city does not contain the saved name: a saved "AB" and a fix city "ABC" count as
                // the same city. An empty fix city re-arms isLocation instead.
                if (!TextUtils.isEmpty(mSaveCurrentCity)) {
                    if (TextUtils.isEmpty(city)) {
                        isLocation = true;
                    } else if (!city.contains(mSaveCurrentCity)) {
                        mSaveCurrentCity = city;
                        //下单 城市更新
                        PersonalInfo personalInfo = SPUtils.getPersonalInfo(mActivity);
                        personalInfo.setCurrentCity(mSaveCurrentCity);
                        String jsonStr = new Gson().toJson(personalInfo);
                        SPUtils.savePersonalInfo(mActivity, jsonStr);

                        LogUtil.e("定位城市", mSaveCurrentCity);
                        getBusiness(mSaveCurrentCity);
                    }
                } else {
                    // No saved city yet: the first fix with a city becomes the order city, is
                    // written into the stored profile and loads the ride types.
                    if (TextUtils.isEmpty(city)) {
                        isLocation = true;
                    } else {
                        mSaveCurrentCity = city;

                        //下单 城市更新
                        PersonalInfo personalInfo = SPUtils.getPersonalInfo(mActivity);
                        personalInfo.setCurrentCity(mSaveCurrentCity);
                        String jsonStr = new Gson().toJson(personalInfo);
                        SPUtils.savePersonalInfo(mActivity, jsonStr);

                        LogUtil.e("定位城市", mSaveCurrentCity);
                        getBusiness(mSaveCurrentCity);
                    }
                }
            }
        }
    };

    /**
     * Animated move, unlike the instant setMapStatus used for request code 81 and mFuweiBtn.
     */
    private void setMapCenter(LatLng latLng) {
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
        mBaiduMap.animateMapStatus(mapStatusUpdate);
    }

    /**
     * Keeps a single location marker: earlier markers are removed from the map and from the list
     * before the new one is added.
     */
    private void addMark(LatLng latLng) {
        if (mLocationMarkerList.size() != 0) {
            for (int i = 0; i < mLocationMarkerList.size(); i++) {
                Marker mMarker = mLocationMarkerList.get(i);
                mMarker.remove();
            }
            mLocationMarkerList.clear();
        }

        BitmapDescriptor mBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_dwme);
        OverlayOptions options = new MarkerOptions().position(latLng).icon(mBitmapDescriptor);
        Marker mMarker = (Marker) mBaiduMap.addOverlay(options);
        mLocationMarkerList.add(mMarker);
    }

    /**
     * Below Android 6.0 permissions are granted at install, so location starts at once; on newer
     * versions a missing coarse-location permission is requested with code 1 and location starts
     * from onRequestPermissionsResult.
     */
    private void startLocationPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //不是6.0以上
            locationPosition();
        } else {
            int isLocationEnable = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (isLocationEnable != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            } else {
                //已有定位权限
                locationPosition();
            }
        }
    }

    /**
     * Same pattern for storage with code 2. On older versions, or when the permission is held,
     * checkVersion runs only while Configs.IsShowUpdateDialog is true; after a runtime grant it
     * runs regardless, though checkVersionDeal checks the flag again before showing anything.
     */
    private void startWritePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //不是6.0以上
            if (Configs.IsShowUpdateDialog) {
                checkVersion();
            }
            LogUtil.e(TAG, "检查版本更新 Build.VERSION.SDK_INT<23 ");
        } else {
            int isWriteEnable = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (isWriteEnable != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS}, 2);
            } else {
                //具有此权限可以读写SD卡文件
                LogUtil.e(TAG, "检查版本更新 Build.VERSION.SDK_INT  > 23 ");
                if (Configs.IsShowUpdateDialog) {
                    checkVersion();
                }
            }
        }
    }

    /**
     * Code 1 is location and code 2 storage. Only the first grant result is read, which for code 2
     * is WRITE_EXTERNAL_STORAGE. A denial for which shouldShowRequestPermissionRationale returns
     * false opens a dialog leading to the app settings and returns without calling super; any
     * other denial falls through to super with nothing else done.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogUtil.e("onRequestPermissionsResult", "onRequestPermissionsResult");
        if (requestCode == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //用户同意，开启定位
                LogUtil.e("onRequestPermissionsResult", "PERMISSION_GRANTED");
                // After a runtime grant, location starts only from here.
                locationPosition();
            } else {
                //用户拒绝且不再询问，引导去设置开启
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setMessage("需要定位的权限，不开启将无法正常工作！")
                            .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //跳转到应用设置页面，让用户开启权限
                                    AppUtils.IntentgetAppDetailSettingIntent(mActivity);
                                }
                            }).create();
                    dialog.show();
                    return;
                }
            }
        }

        if (requestCode == 2) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //用户同意，检查版本更新
                LogUtil.e(TAG, "用户同意 使用读写权限 Build.VERSION.SDK_INT  > 23 ");
                checkVersion();
            } else {
                //用户拒绝且不再询问，引导去设置开启
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    LogUtil.e(TAG, "用户不同意  使用读写权限 Build.VERSION.SDK_INT  > 23 ");
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setMessage("需要读写的权限，不开启将无法正常工作！")
                            .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //跳转到应用设置页面，让用户开启权限
                                    AppUtils.IntentgetAppDetailSettingIntent(mActivity);
                                }
                            }).create();
                    dialog.show();
                    return;
                }
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Builds the grid from mBusinessBeanList. Menu names and icons come from two parallel resource
     * arrays, so name i pairs with icon i; each business is matched to its icon by name and keeps
     * its own type. With an empty business list the grid gets an empty adapter.
     */
    private void initData() {
        String[] menuName = getResources().getStringArray(R.array.useMainMenu);
        TypedArray typedArray = getResources().obtainTypedArray(R.array.useMainMenuIcon);
        int imageid = 0;
        Map<String, Integer> images = new HashMap<>();
        images.clear();
        // The loop runs over the icon array and indexes the name array with the same i, so both
        // arrays need the same order and at least as many names as icons.
        for (int i = 0; i < typedArray.length(); i++) {
            imageid = typedArray.getResourceId(i, 0);
            images.put(menuName[i], imageid);
        }
        menus.clear();
        for (int i = 0; i < mBusinessBeanList.size(); i++) {
            BusinessBean bean = mBusinessBeanList.get(i);
            // The business name is the lookup key, so it has to equal one of the useMainMenu
            // strings for an icon id to be found.
            imageid = images.get(bean.getName());
            MenuBean menubean = new MenuBean(bean.getName(), imageid, bean.getType());
            menus.add(menubean);
        }
        MainMenuAdapter adapter = new MainMenuAdapter(this, menus, R.layout.item_menu_use);
        mGridView.setAdapter(adapter);
    }

    /**
     * Applies a returned pick to the form. Only resultCode 1 is handled, which differs from
     * Activity.RESULT_OK (-1). Request codes: 1 passenger; 11, 21 and 31 pickup and 12, 22 and 32
     * drop-off for order types 1, 2 and 3; 4 remark; 81 address from the map card; 91 service
     * company.
     */
    private void getValue(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1) {
            switch (requestCode) {
                case 1://乘车人
                    String name = data.getStringExtra("useVehcName");
                    String phone = data.getStringExtra("useVehcPhone");

                    mSavePassengerName = name;
                    mSavePassengerPhone = phone;
                    mPassengerName.setText(name + "  " + phone);
                    break;
                case 11://出发地

                    String cityName = data.getStringExtra("cityName");
                    // Car models are fetched per city, so they reload only when the pickup city
                    // changes; the new city is stored after the comparison.
                    if (!mSaveUpCity.equals(cityName)) {
                        getCarMoudels(cityName);
                    }

                    mSaveUpCity = data.getStringExtra("cityName");
                    String address1 = data.getStringExtra("addressInfo");
                    double latitude1 = data.getDoubleExtra("latitude", 0);
                    double longitude1 = data.getDoubleExtra("longitude", 0);
                    // Pickup coordinates; a missing extra gives 0, 0.
                    mSaveAddressUpLatLng = new LatLng(latitude1, longitude1);
                    mFromAddress.setText(address1);
                    break;
                case 12://目的地
                    // Drop-off changes only the city, coordinates and text; setting mToAddress
                    // fires mAddressTextWatcher, which re-prices once time, both addresses and a
                    // model are set.
                    mSaveDownCity = data.getStringExtra("cityName");
                    String address2 = data.getStringExtra("addressInfo");
                    double latitude2 = data.getDoubleExtra("latitude", 0);
                    double longitude2 = data.getDoubleExtra("longitude", 0);
                    mSaveAddressDownLatLng = new LatLng(latitude2, longitude2);
                    mToAddress.setText(address2);
                    break;
                case 21://出发地（机场）

                    // Airport pickup for type 2: the display name comes from the airPortInfo extra
                    // rather than addressInfo.
                    String cityName2 = data.getStringExtra("cityName");
                    if (!mSaveUpCity.equals(cityName2)) {
                        getCarMoudels(cityName2);
                    }

                    mSaveUpCity = data.getStringExtra("cityName");
                    String address3 = data.getStringExtra("airPortInfo");
                    double latitude3 = data.getDoubleExtra("latitude", 0);
                    double longitude3 = data.getDoubleExtra("longitude", 0);
                    mSaveAddressUpLatLng = new LatLng(latitude3, longitude3);
                    mFromAddress.setText(address3);
                    break;
                case 22://目的地
                    // Type 2 drop-off comes from ChooseAddressActivity, so it reads addressInfo.
                    mSaveDownCity = data.getStringExtra("cityName");
                    String address4 = data.getStringExtra("addressInfo");
                    double latitude4 = data.getDoubleExtra("latitude", 0);
                    double longitude4 = data.getDoubleExtra("longitude", 0);
                    mSaveAddressDownLatLng = new LatLng(latitude4, longitude4);
                    mToAddress.setText(address4);
                    break;
                case 31:
                    // Type 3 pickup is an ordinary address, handled like request 11.
                    String cityName3 = data.getStringExtra("cityName");
                    if (!mSaveUpCity.equals(cityName3)) {
                        getCarMoudels(cityName3);
                    }

                    mSaveUpCity = data.getStringExtra("cityName");
                    String address5 = data.getStringExtra("addressInfo");
                    double latitude5 = data.getDoubleExtra("latitude", 0);
                    double longitude5 = data.getDoubleExtra("longitude", 0);
                    mSaveAddressUpLatLng = new LatLng(latitude5, longitude5);
                    mFromAddress.setText(address5);
                    break;
                case 32:
                    mSaveDownCity = data.getStringExtra("cityName");
                    // Type 3 drop-off comes from ChooseAirPortActivity and reads airPortInfo.
                    String address6 = data.getStringExtra("airPortInfo");
                    double latitude6 = data.getDoubleExtra("latitude", 0);
                    double longitude6 = data.getDoubleExtra("longitude", 0);
                    mSaveAddressDownLatLng = new LatLng(latitude6, longitude6);
                    mToAddress.setText(address6);
                    break;
                case 4://备注
                    // The remark text lives only in mSaveRemark; the row just shows a fixed label.
                    mSaveRemark = data.getStringExtra("remark");
                    LogUtil.e("保存备注", mSaveRemark);
                    mRemark.setText("已备注");
                    break;
                case 81:
                    // Address picked from the map card: sets the pickup coordinates and text,
                    // jumps the map there without animation and shows the address on the card;
                    // mSaveUpCity is left as it was.
                    String address = data.getStringExtra("addressInfo");
                    double latitude = data.getDoubleExtra("latitude", 0);
                    double longitude = data.getDoubleExtra("longitude", 0);
                    mSaveAddressUpLatLng = new LatLng(latitude, longitude);
                    mFromAddress.setText(address);

                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));
                    mBaiduMap.setMapStatus(mapStatusUpdate);
                    mCurrenAddressInfo.setText(address);
                    break;
                case 91:
                    // The chosen company becomes the companyid for later requests and is written
                    // into the stored profile along with its name.
                    LeasingCompanyBean bean = (LeasingCompanyBean) data.getSerializableExtra("javaBean");
                    mSaveServiceCompanyID = bean.getId();
                    mServiceCompanyTv.setText("服务车企·" + bean.getName());
                    //下单 公司更新
                    PersonalInfo personalInfo = SPUtils.getPersonalInfo(mActivity);
                    personalInfo.setServiceCompanyID(bean.getId());
                    personalInfo.setServiceCompanyName(bean.getName());
                    String jsonStr = new Gson().toJson(personalInfo);
                    SPUtils.savePersonalInfo(mActivity, jsonStr);

                    break;

            }
        }
    }

    //提交订单
    private void addOrder() {
        // Submits the order. A now order takes the current time at submit, and a booked time
        // already in the past is rejected with a toast. The submit click listener is removed while
        // the request runs, so taps during it do nothing, and each reply path puts it back.
        if (!NetUtils.checkNetworkInfo(mActivity)) {
            ToastUtil.showMessage(mActivity, R.string.checkNet);
            return;
        }

        if (mOrderTime.getText().toString().trim().equals("现在用车")) {
            mSaveOrderTime = CalendarUtil.GetNowTime();
        } else {
            //若是预约时间，则检查预约时间，时间必须是大于当前已过去的时间，否则不予提交
            long timeDiff = CalendarUtil.GetTimeDiff(mSaveOrderTime);
            // A GetTimeDiff result below 0 means the picked time has already passed.
            if (timeDiff < 0) {
                ToastUtil.showShortByPosition(mActivity, R.string.chooseMorethanTime, Gravity.CENTER);
                return;
            }
        }

        String url = new StringBuilder(PORT_IP).append("Passenger/AddOder").toString();
        LogUtil.e("下单", url);

        PersonalInfo personalInfo = SPUtils.getPersonalInfo(mActivity);
        // Both LatLng fields are dereferenced here, so pickup and drop-off coordinates must
        // already be set by a picker, the airport lookup or the ride-type tap; each coordinate is
        // sent as a string under its own key.
        HashMap<String, Object> parames = new HashMap<>();
        parames.put("selectedmodel", mSelectedmodelID);
        parames.put("ordertype", String.valueOf(mCheckedOrderType));
        parames.put("passengers", mSavePassengerName);
        parames.put("passengerphone", mSavePassengerPhone);
        parames.put("onaddress", mFromAddress.getText().toString().trim());
        parames.put("offaddress", mToAddress.getText().toString().trim());
        parames.put("oncity", mSaveUpCity);
        parames.put("offcity", mSaveDownCity);
        parames.put("onaddrlng", String.valueOf(mSaveAddressUpLatLng.longitude));
        parames.put("onaddrlat", String.valueOf(mSaveAddressUpLatLng.latitude));
        parames.put("offaddrlng", String.valueOf(mSaveAddressDownLatLng.longitude));
        parames.put("offaddrlat", String.valueOf(mSaveAddressDownLatLng.latitude));
        parames.put("usetime", mSaveOrderTime);
        parames.put("tripremark", mSaveRemark);
        // The estimate sent is the text shown in mPrice, not mCostPrice.
        parames.put("estimatedcost", mPrice.getText().toString().trim());
        parames.put("paymethod", "0");
        // The flight number is sent only for type 2, the type whose panel shows the flight field.
        if (mCheckedOrderType == 2) {
            parames.put("fltno", mFilghtNumberEdit.getText().toString().trim());
        }

        if (!TextUtils.isEmpty(mSaveServiceCompanyID)) {
            parames.put("companyid", mSaveServiceCompanyID);
        }

        mCommit.setOnClickListener(null);
        mMapdialogLoading = new AlertDialogLoading(mActivity);
        // OkHttp delivers callbacks on its own thread, so each one posts its UI work through
        // runOnUiThread.
        mAddOrderCall = OkHttpUtils.enqueue(url, parames, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCommit.setOnClickListener(mOnClickListener);
                        ToastUtil.showShortByPosition(mActivity, R.string.commitfail, Gravity.CENTER);
                        // A failed submit re-runs the estimate through commitOrderFailReset so the
                        // panel shows a current price.
                        commitOrderFailReset();

                        if (mAddOrderCall != null) {
                            mAddOrderCall.cancel();
                            mAddOrderCall = null;
                        }
                        if (mMapdialogLoading != null && mMapdialogLoading.getIsShow()) {
                            mMapdialogLoading.dismiss();
                            mMapdialogLoading = null;
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.e(TAG, "下单结果 接口,请求成功 response: " + response.toString());
                // The body is read on the callback thread and handed to the UI runnable as a final
                // string.
                final String jsonResult = response.body().string();
                LogUtil.e(TAG, "下单结果: " + jsonResult);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mMapdialogLoading != null && mMapdialogLoading.getIsShow()) {
                            mMapdialogLoading.dismiss();
                            mMapdialogLoading = null;
                        }
                        if (TextUtils.isEmpty(jsonResult)) {
                            ToastUtil.showShortByPosition(mActivity, R.string.commitfail, Gravity.CENTER);
                            commitOrderFailReset();
                            mCommit.setOnClickListener(mOnClickListener);
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(jsonResult);
                                int status = jsonObject.optInt("status");
                                String message = jsonObject.optString("message");
                                // Status 0 means accepted: opens OrderDetailsActivity with the
                                // order number, pickup position and the server's sendinterval,
                                // then closes the panel. Statuses 1000 and 1002 go to
                                // RelLoginDialogUtil; any other status shows the server message
                                // and re-prices.
                                if (status == 0) {
                                    String orderon = jsonObject.getString("orderno");
                                    int sendinterval = jsonObject.optInt("sendinterval");
                                    Intent intent = new Intent();
                                    intent.setClass(mActivity, OrderDetailsActivity.class);
                                    intent.putExtra("orderno", orderon);
                                    intent.putExtra("latitude", mSaveAddressUpLatLng.latitude);
                                    intent.putExtra("longitude", mSaveAddressUpLatLng.longitude);
                                    intent.putExtra("detailstype", 0);
                                    intent.putExtra("sendinterval", sendinterval);
                                    intent.putExtra("waittime", 0);
                                    startActivity(intent);

                                    if (mView.getVisibility() == View.VISIBLE) {
                                        Animation outAni = AnimationUtils.loadAnimation(MainActivity.this, R.anim.push_bottom_out);
                                        mView.startAnimation(outAni);
                                        mView.setVisibility(View.GONE);
                                        mTopLayout.setVisibility(View.VISIBLE);
                                        mTopTitleLayout.setVisibility(View.VISIBLE);
                                    }
                                    mCommit.setOnClickListener(mOnClickListener);
                                } else if (status == 1000) {
                                    RelLoginDialogUtil.showDialog1000(mActivity);
                                    mCommit.setOnClickListener(mOnClickListener);
                                } else if (status == 1002) {
                                    RelLoginDialogUtil.showDialog1002(mActivity);
                                    mCommit.setOnClickListener(mOnClickListener);
                                } else {
                                    ToastUtil.showShortByPosition(mActivity, message, Gravity.CENTER);
                                    commitOrderFailReset();
                                    mCommit.setOnClickListener(mOnClickListener);
                                }
                                if (mAddOrderCall != null) {
                                    mAddOrderCall.cancel();
                                    mAddOrderCall = null;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.showShortByPosition(mActivity, R.string.commitfail, Gravity.CENTER);
                                commitOrderFailReset();
                                mCommit.setOnClickListener(mOnClickListener);

                                if (mAddOrderCall != null) {
                                    mAddOrderCall.cancel();
                                    mAddOrderCall = null;
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    //提交失败后重新获取预估价格，如果预约时间为现在用车，就取当前时间
    private void commitOrderFailReset() {
        // A now order gets a fresh timestamp while a booked time is kept, then the estimate is
        // requested again.
        if (mOrderTime.getText().toString().trim().equals("现在用车")) {
            mSaveOrderTime = CalendarUtil.GetNowTime();
        }
        getEstimatedCost();
    }

    /**
     * Enables submit only when passenger phone, time and both addresses are non-empty and
     * mCostPrice is not 0; type 2 also needs a flight number of at least five characters.
     * Disabling removes the click listener as well as clickability, so addOrder cannot run from a
     * disabled button.
     */
    private void textCheck() {
        String time = mOrderTime.getText().toString().trim();
        String fromaddress = mFromAddress.getText().toString().trim();
        String toaddress = mToAddress.getText().toString().trim();
        String flighno = mFilghtNumberEdit.getText().toString().trim();

        if (mCheckedOrderType == 2) { //接机
            // Example: "AB12" has 4 characters and keeps submit disabled; "AB123" passes this step
            // and the general field rules decide.
            if (flighno.length() < 5) {
                mCommit.setClickable(false);
                mCommit.setOnClickListener(null);
                mCommit.setBackgroundResource(R.drawable.corners_login_btn_cannot);
            } else if (!TextUtils.isEmpty(mSavePassengerPhone)
                    && !TextUtils.isEmpty(time)
                    && !TextUtils.isEmpty(fromaddress)
                    && !TextUtils.isEmpty(toaddress)
                    && !TextUtils.isEmpty(flighno)
                    && mCostPrice != 0) {
                mCommit.setClickable(true);
                mCommit.setOnClickListener(mOnClickListener);
                mCommit.setBackgroundResource(R.drawable.corners_login_btn_can);
            } else {
                mCommit.setClickable(false);
                mCommit.setOnClickListener(null);
                mCommit.setBackgroundResource(R.drawable.corners_login_btn_cannot);
            }
        } else {
            if (!TextUtils.isEmpty(mSavePassengerPhone)
                    && !TextUtils.isEmpty(time)
                    && !TextUtils.isEmpty(fromaddress)
                    && !TextUtils.isEmpty(toaddress)
                    && mCostPrice != 0) {
                mCommit.setClickable(true);
                mCommit.setOnClickListener(mOnClickListener);
                mCommit.setBackgroundResource(R.drawable.corners_login_btn_can);
            } else {
                mCommit.setClickable(false);
                mCommit.setOnClickListener(null);
                mCommit.setBackgroundResource(R.drawable.corners_login_btn_cannot);
            }
        }

    }

    /**
     * Loads car models for a city, the chosen company and the order type. The pager and dots hide
     * during the request; a failure, empty body, bad JSON or a status other than 0, 1000 and 1002
     * shows the getCarModelFail text instead.
     */
    private void getCarMoudels(String city) {
        String url = new StringBuilder(PORT_IP).append("Passenger/GetCarMoudels")
                .append("?usertoken=").append(SPUtils.get(MyApplication.getInstance(), "useToken", ""))
                .append("&companyid=").append(mSaveServiceCompanyID)
                .append("&city=").append(city)
                .append("&usetype=").append("")
                .append("&ordertype=").append(mCheckedOrderType)
                .toString();
        LogUtil.e("下单", url);

        mViewPager.setVisibility(View.GONE);
        mDots.setVisibility(View.GONE);

        mGetCarModelCall = OkHttpUtils.enqueue(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mNoCarTv.setText(R.string.getCarModelFail);
                        mNoCarTv.setVisibility(View.VISIBLE);
                        mViewPager.setVisibility(View.GONE);
                        mDots.setVisibility(View.GONE);

                        ToastUtil.showMessage(mActivity, "当前网络不佳，请稍后再试。");
                        if (mGetCarModelCall != null) {
                            mGetCarModelCall.cancel();
                            mGetCarModelCall = null;
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String jsonResult = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(jsonResult)) {
                            mNoCarTv.setText(R.string.getCarModelFail);
                            mNoCarTv.setVisibility(View.VISIBLE);
                            mViewPager.setVisibility(View.GONE);
                            mDots.setVisibility(View.GONE);
                        } else {
                            LogUtil.e(TAG, "服务车型: " + jsonResult);
                            try {
                                JSONObject jsonObject = new JSONObject(jsonResult);
                                int status = jsonObject.optInt("status");
                                if (status == 0) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("carmodels");
                                    Gson gson = new Gson();
                                    // The parsed list replaces carModelList; initCarModel then
                                    // rebuilds every page from the new object.
                                    carModelList.clear();
                                    carModelList = gson.fromJson(jsonArray.toString(), new TypeToken<List<CarModelBean>>() {
                                    }.getType());

                                    // No models for this city and type: the text replaces the
                                    // pager and the selected model is cleared.
                                    if(carModelList.size()==0){
                                        mNoCarTv.setText("当前城市没有可用服务车型");
                                        mNoCarTv.setVisibility(View.VISIBLE);
                                        mViewPager.setVisibility(View.GONE);
                                        mDots.setVisibility(View.GONE);
                                        //清空选中车型
                                        mSelectedmodel = "";
                                        mSelectedmodelID = "";
                                        return;
                                    }
                                    initCarModel();

                                } else if (status == 1000) {
                                    RelLoginDialogUtil.showDialog1000(mActivity);
                                } else if (status == 1002) {
                                    RelLoginDialogUtil.showDialog1002(mActivity);
                                } else {
                                    mNoCarTv.setText(R.string.getCarModelFail);
                                    mNoCarTv.setVisibility(View.VISIBLE);
                                    mViewPager.setVisibility(View.GONE);
                                    mDots.setVisibility(View.GONE);
                                }
                                if (mGetCarModelCall != null) {
                                    mGetCarModelCall.cancel();
                                    mGetCarModelCall = null;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mNoCarTv.setText(R.string.getCarModelFail);
                                mNoCarTv.setVisibility(View.VISIBLE);
                                mViewPager.setVisibility(View.GONE);
                                mDots.setVisibility(View.GONE);
                                if (mGetCarModelCall != null) {
                                    mGetCarModelCall.cancel();
                                    mGetCarModelCall = null;
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Rebuilds the car-model pager from carModelList in pages of four, resets to page 0 and
     * selects the first model. Each page keeps its own adapter in adapterList, so a tap can clear
     * the check mark on every other page.
     */
    private void initCarModel() {
        pageNumber = 0;
        mNoCarTv.setVisibility(View.GONE);
        mViewPager.setVisibility(View.VISIBLE);
        mDots.setVisibility(View.VISIBLE);
        //viewpager，每页4个车型
        int number = carModelList.size() / 4;
        // Ceiling division: 9 models give 9 / 4 = 2 full pages plus one for the remainder of 1, so
        // 3 pages.
        if ((carModelList.size() % 4) > 0) {
            number += 1;
        }
        mViewList.clear();
        mDots.removeAllViews();
        adapterList.clear();

        for (int i = 0; i < number; i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_recycleview, null);
            RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.carModelRecycleView);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(linearLayoutManager);

            List<CarModelBean> list;
            // The last page takes whatever remains: with 9 models the pages hold indices 0–3, 4–7
            // and 8.
            if (i >= number - 1) {
                list = carModelList.subList(i * 4, carModelList.size());
            } else {
                list = carModelList.subList(i * 4, (i + 1) * 4);
            }

            // The adapter receives a subList view backed by carModelList.
            adapter1 = new OrgCarModelAdapter(mContext, list);
            adapterList.add(adapter1);

            // Only page 0 starts with a check, and the selection fields point at model 0 so an
            // estimate can run before any tap.
            if (i == 0) {
                adapter1.setChecked(0);
                //默认选中第一个车型
                mSelectedmodel = carModelList.get(0).getName();
                mSelectedmodelID = carModelList.get(0).getId();
            }

            mRecyclerView.setAdapter(adapter1);

            mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {
                    // The item tag holds the position within its page, 0 to 3.
                    int position = (Integer) vh.itemView.getTag();
                    LogUtil.e("点击了", position + "");
                    // The check goes to the tapped item on the page pageNumber points at; every
                    // other page's adapter is set to -1 and refreshed.
                    for (int i = 0; i < adapterList.size(); i++) {
                        OrgCarModelAdapter adapter = adapterList.get(i);

                        if (pageNumber == i) {
                            adapter.setChecked(position);
                        } else {
                            adapter.setChecked(-1);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    // Page-local position back to list index: on page 2, position 0 is model 2 * 4
                    // + 0 = 8.
                    mSelectedmodel = carModelList.get(pageNumber * 4 + position).getName();
                    mSelectedmodelID = carModelList.get(pageNumber * 4 + position).getId();
                    LogUtil.e("选中车型0", mSelectedmodel + "and" + mSelectedmodelID);

                    //选完车型，重新预估价格
                    String mFrom = mFromAddress.getText().toString().trim();
                    String mTo = mToAddress.getText().toString().trim();
                    // A model change re-prices once both address texts are filled.
                    if (!TextUtils.isEmpty(mFrom) && !TextUtils.isEmpty(mTo)) {
                        getEstimatedCost();
                    }
                }
            });
            mViewList.add(view);
        }

        //出发地，目的地，已经选择的条件下，切换车型的，再次请求价格
        String time = mOrderTime.getText().toString().trim();
        String fromaddress = mFromAddress.getText().toString().trim();
        String toaddress = mToAddress.getText().toString().trim();
        // A rebuilt model list re-prices at once when the form is already complete, since the
        // preselected first model may differ from the one priced before.
        if (!TextUtils.isEmpty(time)
                && !TextUtils.isEmpty(fromaddress)
                && !TextUtils.isEmpty(toaddress)
                && !TextUtils.isEmpty(mSelectedmodelID)) {
            getEstimatedCost();
        }

        // The pager adapter and dots are replaced rather than updated; mDots is emptied again
        // before CurrentDot draws one dot per page.
        CarModelAdapter mAdapter = new CarModelAdapter(mViewList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(mOnPageChangeListener);

        mDots.removeAllViews();
        mCurrentDot.CurrentDot(mContext, this, R.id.persional_carMoudels_dotLayout, number);
    }

    //获取预估价格
    private void getEstimatedCost() {
        // Requests the fare for the current city, company, model, order type and both coordinates.
        // Until a reply arrives the price row is hidden and the loading row shows jisuancost; a
        // failure keeps the loading row with nojisuancost. Both LatLng fields are dereferenced, so
        // pickup and drop-off coordinates must be set first.
        if (!NetUtils.checkNetworkInfo(mActivity)) {
            ToastUtil.showMessage(mActivity, R.string.checkNet);
            return;
        }

        // Zeroed before the request, so any textCheck run before the reply sees no price.
        mCostPrice = 0.00;
        // The city sent is mSaveCurrentCity rather than the pickup city mSaveUpCity.
        String url = new StringBuilder(PORT_IP).append("Passenger/GetEstimatedCost")
                .append("?usertoken=").append(SPUtils.get(MyApplication.getInstance(), "useToken", ""))
                .append("&companyid=").append(mSaveServiceCompanyID)
                .append("&city=").append(mSaveCurrentCity)
                .append("&cartype=").append(mSelectedmodelID)
                .append("&usetype=").append("")
                .append("&ordertype=").append(mCheckedOrderType)
                .append("&onaddrlng=").append(mSaveAddressUpLatLng.longitude)
                .append("&onaddrlat=").append(mSaveAddressUpLatLng.latitude)
                .append("&offaddrlng=").append(mSaveAddressDownLatLng.longitude)
                .append("&offaddrlat=").append(mSaveAddressDownLatLng.latitude)
                .toString();
        LogUtil.e("预估费用", url);

        mGetPriceLoadingLayout.setVisibility(View.VISIBLE);
        mNoGetPriceText.setText(R.string.jisuancost);
        mPriceLayout.setVisibility(View.GONE);

        mGetPriceCall = OkHttpUtils.enqueue(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mGetPriceLoadingLayout.setVisibility(View.VISIBLE);
                        mNoGetPriceText.setText(R.string.nojisuancost);
                        mPriceLayout.setVisibility(View.GONE);
                        if (mGetPriceCall != null) {
                            mGetPriceCall.cancel();
                            mGetPriceCall = null;
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String jsonResult = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(jsonResult)) {
                            mGetPriceLoadingLayout.setVisibility(View.VISIBLE);
                            mNoGetPriceText.setText(R.string.nojisuancost);
                            mPriceLayout.setVisibility(View.GONE);
                        } else {
                            LogUtil.e("预估费用结果", jsonResult);
                            try {
                                JSONObject jsonObject = new JSONObject(jsonResult);
                                int status = jsonObject.optInt("status");
                                String message = jsonObject.optString("message");
                                if (status == 0) {
                                    mGetPriceLoadingLayout.setVisibility(View.GONE);
                                    mNoGetPriceText.setText(R.string.jisuancost);
                                    mPriceLayout.setVisibility(View.VISIBLE);

                                    JSONObject costinfo = jsonObject.getJSONObject("costinfo");
                                    // Set before mPrice.setText, whose watcher calls textCheck; in
                                    // the other order textCheck would still see 0 and keep submit
                                    // disabled.
                                    mCostPrice = costinfo.optDouble("cost");
                                    mPrice.setText(String.valueOf(mCostPrice));


                                    JSONArray jsonArray = costinfo.getJSONArray("paydetail");
                                    Gson gson = new Gson();
                                    mEstimatedCostDetailBeanList.clear();
                                    // Replaces the breakdown list that the price row passes to
                                    // EstimatedCostActivity.
                                    mEstimatedCostDetailBeanList = gson.fromJson(jsonArray.toString(), new TypeToken<List<EstimatedCostDetailBean>>() {
                                    }.getType());
                                    LogUtil.e("预估费用明细", mEstimatedCostDetailBeanList.toString());
                                } else if (status == 1000) {
                                    RelLoginDialogUtil.showDialog1000(mActivity);
                                } else if (status == 1002) {
                                    RelLoginDialogUtil.showDialog1002(mActivity);
                                } else {
                                    // Any other status shows the server message and keeps the
                                    // price row hidden with the nojisuancost text.
                                    ToastUtil.showShortByPosition(mActivity, message, Gravity.CENTER);

                                    mPriceLayout.setVisibility(View.GONE);
                                    mNoGetPriceText.setText(R.string.nojisuancost);
                                    mPriceLayout.setVisibility(View.GONE);
                                }
                                if (mGetPriceCall != null) {
                                    mGetPriceCall.cancel();
                                    mGetPriceCall = null;
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                mPriceLayout.setVisibility(View.GONE);
                                mNoGetPriceText.setText(R.string.nojisuancost);
                                mPriceLayout.setVisibility(View.GONE);
                                if (mGetPriceCall != null) {
                                    mGetPriceCall.cancel();
                                    mGetPriceCall = null;
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    //获取租赁企业提供的业务
    private void getBusiness(String city) {
        // Loads the ride types for a city and the chosen company and rebuilds the grid. While the
        // request runs the grid is hidden and the no-service layout invisible; a failure, empty
        // body, bad JSON or unexpected status shows the no-service text instead.
        if (!NetUtils.checkNetworkInfo(mActivity)) {
            ToastUtil.showMessage(mActivity, R.string.checkNet);
            return;
        }

        String url = new StringBuilder(PORT_IP).append("Passenger/GetBusiness")
                .append("?usertoken=").append(SPUtils.get(MyApplication.getInstance(), "useToken", ""))
                .append("&companyid=").append(mSaveServiceCompanyID)
                .append("&usetype=").append("")
                .append("&city=").append(city)
                .toString();
        LogUtil.e("租赁公司提供的业务", url);

        mMenuLayout.setVisibility(View.VISIBLE);
        mNoPermissonLayout.setVisibility(View.INVISIBLE);
        mNoPermissonTv.setText("当前城市没有用车服务");
        mGridView.setVisibility(View.GONE);

        // Loading dialog for this request; both callbacks dismiss and null it before touching the
        // layout.
        mBusdialogLoading = new AlertDialogLoading(mActivity);

        // Stored in the shared mCall handle.
        mCall = OkHttpUtils.enqueue(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (mBusdialogLoading != null && mBusdialogLoading.getIsShow()) {
                            mBusdialogLoading.dismiss();
                            mBusdialogLoading = null;
                        }

                        mMenuLayout.setVisibility(View.VISIBLE);
                        mGridView.setVisibility(View.GONE);
                        mNoPermissonLayout.setVisibility(View.VISIBLE);
                        mNoPermissonTv.setText("当前城市没有用车服务");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String jsonResult = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mBusdialogLoading != null && mBusdialogLoading.getIsShow()) {
                            mBusdialogLoading.dismiss();
                            mBusdialogLoading = null;
                        }

                        if (TextUtils.isEmpty(jsonResult)) {
                            mMenuLayout.setVisibility(View.VISIBLE);
                            mGridView.setVisibility(View.GONE);
                            mNoPermissonLayout.setVisibility(View.VISIBLE);
                            mNoPermissonTv.setText("当前城市没有用车服务");
                        } else {
                            LogUtil.e("租赁公司提供的业务结果", jsonResult);
                            try {
                                JSONObject jsonObject = new JSONObject(jsonResult);
                                int status = jsonObject.optInt("status");
                                if (status == 0) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("business");

                                    Gson gson = new Gson();
                                    mBusinessBeanList.clear();
                                    mBusinessBeanList = gson.fromJson(jsonArray.toString(), new TypeToken<List<BusinessBean>>() {
                                    }.getType());
                                    // An empty result still runs initData, so the grid's old
                                    // entries are replaced by an empty adapter, and the message
                                    // depends on whether a company is chosen.
                                    if (mBusinessBeanList.size() == 0) {
                                        mMenuLayout.setVisibility(View.VISIBLE);
                                        mGridView.setVisibility(View.GONE);
                                        mNoPermissonLayout.setVisibility(View.VISIBLE);

                                        initData();
                                        if (mSaveServiceCompanyID.equals("")) {
                                            mNoPermissonTv.setText("当前城市没有用车服务");
                                        } else {
                                            mNoPermissonTv.setText("当前租赁公司在当前城市没有可用服务车型");
                                        }
                                    } else {
                                        // Also shows the company row, which a map drag hides.
                                        initData();

                                        mMenuLayout.setVisibility(View.VISIBLE);
                                        mServiceCompanyLayout.setVisibility(View.VISIBLE);
                                        mGridView.setVisibility(View.VISIBLE);
                                        mNoPermissonLayout.setVisibility(View.INVISIBLE);
                                    }

                                } else if (status == 1000) {
                                    RelLoginDialogUtil.showDialog1000(mActivity);
                                } else if (status == 1002) {
                                    RelLoginDialogUtil.showDialog1002(mActivity);
                                } else {
                                    mMenuLayout.setVisibility(View.VISIBLE);
                                    mGridView.setVisibility(View.GONE);
                                    mNoPermissonLayout.setVisibility(View.VISIBLE);
                                    mNoPermissonTv.setText("当前城市没有用车服务");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();

                                if (mBusdialogLoading != null && mBusdialogLoading.getIsShow()) {
                                    mBusdialogLoading.dismiss();
                                    mBusdialogLoading = null;
                                }

                                mMenuLayout.setVisibility(View.VISIBLE);
                                mGridView.setVisibility(View.GONE);
                                mNoPermissonLayout.setVisibility(View.VISIBLE);
                                mNoPermissonTv.setText("当前城市没有用车服务");
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Pickup and drop-off coordinates; a ride-type tap sets them from the map centre or to null,
     * and pickers, the map card or the airport lookup fill them in.
     */
    private LatLng mSaveAddressUpLatLng;
    private LatLng mSaveAddressDownLatLng;
    /**
     * Pickup city that getValue compares against a returned city to decide whether to reload car
     * models; a ride-type tap sets it to mSaveCurrentCity.
     */
    private String mSaveUpCity;
    /**
     * Drop-off city sent as offcity; current city for type 3, empty for types 1 and 2 until a
     * picker returns one.
     */
    private String mSaveDownCity;

    /**
     * Builds the three-column time picker. Column one is "现在" followed by the day labels, and
     * firstDataList holds the matching date strings at the same index; columns two and three start
     * as single blank entries. The pick becomes a label in mOrderTime and a full timestamp in
     * mSaveOrderTime.
     */
    public void onLinkagePicker() {
        ArrayList<String> list = (ArrayList<String>) DateUtils.get7date();
        ArrayList<String> list2 = (ArrayList<String>) DateUtils.get7week();
        int hour = CalendarUtil.getCurrentHour();
        int min = CalendarUtil.getCurrentMinute();
        // From 23:05 on, the first entry of each day list is dropped before "现在" is prepended; the
        // lists are otherwise filled the same way in both branches.
        if (hour == 23 && min >= 5) {
            list.remove(0);
            list2.remove(0);

            firstDataList.clear();
            // Index 0 of firstDataList pairs with the "现在" label, keeping the two lists
            // index-aligned.
            firstDataList.add(DateUtils.StringData());
            firstDataList.addAll(list);
            firstList.clear();
            firstList.add("现在");
            firstList.addAll(list2);
        } else {
            firstDataList.clear();
            firstDataList.add(DateUtils.StringData());
            firstDataList.addAll(list);
            firstList.clear();
            firstList.add("现在");
            firstList.addAll(list2);
        }
        ArrayList<String> secondListItem = new ArrayList<>();
        ArrayList<String> thirdListItem2 = new ArrayList<>();
        secondListItem.add(" ");
        thirdListItem2.add(" ");

        picker = new LinkagePicker2(this, firstList, secondListItem, thirdListItem2);
        picker.setCancelTextColor(getResources().getColor(R.color.color_title2_F33333));
        picker.setSubmitTextColor(getResources().getColor(R.color.color_title2_F33333));

        Calendar c = Calendar.getInstance();
        TimeZone gmtCust = TimeZone.getTimeZone("GMT+8:00");
        c.setTimeZone(gmtCust);
        // Opens with the first entry of each column selected.
        picker.setSelectedItem(0, 0, 0);

        picker.setLineColor(0xFFD9D9D9);
        picker.setOnLinkageListener(new LinkagePicker2.OnLinkageListener() {
            @Override
            public void onPicked(String first, String second, String third) {

                // Position in firstList, which also indexes firstDataList because both were filled
                // in parallel.
                int position = firstList.indexOf(first);

                String time;
                // Two picks mean now: "现在" with blank hour and minute, or "今天" with "现在" in the
                // hour column. Both store the current time and show "现在用车", the label that
                // addOrder and commitOrderFailReset test for.
                if (first.equals("现在") && second.equals(" ") && third.equals(" ")) {
                    time = "现在用车";
                    mSaveOrderTime = CalendarUtil.GetNowTime();
                } else if (first.equals("今天") && second.equals("现在") && third.equals(" ")) {
                    time = "现在用车";
                    mSaveOrderTime = CalendarUtil.GetNowTime();
                } else {
                    // The hour label's text before "点" is padded to two digits: "8点" becomes "08",
                    // "14点" stays "14".
                    String secondStr;
                    if (second.split("点")[0].length() < 2) {
                        secondStr = "0" + second.split("点")[0];
                    } else {
                        secondStr = second.split("点")[0];
                    }
                    String thirdStr;
                    // The minute label's number before "分" is padded below 10: "5分" becomes "05",
                    // "30分" stays "30".
                    if (Integer.parseInt(third.split("分")[0]) < 10) {
                        thirdStr = "0" + third.split("分")[0];
                    } else {
                        thirdStr = third.split("分")[0];
                    }
                    // The date string is split on "-": with parts y, m and d, 8点 and 30分 give the
                    // label m月d日 08:30 and the stored value is the date string plus " 08:30:00".
                    String[] str = firstDataList.get(position).split("-");
                    time = str[1] + "月"
                            + str[2] + "日 "
                            + secondStr
                            + ":" + thirdStr;
                    mSaveOrderTime = firstDataList.get(position) + " " + secondStr + ":" + thirdStr + ":00";
                }
                mOrderTime.setText(time);
            }
        });
        picker.show();
    }

    /**
     * Unpaid-order check behind each ride-type tap, with a loading dialog dismissed in both
     * callbacks. Status 0 with no order slides the order panel up; an unpaid order offers
     * SettlementActivity instead and leaves the panel closed, and a network failure leaves it
     * closed with a toast.
     */
    private void getUnpayOders() {
        if (!NetUtils.checkNetworkInfo(mActivity)) {
            ToastUtil.showMessage(mActivity, R.string.checkNet);
            return;
        }

        mMapdialogLoading = new AlertDialogLoading(mActivity);

        String url = new StringBuilder(PORT_IP).append("Passenger/GetUnpayOders?")
                .append("usertoken=").append(SPUtils.get(MyApplication.getInstance(), "useToken", ""))
                .append("&companyid=").append("")
                .toString();
        LogUtil.e("获取未支付的订单", url);
        mGetUnpayOders = OkHttpUtils.enqueue(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mMapdialogLoading != null && mMapdialogLoading.getIsShow()) {
                            mMapdialogLoading.dismiss();
                            mMapdialogLoading = null;
                        }
                        ToastUtil.showMessage(mActivity, "当前网络不佳，请稍后再试。");
                        if (mGetUnpayOders != null) {
                            mGetUnpayOders.cancel();
                            mGetUnpayOders = null;
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String jsonResult = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mMapdialogLoading != null && mMapdialogLoading.getIsShow()) {
                            mMapdialogLoading.dismiss();
                            mMapdialogLoading = null;
                        }
                        if (!TextUtils.isEmpty(jsonResult)) {
                            LogUtil.e("获取未支付的订单", jsonResult);
                            try {
                                JSONObject jsonObject = new JSONObject(jsonResult);
                                int status = jsonObject.optInt("status");
                                String message = jsonObject.optString("message");
                                if (status == 0) {
                                    // JSONObject.isNull is true for a missing key as well as a
                                    // JSON null, so either means no unpaid order.
                                    if (jsonObject.isNull("order")) {

                                        if (mView.getVisibility() == View.GONE) {
                                            Animation inAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.push_bottom_in);
                                            mView.startAnimation(inAnim);
                                            mView.setVisibility(View.VISIBLE);
                                            mTopLayout.setVisibility(View.GONE);
                                            mTopTitleLayout.setVisibility(View.GONE);
                                        }
                                        return;
                                    }
                                    JSONObject order = jsonObject.getJSONObject("order");
                                    final String orderon = order.getString("orderno");
                                    if (!order.has("orderno")) {
                                        if (mView.getVisibility() == View.GONE) {
                                            Animation inAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.push_bottom_in);
                                            mView.startAnimation(inAnim);
                                            mView.setVisibility(View.VISIBLE);
                                            mTopLayout.setVisibility(View.GONE);
                                            mTopTitleLayout.setVisibility(View.GONE);
                                        }
                                        return;
                                    }

                                    final AlertDialogBase dialog = new AlertDialogBase(mActivity, true);
                                    dialog.setTitle(R.string.noPayOrderTitle);
                                    dialog.setMessage(R.string.noPayOrderMessage);
                                    dialog.setTextVisible(true, R.color.color_007AFF, true, R.color.color_007AFF);
                                    dialog.setLeftBtn("取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                    // The pay button passes the order number to
                                    // SettlementActivity; cancel only dismisses.
                                    dialog.setRightBtn("去付款", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent();
                                            intent.setClass(mActivity, SettlementActivity.class);
                                            intent.putExtra("orderno", orderon);
                                            startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    });
                                } else if (status == 1000) {
                                    RelLoginDialogUtil.showDialog1000(mActivity);
                                } else if (status == 1002) {
                                    RelLoginDialogUtil.showDialog1002(mActivity);
                                } else {
                                    ToastUtil.showMessage(mContext, message);
                                }
                                if (mGetUnpayOders != null) {
                                    mGetUnpayOders.cancel();
                                    mGetUnpayOders = null;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (mGetUnpayOders != null) {
                                    mGetUnpayOders.cancel();
                                    mGetUnpayOders = null;
                                }
                            }
                        }
                    }
                });

            }
        });
    }

    /**
     * Startup variant on the same endpoint: no loading dialog, no panel handling, a silent
     * failure, and a dialog set up with setCancleAble(false).
     */
    private void getUnpayOders2() {
        if (!NetUtils.checkNetworkInfo(mActivity)) {
            ToastUtil.showMessage(mActivity, R.string.checkNet);
            return;
        }

        String url = new StringBuilder(PORT_IP).append("Passenger/GetUnpayOders?")
                .append("usertoken=").append(SPUtils.get(MyApplication.getInstance(), "useToken", ""))
                .append("&companyid=").append("")
                .toString();
        LogUtil.e(TAG, "获取未支付的订单" + url);

        mGetUnpayCall = OkHttpUtils.enqueue(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mGetUnpayCall != null) {
                            mGetUnpayCall.cancel();
                            mGetUnpayCall = null;
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String jsonResult = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(jsonResult)) {
                            LogUtil.e("获取未支付的订单", jsonResult);
                            try {
                                JSONObject jsonObject = new JSONObject(jsonResult);
                                int status = jsonObject.optInt("status");
                                if (status == 0) {
                                    if (jsonObject.isNull("order")) {
                                        return;
                                    }
                                    JSONObject order = jsonObject.getJSONObject("order");
                                    final String orderon = order.getString("orderno");
                                    if (!order.has("orderno")) {
                                        return;
                                    }

                                    final AlertDialogBase dialog = new AlertDialogBase(mActivity, true);
                                    dialog.setCancleAble(false);
                                    dialog.setTitle(R.string.noPayOrderTitle);
                                    dialog.setMessage(R.string.noPayOrderMessage);
                                    dialog.setTextVisible(true, R.color.color_007AFF, true, R.color.color_007AFF);
                                    dialog.setLeftBtn("取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.setRightBtn("去付款", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent();
                                            intent.setClass(mActivity, SettlementActivity.class);
                                            intent.putExtra("orderno", orderon);
                                            startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    });
                                } else if (status == 1000) {
                                    RelLoginDialogUtil.showDialog1000(mActivity);
                                } else if (status == 1002) {
                                    RelLoginDialogUtil.showDialog1002(mActivity);
                                }
                                if (mGetUnpayCall != null) {
                                    mGetUnpayCall.cancel();
                                    mGetUnpayCall = null;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (mGetUnpayCall != null) {
                                    mGetUnpayCall.cancel();
                                    mGetUnpayCall = null;
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Markers for the device position; addMark keeps at most one here.
     */
    private List<Marker> mLocationMarkerList = new ArrayList<>();
    /**
     * False only between a mFuweiBtn tap and the next onMapStatusChange, so that recentring does
     * not hide the grid, company row and address card the way a user drag does.
     */
    private boolean locationStatusAble = true;
    /**
     * During a drag the grid, company row and address card hide; when movement finishes they
     * reappear and the new centre is reverse-geocoded.
     */
    private BaiduMap.OnMapStatusChangeListener mMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
            LogUtil.e(TAG, "onMapStatusChangeStart---------------");
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
            LogUtil.e(TAG, "onMapStatusChange---------------" + "locationStatusAble: " + locationStatusAble);
            if (locationStatusAble) {
                mServiceCompanyLayout.setVisibility(View.GONE);
                mGridView.setVisibility(View.GONE);
                mCurrenAddressLayout.setVisibility(View.GONE);
            }
            // Reset after each change event, so only the first event after a recentre is spared.
            locationStatusAble = true;
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            LogUtil.e(TAG, "onMapStatusChangeFinish---------------");
            mServiceCompanyLayout.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.VISIBLE);
            mCurrenAddressLayout.setVisibility(View.VISIBLE);

            // targetScreen is the screen pixel of the map centre; projecting it back gives the
            // centre coordinate stored in latLng.
            int x = mapStatus.targetScreen.x;
            int y = mapStatus.targetScreen.y;

            Point point = new Point(x, y);
            latLng = mBaiduMap.getProjection().fromScreenLocation(point);

            mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        }
    };

    /**
     * Last accepted device fix; mFuweiBtn recentres on it and does nothing while it is null.
     */
    private LatLng mSaveLocationLatlng;
    //定位当前城市的全局变量
    private String mSaveCurrentCity = "";
    private RelativeLayout mCuurentAddressPoint;
    private RelativeLayout mCurrenAddressLayout;
    private TextView mCurrenAddressInfo;
    private ImageView mFuweiBtn;
    /**
     * Alternates on failures so a failed reverse geocode is retried once: failure one sets it true
     * and retries, failure two sets it false and stops, and a success resets it.
     */
    private boolean mGeoRetried = false;//逆地理编码失败后已重试
    /**
     * Reverse-geocode results set the order city and the address card; the plain geocode callback
     * only reveals the pin and card.
     */
    private OnGetGeoCoderResultListener mGeoCoderResultListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            mCuurentAddressPoint.setVisibility(View.VISIBLE);
            mCurrenAddressLayout.setVisibility(View.VISIBLE);
            if (geoCodeResult != null && geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                //地理编码失败
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            mCuurentAddressPoint.setVisibility(View.VISIBLE);
            mCurrenAddressLayout.setVisibility(View.VISIBLE);

            if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                //失败只重试一次
                mGeoRetried = !mGeoRetried;
                if (mGeoRetried) {
                    mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
                }
            } else {
                mGeoRetried = false;
                LogUtil.e("地理位置", reverseGeoCodeResult.getAddress());
                String city = reverseGeoCodeResult.getAddressDetail().city;//城市
                LogUtil.e("地理位置city", city);
                LogUtil.e("地理位置mSaveCurrentCity", mSaveCurrentCity);

                //如果当前已经定位了位置，点进去也不更新，除非通过滑动地图在进行逆地理编码时，能判断出来当前位置是否跟上次城市定位的一致，不一致，就更新当前订单城市，反之，不更新

                if (!TextUtils.isEmpty(mSaveCurrentCity)) {
                    // A centre in a new city replaces the order city, stops fixes from changing it
                    // and reloads ride types; a centre in the same city only adopts the geocoder's
                    // form of the name. With no city saved yet, the result sets it and loads ride
                    // types.
                    if (!city.contains(mSaveCurrentCity)) {
                        mSaveCurrentCity = city;
                        isSameCity = false;
                        getBusiness(mSaveCurrentCity);
                    } else {
                        mSaveCurrentCity = city;
                        isSameCity = false;
                    }
                } else {
                    mSaveCurrentCity = city;
                    getBusiness(mSaveCurrentCity);
                }

                ReverseGeoCodeResult.AddressComponent detailaddress = reverseGeoCodeResult.getAddressDetail();
                String street = detailaddress.street;
                String district = detailaddress.district;
                // Shown on the card and used as pickup text for order types 1 and 3.
                mCurrentLocation = district + street;
                mCurrenAddressInfo.setText(mCurrentLocation);

                LogUtil.e("定位城市当前位置", mCurrentLocation);
                LogUtil.e("定位城市当前位置street", street);
                LogUtil.e("定位城市当前位置district", district);
            }
        }
    };

    /**
     * Logs the address of each POI in a result; a null result or one marked RESULT_NOT_FOUND is
     * ignored.
     */
    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        public void onGetPoiResult(PoiResult result) {
            LogUtil.e("搜索poi", "--_--_-- 搜索poi:  " + result);
            if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                //未找到相关结果
                return;
            } else {
                for (int i = 0; i < result.getAllPoi().size(); i++) {
                    LogUtil.e("附近poi搜索", result.getAllPoi().get(i).address);
                }
            }
        }

        public void onGetPoiDetailResult(PoiDetailResult result) {
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult indoorResult) {

        }
    };

    /**
     * Index of the visible car-model page, set by onPageSelected and reset to 0 in initCarModel;
     * tap handlers use it to map positions back to carModelList.
     */
    private int pageNumber = 0;
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            pageNumber = position;
            mCurrentDot.setCurrentDot(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    /**
     * Attached to the passenger and price fields; any change reruns textCheck.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            textCheck();

        }
    };

    private TextWatcher mFlighNumberTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty field only hides the hint; textCheck runs for non-empty input.
            if (TextUtils.isEmpty(s.toString())) {
                mFilghtNumberError.setVisibility(View.GONE);
            } else {
                if (s.toString().length() < 5) {
                    //也就是还没有到5位，显示错误提示语
                    mFilghtNumberError.setVisibility(View.VISIBLE);
                } else {
                    mFilghtNumberError.setVisibility(View.GONE);
                }
                textCheck();
            }

        }
    };

    /**
     * Attached to time and both addresses: rechecks submit, then requests an estimate when all
     * three are filled and a model is selected.
     */
    private TextWatcher mAddressTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            textCheck();

            String time = mOrderTime.getText().toString().trim();
            String fromAddress = mFromAddress.getText().toString().trim();
            String toAddress = mToAddress.getText().toString().trim();
            if (!TextUtils.isEmpty(time)
                    && !TextUtils.isEmpty(fromAddress)
                    && !TextUtils.isEmpty(toAddress)
                    && !TextUtils.isEmpty(mSelectedmodelID)) {
                getEstimatedCost();
            }
        }
    };

    /**
     * One listener for every clickable view, dispatched by view id; the shared Intent is filled
     * only by the cases that start an activity.
     */
    View.OnClickListener mOnClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.topTitle_leftRl:
                    startActivity(new Intent(mContext, MenuActivity.class));
                    break;
                case R.id.topTitle_rightRl:
                    intent.setClass(mContext, MyMessageActivity.class);
                    startActivity(intent);
                    break;
                case R.id.persional_meng:
                    //消失键盘
                    CloseKeyBoard.closeKeyBoard(mActivity, mFilghtNumberEdit);

                    // Tapping mMeng closes the panel, hides the keyboard and hides the price row.
                    if (mView.getVisibility() == View.VISIBLE) {
                        Animation outAni = AnimationUtils.loadAnimation(MainActivity.this, R.anim.push_bottom_out);
                        mView.startAnimation(outAni);
                        mView.setVisibility(View.GONE);
                        mTopLayout.setVisibility(View.VISIBLE);
                        mTopTitleLayout.setVisibility(View.VISIBLE);
                        mPriceLayout.setVisibility(View.GONE);
                    }

                    break;
                // The order type row closes the panel the same way; a different type is then
                // chosen from the grid.
                case R.id.persional_orderTypeLayout:
                    CloseKeyBoard.closeKeyBoard(mActivity, mFilghtNumberEdit);

                    if (mView.getVisibility() == View.VISIBLE) {
                        Animation outAni = AnimationUtils.loadAnimation(MainActivity.this, R.anim.push_bottom_out);
                        mView.startAnimation(outAni);
                        mView.setVisibility(View.GONE);
                        mTopLayout.setVisibility(View.VISIBLE);
                        mTopTitleLayout.setVisibility(View.VISIBLE);
                        mPriceLayout.setVisibility(View.GONE);
                    }

                    break;
                case R.id.persional_passengers_layout:
                    intent.setClass(mActivity, ChoosePersonActivity.class);
                    startActivityForResult(intent, 1);
                    break;
                case R.id.persional_orderTime_layout:
                    onLinkagePicker();
                    break;
                // Screen and request code follow the order type: 1 opens ChooseAddressActivity
                // with 11, 2 ChooseAirPortActivity with 21, 3 ChooseAddressActivity with 31, each
                // with chooseAddressType 1; getValue reads the matching extras.
                case R.id.persional_fromAddress_layout:
                    switch (mCheckedOrderType) {
                        case 1:
                            intent.setClass(MainActivity.this, ChooseAddressActivity.class);
                            intent.putExtra("chooseAddressType", 1);
                            startActivityForResult(intent, 11);
                            break;
                        case 2:
                            intent.setClass(MainActivity.this, ChooseAirPortActivity.class);
                            intent.putExtra("chooseAddressType", 1);
                            startActivityForResult(intent, 21);
                            break;
                        case 3:
                            intent.setClass(MainActivity.this, ChooseAddressActivity.class);
                            intent.putExtra("chooseAddressType", 1);
                            startActivityForResult(intent, 31);
                            break;
                        default:

                            break;
                    }
                    break;
                // Drop-off: 1 opens ChooseAddressActivity with 12, 2 ChooseAddressActivity with
                // 22, 3 ChooseAirPortActivity with 32, each with chooseAddressType 2.
                case R.id.persional_toAddress_layout:
                    switch (mCheckedOrderType) {
                        case 1:
                            intent.setClass(MainActivity.this, ChooseAddressActivity.class);
                            intent.putExtra("chooseAddressType", 2);
                            startActivityForResult(intent, 12);
                            break;
                        case 2:
                            intent.setClass(MainActivity.this, ChooseAddressActivity.class);
                            intent.putExtra("chooseAddressType", 2);
                            startActivityForResult(intent, 22);
                            break;
                        case 3:
                            intent.setClass(MainActivity.this, ChooseAirPortActivity.class);
                            intent.putExtra("chooseAddressType", 2);
                            startActivityForResult(intent, 32);
                            break;
                        default:

                            break;
                    }
                    break;
                // Shows the breakdown from the last estimate together with the order type.
                case R.id.persional_orderPriceLayout:
                    intent.setClass(mActivity, EstimatedCostActivity.class);
                    intent.putParcelableArrayListExtra("estimatedCostDetail", mEstimatedCostDetailBeanList);
                    intent.putExtra("orderType", mCheckedOrderType);
                    startActivity(intent);
                    break;
                case R.id.persional_remark_beizhu:
                    intent.setClass(mActivity, UseVehcRemarkActivity.class);
                    startActivityForResult(intent, 4);
                    break;
                case R.id.persional_commit_btn:
                    addOrder();
                    break;
                // Address picked here comes back under request code 81 and moves the map as well
                // as the pickup.
                case R.id.useMainActivity_addressPointInfo:
                    intent.setClass(MainActivity.this, ChooseAddressActivity.class);
                    startActivityForResult(intent, 81);
                    break;
                // Recentres on the last fix at zoom 17: locationStatusAble false keeps the drag
                // handler from hiding widgets, isSameCity false stops later fixes from changing
                // the city, and the fix position itself is reverse-geocoded so latLng and the card
                // match it.
                case R.id.useMainActivity_fuwei:
                    if (mSaveLocationLatlng != null) {
                        isSameCity = false;
                        locationStatusAble = false;
                        latLng = new LatLng(mSaveLocationLatlng.latitude, mSaveLocationLatlng.longitude);
                        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mSaveLocationLatlng));

                        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(mSaveLocationLatlng, 17);
                        mBaiduMap.setMapStatus(mapStatusUpdate);
                    }
                    break;
                case R.id.useMainActivity_componyLayout:
                    intent.setClass(mContext, ServiceCompanyActivity.class);
                    startActivityForResult(intent, 91);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Tapping a ride type resets the whole order form for that type and cancels requests from the
     * previous form, then loads car models, runs the unpaid-order check that opens the panel and,
     * for airport types, fills the airport end.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new NoDoubleItemListener() {
        @Override
        public void onNoDoubleItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            if (!NetUtils.checkNetworkInfo(mActivity)) {
                ToastUtil.showMessage(mActivity, R.string.checkNet);
            } else {
                // The grid position indexes menus, which initData built in the same order as the
                // adapter.
                String name = menus.get(i).getNames();
                int type = menus.get(i).getType();

                PersonalInfo personalInfo = SPUtils.getPersonalInfo(mActivity);
                mToAddress.setText("");

                //出发地信息
                switch (type) {
                    case 1://约车
                        mOrderModel.setText("约车");
                        mFilghtNumberLayout.setVisibility(View.GONE);
                        mCheckedOrderType = type;

                        mPassengerName.setText("本人乘车 " + personalInfo.getTelphone());

                        mFromAddress.setText(mCurrentLocation);
                        // Types 1 and 3 take the pickup from the map centre and its
                        // reverse-geocoded text, so latLng has to be set by then; the first fix
                        // sets it.
                        mSaveAddressUpLatLng = new LatLng(latLng.latitude, latLng.longitude);

                        mToAddress.setText("");
                        mToAddress.setHint(R.string.whereGoDown);
                        mSaveAddressDownLatLng = null;

                        mPriceLayout.setVisibility(View.GONE);
                        break;
                    // Type 2: the pickup stays empty until getAirPortData fills it, and the flight
                    // number field is shown and cleared.
                    case 2://接机
                        mOrderModel.setText("接机");
                        mFilghtNumberLayout.setVisibility(View.VISIBLE);
                        mCheckedOrderType = type;

                        mPassengerName.setText("本人乘车 " + personalInfo.getTelphone());

                        mFromAddress.setText("");
                        mSaveAddressUpLatLng = null;

                        mToAddress.setText("");
                        mToAddress.setHint(R.string.whereGoDown);
                        mSaveAddressDownLatLng = null;

                        mFilghtNumberEdit.setText("");

                        mPriceLayout.setVisibility(View.GONE);
                        break;
                    // Type 3: pickup from the map centre, drop-off left for getAirPortData to fill
                    // with the airport.
                    case 3://送机
                        mOrderModel.setText("送机");
                        mFilghtNumberLayout.setVisibility(View.GONE);
                        mCheckedOrderType = type;

                        mPassengerName.setText("本人乘车 " + personalInfo.getTelphone());

                        mFromAddress.setText(mCurrentLocation);

                        mToAddress.setText("");
                        mToAddress.setHint(R.string.whereGoDown);
                        mSaveAddressDownLatLng = null;

                        mSaveAddressUpLatLng = new LatLng(latLng.latitude, latLng.longitude);

                        mPriceLayout.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }

                // Hides the price loading row and its text until a new estimate starts.
                mGetPriceLoadingLayout.setVisibility(View.GONE);
                mNoGetPriceText.setText("");

                // Each tap resets the time to now; this fires mAddressTextWatcher, whose estimate
                // is skipped because the drop-off text was cleared above.
                mOrderTime.setText("现在用车");
                mSaveOrderTime = CalendarUtil.GetNowTime();

                mEstimatedCostDetailBeanList.clear();
                // The passenger defaults to the stored profile's nickname and phone.
                mSavePassengerName = personalInfo.getNickname();
                mSavePassengerPhone = personalInfo.getTelphone();
                // The pickup city starts as the current city, so getValue reloads models only when
                // a picker returns a different one.
                mSaveUpCity = mSaveCurrentCity;

                mSaveAddressDownLatLng = null;

                mSaveRemark = "";
                mRemark.setText("备注");

                // The remark1 and remark2 preference keys are removed together with the remark.
                if (SPUtils.contains(mActivity, "remark1")) {
                    SPUtils.remove(mActivity, "remark1");
                }
                if (SPUtils.contains(mActivity, "remark2")) {
                    SPUtils.remove(mActivity, "remark2");
                }

                // Clearing mPrice fires textCheck, which now sees price 0 and disables submit.
                mCostPrice = 0.00;
                mPrice.setText("");
                mSelectedmodel = "";
                mSelectedmodelID = "";

                // Requests from the previous form are cancelled before new ones start, and their
                // handles are then replaced.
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

                // Models load for mSaveCurrentCity, the same city just copied into mSaveUpCity.
                getCarMoudels(mSaveCurrentCity);
                // The order panel opens only from this check's reply.
                getUnpayOders();

                //目的地信息
                switch (type) {
                    case 1://约车

                        mSaveDownCity = "";
                        break;
                    case 2://接机
                        // The airport lookup starts after mCheckedOrderType is set, because its
                        // callback picks the pickup or drop-off field from that type.
                        getAirPortData();
                        mSaveDownCity = "";

                        break;
                    case 3://送机
                        getAirPortData();
                        // For type 3 the drop-off city is the current city; types 1 and 2 start it
                        // empty.
                        mSaveDownCity = mSaveCurrentCity;

                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Asks for at most one message with aboveread false (start 0, length 1), only to decide
     * whether the dot on the message button shows.
     */
    private void getMessages() {
        if (!NetUtils.checkNetworkInfo(mActivity)) {
            ToastUtil.showMessage(mActivity, R.string.checkNet);
            return;
        }

        String url = new StringBuilder(PORT_IP).append("Passenger/GetMessages")
                .append("?usertoken=").append(SPUtils.get(MyApplication.getInstance(), "useToken", ""))
                .append("&aboveread=").append(false)
                .append("&iDisplayStart=").append(0)
                .append("&iDisplayLength=").append(1).toString();

        mCall = OkHttpUtils.enqueue(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("失败", "请求失败 e: " + e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCircleView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String jsonResult = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("我的信息", "请求成功 response: " + jsonResult);
                        bindData(jsonResult);
                    }
                });
            }
        });
    }

    /**
     * Shows the dot when status is 0 and the messages array is non-empty; status 1002 goes to
     * RelLoginDialogUtil; anything else, including unparsable JSON or a missing status, for which
     * getInt throws, hides it.
     */
    private void bindData(String jsonResult) {
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            int status = jsonObject.getInt("status");
            if (status == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("messages");
                if (jsonArray.length() <= 0) {
                    mCircleView.setVisibility(View.GONE);
                } else {
                    mCircleView.setVisibility(View.VISIBLE);
                }
            } else if (status == 1002) {
                RelLoginDialogUtil.showDialog1002(mContext);
            } else {
                mCircleView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mCircleView.setVisibility(View.GONE);
        }
    }

    /**
     * Back first closes the order panel if it is open. Otherwise the first press shows a hint and
     * records the time, and a second press within 2000 ms finishes this activity and all collected
     * ones: presses 1500 ms apart exit, presses 2500 ms apart only show the hint again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 skips the auto-repeat events of a held key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mView.getVisibility() == View.VISIBLE) {
                Animation outAni = AnimationUtils.loadAnimation(MainActivity.this, R.anim.push_bottom_out);
                mView.startAnimation(outAni);
                mView.setVisibility(View.GONE);
                mTopLayout.setVisibility(View.VISIBLE);
                mTopTitleLayout.setVisibility(View.VISIBLE);
                mPriceLayout.setVisibility(View.GONE);
                return true;
            } else {
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    ToastUtil.showMessage2(this, "再按一次返回键回到桌面", 500);
                    exitTime = System.currentTimeMillis();
                    return false;
                } else {
                    //退出APP时关闭所有Acitvity
                    finish();
                    ActivityCollector.finishAll();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A "badge" event refreshes the unread dot; any other string, or an empty one, is ignored.
     */
    public void onEventMainThread(String event) {
        LogUtil.e(TAG, "onEventMainThread");
        if (!TextUtils.isEmpty(event) && event.equals("badge")) {
            //首页刷新小红点消息
            LogUtil.e(TAG, "小红点");
            getMessages();
        }
    }

    /**
     * Startup check for an order already in service: with one, it opens a dialog set up with
     * setCancleAble(false) whose right button shows OrderDetailsActivity for that order number. No
     * order, a failure or bad JSON shows nothing.
     */
    private void getServiceOder() {
        if (!NetUtils.checkNetworkInfo(mActivity)) {
            ToastUtil.showMessage(mActivity, R.string.checkNet);
            return;
        }
        String url = PORT_IP + "Passenger/GetServiceOder?" + "usertoken=" + SPUtils.get(MyApplication.getInstance(), "useToken", "");
        mGetServiceCall = OkHttpUtils.enqueue(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mGetServiceCall != null) {
                            mGetServiceCall.cancel();
                            mGetServiceCall = null;
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String jsonResult = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(jsonResult)) {
                            LogUtil.e("服务中订单", jsonResult);
                            try {
                                JSONObject jsonObject = new JSONObject(jsonResult);
                                int status = jsonObject.optInt("status");
                                if (status == 0) {
                                    if (jsonObject.isNull("order")) {
                                        return;
                                    }
                                    JSONObject order = jsonObject.getJSONObject("order");
                                    final String orderon = order.getString("orderno");
                                    if (!order.has("orderno")) {
                                        return;
                                    }

                                    final AlertDialogBase dialog = new AlertDialogBase(mActivity, true);
                                    dialog.setCancleAble(false);
                                    dialog.setTitle(R.string.fuwuzhongTitle);
                                    dialog.setMessage(R.string.fuwuzhong);
                                    dialog.setTextVisible(true, R.color.color_007AFF, true, R.color.color_007AFF);
                                    dialog.setLeftBtn("知道了", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.setRightBtn("立即查看", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent();
                                            intent.setClass(mActivity, OrderDetailsActivity.class);
                                            intent.putExtra("orderno", orderon);
                                            startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    });

                                } else if (status == 1000) {
                                    RelLoginDialogUtil.showDialog1000(mActivity);
                                } else if (status == 1002) {
                                    RelLoginDialogUtil.showDialog1002(mActivity);
                                }
                                if (mGetServiceCall != null) {
                                    mGetServiceCall.cancel();
                                    mGetServiceCall = null;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (mGetServiceCall != null) {
                                    mGetServiceCall.cancel();
                                    mGetServiceCall = null;
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * One adapter per car-model page, at the index of its page; tap handlers walk it to move the
     * single check mark.
     */
    List<OrgCarModelAdapter> adapterList = new ArrayList<>();

    /**
     * Loading dialog owned by getBusiness, separate from mMapdialogLoading so each can be
     * dismissed on its own.
     */
    private AlertDialogLoading mBusdialogLoading = null;

    /**
     * Date strings for the picker's first column, index-aligned with firstList.
     */
    private ArrayList<String> firstDataList = new ArrayList<>();
    /**
     * Labels of the picker's first column: "现在" followed by the day labels.
     */
    private ArrayList<String> firstList = new ArrayList<>();
    private LinkagePicker2 picker;

    /**
     * Main-thread handler whose message 1 retries the push alias and tag registration with the
     * values kept in alias and sets.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    LogUtil.e(TAG, "6002情况下载注册别名");
                    JPushInterface.setAliasAndTags(getApplicationContext(), alias, sets, mTagAliasCallback);
                    break;
            }
        }
    };
    /**
     * The stored telephone; initJpush registers push only when it is non-empty.
     */
    private String alias = "";
    /**
     * Tags from the stored profile, added once in initJpush and reused by the retry.
     */
    private Set<String> sets = new HashSet<>();

    /**
     * Code 0 logs the registration id; code 6002 schedules a retry through mHandler after 10 *
     * 1000 ms. Other codes get no handling, so no retry follows them.
     */
    private TagAliasCallback mTagAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int i, String s, Set<String> set) {
            switch (i) {
                case 0://成功
                    String id = JPushInterface.getRegistrationID(getApplicationContext());
                    LogUtil.e(TAG, "极光推送注册code=" + i + "getRegistrationID=" + id);
                    LogUtil.e("jpush", "设置别名成功" + s);
                    LogUtil.e("jpush", "设置set成功" + set.toString());
                    break;
                case 6002://失败，10秒后再次尝试。
                    mHandler.sendEmptyMessageDelayed(1, 10 * 1000);
                    break;
            }
        }
    };

    /**
     * Resumes push if it was stopped, as onDestroy stops it after clearing the alias, then
     * registers the telephone as alias together with the profile tags.
     */
    private void initJpush() {
        if (JPushInterface.isPushStopped(getApplicationContext())) {
            JPushInterface.resumePush(getApplicationContext());
        }
        PersonalInfo bean = SPUtils.getPersonalInfo(mActivity);
        alias = bean.getTelphone();
        if (!TextUtils.isEmpty(alias)) {
            List<String> tags = bean.getTags();
            if (tags != null && tags.size() > 0) {
                for (int i = 0; i < tags.size(); i++) {
                    sets.add(tags.get(i));
                }
            }
            LogUtil.e("tags", "" + tags);
            JPushInterface.setAliasAndTags(getApplicationContext(), alias, sets, mTagAliasCallback);
        }
    }

    /**
     * Polls nearby drivers every 10 seconds; created by getNearDriversTimer from onStart,
     * cancelled and nulled in onStop.
     */
    private Timer mTimer = null;
    /**
     * Driver car markers from the last successful reply; addDriverCarMark replaces them all each
     * time.
     */
    private List<Marker> mDriverCarMarkerList = new ArrayList<>();
    /**
     * Set by the first accepted location fix; until then the timer ticks skip the request.
     */
    private boolean isTimerStart = false;

    /**
     * Runs on the Timer thread. Sends the current city, company and the map centre latLng; on
     * status 0 it redraws the driver markers, using an empty list when drivers is absent so old
     * cars are cleared. Failures and other statuses leave the current markers as they are.
     */
    private void getNearDrivers() {
        if (NetUtils.checkNetworkInfo(mActivity)) {
            String url = PORT_IP + "Passenger/GetNearDrivers?"
                    + "usertoken=" + SPUtils.get(MyApplication.getInstance(), "useToken", "")
                    + "&city=" + mSaveCurrentCity
                    + "&companyid=" + mSaveServiceCompanyID
                    + "&lat=" + latLng.latitude
                    + "&lng=" + latLng.longitude;
            LogUtil.e(TAG, "首页获取司机车辆url" + url);
            mCall = OkHttpUtils.enqueue(url, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String jsonResult = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e(TAG, "获取附近司机" + jsonResult);
                            if (!TextUtils.isEmpty(jsonResult)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonResult);
                                    int status = jsonObject.optInt("status");
                                    String message = jsonObject.optString("message");
                                    if (status == 0) {
                                        Gson gson = new Gson();
                                        List<NearDriverBean> driverBeanList = new ArrayList<>();
                                        if (jsonObject.has("drivers")) {
                                            JSONArray driverArray = jsonObject.getJSONArray("drivers");
                                            driverBeanList = gson.fromJson(driverArray.toString(), new TypeToken<List<NearDriverBean>>() {
                                            }.getType());
                                        }
                                        addDriverCarMark(driverBeanList);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Schedules with no initial delay and a 10 * 1000 ms period; the null check keeps repeated
     * onStart calls from stacking timers.
     */
    private void getNearDriversTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (isTimerStart) {
                        getNearDrivers();
                    }
                }
            }, 0, 10 * 1000);
        }
    }

    /**
     * Removes every previous car marker first, so the map shows only the latest reply; an empty or
     * null list leaves no cars. Each car is drawn at its lat and lng and rotated by its
     * gpsdirection.
     */
    private void addDriverCarMark(List<NearDriverBean> driverBeanList) {

        if (mDriverCarMarkerList.size() > 0) {
            for (int i = 0; i < mDriverCarMarkerList.size(); i++) {
                Marker carMarker = mDriverCarMarkerList.get(i);
                carMarker.remove();
            }
            mDriverCarMarkerList.clear();
        }
        if (driverBeanList == null || driverBeanList.size() == 0) {
            return;
        }

        for (int i = 0; i < driverBeanList.size(); i++) {
            NearDriverBean bean = driverBeanList.get(i);
            LatLng latLng = new LatLng(bean.getLat(), bean.getLng());
            float rotate = (float) bean.getGpsdirection();
            BitmapDescriptor mBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_car11);
            OverlayOptions options = new MarkerOptions().position(latLng).icon(mBitmapDescriptor).rotate(rotate);
            Marker carMarker = (Marker) mBaiduMap.addOverlay(options);
            mDriverCarMarkerList.add(carMarker);
        }
    }

    /**
     * Airports for the current city as last parsed; only the first entry is used.
     */
    private List<AirPortBean> mAirPortBeanList = new ArrayList<>();
    private int mIDisplayStart = 0;
    private int mIDisplayLength = 10;
    private int mHasLoadingLength = 0;

    /**
     * Fills the airport end of the form for the current city from the first airport returned: the
     * pickup for type 2, the drop-off for type 3. Failure, empty body, no airports, an unexpected
     * status or bad JSON clear that end and show the currentCityNoAirport hint. The callback reads
     * mCheckedOrderType when the reply arrives, so after a switch to type 1 it changes nothing.
     */
    private void getAirPortData() {
        if (!NetUtils.checkNetworkInfo(mActivity)) {
            ToastUtil.showMessage(mActivity, R.string.checkNet);
            return;
        }

        String url = new StringBuilder(PORT_IP).append("Passenger/GetAirportAddrt?")
                .append("usertoken=").append(SPUtils.get(MyApplication.getInstance(), "useToken", ""))
                .append("&city=").append(mSaveCurrentCity).toString();
        LogUtil.e("获取机场", url);

        mGetAirPortCall = OkHttpUtils.enqueue(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (mCheckedOrderType) {
                            case 2:
                                mSaveAddressUpLatLng = null;
                                mFromAddress.setText("");
                                mFromAddress.setHint(R.string.currentCityNoAirport);
                                break;
                            case 3:
                                mSaveAddressDownLatLng = null;
                                mToAddress.setText("");
                                mToAddress.setHint(R.string.currentCityNoAirport);
                                break;
                        }

                        if (mGetAirPortCall != null) {
                            mGetAirPortCall.cancel();
                            mGetAirPortCall = null;
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String jsonResult = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(jsonResult)) {
                            switch (mCheckedOrderType) {
                                case 2:
                                    mSaveAddressUpLatLng = null;
                                    mFromAddress.setText("");
                                    mFromAddress.setHint(R.string.currentCityNoAirport);
                                    break;
                                case 3:
                                    mSaveAddressDownLatLng = null;
                                    mToAddress.setText("");
                                    mToAddress.setHint(R.string.currentCityNoAirport);
                                    break;
                            }
                        } else {
                            LogUtil.e("机场", jsonResult);
                            try {
                                JSONObject jsonObject = new JSONObject(jsonResult);
                                int status = jsonObject.optInt("status");
                                if (status == 0) {
                                    JSONArray airportaddrs = jsonObject.getJSONArray("airportaddrs");
                                    Gson gson = new Gson();
                                    mAirPortBeanList.clear();
                                    mAirPortBeanList = gson.fromJson(airportaddrs.toString(), new TypeToken<List<AirPortBean>>() {
                                    }.getType());

                                    if (mAirPortBeanList == null || mAirPortBeanList.size() == 0) {
                                        //根据类型，不同处理
                                        switch (mCheckedOrderType) {
                                            case 2:
                                                mSaveAddressUpLatLng = null;
                                                mFromAddress.setText("");
                                                mFromAddress.setHint(R.string.currentCityNoAirport);
                                                break;
                                            case 3:
                                                mSaveAddressDownLatLng = null;
                                                mToAddress.setText("");
                                                mToAddress.setHint(R.string.currentCityNoAirport);
                                                break;
                                        }
                                        return;
                                    }

                                    AirPortBean airPortBean = mAirPortBeanList.get(0);
                                    String name = airPortBean.getName();
                                    double lat = airPortBean.getLat();
                                    double lng = airPortBean.getLng();
                                    switch (mCheckedOrderType) {
                                        case 2:
                                            mSaveAddressUpLatLng = new LatLng(lat, lng);
                                            mFromAddress.setText(name);
                                            break;
                                        case 3:
                                            mSaveAddressDownLatLng = new LatLng(lat, lng);
                                            mToAddress.setText(name);
                                            break;
                                    }

                                } else if (status == 1000) {
                                    RelLoginDialogUtil.showDialog1000(mActivity);
                                } else if (status == 1002) {
                                    RelLoginDialogUtil.showDialog1002(mActivity);
                                } else {
                                    switch (mCheckedOrderType) {
                                        case 2:
                                            mSaveAddressUpLatLng = null;
                                            mFromAddress.setText("");
                                            mFromAddress.setHint(R.string.currentCityNoAirport);
                                            break;
                                        case 3:
                                            mSaveAddressDownLatLng = null;
                                            mToAddress.setText("");
                                            mToAddress.setHint(R.string.currentCityNoAirport);
                                            break;
                                    }
                                }
                                if (mGetAirPortCall != null) {
                                    mGetAirPortCall.cancel();
                                    mGetAirPortCall = null;
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                switch (mCheckedOrderType) {
                                    case 2:
                                        mSaveAddressUpLatLng = null;
                                        mFromAddress.setText("");
                                        mFromAddress.setHint(R.string.currentCityNoAirport);
                                        break;
                                    case 3:
                                        mSaveAddressDownLatLng = null;
                                        mToAddress.setText("");
                                        mToAddress.setHint(R.string.currentCityNoAirport);
                                        break;
                                }

                                if (mGetAirPortCall != null) {
                                    mGetAirPortCall.cancel();
                                    mGetAirPortCall = null;
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    //检查是否有新版本
    private void checkVersion() {
        // Sends systemtype 1 and the installed version name; a failure is silent, and the reply
        // goes to checkVersionDeal on the main thread.
        if (!NetUtils.checkNetworkInfo(mActivity)) {
            ToastUtil.showMessage(mActivity, R.string.checkNet);
            return;
        }

        String url = new StringBuilder(PORT_IP).append("Passenger/GetNewVersion")
                .append("?systemtype=").append(1)
                .append("&curversion=").append(AppUtils.getVersionName(mActivity))
                .toString();
        LogUtil.e(TAG, "更新url: " + url);

        mCall = OkHttpUtils.enqueue(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String jsonResult = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkVersionDeal(jsonResult);
                    }
                });
            }
        });
    }

    /**
     * Accepts result 0 or 1001, caches the parsed VersionBean through SPUtils.saveCommonInfo and,
     * while Configs.IsShowUpdateDialog is true, shows the update dialog for versionstatus 3 or 2;
     * other statuses show nothing. The server and local version numbers are only logged, not
     * compared.
     */
    private void checkVersionDeal(String jsonResult) {
        if (!TextUtils.isEmpty(jsonResult)) {
            LogUtil.e(TAG, "版本控制: " + jsonResult);
            try {
                JSONObject jsonObject = new JSONObject(jsonResult);
                int code = jsonObject.optInt("result");
                if(code == 0 ||code == 1001){

                    Gson gson = new Gson();
                    VersionBean versionBean = gson.fromJson(jsonResult, VersionBean.class);
                    int versionno = versionBean.getNewinfo().getVersionno();
                    String changelog = versionBean.getNewinfo().getChangelog();
                    String downloadhref = versionBean.getNewinfo().getDownloadhref();
                    int versionstatus = versionBean.getNewinfo().getVersionstatus();
                    LogUtil.e(TAG, "版本控制 versionBean: " + versionBean);
                    LogUtil.e(TAG, "版本控制 versionBean.getVersionno: " + versionno);

                    String jsonStr = new Gson().toJson(versionBean);
                    SPUtils.saveCommonInfo(mActivity, jsonStr);

                    int appVersion = AppUtils.getVersionCode(mActivity);

                    LogUtil.e(TAG, "版本控制 服务器app版本号:" + versionno + " ,,本地app版本号:" + appVersion);

                    if (Configs.IsShowUpdateDialog) {
                        //versionstatus 3：强制更新，2：可选更新
                        if (versionstatus == 3) {
                            // The third argument is true for status 3 and false for status 2.
                            showDialog(changelog, downloadhref, true);
                        } else if (versionstatus == 2) {
                            showDialog(changelog, downloadhref, false);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Builds the update dialog, passing !isqiangzhi to AlertDialogUpdate and as the first
     * setTextVisible flag. The update button starts UpdateManager's download only for a URL that
     * starts with http or www and ends in .apk, and any other URL just closes the dialog.
     * Configs.IsShowUpdateDialog is cleared as soon as the dialog is built, so later checks in
     * this process show nothing.
     */
    private void showDialog(String msg, final String url, boolean isqiangzhi) {
        final AlertDialogUpdate dialogUpdate = new AlertDialogUpdate(mActivity, !isqiangzhi);
        dialogUpdate.setTitle("提示");
        dialogUpdate.setMessage(msg);
        dialogUpdate.setPositiveButton("立即更新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(url) && url.startsWith("http") && url.endsWith(".apk")) {
                    UpdateManager mUpdateManager = new UpdateManager(mActivity, url, "下载更新");
                    mUpdateManager.showDownloadDialog();
                } else if (!TextUtils.isEmpty(url) && url.startsWith("www") && url.endsWith(".apk")) {
                    UpdateManager mUpdateManager = new UpdateManager(mActivity, url, "下载更新");
                    mUpdateManager.showDownloadDialog();
                }
                dialogUpdate.dismiss();
            }
        });
        dialogUpdate.setNegativeButton("下次提醒", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Postponing clears the same flag that the end of showDialog already cleared.
                Configs.IsShowUpdateDialog = false;
                dialogUpdate.dismiss();
            }
        });
        dialogUpdate.setTextVisible(!isqiangzhi, R.color.color_007AFF, true, R.color.color_007AFF);
        Configs.IsShowUpdateDialog = false;
    }

}

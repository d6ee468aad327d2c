/*
 * Runs the organization customer's ordering home screen on a map. onCreate copies the saved
 * company into the saved organization info, builds the views and the company-picker dialog, then
 * fires the service-city, in-service-order and unpaid-order requests. When the service-city reply
 * arrives, mHaveServiceCity and mNotifyCityList are set and locating starts. Location results, map
 * drags and geocoder callbacks then settle mSaveCurrentCity, which feeds getCompanys and
 * getBusiness to fill the order-type grid. Picking an order type resets the draft held in the
 * mSave* fields and fetches car models and airports. Child-screen results write back into the
 * draft, and the text watchers call textCheck to enable submit and request an estimate before
 * addOrderOrganization posts the order.
 */
package com.nordano.netcovenantcarorganization.activity;

import MeldaRex.picker.LinkagePicker2;
import MeldaRex.util.DateUtils;
import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordano.configs.Configs;
import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.activity.BaseActivity2;
import com.nordano.neimenggaosuuser.activity.ChooseAddressActivity;
import com.nordano.neimenggaosuuser.activity.ChooseAirPortActivity;
import com.nordano.neimenggaosuuser.activity.ChoosePersonActivity;
import com.nordano.neimenggaosuuser.activity.EstimatedCostActivity;
import com.nordano.neimenggaosuuser.activity.LaunchActivity;
import com.nordano.neimenggaosuuser.activity.LoginActivity;
import com.nordano.neimenggaosuuser.activity.MenuActivity;
import com.nordano.neimenggaosuuser.activity.MyMessageActivity;
import com.nordano.neimenggaosuuser.activity.OrderDetailsActivity;
import com.nordano.neimenggaosuuser.activity.PassengerState;
import com.nordano.neimenggaosuuser.activity.SettlementActivity;
import com.nordano.neimenggaosuuser.activity.UseVehcReasonActivity;
import com.nordano.neimenggaosuuser.activity.UseVehcRemarkActivity;
import com.nordano.neimenggaosuuser.adapter.CarModelAdapter;
import com.nordano.neimenggaosuuser.adapter.MainMenuAdapter;
import com.nordano.neimenggaosuuser.adapter.NotifyChooseCityAdapter;
import com.nordano.neimenggaosuuser.adapter.PayOrderAdapter;
import com.nordano.neimenggaosuuser.bean.AirPortBean;
import com.nordano.neimenggaosuuser.bean.BusinessBean;
import com.nordano.neimenggaosuuser.bean.CarModelBean;
import com.nordano.neimenggaosuuser.bean.CompanyBean;
import com.nordano.neimenggaosuuser.bean.EstimatedCostDetailBean;
import com.nordano.neimenggaosuuser.bean.MenuBean;
import com.nordano.neimenggaosuuser.bean.NearDriverBean;
import com.nordano.neimenggaosuuser.bean.OrganizationInfo;
import com.nordano.neimenggaosuuser.bean.PayOrderBean;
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
import com.nordano.widget.CircleImageView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 * 注释：企业客户版 主页
 *
 * Main screen for placing an organization ride order. Two codes drive what is shown:
 * mCheckedOrderType (1 ride now, 2 airport pickup, 3 airport drop-off) and mUseVehcType (0
 * business use, 1 private use). The mSave* fields hold the draft order that later estimate and
 * order requests read.
 *
 * Map-based screen for placing an organization car order. Handlers depend on mCheckedOrderType (1,
 * 2 or 3) and mUseVehcType (0 or 1) already being set, because both are sent with every address
 * and cost request.
 */
public class OrgMainActivity extends BaseActivity2 {

    // Notification popups
    private View mNotifyLayout;
    /**
     * Company-picker dialog wrapping the include_company view. It is built once in initDialog with
     * cancelling disabled. dealCompany shows it when the city has several companies and no cached
     * match, or has none at all while being a listed service city. It closes when a company is
     * confirmed or chosen automatically.
     */
    private AlertDialog mNotifyDialog;
    private TextView mCause;

    private TextView mTitleNameTV;
    private ListView mNotifyCityListView;

    private Context mContext;
    private AppCompatActivity mActivity;

    private LinearLayout mTopLayout;
    private LinearLayout mMenuLayout;
    private RelativeLayout mParentLayout;
    private RelativeLayout mMessageRL;
    private RelativeLayout mMenuRL;
    private TextView mMenuTV;

    private RelativeLayout mView;

    private TextView mCircleView;

    private CircleImageView mNotifyPersonIcon;

    // Map
    private MapView mMapView;
    private BaiduMap mBaiduMap;

    // Passenger information
    private RelativeLayout mPassengerLayout;
    private TextView mPassengerName;
    // Order type
    private GridView mGridView;
    /**
     * Stays 0 until an order-type grid item is clicked. The car-model, cost and order requests and
     * the address request codes all read it, so those flows expect a type to have been chosen
     * first.
     */
    private int mCheckedOrderType;
    /**
     * initView sets it to 0 to match the business tab that it draws as selected. The two tab
     * clicks switch it and refetch the business list. textCheck, the pay-method row and the
     * "paymethod" order field all branch on it.
     */
    private int mUseVehcType;
    private TagFlowLayout mTagFlowLayout;
    private TagAdapter<String> mAdapter;
    // Registration company
    private RelativeLayout mCompanyLayout;
    private TextView mCurrentCompany;
    // Vehicle model
    private RelativeLayout mOrderModelLayout;
    private TextView mOrderModel;
    /**
     * Reassigned for each page that initCarModel builds, so after a rebuild it holds the last
     * page's adapter. Item clicks iterate adapterList, not this field.
     */
    private OrgCarModelAdapter adapter1;
    private OrgCarModelAdapter adapter2;
    // Pickup/dropoff information
    // Departure time
    private RelativeLayout mOrderTimeLayout;
    private TextView mOrderTime;
    private TextView mRemark;
    private View mRemarkLine;
    // Departure address
    private TextView mFromAddress;

    private RelativeLayout mFromAddressLayout;
    // Destination address
    private TextView mToAddress;

    // Flight number
    private EditText mFilghtNumberEdit;

    private RelativeLayout mToAddressLayout;
    private TextView mFilghtNumberError;
    private RelativeLayout mFilghtNumberLayout;
    // Estimated cost
    // Payment method
    private TextView mPayModelName;
    private RelativeLayout mPayModel;
    // Estimated cost
    private TextView mPrice;
    private TextView mPriceName;
    private RelativeLayout mPayCostLayout;
    // Order payment layout
    private LinearLayout mPayLayout;
    // Loading layout shown while the price is fetched
    private LinearLayout mGetPriceLoadingLayout;
    // Refresh estimated price button
    private ImageView mFuweiBtn;

    private RelativeLayout mNoPermissonLayout;
    private TextView mNoPermissonTv;
    private TextView mNoGetPriceText;
    private TextView mNoCarTv;
    private LinkagePicker2 picker;

    // Submit order
    private TextView mCommit;

    // No-permission page button to return to the main page
    private TextView mGoMainBtn;
    // Drop-down mask
    private ImageView mPayOrderMengView;
    private RecyclerView mRecyclerView;

    // Current location
    private RelativeLayout mCurrenAddressLayout;
    private RelativeLayout mCuurentAddressPoint;
    private TextView mCurrenAddressInfo; // Shows the recommended current address

    // Tab titles
    private TextView mYsycMenuTab;
    private TextView mYgycMenuTab;

    // TabLine
    private View mYsycMenuTabLine;
    private View mYgycMenuTabLine;

    // Utils
    private String TAG = OrgMainActivity.class.getSimpleName();

    /**
     * Time of the last back press that only showed the exit hint. onKeyDown quits when the next
     * press comes within 2000 ms of it.
     */
    private long exitTime = 0; // Exit time

    /**
     * Grid entries that initData rebuilds from mBusinessBeanList. mOnItemClickListener reads the
     * clicked entry's type code from here by grid position, so the grid and this list must stay in
     * step.
     */
    private List<MenuBean> menus = new ArrayList<MenuBean>();
    private String mCheckCompany = "";
    private List<View> mViewList = new ArrayList<View>();
    /**
     * Replaced wholesale by the Gson result of getCarMoudels. initCarModel splits it into pages of
     * four, and a selected model is found at index page*4+position in this list.
     */
    private List<CarModelBean> carModelList = new ArrayList<CarModelBean>();
    private List<CarModelBean> carModelListFirst = new ArrayList<CarModelBean>();
    private List<CarModelBean> carModelListSecond = new ArrayList<CarModelBean>();
    /**
     * Draws the page dots under the car-model pager. onPageSelected moves the highlighted dot to
     * the visible page.
     */
    private CurrentDot mCurrentDot = new CurrentDot();

    /**
     * Created lazily by locationPosition once location permission is available. onStart, onStop
     * and onDestroy therefore test it for null before using it.
     */
    private LocationClient mLocationClient = null;
    /**
     * True until dbLocationDeal has centred the map on a location result. It is set back to true
     * when a result carries no city name, so the next result centres and reverse-geocodes again.
     * onGetReverseGeoCodeResult also reads it to decide whether a same-city result refetches the
     * business list.
     */
    private boolean isLocation = true;
    /**
     * District plus street from the latest successful reverse geocode with a service city. Order
     * types 1 and 3 copy it into the pickup field as the default start.
     */
    private String mCurrentLocation = "";
    private GeoCoder mGeoCoder = null; // Geocoding search
    private ArrayList<EstimatedCostDetailBean> mEstimatedCostDetailBeanList = new ArrayList<EstimatedCostDetailBean>();
    private List<BusinessBean> mBusinessBeanList = new ArrayList<BusinessBean>();
    private List<LeasingCompanyBean> mLeasingCompanyBeenList = new ArrayList<LeasingCompanyBean>();
    private List<PayOrderBean> mPayOrderBeanList = new ArrayList<PayOrderBean>();
    private List<String> mNotifyCityList = new ArrayList<String>();
    /**
     * Draft passenger fields. Picking a type fills them with the account holder's name and phone,
     * the passenger screen overwrites them, and addOrderOrganization sends them as they are.
     * textCheck requires a non-empty name.
     */
    private String mSavePassengerName = "";
    private String mSavePassengerPhone = "";
    private String mSaveOrderTime = "";
    private String mSaveRemark = "";
    private String mSaveReason = "";
    private String mSaveReasonSubject = "";

    /**
     * Id and name of the leasing company the draft is placed with. They go into the business,
     * car-model, cost, unpaid-order, nearby-driver and order requests. They are saved to both
     * stored beans whenever the company changes.
     */
    private String mSaveCompanyId = "";
    private String mSaveCompany = "";
    /**
     * Pickup city, set to mSaveCurrentCity when an order type is picked. getValue compares a newly
     * chosen pickup city against it with equals to decide whether to refetch car models, so a type
     * is picked before any pickup address.
     */
    private String mSaveUpCity;
    private String mSaveDownCity;

    /**
     * Pickup and drop-off coordinates. getEstimatedCost and addOrderOrganization read both. They
     * are reset to null when the order type changes and when an airport lookup yields nothing for
     * the airport side.
     */
    private LatLng mSaveAddressUpLatLng;
    private LatLng mSaveAddressDownLatLng;
    /**
     * Device position from the last usable location result, or from the first geocode while
     * location has not succeeded. The recentre button returns the map here and reverse-geocodes
     * it.
     */
    private LatLng mSaveLocationLatlng;

    /**
     * Name and id of the selected car model. initCarModel preselects the first model, and an empty
     * id keeps mAddressTextWatcher from requesting a cost.
     */
    private String mSelectedmodel = "";
    private String mSelectedmodelID = "";
    /**
     * City that drives the company, business, car-model, airport, cost and nearby-driver requests.
     * The city dropdown, location results, map drags, the recentre button and the company screen
     * can each change it.
     */
    private String mSaveCurrentCity = "";
    /**
     * City name from the last dbLocationDeal call. In one-city mode, a later location result that
     * has no city name reuses this value.
     */
    private String mSaveLocationCity = "";
    /**
     * Price from the last successful estimate; 0.0 means no valid estimate. getEstimatedCost
     * zeroes it before each request, and textCheck keeps submit disabled while it is 0.0.
     */
    private double mCostPrice = 0.0;

    // Cached payment type
    private String mSavePayType = "";

    // Pending network requests
    private Call mCall = null;
    /**
     * Each request keeps its own Call so a newer request, an order-type change or onDestroy can
     * cancel it. Callbacks also cancel and null their own field once they have handled the reply.
     */
    private Call mGetCityCall = null;
    private Call mGetServiceCall = null;
    private Call mGetUnpayCall = null;
    private Call mGetAirPortCall = null;
    private Call mGetUnpayOders = null;
    private Call mGetCarModelCall = null;
    private Call mGetPriceCall = null;
    private Call mAddOrderCall = null;

    /**
     * Set in onMapStatusChangeFinish when service cities exist. The next reverse-geocode result
     * uses it to decide whether the drag moved into another city, then clears it.
     */
    private boolean isMapChange = false;
    /**
     * Set by the recentre button. The next reverse-geocode result then adopts the located city,
     * saves it to both stored beans and clears this flag.
     */
    private boolean isResumePosition = false;
    // 地理编码失败后是否已重发过一次
    private boolean isGeoCodeRetry = false;
    /**
     * While true, dbLocationDeal may replace mSaveCurrentCity with the located city. Choosing
     * another city or company, or recentring, sets it false, so later location results stop
     * overriding that choice.
     */
    private boolean isSameCity = true;
    /**
     * Set false when a location result has a zero or Double.MIN_VALUE coordinate while online.
     * onGetGeoCodeResult then stores the geocoded city centre as the device position.
     */
    private boolean hasLocationSuccess = true;
    /**
     * Read from the "onlyone" flag of the city-list reply. When true, a location result outside
     * the service list jumps once to the first service city, and dealCompany chooses the first
     * company without asking.
     */
    private boolean mOnlyone = false;
    /**
     * Becomes true when the city-list reply is not empty. Map drags then hide and restore the
     * overlays, move the shared latLng and may change the current city. An empty company list
     * shows the dialog only for listed cities.
     */
    private boolean mHaveServiceCity = false;
    /**
     * dealCompany clears it on the first reply that lists more than one company. In both states a
     * cached company whose name matches the new list is restored.
     */
    private boolean isFirstVisiter = true;

    private PayOrderAdapter mPayOrderAdapter;

    private ViewPager mViewPager;
    private LinearLayout mDots;

    private TextView mNotifiyName;
    private ListView mPayOrderListView;
    private ImageView mMeng;
    private PopupWindow mPayOrderPopup;

    /**
     * Last map centre, set by location results, map drags, geocoding and recentring. It is the
     * default pickup point for types 1 and 3 and the query point for nearby drivers. The timer
     * does not poll while it is null.
     */
    private LatLng latLng;
    private ImageView mNotifyCityArrow;

    private TextView mNotifyCityTv;
    private TextView mNotifyCheckCompanyTv;

    private AlertDialogBase locationAlertDialog = null;
    private AlertDialogLoading mMapdialogLoading = null;

    private MainMenuAdapter adapter = null;

    /**
     * Index of the visible car-model page. A tapped item maps to carModelList index pageNumber*4 +
     * position; for example, page 1 position 2 is model 6.
     */
    private int pageNumber = 0;
    /**
     * One adapter per car-model page, rebuilt together with the pages, so a tap can clear the
     * checked row on every other page.
     */
    List<OrgCarModelAdapter> adapterList = new ArrayList<OrgCarModelAdapter>();

    /**
     * Makes the one-city fallback to the first service city happen only once. After it, location
     * results outside the list no longer reset the city; they only enable the driver timer.
     */
    private boolean isOnlyoneNoSame = true;

    private List<Marker> mLocationMarkerList = new ArrayList<>();  //地图上用于定位的marker
    //定时器启动变量
    private boolean isTimerStart = false;
    /*附近司机车图标*/
    private List<Marker> mDriverCarMarkerList = new ArrayList<>();
    /**
     * Polls nearby drivers every 10 s. getNearDriversTimer creates it from onStart, and onStop
     * cancels and nulls it, because a cancelled Timer cannot accept new tasks.
     */
    private Timer mTimer = null;

    //获取业务
    private AlertDialogLoading mBusdialogLoading = null;
    //租赁公司
    private AlertDialogLoading mCompanydialogLoading = null;

    /**
     * Dates for the first picker column, kept aligned by index with firstList. Entry 0 is
     * DateUtils.StringData() and the rest come from DateUtils.get7date(). onPicked splits an entry
     * on "-" and uses parts 1 and 2 as month and day.
     */
    private ArrayList<String> firstDataList = new ArrayList<>();//date 10天的日期
    /**
     * Labels for the first picker column: "现在" first, then the labels from DateUtils.get7week().
     * onPicked finds the picked label here and uses its index to read firstDataList.
     */
    private ArrayList<String> firstList = new ArrayList<>();

    /**
     * 极光推送
     */
    private String alias = "";
    /**
     * Push tags that initJpush copies from the saved organization info. The 6002 retry in mHandler
     * resends this set together with alias.
     */
    private Set<String> sets = new HashSet<>();

    // 机场列表
    private List<AirPortBean> mAirPortBeanList = new ArrayList<>();

    private int mIDisplayStart = 0;
    private int mIDisplayLength = 10;
    private int mHasLoadingLength = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orgmainactivity);
        // 设置该Activity背景透明
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        mActivity = this;
        mContext = this;
        // JPush is set up first from the saved organization info. initCompanyData then writes the
        // saved company into that same info before any view or request reads it.
        initJpush();
        initCompanyData();
        // initView runs before initDialog and setListener, because setListener wires the activity
        // views and the dialog's city views together.
        initView();
        initDialog();
        setListener();
        // The service-city request starts location when it finishes, so it runs after setListener
        // has attached the geocoder and map listeners. The in-service and unpaid-order checks run
        // alongside it.
        getCityData2();
        getServiceOder();
        getUnpayOders2();
        // Asks for storage permission; when it is granted or already held, this leads to the
        // version check.
        startWritePermission();
    }

    /**
     * Copies city, company id and company name from the saved CompanyBean into the saved
     * OrganizationInfo. Later reads of OrganizationInfo, such as the cached company name in
     * dealCompany, then see the last chosen company.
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
        // The location client exists only after permission has been granted, so on the first start
        // this block is skipped. After an onStop it restarts the same client's periodic results.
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
        // Starts the 10-second driver poll, which stays idle until isTimerStart is set and latLng
        // is known.
        getNearDriversTimer();
        // 提示打开GPS
        new AlertDialogOpenGPS(mContext);
    }

    @Override
    protected void onResume() {
        // MapView needs its own resume and pause calls so it mirrors the activity's lifecycle.
        mMapView.onResume();
        super.onResume();
        getMessages();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
        LogUtil.e(TAG, "-----------------onPause() -------------------");
        // Once this screen has been reached, the launch and login screens are finished through
        // their static references, so back cannot return to them.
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
            // Stops location results while the screen is hidden; onStart restarts the same client.
            mLocationClient.stop();
            LogUtil.e(TAG, "停止订单");
        }
        // 销毁定时器
        if (mTimer != null) {
            // The Timer is nulled after cancel so the next onStart builds a fresh one through
            // getNearDriversTimer.
            mTimer.cancel();
            mTimer = null;
            LogUtil.e(TAG, "销毁定时器");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs still showing are dismissed before the window goes away.
        if (locationAlertDialog != null && locationAlertDialog.getIsShow()) {
            locationAlertDialog.dismiss();
        }
        // 取消网络请求
        if (mCall != null) {
            // mCall is reassigned by getBusiness, getCompanys, getCityData, getNearDrivers,
            // checkVersion and getMessages, so only the newest of those calls is cancelled here.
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
            // The client is stopped, also when it started while the screen was stopped, and its
            // reference dropped before my-location is disabled on the map. After this, onStart no
            // longer restarts location.
            mLocationClient.stop();
            mLocationClient = null;
            mBaiduMap.setMyLocationEnabled(false);
        }
        // 释放Dailog
        if (mNotifyDialog.isShowing()) {
            // mNotifyDialog is created by initDialog during onCreate, so it is not null here.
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
        // Marks the passenger state as logged out as this screen ends.
        PassengerState.getInstance().setLogin(false);
        LogUtil.e("极光推送stop", "onDestroy");
        Set<String> sets = new HashSet<>();
        // 清空别名，成功后停止推送
        JPushInterface.setAliasAndTags(getApplicationContext(), "", sets, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                // JPush code 0 means the empty alias was applied; only then is push stopped, so
                // any other code leaves push running.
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
        // Clears every notification the app has posted.
        notificationManager.cancelAll(); // 清除所有通知
        // 应用退出 关掉所有的activity
        AppManager.getAppManager().finishAllActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen closed without a result returns null data, which is ignored here;
        // getValue further requires resultCode 1.
        if (data != null) {
            getValue(requestCode, resultCode, data);
        }
    }

    // Keeps the page indicator in sync with the car model pager
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Item clicks in initCarModel use pageNumber to turn a page-local position into a
            // carModelList index.
            pageNumber = position;
            mCurrentDot.setCurrentDot(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    // Shows the payment method once a price is present
    private TextWatcher mPriceTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // For business use, the pay-method row appears as soon as a price is shown and hides
            // when the price text is empty. For private use it stays as the order type set it.
            // textCheck then re-evaluates submit.
            switch (mUseVehcType) {
                case 0:
                    if (s.toString().length() > 0) {
                        mPayModel.setVisibility(View.VISIBLE);
                        break;
                    }
                    mPayModel.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            textCheck();
        }
    };

    // Flags flight numbers shorter than five characters
    private TextWatcher mFlighNumberTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty field hides the error without calling textCheck, so the submit state stays
            // as it was. A non-empty field under five characters shows the error; for example,
            // "AB12" shows it and "AB123" hides it.
            if (TextUtils.isEmpty(s.toString())) {
                mFilghtNumberError.setVisibility(View.GONE);
            } else {
                if (s.toString().length() < 5) {
                    mFilghtNumberError.setVisibility(View.VISIBLE);
                } else {
                    mFilghtNumberError.setVisibility(View.GONE);
                }
                textCheck();
            }
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Attached to the passenger, pay-method and reason texts, so any change re-evaluates
            // submit.
            textCheck();
        }
    };

    // Requests the estimated cost once time, both addresses and a model are set
    private TextWatcher mAddressTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Attached to the time and both address texts. A cost is requested only when time,
            // both addresses and a model id are all present. Otherwise the price panel is hidden
            // so a stale price does not stay visible.
            textCheck();
            String time = mOrderTime.getText().toString().trim();
            String startStr = mFromAddress.getText().toString().trim();
            String endStr = mToAddress.getText().toString().trim();
            if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(startStr) && !TextUtils.isEmpty(endStr)
                    && !TextUtils.isEmpty(mSelectedmodelID)) {
                getEstimatedCost();
            } else {
                mPayLayout.setVisibility(View.GONE);
            }
        }
    };

    View.OnClickListener mOnClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // A single Intent is shared by whichever branch launches a screen.
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.organization_notify_city:
                    // Each opening of the city dropdown refetches the city list so it reflects the
                    // server at that moment; a second tap closes the list.
                    if (mNotifyCityListView.getVisibility() == View.GONE) {
                        mNotifyCityListView.setVisibility(View.VISIBLE);
                        mNotifyCityArrow.setImageResource(R.drawable.btn_xialashang);
                        getCityData();
                    } else if (mNotifyCityListView.getVisibility() == View.VISIBLE) {
                        mNotifyCityListView.setVisibility(View.GONE);
                        mNotifyCityArrow.setImageResource(R.drawable.btn_xialaxia);
                    }
                    break;
                case R.id.topTitle_leftRl:
                    startActivity(new Intent(mContext, MenuActivity.class));
                    break;

                case R.id.topTitle_rightRl:
                    startActivity(new Intent(mContext, MyMessageActivity.class));
                    break;
                case R.id.organization_meng:
                    CloseKeyBoard.closeKeyBoard(mActivity,mFilghtNumberEdit);
                    // Tapping the mask or the order-type row slides the order panel out, brings
                    // back the top bar and hides the price panel.
                    if (mView.getVisibility() == View.VISIBLE) {
                        Animation outAni = AnimationUtils.loadAnimation(OrgMainActivity.this, R.anim.push_bottom_out);
                        mView.startAnimation(outAni);
                        mView.setVisibility(View.GONE);
                        mTopLayout.setVisibility(View.VISIBLE);		//顶部mTopLayout控制显示隐藏
                        mPayLayout.setVisibility(View.GONE);		//查看明细Layout控制显示隐藏
                    }
                    break;
                case R.id.organization_orderTypeLayout:
                    CloseKeyBoard.closeKeyBoard(mActivity,mFilghtNumberEdit);
                    if (mView.getVisibility() == View.VISIBLE) {
                        Animation outAni = AnimationUtils.loadAnimation(OrgMainActivity.this, R.anim.push_bottom_out);
                        mView.startAnimation(outAni);
                        mView.setVisibility(View.GONE);
                        mTopLayout.setVisibility(View.VISIBLE);
                        mPayLayout.setVisibility(View.GONE);
                    }
                    break;
                case R.id.organization_passengers_layout:
                    // Request code 1; getValue stores the returned passenger name and phone in the
                    // draft.
                    intent.setClass(mActivity, ChoosePersonActivity.class);
                    startActivityForResult(intent, 1);
                    break;
                case R.id.organization_orderTime_layout:
                    onLinkagePicker();
                    break;
                case R.id.organization_fromAddress_layout:
                    // The tens digit of the request code is the order type and the units digit is
                    // the side: 11, 21, 31 for pickup and 12, 22, 32 for drop-off. Airport pickup
                    // (type 2) opens the airport list for the pickup side; the other types use the
                    // address screen.
                    switch (mCheckedOrderType) {
                        case 1:
                            intent.setClass(mContext, ChooseAddressActivity.class);
                            intent.putExtra("chooseAddressType", 1);
                            intent.putExtra("companyID",mSaveCompanyId);
                            intent.putExtra("isGongOrSi",mUseVehcType);
                            startActivityForResult(intent, 11);
                            break;
                        case 2:
                            intent.setClass(mContext, ChooseAirPortActivity.class);
                            intent.putExtra("chooseAddressType",1);
                            intent.putExtra("companyID",mSaveCompanyId);
                            intent.putExtra("isGongOrSi",mUseVehcType);
                            startActivityForResult(intent, 21);
                            break;
                        case 3:
                            intent.setClass(mContext, ChooseAddressActivity.class);
                            intent.putExtra("chooseAddressType",1);
                            intent.putExtra("companyID",mSaveCompanyId);
                            intent.putExtra("isGongOrSi",mUseVehcType);
                            startActivityForResult(intent, 31);
                            break;
                    }
                    break;
                case R.id.organization_toAddress_layout:
                    // On the drop-off side only type 3 opens the airport list. getValue reads
                    // "airPortInfo" for codes 21 and 32 and "addressInfo" for the others.
                    switch (mCheckedOrderType) {
                        case 1:
                            intent.setClass(mContext, ChooseAddressActivity.class);
                            intent.putExtra("chooseAddressType", 2);
                            intent.putExtra("companyID",mSaveCompanyId);
                            intent.putExtra("isGongOrSi",mUseVehcType);
                            startActivityForResult(intent, 12);
                            break;
                        case 2:
                            intent.setClass(mContext, ChooseAddressActivity.class);
                            intent.putExtra("chooseAddressType", 2);
                            intent.putExtra("companyID",mSaveCompanyId);
                            intent.putExtra("isGongOrSi",mUseVehcType);
                            startActivityForResult(intent, 22);
                            break;
                        case 3:
                            intent.setClass(mContext, ChooseAirPortActivity.class);
                            intent.putExtra("chooseAddressType",2);
                            intent.putExtra("companyID",mSaveCompanyId);
                            intent.putExtra("isGongOrSi",mUseVehcType);
                            startActivityForResult(intent, 32);
                            break;
                    }
                    break;
                case R.id.organization_orderPrice_payCostLayout:
                    // Passes the cost breakdown from the last estimate plus both type codes; the
                    // screen is opened without waiting for a result.
                    intent.setClass(mActivity, EstimatedCostActivity.class);
                    intent.putParcelableArrayListExtra("estimatedCostDetail",mEstimatedCostDetailBeanList);
                    intent.putExtra("orderType",mCheckedOrderType);
                    intent.putExtra("isGongOrSi",mUseVehcType);
                    startActivity(intent);
                    break;
                case R.id.organization_orderPrice_playmodel:
                    // The popup exists only after a business-use estimate has built it, which is
                    // also when this row becomes visible and gets its listener.
                    if(mPayModel.getVisibility() == View.VISIBLE){
                        mPayOrderPopup.showAtLocation(mParentLayout, Gravity.BOTTOM, 0, 0);
                    }
                    break;
                case R.id.organization_commit_btn:
                    // Submit can only reach here while textCheck has attached this listener to the
                    // button.
                    addOrderOrganization();
                    break;
                case R.id.organization_remark_cause:
                    // Request code 5 opens the reason screen and 4 the remark screen; getValue
                    // marks the matching label as filled.
                    intent.setClass(mActivity, UseVehcReasonActivity.class);
                    startActivityForResult(intent,5);
                    break;
                case R.id.organization_remark_beizhu:
                    intent.setClass(mActivity, UseVehcRemarkActivity.class);
                    startActivityForResult(intent,4);
                    break;
                case R.id.orgMainActivity_addressPointInfo:
                    intent.setClass(OrgMainActivity.this, ChooseAddressActivity.class);
                    startActivityForResult(intent, 81);
                    break;
                case R.id.orgMainActivity_fuwei:
                    // Recentres on the saved device position. The map moves there at zoom 17, and
                    // the point is reverse-geocoded with isResumePosition set, so the result
                    // adopts and saves the located city. isSameCity is cleared so later location
                    // results do not switch the city again.
                    if (mSaveLocationLatlng != null) {

                        latLng = new LatLng(mSaveLocationLatlng.latitude, mSaveLocationLatlng.longitude);
                        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mSaveLocationLatlng));
                        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(mSaveLocationLatlng, 17f);
                        mBaiduMap.setMapStatus(mapStatusUpdate);
                        isSameCity = false;
                        isMapChange = false;
                        isResumePosition = true;
                    }
                    break;
                case R.id.orgMainActivity_ygyc://工或域外用车
                    if (!NetUtils.checkNetworkInfo(mContext)) {
                        ToastUtil.showMessage(mContext, R.string.checkNet);
                    }else{
                        // Switching the usage tab only recolours the tabs, sets the no-permission
                        // text and refetches the business list for the current city. The draft
                        // itself is reset when an order type is picked afterwards.
                        mUseVehcType = 0;
                        mYgycMenuTab.setTextColor(getResources().getColor(R.color.color_title2_F33333));
                        mYgycMenuTabLine.setBackgroundColor(getResources().getColor(R.color.color_title2_F33333));
                        mYsycMenuTab.setTextColor(getResources().getColor(R.color.color_787878));
                        mYsycMenuTabLine.setBackgroundColor(getResources().getColor(R.color.color_F0F0F0));
                        mNoPermissonTv.setText(R.string.nopermissionYGYC);
                        getBusiness(mSaveCurrentCity);
                    }
                    break;
                case R.id.orgMainActivity_ysyc://市域内用车
                    if (!NetUtils.checkNetworkInfo(mContext)) {
                        ToastUtil.showMessage(mContext, R.string.checkNet);
                    }else{
                        mUseVehcType = 1;
                        mYsycMenuTab.setTextColor(getResources().getColor(R.color.color_title2_F33333));
                        mYsycMenuTabLine.setBackgroundColor(getResources().getColor(R.color.color_title2_F33333));
                        mYgycMenuTab.setTextColor(getResources().getColor(R.color.color_787878));
                        mYgycMenuTabLine.setBackgroundColor(getResources().getColor(R.color.color_F0F0F0));
                        mNoPermissonTv.setText(R.string.nopermissionYSYC);
                        getBusiness(mSaveCurrentCity);
                    }
                    break;
                case R.id.orgMainActivity_componyLayout:
                    // Request code 6; getValue switches city and company from the result.
                    intent.setClass(mContext, OrgChangeCompanyActivity.class);
                    startActivityForResult(intent, 6);
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener mNotifyCityListener = new NoDoubleItemListener() {
        @Override
        public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The city is geocoded, and isSameCity cleared, only when the saved city does not
            // already contain the picked name. For example, saved "AB市" with picked "AB" skips
            // both steps.
            String cityName = mNotifyCityList.get(position);
            if (!mSaveCurrentCity.contains(cityName))
                {
                    mGeoCoder.geocode(new GeoCodeOption().city(cityName).address(cityName));
                    isSameCity = false;
                }
                mNotifyCityTv.setText(cityName);
            mSaveCurrentCity = cityName;
            mNotifyCityListView.setVisibility(View.GONE);
            mNotifyCityArrow.setImageResource(R.drawable.btn_xialaxia);

            // Picking a city drops the current company and empties the grid. getCompanys then
            // decides between choosing automatically, restoring a cached company or showing the
            // picker dialog.
            mNotifyCheckCompanyTv.setText(R.string.pleaseSelectCompany);
            mSaveCompany = "";
            mSaveCompanyId = "";
            menus.clear();
            MainMenuAdapter adapter = new MainMenuAdapter(mContext, menus, R.layout.item_menu_use);
            mGridView.setAdapter(adapter);

            getCompanys();
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new NoDoubleItemListener() {
        @Override
        public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Picking an order type rebuilds the whole draft. It sets per-type visibility and
            // defaults, clears the saved fields, cancels pending order-flow requests, and
            // refetches car models, unpaid orders and, for airport types, the airport.
            if (!NetUtils.checkNetworkInfo(mActivity)) {
                ToastUtil.showMessage(mActivity, R.string.checkNet);
            } else {
                menus.get(position).getNames();
                // The type code comes from the business entry behind the grid item. Codes other
                // than 1, 2 and 3 leave mCheckedOrderType unchanged but still reset the draft
                // below.
                int type_id = menus.get(position).getType();
                OrganizationInfo personalInfo = SPUtils.getOrganizationInfo(mActivity);

                // Clearing the destination first makes mAddressTextWatcher hide the price panel.
                mToAddress.setText("");
                // 用车方式---1.实时用车 2.接机 3.送机,
                switch (type_id) {
                    case 1:  //实时用车--约车
                        mCheckedOrderType = type_id;
                        // 用车类型---0.因公用车 1.因私用车
                        switch (mUseVehcType) {
                            case 0:   //因公用车的情况--------------------------------------------------------------------
                                mOrderModel.setText("因公用车·约车");
                                mFilghtNumberLayout.setVisibility(View.GONE);
                                mPayModel.setVisibility(View.VISIBLE);
                                mPayLayout.setVisibility(View.GONE);
                                mCause.setVisibility(View.GONE);
                                mRemarkLine.setVisibility(View.GONE);
                                break;
                            case 1:   //因私用车的情况--------------------------------------------------------------------
                                mOrderModel.setText("因私用车·约车");
                                mFilghtNumberLayout.setVisibility(View.GONE);
                                mPayModel.setVisibility(View.GONE);
                                mPayLayout.setVisibility(View.GONE);
                                mCause.setVisibility(View.GONE);
                                mRemarkLine.setVisibility(View.GONE);
                                break;
                        }
                        // The passenger defaults to the account holder; mSavePassengerName and
                        // mSavePassengerPhone are set to match further down.
                        mPassengerName.setText("本人乘车 " + personalInfo.getTelphone());
                        mFromAddress.setText(mCurrentLocation);
                        // latLng is the last map centre, set by onMapStatusChangeFinish when a
                        // service city exists. While no centre is known yet it is still null, and
                        // the start point stays unset until the user picks one.
                        mSaveAddressUpLatLng = latLng == null ? null : new LatLng(latLng.latitude, latLng.longitude);
                        mToAddress.setText("");
                        mToAddress.setHint(R.string.whereGoDown);
                        mSaveAddressDownLatLng = null;
                        break;
                    case 2:  //接机---------------------------------------------------------------------
                        mCheckedOrderType = type_id;
                        // 用车类型---0.因公用车 1.因私用车
                        switch (mUseVehcType) {
                            case 0:
                                mOrderModel.setText("因公用车·接机");
                                mFilghtNumberLayout.setVisibility(View.VISIBLE);
                                mPayModel.setVisibility(View.VISIBLE);
                                mPayLayout.setVisibility(View.GONE);
                                mCause.setVisibility(View.VISIBLE);
                                mRemarkLine.setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                mOrderModel.setText("因私用车·接机");
                                mFilghtNumberLayout.setVisibility(View.VISIBLE);
                                mPayModel.setVisibility(View.GONE);
                                mPayLayout.setVisibility(View.GONE);
                                mCause.setVisibility(View.VISIBLE);
                                mRemarkLine.setVisibility(View.VISIBLE);
                                break;
                        }
                        mPassengerName.setText("本人乘车 " + personalInfo.getTelphone());
                        // Airport pickup starts with an empty pickup, which getAirPortData fills
                        // with the first airport.
                        mFromAddress.setText("");
                        mSaveAddressUpLatLng = null;
                        mToAddress.setText("");
                        mToAddress.setHint(R.string.whereGoDown);
                        mSaveAddressDownLatLng = null;
                        mFilghtNumberEdit.setText("");
                        break;
                    case 3:  //送机-------------------------------------------------------------------------
                        mCheckedOrderType = type_id;
                        // 用车类型---0.因公用车 1.因私用车
                        switch (mUseVehcType) {
                            case 0:
                                mOrderModel.setText("因公用车·送机");
                                mFilghtNumberLayout.setVisibility(View.GONE);
                                mPayModel.setVisibility(View.VISIBLE);
                                mPayLayout.setVisibility(View.GONE);
                                mCause.setVisibility(View.VISIBLE);
                                mRemarkLine.setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                mOrderModel.setText("因私用车·送机");
                                mFilghtNumberLayout.setVisibility(View.GONE);
                                mPayModel.setVisibility(View.GONE);
                                mPayLayout.setVisibility(View.GONE);
                                mCause.setVisibility(View.VISIBLE);
                                mRemarkLine.setVisibility(View.VISIBLE);
                                break;
                        }
                        mPassengerName.setText("本人乘车 " + personalInfo.getTelphone());
                        mFromAddress.setText(mCurrentLocation);
                        mSaveAddressUpLatLng = latLng == null ? null : new LatLng(latLng.latitude, latLng.longitude);
                        mToAddress.setText("");
                        mToAddress.setHint(R.string.whereGoDown);
                        mSaveAddressDownLatLng = null;
                        break;
                }
                mGetPriceLoadingLayout.setVisibility(View.GONE);
                mNoGetPriceText.setText("");
                mPayLayout.setVisibility(View.GONE);
                mOrderTime.setText("现在用车");  //点击了订单类型，那么下单时间就立即为默认的现在用车
                // The label reads "now" while the saved time is the current clock value;
                // addOrderOrganization refreshes this value again at submit.
                mSaveOrderTime = CalendarUtil.GetNowTime();
                LogUtil.e(TAG, "现在时间" + mSaveOrderTime);
                mEstimatedCostDetailBeanList.clear();
                mSavePassengerName = personalInfo.getNickname();
                mSavePassengerPhone = personalInfo.getTelphone();
                mSaveAddressDownLatLng = null;
                // The pickup city restarts as the current city. getValue compares later pickup
                // cities against it to decide whether to refetch car models.
                mSaveUpCity = mSaveCurrentCity;
                mSaveRemark = "";
                mSaveReason = "";
                mCostPrice = 0.00;
                mSaveReasonSubject = "";
                mSelectedmodel = "";
                mSelectedmodelID = "";
                mSavePayType = "";
                // Because it comes after the per-type switch, this block decides the reason row.
                // Business use always shows it as required; private use hides it and marks it as
                // filled.
                if (mUseVehcType == 0) {  //如果是因公用车的情况下
                    mCause.setVisibility(View.VISIBLE);
                    mRemarkLine.setVisibility(View.VISIBLE);
                    mCause.setText("用车事由(必填)");
                } else if (mUseVehcType == 1) {
                    mCause.setVisibility(View.GONE);
                    mRemarkLine.setVisibility(View.GONE);
                    mCause.setText("用车事由(已填)");
                }
                //先清空掉备注和用车事由的保存
                if (SPUtils.contains(mActivity, "remark1")) {
                    SPUtils.remove(mActivity, "remark1");
                }
                if (SPUtils.contains(mActivity, "remark2")) {
                    SPUtils.remove(mActivity, "remark2");
                }
                if (SPUtils.contains(mActivity, "reason1")) {
                    SPUtils.remove(mActivity, "reason1");
                }
                if (SPUtils.contains(mActivity, "reason2")) {
                    SPUtils.remove(mActivity, "reason2");
                }
                // The saved remark and reason keys are removed just above, and the remark label is
                // reset here, so no earlier draft's text carries over.
                mRemark.setText("备注");

                // Cancelling these first stops replies meant for the previous type from
                // overwriting the new draft.
                if (mGetAirPortCall != null) {  //先取消机场的网络请求
                    mGetAirPortCall.cancel();
                    mGetAirPortCall = null;
                }

                if (mGetUnpayOders != null) { //先取消是否有未支付订单请求
                    mGetUnpayOders.cancel();
                    mGetUnpayOders = null;
                }

                if (mGetCarModelCall != null) { //先取消获取车型请求
                    mGetCarModelCall.cancel();
                    mGetCarModelCall = null;
                }

                if (mGetPriceCall != null) {  //先取消预估价格请求
                    mGetPriceCall.cancel();
                    mGetPriceCall = null;
                }

                if (mAddOrderCall != null) {  //取消下单请求
                    mAddOrderCall.cancel();
                    mAddOrderCall = null;
                }

                // Car models for the current city. A non-empty reply preselects the first model
                // and may request an estimate right away.
                getCarMoudels(mSaveCurrentCity); //获取车型
                getUnpayOders();  //获取是否存在未支付订单
                //如果是接机-------------------------------------------------
                if (type_id == 2) {
                    // Airport types take the first airport of the current city: type 2 as pickup,
                    // type 3 as drop-off. The drop-off city starts empty for types 1 and 2 and is
                    // the current city for type 3.
                    getAirPortData();  //获取机场的数据
                    mSaveDownCity = "";  //接机的时候下车城市先设置为空
                } else if (type_id == 3) { //如果是送机------------------------------------------------------------
                    getAirPortData();  //获取机场的数据
                    mSaveDownCity = mSaveCurrentCity;
                } else if (type_id == 1) {
                    mSaveDownCity = "";
                }
            }
        }
    };

    private AdapterView.OnItemClickListener mPayOrderItemClickListener = new NoDoubleItemListener() {
        @Override
        public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
            PayOrderBean payOrderBean = mPayOrderBeanList.get(position);
            //不可用的支付方式不能选择
            if (payOrderBean.getAble() == null || !payOrderBean.getAble().equals("false")) {
                // A row whose "able" value is "false" ignores the tap. A null or any other value
                // can be chosen, which updates the pay type, the label and the checked row.
                String payName = payOrderBean.getPayname();
                mSavePayType = payOrderBean.getPaymethod();
                mPayModelName.setText(payName);
                mPayOrderAdapter.setChecked(position);
                mPayOrderAdapter.notifyDataSetChanged();
                mPayOrderPopup.dismiss();
            }
        }
    };

    //精准定位完以后并且返回了确定的地址后的监听
    private BDLocationListener mLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {  //百度地图SDK定位完成的回调
            // Location results are ignored while offline.
            if (NetUtils.checkNetworkInfo(mActivity)) {
                double lat = bdLocation.getLatitude();
                double lon = bdLocation.getLongitude();
                LogUtil.e("定位经纬度","lat=" + lat + ",lon=" + lon);
                // A zero or Double.MIN_VALUE coordinate counts as no position, and in that case
                // only hasLocationSuccess is cleared. A usable position closes the start-up
                // loading dialog.
                if (lat != 0 && lon != 0 && lat != Double.MIN_VALUE && lon != Double.MIN_VALUE) {
                    if (mMapdialogLoading != null && mMapdialogLoading.getIsShow()) {
                        mMapdialogLoading.dismiss();
                        mMapdialogLoading = null;
                    }
                    // City name reported with the location result; it may be empty, which the
                    // branches below handle.
                    String city = bdLocation.getAddress().city;
                    mSaveLocationLatlng = new LatLng(lat, lon);
                    hasLocationSuccess = true;

                    // In one-city mode, an empty city reuses the last located city and a city in
                    // the service list is handled normally. A city outside the list jumps once to
                    // the first service city, fetches its companies and returns before
                    // isTimerStart is set. Outside one-city mode every usable result goes to
                    // dbLocationDeal.
                    if (mOnlyone) {  //只用定位一次的
                        if (TextUtils.isEmpty(city)) {
                            dbLocationDeal(mSaveLocationCity, mSaveLocationLatlng.latitude, mSaveLocationLatlng.longitude);
                        } else {
                            if (mNotifyCityList.contains(city)) {
                                dbLocationDeal(city, lat, lon);
                            } else {  //先默认以第1个开通城市来当作初次选择的城市
                                if (isOnlyoneNoSame) {
                                    isOnlyoneNoSame = false;
                                    if (mNotifyCityList != null && mNotifyCityList.size() > 0) {
                                        // The first listed city is geocoded so the map moves
                                        // there, and getCompanys chooses a company for it.
                                        String city_first = mNotifyCityList.get(0);
                                        mGeoCoder.geocode(new GeoCodeOption().city(city_first).address(city_first));
                                        mSaveCurrentCity = city_first;
                                        getCompanys(); //获取公司
                                        return;
                                    }
                                }
                            }
                        }
                    } else {
                        dbLocationDeal(city, lat, lon);
                    }
                    // Lets the driver timer start polling now that a position is known.
                    isTimerStart = true;
                } else {
                    if (NetUtils.checkNetworkInfo(mActivity)) {
                        hasLocationSuccess = false;
                    }
                }
            }
        }
    };

    private BaiduMap.OnMapStatusChangeListener mMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
            LogUtil.e(TAG, "onMapStatusChangeStart");
            // While a drag runs in a service area, the menu, company bar and address card are
            // hidden; onMapStatusChangeFinish shows them again.
            if (mHaveServiceCity) {
                mMenuLayout.setVisibility(View.GONE);
                mCompanyLayout.setVisibility(View.GONE);
                mCurrenAddressLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            LogUtil.e(TAG, "onMapStatusChangeFinish");
            // Without service cities the centre is reverse-geocoded only to show its address; the
            // shared latLng and isMapChange are not touched.
            if (!mHaveServiceCity) {
                int x = mapStatus.targetScreen.x;
                int y = mapStatus.targetScreen.y;
                Point point = new Point(x, y);
                // Converts the screen point that the map is targeting into map coordinates.
                LatLng latLng = mBaiduMap.getProjection().fromScreenLocation(point);
                //将上面得到的屏幕坐标点的对应的地图上的经纬度通过请求返回
                mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
            } else {
                mMenuLayout.setVisibility(View.VISIBLE);
                mCompanyLayout.setVisibility(View.VISIBLE);
                mCurrenAddressLayout.setVisibility(View.VISIBLE);

                // Marks the next reverse-geocode result as coming from a drag, so it can change
                // the current city.
                isMapChange = true;
                int x = mapStatus.targetScreen.x;
                int y = mapStatus.targetScreen.y;
                Point point = new Point(x, y);
                // The shared latLng follows the dragged centre, so it becomes the nearby-driver
                // query point and the next default pickup.
                latLng = mBaiduMap.getProjection().fromScreenLocation(point);
                //将上面得到的屏幕坐标点的对应的地图上的经纬度通过请求返回
                mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
            }
        }
    };

    /**
     * 1.定位到当前地点
     */
    private OnGetGeoCoderResultListener mGeoCoderResultListener = new OnGetGeoCoderResultListener() {

        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            // The centre pin and address card appear on any geocode reply, failures included.
            mCuurentAddressPoint.setVisibility(View.VISIBLE);
            mCurrenAddressLayout.setVisibility(View.VISIBLE);
            // 如果检索位置有误，重新发送一次地理位置编译获取经纬度，重发的再失败就不再发送
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                // The flag alternates. A first failure sets it true and resends for the current
                // city; a second failure sets it false and stops; a success resets it to false.
                // Each run of failures therefore sends at most one retry.
                isGeoCodeRetry = !isGeoCodeRetry;
                if (isGeoCodeRetry) {
                    mGeoCoder.geocode(new GeoCodeOption().city(mSaveCurrentCity).address(mSaveCurrentCity));
                }
                return;
            }
            isGeoCodeRetry = false;
            // The geocoded point becomes the map centre and shared latLng, then is
            // reverse-geocoded for a street address.
            LatLng geoLatlng = result.getLocation();
            LogUtil.e("OnGetGeoCoderResultListener地理位置", mCurrentLocation);
            latLng = new LatLng(geoLatlng.latitude, geoLatlng.longitude);
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
            // 定位当前地址 如果没有定位当前位置的经纬度，则记录第一次地理编译后的经纬度
            if (!hasLocationSuccess) {
                // Used only while location has not succeeded, so the recentre button still has a
                // point to return to.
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
                    // Without service cities only the full address is shown; the current city is
                    // not changed.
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
                    // City from the reverse geocode; the branches below compare it with
                    // mSaveCurrentCity.
                    String mLocationCity = result.getAddressDetail().city;
                    LogUtil.e("地理位置city", mLocationCity);
                    LogUtil.e("地理位置mSaveCurrentCity", mSaveCurrentCity);
                    if (isMapChange) {
                        if (!TextUtils.isEmpty(mSaveCurrentCity)) {
                            // Matching uses contains, so result "AB市" with saved "AB" counts as
                            // the same city. A different city becomes current, the company label
                            // is refreshed and the business list refetched. A listed city also
                            // hides the grid and updates the dropdown label.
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
                                // Same city: isSameCity records whether it is a listed service
                                // city. The business list is refetched only while isLocation is
                                // still true.
                                if (mNotifyCityList.contains(mLocationCity)) {
                                    isSameCity = true;
                                } else {
                                    isSameCity = false;
                                }
                                LogUtil.e(TAG, "onGetReverseGeoCodeResult相同城市");
                                if (isLocation) {
                                    getBusiness(mSaveCurrentCity);
                                }
                            }
                        } else {
                            // No city chosen yet, so the geocoded city is adopted outright.
                            mSaveCurrentCity = mLocationCity;
                            mCurrentCompany.setText(mSaveCurrentCity + "·" + mSaveCompany);
                            getBusiness(mSaveCurrentCity);
                        }
                        isMapChange = false;
                    }

                    if (isResumePosition) {
                        LogUtil.e("复位", "复位");
                        // Recentring into another city refetches the business list. In both cases
                        // the company label is refreshed, and the city is then saved to both
                        // stored beans.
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
                    // Builds mCurrentLocation as district followed by street; for example,
                    // district "D1" and street "S2" give "D1S2". This text becomes the default
                    // pickup for types 1 and 3.
                    String mLocationStreet = addressComponent.street;
                    String mLocationDistrict = addressComponent.district;
                    mCurrentLocation = mLocationDistrict + mLocationStreet;
                    mCurrenAddressInfo.setText(mCurrentLocation);
                    LogUtil.e("定位城市当前位置", result.getAddress());
                    LogUtil.e("定位城市当前位置street", mLocationStreet);
                    LogUtil.e("定位城市当前位置district", mLocationDistrict);
                }
            }
        }

    };

    private TagAliasCallback mTagAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int i, String s, Set<String> set) {
            switch (i) {
                case 0:
                    // Code 0 is success and only logs the registration id. 6002 is retried after
                    // 10 s through mHandler; other codes are not retried.
                    String regId = JPushInterface.getRegistrationID(getApplicationContext());
                    LogUtil.e(TAG, "极光推送注册code=" + i + "getRegistrationID=" + regId);
                    LogUtil.e("jpush", "设置别名成功" + s);
                    LogUtil.e("jpush", "设置set成功" + set.toString());
                    break;

                case 6002:
                    // 设置超时 延迟10s 再次注册
                    mHandler.sendEmptyMessageDelayed(1, 10 * 1000);
                    break;
            }
        }
    };

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Message 1 comes only from the 6002 case and resends the current alias and
                    // tags with the same callback, so repeated timeouts keep retrying every 10 s.
                    LogUtil.e(TAG, "6002情况下载注册别名");
                    JPushInterface.setAliasAndTags(getApplicationContext(), alias, sets,
                            mTagAliasCallback);
                    break;
            }
        }
    };

    private void initView(){
        mParentLayout = (RelativeLayout) findViewById(R.id.orgMainActivity_parentLayout);
        mTopLayout = (LinearLayout) findViewById(R.id.orgMainActivity_topLayout);
        mMenuRL = (RelativeLayout) findViewById(R.id.topTitle_leftRl);
        mMenuTV = (TextView) findViewById(R.id.topTitle_leftTv);
        mMenuTV.setBackgroundResource(R.drawable.btn_user);
        mMessageRL = (RelativeLayout) findViewById(R.id.topTitle_rightRl);
        mCircleView = (TextView) findViewById(R.id.main_message_new_tv);
        mCircleView.setVisibility(View.GONE);
        mTitleNameTV = (TextView) findViewById(R.id.topTitle_middleTv);
        mTitleNameTV.setText(R.string.app_name);
        mCompanyLayout = (RelativeLayout) findViewById(R.id.orgMainActivity_componyLayout);
        mCurrentCompany = (TextView) findViewById(R.id.orgMainActivity_compony);
        mCompanyLayout.setVisibility(View.GONE);
        mMenuLayout = (LinearLayout) findViewById(R.id.orgMainMenuLayout);
        mYgycMenuTab = (TextView) findViewById(R.id.orgMainActivity_ygyc);
        mYgycMenuTabLine = findViewById(R.id.orgMainActivity_ygycLine);
        mYsycMenuTab = (TextView) findViewById(R.id.orgMainActivity_ysyc);
        mYsycMenuTabLine = findViewById(R.id.orgMainActivity_ysycLine);
        // The business tab is drawn as selected here, matching the mUseVehcType of 0 set below.
        mYgycMenuTab.setTextColor(getResources().getColor(R.color.color_title2_F33333));
        mYgycMenuTabLine.setBackgroundColor(getResources().getColor(R.color.color_title2_F33333));
        mYsycMenuTab.setTextColor(getResources().getColor(R.color.color_787878));
        mYsycMenuTabLine.setBackgroundColor(getResources().getColor(R.color.color_F0F0F0));
        mUseVehcType = 0;
        mMenuLayout.setVisibility(View.GONE);

        mMapView = (MapView) findViewById(R.id.orgMainActivity_mapView);
        mBaiduMap = mMapView.getMap();
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);
        // The map starts at zoom 17 with buildings off; location and geocoding later move its
        // centre.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(17).build()));
        mBaiduMap.setBuildingsEnabled(false);
        // A single GeoCoder serves both forward and reverse lookups. Its one listener, attached in
        // setListener, tells results apart only through isMapChange, isResumePosition and
        // mHaveServiceCity.
        mGeoCoder = GeoCoder.newInstance();
        mGridView = (GridView) findViewById(R.id.orgMainActivity_gridView);
        mNoPermissonLayout = (RelativeLayout) findViewById(R.id.orgMainMenuNoPerLayout);
        mNoPermissonTv = (TextView) findViewById(R.id.noycpermission_tv);
        mCurrenAddressLayout = (RelativeLayout) findViewById(R.id.orgMainActivity_addressPointInfo);
        mCuurentAddressPoint = (RelativeLayout) findViewById(R.id.orgMainActivity_addressPoint);
        mCurrenAddressInfo = (TextView) findViewById(R.id.mark_address);
        mFuweiBtn = (ImageView) findViewById(R.id.orgMainActivity_fuwei);
        // The pin and address card stay hidden until the first geocode reply shows them.
        mCuurentAddressPoint.setVisibility(View.GONE);
        mCurrenAddressLayout.setVisibility(View.GONE);

        mView = (RelativeLayout) findViewById(R.id.orgMainActivity_orderView);
        mMeng = (ImageView) findViewById(R.id.organization_meng);
        mOrderModelLayout = (RelativeLayout) findViewById(R.id.organization_orderTypeLayout);
        mOrderModel = (TextView) findViewById(R.id.organization_orderType_name);
        mPassengerLayout = (RelativeLayout) findViewById(R.id.organization_passengers_layout);
        mPassengerName = (TextView) findViewById(R.id.organization_passengers_name);
        mOrderTimeLayout = (RelativeLayout) findViewById(R.id.organization_orderTime_layout);
        mOrderTime = (TextView) findViewById(R.id.organization_orderTime_name);
        mFilghtNumberLayout = (RelativeLayout) findViewById(R.id.organization_flightNumber_flightNumberLayout);
        mFilghtNumberEdit = (EditText) findViewById(R.id.organization_flightNumber_name);
        mFilghtNumberError= (TextView) findViewById(R.id.organization_flightNumber_error);
        mFromAddressLayout = (RelativeLayout) findViewById(R.id.organization_fromAddress_layout);
        mFromAddress = (TextView) findViewById(R.id.organization_fromAddress_name);
        mToAddressLayout = (RelativeLayout) findViewById(R.id.organization_toAddress_layout);
        mToAddress = (TextView) findViewById(R.id.organization_toAddress_name);

        mViewPager = (ViewPager) findViewById(R.id.organization_carMoudels_viewPager);
        mDots = (LinearLayout) findViewById(R.id.organization_carMoudels_dotLayout);
        mNoCarTv = (TextView) findViewById(R.id.organization_carMoudels_nodata);

        mPayLayout = (LinearLayout) findViewById(R.id.organization_orderPrice_payLayout);
        mPayCostLayout = (RelativeLayout) findViewById(R.id.organization_orderPrice_payCostLayout);
        mGetPriceLoadingLayout = (LinearLayout) findViewById(R.id.organization_orderPrice_loading);
        mNoGetPriceText = (TextView) findViewById(R.id.yuguloading);
        mPriceName = (TextView) findViewById(R.id.organization_orderPrice_name);
        mPrice = (TextView) findViewById(R.id.organization_orderPrice_price);
        mPayModel = (RelativeLayout) findViewById(R.id.organization_orderPrice_playmodel);
        mPayModelName = (TextView) findViewById(R.id.organization_orderPrice_playname);
        mCause = (TextView) findViewById(R.id.organization_remark_cause);
        mRemarkLine = findViewById(R.id.organization_remark_Line);
        mRemark = (TextView) findViewById(R.id.organization_remark_beizhu);
        mCommit = (TextView) findViewById(R.id.organization_commit_btn);
    }

    private void initDialog(){
        View view = LayoutInflater.from(mActivity).inflate(R.layout.include_company, null);
        OrganizationInfo organizationInfo = SPUtils.getOrganizationInfo(mActivity);
        mNotifyPersonIcon = (CircleImageView)view.findViewById(R.id.organization_notify_image);
        OrganizationInfo personalInfo = SPUtils.getOrganizationInfo(mActivity);
        // Sex "0" picks the male icon and "1" the female icon; an empty value uses the male icon,
        // and other values leave the default image. dealCompany may later replace it with the
        // profile photo.
        String sex = personalInfo.getSex();
        if (!TextUtils.isEmpty(sex)) {
            switch (sex) {
                case "0"://男
                    mNotifyPersonIcon.setImageResource(R.drawable.icon_user84);
                    break;
                case "1"://女
                    mNotifyPersonIcon.setImageResource(R.drawable.icon_usernv84);
                    break;
                default:
                    break;
            }
        }else{
            mNotifyPersonIcon.setImageResource(R.drawable.icon_user84);
        }
        mNotifiyName = (TextView) view.findViewById(R.id.organization_notify_name);
       mNotifiyName.setText("您好  "+organizationInfo.getNickname());
        mNotifyCityTv = (TextView) view.findViewById(R.id.organization_notify_city);
        mNotifyCityArrow = (ImageView) view.findViewById(R.id.organization_notify_cityArrow);
        mNotifyCityListView = (ListView) view.findViewById(R.id.organization_notify_citylistview);
        mNotifyCheckCompanyTv = (TextView) view.findViewById(R.id.organization_notify_currentCompany);

        mTagFlowLayout = (TagFlowLayout) view.findViewById(R.id.organization_notify_flowlayout);
        mGoMainBtn = (TextView) view.findViewById(R.id.organization_notify_goBtn);

        mTagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer>  selectPosSet) {
                // Only the first selected tag is used. An empty selection clears the chosen
                // company, so the confirm button refuses to continue.
                Iterator<Integer> it = selectPosSet.iterator();
                if(it.hasNext()){
                    int position = it.next();
                    LeasingCompanyBean bean = mLeasingCompanyBeenList.get(position);
                    mSaveCompany = bean.getName();
                    mSaveCompanyId = bean.getId();
                }else{
                    mSaveCompany = "";
                    mSaveCompanyId = "";
                }
                LogUtil.e("选择租赁公司","mSaveCompany="+mSaveCompany+"mSaveCompanyId="+mSaveCompanyId);
            }
        });

        mGoMainBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Confirming needs a company. The choice is then shown, saved to both stored
                // beans, and used to fetch the business list.
                if(TextUtils.isEmpty(mSaveCompany)){
                    ToastUtil.showShortByPosition(mContext,"请选择当前城市的一家租赁公司为您服务", Gravity.CENTER);
                }else{
                    mCurrentCompany.setText(mSaveCurrentCity + "·" + mSaveCompany);
                    CompanyBean companyBean = SPUtils.getCompanyBean(mActivity);
                    companyBean.setCurrentCity(mSaveCurrentCity);
                    companyBean.setCompanyId(mSaveCompanyId);
                    companyBean.setCompanyName(mSaveCompany);
                    String companyBeanJson = new Gson().toJson(companyBean);
                    SPUtils.saveCompanyBean(mActivity,companyBeanJson);

                    OrganizationInfo personalInfo = SPUtils.getOrganizationInfo(mActivity);
                    personalInfo.setCurrentCity(mSaveCurrentCity);
                    personalInfo.setCompanyId(mSaveCompanyId);
                    personalInfo.setCompanyName(mSaveCompany);
                    String personalInfoJson = new Gson().toJson(personalInfo);
                    SPUtils.saveOrganizationInfo(mActivity,personalInfoJson);

                    if(mNotifyDialog!=null){
                        mNotifyDialog.dismiss();
                    }

                    getBusiness(mSaveCurrentCity);
                }
            }
        });
        // Built once and kept hidden. Being non-cancelable, it closes only when a company is
        // confirmed or when code dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog_warn);
        mNotifyDialog = builder.create();
        mNotifyDialog.setView(view);
        mNotifyDialog.setCanceledOnTouchOutside(false);
        mNotifyDialog.setCancelable(false);
        mNotifyDialog.dismiss();
}

    private void initData(){
        String[] menuName = getResources().getStringArray(R.array.useMainMenu);
        TypedArray typedArray = getResources().obtainTypedArray(R.array.useMainMenuIcon);
        int imageid;
        Map<String,Integer> images = new HashMap<>();
        images.clear();
        // Pairs each name in R.array.useMainMenu with the icon at the same index of
        // R.array.useMainMenuIcon.
        for(int i=0;i<typedArray.length();i++){
            imageid = typedArray.getResourceId(i,0);
            images.put(menuName[i],imageid);
        }
        menus.clear();
        // One grid entry per server business entry, in server order, keeping its type code; the
        // icon is looked up by the business name.
        for (int i=0;i<mBusinessBeanList.size();i++){
            BusinessBean bean = mBusinessBeanList.get(i);
            imageid = images.get(bean.getName());
            MenuBean menubean = new MenuBean(bean.getName(),imageid,bean.getType());
            menus.add(menubean);
        }
        MainMenuAdapter adapter = new MainMenuAdapter(this,menus,R.layout.item_menu_use);
        mGridView.setAdapter(adapter);
    }

    private void initCarModel() {
        pageNumber = 0;
        mNoCarTv.setVisibility(View.GONE);
        mViewPager.setVisibility(View.VISIBLE);
        mDots.setVisibility(View.VISIBLE);
        // Pages of four. For example, 10 models give 10/4 = 2 pages plus 1 for the remainder, so 3
        // pages holding models 0-3, 4-7 and 8-9.
        int number = carModelList.size()/4;
        if(carModelList.size()%4>0){
            number = number+1;
        }
        mViewList.clear();
        mDots.removeAllViews();
        adapterList.clear();
        for(int i=0;i<number;i++){
            View view1 = LayoutInflater.from(mContext).inflate(R.layout.item_recycleview, null);
            RecyclerView recyclerView = (RecyclerView)view1.findViewById(R.id.carModelRecycleView);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(manager);

            List<CarModelBean> list;
            // The last page takes whatever remains. Each page's list is a subList view of
            // carModelList, which the next fetch replaces rather than edits.
            if(i>=number-1){
                list = carModelList.subList(i*4,carModelList.size());
            }else{
                list = carModelList.subList(i*4,4*(i+1));
            }
             adapter1 = new OrgCarModelAdapter(mContext,list);
            adapterList.add(adapter1);
            // The first model of the first page is preselected, so a cost can be requested without
            // any tap.
            if(i==0){
                adapter1.setChecked(0);
                mSelectedmodel = carModelList.get(0).getName();
                mSelectedmodelID = carModelList.get(0).getId();
            }
            recyclerView.setAdapter(adapter1);
            recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {
                    int position = (Integer) vh.itemView.getTag();
                    LogUtil.e("点击了",""+position);
                    // Checks the tapped row on the visible page and clears every other page, so
                    // only one model looks selected across all pages.
                    for(int i=0;i<adapterList.size();i++){
                        OrgCarModelAdapter adapter = adapterList.get(i);
                        if(pageNumber==i){
                            adapter.setChecked(position);
                        }else{
                            adapter.setChecked(-1);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    mSelectedmodel = carModelList.get(pageNumber*4+position).getName();
                    mSelectedmodelID = carModelList.get(pageNumber*4+position).getId();
                    LogUtil.e("选中车型0", mSelectedmodel+"and"+mSelectedmodelID);
                    String fromAddressStr2 = mFromAddress.getText().toString().trim();
                    String toAddressStr2 = mToAddress.getText().toString().trim();
                    // A tap re-estimates only when both addresses are filled; unlike
                    // mAddressTextWatcher, this path does not check the time text.
                    if(!TextUtils.isEmpty(fromAddressStr2)&&!TextUtils.isEmpty(toAddressStr2)){
                        getEstimatedCost();
                    }
                }
            });
            mViewList.add(view1);
        }
        // After a model list arrives, an estimate is requested at once if the rest of the draft is
        // already filled.
        String time = mOrderTime.getText().toString().trim();
        String startStr = mFromAddress.getText().toString().trim();
        String endStr = mToAddress.getText().toString().trim();
        if(!TextUtils.isEmpty(time)&&!TextUtils.isEmpty(startStr)&&!TextUtils.isEmpty(endStr)&&!TextUtils.isEmpty(mSelectedmodelID)){
            getEstimatedCost();
        }
        CarModelAdapter adapter = new CarModelAdapter(mViewList);
        mViewPager.setAdapter(adapter);
        // The pager gets the new page views; page changes update pageNumber and the dots.
        mViewPager.setOnPageChangeListener(mOnPageChangeListener);

        //设置页面点
        mCurrentDot.CurrentDot(mContext,this,R.id.organization_carMoudels_dotLayout,number);
    }

    private void setListener() {
        mMenuRL.setOnClickListener(mOnClickListener);
        mMessageRL.setOnClickListener(mOnClickListener);

        mGridView.setOnItemClickListener(mOnItemClickListener);//选择车型


        mOrderModelLayout.setOnClickListener(mOnClickListener);
        mMeng.setOnClickListener(mOnClickListener);
        mCompanyLayout.setOnClickListener(mOnClickListener);
        mPassengerLayout.setOnClickListener(mOnClickListener);

        mOrderTimeLayout.setOnClickListener(mOnClickListener);
        mFromAddressLayout.setOnClickListener(mOnClickListener);
        mToAddressLayout.setOnClickListener(mOnClickListener);
        mPayLayout.setOnClickListener(mOnClickListener);
        mPayCostLayout.setOnClickListener(mOnClickListener);
        mCause.setOnClickListener(mOnClickListener);
        mRemark.setOnClickListener(mOnClickListener);
        mCommit.setOnClickListener(mOnClickListener);
        mYgycMenuTab.setOnClickListener(mOnClickListener);
        mYsycMenuTab.setOnClickListener(mOnClickListener);

        // The price watcher controls the pay-method row. The address watcher on the time and both
        // addresses triggers the estimate. The generic watcher only re-evaluates submit.
        mPrice.addTextChangedListener(mPriceTextWatcher);
        mPassengerName.addTextChangedListener(mTextWatcher);
        mOrderTime.addTextChangedListener(mAddressTextWatcher);
        mFromAddress.addTextChangedListener(mAddressTextWatcher);
        mToAddress.addTextChangedListener(mAddressTextWatcher);
        mFilghtNumberEdit.addTextChangedListener(mFlighNumberTextWatcher);
        mPayModelName.addTextChangedListener(mTextWatcher);

        mCause.addTextChangedListener(mTextWatcher);

        // The dialog's city label opens the dropdown. The map and geocoder listeners set here must
        // be in place before getCityData2 starts location.
        mNotifyCityTv.setOnClickListener(mOnClickListener);//通知邻近城市
        mNotifyCityListView.setOnItemClickListener(mNotifyCityListener);
        mFuweiBtn.setOnClickListener(mOnClickListener);
        mBaiduMap.setOnMapStatusChangeListener(mMapStatusChangeListener);
        mGeoCoder.setOnGetGeoCodeResultListener(mGeoCoderResultListener);
    }

    //百度定位，请求当前城市
    private void locationPosition() {
        // The client is created only once; later calls do nothing while it exists.
        if (mLocationClient == null) {

            //声明LocationClient类
            mLocationClient = new LocationClient(getApplicationContext());
            //注册监听函数
            mLocationClient.registerLocationListener(mLocationListener);
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(
                    LocationClientOption.LocationMode.Hight_Accuracy);
            //可选，设置定位模式，默认高精度
            //LocationMode.Hight_Accuracy：高精度；
            //LocationMode. Battery_Saving：低功耗；
            //LocationMode. Device_Sensors：仅使用设备；

            option.setCoorType("bd09ll");
            //可选，设置返回经纬度坐标类型，默认gcj02
            //gcj02：国测局坐标；
            //bd09ll：百度经纬度坐标；
            //bd09：百度墨卡托坐标；
            //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标

            option.setScanSpan(10000);
            //可选，设置发起定位请求的间隔，int类型，单位ms
            //如果设置为0，则代表单次定位，即仅定位一次，默认为0
            //如果设置非0，需设置1000ms以上才有效
            option.setOpenGps(true);
            //可选，设置是否使用gps，默认false
            //使用高精度和仅用设备两种定位模式的，参数必须设置为true
            option.setIsNeedAddress(true);
            //可选，设置是否需要地址信息，默认不需要

            option.setIsNeedLocationPoiList(true);

            // A scan span of 10000 ms asks for a result every 10 s, so mLocationListener runs
            // repeatedly. setIsNeedAddress requests the address details that the listener reads
            // the city from.
            mLocationClient.setLocOption(option);
            //调用LocationClient的start()方法，便可发起定位请求
            mLocationClient.start();

        }

    }

    //处理定位结果
    private void dbLocationDeal(String cityname , double Latitude , double Longitude) {

        // Each usable location result refreshes the saved city and position and moves the location
        // marker.
        mSaveLocationCity = cityname;
        mSaveLocationLatlng = new LatLng(Latitude , Longitude);
        addMark(mSaveLocationLatlng);
        // Only the first result, or one that follows an empty city, centres the map and
        // reverse-geocodes. Later results leave the map where the user moved it.
        if (isLocation) {
            latLng = new LatLng(Latitude , Longitude);
            setMapCenter(latLng);
            mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
            isLocation = false;
        }

        //同一个城市的公司不需要切换车型
        if (isSameCity) {
            //在当前页面定位之前有选择城市
            if (!TextUtils.isEmpty(mSaveCurrentCity)) {
                //定位到的城市为空，重新定位
                if (TextUtils.isEmpty(cityname)) {
                    // The located city is unknown, so isLocation is reset and the next result
                    // centres and geocodes again.
                    isLocation = true;
                } else if (!(cityname.contains(mSaveCurrentCity))) {
                    //如果选择城市和定位城市不一样，就切换定位城市！
                    mSaveCurrentCity = cityname;
                    // For example, saved "AB" and located "XY市": the located city replaces it and
                    // the business list is refetched. Located "AB市" with saved "AB" counts as the
                    // same city and changes nothing.
                    mCurrentCompany.setText(mSaveCurrentCity + "\u00B7" + mSaveCompany);
                    getBusiness(mSaveCurrentCity);
                }
            } else {
                //在当前页面定位之前没有选择城市，并且当前也没有定位到！
                if (TextUtils.isEmpty(cityname)) {
                    isLocation = true;
                } else {
                    //在当前页面定位之前没有选择城市，但是，当前定位到了城市
                    mSaveCurrentCity = cityname;
                    // With no chosen city, the located city is adopted, the company cleared and
                    // the company list fetched.
                    mSaveCompanyId = "";
                    mSaveCompany = "";
                    getCompanys();
                }
            }
        }


    }

    /**
     * Sets map center.
     *
     * @param target the target
     */
    private void setMapCenter(LatLng target) {
        // Animates the centre only and keeps the current zoom level.
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(target));

    }

    //添加标记
    private void addMark(LatLng latLng) {
        // Keeps one location marker: old markers are removed from the map before the new one is
        // added.
        if (mLocationMarkerList.size() != 0) {
            for (int i = 0; i < mLocationMarkerList.size(); i++) {
                Marker marker = mLocationMarkerList.get(i);
                marker.remove();
            }
            mLocationMarkerList.clear();
        }
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_dwme);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        Marker marker = (Marker) mBaiduMap.addOverlay(option);
        mLocationMarkerList.add(marker);
    }

    /**
     * 动画隐藏位置显示框
     */
    private void hideLocationView(View view) {
        // Slides the view up by twice its height over 200 ms; showLocationView slides it back to a
        // translation of 0.
        ObjectAnimator animLocation = ObjectAnimator.ofFloat(view , "TranslationY" , -view.getHeight() * 2);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animLocation);
        set.setDuration(200);
        set.start();

    }

    /**
     * 动画显示位置显示框
     */
    private void showLocationView(View view) {
        ObjectAnimator animLocation = ObjectAnimator.ofFloat(view , "TranslationY" , 0);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animLocation);
        set.setDuration(200);
        set.start();

    }

    /**
     * 定位权限请求
     */
    private void startLocationPermission() {
        // Below API 23, permissions are granted at install, so location starts directly. Otherwise
        // coarse location is requested with code 1, which onRequestPermissionsResult handles.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            locationPosition();
        } else {//sdk版本大于等于23
            int permission = ContextCompat.checkSelfPermission(mActivity ,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mActivity , new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION} , 1);
            } else {
                locationPosition();
            }
        }


    }

    /**
     * 读写权限请求
     */
    private void startWritePermission() {
        // The version check runs only while Configs.IsShowUpdateDialog is set. On API 23 and up,
        // missing storage permission is first requested with code 2.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (Configs.IsShowUpdateDialog) {
                checkVersion();
            }
            LogUtil.e(TAG , "检查版本更新 Build.VERSION.SDK_INT<23 ");
        } else {//sdk版本大于等于23
            int permission = ContextCompat.checkSelfPermission(mActivity , Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mActivity , new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE ,
                        Manifest.permission.READ_EXTERNAL_STORAGE ,
                        Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS} , 2);
            } else {
                LogUtil.e(TAG , "检查版本更新 Build.VERSION.SDK_INT  > 23 ");
                if (Configs.IsShowUpdateDialog) {
                    checkVersion();
                }

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode , @NonNull String[] permissions , @NonNull int[] grantResults) {
        LogUtil.e("onRequestPermissionsResult" , "onRequestPermissionsResult");
        if (requestCode == 1) {//定位权限
            // Code 1 is location, and granting it starts locating. A refusal with no rationale to
            // show offers the app settings page and returns; a refusal that can be asked again
            // does nothing further here.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogUtil.e("onRequestPermissionsResult" , "PERMISSION_GRANTED");
                locationPosition();
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this , Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).setMessage("需要定位的权限，不开启将无法正常工作！").setPositiveButton("去开启" , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog , int which) {
                            AppUtils.IntentgetAppDetailSettingIntent(mActivity);
                        }
                    }).create();
                    dialog.show();

                    return;
                }
            }

        }
        if (requestCode == 2) {//读写权限
            // Code 2 is storage, and granting it runs checkVersion. checkVersionDeal still shows a
            // dialog only while the flag is set.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogUtil.e(TAG , "用户同意 使用读写权限 Build.VERSION.SDK_INT  > 23 ");
                checkVersion();
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this , Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    LogUtil.e(TAG , "用户不同意  使用读写权限 Build.VERSION.SDK_INT  > 23 ");
                    android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).setMessage("需要读写的权限，不开启将无法正常工作！").setPositiveButton("去开启" , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog , int which) {
                            AppUtils.IntentgetAppDetailSettingIntent(mActivity);
                        }
                    }).create();
                    dialog.show();

                    return;
                }
            }
        }
        // Other request codes, and refusals that can still be asked again, reach the superclass.
        super.onRequestPermissionsResult(requestCode , permissions , grantResults);
    }

    //选择支付方式
    private void initPayOrderPopup(List<PayOrderBean> payOderList) {
        View view = LayoutInflater.from(this).inflate(R.layout.include_payoder , null);
        mPayOrderPopup = new PopupWindow(view , FrameLayout.LayoutParams.MATCH_PARENT , FrameLayout.LayoutParams.WRAP_CONTENT);
        mPayOrderPopup.setFocusable(true);
        mPayOrderPopup.setOutsideTouchable(true);
        // A translucent black background, which lets a tap outside close the popup.
        ColorDrawable dw = new ColorDrawable(0x30000000);
        mPayOrderPopup.setBackgroundDrawable(dw);
        mPayOrderListView = (ListView) view.findViewById(R.id.payOrder_listview);
        mPayOrderListView.setOnItemClickListener(mPayOrderItemClickListener);
        mPayOrderAdapter = new PayOrderAdapter(mActivity , payOderList , R.layout.item_payorder);
        // The default is the last row whose "able" is "true", since the loop does not stop early;
        // for example, able values [null, "true", null, "true"] select index 3. With no "true"
        // row, the first null row is taken. If no row qualifies, row 0 is checked and the pay type
        // is left unchanged.
        int selectPos = 0;
        //服务端返回的可用与否只有true与null，可用的项作为默认显示项
        boolean isDefaulPayOrder = true;//没有标记为可用的支付方式时，取第一个未标记的
        for (int i = 0; i < mPayOrderBeanList.size(); i++) {
            PayOrderBean payOrderBean = mPayOrderBeanList.get(i);
            if (payOrderBean.getAble() != null) {
                if (payOrderBean.getAble().equals("true")) {
                    mPayModelName.setText(payOrderBean.getPayname());
                    mSavePayType = String.valueOf(payOrderBean.getPaymethod());
                    selectPos = i;
                    isDefaulPayOrder = false;
                }
            }
        }
        if (isDefaulPayOrder) {
            for (int i = 0; i < mPayOrderBeanList.size(); i++) {
                PayOrderBean payOrderBean = mPayOrderBeanList.get(i);
                if (payOrderBean.getAble() == null) {
                    mPayModelName.setText(payOrderBean.getPayname());
                    mSavePayType = String.valueOf(payOrderBean.getPaymethod());
                    selectPos = i;
                    break;
                }
            }
        }
        mPayOrderAdapter.setChecked(selectPos);
        mPayOrderListView.setAdapter(mPayOrderAdapter);
    }

    //获取返回值
    private void getValue(int requestCode , int resultCode , Intent intent) {

        if (resultCode == 1) {
            // Only results finished with code 1 are applied, and requestCode picks which draft
            // field they fill.
            switch (requestCode) {
                case 6:
                    String cityName = intent.getStringExtra("cityName");
                    LogUtil.e("切换租赁公司" , "mSaveCurrentCity=" + mSaveCurrentCity + "mSaveCompany=" + mSaveCompany + "mSaveCompanyId=" + mSaveCompanyId);
                    // A company from another city: the map is geocoded to that city and isSameCity
                    // cleared, so location results do not pull the city back. Both branches then
                    // set the company, refetch the business list and save city and company to both
                    // stored beans.
                    if (!(mSaveCurrentCity.contains(cityName))) {
                        isMapChange = false;
                        isSameCity = false;//不是同一个城市公司的
                        mSaveCurrentCity = cityName;//选择城市的城市名字
                        mSaveCompany = intent.getStringExtra("companyName");
                        mSaveCompanyId = intent.getStringExtra("companyID");
                        mCurrentCompany.setText(mSaveCurrentCity + "\u00B7" + mSaveCompany);

                        mGeoCoder.geocode(new GeoCodeOption().city(cityName).address(cityName));//地理编码查询
                        mGridView.setVisibility(View.GONE);

                        getBusiness(mSaveCurrentCity);

                        mGridView.setVisibility(View.INVISIBLE);
                        CompanyBean companyBean = SPUtils.getCompanyBean(mActivity);
                        companyBean.setCurrentCity(mSaveCurrentCity);
                        companyBean.setCompanyId(mSaveCompanyId);
                        companyBean.setCompanyName(mSaveCompany);
                        String Json = new Gson().toJson(companyBean);
                        SPUtils.saveCompanyBean(mActivity , Json);

                        OrganizationInfo organizationInfo = SPUtils.getOrganizationInfo(mActivity);
                        organizationInfo.setCurrentCity(mSaveCurrentCity);
                        organizationInfo.setCompanyId(mSaveCompanyId);
                        organizationInfo.setCompanyName(mSaveCompany);
                        String organizationInfoJson = new Gson().toJson(organizationInfo);
                        SPUtils.saveOrganizationInfo(mActivity , organizationInfoJson);
                    } else {//是同一个城市的公司
                        // Same city: no geocode, only the company changes.
                        mSaveCurrentCity = cityName;//选择城市的城市名字
                        mSaveCompany = intent.getStringExtra("companyName");
                        mSaveCompanyId = intent.getStringExtra("companyID");
                        mCurrentCompany.setText(mSaveCurrentCity + "\u00B7" + mSaveCompany);
                        getBusiness(mSaveCurrentCity);

                        mGridView.setVisibility(View.INVISIBLE);
                        CompanyBean companyBean = SPUtils.getCompanyBean(mActivity);
                        companyBean.setCurrentCity(mSaveCurrentCity);
                        companyBean.setCompanyId(mSaveCompanyId);
                        companyBean.setCompanyName(mSaveCompany);
                        String Json = new Gson().toJson(companyBean);
                        SPUtils.saveCompanyBean(mActivity , Json);
                        OrganizationInfo organizationInfo = SPUtils.getOrganizationInfo(mActivity);
                        organizationInfo.setCurrentCity(mSaveCurrentCity);
                        organizationInfo.setCompanyId(mSaveCompanyId);
                        organizationInfo.setCompanyName(mSaveCompany);
                        String organizationInfoJson = new Gson().toJson(organizationInfo);
                        SPUtils.saveOrganizationInfo(mActivity , organizationInfoJson);
                    }

                    break;
                case 31:
                    String upCityName = intent.getStringExtra("cityName");
                    // A pickup in another city refetches the car models for that city, which may
                    // change the preselected model and the estimate. Coordinates default to 0 when
                    // the extra is missing.
                    if (!mSaveUpCity.equals(upCityName)) {
                        getCarMoudels(upCityName);
                    }
                    mSaveUpCity = intent.getStringExtra("cityName");
                    String upAddressInfo = intent.getStringExtra("addressInfo");
                    double upLatitude = intent.getDoubleExtra("latitude" , 0);
                    double upLongitude = intent.getDoubleExtra("longitude" , 0);
                    mSaveAddressUpLatLng = new LatLng(upLatitude , upLongitude);
                    mFromAddress.setText(upAddressInfo);
                    break;
                case 32:
                    // Drop-off results store city and coordinates. Setting the text fires
                    // mAddressTextWatcher, which requests a new estimate once the rest of the
                    // draft is filled.
                    mSaveDownCity = intent.getStringExtra("cityName");
                    String downAddressInfo = intent.getStringExtra("airPortInfo");
                    double downLatitude = intent.getDoubleExtra("latitude" , 0);
                    double downLongitude = intent.getDoubleExtra("longitude" , 0);
                    mSaveAddressDownLatLng = new LatLng(downLatitude , downLongitude);
                    mToAddress.setText(downAddressInfo);
                    break;

                case 11:
                    String upCityName1 = intent.getStringExtra("cityName");
                    if (!mSaveUpCity.equals(upCityName1)) {
                        getCarMoudels(upCityName1);
                    }
                    mSaveUpCity = intent.getStringExtra("cityName");
                    String upAddressInfo1 = intent.getStringExtra("addressInfo");
                    double upLatitude1 = intent.getDoubleExtra("latitude" , 0);
                    double upLongitude1 = intent.getDoubleExtra("longitude" , 0);
                    mSaveAddressUpLatLng = new LatLng(upLatitude1 , upLongitude1);
                    mFromAddress.setText(upAddressInfo1);
                    break;
                case 21:
                    String upCityName2 = intent.getStringExtra("cityName");
                    if (!mSaveUpCity.equals(upCityName2)) {
                        getCarMoudels(upCityName2);
                    }
                    mSaveUpCity = intent.getStringExtra("cityName");
                    String upAddressInfo2 = intent.getStringExtra("airPortInfo");
                    double upLatitude2 = intent.getDoubleExtra("latitude" , 0);
                    double upLongitude2 = intent.getDoubleExtra("longitude" , 0);
                    mSaveAddressUpLatLng = new LatLng(upLatitude2 , upLongitude2);
                    mFromAddress.setText(upAddressInfo2);
                    break;
                case 12:
                    mSaveDownCity = intent.getStringExtra("cityName");
                    String downAddressInfo1 = intent.getStringExtra("addressInfo");
                    double downLatitude1 = intent.getDoubleExtra("latitude" , 0);
                    double downLongitude1 = intent.getDoubleExtra("longitude" , 0);
                    mSaveAddressDownLatLng = new LatLng(downLatitude1 , downLongitude1);
                    mToAddress.setText(downAddressInfo1);
                    break;
                case 22:
                    mSaveDownCity = intent.getStringExtra("cityName");
                    String downAddressInfo2 = intent.getStringExtra("addressInfo");
                    double downLatitude2 = intent.getDoubleExtra("latitude" , 0);
                    double downLongitude2 = intent.getDoubleExtra("longitude" , 0);
                    mSaveAddressDownLatLng = new LatLng(downLatitude2 , downLongitude2);
                    mToAddress.setText(downAddressInfo2);
                    break;

                case 4:
                    // Remark from the remark screen; only the label changes, to show that a remark
                    // exists.
                    mSaveRemark = intent.getStringExtra("remark");
                    LogUtil.e("保存备注" , mSaveRemark);
                    mRemark.setText("已备注");
                    break;
                case 5:
                    // Reason category and text from the reason screen; addOrderOrganization
                    // requires mSaveReason for business use.
                    mSaveReasonSubject = intent.getStringExtra("reasonSubject");
                    mSaveReason = intent.getStringExtra("reason");
                    mCause.setText("用车事由(已填)");
                    break;

                case 1:
                    // The chosen passenger replaces the default self passenger for this order.
                    String passengerName = intent.getStringExtra("useVehcName");
                    String passengerPhone = intent.getStringExtra("useVehcPhone");
                    mSavePassengerName = passengerName;
                    mSavePassengerPhone = passengerPhone;
                    mPassengerName.setText(passengerName + "  " + passengerPhone);
                    break;
                default:
                    break;
            }
        }
    }

	/**
	 * Enables submit by attaching mOnClickListener and disables it by removing the listener; the
	 * background swap only shows the state.
	 */
	private void textCheck() {
		String time = mOrderTime.getText().toString().trim();
		String fromaddress = mFromAddress.getText().toString().trim();
		String toaddress = mToAddress.getText().toString().trim();
		String flighno = mFilghtNumberEdit.getText().toString().trim();
		String playType = mPayModelName.getText().toString().trim();
		// Every case needs a passenger name, a time, both addresses and a nonzero price. Business
		// use also needs a pay-method label, and airport pickup also needs a flight number of at
		// least five characters. For example, a business airport pickup with "AB12" stays disabled
		// even when priced.
		switch (mUseVehcType) {
			case 0:
				if (mCheckedOrderType == 2) {
					if (flighno.length() < 5) {
						mCommit.setClickable(false);
						mCommit.setOnClickListener(null);
						mCommit.setBackgroundResource(R.drawable.corners_login_btn_cannot);
					} else {
						if (!TextUtils.isEmpty(mSavePassengerName) && !TextUtils.isEmpty(time) && !TextUtils.isEmpty(fromaddress) && !TextUtils.isEmpty(toaddress) && !TextUtils.isEmpty(flighno)
								&& mCostPrice != 0.0 && !TextUtils.isEmpty(playType)) {
							mCommit.setClickable(true);
							mCommit.setOnClickListener(mOnClickListener);
							mCommit.setBackgroundResource(R.drawable.corners_login_btn_can);
						} else {
							mCommit.setClickable(false);
							mCommit.setOnClickListener(null);
							mCommit.setBackgroundResource(R.drawable.corners_login_btn_cannot);
						}
					}
				}else{
					if (!TextUtils.isEmpty(mSavePassengerName) && !TextUtils.isEmpty(time) && !TextUtils.isEmpty(fromaddress) && !TextUtils.isEmpty(toaddress)
							&& mCostPrice != 0.0 && !TextUtils.isEmpty(playType)) {
						mCommit.setClickable(true);
						mCommit.setOnClickListener(mOnClickListener);
						mCommit.setBackgroundResource(R.drawable.corners_login_btn_can);
					} else {
						mCommit.setClickable(false);
						mCommit.setOnClickListener(null);
						mCommit.setBackgroundResource(R.drawable.corners_login_btn_cannot);
					}
				}
				break;

			case 1:
				if (mCheckedOrderType == 2) {
					if (flighno.length() < 5) {
						mCommit.setClickable(false);
						mCommit.setOnClickListener(null);
						mCommit.setBackgroundResource(R.drawable.corners_login_btn_cannot);
					} else {
						if (!TextUtils.isEmpty(mSavePassengerName) && !TextUtils.isEmpty(time) && !TextUtils.isEmpty(fromaddress) && !TextUtils.isEmpty(toaddress) && !TextUtils.isEmpty(flighno)
								&& mCostPrice != 0.0) {
							mCommit.setClickable(true);
							mCommit.setOnClickListener(mOnClickListener);
							mCommit.setBackgroundResource(R.drawable.corners_login_btn_can);
						} else {
							mCommit.setClickable(false);
							mCommit.setOnClickListener(null);
							mCommit.setBackgroundResource(R.drawable.corners_login_btn_cannot);
						}
					}
				}else{
					if (!TextUtils.isEmpty(mSavePassengerName) && !TextUtils.isEmpty(time) && !TextUtils.isEmpty(fromaddress) && !TextUtils.isEmpty(toaddress) && mCostPrice != 0.0) {
						mCommit.setClickable(true);
						mCommit.setOnClickListener(mOnClickListener);
						mCommit.setBackgroundResource(R.drawable.corners_login_btn_can);
					} else {
						mCommit.setClickable(false);
						mCommit.setOnClickListener(null);
						mCommit.setBackgroundResource(R.drawable.corners_login_btn_cannot);
					}
				}
				break;
		}
	}

	/**
	 * 新增企业版下单
	 */
	private void addOrderOrganization() {
		if(!NetUtils.checkNetworkInfo(mActivity)){
			ToastUtil.showMessage(mActivity,R.string.checkNet);
			return;
		}

		// Business use cannot be sent without a reason.
		if(mUseVehcType==0&&TextUtils.isEmpty(mSaveReason)){
			ToastUtil.showShortByPosition(mActivity,R.string.pleaseInputReason, Gravity.CENTER);
			return;
		}

		// "现在用车" refreshes the time to the moment of submit. For any other time, a negative
		// difference from CalendarUtil.GetTimeDiff stops the submit with a hint.
		if(mOrderTime.getText().toString().trim().equals("现在用车")){
			mSaveOrderTime= CalendarUtil.GetNowTime();
		}else{
			long timeDiff=CalendarUtil.GetTimeDiff(mSaveOrderTime);
			if(timeDiff<0){
				ToastUtil.showShortByPosition(mActivity,R.string.chooseMorethanTime, Gravity.CENTER);
				return;
			}
		}
		LogUtil.e(TAG,"下单现在时间"+mSaveOrderTime);
		String url = new StringBuilder(50).append("http://203.0.113.10:8488/passenger-api/").append("Passenger/AddOder").toString();
		LogUtil.e(TAG, "下单： " + url);

		SPUtils.getOrganizationInfo(mActivity);
		// Form fields posted with the order: company, model, both type codes, passenger, both
		// addresses with cities and coordinates, time, remark, reason and the displayed price
		// text.
		HashMap<String, Object> parames = new HashMap<String, Object>();
		parames.put("companyid", mSaveCompanyId);
		parames.put("selectedmodel",mSelectedmodelID);
		parames.put("ordertype", String.valueOf(mCheckedOrderType));

		parames.put("usetype", String.valueOf(mUseVehcType));

		parames.put("passengers", mSavePassengerName);
		parames.put("passengerphone", mSavePassengerPhone);
		parames.put("onaddress", mFromAddress.getText().toString().trim());
		parames.put("offaddress", mToAddress.getText().toString().trim());

		parames.put("oncity", mSaveUpCity);
		parames.put("offcity", mSaveDownCity);

		parames.put("onaddrlng", String.valueOf(mSaveAddressUpLatLng.longitude));
		parames.put("onaddrlat", String.valueOf(mSaveAddressUpLatLng.latitude));

		parames.put("offaddrlng",  String.valueOf(mSaveAddressDownLatLng.longitude));
		parames.put("offaddrlat", String.valueOf(mSaveAddressDownLatLng.latitude));

		parames.put("usetime", mSaveOrderTime);
		parames.put("tripremark", mSaveRemark);

		parames.put("vehiclessubjecttype", mSaveReason);
		parames.put("vehiclessubject", mSaveReasonSubject);
		parames.put("estimatedcost", mPrice.getText().toString().trim());

		// Private use always sends pay method "0"; business use sends the chosen method.
		if (mUseVehcType == 0) {
			parames.put("paymethod", mSavePayType);
		} else if (mUseVehcType == 1) {
			parames.put("paymethod", "0");
		}

		// Only airport pickup sends the flight number.
		if (mCheckedOrderType == 2) {
			String filghNumber = mFilghtNumberEdit.getText().toString().trim();
			parames.put("fltno", filghNumber);
		}

		//防止用户多次连续点击提交按钮
		mCommit.setOnClickListener(null);

		// The loading dialog is kept in mMapdialogLoading so each reply path can dismiss it.
		mMapdialogLoading = new AlertDialogLoading(mActivity);

		mAddOrderCall = OkHttpUtils.enqueue(url, parames,new okhttp3.Callback(){
			@Override
			public void onFailure(Call call, IOException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A network failure re-enables submit and re-estimates through
						// commitOrderFailReset.
						mCommit.setOnClickListener(mOnClickListener);
						ToastUtil.showShortByPosition(mActivity,R.string.commitfail,Gravity.CENTER);
						commitOrderFailReset();

						if (mAddOrderCall != null) {
							mAddOrderCall.cancel();
							mAddOrderCall= null;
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
				final String jsonResult = response.body().string();
				LogUtil.e(TAG, "下单结果 接口,请求成功 response: "+response.toString());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mMapdialogLoading != null && mMapdialogLoading.getIsShow()) {
							mMapdialogLoading.dismiss();
							mMapdialogLoading = null;
						}

						if (TextUtils.isEmpty(jsonResult)) {
							mCommit.setOnClickListener(mOnClickListener);
							ToastUtil.showShortByPosition(mActivity,R.string.commitfail,Gravity.CENTER);
							commitOrderFailReset();
						} else {
							LogUtil.e(TAG,"下单结果"+jsonResult);
							try {
								JSONObject jsonObject = new JSONObject(jsonResult);
								int status=jsonObject.optInt("status");
								String message=jsonObject.optString("message");
								// Status 0 opens order details with the order number, the pickup
								// coordinates and "sendinterval" from the reply, then slides the
								// form away. 1000 and 1002 open the login dialogs. Any other
								// status shows the server message and re-estimates.
								if(status==0){
									String orderon = jsonObject.getString("orderno");
									int sendinterval=jsonObject.optInt("sendinterval");
									Intent intent=new Intent();
									intent.setClass(mActivity,OrderDetailsActivity.class);
									intent.putExtra("orderno",orderon);
									intent.putExtra("latitude", mSaveAddressUpLatLng.latitude);
									intent.putExtra("longitude", mSaveAddressUpLatLng.longitude);
									intent.putExtra("detailstype", 0);
									intent.putExtra("sendinterval",sendinterval);
									intent.putExtra("waittime",0);
									startActivity(intent);

									if(mView.getVisibility()==View.VISIBLE) {
										Animation outAni = AnimationUtils.loadAnimation(OrgMainActivity.this, R.anim.push_bottom_out);
										mView.startAnimation(outAni);
										mView.setVisibility(View.GONE);
										mTopLayout.setVisibility(View.VISIBLE);
									}
									mCommit.setOnClickListener(mOnClickListener);

								}else if(status==1000){
									RelLoginDialogUtil.showDialog1000(mActivity);
									mCommit.setOnClickListener(mOnClickListener);
								}else if(status==1002){
									RelLoginDialogUtil.showDialog1002(mActivity);
									mCommit.setOnClickListener(mOnClickListener);
								}else{
									mCommit.setOnClickListener(mOnClickListener);
									ToastUtil.showShortByPosition(mActivity,message,Gravity.CENTER);
									commitOrderFailReset();
								}

								// The finished call is cancelled and cleared so onDestroy and
								// later submits do not see it.
								if (mAddOrderCall != null) {
									mAddOrderCall.cancel();
									mAddOrderCall= null;
								}
							} catch (JSONException e) {
								e.printStackTrace();
								mCommit.setOnClickListener(mOnClickListener);
								ToastUtil.showShortByPosition(mActivity, R.string.commitfail, Gravity.CENTER);
								commitOrderFailReset();
								if (mAddOrderCall != null) {
									mAddOrderCall.cancel();
                           mAddOrderCall= null;
								}
							}
						}
					}
				});
			}
		});
}

	/**
	 * 下单失败后恢复默认状态
	 */
	private void commitOrderFailReset() {
		// After a failed submit, a "now" order gets a fresh time and a new estimate, because the
		// old price may no longer apply.
		if (mOrderTime.getText().toString().trim().equals("现在用车")) {
			mSaveOrderTime = CalendarUtil.GetNowTime();
		}
		getEstimatedCost();
	}

	private void getCarMoudels(String city){
		String url = new StringBuilder(50).append("http://203.0.113.10:8488/passenger-api/").append("Passenger/GetCarMoudels?")
				.append("usertoken=").append((String) SPUtils.get(MyApplication.getInstance(), "useToken",""))
				.append("&companyid=").append(mSaveCompanyId)
				.append("&city=").append(city)
				.append("&usetype=").append(mUseVehcType)
				.append("&ordertype=").append(mCheckedOrderType).toString();


		// The log masks the token: "usertoken=abc&companyid=X" is logged as
		// "usertoken=***&companyid=X".
		LogUtil.e(TAG,"获取服务车型: "+ url.replaceFirst("usertoken=[^&]*", "usertoken=***"));

		// The pager and dots stay hidden until a model list arrives; failures show mNoCarTv
		// instead.
		mViewPager.setVisibility(View.GONE);
		mDots.setVisibility(View.GONE);

		mGetCarModelCall = OkHttpUtils.enqueue(url,new okhttp3.Callback(){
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
				final String  jsonResult = response.body().string();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (TextUtils.isEmpty(jsonResult)) {
							mNoCarTv.setText(R.string.getCarModelFail);
							mNoCarTv.setVisibility(View.VISIBLE);
							mViewPager.setVisibility(View.GONE);
							mDots.setVisibility(View.GONE);
						} else {
							LogUtil.e(TAG,"服务车型: "+jsonResult);
							try {
								JSONObject jsonObject=new JSONObject(jsonResult);
								int status=jsonObject.optInt("status");
								if(status==0){
									JSONArray jsonArray=jsonObject.getJSONArray("carmodels");
									carModelList.clear();
									Gson gson = new Gson();
									// The reply list replaces carModelList. An empty list clears
									// the selected model, which blocks the estimate in
									// mAddressTextWatcher.
									carModelList = gson.fromJson(jsonArray.toString(),new TypeToken<List<CarModelBean>>() {}.getType());

									if(carModelList.size()==0){
										mNoCarTv.setText(R.string.getnoCarModelFail);
										mNoCarTv.setVisibility(View.VISIBLE);
										mViewPager.setVisibility(View.GONE);
										mDots.setVisibility(View.GONE);

										mSelectedmodel="";
										mSelectedmodelID="";
										return;
									}else{
										// initCarModel rebuilds the pages, preselects the first
										// model and may request an estimate.
										initCarModel();
									}
								}else if(status==1000){
									RelLoginDialogUtil.showDialog1000(mActivity);
								}else if(status==1002){
									RelLoginDialogUtil.showDialog1002(mActivity);
								}else {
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
     * 获取预估价格
     */
    private void getEstimatedCost() {

        //所需的价格
        mCostPrice = 0.0;

        // mCostPrice was zeroed just above, so textCheck treats the form as unpriced while this
        // request runs. Both saved coordinates are read, so pickup and drop-off must have been
        // set.
        StringBuilder stringBuilder = new StringBuilder(50);
        stringBuilder.append("http://203.0.113.10:8488/").append("passenger-api/").append("Passenger/GetEstimatedCost?")
                .append("usertoken=").append((String) SPUtils.get(MyApplication.getInstance(), "useToken", ""))
                .append("&companyid=").append(mSaveCompanyId)
                .append("&city=").append(mSaveCurrentCity)
                .append("&cartype=").append(mSelectedmodelID)
                .append("&usetype=").append(mUseVehcType)
                .append("&ordertype=").append(mCheckedOrderType)
                .append("&onaddrlng=").append(mSaveAddressUpLatLng.longitude)
                .append("&onaddrlat=").append(mSaveAddressUpLatLng.latitude)
                .append("&offaddrlng=").append(mSaveAddressDownLatLng.longitude)
                .append("&offaddrlat=").append(mSaveAddressDownLatLng.latitude);
        String url = stringBuilder.toString();
        // 只记录路径，不记录带用户令牌的参数
        LogUtil.e(TAG, "预估费用" + url.split("\\?")[0]);

        // While waiting, the loading row shows the computing text and the price panel hides.
        mGetPriceLoadingLayout.setVisibility(View.VISIBLE);
        mNoGetPriceText.setText(R.string.jisuancost);
        mPayLayout.setVisibility(View.GONE);
        mGetPriceCall = OkHttpUtils.enqueue(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mGetPriceLoadingLayout.setVisibility(View.VISIBLE);
                        mNoGetPriceText.setText(R.string.nojisuancost);
                        mPayLayout.setVisibility(View.GONE);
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
                            mPayLayout.setVisibility(View.GONE);
                        } else {
                            LogUtil.e(TAG, "预估费用结果" + jsonResult);
                            try {
                                JSONObject jsonObject = new JSONObject(jsonResult);
                                int status = jsonObject.optInt("status");
                                String message = jsonObject.optString("message");
                                if (status == 0) {
                                    mGetPriceLoadingLayout.setVisibility(View.GONE);
                                    mNoGetPriceText.setText(R.string.jisuancost);
                                    mPayLayout.setVisibility(View.VISIBLE);

                                    JSONObject costinfo = jsonObject.getJSONObject("costinfo");
                                    // mCostPrice is set before the price text, because the text
                                    // change fires mPriceTextWatcher, whose textCheck must already
                                    // see the new price.
                                    mCostPrice = costinfo.optDouble("cost");
                                    mPrice.setText(String.valueOf(mCostPrice));

                                    Gson gson = new Gson();
                                    JSONArray jsonArray = costinfo.getJSONArray("paydetail");
                                    // Cost breakdown that the detail screen receives when the
                                    // price row is tapped.
                                    mEstimatedCostDetailBeanList.clear();
                                    mEstimatedCostDetailBeanList = gson.fromJson(jsonArray.toString(), new TypeToken<List<EstimatedCostDetailBean>>() {
                                    }.getType());

                                    // Only business use parses pay types, rebuilds the popup with
                                    // its default choice and makes the pay row clickable.
                                    if (mUseVehcType == 0) {
                                        JSONArray paytypes = costinfo.getJSONArray("paytypes");
                                        mPayOrderBeanList.clear();
                                        mPayOrderBeanList = gson.fromJson(paytypes.toString(), new TypeToken<List<PayOrderBean>>() {
                                        }.getType());
                                        initPayOrderPopup(mPayOrderBeanList);
                                        mPayModel.setOnClickListener(mOnClickListener);
                                    } else if (mUseVehcType == 1) {
                                    }
                                } else if (status == 1000) {
                                    RelLoginDialogUtil.showDialog1000(mActivity);
                                } else if (status == 1002) {
                                    RelLoginDialogUtil.showDialog1002(mActivity);
                                } else {
                                    // Any other status shows the server message and leaves the
                                    // price unavailable, with mCostPrice still 0.
                                    ToastUtil.showShortByPosition(mActivity, message, Gravity.CENTER);
                                    mGetPriceLoadingLayout.setVisibility(View.VISIBLE);
                                    mNoGetPriceText.setText(R.string.nojisuancost);
                                    mPayLayout.setVisibility(View.GONE);
                                }
                                if (mGetPriceCall != null) {
                                    mGetPriceCall.cancel();
                                    mGetPriceCall = null;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mGetPriceLoadingLayout.setVisibility(View.VISIBLE);
                                mNoGetPriceText.setText(R.string.nojisuancost);
                                mPayLayout.setVisibility(View.GONE);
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

    /**
     * 获取每个租赁公司提供的业务
     */
    private void getBusiness(String city) {

        if (!NetUtils.checkNetworkInfo(mActivity)) {
            ToastUtil.showMessage(mActivity, R.string.checkNet);
        } else {

            StringBuilder stringBuilder = new StringBuilder(50);
            stringBuilder.append("http://203.0.113.10:8488/").append("passenger-api/").append("Passenger/GetBusiness?")
                    .append("usertoken=").append((String) SPUtils.get(MyApplication.getInstance(), "useToken", ""))
                    .append("&companyid=").append(mSaveCompanyId)
                    .append("&usetype=").append(mUseVehcType)
                    .append("&city=").append(city);
            String url = stringBuilder.toString();
            // 只记录路径，不记录带用户令牌的参数
            LogUtil.e(TAG, "租赁公司提供的业务" + url.split("\\?")[0]);

            // The menu area and grid are shown before the reply. Failure, an empty body, an empty
            // list, a non-zero status or bad JSON each swap in the no-permission text for the
            // current usage type.
            mMenuLayout.setVisibility(View.VISIBLE);
            mNoPermissonLayout.setVisibility(View.INVISIBLE);
            mGridView.setVisibility(View.VISIBLE);

            mBusdialogLoading = new AlertDialogLoading(mActivity);
            mCall = OkHttpUtils.enqueue(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e(TAG, "租赁公司提供的业务结果");
                            if (mBusdialogLoading != null && mBusdialogLoading.getIsShow()) {
                                mBusdialogLoading.dismiss();
                                mBusdialogLoading = null;
                            }
                            mMenuLayout.setVisibility(View.VISIBLE);
                            mNoPermissonLayout.setVisibility(View.VISIBLE);
                            mGridView.setVisibility(View.GONE);
                            switch (mUseVehcType) {
                                case 0:
                                    ToastUtil.showShortByPosition(mActivity, R.string.nopermissionYGYC, Gravity.CENTER);
                                    break;
                                case 1:
                                    ToastUtil.showShortByPosition(mActivity, R.string.nopermissionYSYC, Gravity.CENTER);
                                    break;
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

                            if (mBusdialogLoading != null && mBusdialogLoading.getIsShow()) {
                                mBusdialogLoading.dismiss();
                                mBusdialogLoading = null;
                            }

                            if (TextUtils.isEmpty(jsonResult)) {

                                mMenuLayout.setVisibility(View.VISIBLE);
                                mNoPermissonLayout.setVisibility(View.VISIBLE);
                                mGridView.setVisibility(View.GONE);
                                switch (mUseVehcType) {
                                    case 0:
                                        ToastUtil.showShortByPosition(mActivity, R.string.nopermissionYGYC, Gravity.CENTER);
                                        break;
                                    case 1:
                                        ToastUtil.showShortByPosition(mActivity, R.string.nopermissionYSYC, Gravity.CENTER);
                                        break;
                                }
                            } else {
                                LogUtil.e(TAG, "租赁公司提供的业务结果" + jsonResult);
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonResult);
                                    int status = jsonObject.optInt("status");
                                    if (status == 0) {
                                        //设定为菜单栏
                                        JSONArray jsonArray = jsonObject.getJSONArray("business");
                                        Gson gson = new Gson();
                                        mBusinessBeanList.clear();
                                        // The server list replaces mBusinessBeanList; initData
                                        // turns it into grid entries.
                                        mBusinessBeanList = gson.fromJson(jsonArray.toString(), new TypeToken<List<BusinessBean>>() {
                                        }.getType());

                                        mMenuLayout.setVisibility(View.VISIBLE);

                                        if (mBusinessBeanList.size() == 0) {
                                            mMenuLayout.setVisibility(View.VISIBLE);
                                            mNoPermissonLayout.setVisibility(View.VISIBLE);
                                            mGridView.setVisibility(View.GONE);
                                            switch (mUseVehcType) {
                                                case 0:
                                                    ToastUtil.showShortByPosition(mActivity, R.string.nopermissionYGYC, Gravity.CENTER);
                                                    break;
                                                case 1:
                                                    ToastUtil.showShortByPosition(mActivity, R.string.nopermissionYSYC, Gravity.CENTER);
                                                    break;
                                            }
                                            // An empty list still calls initData, which leaves the
                                            // grid empty.
                                            initData();
                                        } else {
                                            initData();
                                            mMenuLayout.setVisibility(View.VISIBLE);
                                            mNoPermissonLayout.setVisibility(View.GONE);
                                            mGridView.setVisibility(View.VISIBLE);
                                        }
                                    } else if (status == 1000) {
                                        RelLoginDialogUtil.showDialog1000(mActivity);
                                    } else if (status == 1002) {
                                        RelLoginDialogUtil.showDialog1002(mActivity);
                                    } else {
                                        mMenuLayout.setVisibility(View.VISIBLE);
                                        mNoPermissonLayout.setVisibility(View.VISIBLE);
                                        mGridView.setVisibility(View.GONE);
                                        switch (mUseVehcType) {
                                            case 0:
                                                ToastUtil.showShortByPosition(mActivity, R.string.nopermissionYGYC, Gravity.CENTER);
                                                break;
                                            case 1:
                                                ToastUtil.showShortByPosition(mActivity, R.string.nopermissionYSYC, Gravity.CENTER);
                                                break;
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    if (mBusdialogLoading != null && mBusdialogLoading.getIsShow()) {
                                        mBusdialogLoading.dismiss();
                                        mBusdialogLoading = null;
                                    }
                                    mMenuLayout.setVisibility(View.VISIBLE);
                                    mNoPermissonLayout.setVisibility(View.VISIBLE);
                                    mGridView.setVisibility(View.GONE);
                                    switch (mUseVehcType) {
                                        case 0:
                                            ToastUtil.showShortByPosition(mActivity, R.string.nopermissionYGYC, Gravity.CENTER);
                                            break;
                                        case 1:
                                            ToastUtil.showShortByPosition(mActivity, R.string.nopermissionYSYC, Gravity.CENTER);
                                            break;
                                    }
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 获取租赁公司列表
     */
    private void getCompanys() {

        if (!NetUtils.checkNetworkInfo(mActivity)) {
            ToastUtil.showMessage(mActivity, R.string.checkNet);
        } else {
            // The company tags and the menu hide while the list loads; dealCompany decides what
            // appears next.
            mTagFlowLayout.setVisibility(View.GONE);
            StringBuilder stringBuilder = new StringBuilder(50);
            stringBuilder.append("http://203.0.113.10:8488/").append("passenger-api/").append("Passenger/GetCompanys?")
                    .append("usertoken=").append((String) SPUtils.get(MyApplication.getInstance(), "useToken", ""))
                    .append("&city=").append(mSaveCurrentCity);
            String url = stringBuilder.toString();
            // 只记录路径，不记录带用户令牌的参数
            LogUtil.e(TAG, "租赁公司列表url" + url.split("\\?")[0]);
            mCompanydialogLoading = new AlertDialogLoading(mActivity);
            mMenuLayout.setVisibility(View.GONE);
            mCall = OkHttpUtils.enqueue(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mCompanydialogLoading != null && mCompanydialogLoading.getIsShow()) {
                                mCompanydialogLoading.dismiss();
                                mCompanydialogLoading = null;
                            }
                            // On failure, only the company label is refreshed.
                            mCurrentCompany.setText(mSaveCurrentCity + "·" + mSaveCompany);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String jsonResult = response.body().string();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // dealCompany runs on the UI thread because it updates views and may
                            // show the dialog.
                            dealCompany(jsonResult);
                        }
                    });
                }
            });
        }
    }

    private void dealCompany(String jsonResult) {
        if (mCompanydialogLoading != null&&mCompanydialogLoading.getIsShow()) {
            mCompanydialogLoading.dismiss();
            mCompanydialogLoading=null;
        }
        // An empty body does nothing beyond closing the loading dialog.
        if (!TextUtils.isEmpty(jsonResult)) {
            LogUtil.e(TAG, "租赁公司列表" + jsonResult);
            try {
                JSONObject jsonObject = new JSONObject(jsonResult);
                int status = jsonObject.optInt("status");
                String message = jsonObject.optString("message");
                if (status == 0) {
                    JSONArray companys = jsonObject.getJSONArray("companys");
                    mLeasingCompanyBeenList.clear();
                    Gson gson = new Gson();
                    // The server list replaces mLeasingCompanyBeenList; tag positions in the
                    // dialog index into it.
                    mLeasingCompanyBeenList = gson.fromJson(companys.toString(), new TypeToken<List<LeasingCompanyBean>>() {
                    }.getType());
                    mCurrentCompany.setText(mSaveCurrentCity + "·" + mSaveCompany);
                    mNotifyCityTv.setText(mSaveCurrentCity);
                    //显示机构登录的信息
                    final OrganizationInfo personalInfo = SPUtils.getOrganizationInfo(mActivity);
                    mNotifyPersonIcon.setVisibility(View.VISIBLE);
                    mNotifiyName.setText("您好  " + personalInfo.getNickname());
                    // With a photo path, Glide loads the photo with a placeholder and error icon
                    // chosen by sex; "0" or an empty value uses the male icon and "1" the female
                    // icon. Any other sex value loads nothing.
                    if (!TextUtils.isEmpty(personalInfo.getImgpath())) {
                        String sex = personalInfo.getSex();
                        if (!TextUtils.isEmpty(sex)) {
                            switch (sex){
                                case "0":
                                    //表示男
                                    Glide.with(mActivity).load(personalInfo.getImgpath())
                                            .placeholder(R.drawable.icon_user84)
                                            .error(R.drawable.icon_user84)
                                            .dontAnimate()
                                            .into(mNotifyPersonIcon);
                                    break;
                                case "1":
                                    //表示女
                                    Glide.with(mActivity).load(personalInfo.getImgpath())
                                            .placeholder(R.drawable.icon_usernv84)
                                            .error(R.drawable.icon_usernv84)
                                            .dontAnimate()
                                            .into(mNotifyPersonIcon);

                                    break;
                            }
                        } else {
                            Glide.with(mActivity).load(personalInfo.getImgpath())
                                    .placeholder(R.drawable.icon_user84)
                                    .error(R.drawable.icon_user84)
                                    .dontAnimate()
                                    .into(mNotifyPersonIcon);

                        }

                        LogUtil.e(TAG, "机构用户头像链接" + personalInfo.getImgpath());
                    }

                    // No company in this city, so the menu hides. With service cities, the dialog
                    // opens with the no-company text only for a city in the service list and
                    // closes otherwise. Without service cities, the menu shows again and the
                    // dialog closes.
                    if (mLeasingCompanyBeenList.size() == 0) {
                        //如果当前城市没有可用租赁公司

                        mMenuLayout.setVisibility(View.GONE);
                        //判断当前城市，以减少通知次数。
                        if (mHaveServiceCity) {
                            //如果为服务城市，当且仅当该城市在通知名单内时才进行通知
                            if (mNotifyCityList.contains(mSaveCurrentCity)) {
                                //考虑没有公司的情况
                                if (!mNotifyDialog.isShowing()) {
                                    mNotifyDialog.show();
                                    mNotifyCheckCompanyTv.setText(R.string.currentCityNoUseableCompany);
                                    // Stretches the dialog to the full display width.
                                    WindowManager m = getWindowManager();
                                    Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                                    WindowManager.LayoutParams p = mNotifyDialog.getWindow().getAttributes();  //获取对话框当前的参数值
                                    p.width = d.getWidth();
                                    mNotifyDialog.getWindow().setAttributes(p);
                                }
                            } else {
                                //不在通知名单内，自动关闭弹框本身的Dialog
                                if (mNotifyDialog != null && mNotifyDialog.isShowing()) {
                                    mNotifyDialog.dismiss();
                                }
                            }
                        } else {
                            //如果非服务城市，显示菜单并关闭通知
                            mMenuLayout.setVisibility(View.VISIBLE);
                            if (mNotifyDialog != null && mNotifyDialog.isShowing()) {
                                mNotifyDialog.dismiss();
                            }

                        }

                    } else {
                        //如果当前城市有可用租赁公司
                        String comustr[] = new String[mLeasingCompanyBeenList.size()];
                        // The company names feed the tag layout in list order.
                        for (int i = 0; i < mLeasingCompanyBeenList.size(); i++) {
                            LeasingCompanyBean bean = mLeasingCompanyBeenList.get(i);
                            comustr[i] = bean.getName();
                        }
                        mAdapter = new TagAdapter<String>(comustr) {
                            @Override
                            public View getView(FlowLayout parent, int position, String s) {
                                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tv,
                                        mTagFlowLayout, false);
                                tv.setText(s);
                                return tv;
                            }
                        };
                        mTagFlowLayout.setAdapter(mAdapter);
                        //选择租赁公司
                        mTagFlowLayout.setVisibility(View.VISIBLE);
                        if (mOnlyone) {
                            //当且仅当该城市有且仅一家租赁公司时，直接选定该租赁公司，进行下一步
                            LeasingCompanyBean bean = mLeasingCompanyBeenList.get(0);
                            // In one-company mode the first company is chosen, saved to both
                            // stored beans and shown; the dialog closes and the business list is
                            // fetched.
                            mSaveCompany = bean.getName();
                            mSaveCompanyId = bean.getId();
                            //记录租赁公司/城市信息
                            // 保存默认租赁公司
                            CompanyBean companyBean = SPUtils.getCompanyBean(mActivity);
                            companyBean.setCurrentCity(mSaveCurrentCity);
                            companyBean.setCompanyId(mSaveCompanyId);
                            companyBean.setCompanyName(mSaveCompany);
                            String companyBeanJson = new Gson().toJson(companyBean);
                            SPUtils.saveCompanyBean(mActivity, companyBeanJson);
                            personalInfo.setCurrentCity(mSaveCurrentCity);
                            personalInfo.setCompanyId(mSaveCompanyId);
                            personalInfo.setCompanyName(mSaveCompany);
                            String personalInfoJson = new Gson().toJson(personalInfo);
                            SPUtils.saveOrganizationInfo(mActivity, personalInfoJson);

                            //显示当前租赁公司
                            mCurrentCompany.setText(mSaveCurrentCity + "·" + mSaveCompany);
                            //关闭通知弹框
                            if (mNotifyDialog != null && mNotifyDialog.isShowing()) {
                                mNotifyDialog.dismiss();
                            }

                            getBusiness(mSaveCurrentCity);
                        }

                        else {
                            //当前城市有多家租赁公司时，尝试使用缓存的公司，否则重新选择租赁公司
                            String Company = personalInfo.getCompanyName();
                            //第一次进入才启用默认选择,如果不是第一次进入，判断当前公司是否存在，存在，进入首页，不存在，选择公司，重新进入
                            if (isFirstVisiter) {
                                isFirstVisiter = false;
                                // A cached company name is looked up in the new list. A match is
                                // adopted, saved, shown and used to fetch the business list, and
                                // the method returns early; without a match the picker dialog
                                // opens below.
                                if (!TextUtils.isEmpty(Company)) {
                                    //已经缓存过最近一次打开的公司
                                    for (int i = 0; i < mLeasingCompanyBeenList.size(); i++) {
                                        LeasingCompanyBean bean = mLeasingCompanyBeenList.get(i);
                                        String name = bean.getName();
                                        String id = bean.getId();
                                        if (name.equals(Company)) {
                                            //缓存租赁公司/城市信息
                                            mSaveCompany = name;
                                            mSaveCompanyId = id;

                                            personalInfo.setCurrentCity(mSaveCurrentCity);
                                            personalInfo.setCompanyId(mSaveCompanyId);
                                            personalInfo.setCompanyName(mSaveCompany);
                                            String personalInfoJson = new Gson().toJson(personalInfo);
                                            SPUtils.saveOrganizationInfo(mActivity, personalInfoJson);

                                            //显示当前租赁公司
                                            mCurrentCompany.setText(mSaveCurrentCity + "·" + mSaveCompany);

                                            getBusiness(mSaveCurrentCity);

                                            return;
                                        }
                                    }
                                }
                            } else {

                                //不是第一次进入，判断当前公司是否存在即可
                                if (!TextUtils.isEmpty(Company)) {
                                    for (int i = 0; i < mLeasingCompanyBeenList.size(); i++) {
                                        LeasingCompanyBean bean = mLeasingCompanyBeenList.get(i);
                                        String name = bean.getName();
                                        String id = bean.getId();
                                        if (name.equals(Company)) {
                                            //缓存租赁公司/城市信息
                                            mSaveCompany = name;
                                            mSaveCompanyId = id;
                                            mCurrentCompany.setText(mSaveCurrentCity + "·" + mSaveCompany);

                                            personalInfo.setCurrentCity(mSaveCurrentCity);
                                            personalInfo.setCompanyId(mSaveCompanyId);
                                            personalInfo.setCompanyName(mSaveCompany);
                                            String personalInfoJson = new Gson().toJson(personalInfo);
                                            SPUtils.saveOrganizationInfo(mActivity, personalInfoJson);




                                            //显示当前租赁公司
                                            mCurrentCompany.setText(mSaveCurrentCity + "·" + mSaveCompany);

                                            getBusiness(mSaveCurrentCity);

                                            return;
                                        }
                                    }
                                }
                            }
                            // Reached with several companies and no cached match, so the user is
                            // asked to choose one.
                            if (!mNotifyDialog.isShowing()) {
                                mNotifyDialog.show();
                                mNotifyCheckCompanyTv.setText(R.string.pleaseSelectCompany);
                                WindowManager m = getWindowManager();
                                Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                                WindowManager.LayoutParams p = mNotifyDialog.getWindow().getAttributes();  //获取对话框当前的参数值
                                p.width = d.getWidth();
                                mNotifyDialog.getWindow().setAttributes(p);
                            }
                        }

                    }


                } else if (status == 1000) {
                    //请登录
                    RelLoginDialogUtil.showDialog1000(mActivity);
                } else if (status == 1002) {
                    RelLoginDialogUtil.showDialog1002(mActivity);

                } else {
                    ToastUtil.showShortByPosition(mActivity, message, Gravity.CENTER);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void onLinkagePicker() {

        // The first column holds "现在" plus weekday labels. The other columns start as single
        // blanks that LinkagePicker2 fills.
        ArrayList<String> list = (ArrayList<String>) DateUtils.get7date();
        ArrayList<String> list2 = (ArrayList<String>) DateUtils.get7week();
        final int hour = CalendarUtil.getCurrentHour();
        final int minute = CalendarUtil.getCurrentMinute();

        // From 23:05 on, the first entry of both DateUtils lists is dropped; otherwise both
        // branches build the two lists the same way.
        if (hour == 23 && minute >= 5) {
            list.remove(0);
            list2.remove(0);
            firstDataList.clear();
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
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // All three columns start at index 0, so confirming without changes selects "现在" with
        // blank hour and minute.
        picker.setSelectedItem(0, 0, 0);
        //设置线色
        picker.setLineColor(0xFFD9D9D9);
        picker.setOnLinkageListener(new LinkagePicker2.OnLinkageListener() {


            @Override
            public void onPicked(String date, String hour, String minute) {
                //遍历得到，date对应的位置
                int position = firstList.indexOf(date);
                String timer;
                // A "now" pick stores the current time. It comes either from "现在" in the first
                // column with blank hour and minute, or from "今天" with hour "现在".
                if (date.equals("现在") && hour.equals(" ") && minute.equals(" ")) {
                    //直接取系统最新时间
                    timer = "现在用车";
                    mSaveOrderTime = CalendarUtil.GetNowTime();
                } else if (date.equals("今天") && hour.equals("现在") && minute.equals(" "))//当时间为date-现在--直接取系统最新时间
                {
                    timer = "现在用车";
                    mSaveOrderTime = CalendarUtil.GetNowTime();
                } else {
                    //截取点
                    String newHour, newMinute;
                    // Hour and minute labels are cut at their unit characters and padded to two
                    // digits; for example, "9点" and "5分" give "09" and "05".
                    if (hour.split("点")[0].length() < 2) {
                        //不足两位补零
                        newHour = "0" + hour.split("点")[0];
                    } else {
                        newHour = hour.split("点")[0];
                    }
                    if (Integer.parseInt(minute.split("分")[0]) < 10) {
                        //不足两位补零
                        newMinute = "0" + minute.split("分")[0];
                    } else {
                        newMinute = minute.split("分")[0];
                    }
                    // The picked date is read from firstDataList at the label's index and split on
                    // "-". It yields the label "M月D日 HH:mm" and the saved value "<date> HH:mm:00".
                    String[] str = firstDataList.get(position).split("-");
                    timer = str[1] + "月" + str[2] + "日" + " " + newHour + ":" + newMinute;
                    mSaveOrderTime = firstDataList.get(position) + " " + newHour + ":" + newMinute + ":00";

                }
                mOrderTime.setText(timer);
            }
        });
        picker.show();


    }

    private void getUnpayOders() {
        //获取未支付的订单事件
        if (!NetUtils.checkNetworkInfo(mActivity)) {
            ToastUtil.showMessage(mActivity, R.string.checkNet);
        }else {
            // Loading dialog shared through mMapdialogLoading; both reply paths dismiss it.
            mMapdialogLoading =new AlertDialogLoading(mActivity);
            String url = new StringBuilder(50).append("http://203.0.113.10:8488/passenger-api/")
                    .append("Passenger/GetUnpayOders?")
                    .append("usertoken=")
                    .append((String) SPUtils.get(MyApplication.getInstance(), "useToken", ""))
                    .append("&companyid=")
                    .append(mSaveCompanyId)
                    .toString();
            LogUtil.e(TAG, "获取未支付的订单" + mSaveCompanyId);

            mGetUnpayOders = OkHttpUtils.enqueue(url, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mMapdialogLoading != null&&mMapdialogLoading.getIsShow()) {
                                mMapdialogLoading.dismiss();
                                mMapdialogLoading=null;
                            }
                            ToastUtil.showMessage(mActivity,"当前网络不佳，请稍后再试。");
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
                            if (mMapdialogLoading != null&&mMapdialogLoading.getIsShow()) {
                                mMapdialogLoading.dismiss();
                                mMapdialogLoading=null;
                            }
                            // An empty body leaves the order panel as it was.
                            if (!TextUtils.isEmpty(jsonResult)) {
                                LogUtil.e("获取未支付的订单", jsonResult);
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonResult);
                                    int status = jsonObject.optInt("status");
                                    // With no unpaid order, the order panel slides in and the top
                                    // bar hides. An unpaid order instead gets a dialog that can
                                    // lead to SettlementActivity.
                                    if (status == 0) {
                                        //没有未支付的订单时，显示下单界面
                                        if (jsonObject.isNull("order")){
                                            if (mView.getVisibility() == View.GONE) {
                                                Animation inAnim = AnimationUtils.loadAnimation(OrgMainActivity.this, R.anim.push_bottom_in);
                                                mView.startAnimation(inAnim);
                                                mView.setVisibility(View.VISIBLE);
                                                mTopLayout.setVisibility(View.GONE);

                                            }
                                            return;
                                        }
                                        JSONObject order = jsonObject.getJSONObject("order");
                                        final String orderon = order.getString("orderno");

                                        if (!order.has("orderno")) {
                                            if (mView.getVisibility() == View.GONE) {
                                                Animation inAnim = AnimationUtils.loadAnimation(OrgMainActivity.this, R.anim.push_bottom_in);
                                                mView.startAnimation(inAnim);
                                                mView.setVisibility(View.VISIBLE);
                                                mTopLayout.setVisibility(View.GONE);

                                            }
                                            return;
                                        }
                                        //提示用户去付款，跳转结算页
                                        final AlertDialogBase dialog = new AlertDialogBase(mActivity,true);
                                        dialog.setTitle(R.string.noPayOrderTitle);
                                        dialog.setMessage(R.string.noPayOrderMessage);
                                        dialog.setTextVisible(true, R.color.color_007AFF, true, R.color.color_007AFF);
                                        dialog.setLeftBtn("取消", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();

                                            }
                                        });
                                        // "Pay now" opens settlement for the unpaid order number
                                        // and closes the prompt.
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
                                        //请登录
                                        RelLoginDialogUtil.showDialog1000(mActivity);
                                    } else if (status == 1002) {
                                        RelLoginDialogUtil.showDialog1002(mActivity);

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
    }

	/**
	 * 未完成的支付订单
	 */
	private void getUnpayOders2() {
		if (!NetUtils.checkNetworkInfo(mActivity)) {
			ToastUtil.showMessage(mActivity, R.string.checkNet);
		} else {
			// Same endpoint as getUnpayOders, run at start-up. It only prompts about an unpaid
			// order and never opens the order panel.
			StringBuilder buffer = new StringBuilder(50);
			buffer.append("http://203.0.113.10:8488/passenger-api/")
					.append("Passenger/GetUnpayOders?usertoken=")
					.append((String) SPUtils.get(MyApplication.getInstance(), "useToken", ""))
					.append("&companyid=").append(mSaveCompanyId);
			String url = buffer.toString();
			LogUtil.e(TAG, "获取未支付的订单");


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

					OrgMainActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {

							if (!TextUtils.isEmpty(jsonResult)) {

								LogUtil.e("获取未支付的订单", jsonResult);
								try {
									JSONObject jsonObject = new JSONObject(jsonResult);
									final int status = jsonObject.optInt("status");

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
										// This prompt cannot be closed by touching outside; only
										// its buttons close it.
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
												//跳转结算页面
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


	}

	private void initJpush() {

		// Push is resumed if it was stopped, for example by the alias clearing in onDestroy.
		if (JPushInterface.isPushStopped(getApplicationContext())) {
			JPushInterface.resumePush(getApplicationContext());
		}
		OrganizationInfo bean = SPUtils.getOrganizationInfo(mActivity);

		// The alias is the account phone number. Without a phone number, neither alias nor tags
		// are registered.
		alias = bean.getTelphone();
		if(!TextUtils.isEmpty(alias)){
			List<String> tags = bean.getTags();
			if (tags != null && tags.size() > 0) {
				for(int i = 0;i<tags.size();i++){
					sets.add(tags.get(i));
				}

			}
			LogUtil.e("tags",tags+"");

			JPushInterface.setAliasAndTags(getApplicationContext(), alias, sets, mTagAliasCallback);
		}

	}

	/**
	 * 获取服务的城市数据,并显示城市列表
	 */
	private void getCityData() {

		if (!NetUtils.checkNetworkInfo(mActivity)) {
			ToastUtil.showMessage(mActivity, R.string.checkNet);
		} else {
			StringBuilder buffer = new StringBuilder(50);
			buffer.append("http://203.0.113.10:8488/passenger-api/")
					.append("Passenger/GetCity?usertoken=")
					.append((String) SPUtils.get(MyApplication.getInstance(), "useToken", ""))
					.append("&companyid=")
					.append("")
					.append("&cityword=").append("");

			String url = buffer.toString();
			LogUtil.e("获取服务的城市", "");


			mCall = OkHttpUtils.enqueue(url, new okhttp3.Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {

						}
					});
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {

					final String jsonResult = response.body().string();

					OrgMainActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {

							LogUtil.e("城市列表", jsonResult);

							if (!TextUtils.isEmpty(jsonResult)) {

								LogUtil.e("获取租赁公司提供服务的城市jsonResult", jsonResult);
								try {
									JSONObject jsonObject = new JSONObject(jsonResult);
									final int statue = jsonObject.optInt("status");
									jsonObject.optString("message");
									// Also refreshes mOnlyone from this reply.
									mOnlyone = jsonObject.optBoolean("onlyone", false);

									if (statue == 0) {
										JSONArray jsonArray = jsonObject.getJSONArray("citys");

										mNotifyCityList.clear();

										// "citys" is an array of objects whose keys each map to an
										// array of names, and all names are flattened in order.
										// For example, [{"A":["X","Y"]},{"B":["Z"]}] gives X, Y,
										// Z.
										for (int i = 0; i < jsonArray.length(); i++) {
											JSONObject jsonObject1 = jsonArray.getJSONObject(i);

											Iterator<?> ite = jsonObject1.keys();
											while (ite.hasNext()) {
												String key = (String) ite.next();


												JSONArray jsonArray1 = jsonObject1.getJSONArray(key);
												for (int j = 0; j < jsonArray1.length(); j++) {
													String city = (String) jsonArray1.get(j);
													mNotifyCityList.add(city);
												}
											}


										}

										// The list feeds the dropdown; mNotifyCityListener reads
										// the picked name from mNotifyCityList by position.
										NotifyChooseCityAdapter adapter = new NotifyChooseCityAdapter(mActivity, mNotifyCityList, R.layout.item_checkcity);
										mNotifyCityListView.setAdapter(adapter);
									} else if (statue == 1000) {
										RelLoginDialogUtil.showDialog1000(mActivity);
									} else if (statue == 1002) {
										RelLoginDialogUtil.showDialog1002(mActivity);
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
	 * 获取服务的城市数据,用来判断是否有服务城市
	 */
	private void getCityData2() {

		if (!NetUtils.checkNetworkInfo(mActivity)) {
			ToastUtil.showMessage(mActivity, R.string.checkNet);
		} else {
			StringBuilder buffer = new StringBuilder(50);
			buffer.append("http://203.0.113.10:8488/passenger-api/")
					.append("Passenger/GetCity?usertoken=")
					.append((String) SPUtils.get(MyApplication.getInstance(), "useToken", ""))
					.append("&companyid=")
					.append("")
					.append("&cityword=").append("");

			String url = buffer.toString();
			LogUtil.e("获取服务的城市", "");

			// The loading dialog covers the start-up wait; the first usable location result closes
			// it in mLocationListener.
			mMapdialogLoading = new AlertDialogLoading(mActivity);
			// Each outcome of this request (failure, empty body, any status or bad JSON) ends in
			// startLocationPermission, so locating starts whether or not service cities are known.
			mGetCityCall = OkHttpUtils.enqueue(url, new okhttp3.Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {

							mMenuLayout.setVisibility(View.GONE);
							mCompanyLayout.setVisibility(View.GONE);
							startLocationPermission();
							if (mGetCityCall != null) {
								mGetCityCall.cancel();
								mGetCityCall = null;
							}
						}
					});
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {

					final String jsonResult = response.body().string();

					OrgMainActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {

							LogUtil.e("城市列表", jsonResult);
							if (!TextUtils.isEmpty(jsonResult)) {
								LogUtil.e("获取租赁公司提供服务的城市jsonResult", jsonResult);
								try {
									JSONObject jsonObject = new JSONObject(jsonResult);
									final int statue = jsonObject.optInt("status");
									jsonObject.optString("message");
									mOnlyone = jsonObject.optBoolean("onlyone", false);

									if (statue == 0) {
										JSONArray jsonArray = jsonObject.getJSONArray("citys");
										// An empty list leaves mHaveServiceCity false, so map
										// drags only show addresses. A non-empty list sets it,
										// shows the company bar and rebuilds mNotifyCityList.
										if (jsonArray.length() == 0) {
											mMenuLayout.setVisibility(View.GONE);
											mCompanyLayout.setVisibility(View.GONE);
										} else {
											mHaveServiceCity = true;
											mMenuLayout.setVisibility(View.GONE);
											mCompanyLayout.setVisibility(View.VISIBLE);

											mNotifyCityList.clear();

											for (int i = 0; i < jsonArray.length(); i++) {
												JSONObject jsonObject1 = jsonArray.getJSONObject(i);

												Iterator<?> ite = jsonObject1.keys();
												while (ite.hasNext()) {
													String key = (String) ite.next();


													JSONArray jsonArray1 = jsonObject1.getJSONArray(key);
													for (int j = 0; j < jsonArray1.length(); j++) {
														String city = (String) jsonArray1.get(j);
														mNotifyCityList.add(city);
													}
												}


											}


										}

									} else if (statue == 1000) {
										RelLoginDialogUtil.showDialog1000(mActivity);
									} else if (statue == 1002) {
										RelLoginDialogUtil.showDialog1002(mActivity);
									}
									startLocationPermission();
									if (mGetCityCall != null) {
										mGetCityCall.cancel();
										mGetCityCall = null;
									}
								} catch (JSONException e) {
									e.printStackTrace();
									mMenuLayout.setVisibility(View.GONE);
									mCompanyLayout.setVisibility(View.GONE);
									startLocationPermission();
									if (mGetCityCall != null) {
										mGetCityCall.cancel();
										mGetCityCall = null;
									}

								}

							} else {
								mMenuLayout.setVisibility(View.GONE);
								mCompanyLayout.setVisibility(View.GONE);

								startLocationPermission();

							}
						}
					});


				}
			});
		}


	}

	/**
	 * 获取附近司机车几何数据
	 */
	private void getNearDrivers() {

		// Runs on the Timer thread. Only the URL is built here; the reply is handled on the UI
		// thread.
		if (NetUtils.checkNetworkInfo(mActivity)) {
			StringBuilder buffer = new StringBuilder(50);
			buffer.append("http://203.0.113.10:8488/passenger-api/")
					.append("Passenger/GetNearDrivers?usertoken=")
					.append((String) SPUtils.get(MyApplication.getInstance(), "useToken", ""))
					.append("&city=")
					.append(mSaveCurrentCity)
					.append("&companyid=")
					.append(mSaveCompanyId)
					.append("&lat=").append(latLng.latitude)
					.append("&lng=").append(latLng.longitude);

			String url = buffer.toString();

			mCall = OkHttpUtils.enqueue(url, new okhttp3.Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {

					final String jsonResult = response.body().string();

					OrgMainActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {

							LogUtil.e(TAG, "获取附近司机" + jsonResult);

							if (!TextUtils.isEmpty(jsonResult)) {
								try {
									JSONObject jsonObject = new JSONObject(jsonResult);
									final int status = jsonObject.optInt("status");
									jsonObject.optString("message");

									if (status == 0) {
										Gson gson = new Gson();
										List<NearDriverBean> driverBeanList = new ArrayList<>();
										// A reply without "drivers" passes an empty list, which
										// only clears the old car markers.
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

	/**定时器查询附近司机车几何数据*/

	private void getNearDriversTimer() {
		if (mTimer == null) {
			mTimer = new Timer();
			// The first run is immediate, then one every 10 s. Each run is skipped until
			// isTimerStart is set and latLng is known.
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (isTimerStart && latLng != null) {
						getNearDrivers();
					}

				}
			}, 0, 1000 * 10);

			LogUtil.e(TAG, "定时器开启");

		}


	}

	/**
	 * 添加司机车mark
	 */
	private void addDriverCarMark(List<NearDriverBean> driverBeanList) {

		//删除上次的驾驶员位置标记
		if (mDriverCarMarkerList.size() > 0) {
			// Old car markers are removed before new ones are drawn, so the map shows only the
			// latest reply.
			for (int i = 0; i < mDriverCarMarkerList.size(); i++) {
				Marker marker = mDriverCarMarkerList.get(i);
				marker.remove();
			}
			mDriverCarMarkerList.clear();
		}

		if (driverBeanList == null || driverBeanList.size() == 0) {
			return;
		}

		for (int i = 0; i < driverBeanList.size(); i++) {
			NearDriverBean bean = driverBeanList.get(i);

			//将获取的经纬度传给地图
			LatLng point = new LatLng(bean.getLat(), bean.getLng());//驾驶员的经纬度

			// Each car icon is rotated by the driver's GPS heading.
			float rotate = (float) bean.getGpsdirection();//驾驶员朝向

			//构建Marker图标
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_car11);

			//构建MarkerOption，用于在地图上添加Marker
			OverlayOptions option = new MarkerOptions()
					.position(point)
					.icon(bitmap)
					.rotate(rotate);

			//在地图上添加Marker，并显示
			Marker marker = (Marker) mBaiduMap.addOverlay(option);
			mDriverCarMarkerList.add(marker);

		}

	}

    /**
     * 获取 机场
     */
    private void getAirPortData() {
        if (!NetUtils.checkNetworkInfo(mActivity)) {
            ToastUtil.showMessage(mActivity, R.string.checkNet);
        } else {
            String url = new StringBuilder(50).append("http://203.0.113.10:8488/passenger-api/").
                    append("Passenger/GetAirportAddrt?").
                    append("usertoken=").append(SPUtils.get(MyApplication.getInstance(), "useToken", "")).
                    append("&city=").append(mSaveCurrentCity).toString();
            LogUtil.e("获取机场", "city=" + mSaveCurrentCity);
            mGetAirPortCall = OkHttpUtils.enqueue(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Failure clears the airport side for the current type and shows the
                            // no-airport hint. The same happens for an empty body, an empty list,
                            // a status other than 0, 1000 or 1002, and bad JSON.
                            switch (mCheckedOrderType) {
                                case 2:  // 接机
                                    mSaveAddressUpLatLng = null;
                                    mFromAddress.setText("");
                                    mFromAddress.setHint(R.string.currentCityNoAirport);
                                    break;
                                case 3:  // 送机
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
                                    case 2:  // 接机
                                        mSaveAddressUpLatLng = null;
                                        mFromAddress.setText("");
                                        mFromAddress.setHint(R.string.currentCityNoAirport);
                                        break;
                                    case 3:  // 送机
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
                                            switch (mCheckedOrderType) {
                                                case 2:  // 接机
                                                    mSaveAddressUpLatLng = null;
                                                    mFromAddress.setText("");
                                                    mFromAddress.setHint(R.string.currentCityNoAirport);
                                                    break;
                                                case 3:  // 送机
                                                    mSaveAddressDownLatLng = null;
                                                    mToAddress.setText("");
                                                    mToAddress.setHint(R.string.currentCityNoAirport);
                                                    break;
                                            }
                                            return;
                                        }

                                        // 第一条为 要显示的数据
                                        AirPortBean airPortBean = mAirPortBeanList.get(0);
                                        // Only the first airport is used. Its name fills the
                                        // field, which fires mAddressTextWatcher.
                                        String name = airPortBean.getName();
                                        double lat = airPortBean.getLat();
                                        double lng = airPortBean.getLng();

                                        switch (mCheckedOrderType) {
                                            case 2:  // 接机
                                                mSaveAddressUpLatLng = new LatLng(lat, lng);
                                                mFromAddress.setText(name);
                                                break;
                                            case 3:  // 送机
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
                                            case 2:  // 接机
                                                mSaveAddressUpLatLng = null;
                                                mFromAddress.setText("");
                                                mFromAddress.setHint(R.string.currentCityNoAirport);
                                                break;
                                            case 3:  // 送机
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
                                        case 2:  // 接机
                                            mSaveAddressUpLatLng = null;
                                            mFromAddress.setText("");
                                            mFromAddress.setHint(R.string.currentCityNoAirport);
                                            break;
                                        case 3:  // 送机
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
    }

    private void checkVersion() {
        // 参数 systemtype 1 android；curversion 当前版本号
        if (!NetUtils.checkNetworkInfo(mActivity)) {
            ToastUtil.showMessage(mActivity, R.string.checkNet);
        } else {

            // Sends systemtype 1 and the installed version name.
            String url = new StringBuilder(50).append("http://203.0.113.10:8488/passenger-api/").
                    append("Passenger/GetNewVersion").append("?systemtype=").
                    append(1).append("&curversion=").
                    append(AppUtils.getVersionName(mActivity)).toString();
            LogUtil.e(TAG, "更新url: " + url);
            mCall = OkHttpUtils.enqueue(url, new Callback() {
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
    }

    // 版本控制 接口 处理数据
    private void checkVersionDeal(String jsonResult) {
        if (!TextUtils.isEmpty(jsonResult)) {
            LogUtil.e(TAG, "版本控制: " + jsonResult);
            try {
                int code = new JSONObject(jsonResult).optInt("result");
                // Result codes 0 and 1001 carry version info, which is saved in full before any
                // dialog is considered.
                if (code == 0 || code == 1001) {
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
                    LogUtil.e(TAG, "版本控制 服务器app版本号:" + versionno +
                            " ,,本地app版本号:" + appVersion);

                    if (Configs.IsShowUpdateDialog) {  // 应用当前 只第一次启动 显示更新
                        // versionstatus 3 shows a forced dialog and 2 an optional one; other
                        // values show nothing.
                        if (versionstatus == 3) {  //强制升级
                            // 强制升级
                            showDialog(changelog, downloadhref, true);
                        } else if (versionstatus == 2) { // 普通升级
                            // 普通升级
                            showDialog(changelog, downloadhref, false);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void showDialog(String msg, final String url, boolean isqiangzhi) {
        // The dialog is cancelable only for optional updates.
        final AlertDialogUpdate dialogUpdate = new AlertDialogUpdate(mActivity, !isqiangzhi);
        dialogUpdate.setTitle("提示");
        dialogUpdate.setMessage(msg);
        dialogUpdate.setPositiveButton("立即更新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A link is accepted when it ends in ".apk" and starts with "http" or "www"; any
                // other link only closes the dialog.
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
                // "Later" clears the flag, so checks gated on it skip the dialog.
                Configs.IsShowUpdateDialog = false;
                dialogUpdate.dismiss();
            }
        });

        dialogUpdate.setTextVisible(!isqiangzhi, R.color.color_007AFF, true,
                R.color.color_007AFF);

        // The flag is cleared as soon as a dialog is built, so no second update dialog appears
        // while it stays false.
        Configs.IsShowUpdateDialog = false;
    }

    private void getMessages() {
        if (!NetUtils.checkNetworkInfo(mActivity)) {
            ToastUtil.showMessage(this, R.string.checkNet);
        } else {

            // Asks for a single unread message; the reply only decides whether the badge dot
            // shows.
            String url = new StringBuilder(50).append("http://203.0.113.10:8488/passenger-api/").
                    append("Passenger/GetMessages").append("?usertoken=").
                    append(SPUtils.get(MyApplication.getInstance(), "useToken", "")).
                    append("&aboveread=").append(false).
                    append("&iDisplayStart=").append(0).
                    append("&iDisplayLength=").append(1).toString();
            /*使用okhttp*/
            mCall = OkHttpUtils.enqueue(url, new Callback() {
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
                            LogUtil.e("我的信息",
                                    "请求成功 response: " + jsonResult);
                            bindData(jsonResult);
                        }
                    });
                }
            });
        }
    }

    private void bindData(String jsonResult) {
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            // A missing "status" or "messages" throws and lands in the catch, which hides the dot.
            int status = jsonObject.getInt("status");

            JSONArray jsonArray = jsonObject.getJSONArray("messages");

            LogUtil.e("消息列表", jsonResult);

            // 消息
            if (status == 0) {
                // Status 0 shows the dot when any unread message came back, 1002 opens the login
                // dialog, and other statuses hide the dot.
                if (jsonArray.length() <= 0) { // 没有未读消息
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // isQuit stays false, so the first press of a pair returns false and is not consumed.
        boolean isQuit = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // Back first closes the order panel if it is open, and consumes the press.
            if (mView.getVisibility() == View.VISIBLE) {
                Animation animationPushBottom = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
                mView.startAnimation(animationPushBottom);
                mView.setVisibility(View.GONE);
                mTopLayout.setVisibility(View.VISIBLE);
                mPayLayout.setVisibility(View.GONE);
                return true;
            }

            // Otherwise two presses within 2000 ms quit. The first shows a hint and records the
            // time; the second finishes this screen and all collected activities.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.showMessage2(this, "再按一次返回键回到桌面", 500);
                exitTime = System.currentTimeMillis();
                return isQuit;
            }
            finish();
            ActivityCollector.finishAll();
        }
        return super.onKeyDown(keyCode, event);
    }

    // 收到 "badge" 事件时 刷新未读小红点
    public void onEventMainThread(String event) {
        //处理事件
        LogUtil.e(TAG, "onEventMainThread");
        // Only the event string "badge" refreshes the unread dot.
        if (!TextUtils.isEmpty(event) && event.equals("badge")) {
            LogUtil.e(TAG, "小红点");
            getMessages();
        }
    }

    private void getServiceOder() {
        if (!NetUtils.checkNetworkInfo(mActivity)) {
            ToastUtil.showMessage(this, R.string.checkNet);
        } else {

            // Asks whether an order is in service; if so, a non-cancelable dialog offers to open
            // its details.
            String url = "http://203.0.113.10:8488/passenger-api/" +
                    "Passenger/GetServiceOder?usertoken=" + SPUtils.get(MyApplication.getInstance(), "useToken", "");
            mGetServiceCall = OkHttpUtils.enqueue(url, new Callback() {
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

                                        // A missing "order" or order number means there is nothing
                                        // to show.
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
                                        dialog.setTextVisible(true, R.color.color_007AFF, true,
                                                R.color.color_007AFF);

                                        dialog.setLeftBtn("知道了", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });


                                        // "View now" opens OrderDetailsActivity for the order in
                                        // service and closes the dialog.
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
    }
}

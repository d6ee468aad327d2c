package com.nordano.netcovenantcarorganization.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.google.gson.Gson;
import com.nordano.configs.Configs;
import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.activity.BaseActivity2;
import com.nordano.neimenggaosuuser.adapter.PayOrderAdapter;
import com.nordano.neimenggaosuuser.bean.CompanyBean;
import com.nordano.neimenggaosuuser.bean.OrganizationInfo;
import com.nordano.neimenggaosuuser.bean.PayOrderBean;
import com.nordano.utils.AppUtils;
import com.nordano.utils.LogUtil;
import com.nordano.utils.SPUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class OrgMainActivity extends BaseActivity2 {


    private String TAG = OrgMainActivity.class.getSimpleName();
    private AppCompatActivity mActivity;
    private ImageView mMeng, mFuweiBtn;
    private TextView mNotifyCityTv;//通知邻近城市

    private ListView mNotifyCityListView;

    private BaiduMap mBaiduMap;
    //百度定位相关
    private LocationClient mLocationClient = null;//定位SDK的核心类
    private boolean isLocation = true;
    private LatLng latLng;

    private GeoCoder mGeoCoder = null;//地理编码查询
    private RelativeLayout mMenuRL, mMessageRL;
    private TextView mYgycMenuTab, mYsycMenuTab;
    private TextView mCurrentCompany;//切换租赁公司
    private GridView mGridView;//选择车型
    private RelativeLayout mOrderModelLayout;//点击展开车型
    private RelativeLayout mCompanyLayout;//选择公司
    private RelativeLayout mPassengerLayout;//选择乘车人
    private TextView mPassengerName;//乘车人姓名和电话
    private RelativeLayout mOrderTimeLayout;//选择预约用车时间
    private RelativeLayout mFromAddressLayout;
    private TextView mFromAddress;//大概在
    private RelativeLayout mToAddressLayout;//选择目的地
    private TextView mToAddress;//大概去往
    private EditText mFilghtNumberEdit;//航班号
    private LinearLayout mPayLayout;//选择支付方式
    private PopupWindow mPayOrderPopup;//支付方式选择
    private ListView mPayOrderListView;
    private PayOrderAdapter mPayOrderAdapter;
    private TextView mPayModelName;
    private TextView mRemark, mCause;//备注&事由
    private TextView mPrice;//设置用车价格
    private RelativeLayout mPayCostLayout;//自付费用
    private TextView mOrderTime, mCommit;//预约时间;提交


    //支付方式列表
    private List<PayOrderBean> mPayOrderBeanList = new ArrayList<>();


    private String mSavePassengerName = "";//乘车人姓名
    private String mSavePassengerPhone = "";//乘车人电话
    private String mSaveRemark = "";//备注
    private String mSaveReason = "";//事由
    private String mSaveReasonSubject = "";//事由Theme
    private String mSaveCompanyId = "";//公司id
    private String mSaveCompany = "";//公司
    private String mSaveCurrentCity = "";//当前城市

    private String mSaveUpCity;
    private String mSaveDownCity;
    private LatLng mSaveAddressUpLatLng;
    private LatLng mSaveAddressDownLatLng;
    private LatLng mSaveLocationLatlng;
    private String mSaveLocationCity;

    private String mSavePayType = "";//支付方式

    /**
     * Set to false whenever a different city is chosen, so the map move caused by that change is
     * not treated as a company switch.
     */
    private boolean isMapChange = false;//是否是切换租赁公司导致的地图改变，切换租赁公司不需要切换车型哦
    /**
     * Once false (a company in another city was picked), location results stop overwriting the
     * chosen city and company; nothing shown here sets it back to true.
     */
    private boolean isSameCity =true;//是否是一个城市的公司，同一个城市的公司不需要切换车型

    //输入框TextWriter监控类
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s , int start , int count , int after) {
            // 被修改前调用此方法
        }

        @Override
        public void onTextChanged(CharSequence s , int start , int before , int count) {
            // 被修改时调用此方法
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 被修改后调用此方法
            textCheck();
        }
    };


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

        mPrice.addTextChangedListener(mPriceTextWatcher);
        mPassengerName.addTextChangedListener(mTextWatcher);
        mOrderTime.addTextChangedListener(mAddressTextWatcher);
        mFromAddress.addTextChangedListener(mAddressTextWatcher);
        mToAddress.addTextChangedListener(mAddressTextWatcher);
        mFilghtNumberEdit.addTextChangedListener(mFlighNumberTextWatcher);
        mPayModelName.addTextChangedListener(mTextWatcher);

        mCause.addTextChangedListener(mTextWatcher);

        mNotifyCityTv.setOnClickListener(mOnClickListener);//通知邻近城市
        mNotifyCityListView.setOnItemClickListener(mNotifyCityListener);
        mFuweiBtn.setOnClickListener(mOnClickListener);
        mBaiduMap.setOnMapStatusChangeListener(mMapStatusChangeListener);
        mGeoCoder.setOnGetGeoCodeResultListener(mGeoCoderResultListener);
    }

    //百度定位，请求当前城市
    private void locationPosition() {
        // Guarded so repeated permission grants or calls create only one client and listener; the
        // client then reports every 10000 ms until stopped.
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

            mLocationClient.setLocOption(option);
            //调用LocationClient的start()方法，便可发起定位请求
            mLocationClient.start();

        }

    }

    //处理定位结果
    private void dbLocationDeal(String cityname , double Latitude , double Longitude) {

        // The location marker and saved position are refreshed on every periodic result, even
        // after the first recenter.
        mSaveLocationCity = cityname;
        mSaveLocationLatlng = new LatLng(Latitude , Longitude);
        addMark(mSaveLocationLatlng);
        // Only the first usable result recenters the map, so later results arriving every 10
        // seconds do not pull the view away from where the user dragged it.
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
                    isLocation = true;
                } else if (!(cityname.contains(mSaveCurrentCity))) {
                    //如果选择城市和定位城市不一样，就切换定位城市！
                    mSaveCurrentCity = cityname;
                    mCurrentCompany.setText(mSaveCurrentCity + "\u00B7" + mSaveCompany);
                    getBusiness(mSaveCurrentCity);
                }
            } else {
                //在当前页面定位之前没有选择城市，并且当前也没有定位到！
                if (TextUtils.isEmpty(cityname)) {
                    // With no city chosen and none located, nothing is stored and the next result
                    // recenters and retries.
                    isLocation = true;
                } else {
                    //在当前页面定位之前没有选择城市，但是，当前定位到了城市
                    mSaveCurrentCity = cityname;
                    // Company id and name are cleared before getCompanys so a company from an
                    // earlier city cannot be paired with the newly located city.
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
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(target);
        mBaiduMap.animateMapStatus(u);

    }

    private List<Marker> mLocationMarkerList = new ArrayList<>();

    //添加标记
    private void addMark(LatLng latLng) {
        // Old markers are removed first so the map shows only one location marker, however many
        // location results arrive.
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
        // Moves the view up by twice its height so it clears the top edge; getHeight is 0 before
        // layout, so calling this too early moves nothing.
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
        // Below API 23 permissions are granted at install, so location starts directly.
        if (Build.VERSION.SDK_INT < 23) {
            locationPosition();
        } else {//sdk版本大于等于23
            int permission = ContextCompat.checkSelfPermission(mActivity ,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 is matched in onRequestPermissionsResult to start location once
                // granted.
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
        if (Build.VERSION.SDK_INT < 23) {
            // Below API 23 the update check runs only when Configs.IsShowUpdateDialog is set; the
            // log line runs either way.
            if (Configs.IsShowUpdateDialog) {
                checkVersion();
            }
            LogUtil.e(TAG , "检查版本更新 Build.VERSION.SDK_INT<23 ");
        } else {//sdk版本大于等于23
            int permission = ContextCompat.checkSelfPermission(mActivity , Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // Request code 2 is matched in onRequestPermissionsResult; only the first
                // requested permission's result is checked there.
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
            // Only grantResults[0] is read; an empty array, which a cancelled request can give,
            // throws here.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogUtil.e("onRequestPermissionsResult" , "PERMISSION_GRANTED");
                locationPosition();
            } else {
                // When the system will no longer show the prompt ("don't ask again"), the user is
                // sent to the app settings page instead; return skips the super call.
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
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogUtil.e(TAG , "用户同意 使用读写权限 Build.VERSION.SDK_INT  > 23 ");
                // After grant this calls checkVersion without checking Configs.IsShowUpdateDialog,
                // unlike the other two paths.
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
        super.onRequestPermissionsResult(requestCode , permissions , grantResults);
    }

    //选择支付方式
    private void initPayOrderPopup(List<PayOrderBean> payOderList) {
        View view = LayoutInflater.from(this).inflate(R.layout.include_payoder , null);
        mPayOrderPopup = new PopupWindow(view , FrameLayout.LayoutParams.MATCH_PARENT , FrameLayout.LayoutParams.WRAP_CONTENT);
        mPayOrderPopup.setFocusable(true);
        mPayOrderPopup.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x30000000);
        mPayOrderPopup.setBackgroundDrawable(dw);
        mPayOrderListView = (ListView) view.findViewById(R.id.payOrder_listview);
        mPayOrderListView.setOnItemClickListener(mPayOrderItemClickListener);
        mPayOrderAdapter = new PayOrderAdapter(mActivity , payOderList , R.layout.item_payorder);
        // Falls back to position 0 when the list has no marked or unmarked entry, though then no
        // name or pay type is set.
        int selectPos = 0;
        //服务端返回的可用与否只有true与null，可用的项作为默认显示项
        boolean isDefaulPayOrder = true;//没有标记为可用的支付方式时，取第一个未标记的
        // The server marks an entry "true" or leaves it null; if several are "true", the last one
        // wins because the loop does not break. Note this reads mPayOrderBeanList, not the
        // payOderList passed in.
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
        // With no "true" entry, the first entry whose flag is null becomes the default; entries
        // with any other value are never chosen here.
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
        // Checked position is set before the adapter is attached so the list first draws with the
        // default already marked.
        mPayOrderAdapter.setChecked(selectPos);
        mPayOrderListView.setAdapter(mPayOrderAdapter);
    }

    //获取返回值
    private void getValue(int requestCode , int resultCode , Intent intent) {

        // Only result code 1 carries data; any other result leaves all saved values unchanged.
        if (resultCode == 1) {
            switch (requestCode) {
                case 6:
                    String cityName = intent.getStringExtra("cityName");
                    LogUtil.e("切换租赁公司" , "mSaveCurrentCity=" + mSaveCurrentCity + "mSaveCompany=" + mSaveCompany + "mSaveCompanyId=" + mSaveCompanyId);
                    // contains, not equals, decides whether the chosen company is in another city;
                    // a null cityName extra throws here.
                    if (!(mSaveCurrentCity.contains(cityName))) {
                        isMapChange = false;
                        isSameCity = false;//不是同一个城市公司的
                        mSaveCurrentCity = cityName;//选择城市的城市名字
                        mSaveCompany = intent.getStringExtra("companyName");
                        mSaveCompanyId = intent.getStringExtra("companyID");
                        mCurrentCompany.setText(mSaveCurrentCity + "\u00B7" + mSaveCompany);

                        // Geocoding the city name moves the map to the new city; the grid is
                        // hidden while getBusiness reloads data for it.
                        mGeoCoder.geocode(new GeoCodeOption().city(cityName).address(cityName));//地理编码查询
                        mGridView.setVisibility(View.GONE);

                        getBusiness(mSaveCurrentCity);

                        mGridView.setVisibility(View.INVISIBLE);
                        // The choice is written to both stored objects so the company and
                        // organization records stay in step for the next launch.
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
                        // Same city: the map is not moved and isSameCity is left as it was, only
                        // the company and business data change.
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
                    // Car models are reloaded only when the pickup city changes, e.g. picking
                    // another street in the same city skips the request. mSaveUpCity must be
                    // non-null before this runs.
                    if (!mSaveUpCity.equals(upCityName)) {
                        getCarMoudels(upCityName);
                    }
                    mSaveUpCity = intent.getStringExtra("cityName");
                    String upAddressInfo = intent.getStringExtra("addressInfo");
                    // A missing coordinate extra becomes 0, giving a point at 0,0 rather than an
                    // error.
                    double upLatitude = intent.getDoubleExtra("latitude" , 0);
                    double upLongitude = intent.getDoubleExtra("longitude" , 0);
                    mSaveAddressUpLatLng = new LatLng(upLatitude , upLongitude);
                    mFromAddress.setText(upAddressInfo);
                    break;
                case 32:
                    mSaveDownCity = intent.getStringExtra("cityName");
                    // For code 32 the destination text comes from "airPortInfo", while 12 and 22
                    // read "addressInfo".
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
                    // Code 21 is a pickup whose text comes from "airPortInfo"; 11 and 31 read
                    // "addressInfo".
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
                    mSaveRemark = intent.getStringExtra("remark");
                    LogUtil.e("保存备注" , mSaveRemark);
                    // The label only shows that a remark exists; the text itself is kept in
                    // mSaveRemark.
                    mRemark.setText("已备注");
                    break;
                case 5:
                    mSaveReasonSubject = intent.getStringExtra("reasonSubject");
                    mSaveReason = intent.getStringExtra("reason");
                    mCause.setText("用车事由(已填)");
                    break;

                case 1:
                    String passengerName = intent.getStringExtra("useVehcName");
                    String passengerPhone = intent.getStringExtra("useVehcPhone");
                    mSavePassengerName = passengerName;
                    mSavePassengerPhone = passengerPhone;
                    // Name and phone are joined with two spaces for display; the raw values are
                    // kept separately for submission.
                    mPassengerName.setText(passengerName + "  " + passengerPhone);
                    break;
                default:
                    break;
            }
        }
    }

}

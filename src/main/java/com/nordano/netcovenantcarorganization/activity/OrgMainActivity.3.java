package com.nordano.netcovenantcarorganization.activity;

import android.graphics.Point;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.activity.BaseActivity2;
import com.nordano.neimenggaosuuser.adapter.PayOrderAdapter;
import com.nordano.neimenggaosuuser.bean.EstimatedCostDetailBean;
import com.nordano.neimenggaosuuser.bean.MenuBean;
import com.nordano.neimenggaosuuser.bean.OrganizationInfo;
import com.nordano.neimenggaosuuser.bean.PayOrderBean;
import com.nordano.utils.AlertDialogLoading;
import com.nordano.utils.CalendarUtil;
import com.nordano.utils.LogUtil;
import com.nordano.utils.NetUtils;
import com.nordano.utils.NoDoubleItemListener;
import com.nordano.utils.SPUtils;
import com.nordano.utils.ToastUtil;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Main screen for placing an organization ride order. Two codes drive what is shown:
 * mCheckedOrderType (1 ride now, 2 airport pickup, 3 airport drop-off) and mUseVehcType (0
 * business use, 1 private use). The mSave* fields hold the draft order that later estimate and
 * order requests read.
 */
public class OrgMainActivity extends BaseActivity2 {
    private String TAG = OrgMainActivity.class.getSimpleName();

    private AppCompatActivity mActivity;
    private TextView mOrderModel;
    private EditText mFilghtNumberEdit;
    private RelativeLayout mFilghtNumberLayout;
    private RelativeLayout mPayModel;
    private RelativeLayout mCompanyLayout;
    private RelativeLayout mCurrenAddressLayout;
    private TextView mPayModelName;
    private TextView mPassengerName;
    private TextView mFromAddress;
    private TextView mToAddress;
    private TextView mCause;
    private TextView mRemark;
    private TextView mOrderTime;
    private LinearLayout mPayLayout;
    private View mRemarkLine;
    private List<MenuBean> menus = new ArrayList<>();
    private String mCurrentLocation = "";

    private GeoCoder mGeoCoder = null;
    private int mUseVehcType;
    private int mCheckedOrderType;

    private TextView mNoGetPriceText;
    private LinearLayout mGetPriceLoadingLayout;

    private PopupWindow mPayOrderPopup;

    //进行预估价时所需要的信息
    private ArrayList<EstimatedCostDetailBean> mEstimatedCostDetailBeanList = new ArrayList<EstimatedCostDetailBean>();

    private PayOrderAdapter mPayOrderAdapter;
    private List<PayOrderBean> mPayOrderBeanList = new ArrayList<PayOrderBean>();

    private String mSavePassengerName = "";  //预估订单时乘车人姓名
    private String mSavePassengerPhone = "";  //预估订单时乘车人电话
    private String mSaveOrderTime = "";  //预估订单时用车时间
    private LatLng mSaveAddressUpLatLng;  //预估订单时上车点
    private LatLng mSaveAddressDownLatLng;  //预估订单时下车点
    private String mSaveRemark = "";  //预估订单时选择的备注
    private String mSaveReason = "";  //预估订单时选择的用车事由
    private String mSaveReasonSubject = ""; //预估订单时特殊需求
    private String mSelectedmodel = ""; //已经选择的用车类型名称
    private String mSelectedmodelID = "";  //已经选择的用车类型ID

    private LinearLayout mMenuLayout;

    private LatLng latLng;
    private BaiduMap mBaiduMap;
    private String mSaveCurrentCity = "";  //当前城市
    private String mSaveLocationCity = "";   //定位得到的当前所处的城市
    private LatLng mSaveLocationLatlng;  //定位得到的经纬度
    private double mCostPrice = 0.00;  //预估价格
    private String mSavePayType = ""; //选择的支付方式

    private Call mGetAirPortCall = null;
    private Call mGetUnpayOders = null;
    private Call mGetCarModelCall = null;
    private Call mGetPriceCall = null;
    private Call mAddOrderCall = null;

    private List<String> mNotifyCityList = new ArrayList<>();
    private String mSaveUpCity; //上车地址所属的城市
    private String mSaveDownCity;  //下车地址所属的城市

    private boolean isMapChange = false; //地图是否改变

    private boolean hasLocationSuccess = true;  //是否定位成功过
    private boolean mOnlyone = false;
    private boolean mHaveServiceCity = false;

    /**
     * Choosing an order type resets the whole draft order, cancels every pending request and then
     * reloads car models, unpaid orders and, for airport types, airport data. The reset has to
     * finish before the reloads start, or a late reply could write into the new draft.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new NoDoubleItemListener() {
        @Override
        public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!NetUtils.checkNetworkInfo(mActivity)) {
                ToastUtil.showMessage(mActivity, R.string.checkNet);
            } else {
                // The returned name is thrown away, so this call has no effect on the screen.
                menus.get(position).getNames();
                int type_id = menus.get(position).getType();
                OrganizationInfo personalInfo = SPUtils.getOrganizationInfo(mActivity);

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
                        mPassengerName.setText("本人乘车 " + personalInfo.getTelphone());
                        mFromAddress.setText(mCurrentLocation);
                        // latLng is the last map centre, set by onMapStatusChangeFinish when a
                        // service city exists. If no map move has finished yet it is still null,
                        // and this line throws.
                        mSaveAddressUpLatLng = new LatLng(latLng.latitude, latLng.longitude);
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
                        mFromAddress.setText("");
                        // For pickup the start point comes from the airport list and is not known
                        // yet, so it is cleared instead of taking the map centre.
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
                        // Drop-off starts where the user is, like ride now. The destination, an
                        // airport, is picked later.
                        mSaveAddressUpLatLng = new LatLng(latLng.latitude, latLng.longitude);
                        mToAddress.setText("");
                        mToAddress.setHint(R.string.whereGoDown);
                        mSaveAddressDownLatLng = null;
                        break;
                }
                mGetPriceLoadingLayout.setVisibility(View.GONE);
                mNoGetPriceText.setText("");
                mPayLayout.setVisibility(View.GONE);
                mOrderTime.setText("现在用车");  //点击了订单类型，那么下单时间就立即为默认的现在用车
                mSaveOrderTime = CalendarUtil.GetNowTime();
                LogUtil.e(TAG, "现在时间" + mSaveOrderTime);
                mEstimatedCostDetailBeanList.clear();
                mSavePassengerName = personalInfo.getNickname();
                mSavePassengerPhone = personalInfo.getTelphone();
                // This repeats the per-type clearing, so the destination is always null after any
                // type change, even for an unknown type_id.
                mSaveAddressDownLatLng = null;
                // The pickup city follows the current city, not the city found by location. The
                // two differ once the first open city has been put in its place.
                mSaveUpCity = mSaveCurrentCity;
                mSaveRemark = "";
                mSaveReason = "";
                mCostPrice = 0.00;
                mSaveReasonSubject = "";
                mSelectedmodel = "";
                mSelectedmodelID = "";
                mSavePayType = "";
                // These lines override the mCause and mRemarkLine visibility set in the type
                // switch above. Business use always shows the required reason and private use
                // always hides it, whatever the order type.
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
                mRemark.setText("备注");

                // Each request is cancelled and its reference cleared. A reply from the old
                // selection can then no longer reach the reset draft, and the null check stays
                // correct for the next round.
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

                getCarMoudels(mSaveCurrentCity); //获取车型
                getUnpayOders();  //获取是否存在未支付订单
                //如果是接机-------------------------------------------------
                if (type_id == 2) {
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

    /**
     * Used for the pay-method popup. A method is skipped only when its able flag is the exact
     * string "false". A null or any other value counts as usable, and tapping a skipped method
     * leaves the popup open.
     */
    private AdapterView.OnItemClickListener mPayOrderItemClickListener = new NoDoubleItemListener() {
        @Override
        public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
            PayOrderBean payOrderBean = mPayOrderBeanList.get(position);
            //不可用的支付方式不能选择
            if (payOrderBean.getAble() == null || !payOrderBean.getAble().equals("false")) {
                String payName = payOrderBean.getPayname();
                mSavePayType = payOrderBean.getPaymethod();
                mPayModelName.setText(payName);
                mPayOrderAdapter.setChecked(position);
                mPayOrderAdapter.notifyDataSetChanged();
                mPayOrderPopup.dismiss();
            }
        }
    };

    /**
     * One-shot latch. The fallback to the first open city runs at most once per activity.
     */
    private boolean isOnlyoneNoSame = true;
    //精准定位完以后并且返回了确定的地址后的监听
    private BDLocationListener mLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {  //百度地图SDK定位完成的回调
            if (NetUtils.checkNetworkInfo(mActivity)) {
                double lat = bdLocation.getLatitude();
                double lon = bdLocation.getLongitude();
                LogUtil.e("定位经纬度","lat=" + lat + ",lon=" + lon);
                // Zero and Double.MIN_VALUE coordinates are treated as a failed fix. The loading
                // dialog is dismissed only after a real fix.
                if (lat != 0 && lon != 0 && lat != Double.MIN_VALUE && lon != Double.MIN_VALUE) {
                    if (mMapdialogLoading != null && mMapdialogLoading.getIsShow()) {
                        mMapdialogLoading.dismiss();
                        mMapdialogLoading = null;
                    }
                    String city = bdLocation.getAddress().city;
                    mSaveLocationLatlng = new LatLng(lat, lon);
                    hasLocationSuccess = true;

                    // In single-location mode an empty city falls back to the last saved location
                    // city. Because mSaveLocationLatlng was just set, that city is paired with the
                    // new coordinates.
                    if (mOnlyone) {  //只用定位一次的
                        if (TextUtils.isEmpty(city)) {
                            dbLocationDeal(mSaveLocationCity, mSaveLocationLatlng.latitude, mSaveLocationLatlng.longitude);
                        } else {
                            // If the located city is not an open service city, the map is geocoded
                            // to the first open city, which is then used as the current city. For
                            // example, with the list ["A","B"] and a location in C, the app moves
                            // to A.
                            if (mNotifyCityList.contains(city)) {
                                dbLocationDeal(city, lat, lon);
                            } else {  //先默认以第1个开通城市来当作初次选择的城市
                                if (isOnlyoneNoSame) {
                                    isOnlyoneNoSame = false;
                                    // An empty city list falls through and leaves the located city
                                    // unused, and isTimerStart is set below.
                                    if (mNotifyCityList != null && mNotifyCityList.size() > 0) {
                                        String city_first = mNotifyCityList.get(0);
                                        mGeoCoder.geocode(new GeoCodeOption().city(city_first).address(city_first));
                                        mSaveCurrentCity = city_first;
                                        getCompanys(); //获取公司
                                        // The early return skips isTimerStart. It is set later, on
                                        // a fix that takes the normal path.
                                        return;
                                    }
                                }
                            }
                        }
                    } else {
                        dbLocationDeal(city, lat, lon);
                    }
                    isTimerStart = true;
                } else {
                    // Repeats the outer network check, so the flag is cleared only for a bad fix
                    // received while online.
                    if (NetUtils.checkNetworkInfo(mActivity)) {
                        hasLocationSuccess = false;
                    }
                }
            }
        }
    };

    private List<Marker> mLocationMarkerList = new ArrayList<>();  //地图上用于定位的marker
    private AlertDialogLoading mMapdialogLoading = null;

    private boolean isTimerStart = false;

    private BaiduMap.OnMapStatusChangeListener mMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
            LogUtil.e(TAG, "onMapStatusChangeStart");
            // The order panels are hidden only while there is a service city. Without one, the map
            // moves with no panels to hide.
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
            // Without a service city the centre is reverse-geocoded through a local variable. The
            // field latLng and isMapChange stay unchanged, so order-type clicks still see the old
            // value.
            if (!mHaveServiceCity) {
                int x = mapStatus.targetScreen.x;
                int y = mapStatus.targetScreen.y;
                Point point = new Point(x, y);
                LatLng latLng = mBaiduMap.getProjection().fromScreenLocation(point);
                //将上面得到的屏幕坐标点的对应的地图上的经纬度通过请求返回
                mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
            } else {
                mMenuLayout.setVisibility(View.VISIBLE);
                mCompanyLayout.setVisibility(View.VISIBLE);
                mCurrenAddressLayout.setVisibility(View.VISIBLE);

                // Marks that the user moved the map. latLng then becomes the pickup point that the
                // order-type handler copies.
                isMapChange = true;
                int x = mapStatus.targetScreen.x;
                int y = mapStatus.targetScreen.y;
                Point point = new Point(x, y);
                latLng = mBaiduMap.getProjection().fromScreenLocation(point);
                //将上面得到的屏幕坐标点的对应的地图上的经纬度通过请求返回
                mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
            }
        }
    };

}

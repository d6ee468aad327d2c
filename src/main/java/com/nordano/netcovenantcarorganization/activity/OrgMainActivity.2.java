package com.nordano.netcovenantcarorganization.activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.activity.BaseActivity2;
import com.nordano.neimenggaosuuser.activity.ChooseAddressActivity;
import com.nordano.neimenggaosuuser.activity.ChooseAirPortActivity;
import com.nordano.neimenggaosuuser.activity.ChoosePersonActivity;
import com.nordano.neimenggaosuuser.activity.EstimatedCostActivity;
import com.nordano.neimenggaosuuser.activity.MenuActivity;
import com.nordano.neimenggaosuuser.activity.MyMessageActivity;
import com.nordano.neimenggaosuuser.activity.UseVehcReasonActivity;
import com.nordano.neimenggaosuuser.activity.UseVehcRemarkActivity;
import com.nordano.neimenggaosuuser.adapter.MainMenuAdapter;
import com.nordano.neimenggaosuuser.bean.EstimatedCostDetailBean;
import com.nordano.neimenggaosuuser.bean.MenuBean;
import com.nordano.utils.CloseKeyBoard;
import com.nordano.utils.NetUtils;
import com.nordano.utils.NoDoubleClickListener;
import com.nordano.utils.NoDoubleItemListener;
import com.nordano.utils.ToastUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Map-based screen for placing an organization car order. Handlers depend on mCheckedOrderType (1,
 * 2 or 3) and mUseVehcType (0 or 1) already being set, because both are sent with every address
 * and cost request.
 */
public class OrgMainActivity extends BaseActivity2{
    private Context mContext;
    private AppCompatActivity mActivity;
    private GridView mGridView;
    private TextView mNotifyCheckCompanyTv,mNotifyCityTv;
    private ImageView mNotifyCityArrow;
    private ListView mNotifyCityListView;
    private RelativeLayout mView,mParentLayout;
    private TextView mYgycMenuTab,mYsycMenuTab,mNoPermissonTv;
    private View mYgycMenuTabLine,mYsycMenuTabLine;
    private BaiduMap mBaiduMap;
    private LatLng latLng,mSaveLocationLatlng;
    private int mCheckedOrderType,mUseVehcType;
    private LinearLayout mPayLayout,mTopLayout;
    private RelativeLayout mPayModel;
    private EditText mFilghtNumberEdit;
    private List<MenuBean> menus = new ArrayList<>();
    private GeoCoder mGeoCoder = null;			// 搜索模块，也可去掉地图模块独立使用
    private ArrayList<EstimatedCostDetailBean> mEstimatedCostDetailBeanList = new ArrayList<EstimatedCostDetailBean>();
    private List<String> mNotifyCityList = new ArrayList<>();
    private PopupWindow mPayOrderPopup;
    private String mSaveCompanyId = "";	//保存当前公司ID
    private String mSaveCompany = "";			//保存当前公司
    private String mSaveCurrentCity = "";
    private boolean isMapChange = false; //用于实时定位，标记地图状态是否改变
    private boolean isResumePosition = false;       //用于实时位置，标记点击恢复定位时，地图状态改变
    private boolean isSameCity = true; //用于实时定位，判断城市列表中选择的城市是否相同
    private MainMenuAdapter adapter = null;
    /**
     * Wrapped in NoDoubleClickListener so a quick second tap does not start the same activity or
     * request twice. One shared Intent is built per click and only used by the branches that
     * launch something.
     */
    View.OnClickListener mOnClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.organization_notify_city:
                    // Each tap flips the city list between shown and hidden. City data is fetched
                    // every time the list opens, so it is always fresh.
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
                    // Only animates and hides when the panel is showing, so a tap on an already
                    // hidden panel does not replay the exit animation.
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
                    intent.setClass(mActivity, ChoosePersonActivity.class);
                    startActivityForResult(intent, 1);
                    break;
                case R.id.organization_orderTime_layout:
                    onLinkagePicker();
                    break;
                case R.id.organization_fromAddress_layout:
                    // Request code = order type * 10 + 1 for the start address, e.g. type 2 gives
                    // 21. Type 2 picks the start from the airport list, while types 1 and 3 use
                    // the general address picker. Any other order type launches nothing.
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
                    // Request code = order type * 10 + 2 for the end address, e.g. type 3 gives
                    // 32. Here type 3 is the one that uses the airport list, the reverse of the
                    // start-address case. The result handler must keep these codes paired with the
                    // right field.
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
                    intent.setClass(mActivity, EstimatedCostActivity.class);
                    intent.putParcelableArrayListExtra("estimatedCostDetail",mEstimatedCostDetailBeanList);
                    intent.putExtra("orderType",mCheckedOrderType);
                    intent.putExtra("isGongOrSi",mUseVehcType);
                    startActivity(intent);
                    break;
                case R.id.organization_orderPrice_playmodel:
                    // The payment popup is only offered while the payment-mode row is visible.
                    if(mPayModel.getVisibility() == View.VISIBLE){
                        mPayOrderPopup.showAtLocation(mParentLayout, Gravity.BOTTOM, 0, 0);
                    }
                    break;
                case R.id.organization_commit_btn:
                    addOrderOrganization();
                    break;
                case R.id.organization_remark_cause:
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
                    // Does nothing until a location has been saved. Recentering resets the map
                    // flags so the coming status change is treated as a return to the saved
                    // position, not as the user dragging the map.
                    if (mSaveLocationLatlng != null) {

                        // A new LatLng is made instead of sharing the reference, so later changes
                        // to latLng leave the saved location unchanged.
                        latLng = new LatLng(mSaveLocationLatlng.latitude, mSaveLocationLatlng.longitude);
                        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mSaveLocationLatlng));
                        // Zoom level 17 is the fixed level the map returns to on recenter.
                        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(mSaveLocationLatlng, 17f);
                        mBaiduMap.setMapStatus(mapStatusUpdate);
                        // Forcing isSameCity to false makes the reverse-geocode result update the
                        // city again, even if the city name has not changed.
                        isSameCity = false;
                        isMapChange = false;
                        isResumePosition = true;
                    }
                    break;
                case R.id.orgMainActivity_ygyc://工或域外用车
                    // Switching the vehicle tab reloads the business data, so the switch is
                    // refused while offline. In that case mUseVehcType and the tab colors stay as
                    // they were.
                    if (!NetUtils.checkNetworkInfo(mContext)) {
                        ToastUtil.showMessage(mContext, R.string.checkNet);
                    }else{
                        // 0 marks this tab. The value goes out as "isGongOrSi" on the address and
                        // cost screens.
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
                        // 1 marks this tab, the other value of "isGongOrSi".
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
                    intent.setClass(mContext, OrgChangeCompanyActivity.class);
                    startActivityForResult(intent, 6);
                    break;
            }
        }
    };
    /**
     * Picking a city clears the company and the menus, because both belong to the city that was
     * selected before.
     */
    private AdapterView.OnItemClickListener mNotifyCityListener = new NoDoubleItemListener() {
        @Override
        public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
            String cityName = mNotifyCityList.get(position);
            // A substring check is used, so picking a name already contained in the current city
            // string skips geocoding. Geocoding is only needed to move the map to a different
            // city.
            if (!mSaveCurrentCity.contains(cityName))
                {
                    mGeoCoder.geocode(new GeoCodeOption().city(cityName).address(cityName));
                    isSameCity = false;
                }
                mNotifyCityTv.setText(cityName);
            // The current city is saved after the check above, so the comparison runs against the
            // previous city.
            mSaveCurrentCity = cityName;
            mNotifyCityListView.setVisibility(View.GONE);
            mNotifyCityArrow.setImageResource(R.drawable.btn_xialaxia);

            mNotifyCheckCompanyTv.setText(R.string.pleaseSelectCompany);
            mSaveCompany = "";
            mSaveCompanyId = "";
            // Menus are cleared and a new empty adapter is set at once, so the old company's menu
            // never shows while getCompanys() reloads.
            menus.clear();
            // This local adapter hides the field of the same name, and the field keeps its earlier
            // value.
            MainMenuAdapter adapter = new MainMenuAdapter(mContext, menus, R.layout.item_menu_use);
            mGridView.setAdapter(adapter);

            getCompanys();
        }
    };

}

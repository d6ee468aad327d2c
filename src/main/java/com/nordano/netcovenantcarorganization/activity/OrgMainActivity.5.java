package com.nordano.netcovenantcarorganization.activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.google.gson.Gson;
import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.activity.BaseActivity2;
import com.nordano.neimenggaosuuser.adapter.CarModelAdapter;
import com.nordano.neimenggaosuuser.adapter.MainMenuAdapter;
import com.nordano.neimenggaosuuser.bean.BusinessBean;
import com.nordano.neimenggaosuuser.bean.CarModelBean;
import com.nordano.neimenggaosuuser.bean.CompanyBean;
import com.nordano.neimenggaosuuser.bean.MenuBean;
import com.nordano.neimenggaosuuser.bean.OrganizationInfo;
import com.nordano.netcovenantcarorganization.adapter.OrgCarModelAdapter;
import com.nordano.netcovenantcarorganization.bean.LeasingCompanyBean;
import com.nordano.utils.CurrentDot;
import com.nordano.utils.LogUtil;
import com.nordano.utils.NoDoubleClickListener;
import com.nordano.utils.OnRecyclerItemClickListener;
import com.nordano.utils.SPUtils;
import com.nordano.utils.ToastUtil;
import com.nordano.widget.CircleImageView;
import com.zhy.view.flowlayout.TagFlowLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrgMainActivity extends BaseActivity2{
    private AppCompatActivity mActivity;
    private Context mContext;
    private List<MenuBean> menus = new ArrayList<>();
    private List<View> mViewList = new ArrayList<>();
    private List<CarModelBean> carModelList = new ArrayList<>();
    private CurrentDot mCurrentDot = new CurrentDot();

    private RelativeLayout mParentLayout;
    private LinearLayout mTopLayout;
    private RelativeLayout mMenuRL;
    private TextView mMenuTV;
    private RelativeLayout mMessageRL;
    private TextView mCircleView;
    private TextView mTitleNameTV;

    private RelativeLayout mCompanyLayout;
    private TextView mCurrentCompany;

    private LinearLayout mMenuLayout;
    private TextView mYgycMenuTab;
    private View mYgycMenuTabLine;
    private TextView mYsycMenuTab;
    private View mYsycMenuTabLine;
    private TagFlowLayout mTagFlowLayout;
    private TextView mGoMainBtn;


    //地图
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private GridView mGridView;
    private RelativeLayout mNoPermissonLayout;
    private TextView mNoPermissonTv;
    private RelativeLayout mCuurentAddressPoint;
    private RelativeLayout mCurrenAddressLayout;
    private TextView mCurrenAddressInfo;
    private ImageView mFuweiBtn;

    //订单编辑View
    private RelativeLayout mView;
    private ImageView mMeng;
    private RelativeLayout mOrderModelLayout;
    private TextView mOrderModel;
    private RelativeLayout mPassengerLayout;
    private TextView mPassengerName;
    private RelativeLayout mOrderTimeLayout;
    private TextView mOrderTime;

    //航班号
    private RelativeLayout mFilghtNumberLayout;
    private EditText mFilghtNumberEdit;
    private TextView mFilghtNumberError;

    private RelativeLayout mFromAddressLayout;
    private TextView mFromAddress;
    private RelativeLayout mToAddressLayout;
    private TextView mToAddress;

    //车型
    private ViewPager mViewPager;
    private LinearLayout mDots;
    private TextView mNoCarTv;

    //预估价
    private LinearLayout mPayLayout;
    private RelativeLayout mPayCostLayout;//预估价显示界面
    private LinearLayout mGetPriceLoadingLayout;//正在获取预估价显示界面
    private TextView mNoGetPriceText;//无法预估价显示界面
    private TextView mPriceName;
    private TextView mPrice;

    private RelativeLayout mPayModel;
    private TextView mPayModelName;

    private TextView mCause;
    private View mRemarkLine;
    private TextView mRemark;
    private TextView mCommit;

    //dialog
    private AlertDialog mNotifyDialog;
    private CircleImageView mNotifyPersonIcon;
    private TextView mNotifiyName;
    private TextView mNotifyCityTv;
    private ImageView mNotifyCityArrow;
    private ListView mNotifyCityListView;
    private TextView mNotifyCheckCompanyTv;

    private GeoCoder mGeoCoder = null;
    private List<BusinessBean> mBusinessBeanList = new ArrayList<>();
    private List<LeasingCompanyBean> mLeasingCompanyBeenList = new ArrayList<>();
    private String mSaveCompanyId = "";
    private String mSaveCompany = "";
    private String mSelectedmodel = "";
    private String mSelectedmodelID = "";
    private String mSaveCurrentCity= "";
    private  MainMenuAdapter adapter = null;
    private int pageNumber = 0;
    private int mUseVehcType;
    List<OrgCarModelAdapter> adapterList = new ArrayList<>();
    private OrgCarModelAdapter adapter1;
    /**
     * Looks up every view of the main screen and sets its starting state. The company bar, menu
     * tabs and address marker start hidden, and the first menu tab is highlighted with
     * mUseVehcType = 0.
     */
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
        // The map opens at zoom level 17, with the scale and zoom controls and 3D buildings turned
        // off.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(17).build()));
        mBaiduMap.setBuildingsEnabled(false);
        mGeoCoder = GeoCoder.newInstance();
        mGridView = (GridView) findViewById(R.id.orgMainActivity_gridView);
        mNoPermissonLayout = (RelativeLayout) findViewById(R.id.orgMainMenuNoPerLayout);
        mNoPermissonTv = (TextView) findViewById(R.id.noycpermission_tv);
        mCurrenAddressLayout = (RelativeLayout) findViewById(R.id.orgMainActivity_addressPointInfo);
        mCuurentAddressPoint = (RelativeLayout) findViewById(R.id.orgMainActivity_addressPoint);
        mCurrenAddressInfo = (TextView) findViewById(R.id.mark_address);
        mFuweiBtn = (ImageView) findViewById(R.id.orgMainActivity_fuwei);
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

    /**
     * Builds the modal dialog for choosing a leasing company. It can only be closed through the go
     * button once a company has been picked, because cancelling and outside touches are disabled.
     */
    private void initDialog(){
        View view = LayoutInflater.from(mActivity).inflate(R.layout.include_company, null);
        OrganizationInfo organizationInfo = SPUtils.getOrganizationInfo(mActivity);
        mNotifyPersonIcon = (CircleImageView)view.findViewById(R.id.organization_notify_image);
        OrganizationInfo personalInfo = SPUtils.getOrganizationInfo(mActivity);
        String sex = personalInfo.getSex();
        // An empty sex value falls back to the male icon. An unknown non-empty value leaves the
        // default image from the layout.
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
                Iterator<Integer> it = selectPosSet.iterator();
                // At most the first selected position is used. An empty selection clears the
                // stored company, which then blocks the go button.
                if(it.hasNext()){
                    int position = it.next();
                    // The tag position is used directly as an index into mLeasingCompanyBeenList,
                    // so the tags must be built from that list in the same order.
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
                // The chosen city and company must be stored in both CompanyBean and
                // OrganizationInfo before business data for that city is loaded.
                if(TextUtils.isEmpty(mSaveCompany)){
                    ToastUtil.showShortByPosition(mContext,"请选择当前城市的一家租赁公司为您服务", 17);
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

                    // Business data is reloaded only after the dialog is dismissed, using the city
                    // saved with the company.
                    getBusiness(mSaveCurrentCity);
                }
            }
        });
        View htmlLayout = (View) view;
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog_warn);
        mNotifyDialog = builder.create();
        mNotifyDialog.setView(htmlLayout);
        mNotifyDialog.setCanceledOnTouchOutside(false);
        mNotifyDialog.setCancelable(false);
        // The dialog is created hidden and is shown elsewhere when a company must be chosen.
        mNotifyDialog.dismiss();
}

    /**
     * Builds the menu grid from mBusinessBeanList. Icons are matched by business name against the
     * useMainMenu array, whose entries pair index for index with useMainMenuIcon.
     */
    private void initData(){
        String[] menuName = getResources().getStringArray(R.array.useMainMenu);
        TypedArray typedArray = getResources().obtainTypedArray(R.array.useMainMenuIcon);
        int imageid;
        Map<String,Integer> images = new HashMap<>();
        images.clear();
        for(int i=0;i<typedArray.length();i++){
            imageid = typedArray.getResourceId(i,0);
            images.put(menuName[i],imageid);
        }
        menus.clear();
        for (int i=0;i<mBusinessBeanList.size();i++){
            BusinessBean bean = mBusinessBeanList.get(i);
            // The name must be one of the names in useMainMenu. For any other name, get returns
            // null and unboxing it into an int throws.
            imageid = images.get(bean.getName());
            MenuBean menubean = new MenuBean(bean.getName(),imageid,bean.getType());
            menus.add(menubean);
        }
        // The grid gets a new local adapter, and the adapter field is left unchanged.
        MainMenuAdapter adapter = new MainMenuAdapter(this,menus,R.layout.item_menu_use);
        mGridView.setAdapter(adapter);
    }


    private void initCarModel() {
        // The view pager is rebuilt from position zero, so pageNumber is reset to match. Otherwise
        // the click handler would offset into the wrong page.
        pageNumber = 0;
        mNoCarTv.setVisibility(View.GONE);
        mViewPager.setVisibility(View.VISIBLE);
        mDots.setVisibility(View.VISIBLE);
        // Car models are shown four to a page, so the page count is the size divided by 4, rounded
        // up. For example, 9 models give 9/4 = 2 full pages plus 1 more for the remainder, so 3
        // pages.
        int number = carModelList.size()/4;
        if(carModelList.size()%4>0){
            number = number+1;
        }
        // The views, dots and adapters are rebuilt from scratch on each call. adapterList must
        // line up index for index with the pages for the click handler.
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
            // The last page takes whatever is left, from i*4 to the end, so it may hold 1 to 4
            // models. Every other page takes exactly the slice [i*4, i*4+4). With 9 models, page 2
            // is subList(8, 9).
            if(i>=number-1){
                list = carModelList.subList(i*4,carModelList.size());
            }else{
                list = carModelList.subList(i*4,4*(i+1));
            }
             adapter1 = new OrgCarModelAdapter(mContext,list);
            adapterList.add(adapter1);
            // The first model of the first page is preselected, so that mSelectedmodel and
            // mSelectedmodelID are never left from a previous list. This reads
            // carModelList.get(0), so the list must not be empty when this method runs.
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
                    // Only one model may be checked across all pages. The current page marks the
                    // tapped item and every other page is cleared with -1, then each adapter is
                    // redrawn.
                    for(int i=0;i<adapterList.size();i++){
                        OrgCarModelAdapter adapter = adapterList.get(i);
                        if(pageNumber==i){
                            adapter.setChecked(position);
                        }else{
                            adapter.setChecked(-1);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // The position is relative to the tapped page. The global index is
                    // pageNumber*4 + position, for example the second item on page 1 is 1*4 + 1 =
                    // 5. This holds only while pageNumber tracks the page the user is looking at
                    // and each earlier page holds four models.
                    mSelectedmodel = carModelList.get(pageNumber*4+position).getName();
                    mSelectedmodelID = carModelList.get(pageNumber*4+position).getId();
                    LogUtil.e("选中车型0", mSelectedmodel+"and"+mSelectedmodelID);
                    String fromAddressStr2 = mFromAddress.getText().toString().trim();
                    String toAddressStr2 = mToAddress.getText().toString().trim();
                    // A price estimate is requested only once both endpoints are filled in. This
                    // call does not check the order time, unlike the check after the loop.
                    if(!TextUtils.isEmpty(fromAddressStr2)&&!TextUtils.isEmpty(toAddressStr2)){
                        getEstimatedCost();
                    }
                }
            });
            mViewList.add(view1);
        }
        String time = mOrderTime.getText().toString().trim();
        String startStr = mFromAddress.getText().toString().trim();
        String endStr = mToAddress.getText().toString().trim();
        // A price is estimated for the preselected model only when the time, both addresses and a
        // model id are all present.
        if(!TextUtils.isEmpty(time)&&!TextUtils.isEmpty(startStr)&&!TextUtils.isEmpty(endStr)&&!TextUtils.isEmpty(mSelectedmodelID)){
            getEstimatedCost();
        }
        CarModelAdapter adapter = new CarModelAdapter(mViewList);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(mOnPageChangeListener);

        //设置页面点
        mCurrentDot.CurrentDot(mContext,this,R.id.organization_carMoudels_dotLayout,number);
    }
}

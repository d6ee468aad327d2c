package com.nordano.netcovenantcarorganization.activity;

import MeldaRex.picker.LinkagePicker2;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.nordano.neimenggaosuuser.activity.BaseActivity2;
import com.nordano.neimenggaosuuser.adapter.MainMenuAdapter;
import com.nordano.neimenggaosuuser.adapter.PayOrderAdapter;
import com.nordano.neimenggaosuuser.bean.BusinessBean;
import com.nordano.neimenggaosuuser.bean.CarModelBean;
import com.nordano.neimenggaosuuser.bean.EstimatedCostDetailBean;
import com.nordano.neimenggaosuuser.bean.MenuBean;
import com.nordano.neimenggaosuuser.bean.PayOrderBean;
import com.nordano.netcovenantcarorganization.adapter.OrgCarModelAdapter;
import com.nordano.netcovenantcarorganization.bean.LeasingCompanyBean;
import com.nordano.utils.AlertDialogBase;
import com.nordano.utils.AlertDialogLoading;
import com.nordano.utils.CurrentDot;
import com.nordano.widget.CircleImageView;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class OrgMainActivity extends BaseActivity2 {

    // Notification popups
    private View mNotifyLayout;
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
     * Selected order type, tracked apart from the use-vehicle type below.
     */
    private int mCheckedOrderType;
    /**
     * The price watcher toggles the payment row only when this is 0.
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
     * Holds a time value, starting at 0.
     */
    private long exitTime = 0; // Exit time

    private List<MenuBean> menus = new ArrayList<MenuBean>();
    /**
     * Starts empty rather than null, so it can be read before any company is chosen.
     */
    private String mCheckCompany = "";
    private List<View> mViewList = new ArrayList<View>();
    private List<CarModelBean> carModelList = new ArrayList<CarModelBean>();
    private List<CarModelBean> carModelListFirst = new ArrayList<CarModelBean>();
    private List<CarModelBean> carModelListSecond = new ArrayList<CarModelBean>();
    private CurrentDot mCurrentDot = new CurrentDot();

    private LocationClient mLocationClient = null;
    /**
     * Starts true before any location has been received.
     */
    private boolean isLocation = true;
    private String mCurrentLocation = "";
    private GeoCoder mGeoCoder = null; // Geocoding search
    private ArrayList<EstimatedCostDetailBean> mEstimatedCostDetailBeanList = new ArrayList<EstimatedCostDetailBean>();
    private List<BusinessBean> mBusinessBeanList = new ArrayList<BusinessBean>();
    private List<LeasingCompanyBean> mLeasingCompanyBeenList = new ArrayList<LeasingCompanyBean>();
    private List<PayOrderBean> mPayOrderBeanList = new ArrayList<PayOrderBean>();
    private List<String> mNotifyCityList = new ArrayList<String>();
    private String mSavePassengerName = "";
    private String mSavePassengerPhone = "";
    private String mSaveOrderTime = "";
    private String mSaveRemark = "";
    private String mSaveReason = "";
    private String mSaveReasonSubject = "";

    private String mSaveCompanyId = "";
    private String mSaveCompany = "";
    /**
     * No initial value, so these stay null until assigned, unlike the empty-string fields around
     * them.
     */
    private String mSaveUpCity;
    private String mSaveDownCity;

    /**
     * These points stay null until set.
     */
    private LatLng mSaveAddressUpLatLng;
    private LatLng mSaveAddressDownLatLng;
    private LatLng mSaveLocationLatlng;

    private String mSelectedmodel = "";
    /**
     * Starts empty; the address watcher asks for a cost only once this is non-empty.
     */
    private String mSelectedmodelID = "";
    private String mSaveCurrentCity = "";
    private String mSaveLocationCity = "";
    /**
     * Starts at 0.0 until a price is stored.
     */
    private double mCostPrice = 0.0;

    // Cached payment type
    private String mSavePayType = "";

    // Pending network requests
    private Call mCall = null;
    private Call mGetCityCall = null;
    private Call mGetServiceCall = null;
    private Call mGetUnpayCall = null;
    private Call mGetAirPortCall = null;
    private Call mGetUnpayOders = null;
    private Call mGetCarModelCall = null;
    private Call mGetPriceCall = null;
    private Call mAddOrderCall = null;

    private boolean isMapChange = false;
    private boolean isResumePosition = false;
    /**
     * Starts true before both cities are known.
     */
    private boolean isSameCity = true;
    private boolean hasLocationSuccess = true;
    /**
     * Starts false.
     */
    private boolean mOnlyone = false;
    private boolean mHaveServiceCity = false;
    /**
     * Starts true.
     */
    private boolean isFirstVisiter = true;

    private PayOrderAdapter mPayOrderAdapter;

    private ViewPager mViewPager;
    private LinearLayout mDots;

    private TextView mNotifiyName;
    private ListView mPayOrderListView;
    private ImageView mMeng;
    private PopupWindow mPayOrderPopup;

    private LatLng latLng;
    private ImageView mNotifyCityArrow;

    private TextView mNotifyCityTv;
    private TextView mNotifyCheckCompanyTv;

    private AlertDialogBase locationAlertDialog = null;
    private AlertDialogLoading mMapdialogLoading = null;

    private MainMenuAdapter adapter = null;

    /**
     * Index of the selected car model page, kept up to date by the page listener.
     */
    private int pageNumber = 0;
    /**
     * Car model adapters, in the same order as the pages in mViewList.
     */
    List<OrgCarModelAdapter> adapterList = new ArrayList<OrgCarModelAdapter>();

    // Keeps the page indicator in sync with the car model pager
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // pageNumber records the selected car model page; the dot indicator below shows the
            // same index.
            pageNumber = position;
            // Only a completed page selection moves the dot; scroll offsets and state changes are
            // ignored.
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
            // Only use-vehicle type 0 ties the payment row to the price text; any other type
            // leaves the row's visibility as it was.
            switch (mUseVehcType) {
                case 0:
                    // A non-empty price shows the payment row and breaks out early; an empty price
                    // falls through to hide it.
                    if (s.toString().length() > 0) {
                        mPayModel.setVisibility(View.VISIBLE);
                        break;
                    }
                    mPayModel.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // The submit check runs after every price change, whatever the use-vehicle type.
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
            // An empty flight number hides the error and skips textCheck, so clearing the field
            // does not re-run the submit check.
            if (TextUtils.isEmpty(s.toString())) {
                mFilghtNumberError.setVisibility(View.GONE);
            } else {
                // The check counts characters only: "CA12" (4) shows the error and "CA123" (5)
                // hides it; the content is never tested.
                if (s.toString().length() < 5) {
                    mFilghtNumberError.setVisibility(View.VISIBLE);
                } else {
                    mFilghtNumberError.setVisibility(View.GONE);
                }
                // Reached only for non-empty input, whether the error is shown or hidden.
                textCheck();
            }
        }
    };

    /**
     * General watcher that only re-runs the submit check on each edit.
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
            // The submit check runs before the cost decision, so it sees the new address text even
            // when no price request follows.
            textCheck();
            // All three values are trimmed, so a field holding only spaces counts as empty.
            String time = mOrderTime.getText().toString().trim();
            String startStr = mFromAddress.getText().toString().trim();
            String endStr = mToAddress.getText().toString().trim();
            // The model ID is a field rather than a view, so choosing a model does not fire this
            // watcher; the cost request waits for the next change to a watched field.
            if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(startStr) && !TextUtils.isEmpty(endStr)
                    && !TextUtils.isEmpty(mSelectedmodelID)) {
                // This may fire once per edit to a watched field, so one address change can start
                // a new price request each time.
                getEstimatedCost();
            } else {
                // With any required value missing, the payment block is hidden so a stale price is
                // not left on screen.
                mPayLayout.setVisibility(View.GONE);
            }
        }
    };

}

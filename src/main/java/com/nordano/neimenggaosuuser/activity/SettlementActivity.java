/*
 * Shows the bill for a finished trip and lets the passenger pay it. On create it reads the order
 * number from the launching intent and fetches the order over HTTP. Only when that reply has
 * status 0 does it fetch the driver profile and the list of payment methods, because both requests
 * need fields of the parsed order. Picking a payment row stores its id in paytype and enables the
 * confirm button, whose click posts the payment request and sends the reply to Alipay, WeChat or
 * balance handling by paytype. A success reported by the Alipay Handler, a success string event or
 * a balance payment opens the rating screen and finishes this one.
 */
package com.nordano.neimenggaosuuser.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordano.configs.Configs;
import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.adapter.PayInfoAdapter;
import com.nordano.neimenggaosuuser.bean.DriverInfoBean;
import com.nordano.neimenggaosuuser.bean.MyOrderBean;
import com.nordano.neimenggaosuuser.bean.PayinfoBean;
import com.nordano.neimenggaosuuser.collector.MyApplication;
import com.nordano.netcovenantcarorganization.activity.OrgMainActivity;
import com.nordano.pay.utils.PayResult;
import com.nordano.utils.AlertDialogBase;
import com.nordano.utils.CallPhone;
import com.nordano.utils.ImageLoaderUtil;
import com.nordano.utils.IntentKeyUtil;
import com.nordano.utils.LogUtil;
import com.nordano.utils.NetUtils;
import com.nordano.utils.OkHttpUtils;
import com.nordano.utils.RelLoginDialogUtil;
import com.nordano.utils.ReplaceStringUtil;
import com.nordano.utils.SPUtils;
import com.nordano.utils.TitleUtil;
import com.nordano.utils.ToastUtil;
import com.nordano.widget.ListViewForScrollView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结算页面
 */
public class SettlementActivity extends BaseActivity2 {
    private String TAG = SettlementActivity.class.getSimpleName();
    private Context mContext = this;
    private AppCompatActivity mActivity = this;
    private RelativeLayout mTopTitleLeftRl;
    private RelativeLayout mTopTitleRightRl;
    //更多弹框
    private LinearLayout mMuenRl;
    private TextView mMenuUp;
    private ImageView mGd;
    private ImageView mUserPhoto;
    private TextView mDriverName;
    private RatingBar mDriverScore;
    private TextView mDriverScoreTv;
    private TextView mDriverOrderNumber;
    private TextView mDriverPlate;
    private TextView mDriverCars;
    private TextView mOrderNo;
    private TextView mZhifu;
    private ImageView mTrajectory;
    private TextView mStartprice;
    private TextView mRangecost;
    private TextView mRangeprice;
    private TextView mTimeprice;
    private TextView mTimecost;
    private TextView mCkgz;
    private TextView mTotalCost;
    private ListViewForScrollView mMethodPaymentListview;
    private LinearLayout mConfirLi;
    private String orderno;//订单编号
    /**
     * Read from the intent extra "detailstype" with a default of 1. Only the value 2 changes back
     * navigation: isfinish then opens a main screen before finishing.
     */
    private int detailstype;

    /**
     * Shared intent reused by the click handlers and the payment-success paths. The success paths
     * call setClass and putExtra on this same object instead of building a new one, so any extras
     * already on it are sent along too.
     */
    private Intent mIntent = new Intent();

    /**
     * Payment methods from the server, in the same order as the adapter rows, so a clicked list
     * position indexes straight into this list to get its id.
     */
    private List<PayinfoBean> mPayinfoBeen;
    /**
     * Id of the chosen payment method. It is null until a row is clicked, and pay refuses to send
     * a request while it is empty. It is compared with "1" and "2" when the pay reply arrives.
     */
    private String paytype;
    private PayInfoAdapter mAdapter;
    private DriverInfoBean mDriverInfoBean;
    private MyOrderBean mMyOrderBean;//获取订单信息
    private Gson gson = new Gson();
    /**
     * Holds only the most recently enqueued request. Each enqueue overwrites it, so onDestroy
     * cancels just the last call started, not earlier ones still in flight.
     */
    private Call mCall;
    /**
     * Failure dialog kept in a field so its own button and onDestroy can dismiss it; each
     * showPayFailDialog call replaces it with a new instance.
     */
    private AlertDialogBase mPayFailDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be found before bind touches mGd and before listeners are
        // set, and bind must read orderno before getOrderDetails puts it into the request URL.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settlement_activity);
        initView();
        bind();
        setListener();
        getOrderDetails();
    }

    private void initView() {
        mTopTitleLeftRl = (RelativeLayout) findViewById(R.id.topTitle_leftRl);
        mTopTitleRightRl = (RelativeLayout) findViewById(R.id.topTitle_rightRl);
        //获取右上角更多弹出框信息
        mGd = (ImageView) findViewById(R.id.gd);
        mMuenRl = (LinearLayout) findViewById(R.id.muen_rl);
        mMenuUp = (TextView) findViewById(R.id.right_menu_up);

        mUserPhoto = (ImageView) findViewById(R.id.user_photo);
        mDriverName = (TextView) findViewById(R.id.driver_name);
        mDriverScore = (RatingBar) findViewById(R.id.driver_score);
        mDriverScoreTv = (TextView) findViewById(R.id.driver_scoreTv);
        mDriverOrderNumber = (TextView) findViewById(R.id.driver_order_number);
        mDriverPlate = (TextView) findViewById(R.id.driver_plate);
        mDriverCars = (TextView) findViewById(R.id.cars);

        mOrderNo = (TextView) findViewById(R.id.orderno);
        mMethodPaymentListview = (ListViewForScrollView) findViewById(R.id.method_payment_listview);
        mConfirLi = (LinearLayout) findViewById(R.id.confir_li);
        mZhifu = (TextView) findViewById(R.id.zhifu);
        mTotalCost = (TextView) findViewById(R.id.total_cost);
        mTrajectory = (ImageView) findViewById(R.id.trajectory);
        mStartprice = (TextView) findViewById(R.id.startprice);
        mRangecost = (TextView) findViewById(R.id.rangecost);
        mRangeprice = (TextView) findViewById(R.id.rangeprice);
        mTimeprice = (TextView) findViewById(R.id.timeprice);
        mTimecost = (TextView) findViewById(R.id.timecost);
        mCkgz = (TextView) findViewById(R.id.ckgz);
    }

    private void bind() {
        // Builds the title bar with the completed-trip title string.
        TitleUtil titleUtil = new TitleUtil(mActivity, getString(R.string.ywc));

        Intent intent = getIntent();
        // orderno may be null if the extra is missing; it is then appended to the order URL as the
        // text "null".
        orderno = intent.getStringExtra("orderno");
        detailstype = intent.getIntExtra("detailstype", 1);

        mGd.setVisibility(View.VISIBLE);

    }

    /**
     * 控件监听
     */
    private void setListener() {
        // The confirm button mConfirLi gets no listener here. It is wired only in the list item
        // listener, so pay cannot run before a payment method is chosen.
        mTopTitleLeftRl.setOnClickListener(mOnClickListener);
        mTrajectory.setOnClickListener(mOnClickListener);
        mMethodPaymentListview.setOnItemClickListener(mOnItemClickListener);
        mCkgz.setOnClickListener(mOnClickListener);

        mTopTitleRightRl.setOnClickListener(mOnClickListener);
        mMenuUp.setOnClickListener(mOnClickListener);
    }

    /**
     * 控件点击监听事件
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves every clickable view and branches on the view id.
            switch (v.getId()) {
                case R.id.topTitle_leftRl:
                    isfinish();
                    break;
                case R.id.topTitle_rightRl:
                    // The more button toggles the drop-down menu: a second tap hides it again.
                    if (mMuenRl.getVisibility() == View.VISIBLE) {
                        mMuenRl.setVisibility(View.GONE);
                    } else {
                        mMuenRl.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.right_menu_up:
                    // The menu is hidden before dialing so it is not still open when the user
                    // returns.
                    mMuenRl.setVisibility(View.GONE);
                    CallPhone.callPhone(mContext, IntentKeyUtil.servicephone);
                    break;
                // This case is reachable only after a payment row was clicked, because that is the
                // only place the listener is attached to mConfirLi.
                case R.id.confir_li:
                    pay();
                    break;
                case R.id.trajectory://行车轨迹
                    mIntent = new Intent(mContext, TravelPathActivity.class);
                    mIntent.putExtra("orderno", orderno);
                    startActivity(mIntent);
                    break;
                case R.id.ckgz://查看规则
                    mIntent = new Intent(mContext, AccountingRulesActivity.class);
                    // Passes the whole order bean. It stays null until the order details request
                    // has returned with status 0, so an early tap sends a null extra.
                    mIntent.putExtra("mMyOrderBean", mMyOrderBean);
                    startActivity(mIntent);
                    break;
            }
        }
    };

    /**
     * listView点击事件监听
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Selecting any row switches the confirm button to its enabled background and attaches
            // the click listener. Later selections repeat this harmlessly.
            mConfirLi.setBackgroundResource(R.drawable.corners_login_btn_can);
            mConfirLi.setOnClickListener(mOnClickListener);
            // The position comes from the same list the adapter was built with, so it maps
            // directly to a PayinfoBean.
            paytype = mPayinfoBeen.get(position).getId();
            // The adapter is told which row is checked and then redrawn, so only that row shows as
            // selected.
            mAdapter.setChecked(position);
            mAdapter.notifyDataSetChanged();
        }
    };
    /**
     * The what-code the Alipay worker thread puts on its result message. It is the only case
     * handleMessage acts on.
     */
    private static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by PayTask.payV2 on the worker thread in
                    // zfbpayData.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    LogUtil.e(TAG, "resultInfo" + resultInfo);
                    LogUtil.e(TAG, "resultStatus" + resultStatus);
                    // TextUtils.equals tolerates a null status, so a missing status, cancellation
                    // or any other code falls through to the failure dialog.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUtil.showMessage(mContext, "支付成功");
                        //跳转评价页面
                        mIntent.setClass(mContext, ScoreActivity.class);
                        mIntent.putExtra("orderno", orderno);
                        startActivity(mIntent);
                        // Finishing removes the paid bill from the back stack, so going back from
                        // the rating screen does not return here.
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        showPayFailDialog("订单支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };



    /**
     * 返回处理
     */
    private void isfinish() {
        // For entry type 2, leaving this screen reopens a home screen. A stored login user of "0"
        // selects the organization main screen; any other value selects the passenger main screen.
        if (detailstype == 2) {
            if (SPUtils.getLoginUser(mContext).equals("0")) {
                mIntent = new Intent(mContext, OrgMainActivity.class);
            } else {
                mIntent = new Intent(mContext, MainActivity.class);
            }
            startActivity(mIntent);
        }
        // The activity finishes in every case; the main screen is only started first for type 2.
        finish();
    }

    /**
     * eventbu接收处理EventBus传递的数据
     */
    public void onEventMainThread(String srt) {
        // Only the two exact strings are handled; any other string event is ignored. A null event
        // would throw on equals.
        if (srt.equals("支付成功")) {
            LogUtil.e(TAG,"支付成功");
            //跳转评价司机页面
            mIntent.setClass(mContext, ScoreActivity.class);
            mIntent.putExtra("orderno", orderno);
            startActivity(mIntent);
            // If the token-expired dialog is showing, it is dismissed and the static reference is
            // cleared, so it does not stay behind after this screen leaves.
            if (RelLoginDialogUtil.dialog1002 != null && RelLoginDialogUtil.dialog1002.getIsShow()) {
                RelLoginDialogUtil.dialog1002.dismiss();
                RelLoginDialogUtil.dialog1002 = null;
            }
            finish();
        } else if (srt.equals("支付失败")) {
            showPayFailDialog("订单支付失败");
        }
    }

    /**
     * 获得订单详情
     */
    private void getOrderDetails() {
        // Without a network the request is skipped and only a toast is shown, so the bill stays
        // empty and the driver and payment requests never start.
        if (!NetUtils.CheckNetwork(mContext)) {//无网
            ToastUtil.showShortByPosition(mContext, R.string.checkNet, Gravity.CENTER);
        } else {
            String url = new StringBuilder(50)
                    .append("http://203.0.113.10:8488")
                    .append("/passenger-api/Passenger/GetOder")
                    .append("?usertoken=")
                    .append(SPUtils.get(MyApplication.getInstance(), "useToken", ""))
                    .append("&orderno=")
                    .append(orderno)
                    .toString();
            // The request runs asynchronously. Its callbacks arrive on an OkHttp thread, not the
            // main thread.
            mCall = OkHttpUtils.enqueue(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure is only logged; the screen stays unchanged and there is no
                    // retry.
                    LogUtil.e("失败", "请求失败 e: " + e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read on the background thread, and binding is posted to the main
                    // thread because it writes to views.
                    final String jsonResult = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e("订单详情数据", "请求成功 response: " + jsonResult);
                            bindOrderData(jsonResult);
                        }
                    });
                }
            });
        }
    }

    private void bindOrderData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // getInt throws if "status" is missing or not numeric. The catch below then swallows
            // it and nothing is shown.
            int status = jsonObject.getInt("status");
            if (status == 0) {
                JSONObject object = jsonObject.getJSONObject("order");
                mMyOrderBean = new MyOrderBean();
                // The empty bean built on the previous line is replaced at once by the one Gson
                // parses from the "order" object.
                mMyOrderBean = gson.fromJson(object.toString(), MyOrderBean.class);
                mOrderNo.setText(mMyOrderBean.getOrderno());
                mTotalCost.setText(mMyOrderBean.getOrderamount());
                mZhifu.setText(mMyOrderBean.getOrderamount() + "元");
                mStartprice.setText(mMyOrderBean.getStartprice());
                // The mileage is scaled down by 1000 and shown with one decimal. For example,
                // 12345 becomes 123 after dividing by 100, Math.round keeps 123, and dividing by
                // 10.0 gives 12.3 km.
                mRangeprice.setText("里程（" + Math.round(mMyOrderBean.getMileage() / 100) / 10.0 + "公里）");
                mRangecost.setText(mMyOrderBean.getRangecost());

                mTimeprice.setText("时长费（" + mMyOrderBean.getTimes() + "）");
                mTimecost.setText(mMyOrderBean.getTimecost());

                // Both follow-up requests read mMyOrderBean, so they start only here, after it is
                // set. Any other status code leaves them unstarted.
                getDriverInfo();
                getPayAccounts();

            } else if (status == 1000) {//账号在其他地方登陆
                RelLoginDialogUtil.showDialog1000(mContext);
            } else if (status == 1002) {//token过期
                RelLoginDialogUtil.showDialog1002(mContext);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据司机ID查询司机信息
     */
    private void getDriverInfo() {
        if (!NetUtils.CheckNetwork(mContext)) {//无网
            ToastUtil.showShortByPosition(mContext, R.string.checkNet, Gravity.CENTER);
        } else {
            String url = new StringBuilder(50)
                    .append("http://203.0.113.10:8488")
                    .append("/passenger-api/Passenger/GetDriverInfo")
                    .append("?usertoken=")
                    .append(SPUtils.get(MyApplication.getInstance(), "useToken", ""))
                    .append("&driverid=")
                    .append(mMyOrderBean.getDriverid())
                    .toString();
            mCall = OkHttpUtils.enqueue(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e("失败", "请求失败 e: " + e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String jsonResult = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e("司机个人信息", "请求成功 response: " + jsonResult);
                            try {
                                JSONObject jsonObject = new JSONObject(jsonResult);
                                int status = jsonObject.getInt("status");

                                if (status == 0) {
                                    JSONObject object = jsonObject.getJSONObject("driverinfo");
                                    mDriverInfoBean = new DriverInfoBean();
                                    mDriverInfoBean = gson.fromJson(object.toString(), DriverInfoBean.class);
                                    // The raw name goes through ReplaceStringUtil.replaceshifu
                                    // before display.
                                    String drivername = ReplaceStringUtil.replaceshifu(mDriverInfoBean.getName());
                                    mDriverName.setText(drivername);
                                    LogUtil.e(TAG, "/司机的头像: " + mDriverInfoBean.getDriverimg());
                                    ImageLoaderUtil.setHeadPortrait2(mDriverInfoBean.getDriverimg(), mUserPhoto);
                                    // The same average rating fills the star bar and, as text, the
                                    // label beside it.
                                    mDriverScore.setRating(mDriverInfoBean.getAvgrate());
                                    mDriverScoreTv.setText(mDriverInfoBean.getAvgrate() + "");
                                    mDriverOrderNumber.setText(mDriverInfoBean.getOrdercount() + "单");
                                    mDriverPlate.setText(mDriverInfoBean.getCarnum());
                                    // Joins the vehicle fields as color·brand-line. For example,
                                    // white, a brand and a line name give "white·brand-line".
                                    mDriverCars.setText(mDriverInfoBean.getColor() + "·" + mDriverInfoBean.getVehcbrand() + "-" + mDriverInfoBean.getVehcline());

                                } else if (status == 1000) {//账号在其他地方登陆
                                    RelLoginDialogUtil.showDialog1000(mContext);
                                } else if (status == 1002) {//token过期
                                    RelLoginDialogUtil.showDialog1002(mContext);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 获得支付方式
     */

    private void getPayAccounts() {
        if (!NetUtils.CheckNetwork(mContext)) {//无网
            ToastUtil.showShortByPosition(mContext, R.string.checkNet, Gravity.CENTER);
        } else {
            String url = new StringBuilder(50)
                    .append("http://203.0.113.10:8488")
                    .append("/passenger-api/Passenger/GetPayAccounts")
                    .append("?usertoken=")
                    .append(SPUtils.get(MyApplication.getInstance(), "useToken", ""))
                    .append("&orderno=")
                    .append(mMyOrderBean.getOrderno())
                    .toString();

            mCall = OkHttpUtils.enqueue(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e("失败", "请求失败 e: " + e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String jsonResult = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e("支付方式", "请求成功 response: " + jsonResult);
                            bindAccounts(jsonResult);
                        }
                    });
                }
            });
        }
    }

    private void bindAccounts(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            // optJSONArray gives null when "payinfo" is missing or not an array. Then no adapter
            // is set and the list stays empty, whatever the status.
            JSONArray jsonArray = jsonObject.optJSONArray("payinfo");
            if (jsonArray != null) {
                if (status == 0) {
                    Gson gson = new Gson();
                    mPayinfoBeen = new ArrayList<>();
                    // The empty ArrayList from the previous line is discarded; Gson builds the
                    // list from the array text.
                    mPayinfoBeen = gson.fromJson(jsonArray.toString(), new TypeToken<List<PayinfoBean>>() {
                    }.getType());
                    // A fresh adapter replaces any earlier one, so no row is checked until the
                    // user clicks again.
                    mAdapter = new PayInfoAdapter(mContext, mPayinfoBeen, R.layout.pay_info_item);
                    mMethodPaymentListview.setAdapter(mAdapter);

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付
     */
    public void pay() {

        if (!NetUtils.CheckNetwork(mContext)) {//无网
            ToastUtil.showShortByPosition(mContext, R.string.checkNet, Gravity.CENTER);
        } else {
            // paytype is set only by a row click, so this check holds the user back until a method
            // is chosen.
            if (TextUtils.isEmpty(paytype)) {
                ToastUtil.showMessage(mContext, "请选择支付方式");
            } else {
                String url = new StringBuilder(50)
                        .append("http://203.0.113.10:8488")
                        .append("/passenger-api/Passenger/PayOder")
                        .toString();
                // The order number and chosen method are sent as the body of the PayOder request.
                HashMap<String, Object> parames = new HashMap<>();
                parames.put("orderno", mMyOrderBean.getOrderno());
                parames.put("paytype", paytype);

                mCall = OkHttpUtils.enqueue(url, parames, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtil.e("失败", "请求失败 e: " + e.toString());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String jsonResult = response.body().string();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.e("支付信息", "请求成功 response: " + jsonResult);
                                // paytype is read when the reply arrives, not when the request was
                                // sent, so the branch follows the method selected at that moment.
                                if (paytype.equals("1")) {
                                    zfbpayData(jsonResult);
                                } else if (paytype.equals("2")) {
                                    boolean weixinIsExist=isWeixinAvilible(mContext);
                                    if (!weixinIsExist){
                                        // When the WeChat package is absent, a prompt is built
                                        // with a single right button that dismisses it, and no
                                        // WeChat request is made.
                                        AlertDialogBase ad = new AlertDialogBase(mContext, false);
                                        ad.setTitle(R.string.ts);
                                        ad.setMessage("无法打开微信APP！请确认您已安装该软件。");
                                        ad.setTextVisible(false, R.color.color_333333, true, R.color.color_007AFF);
                                        ad.setRightBtn(R.string.zdl, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ad.dismiss();//右侧取消
                                            }
                                        });
                                    }else {
                                        wxpayData(jsonResult);
                                    }

                                } else {
                                    // Any id other than "1" or "2" is treated as a balance
                                    // payment.
                                    yepayData(jsonResult);
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * 支付宝支付信息
     *
     * @param result
     */
    private void zfbpayData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            if (status == 0) {
                // optString returns an empty string when "payorderinfo" is missing, which triggers
                // the no-payment-info toast.
                final String payinfo = jsonObject.optString("payorderinfo");
                if (TextUtils.isEmpty(payinfo)) {
                    ToastUtil.showMessage(mContext, "未获取到支付信息");
                } else {
                    // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread.
                    // The result map is then handed to mHandler to reach the main thread.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(SettlementActivity.this);
                            Map<String, String> result = alipay.payV2(payinfo, true);

                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否已经安装微信
     *
     * @param context
     * @return
     */
    public boolean isWeixinAvilible(Context context) {
        // Scans every installed package for an exact match on the WeChat package name. A null list
        // or no match returns false.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 微信支付信息
     *
     * @param result
     */
    private void wxpayData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            // "message" is read before the status check, so a reply without it throws. The catch
            // then drops the whole reply, even when status is 0.
            String message = jsonObject.getString("message");
            if (status == 0) {
                JSONObject payinfo = jsonObject.optJSONObject("payorderinfo");
                if (payinfo == null) {
                    ToastUtil.showMessage(mContext, "未获取到支付信息");
                } else {
                    String appid = payinfo.getString("appid");
                    // The app id from the server is kept in the static Configs.APP_ID as well as
                    // used for this request.
                    Configs.APP_ID=appid;
                    IWXAPI api = WXAPIFactory.createWXAPI(mContext, appid, true);
                    // The app must be registered with the id before sendReq, or the WeChat client
                    // will not accept the request.
                    api.registerApp(appid);

                    PayReq req = new PayReq();
                    req.appId = appid;
                    req.partnerId = payinfo.getString("partnerid");
                    req.prepayId = payinfo.getString("prepayid");
                    req.nonceStr = payinfo.getString("noncestr");
                    req.timeStamp = payinfo.getString("timestamp");
                    req.packageValue = payinfo.getString("package");
                    // Every field is read with getString, so a single missing key throws before
                    // sendReq and no payment is started.
                    req.sign = payinfo.getString("sign");
                    req.extData = "app data"; // optional
                    // This only launches WeChat. The payment outcome is not handled in this
                    // method.
                    api.sendReq(req);

                }
            } else {
                ToastUtil.showMessage(mContext, message);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 余额支付
     *
     * @param result
     */
    private void yepayData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            // As in wxpayData, a missing "message" throws and the reply is ignored even on
            // success.
            String message = jsonObject.getString("message");
            if (status == 0) {
                // A balance payment is settled by this reply alone, so success moves straight to
                // the rating screen without waiting for any SDK.
                ToastUtil.showMessage(mContext, "支付成功");
                //跳转评价页面
                mIntent.setClass(mContext, ScoreActivity.class);
                mIntent.putExtra("orderno", orderno);
                startActivity(mIntent);
                finish();
            } else {
                ToastUtil.showMessage(mContext, message);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is acted on; held-key repeats are ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            isfinish();
        }
        // Returns true for every key, so no key event reaches the default handling and back never
        // closes the activity by itself.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Cancels the last stored request so its callback does not touch views after the activity
        // is gone.
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
        // Dismisses the failure dialog if it is still showing, so it does not outlive the
        // activity.
        if (mPayFailDialog != null && mPayFailDialog.getIsShow()) {
            mPayFailDialog.dismiss();
            mPayFailDialog = null;
        }
        super.onDestroy();
    }

    /**
     * 支付失败提示
     *
     * @param message 弹框内容
     */
    private void showPayFailDialog(String message) {
        // A new non-cancelable dialog replaces the stored one on each call. Its single left button
        // dismisses it and clears the field.
        mPayFailDialog = new AlertDialogBase(mContext, false);
        mPayFailDialog.setCancleAble(false);
        mPayFailDialog.setMessage(message);
        mPayFailDialog.setTextVisible(true, R.color.color_787878, false, R.color.color_787878);
        mPayFailDialog.setLeftBtn("我知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPayFailDialog != null && mPayFailDialog.getIsShow()) {
                    mPayFailDialog.dismiss();
                    mPayFailDialog = null;
                }
            }
        });
    }
}

/*
 * Shows a finished order and its driver, and lets the passenger rate the trip once. onCreate finds
 * the views, reads orderno and detailstype from the Intent, wires the back and submit clicks, then
 * calls getOrderDetails. That response fills the order fields and only then calls getDriverInfo,
 * because the driver id comes from the order. Submitting sends the rating and comment through
 * addComment and, on success, reloads the order so the has-comment branch turns the form
 * read-only. All three requests store their Call in mCall, which onDestroy cancels, and each
 * response handler moves to the UI thread before touching views.
 */
package com.nordano.neimenggaosuuser.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.bean.DriverInfoBean;
import com.nordano.neimenggaosuuser.bean.MyOrderBean;
import com.nordano.neimenggaosuuser.collector.MyApplication;
import com.nordano.netcovenantcarorganization.activity.OrgMainActivity;
import com.nordano.utils.ImageLoaderUtil;
import com.nordano.utils.LogUtil;
import com.nordano.utils.NetUtils;
import com.nordano.utils.NoDoubleClickListener;
import com.nordano.utils.OkHttpUtils;
import com.nordano.utils.RelLoginDialogUtil;
import com.nordano.utils.ReplaceStringUtil;
import com.nordano.utils.SPUtils;
import com.nordano.utils.TitleUtil;
import com.nordano.utils.ToastUtil;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价页面：已完成的订单和司机，未评价时给司机评分并填写评价
 */
public class ScoreActivity extends BaseActivity2 {
    private String TAG = ScoreActivity.class.getSimpleName();
    private Context mContext = this;
    private AppCompatActivity mActivity = this;
    private RelativeLayout mTopTitleLeftRl;
    private ImageView mUserPhoto;
    private TextView mDriverName;
    private RatingBar mDriverScore;
    private TextView mDriverScoreTv;
    private TextView mDriverOrderNumber;
    private TextView mDriverPlate;
    private TextView mDriverCars;
    private TextView mOrderNo;
    private TextView mTotalCost;
    private TextView mScdd;
    private TextView mXcdd;
    private RatingBar mUserRate;
    private EditText mUserComment;
    private TextView mCommentTv;
    private TextView mCommit;

    private String orderno;//订单编号
    /**
     * Read from the Intent with a default of 1; only the value 2 makes isfinish open a main screen
     * before finishing.
     */
    private int detailstype;
    /**
     * Set by bindOrderData only on status 0; getDriverInfo reads its driver id, so it must not run
     * before this is assigned.
     */
    private MyOrderBean mMyOrderBean;
    /**
     * Filled from the "driverinfo" object on a status 0 response and used only to fill the driver
     * widgets.
     */
    private DriverInfoBean mDriverInfoBean;
    private Gson gson = new Gson();
    /**
     * Holds only the most recently enqueued request, because each request method overwrites it;
     * onDestroy cancels whatever it holds at that moment.
     */
    private Call mCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, or every findViewById there would return null.
        setContentView(R.layout.score_activity);
        initView();
        bind();
        setListener();
        // Runs last because it needs the views from initView and orderno from bind.
        getOrderDetails();
    }

    private void initView() {
        mTopTitleLeftRl = (RelativeLayout) findViewById(R.id.topTitle_leftRl);
        mUserPhoto = (ImageView) findViewById(R.id.user_photo);
        mDriverName = (TextView) findViewById(R.id.driver_name);
        mDriverScore = (RatingBar) findViewById(R.id.driver_score);
        mDriverScoreTv = (TextView) findViewById(R.id.driver_scoreTv);
        mDriverOrderNumber = (TextView) findViewById(R.id.driver_order_number);
        mDriverPlate = (TextView) findViewById(R.id.driver_plate);
        mDriverCars = (TextView) findViewById(R.id.cars);
        mOrderNo = (TextView) findViewById(R.id.orderno);
        mTotalCost = (TextView) findViewById(R.id.total_cost);
        mScdd = (TextView) findViewById(R.id.scdd);
        mXcdd = (TextView) findViewById(R.id.xcdd);
        mUserRate = (RatingBar) findViewById(R.id.user_rate);
        mUserComment = (EditText) findViewById(R.id.user_comment);
        mCommentTv = (TextView) findViewById(R.id.comment_tv);
        mCommit = (TextView) findViewById(R.id.commit);
    }

    private void bind() {
        new TitleUtil(mActivity, getString(R.string.xcpj));
        orderno = getIntent().getStringExtra("orderno");
        // A missing "detailstype" extra yields 1, which isfinish treats as "just finish".
        detailstype = getIntent().getIntExtra("detailstype", 1);
    }

    private void setListener() {
        mTopTitleLeftRl.setOnClickListener(mOnClickListener);
        mCommit.setOnClickListener(mOnClickListener);
    }

    /**
     * One listener serves both clickable views and dispatches on the view id; clicks arrive
     * through onNoDoubleClick.
     */
    private View.OnClickListener mOnClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.topTitle_leftRl:
                    isfinish();
                    break;
                case R.id.commit://提交评价
                    addComment();
                    break;
            }
        }
    };

    /**
     * 获得订单详情
     */
    private void getOrderDetails() {
        // Without a network, a centered toast is shown and nothing is requested, so the page keeps
        // its layout defaults.
        if (!NetUtils.CheckNetwork(mContext)) {
            ToastUtil.showShortByPosition(mContext, R.string.checkNet, Gravity.CENTER);
            return;
        }
        // GET query built from the token stored under "useToken" (empty string if absent) and
        // orderno; 50 is only the builder's starting capacity.
        String url = new StringBuilder(50)
                .append("http://203.0.113.10:8488/passenger-api/Passenger/GetOder")
                .append("?usertoken=")
                .append(SPUtils.get(MyApplication.getInstance(), "useToken", ""))
                .append("&orderno=")
                .append(orderno)
                .toString();
        // The call is asynchronous, so this method returns at once and the callbacks run on an
        // OkHttp background thread.
        mCall = OkHttpUtils.enqueue(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request is only logged; the screen is left as it was.
                LogUtil.e("失败", "请求失败 e: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the background thread, since reading it performs
                // network I/O.
                final String jsonResult = response.body().string();
                // Views may only be changed on the main thread, so parsing and binding are posted
                // there.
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

    /**
     * Parses the order response: status 0 binds the order and chains to the driver request, 1000
     * and 1002 show login dialogs, and any other status is ignored. Bad JSON or a missing "status"
     * key lands in the catch and only prints the trace.
     */
    private void bindOrderData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            if (status == 0) {
                // Gson takes a string here, so the "order" object is turned back into text before
                // mapping it to MyOrderBean.
                mMyOrderBean = gson.fromJson(jsonObject.getJSONObject("order").toString(), MyOrderBean.class);
                mOrderNo.setText(mMyOrderBean.getOrderno());
                mTotalCost.setText(mMyOrderBean.getOrderamount());
                mScdd.setText(mMyOrderBean.getOnaddress());
                mXcdd.setText(mMyOrderBean.getOffaddress());
                // For an already-rated order, the saved rating is shown with setIsIndicator so it
                // cannot be changed, the edit box is swapped for the text view, and submit is
                // hidden. Otherwise the widgets keep their layout state.
                if (mMyOrderBean.isHasComment()) {//已评价
                    mUserRate.setRating(mMyOrderBean.getUserrate());
                    mUserRate.setIsIndicator(true);
                    mCommentTv.setText(mMyOrderBean.getUsercomment());
                    mCommentTv.setVisibility(View.VISIBLE);
                    mUserComment.setVisibility(View.GONE);
                    mCommit.setVisibility(View.GONE);
                }
                // Called only here, after mMyOrderBean is set, because the URL needs its driver
                // id.
                getDriverInfo();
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
        // Has no network check of its own; it is reached only from a successful order response.
        String url = new StringBuilder(50)
                .append("http://203.0.113.10:8488/passenger-api/Passenger/GetDriverInfo")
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
                            // Same status handling as the order response: 0 binds, 1000 and 1002
                            // show dialogs, others are ignored.
                            if (status == 0) {
                                mDriverInfoBean = gson.fromJson(jsonObject.getJSONObject("driverinfo").toString(), DriverInfoBean.class);
                                mDriverName.setText(ReplaceStringUtil.replaceshifu(mDriverInfoBean.getName()));
                                ImageLoaderUtil.setHeadPortrait2(mDriverInfoBean.getDriverimg(), mUserPhoto);
                                mDriverScore.setRating(mDriverInfoBean.getAvgrate());
                                // The same float as the rating bar, as text; for example 4.5
                                // becomes "4.5".
                                mDriverScoreTv.setText(mDriverInfoBean.getAvgrate() + "");
                                // The count gets the order unit appended, for example 12 becomes
                                // "12单".
                                mDriverOrderNumber.setText(mDriverInfoBean.getOrdercount() + "单");
                                mDriverPlate.setText(mDriverInfoBean.getCarnum());
                                // Car text is color, "·", brand, "-", series joined in that order.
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

    /**
     * 提交评价
     */
    private void addComment() {
        if (!NetUtils.CheckNetwork(mContext)) {
            ToastUtil.showShortByPosition(mContext, R.string.checkNet, Gravity.CENTER);
            return;
        }
        // The request is sent with the parameter map through OkHttpUtils.enqueue rather than as a
        // query string.
        String url = "http://203.0.113.10:8488/passenger-api/Passenger/AddComment";
        HashMap<String, Object> parames = new HashMap<>();
        parames.put("orderno", orderno);
        // The cast truncates the star value; for example 3.5 stars is sent as "3", and an
        // untouched bar sends "0".
        parames.put("userrate", String.valueOf((int) mUserRate.getRating()));
        // Surrounding spaces are trimmed; an empty box sends "".
        parames.put("usercomment", mUserComment.getText().toString().trim());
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
                        LogUtil.e(TAG, "评价 response: " + jsonResult);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonResult);
                            int status = jsonObject.getInt("status");
                            // "message" is read before the status check, so a response without it
                            // throws and falls into the catch even when status is 0.
                            String message = jsonObject.getString("message");
                            if (status == 0) {
                                ToastUtil.showMessage(mContext, message);
                                // On success the order is reloaded, so bindOrderData sees the
                                // comment and switches to the read-only view.
                                getOrderDetails();
                            } else if (status == 1000) {//账号在其他地方登陆
                                RelLoginDialogUtil.showDialog1000(mContext);
                            } else if (status == 1002) {//token过期
                                RelLoginDialogUtil.showDialog1002(mContext);
                            } else {
                                // Any status other than 0, 1000 or 1002 just shows the server's
                                // message.
                                ToastUtil.showMessage(mContext, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * 返回处理
     */
    private void isfinish() {
        // Only detailstype 2 starts a main screen; every path then finishes this activity.
        if (detailstype == 2) {
            // The main screen depends on the value from SPUtils.getLoginUser: "0" opens
            // OrgMainActivity and anything else opens MainActivity.
            if (SPUtils.getLoginUser(mContext).equals("0")) {
                startActivity(new Intent(mContext, OrgMainActivity.class));
            } else {
                startActivity(new Intent(mContext, MainActivity.class));
            }
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means that holding Back triggers isfinish once, not for each repeat.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            isfinish();
        }
        // Returns true for every key, so the default Back handling never runs and isfinish is the
        // only way out by Back.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Only the request currently held in mCall is cancelled; the reference is then cleared.
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
        super.onDestroy();
    }
}

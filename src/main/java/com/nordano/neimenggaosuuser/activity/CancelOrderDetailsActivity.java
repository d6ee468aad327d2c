/*
 * Shows the details of a cancelled order. onCreate finds the views, reads the order number from
 * the launching Intent, wires the click handlers and then requests the order with the stored user
 * token. The request callback reads the body and passes the JSON to bindOrderData on the UI
 * thread. bindOrderData fills the text views on status 0, or opens a RelLoginDialogUtil dialog for
 * 1000 or 1002. The pending request is kept in mCall so that onDestroy can cancel it.
 */
package com.nordano.neimenggaosuuser.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.bean.MyOrderBean;
import com.nordano.neimenggaosuuser.collector.MyApplication;
import com.nordano.utils.CallPhone;
import com.nordano.utils.IntentKeyUtil;
import com.nordano.utils.LogUtil;
import com.nordano.utils.NetUtils;
import com.nordano.utils.OkHttpUtils;
import com.nordano.utils.OrderStateAddTypeUtil;
import com.nordano.utils.RelLoginDialogUtil;
import com.nordano.utils.SPUtils;
import com.nordano.utils.TitleUtil;
import com.nordano.utils.ToastUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelOrderDetailsActivity extends BaseActivity2 {

    private AppCompatActivity mActivity = this;
    private Context mContext = this;
    private ImageView mGd;
    private TextView mBdkfdh;
    private RelativeLayout mTopTitleRightRl;

    /**
     * Set in bind from the "orderno" extra; if the extra is absent it is null, and StringBuilder
     * then appends the text "null" to the URL.
     */
    private String orderno;
    private TextView mQxr;
    private TextView mQxsj;
    private TextView mOrderno;
    private TextView mYclx;
    private TextView mXdsj;
    private TextView mScdd;
    private TextView mXcdd;
    private MyOrderBean mMyOrderBean;
    /**
     * Set only when a request is actually enqueued, and cancelled and cleared in onDestroy.
     */
    private Call mCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cancel_order_details_atcivity);
        // The order matters: bind and setListener use the views that initView finds, and
        // getOrderDetails needs the orderno that bind reads.
        initView();
        bind();
        setListener();
        getOrderDetails();
    }

    /**
     * 找到当前视图的控件
     */
    private void initView() {
        mTopTitleRightRl = (RelativeLayout) findViewById(R.id.topTitle_rightRl);
        mGd = (ImageView) findViewById(R.id.gd);
        mBdkfdh = (TextView) findViewById(R.id.bdkfdh);
        mQxr = (TextView) findViewById(R.id.qxr);
        mQxsj = (TextView) findViewById(R.id.qxsj);
        mOrderno = (TextView) findViewById(R.id.orderno);
        mYclx = (TextView) findViewById(R.id.yclx);
        mXdsj = (TextView) findViewById(R.id.xdsj);
        mScdd = (TextView) findViewById(R.id.scdd);
        mXcdd = (TextView) findViewById(R.id.xcdd);
    }

    private void bind() {
        // 标题
        new TitleUtil(mActivity, getString(R.string.yqx));
        // 获取订单号
        orderno = getIntent().getStringExtra("orderno");
        mGd.setVisibility(View.VISIBLE);
    }

    /**
     * 所有控件监听事件
     */
    private void setListener() {
        mGd.setOnClickListener(mOnClickListener);
        mBdkfdh.setOnClickListener(mOnClickListener);
        mTopTitleRightRl.setOnClickListener(mOnClickListener);
    }

    /**
     * One listener dispatches on view id: the title's right area toggles mBdkfdh between visible
     * and gone, and tapping mBdkfdh dials IntentKeyUtil.servicephone through CallPhone and then
     * hides it again.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bdkfdh:// 拨打客服电话
                    CallPhone.callPhone(mContext, IntentKeyUtil.servicephone);
                    mBdkfdh.setVisibility(View.GONE);
                    break;
                case R.id.topTitle_rightRl:
                    if (mBdkfdh.getVisibility() == View.VISIBLE) {
                        mBdkfdh.setVisibility(View.GONE);
                    } else {
                        mBdkfdh.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * 网络请求数据
     *
     */
    private void getOrderDetails() {
        // When offline, only a centered toast is shown, no request is made, and the fields keep
        // their layout defaults.
        if (!NetUtils.CheckNetwork(mContext)) {
            ToastUtil.showShortByPosition(mContext, R.string.checkNet,
                    Gravity.CENTER);
            return;
        }

        // Builds the query ?usertoken=<token>&orderno=<orderno>; the token is read from SPUtils
        // under "useToken" and defaults to an empty string.
        final StringBuilder URLBuilder = new StringBuilder(50);
        URLBuilder.append("http://203.0.113.10:8488/passenger-api/Passenger/GetOder")
                .append("?usertoken=");
        URLBuilder.append(
                SPUtils.get(MyApplication.getInstance(), "useToken", ""))
                .append("&orderno=").append(orderno);
        mCall = OkHttpUtils.enqueue(URLBuilder.toString(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request is only logged, so the screen stays unfilled.
                LogUtil.e("失败", "请求失败 e: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                // The body is read inside the callback, and only the finished string is handed to
                // runOnUiThread, which runs the view updates on the main thread.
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


    /**
     * json数据绑定到界面上去
     *
     * @param result
     */
    private void bindOrderData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // If "status" is missing, getInt throws, and the catch below leaves the screen
            // unfilled; any status other than 0, 1000 or 1002 is ignored.
            int status = jsonObject.getInt("status");
            if (status == 0) {
                JSONObject object = jsonObject.getJSONObject("order");
                Gson gson = new Gson();
                mMyOrderBean = new MyOrderBean();
                // The "order" object is turned back into text so that Gson can map its fields onto
                // MyOrderBean.
                mMyOrderBean = gson.fromJson(object.toString(),
                        MyOrderBean.class);
                // For example, a cancelname of "Admin" shows "订单已被Admin取消".
                mQxr.setText("订单已被"
                        + mMyOrderBean.getCancelname() + "取消");
                mQxsj.setText("取消时间：" + mMyOrderBean.getCanceltime());
                mOrderno.setText("订单编号：" + mMyOrderBean.getOrderno());
                // A login user of "0" shows the use type and the order type joined by "·"; any
                // other login user sees only the order type.
                if (SPUtils.getLoginUser(mContext).equals("0")) {
                    mYclx.setText(OrderStateAddTypeUtil
                            .usetType(mMyOrderBean.getUsetype())
                            + "·"
                            + OrderStateAddTypeUtil.orderType(mMyOrderBean
                            .getOrdertype()));
                } else {
                    mYclx.setText(OrderStateAddTypeUtil.orderType(mMyOrderBean
                            .getOrdertype()));
                }
                mXdsj.setText(mMyOrderBean.getUsetime());
                mScdd.setText(mMyOrderBean.getOnaddress());
                mXcdd.setText(mMyOrderBean.getOffaddress());
            } else if (status == 1000) {
                RelLoginDialogUtil.showDialog1000(mContext);
            } else if (status == 1002) {
                RelLoginDialogUtil.showDialog1002(mContext);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // mCall is null when the network check returned early, so it is checked before cancelling;
        // this cleanup runs before super.onDestroy.
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
        super.onDestroy();
    }
}

/*
 * Shows the user's account balance and a paged list of balance details fetched from the GetBalance
 * endpoint. onCreate finds the views, reads the stored organization info and login-user value,
 * enables pull-to-refresh and pull-to-load on the XListView, and requests the first page. Paging
 * is driven by mIDisplayStart and mIDisplayLength: onRefresh resets the offset to 0 and
 * refreshDeal replaces the list, while onLoadMore advances the offset by one page and loadMoreDeal
 * appends to the list, moving the offset back when a load-more yields no rows or its request
 * fails. Each response is handled on the UI thread, and onDestroy cancels the latest request.
 */
package com.nordano.neimenggaosuuser.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.adapter.MyWalletDetailsAdapter;
import com.nordano.neimenggaosuuser.bean.MyWalletDetailsBean;
import com.nordano.neimenggaosuuser.bean.OrganizationInfo;
import com.nordano.neimenggaosuuser.collector.MyApplication;
import com.nordano.utils.CalendarUtil;
import com.nordano.utils.LogUtil;
import com.nordano.utils.NetUtils;
import com.nordano.utils.NoDoubleClickListener;
import com.nordano.utils.OkHttpUtils;
import com.nordano.utils.RelLoginDialogUtil;
import com.nordano.utils.SPUtils;
import com.nordano.utils.TitleUtil;
import com.nordano.utils.ToastUtil;
import com.nordano.widget.XListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MyWalletActivity 我的钱包页面
 */
public class MyWalletActivity extends BaseActivity2 implements XListView.IXListViewListener {

    private Context mContext = this;
    private AppCompatActivity mActivity = this;
    /**
     * Stored organization, read once in bind; supplies the company name and id used on the "0"
     * path.
     */
    private OrganizationInfo organizationInfo;
    /**
     * Login-user value from SPUtils; "0" selects the query with companyid and the company header,
     * any other value the query without them.
     */
    private String menu;
    private MyWalletDetailsAdapter mAdapter;
    /**
     * Only the most recent request is kept, so onDestroy can cancel just that one.
     */
    private Call mCall;
    /**
     * Query of the latest request, rebuilt before every call.
     */
    private String url;
    private TextView mTotalMoney, mCompanyname;
    private XListView mXListView;
    /**
     * Rows shown in the list; replaced on the first load and on refresh, appended to on load-more.
     */
    private List<MyWalletDetailsBean> mMyWalletDetailsBeen = new ArrayList<>();
    private Intent intent = new Intent();
    /**
     * Offset of the page most recently requested; moves in steps of mIDisplayLength.
     */
    private int mIDisplayStart = 0; //从0开始
    //默认页大小是20
    private int mIDisplayLength = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_wallet_activity);
        initView();
        bind();
        setListener();
        // Runs after bind, since the request reads organizationInfo and menu set there.
        getOrganizationBalance();
    }

    private void initView() {
        mTotalMoney = (TextView) findViewById(R.id.totalmoney);
        mCompanyname = (TextView) findViewById(R.id.companyname);
        mXListView = (XListView) findViewById(R.id.xlistview);
    }

    private void bind() {
        new TitleUtil(mActivity, getString(R.string.wdqb));
        organizationInfo = SPUtils.getOrganizationInfo(mActivity);
        menu = SPUtils.getLoginUser(mContext);
    }

    private void setListener() {
        // Load-more starts enabled; bindOrderData switches it off when the first page holds fewer
        // rows than mIDisplayLength.
        mXListView.setPullRefreshEnable(true);
        mXListView.setPullLoadEnable(true);
        mXListView.setXListViewListener(this);
    }

    private View.OnClickListener mOnClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
        }
    };

    private void getOrganizationBalance() {
        //检查网络状态
        if (!NetUtils.CheckNetwork(mContext)) {
            ToastUtil.showShortByPosition(mContext, R.string.checkNet, Gravity.CENTER);
            return;
        }
        //拼接地址
        if (menu.equals("0")) {
            // TextUtils.isEmpty is already true for null, so a null or empty company name leaves
            // the header blank.
            if (TextUtils.isEmpty(organizationInfo.getCompanyName()) || organizationInfo.getCompanyName() == null) {
                mCompanyname.setText("");
            } else {
                mCompanyname.setText("您在【" + organizationInfo.getCompanyName() + "】的账户余额");
            }
            url = new StringBuilder(50).
                    append("http://203.0.113.10:8488/passenger-api/Passenger/GetBalance").
                    append("?usertoken=").
                    append(SPUtils.get(MyApplication.getInstance(), "useToken", "")).
                    append("&companyid=").
                    append(organizationInfo.getCompanyId()).
                    append("&iDisplayStart=").
                    append(mIDisplayStart).
                    append("&iDisplayLength=").
                    append(mIDisplayLength).
                    toString();
        } else {
            mCompanyname.setText("");
            url = new StringBuilder(50).
                    append("http://203.0.113.10:8488/passenger-api/Passenger/GetBalance").
                    append("?usertoken=").
                    append(SPUtils.get(MyApplication.getInstance(), "useToken", "")).
                    append("&iDisplayStart=").
                    append(mIDisplayStart).
                    append("&iDisplayLength=").
                    append(mIDisplayLength).
                    toString();
        }
        // A failure is only logged; nothing on screen changes.
        mCall = OkHttpUtils.enqueue(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("失败", "请求失败 e: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read off the UI thread; binding happens inside runOnUiThread.
                final String jsonResult = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("我的钱包", "请求成功 response: " + jsonResult);
                        bindOrderData(jsonResult);
                    }
                });
            }
        });
    }

    private void bindOrderData(String jsonResult) {
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            // A missing status, totalmoney or details key throws JSONException, which is only
            // printed.
            int status = jsonObject.getInt("status");
            if (status == 0) {
                String totalmoney = jsonObject.getString("totalmoney");
                JSONArray jsonArray = jsonObject.getJSONArray("details");
                mTotalMoney.setText(totalmoney);
                // An empty first page hides the list entirely.
                if (jsonArray.length() <= 0) {
                    mXListView.setVisibility(View.GONE);
                } else {
                    Gson gson = new Gson();
                    mMyWalletDetailsBeen = gson.fromJson(jsonArray.toString(), new TypeToken<List<MyWalletDetailsBean>>() {
                    }.getType());
                    mAdapter = new MyWalletDetailsAdapter(mContext, mMyWalletDetailsBeen, R.layout.my_wallet_details_item);
                    mXListView.setAdapter(mAdapter);
                    // Load-more stays on only for a full page: 20 rows enables it, 7 rows disables
                    // it.
                    if (mMyWalletDetailsBeen.size() >= mIDisplayLength) {
                        mXListView.setPullLoadEnable(true);
                    } else {
                        mXListView.setPullLoadEnable(false);
                    }
                }
            } else if (status == 1000) {
                // 1000 and 1002 open login dialogs; any other non-zero status leaves the screen
                // unchanged without a message.
                RelLoginDialogUtil.showDialog1000(mContext);
            } else if (status == 1002) {
                RelLoginDialogUtil.showDialog1002(mContext);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止加载
     */
    private void onLoad() {
        // Stamps the refresh time and stops both indicators, whichever one is running.
        mXListView.setRefreshTime(CalendarUtil.GetNowTime());
        mXListView.stopRefresh();
        mXListView.stopLoadMore();
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Uses checkNetworkInfo rather than the CheckNetwork call used for the first load.
        if (NetUtils.checkNetworkInfo(mContext)) {
            //刷新
            mIDisplayStart = 0;
            //拼接地址
            if (menu.equals("0")) {
                // The offset was just reset to 0, so a refresh always asks for the first page.
                url = new StringBuilder(50).
                        append("http://203.0.113.10:8488/passenger-api/Passenger/GetBalance").
                        append("?usertoken=").
                        append(SPUtils.get(MyApplication.getInstance(), "useToken", "")).
                        append("&companyid=").
                        append(organizationInfo.getCompanyId()).
                        append("&iDisplayStart=").
                        append(mIDisplayStart).
                        append("&iDisplayLength=").
                        append(mIDisplayLength).
                        toString();
            } else {
                url = new StringBuilder(50).
                        append("http://203.0.113.10:8488/passenger-api/Passenger/GetBalance").
                        append("?usertoken=").
                        append(SPUtils.get(MyApplication.getInstance(), "useToken", "")).
                        append("&iDisplayStart=").
                        append(mIDisplayStart).
                        append("&iDisplayLength=").
                        append(mIDisplayLength).
                        toString();
            }
            // On failure the indicators are stopped on the UI thread; the offset needs no change
            // since it is already 0.
            mCall = OkHttpUtils.enqueue(url, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e("失败", "请求失败 e: " + e.toString());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onLoad();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String jsonResult = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e("刷新我的钱包", "请求成功 response: " + jsonResult);
                            refreshDeal(jsonResult);
                        }
                    });
                }
            });
        } else {
            ToastUtil.showShortByPosition(mContext, R.string.checkNet, Gravity.CENTER);
            // Offline: after the toast, the indicators are stopped 2000 ms later through a Handler
            // created on this thread.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    onLoad();
                }
            }, 2000);
        }
    }

    /**
     * 加载
     */
    @Override
    public void onLoadMore() {
        if (NetUtils.checkNetworkInfo(mContext)) {
            //加载
            mIDisplayStart = mIDisplayStart + mIDisplayLength;
            //拼接地址
            if (menu.equals("0")) {
                // The offset has just moved one page forward, for example from 0 to 20 for the
                // second page, and the query asks for that page.
                url = new StringBuilder(50).
                        append("http://203.0.113.10:8488/passenger-api/Passenger/GetBalance").
                        append("?usertoken=").
                        append(SPUtils.get(MyApplication.getInstance(), "useToken", "")).
                        append("&companyid=").
                        append(organizationInfo.getCompanyId()).
                        append("&iDisplayStart=").
                        append(mIDisplayStart).
                        append("&iDisplayLength=").
                        append(mIDisplayLength).
                        toString();
            } else {
                url = new StringBuilder(50).
                        append("http://203.0.113.10:8488/passenger-api/Passenger/GetBalance").
                        append("?usertoken=").
                        append(SPUtils.get(MyApplication.getInstance(), "useToken", "")).
                        append("&iDisplayStart=").
                        append(mIDisplayStart).
                        append("&iDisplayLength=").
                        append(mIDisplayLength).
                        toString();
            }
            mCall = OkHttpUtils.enqueue(url, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e("失败", "请求失败 e: " + e.toString());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onLoad();
                            // The offset moves back one page so the next load-more asks for the
                            // same page again, for example from 20 back to 0.
                            mIDisplayStart = mIDisplayStart - mIDisplayLength;
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String jsonResult = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e("加载我的钱包", "请求成功 response: " + jsonResult);
                            loadMoreDeal(jsonResult);
                        }
                    });
                }
            });
        } else {
            ToastUtil.showShortByPosition(mContext, R.string.checkNet, Gravity.CENTER);
            // Same delayed stop of the indicators as in onRefresh; the offset is left as it was.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    onLoad();
                }
            }, 2000);
        }
    }

    //刷新数据处理
    private void refreshDeal(String jsonResult) {
        // An empty body stops the indicators and turns load-more off without touching the list.
        if (TextUtils.isEmpty(jsonResult)) {
            onLoad();
            mXListView.setPullLoadEnable(false);
        } else {
            onLoad();
            try {
                JSONObject jsonObject = new JSONObject(jsonResult);
                int status = jsonObject.getInt("status");
                if (status == 0) {
                    String totalmoney = jsonObject.getString("totalmoney");
                    JSONArray jsonArray = jsonObject.getJSONArray("details");
                    mTotalMoney.setText(totalmoney);
                    if (jsonArray.length() <= 0) {
                        mXListView.setVisibility(View.GONE);
                    } else {
                        Gson gson = new Gson();
                        // clear empties the list the current adapter holds before a new list and
                        // adapter take its place.
                        mMyWalletDetailsBeen.clear();
                        mMyWalletDetailsBeen = gson.fromJson(jsonArray.toString(), new TypeToken<List<MyWalletDetailsBean>>() {
                        }.getType());
                        mAdapter = new MyWalletDetailsAdapter(mContext, mMyWalletDetailsBeen, R.layout.my_wallet_details_item);
                        mXListView.setAdapter(mAdapter);
                        // Same full-page rule as the first load.
                        if (mMyWalletDetailsBeen.size() >= mIDisplayLength) {
                            mXListView.setPullLoadEnable(true);
                        } else {
                            mXListView.setPullLoadEnable(false);
                        }
                    }
                } else if (status == 1000) {
                    RelLoginDialogUtil.showDialog1000(mContext);
                } else if (status == 1002) {
                    RelLoginDialogUtil.showDialog1002(mContext);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //加载数据处理
    private void loadMoreDeal(String jsonResult) {
        // An empty body also undoes the offset step taken in onLoadMore.
        if (TextUtils.isEmpty(jsonResult)) {
            onLoad();
            mXListView.setPullLoadEnable(false);
            mIDisplayStart = mIDisplayStart - mIDisplayLength;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(jsonResult);
                int status = jsonObject.getInt("status");
                if (status == 0) {
                    String totalmoney = jsonObject.getString("totalmoney");
                    JSONArray jsonArray = jsonObject.getJSONArray("details");
                    mTotalMoney.setText(totalmoney);
                    // A page with no rows turns load-more off and moves the offset back, for
                    // example from 40 to 20, the last page that held rows.
                    if (jsonArray.length() <= 0) {
                        mXListView.setPullLoadEnable(false);
                        mIDisplayStart = mIDisplayStart - mIDisplayLength;
                    } else {
                        Gson gson = new Gson();
                        List<MyWalletDetailsBean> subList = gson.fromJson(jsonArray.toString(), new TypeToken<List<MyWalletDetailsBean>>() {
                        }.getType());
                        if (subList != null && subList.size() > 0) {
                            // New rows are appended after those already shown.
                            mMyWalletDetailsBeen.addAll(subList);
                        }

                        // A short page, for example 5 rows against a page size of 20, means no
                        // further page and turns load-more off.
                        if (subList.size() >= mIDisplayLength) {
                            mXListView.setPullLoadEnable(true);
                        } else {
                            mXListView.setPullLoadEnable(false);
                        }
                        // A fresh adapter over the whole combined list is set, and the selection
                        // below moves to the first new row: 20 shown rows plus 20 new give 40, and
                        // 40 - 20 = 20 is that row's position.
                        mAdapter = new MyWalletDetailsAdapter(mContext, mMyWalletDetailsBeen, R.layout.my_wallet_details_item);
                        mXListView.setAdapter(mAdapter);
                        // 设置到达加载数据的位置
                        mXListView.setSelection(mMyWalletDetailsBeen.size() - subList.size());
                        // The indicators are stopped here only after the new rows are in place.
                        onLoad();
                    }
                } else if (status == 1000) {
                    // For 1000, 1002 or any other non-zero status the offset is not moved back.
                    RelLoginDialogUtil.showDialog1000(mContext);
                } else if (status == 1002) {
                    RelLoginDialogUtil.showDialog1002(mContext);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the request held in mCall and clears the reference before the activity is
        // destroyed.
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
        super.onDestroy();
    }
}

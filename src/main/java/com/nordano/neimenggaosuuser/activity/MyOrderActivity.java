/*
 * Shows the signed-in user's orders in a pull-to-refresh list with a swipe menu, loading them page
 * by page from a passenger API through OkHttpUtils. onResume calls getOrders, which fetches the
 * first page and replaces the list in bindData. Pulling down runs onRefresh and then refreshDeal
 * for the same first page. Pulling up runs onLoadMore and then loadMoreDeal, which moves
 * mIDisplayStart forward by mIDisplayLength and appends the rows. Every network callback posts its
 * view and list work back with runOnUiThread, and each row's order status and payment status
 * decide whether it can be swiped, deleted, and which screen a tap opens.
 */
package com.nordano.neimenggaosuuser.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.adapter.MyOrdersAdApter;
import com.nordano.neimenggaosuuser.bean.MyOrderBean;
import com.nordano.neimenggaosuuser.collector.MyApplication;
import com.nordano.utils.AlertDialogBase;
import com.nordano.utils.CalendarUtil;
import com.nordano.utils.LogUtil;
import com.nordano.utils.NetUtils;
import com.nordano.utils.NoDoubleItemListener;
import com.nordano.utils.OkHttpUtils;
import com.nordano.utils.RelLoginDialogUtil;
import com.nordano.utils.SPUtils;
import com.nordano.utils.TitleUtil;
import com.nordano.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import library.PullToRefreshSwipeMenuListView;
import library.pulltorefresh.interfaces.IXListViewListener;
import library.swipemenu.bean.SwipeMenu;
import library.swipemenu.interfaces.OnMenuItemClickListener;
import library.swipemenu.interfaces.OnSwipeListener;
import library.util.SwipeMenuCreatorUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own IXListViewListener, so setXListViewListener(this) sends the list's
 * pull-down and pull-up gestures to onRefresh and onLoadMore below.
 */
public class MyOrderActivity extends BaseActivity2 implements IXListViewListener {
    private AppCompatActivity mActivity = this;
    private Context mContext = this;
    private PullToRefreshSwipeMenuListView mListView;
    private RelativeLayout mLoadingRl;
    private RelativeLayout mLoadFailRl;
    private TextView mloadingTV;
    private MyOrdersAdApter mAdApter;
    /**
     * Backing list shared by the adapter and by every click and touch handler. bindData and
     * refreshDeal point this field at a new Gson-built list, while loadMoreDeal appends to the
     * existing list in place.
     */
    private List<MyOrderBean> mMyOrderBean = new ArrayList<>();
    private SwipeMenuCreatorUtil swipeMenuCreatorUtil = new SwipeMenuCreatorUtil();
    /**
     * Holds only the most recently enqueued request; each enqueue overwrites it, and onDestroy
     * cancels whatever it holds.
     */
    private Call mCall;
    /**
     * Row offset sent as iDisplayStart. With a page length of 10, the first page is offset 0, and
     * one load-more moves it to 10, then to 20.
     */
    private int mIDisplayStart = 0;
    /**
     * Page size sent as iDisplayLength. It is also the threshold for keeping pull-to-load on: a
     * page with at least this many rows may have more after it.
     */
    private int mIDisplayLength = 10;
    /**
     * A single Intent is reused for every item tap; setClass and putExtra overwrite the target and
     * any extras under the same keys from earlier taps.
     */
    private Intent mIntent = new Intent();

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both the load-failure case and the default break without doing anything.
            switch (v.getId()) {
                case R.id.loadingfail:
                    break;
                default:
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before bind and setListener, because both use the view fields it
        // fills. The first data load is left to onResume.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_activity);
        initView();
        bind();
        setListener();
    }

    private void initView() {
        mListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.listView);
        mLoadingRl = (RelativeLayout) findViewById(R.id.loading);
        mLoadFailRl = (RelativeLayout) findViewById(R.id.loadingfail);
        mloadingTV = (TextView) findViewById(R.id.loadingfailTV);
    }

    private void bind() {
        new TitleUtil(mActivity, getString(R.string.wdxc));
        // Text of the placeholder inside mLoadFailRl. The same placeholder is shown for an empty
        // order list and for a failed load.
        mloadingTV.setText("暂无行程");
        // Attaches the swipe menu creator to the list; the true flag is passed through unchanged.
        swipeMenuCreatorUtil.SwipeMenuCreatorUtil(mContext, mListView, true);
    }

    private void setListener() {
        // Both pull directions start enabled. bindData, refreshDeal and loadMoreDeal later turn
        // load-more off when a page comes back shorter than mIDisplayLength.
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);

        mListView.setXListViewListener(this);
        mListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The menu callback's position is used directly as the index into mMyOrderBean.
                MyOrderBean orderBean = mMyOrderBean.get(position);
                // Index 0 is the first swipe-menu button. Deletion goes ahead for status 8, or for
                // status 7 when paymentstatus is not "0"; every other combination only shows a
                // toast. Index 1 does nothing.
                switch (index) {
                    case 0:
                        if (orderBean.getOrderstatus() == 8) {      //操作“删除行程”
                            deleteItem(position);
                        } else if (orderBean.getOrderstatus() == 7) {
                            if (orderBean.getPaymentstatus().equals("0")) {
                                ToastUtil.showMessage(mContext, "不能删除此行程");
                            } else {
                                deleteItem(position);
                            }
                        } else {
                            ToastUtil.showMessage(mContext, "不能删除此行程");
                        }
                        break;
                    case 1:
                        break;
                }
            }
        });
        // set SwipeListener
        mListView.setOnSwipeListener(new OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {

            }

            @Override
            public void onSwipeEnd(int position) {

            }
        });
        // Returning false leaves long presses unconsumed.
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return false;
            }
        });
        // Item taps arrive through NoDoubleItemListener's onNoDoubleItemClick rather than a plain
        // onItemClick.
        mListView.setOnItemClickListener(new NoDoubleItemListener() {
            @Override
            public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is ignored, and every other position is shifted down by one before
                // indexing mMyOrderBean. For example, a tap at position 3 opens the order at index
                // 2.
                if (position > 0) {
                    MyOrderBean orderBean = mMyOrderBean.get(position - 1);
                    // Status 7 opens SettlementActivity when paymentstatus is "0" and
                    // ScoreActivity otherwise. Status 8 opens CancelOrderDetailsActivity. Any
                    // other status opens OrderDetailsActivity with detailstype 1.
                    if (orderBean.getOrderstatus() == 7) {
                        if (orderBean.getPaymentstatus().equals("0")) {
                            mIntent.setClass(mContext, SettlementActivity.class);
                        } else {
                            mIntent.setClass(mContext, ScoreActivity.class);
                        }
                    } else if (orderBean.getOrderstatus() == 8) {
                        mIntent.setClass(mContext, CancelOrderDetailsActivity.class);
                    } else {
                        mIntent.setClass(mContext, OrderDetailsActivity.class);
                        mIntent.putExtra("detailstype", 1);
                    }
                    // Every target receives the order number and the whole bean. The bean can only
                    // be passed as an extra because MyOrderBean is Serializable or Parcelable.
                    mIntent.putExtra("orderno", mMyOrderBean.get(position - 1).getOrderno());
                    mIntent.putExtra("mMyOrderBean", mMyOrderBean.get(position - 1));
                    startActivity(mIntent);
                }
            }
        });

        // On each ACTION_DOWN, finds the row under the finger and enables swiping only when that
        // row meets the same delete rules as the menu click, so the swipe permission is set before
        // the rest of the gesture arrives.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        // pointToPosition returns -1 when no row lies under the point. The check
                        // below skips that case as well as position 0, leaving the previous swipe
                        // setting in place.
                        int position = mListView.pointToPosition(x, y);
                        if (position > 0) {
                            MyOrderBean orderBean = mMyOrderBean.get(position - 1);
                            if (orderBean.getOrderstatus() == 8) {      //操作“删除行程”
                                mListView.setOnSwipeListenerCanAble(true);
                            } else if (orderBean.getOrderstatus() == 7) {
                                if (orderBean.getPaymentstatus().equals("0")) {
                                    mListView.setOnSwipeListenerCanAble(false);
                                } else {
                                    mListView.setOnSwipeListenerCanAble(true);
                                }
                            } else {
                                mListView.setOnSwipeListenerCanAble(false);
                            }
                        }
                        break;
                }

                return false; //这里如果返回true的话，touch事件将被拦截
            }
        });
    }

    @Override
    protected void onResume() {

        // Reloads the first page every time the activity returns to the foreground, for example
        // after coming back from a detail screen.
        getOrders();
        super.onResume();
    }

    /**
     * 获取单据
     */
    private void getOrders() {
        // With no network, the method returns before hiding anything, so the list keeps whatever
        // it was already showing.
        if (!NetUtils.CheckNetwork(mContext)) {
            ToastUtil.showShortByPosition(mContext, R.string.checkNet, Gravity.CENTER);
            return;
        }
        // Hides the list and the failure placeholder while the request runs; mLoadingRl is not
        // changed here.
        mListView.setVisibility(View.GONE);
        mLoadFailRl.setVisibility(View.GONE);
        // Resetting to the first page means a later onLoadMore continues from 0 + mIDisplayLength.
        mIDisplayStart = 0;

        StringBuilder builder = new StringBuilder();
        builder.append("http://203.0.113.10:8488/passenger-api");
        builder.append("/Passenger/GetOders");
        builder.append("?usertoken=");
        // The token is read from SPUtils under "useToken", with an empty string as the default,
        // and appended to the query unchanged.
        builder.append(SPUtils.get(MyApplication.getInstance(), "useToken", ""));
        builder.append("&iDisplayStart=");
        builder.append(mIDisplayStart);
        builder.append("&iDisplayLength=");
        builder.append(mIDisplayLength);
        String url = builder.toString();
        mCall = OkHttpUtils.enqueue(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("失败", "请求失败 e: " + e.toString());
                // The failure handler switches to the failure placeholder on the UI thread,
                // because views must not be touched from the callback thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mListView.setVisibility(View.GONE);
                        mLoadingRl.setVisibility(View.GONE);
                        mLoadFailRl.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read once, on the callback thread, into a final string so the
                // UI-thread Runnable can capture it.
                final String jsonResult = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("司机个人信息", "请求成功 response: " + jsonResult);
                        bindData(jsonResult);
                    }
                });
            }
        });
    }

    /**
     * Expects an object with "status", "message" and "orders". Status 1000 and 1002 each open
     * their RelLoginDialogUtil dialog, and any other non-zero status shows the message as a toast.
     * In all three of those branches the list and placeholder stay hidden, as getOrders left them.
     */
    private void bindData(String jsonResult) {
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            int status = jsonObject.getInt("status");
            // optString yields an empty string when "message" is absent, whereas getInt above
            // throws and lands in the catch block.
            String message = jsonObject.optString("message");
            if (status == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("orders");
                if (jsonArray.length() <= 0) {
                    mListView.setVisibility(View.GONE);
                    mLoadingRl.setVisibility(View.GONE);
                    mLoadFailRl.setVisibility(View.VISIBLE);
                } else {
                    LogUtil.e("数组的长度", jsonArray.length() + "");
                    Gson gson = new Gson();
                    // Gson builds a new list, and the field now points at it instead of the
                    // previous list object.
                    mMyOrderBean = gson.fromJson(jsonArray.toString(), new TypeToken<List<MyOrderBean>>() {
                    }.getType());
                    // A new adapter is created on every successful first-page load, so it always
                    // wraps the list object just parsed.
                    mAdApter = new MyOrdersAdApter(mContext, mMyOrderBean, R.layout.my_order_fragment_item);
                    mListView.setAdapter(mAdApter);
                    // For example, 10 rows with a page length of 10 keep load-more on, while 7
                    // rows turn it off.
                    if (mMyOrderBean.size() >= mIDisplayLength) {
                        mListView.setPullLoadEnable(true);
                    } else {
                        mListView.setPullLoadEnable(false);
                    }
                    mListView.setVisibility(View.VISIBLE);
                    mLoadingRl.setVisibility(View.GONE);
                    mLoadFailRl.setVisibility(View.GONE);
                }
            } else if (status == 1000) {
                RelLoginDialogUtil.showDialog1000(mContext);
            } else if (status == 1002) {
                RelLoginDialogUtil.showDialog1002(mContext);
            } else {
                ToastUtil.showMessage(mContext, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mListView.setVisibility(View.GONE);
            mLoadingRl.setVisibility(View.GONE);
            mLoadFailRl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Configures a confirmation dialog. The cancel button only dismisses it; the confirm button
     * calls deleteOrder with the same position and then dismisses it.
     */
    public void deleteItem(final int position) {
        final AlertDialogBase ad = new AlertDialogBase(mContext, true);
        ad.setTitle("提示");
        ad.setMessage("确定要删除订单吗？");
        // Visibility flags and colour resources are passed through unchanged to AlertDialogBase.
        ad.setTextVisible(true, R.color.color_333333, true, R.color.color_007AFF);
        ad.setLeftBtn("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
        ad.setRightBtn("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteOrder(position);
                ad.dismiss();
            }
        });

    }

    /**
     * Sends orderno together with param "delete" to UpdateOderState. The order number is read from
     * mMyOrderBean at confirm time, so the position must still refer to the same row then.
     */
    private void deleteOrder(final int position) {
        if (!NetUtils.CheckNetwork(mContext)) {
            ToastUtil.showShortByPosition(mContext, R.string.checkNet, Gravity.CENTER);
            return;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("http://203.0.113.10:8488/passenger-api");
        builder.append("/Passenger/UpdateOderState");
        String url = builder.toString();
        HashMap<String, Object> parames = new HashMap<>();
        parames.put("orderno", mMyOrderBean.get(position).getOrderno());
        parames.put("param", "delete");
        mCall = OkHttpUtils.enqueue(url, parames, new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // A failed delete request is only logged; the user sees no change.
                LogUtil.e("失败", "请求失败 e: " + e.toString());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String jsonResult = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("删除订单", "请求成功 response: " + jsonResult);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonResult);
                            int status = jsonObject.getInt("status");
                            // getString throws when "message" is missing, and that is caught
                            // below, so nothing visible happens in that case.
                            String message = jsonObject.getString("message");
                            if (status == 0) {
                                ToastUtil.showShortByPosition(mContext, "删除成功", Gravity.CENTER);
                                // After a successful delete, getOrders reloads from offset 0,
                                // which replaces the list and resets paging.
                                getOrders();

                            } else if (status == 1000) {
                                RelLoginDialogUtil.showDialog1000(mContext);
                            } else if (status == 1002) {
                                RelLoginDialogUtil.showDialog1002(mContext);
                            } else {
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
     * 结束刷新
     */
    private void onLoad() {
        // Stamps the refresh time and stops both the header and footer animations; every pull
        // handler ends by calling this on each path that finishes its gesture.
        mListView.setRefreshTime(CalendarUtil.GetNowTime());
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // Uses NetUtils.checkNetworkInfo, not the CheckNetwork method that getOrders and
        // deleteOrder use.
        if (NetUtils.checkNetworkInfo(mContext)) {
            mIDisplayStart = 0;
            // Resets both paging values to the same first page getOrders requests: offset 0,
            // length 10.
            mIDisplayLength = 10;

            StringBuilder builder = new StringBuilder();
            builder.append("http://203.0.113.10:8488/passenger-api");
            builder.append("/Passenger/GetOders");
            builder.append("?usertoken=");
            builder.append(SPUtils.get(MyApplication.getInstance(), "useToken", ""));
            builder.append("&iDisplayStart=");
            builder.append(mIDisplayStart);
            builder.append("&iDisplayLength=");
            builder.append(mIDisplayLength);
            String url = builder.toString();
            mCall = OkHttpUtils.enqueue(url, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failed refresh only stops the animations; the rows already shown stay as
                    // they were.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onLoad();
                        }
                    });
                    LogUtil.e("失败", "请求失败 e: " + e.toString());
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    final String jsonResult = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e("司机个人信息", "请求成功 response: " + jsonResult);
                            refreshDeal(jsonResult);
                        }
                    });
                }
            });
        } else {
            ToastUtil.showShortByPosition(mContext, R.string.checkNet, Gravity.CENTER);
            // Without a network, the animations are stopped after a 2000 ms delay, so the header
            // stays visible for two seconds after the toast.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoad();
                }
            }, 2000);
        }
    }

    @Override
    public void onLoadMore() {
        if (NetUtils.checkNetworkInfo(mContext)) {
            // Moves to the next page before building the URL; for example, an offset of 10 with
            // length 10 becomes 20.
            mIDisplayStart = mIDisplayStart + mIDisplayLength;

            StringBuilder builder = new StringBuilder();
            builder.append("http://203.0.113.10:8488/passenger-api");
            builder.append("/Passenger/GetOders");
            builder.append("?usertoken=");
            builder.append(SPUtils.get(MyApplication.getInstance(), "useToken", ""));
            builder.append("&iDisplayStart=");
            builder.append(mIDisplayStart);
            builder.append("&iDisplayLength=");
            builder.append(mIDisplayLength);
            String url = builder.toString();
            mCall = OkHttpUtils.enqueue(url, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e("失败", "请求失败 e: " + e.toString());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onLoad();
                            // Rolls the offset back after a failure, e.g. 20 back to 10, so the
                            // next pull asks for the same page again.
                            mIDisplayStart = mIDisplayStart - mIDisplayLength;
                        }
                    });
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    final String jsonResult = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e("司机个人信息", "请求成功 response: " + jsonResult);
                            loadMoreDeal(jsonResult);
                        }
                    });
                }
            });
        } else {
            ToastUtil.showShortByPosition(mContext, R.string.checkNet, Gravity.CENTER);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoad();
                }
            }, 2000);
        }
    }

    private void refreshDeal(String jsonResult) {
        // An empty body stops the animations and turns load-more off without touching the list.
        if (TextUtils.isEmpty(jsonResult)) {
            onLoad();
            mListView.setPullLoadEnable(false);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(jsonResult);
                int status = jsonObject.getInt("status");
                // Unlike bindData, getString here throws when "message" is missing, and that case
                // ends in the catch block's failure placeholder.
                String message = jsonObject.getString("message");
                if (status == 0) {
                    JSONArray jsonArray = jsonObject.getJSONArray("orders");
                    if (jsonArray.length() <= 0) {
                        mListView.setVisibility(View.GONE);
                        mLoadingRl.setVisibility(View.GONE);
                        mLoadFailRl.setVisibility(View.VISIBLE);
                    } else {
                        Gson gson = new Gson();
                        // The old list is cleared before the field is pointed at the newly parsed
                        // list.
                        mMyOrderBean.clear();
                        mMyOrderBean = gson.fromJson(jsonArray.toString(), new TypeToken<List<MyOrderBean>>() {
                        }.getType());
                        mAdApter = new MyOrdersAdApter(mContext, mMyOrderBean, R.layout.my_order_fragment_item);
                        mListView.setAdapter(mAdApter);
                        onLoad();
                        // Same page-size rule as in bindData: a full first page keeps pull-to-load
                        // available.
                        if (mMyOrderBean.size() >= mIDisplayLength) {
                            mListView.setPullLoadEnable(true);
                        } else {
                            mListView.setPullLoadEnable(false);
                        }
                    }
                } else if (status == 1000) {
                    RelLoginDialogUtil.showDialog1000(mContext);
                } else if (status == 1002) {
                    RelLoginDialogUtil.showDialog1002(mContext);
                } else {
                    ToastUtil.showMessage(mContext, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mListView.setVisibility(View.GONE);
                mLoadingRl.setVisibility(View.GONE);
                mLoadFailRl.setVisibility(View.VISIBLE);
            }
        }
    }

    private void loadMoreDeal(String jsonResult) {
        // An empty body stops the animations, turns load-more off, and undoes the offset step
        // taken in onLoadMore.
        if (TextUtils.isEmpty(jsonResult)) {
            onLoad();
            mListView.setPullLoadEnable(false);
            mIDisplayStart = mIDisplayStart - mIDisplayLength;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(jsonResult);
                int status = jsonObject.getInt("status");
                String message = jsonObject.getString("message");
                if (status == 0) {
                    JSONArray jsonArray = jsonObject.getJSONArray("orders");
                    // An empty page means there is nothing further, so load-more is turned off and
                    // the offset goes back to the last page that actually returned rows.
                    if (jsonArray.length() <= 0) {
                        onLoad();
                        mListView.setPullLoadEnable(false);
                        mIDisplayStart = mIDisplayStart - mIDisplayLength;
                    } else {
                        LogUtil.e("数组的长度2", jsonArray.length() + "");
                        Gson gson = new Gson();
                        List<MyOrderBean> mMyOrderBean2 = new ArrayList<>();
                        mMyOrderBean2 = gson.fromJson(jsonArray.toString(), new TypeToken<List<MyOrderBean>>() {
                        }.getType());
                        // Only non-empty parsed pages are appended. The size check below relies on
                        // Gson having returned a list for a non-empty array.
                        if (mMyOrderBean2 != null && mMyOrderBean2.size() > 0) {
                            mMyOrderBean.addAll(mMyOrderBean2);
                        }
                        // The decision uses this page's size, not the total. For example, a second
                        // page of 4 rows with length 10 turns load-more off.
                        if (mMyOrderBean2.size() >= mIDisplayLength) {
                            mListView.setPullLoadEnable(true);
                        } else {
                            mListView.setPullLoadEnable(false);
                        }
                        // The adapter normally already exists from bindData or refreshDeal, and
                        // since loadMoreDeal appends in place to the same list object, notifying
                        // is enough; it is created here only when absent.
                        if (mAdApter == null) {
                            mAdApter = new MyOrdersAdApter(mContext, mMyOrderBean, R.layout.my_order_fragment_item);
                            mListView.setAdapter(mAdApter);
                        }
                        mAdApter.notifyDataSetChanged();
                        // Selects the first appended row. For example, 10 old rows plus 10 new
                        // gives a total of 20, minus 10 new, so selection index 10.
                        mListView.setSelection(mMyOrderBean.size() - mMyOrderBean2.size());
                        onLoad();
                    }
                } else if (status == 1000) {
                    RelLoginDialogUtil.showDialog1000(mContext);
                } else if (status == 1002) {
                    RelLoginDialogUtil.showDialog1002(mContext);
                } else {
                    ToastUtil.showMessage(mContext, message);
                }
            } catch (Exception e) {
                // On a parse failure the failure placeholder replaces the list, and the offset is
                // left advanced.
                e.printStackTrace();
                mListView.setVisibility(View.GONE);
                mLoadingRl.setVisibility(View.GONE);
                mLoadFailRl.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the request held in mCall and drops the reference before the activity finishes
        // being destroyed.
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
        super.onDestroy();
    }
}

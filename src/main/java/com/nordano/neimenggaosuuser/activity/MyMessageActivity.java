/*
 * Shows the signed-in user's messages as a paged, pull-to-refresh list with a swipe menu for
 * deleting entries. On creation the first page is fetched; pull-down reloads that first page, and
 * pull-up appends the next page at an offset kept in mHasLoadingLength. Tapping a row marks it
 * read on the server if needed, then fetches the linked order and opens the score screen only when
 * the order is still visible. Every request runs on OkHttp's callback thread and hops to the UI
 * thread before touching views or mMessagesBeen, and the latest call is kept in mCall so onDestroy
 * can cancel it.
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
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.adapter.MyMessagesAdApter;
import com.nordano.neimenggaosuuser.bean.MyMessageBean;
import com.nordano.neimenggaosuuser.bean.MyOrderBean;
import com.nordano.neimenggaosuuser.collector.MyApplication;
import com.nordano.utils.AlertDialogBase;
import com.nordano.utils.CalendarUtil;
import com.nordano.utils.LogUtil;
import com.nordano.utils.NetUtils;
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
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * *************************************************************
 *
 *  我的消息页面
 *
 * **************************************************************
 */
public class MyMessageActivity extends BaseActivity2 implements IXListViewListener {
    private AppCompatActivity mActivity = this;
    private Context mContext = this;
    /**
     * Holds only the most recently enqueued request; each new request overwrites it, so earlier
     * calls are no longer reachable from here.
     */
    private Call mCall;
    private RelativeLayout mLoadingRl;
    /**
     * Used both for real load failures and for an empty result, because bind sets its text to a
     * no-messages notice.
     */
    private RelativeLayout mLoadFailRl;
    private TextView mloadingTV;

    private PullToRefreshSwipeMenuListView mListView;

    /**
     * Backing data for the list; it is replaced wholesale on first load and refresh, appended to
     * on load-more, and indexed by data position (list position minus one) everywhere.
     */
    private List<MyMessageBean> mMessagesBeen = new ArrayList<>();

    private MyMessagesAdApter mAdApter;

    /**
     * Title-bar right area that acts as the mark-all-read button; it is hidden whenever a fetch
     * returns no messages.
     */
    private RelativeLayout mReadedRL;
    private TextView mReadedTx;

    //swipe
    private SwipeMenuCreatorUtil swipeMenuCreatorUtil = new SwipeMenuCreatorUtil();

    //加载
    private int mIDisplayStart = 0;
    /**
     * Page size sent as iDisplayLength; a page with at least this many rows is taken to mean more
     * may exist.
     */
    private int mIDisplayLength = 10;
    //已经加载的数据条数
    private int mHasLoadingLength = 0;


    /**
     * Only the title-bar right area is wired to this listener, so the single case opens the
     * mark-all-read confirmation.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.topTitle_rightRl:
                    setAllReadedDialog();//提示对话框
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_message_activity);
        // Order matters: views must be found before bind and setListener use them, and the first
        // fetch comes last so callbacks find a configured list.
        initView();
        bind();
        setListener();
        getMessages();
    }

    private void initView() {
        //正在加载
        mLoadingRl = (RelativeLayout) findViewById(R.id.loading);
        //加载失败
        mLoadFailRl = (RelativeLayout) findViewById(R.id.loadingfail);

        mloadingTV = (TextView) findViewById(R.id.loadingfailTV);

        mListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.listView);

        mReadedRL = (RelativeLayout) findViewById(R.id.topTitle_rightRl);
        mReadedTx = (TextView) findViewById(R.id.topTitle_rightTv);

    }

    private void bind() {
        new TitleUtil(mActivity, getString(R.string.wdxx));
        mloadingTV.setText("暂无消息");
        // Installs the swipe menu on the list; its first menu item (index 0) is handled as delete
        // in setListener.
        swipeMenuCreatorUtil.SwipeMenuCreatorUtil(mContext, mListView, true);
    }

    private void setListener() {
        mReadedRL.setOnClickListener(mOnClickListener);
        //加载
        mListView.setPullRefreshEnable(true);
        // Starts enabled; bindData, refreshDeal and loadMoreDeal switch it off once a short page
        // shows there is nothing more to fetch.
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);

        // The menu position is passed straight through as the index into mMessagesBeen, unlike the
        // row click below which subtracts one.
        mListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0://删除该条数据
                        deleteItem(position);
                        break;
                    default:
                        break;
                }
            }
        });

        //Swipe监听
        mListView.setOnSwipeListener(new OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {

            }

            @Override
            public void onSwipeEnd(int position) {

            }
        });

        //长按item
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return false;
            }
        });

        // Position 0 is skipped and other positions are shifted down by one, so row 3 reads
        // mMessagesBeen.get(2); the read-state update and the order lookup are sent independently,
        // without waiting for each other.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                //点击Item
                if (position != 0) {
                    //将已读未读状态更改为已读
                    if (mMessagesBeen.get(position - 1).getNewsstate().equals("0")) {
                        updateMessageState(position - 1);
                    }
                    //获取数据去跳转
                    getOrderDetails(position - 1);
                }
            }
        });

    }

    /**
     * Loads the first page from scratch; used on creation and after a delete or mark-all-read
     * succeeds.
     */
    private void getMessages() {
        //检查网络
        if (!NetUtils.CheckNetwork(mContext)) {
            ToastUtil.showShortByPosition(mContext, R.string.checkNet, Gravity.CENTER);
            return;
        }

        mListView.setVisibility(View.GONE);
        mLoadFailRl.setVisibility(View.GONE);
        // Resetting the offset here makes the next pull-up request start at one page in, e.g. 0 +
        // 10 = 10.
        mHasLoadingLength = 0;

        // mIDisplayStart is only ever set to 0, so this always asks for the first page.
        String url = "http://203.0.113.10:8488/passenger-api/Passenger/GetMessages?usertoken=" + SPUtils.get(MyApplication.getInstance(), "useToken", "")
                + "&iDisplayStart=" + mIDisplayStart + "&iDisplayLength=" + mIDisplayLength;

        mCall = OkHttpUtils.enqueue(url, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtil.e("失败", "请求失败 e: " + e.toString());
                // View changes must run on the UI thread because OkHttp delivers callbacks on a
                // background thread.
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
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the background thread, since a response body can be
                // consumed only once and only the string is passed to the UI thread.
                final String jsonResult = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("我的消息", "请求成功 response: " + jsonResult);
                        bindData(jsonResult);

                    }
                });
            }
        });

    }

    /**
     * Parses a first-page response and rebuilds the adapter; the messages array is read before
     * status, so a response without it throws and lands in the catch, which shows the failure
     * layout.
     */
    private void bindData(String jsonResult) {
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            int status = jsonObject.getInt("status");
            JSONArray jsonArray = jsonObject.getJSONArray("messages");
            // An empty array is treated as no messages regardless of status, hiding the
            // mark-all-read button and showing the no-messages layout.
            if (jsonArray.length() <= 0) {//无数据
                mReadedRL.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                mLoadingRl.setVisibility(View.GONE);
                mLoadFailRl.setVisibility(View.VISIBLE);
            } else {
                if (status == 0) {//成功
                    //显示全部已读按钮
                    mReadedTx.setText(R.string.qbyd);

                    Gson gson = new Gson();
                    // Gson deserializes the array's JSON text into a fresh list, replacing the
                    // previous list object instead of refilling it.
                    mMessagesBeen = gson.fromJson(jsonArray.toString(), new TypeToken<List<MyMessageBean>>() {
                    }.getType());

                    mAdApter = new MyMessagesAdApter(mContext, mMessagesBeen, R.layout.my_message_item);
                    mListView.setAdapter(mAdApter);
                    // Example: 10 rows back with page size 10 enables pull-up; 7 rows disables it.
                    if (mMessagesBeen.size() >= mIDisplayLength) {
                        //能加载更多
                        mListView.setPullLoadEnable(true);
                    } else {
                        //不能加载更多
                        mListView.setPullLoadEnable(false);
                    }

                    mListView.setVisibility(View.VISIBLE);
                    mLoadingRl.setVisibility(View.GONE);
                    mLoadFailRl.setVisibility(View.GONE);

                } else if (status == 1002) {
                    RelLoginDialogUtil.showDialog1002(mContext);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mListView.setVisibility(View.GONE);
            mLoadingRl.setVisibility(View.GONE);
            mLoadFailRl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only builds and shows a confirmation; the delete request is sent solely from the right
     * button.
     */
    public void deleteItem(final int position) {
        final AlertDialogBase ad = new AlertDialogBase(mContext, true);
        ad.setTitle(R.string.ts);
        ad.setMessage("确定要删除消息吗？");
        ad.setTextVisible(true, R.color.color_333333, true, R.color.color_007AFF);
        ad.setLeftBtn("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
        ad.setRightBtn("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
                //删除
                delNews(position);
            }
        });
    }

    /**
     * 删除消息
     */
    private void delNews(final int position) {
        if (!NetUtils.checkNetworkInfo(mContext)) {
            ToastUtil.showShortByPosition(mContext, R.string.checkNet, Gravity.CENTER);
            return;
        }
        // The same endpoint serves read-marking and deletion, told apart by the "param" value.
        final String url = "http://203.0.113.10:8488/passenger-api/Passenger/UpdateMessageState";

        HashMap<String, Object> parames = new HashMap<>();
        // The id is read from mMessagesBeen when the user confirms, so position must still be a
        // valid index into the current list at that moment.
        parames.put("messageid", mMessagesBeen.get(position).getMessageid());
        parames.put("param", "delete");

        mCall = OkHttpUtils.enqueue(url, parames, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String jsonResult = response.body().string();
                LogUtil.e("删除消息", "请求成功 response: " + response);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("删除消息", "请求成功 response: " + jsonResult);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonResult);
                            int status = jsonObject.getInt("status");
                            if (status == 0) {//成功
                                // After a successful delete the whole first page is reloaded
                                // instead of removing the row locally, which also resets the
                                // load-more offset.
                                getMessages();
                            } else {
                                ToastUtil.showShortByPosition(mContext, "删除失败", Gravity.CENTER);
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
     * 停止刷新和加载
     */
    private void onLoad() {
        // Must run after every refresh or load-more outcome, including no network, or the list
        // keeps showing its spinner.
        mListView.setRefreshTime(CalendarUtil.GetNowTime());
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    /**
     * Pull-down handler: resets paging to the first page and fetches it, leaving the results to
     * refreshDeal.
     */
    @Override
    public void onRefresh() {
        if (NetUtils.checkNetworkInfo(mContext)) {
            mIDisplayStart = 0;
            mIDisplayLength = 10;
            // Clearing the offset keeps a later pull-up from continuing after the pages loaded
            // before this refresh.
            mHasLoadingLength = 0;

            String url = "http://203.0.113.10:8488/passenger-api/Passenger/GetMessages?usertoken=" + SPUtils.get(MyApplication.getInstance(), "useToken", "")
                    + "&iDisplayStart=" + mIDisplayStart + "&iDisplayLength=" + mIDisplayLength;

            mCall = OkHttpUtils.enqueue(url, new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onLoad();
                        }
                    });
                    LogUtil.e("失败", "请求失败 e: " + e.toString());


                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String jsonResult = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e("刷新我的消息", "请求成功 response: " + jsonResult);
                            refreshDeal(jsonResult);
                        }
                    });
                }
            });


        } else {
            ToastUtil.showShortByPosition(mContext, R.string.checkNet, Gravity.CENTER);
            // With no network the spinner is still stopped, but after a 2000 ms delay instead of
            // at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoad();
                }
            }, 2000);
        }
    }


    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        if (NetUtils.checkNetworkInfo(mContext)) {

            // The offset is advanced before the request so the URL asks for the next page, e.g. 0
            // → 10 on the first pull-up and 10 → 20 on the second; every failure path subtracts it
            // back.
            mHasLoadingLength += mIDisplayLength;

            StringBuilder stringBuilder = new StringBuilder(50);
            stringBuilder.append("http://203.0.113.10:8488/passenger-api/Passenger/GetMessages");
            stringBuilder.append("?usertoken=" + SPUtils.get(MyApplication.getInstance(), "useToken", ""));
            stringBuilder.append("&iDisplayStart=" + mHasLoadingLength + "&iDisplayLength=" + mIDisplayLength);

            final String url = stringBuilder.toString();

            mCall = OkHttpUtils.enqueue(url, new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    LogUtil.e("失败", "请求失败 e: " + e.toString());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onLoad();
                            // Rolls back the advance made before the request, so retrying asks for
                            // the same page again.
                            mHasLoadingLength = mHasLoadingLength - mIDisplayLength;
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String jsonResult = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e("加载我的消息", "请求成功 response: " + jsonResult);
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

    /**
     * 刷新数据处理
     */
    private void refreshDeal(String jsonResult) {
        // Handles a refresh response; an empty body stops the indicator and disables load-more
        // while keeping the current list on screen.
        if (TextUtils.isEmpty(jsonResult)) {
            mReadedRL.setVisibility(View.GONE);
            onLoad();
            mListView.setPullLoadEnable(false);
        } else {

            try {
                JSONObject jsonObject = new JSONObject(jsonResult);
                int status = jsonObject.getInt("status");
                JSONArray jsonArray = jsonObject.getJSONArray("messages");
                // An empty array stops the indicator and hides the mark-all-read button but leaves
                // the old rows displayed.
                if (jsonArray.length() <= 0) {
                    mReadedRL.setVisibility(View.GONE);
                    onLoad();
                } else {
                    if (status == 0) {
                        Gson gson = new Gson();
                        // The old list is cleared and then the variable is pointed at the newly
                        // parsed list, so the new adapter is built over fresh data.
                        mMessagesBeen.clear();
                        mMessagesBeen = gson.fromJson(jsonArray.toString(), new TypeToken<List<MyMessageBean>>() {
                        }.getType());
                        mAdApter = new MyMessagesAdApter(mContext, mMessagesBeen, R.layout.my_message_item);
                        mListView.setAdapter(mAdApter);
                        onLoad();
                        // Uses the literal 10 rather than mIDisplayLength; onRefresh sets both to
                        // 10, so they agree.
                        if (mMessagesBeen.size() >= 10) {
                            //能加载更多
                            mListView.setPullLoadEnable(true);
                        } else {
                            //不能加载更多
                            mListView.setPullLoadEnable(false);
                        }

                    } else if (status == 1002) {
                        RelLoginDialogUtil.showDialog1002(mContext);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                mListView.setVisibility(View.GONE);
                mLoadingRl.setVisibility(View.GONE);
                mLoadFailRl.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 加载更多数据处理
     */
    private void loadMoreDeal(String jsonResult) {
        if (TextUtils.isEmpty(jsonResult)) {
            onLoad();
            mListView.setPullLoadEnable(false);
            mHasLoadingLength = mHasLoadingLength - mIDisplayLength;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(jsonResult);
                int status = jsonObject.getInt("status");
                JSONArray jsonArray = jsonObject.getJSONArray("messages");

                // Unlike refreshDeal, status is checked before the array length, so a 0 status
                // with an empty array reaches the rollback branch below.
                if (status == 0) {
                    Gson gson = new Gson();
                    List<MyMessageBean> mMessageBeans = new ArrayList<>();
                    mMessageBeans = gson.fromJson(jsonArray.toString(), new TypeToken<List<MyMessageBean>>() {
                    }.getType());
                    if (mMessageBeans != null && jsonArray.length() > 0) {
                        mMessagesBeen.addAll(mMessageBeans);
                        // A new adapter is attached over the grown list, then the selection is
                        // moved so the view does not jump back to the top.
                        mAdApter = new MyMessagesAdApter(mContext, mMessagesBeen, R.layout.my_message_item);
                        mListView.setAdapter(mAdApter);
                        // Points at the first newly appended item: with 10 existing and 10 new
                        // rows, 20 - 10 = 10.
                        mListView.setSelection(mMessagesBeen.size() - mMessageBeans.size());
                        onLoad();
                        // Judged on the size of this page alone, e.g. a page of 4 disables further
                        // pull-ups whatever the total is.
                        if (mMessageBeans.size() >= 10) {
                            //能加载更多
                            mListView.setPullLoadEnable(true);
                        } else {
                            //不能加载更多
                            mListView.setPullLoadEnable(false);
                        }

                    } else {
                        onLoad();
                        mListView.setPullLoadEnable(false);
                        // Example: after advancing 10 → 20, an empty page puts it back to 10, so
                        // the offset matches the rows actually loaded.
                        mHasLoadingLength = mHasLoadingLength - mIDisplayLength;
                    }

                } else if (status == 1002) {
                    RelLoginDialogUtil.showDialog1002(mContext);
                }
            } catch (Exception e) {
                // A parse failure hides the whole list, including pages loaded earlier, and shows
                // the failure layout.
                e.printStackTrace();
                mListView.setVisibility(View.GONE);
                mLoadingRl.setVisibility(View.GONE);
                mLoadFailRl.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置全部已读对话框
     */
    private void setAllReadedDialog() {
        final AlertDialogBase ad = new AlertDialogBase(mContext, true);
        ad.setTitle("提示");
        ad.setMessage("确定要全部设为已读吗?");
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
                ad.dismiss();
                //全部已读
                allRead();
            }
        });
    }

    /**
     * 获取订单详情，判断订单是否被删除
     */
    private void getOrderDetails(final int position) {
        //检查网络
        if (!NetUtils.CheckNetwork(mContext)) {
            ToastUtil.showShortByPosition(mContext, R.string.checkNet, Gravity.CENTER);
            return;
        }

        StringBuilder stringBuilder = new StringBuilder(50);
        stringBuilder.append("http://203.0.113.10:8488/passenger-api/Passenger/GetOder");
        stringBuilder.append("?usertoken=" + SPUtils.get(MyApplication.getInstance(), "useToken", ""));
        // Each message is expected to carry content with an order number; a message without
        // content would fail here before any request is sent.
        stringBuilder.append("&orderno=" + mMessagesBeen.get(position).getContent().getOrderno());
        final String url = stringBuilder.toString();
        mCall = OkHttpUtils.enqueue(url, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtil.e("失败", "请求失败 e: " + e.toString());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String jsonResult = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("订单详情数据", "请求成功 response: " + jsonResult);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonResult);
                            int status = jsonObject.getInt("status");
                            // The order object is read before status is checked, so a response
                            // without "order" throws JSONException and the 1000/1002 dialogs are
                            // never reached for it.
                            JSONObject object = jsonObject.getJSONObject("order");
                            if (status == 0) {
                                Gson gson = new Gson();
                                MyOrderBean mMyOrderBean;
                                mMyOrderBean = gson.fromJson(object.toString(), MyOrderBean.class);
                                // Example: status 1 with userhidden "1" opens the score screen,
                                // while status 1 with userhidden "0", or any other status, shows
                                // the deleted-order message.
                                if (mMyOrderBean.getStatus() == 1 && !mMyOrderBean.getUserhidden().equals("0")) {
                                    //跳转评价页面
                                    Intent intent = new Intent(mContext, ScoreActivity.class);
                                    // The order number is read again from the list at callback
                                    // time, so the list must not have been replaced at that index
                                    // meanwhile.
                                    intent.putExtra("orderno", mMessagesBeen.get(position).getContent().getOrderno());
                                    startActivity(intent);
                                } else {
                                    ToastUtil.showMessage(mContext, "该订单已被删除，无法查看");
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
                });
            }
        });
    }

    /**
     * 将已读未读状态更改为已读
     *
     * @param position
     */
    private void updateMessageState(final int position) {
        //检查网络
        if (!NetUtils.CheckNetwork(mContext)) {
            ToastUtil.showShortByPosition(mContext, R.string.checkNet, Gravity.CENTER);
            return;
        }

        String url = "http://203.0.113.10:8488/passenger-api/Passenger/UpdateMessageState";

        HashMap<String, Object> parames = new HashMap<>();
        parames.put("param", "read");
        // position is a data index here, already shifted by one in the row click handler.
        parames.put("messageid", mMessagesBeen.get(position).getMessageid());

        mCall = OkHttpUtils.enqueue(url, parames, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtil.e("失败", "请求失败 e: " + e.toString());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String jsonResult = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonResult);
                            int status = jsonObject.getInt("status");
                            if (status == 0) {
                                //将已读标志更改
                                mMessagesBeen.get(position).setNewsstate("1");
                                // notifyDataSetChanged works because the adapter was built over
                                // this same mMessagesBeen list object.
                                mAdApter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * 全部已读
     */
    private void allRead() {
        //检查网络
        if (!NetUtils.CheckNetwork(mContext)) {
            ToastUtil.showShortByPosition(mContext, R.string.checkNet, Gravity.CENTER);
            return;
        }

        String url = "http://203.0.113.10:8488/passenger-api/Passenger/ReadMessageAll";

        HashMap<String, Object> parames = new HashMap<>();

        mCall = OkHttpUtils.enqueue(url, parames, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtil.e("失败", "请求失败 e: " + e.toString());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String jsonResult = response.body().string();
                LogUtil.e("成功", "请求成功 : " + jsonResult);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonResult);
                            int status = jsonObject.getInt("status");
                            // getString throws if "message" is missing, and the catch then skips
                            // the reload even when status is 0.
                            jsonObject.getString("message");
                            if (status == 0) {
                                //全部已读，重新刷新页面
                                getMessages();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Only the request held in mCall is cancelled; earlier requests may still complete and
        // post work to the UI thread.
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
        super.onDestroy();
    }
}

/*
 * Shows the signed-in passenger's saved common addresses in a pull-to-refresh list with a
 * swipe-to-delete menu, fetched in pages of mIDisplayLength rows. Each query sends the stored user
 * token, an offset and a page length. The first page is loaded in onResume through getMostAddress
 * and bindData, a pull-down runs onRefresh and refreshDeal, and a pull-up runs onLoadMore and
 * loadMoreDeal. These three paths share mBeanList, mAdApter and the offset mIDisplayStart: the
 * offset is reset to 0 before a first-page query and moved back when a next-page query fails.
 * Network callbacks switch to the main thread with runOnUiThread before touching views or the
 * list.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.adapter.CommonlyAddresAdapter;
import com.nordano.neimenggaosuuser.bean.CommonlyAddressBean;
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
 * Registers itself as the list's refresh and load-more listener, so the list widget calls
 * onRefresh and onLoadMore directly.
 */
public class CommonlyAddressActivity extends BaseActivity2 implements IXListViewListener {

    private Context mContext = this;
    private AppCompatActivity mActivity = this;
    /**
     * A single Intent shared by every tap on the add button; only its target class is set before
     * each start.
     */
    private Intent intent = new Intent();

    /**
     * Loading and failure overlays, plus the title bar's right-hand area that opens the
     * add-address screen when tapped.
     */
    private RelativeLayout mLoadingRl, mLoadFailRl, mTopTitleRightRl;
    private TextView mloadingTV;
    private PullToRefreshSwipeMenuListView mListView;

    private ImageView mGd;

    /**
     * Rows currently shown. The adapter is built on this same list, so bindData and refreshDeal
     * replace it with a freshly parsed list and a new adapter, while loadMoreDeal appends to it
     * and notifies the existing adapter.
     */
    private List<CommonlyAddressBean> mBeanList = new ArrayList<>();
    private CommonlyAddresAdapter mAdApter;
    /**
     * Holds only the most recently enqueued request; each new enqueue overwrites it.
     */
    private Call mCall;
    private SwipeMenuCreatorUtil swipeMenuCreatorUtil = new SwipeMenuCreatorUtil();         //侧滑工具类

    //请求参数
    private int mIDisplayStart = 0;     //起始值  默认从0开始
    /**
     * Pages start at offsets 0, 20, 40 and so on. A reply with exactly 20 rows keeps pull-up
     * loading enabled, and a shorter reply turns it off.
     */
    private int mIDisplayLength = 20;   //每次请求返回的个数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commonly_address_activity);
        // Views must be looked up before bind and setListener use them, which is why these calls
        // run in this order.
        initView();
        bind();
        setListener();
    }

    private void initView() {
        mLoadingRl = (RelativeLayout) findViewById(R.id.loading);
        mLoadFailRl = (RelativeLayout) findViewById(R.id.loadingfail);
        mloadingTV = (TextView) findViewById(R.id.loadingfailTV);

        mListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.listView);

        mTopTitleRightRl = (RelativeLayout) findViewById(R.id.topTitle_rightRl);
        mGd = (ImageView) findViewById(R.id.gd);

    }

    private void bind() {
        new TitleUtil(mActivity, getString(R.string.cydz));
        //标题栏右侧显示添加图标
        mGd.setImageResource(R.drawable.btn_tianjia);
        mGd.setVisibility(View.VISIBLE);
        // The failure overlay's text doubles as the empty-list message, because an empty address
        // array shows that same overlay.
        mloadingTV.setText("暂无常用地址");
        //初始化侧滑工具类
        swipeMenuCreatorUtil.SwipeMenuCreatorUtil(mContext, mListView, true);
    }

    private void setListener() {
        mTopTitleRightRl.setOnClickListener(mOnClickListener);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        // Hands pull-down and pull-up events to this activity's onRefresh and onLoadMore.
        mListView.setXListViewListener(this);

        // 侧滑菜单监听
        mListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only handled menu button. The row position is passed to
                // deleteItem, which later indexes mBeanList with it.
                switch (index) {
                    case 0: //删除
                        deleteItem(position);
                        break;
                }
            }

        });

        // 拖动侧滑菜单监听
        mListView.setOnSwipeListener(new OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });

        // item 长按监听
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the long press unconsumed, so the list's default handling
                // continues.
                return false;
            }
        });

        // item点击监听
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            }
        });
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.topTitle_rightRl:
                    // Opens the new-address screen. When the user comes back, onResume reloads the
                    // list, so the new entry appears without any result callback.
                    intent.setClass(mContext, NewAddressActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Fetches the first page each time the screen becomes visible, including the first time after
     * onCreate and every return from another screen.
     */
    @Override
    protected void onResume() {
        //获取常用地址
        getMostAddress();
        super.onResume();
    }

    /**
     * 弹出删除确认框
     *
     * @param position 行号
     */
    public void deleteItem(final int position) {
        // Confirmation dialog: the left button only dismisses it, and the right button starts the
        // server delete for this row and then dismisses it.
        final AlertDialogBase ad = new AlertDialogBase(mContext, true);
        ad.setTitle("提示");
        ad.setMessage("确定要删除常用地址吗？");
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

                deleteAddres(position);
                //关闭
                ad.dismiss();
            }
        });
    }

    /**
     * 删除地址
     *
     * @param position 地址常用行号
     */
    private void deleteAddres(final int position) {
        // With no network, only a toast is shown and nothing is deleted.
        if (!NetUtils.checkNetworkInfo(mContext)) {
            ToastUtil.showShortByPosition(mContext, R.string.checkNet, Gravity.CENTER);
        } else {
            String url = "http://203.0.113.10:8488/passenger-api/Passenger/DeleteMostAddress";
            HashMap<String, Object> parames = new HashMap<String, Object>();
            // The server deletes by the row's address id, which is read from mBeanList when the
            // user confirms.
            parames.put("addressid", mBeanList.get(position).getId());
            mCall = OkHttpUtils.enqueue(url, parames, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    LogUtil.e("状态码", response.toString());
                    // The body is read on OkHttp's callback thread, and only the resulting string
                    // is passed to the UI thread.
                    final String jsonResult = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e("删除常用地址", "请求成功 response: " + jsonResult);
                            try {
                                JSONObject json = new JSONObject(jsonResult);
                                int status = json.getInt("status");
                                // Status 0 counts as success. The list is then reloaded from the
                                // first page rather than having the row removed locally. Any other
                                // status leaves the list as it is, with no message.
                                if (status == 0) {
                                    ToastUtil.showShortByPosition(mContext, "删除成功", Gravity.CENTER);
                                    //获取常用地址
                                    getMostAddress();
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
     * 上拉下拉的后期处理
     */
    private void onLoad() {
        // Stamps the refresh time and stops both the header and footer indicators. Each refresh or
        // load-more path calls this once it has finished, whether it succeeded or failed.
        mListView.setRefreshTime(CalendarUtil.GetNowTime());
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        if (NetUtils.checkNetworkInfo(mContext)) {
            // A refresh restarts from offset 0, so any pages appended earlier are replaced by the
            // first page.
            mIDisplayStart = 0;
            mLoadFailRl.setVisibility(View.GONE);

            // The token is read from preferences under the key "useToken", with an empty default,
            // and sent as a query parameter together with the offset and page length.
            String url = "http://203.0.113.10:8488/passenger-api/Passenger/GetMostAddress?usertoken=" + SPUtils.get(MyApplication.getInstance(), "useToken", "") + "&iDisplayStart=" + mIDisplayStart + "&iDisplayLength=" + mIDisplayLength;
            mCall = OkHttpUtils.enqueue(url, new Callback() {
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
                            LogUtil.e("常用地址", "请求成功 response: " + jsonResult);
                            refreshDeal(jsonResult);
                        }
                    });
                }
            });

        } else {
            ToastUtil.showShortByPosition(mContext, R.string.checkNet, Gravity.CENTER);
            // When offline, the indicator is stopped 2000 ms later instead of at once.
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
            // The offset moves ahead before the request, for example from 0 to 20. It is moved
            // back on a failed request or on a blank or empty reply, so the next pull asks for the
            // same page again.
            mIDisplayStart += mIDisplayLength;
            mLoadFailRl.setVisibility(View.GONE);

            String url = "http://203.0.113.10:8488/passenger-api/Passenger/GetMostAddress?usertoken=" + SPUtils.get(MyApplication.getInstance(), "useToken", "") + "&iDisplayStart=" + mIDisplayStart + "&iDisplayLength=" + mIDisplayLength;
            mCall = OkHttpUtils.enqueue(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e("失败", "请求失败 e: " + e.toString());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onLoad();
                            // Undoes the advance made at the start of onLoadMore; for example, 20
                            // goes back to 0.
                            mIDisplayStart -= mIDisplayLength;
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String jsonResult = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e("加载常用地址", "请求成功 response: " + jsonResult);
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
     * 获取常用地址
     */
    private void getMostAddress() {
        if (!NetUtils.CheckNetwork(mContext)) {
            ToastUtil.showShortByPosition(mContext, R.string.checkNet, Gravity.CENTER);
        } else {
            // A first-page load resets the offset and hides the list and failure overlay until
            // bindData decides what to show.
            mIDisplayStart = 0;
            mListView.setVisibility(View.GONE);
            mLoadFailRl.setVisibility(View.GONE);

            String url = "http://203.0.113.10:8488/passenger-api/Passenger/GetMostAddress?usertoken=" + SPUtils.get(MyApplication.getInstance(), "useToken", "") + "&iDisplayStart=" + mIDisplayStart + "&iDisplayLength=" + mIDisplayLength;
            mCall = OkHttpUtils.enqueue(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e("失败", "请求失败 e: " + e.toString());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShortByPosition(mContext, R.string.checkNet, Gravity.CENTER);
                            // On a transport failure, the failure overlay is shown along with the
                            // network toast.
                            mLoadFailRl.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String jsonResult = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e("常用地址", "请求成功 response: " + jsonResult);
                            bindData(jsonResult);
                        }
                    });
                }
            });
        }
    }

    /**
     * 绑定数据
     */
    private void bindData(String jsonResult) {
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            int status = jsonObject.getInt("status");

            // Status 0 carries the data, and 1002 opens a dialog through RelLoginDialogUtil. Any
            // other status changes no views.
            if (status == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("mostaddrs");
                // An empty address array hides the list and shows the failure overlay, whose text
                // reads as the no-addresses message.
                if (jsonArray.length() <= 0) {
                    mListView.setVisibility(View.GONE);
                    mLoadingRl.setVisibility(View.GONE);
                    mLoadFailRl.setVisibility(View.VISIBLE);
                } else {
                    Gson gson = new Gson();
                    // Replaces mBeanList with a newly parsed list instead of filling the old one,
                    // so a new adapter is built on it below.
                    mBeanList = gson.fromJson(jsonArray.toString(), new TypeToken<List<CommonlyAddressBean>>() {
                    }.getType());
                    mAdApter = new CommonlyAddresAdapter(mContext, mBeanList, R.layout.commonly_address_item);
                    mListView.setAdapter(mAdApter);
                    // A full page, for example exactly 20 rows, means more may follow, so pull-up
                    // stays on. A short page, for example 13 rows, turns it off.
                    if (mBeanList.size() == mIDisplayLength) {
                        mListView.setPullLoadEnable(true);
                    } else {
                        mListView.setPullLoadEnable(false);
                    }

                    mListView.setVisibility(View.VISIBLE);
                    mLoadingRl.setVisibility(View.GONE);
                    mLoadFailRl.setVisibility(View.GONE);
                }
            } else if (status == 1002) {
                RelLoginDialogUtil.showDialog1002(mContext);
            }

        } catch (Exception e) {
            e.printStackTrace();
            mListView.setVisibility(View.GONE);
            mLoadingRl.setVisibility(View.GONE);
            mLoadFailRl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新的处理
     */
    private void refreshDeal(String jsonResult) {
        // A blank body stops the indicators and disables pull-up, without touching the current
        // rows.
        if (TextUtils.isEmpty(jsonResult)) {
            onLoad();
            mListView.setPullLoadEnable(false);
        } else {
            // Indicators are stopped before parsing, so they end even if parsing throws.
            onLoad();
            try {
                JSONObject jsonObject = new JSONObject(jsonResult);
                int status = jsonObject.getInt("status");
                // org.json getString throws when "message" is absent, so even a status-0 reply
                // without it lands in the catch block.
                String message = jsonObject.getString("message");

                if (status == 0) {
                    JSONArray jsonArray = jsonObject.getJSONArray("mostaddrs");
                    if (jsonArray.length() <= 0) {
                        mListView.setVisibility(View.GONE);
                        mLoadingRl.setVisibility(View.GONE);
                        mLoadFailRl.setVisibility(View.VISIBLE);
                    } else {
                        Gson gson = new Gson();
                        // The parsed replacement list and a new adapter take over from the old
                        // rows, so the refreshed page replaces them completely.
                        mBeanList.clear();
                        mBeanList = gson.fromJson(jsonArray.toString(), new TypeToken<List<CommonlyAddressBean>>() {
                        }.getType());
                        mAdApter = new CommonlyAddresAdapter(mContext, mBeanList, R.layout.commonly_address_item);
                        mListView.setAdapter(mAdApter);
                        if (mBeanList.size() == mIDisplayLength) {
                            mListView.setPullLoadEnable(true);
                        } else {
                            mListView.setPullLoadEnable(false);
                        }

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
    }

    /**
     * 加载的处理
     */
    private void loadMoreDeal(String jsonResult) {
        if (TextUtils.isEmpty(jsonResult)) {
            onLoad();
            mListView.setPullLoadEnable(false);
            // Rolls back the offset advanced in onLoadMore, so the same page is requested next
            // time.
            mIDisplayStart -= mIDisplayLength;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(jsonResult);
                int status = jsonObject.getInt("status");
                String message = jsonObject.getString("message");

                if (status == 0) {
                    JSONArray jsonArray = jsonObject.getJSONArray("mostaddrs");
                    if (jsonArray.length() <= 0) {
                        onLoad();
                        mListView.setPullLoadEnable(false);
                        mIDisplayStart -= mIDisplayLength;
                    } else {
                        LogUtil.e("数组的长度2", jsonArray.length() + "");
                        Gson gson = new Gson();
                        List<CommonlyAddressBean> subList = gson.fromJson(jsonArray.toString(), new TypeToken<List<CommonlyAddressBean>>() {
                        }.getType());

                        // Rows are appended to the shared mBeanList, and because the adapter is
                        // built on that list, a notify is enough to show them.
                        if (subList != null && subList.size() > 0)
                            mBeanList.addAll(subList);
                        // For example, a reply of 20 rows keeps pull-up on, while a reply of 7
                        // rows turns it off because no further page is expected.
                        if (subList.size() >= mIDisplayLength) {
                            mListView.setPullLoadEnable(true);
                        } else {
                            mListView.setPullLoadEnable(false);
                        }
                        // The adapter is missing if no first page has been bound yet; in that case
                        // it is created on the accumulated list.
                        if (mAdApter == null) {
                            mAdApter = new CommonlyAddresAdapter(mContext, mBeanList, R.layout.commonly_address_item);
                            mListView.setAdapter(mAdApter);
                        }
                        mAdApter.notifyDataSetChanged();
                        // Moves the view to the first newly added row. For example, with 40 rows
                        // after appending 20, the selection goes to index 20.
                        mListView.setSelection(mBeanList.size() - subList.size());
                        onLoad();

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
    }

    @Override
    protected void onDestroy() {
        // Cancels only the request held in mCall, which is the latest one enqueued; requests it
        // replaced earlier are not tracked here.
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
        super.onDestroy();
    }

}

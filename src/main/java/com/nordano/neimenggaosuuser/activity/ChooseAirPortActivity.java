/*
 * Lets the user pick an airport for the current city and returns the choice to the caller.
 * onCreate reads the login user type and starting city, then getAirPortData sends a GET request.
 * The reply is parsed on the UI thread into mAirPortBeanList, which the adapter and the item
 * listener share. The change-city button opens a city picker with request code 1. A reply with
 * result code 1 brings back "cityName" and triggers a new fetch. Tapping an airport sends back its
 * name, latitude, longitude and the city with result code 1, then finishes.
 */
package com.nordano.neimenggaosuuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.adapter.ChooseAirPortAdapter;
import com.nordano.neimenggaosuuser.bean.AirPortBean;
import com.nordano.neimenggaosuuser.collector.MyApplication;
import com.nordano.utils.LogUtil;
import com.nordano.utils.NetUtils;
import com.nordano.utils.NoDoubleClickListener;
import com.nordano.utils.NoDoubleItemListener;
import com.nordano.utils.OkHttpUtils;
import com.nordano.utils.RelLoginDialogUtil;
import com.nordano.utils.SPUtils;
import com.nordano.utils.TitleUtil;
import com.nordano.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declaration：选择机场
 */
public class ChooseAirPortActivity extends BaseActivity2 {
    /**
     * Set to this activity in onCreate and used as the Context for every helper, toast and
     * adapter.
     */
    private AppCompatActivity mActivity;
    private TitleUtil mTitleUtil;

    /**
     * Tapping this opens the city picker chosen by mType.
     */
    private RelativeLayout mChangeCityBtn;
    /**
     * 当前定位城市
     */
    private TextView mCurrentCity;
    /**
     * Filled by initData from stored user info or by onActivityResult. Sent as the city query
     * value and returned with the chosen airport. It stays empty if the login user type is neither
     * "0" nor "1".
     */
    private String mCity = "";

    /**
     * 列表布局
     */
    private ListView mListView;
    /**
     * 数据加载失败布局
     */
    private RelativeLayout mLoadFailLayout;
    /**
     * Set to the no-airport message on every failure path inside the request callbacks. The
     * no-network path leaves its text as it is.
     */
    private TextView mLoadFailTv;
    /**
     * 数据加载中布局
     */
    private RelativeLayout mLoadingLayout;

    /**
     * Holds the most recently enqueued request so onDestroy can cancel it.
     */
    private Call mCall = null;

    /**
     * 机场数据
     */
    private List<AirPortBean> mAirPortBeanList = new ArrayList<>();

    /**
     * 区分是上车地址还是下车地址
     */
    private int mType = 0;

    /**
     * 如果是公司则公司ID有用
     */
    private String mCompany = "";

    /**
     * Login user type read from SPUtils. "0" takes the city from organization info and forwards
     * the company extras. "1" takes it from personal info.
     */
    private String menu = "";

    /**
     * Read from the intent only when menu is "0" (default 0) and passed unchanged to the city
     * picker.
     */
    private int isGongOrSi = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView must run before initData, because initData writes to
        // mCurrentCity. getAirPortData must run after initData, because it needs mCity.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chooseairport_activity);
        mActivity = this;

        initView();
        initData();
        setListener();
        getAirPortData();
    }

    @Override
    protected void onDestroy() {
        // Cancels any request still in flight and drops the reference to it.
        super.onDestroy();
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call in mOnClickListener.
        // ChooseCityActivity replies with result code 1 and a "cityName" extra, which is read
        // here.
        if (data != null && requestCode == 1 && resultCode == 1) {
            mCity = data.getStringExtra("cityName");
            mCurrentCity.setText(mCity);
            getAirPortData();
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        mTitleUtil = new TitleUtil(mActivity, "选择机场");

        mChangeCityBtn = ((RelativeLayout) findViewById(R.id.chooseAirPort_changeLayout));
        mCurrentCity = ((TextView) findViewById(R.id.chooseAirPort_currentCity));

        mListView = ((ListView) findViewById(R.id.chooseAirPort_listview));
        mLoadingLayout = ((RelativeLayout) findViewById(R.id.chooseAirPort_loading));
        mLoadFailLayout = ((RelativeLayout) findViewById(R.id.chooseAirPort_loadFail));

        mLoadFailTv = ((TextView) findViewById(R.id.loadingfailTV));
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Defaults to 1 when the extra is missing. 1 opens ChooseCityActivity on change-city, 2
        // opens ChooseGetOffCityActivity, and any other value leaves the intent with no target
        // class.
        mType = getIntent().getIntExtra("chooseAddressType", 1);

        menu = SPUtils.getLoginUser(mActivity);
        // menu must be non-null here, because a switch on a String throws on null.
        switch (menu) {
            case "0":
                mCity = SPUtils.getOrganizationInfo(mActivity).getCurrentCity();
                mCompany = getIntent().getStringExtra("companyID");
                isGongOrSi = getIntent().getIntExtra("isGongOrSi", 0);
                break;
            case "1":
                mCity = SPUtils.getPersonalInfo(mActivity).getCurrentCity();
                break;
        }
        // Shows the city even when it is empty, so the label matches the city value the first
        // request sends.
        mCurrentCity.setText(mCity);
    }

    /**
     * 添加监听
     */
    private void setListener() {
        mChangeCityBtn.setOnClickListener(mOnClickListener);
        mListView.setOnItemClickListener(mOnItemClickListener);
    }

    /**
     * 获取机场数据
     */
    private void getAirPortData() {
        // With no network a toast is shown, the fail layout replaces the list, and no request is
        // sent.
        if (!NetUtils.checkNetworkInfo(mActivity)) {
            ToastUtil.showMessage(mActivity, R.string.checkNet);
            mListView.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.GONE);
            mLoadFailLayout.setVisibility(View.VISIBLE);
        } else {
            // While the request is in flight only the loading layout is visible.
            mListView.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.VISIBLE);
            mLoadFailLayout.setVisibility(View.GONE);

            StringBuilder sb = new StringBuilder(50);
            // GET query built from usertoken (SPUtils key "useToken", empty by default) and the
            // current city.
            sb.append("http://203.0.113.10:8488/passenger-api/")
                    .append("Passenger/GetAirportAddrt?")
                    .append("usertoken=").append((String) SPUtils.get(MyApplication.getInstance(), "useToken", "")).append("&")
                    .append("city=").append(mCity);

            // the request URL carries the user token, so only the city is logged
            LogUtil.e("获取机场", mCity);
            // Both callbacks move their view changes to runOnUiThread, since the views may only be
            // touched on the UI thread.
            mCall = OkHttpUtils.enqueue(sb.toString(), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A network failure shows the fail layout with the no-airport message.
                            mListView.setVisibility(View.GONE);
                            mLoadingLayout.setVisibility(View.GONE);
                            mLoadFailLayout.setVisibility(View.VISIBLE);
                            mLoadFailTv.setText(R.string.currentCityNoAirport2);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read into a String before posting, so only that string crosses
                    // to the UI thread.
                    final String jsonResult = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty body is handled the same way as a network failure.
                            if (TextUtils.isEmpty(jsonResult)) {
                                mListView.setVisibility(View.GONE);
                                mLoadingLayout.setVisibility(View.GONE);
                                mLoadFailLayout.setVisibility(View.VISIBLE);
                                mLoadFailTv.setText(R.string.currentCityNoAirport2);
                            } else {
                                LogUtil.e("机场", jsonResult);
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonResult);
                                    // optInt gives 0 when "status" is missing, so such a reply
                                    // goes down the success path. getJSONArray then throws if
                                    // "airportaddrs" is absent, and the catch below shows the fail
                                    // layout.
                                    int status = jsonObject.optInt("status");
                                    if (status == 0) {
                                        JSONArray airportaddrs = jsonObject.getJSONArray("airportaddrs");
                                        Gson gson = new Gson();
                                        // The list is replaced by a new instance from Gson. The
                                        // adapter built below wraps that same instance, which the
                                        // item listener also reads by position.
                                        mAirPortBeanList.clear();
                                        // Example: "airportaddrs" holding two objects gives a
                                        // two-element list. An empty JSON array gives an empty
                                        // list, which the next check turns into the fail layout.
                                        mAirPortBeanList = gson.fromJson(airportaddrs.toString(), new TypeToken<List<AirPortBean>>() {
                                        }.getType());
                                        if (mAirPortBeanList == null || mAirPortBeanList.size() == 0) {
                                            mListView.setVisibility(View.GONE);
                                            mLoadingLayout.setVisibility(View.GONE);
                                            mLoadFailLayout.setVisibility(View.VISIBLE);
                                            mLoadFailTv.setText(R.string.currentCityNoAirport2);
                                        } else {
                                            // A new adapter is built on each successful load.
                                            ChooseAirPortAdapter adapter = new ChooseAirPortAdapter(mActivity, mAirPortBeanList, R.layout.item_airport);
                                            mListView.setAdapter(adapter);

                                            mListView.setVisibility(View.VISIBLE);
                                            mLoadingLayout.setVisibility(View.GONE);
                                            mLoadFailLayout.setVisibility(View.GONE);
                                        }
                                    } else if (status == 1000) {
                                        // Status 1000 and 1002 are handed to RelLoginDialogUtil.
                                        // The layouts are not changed on these paths, so the
                                        // loading layout stays as it was.
                                        RelLoginDialogUtil.showDialog1000(mActivity);
                                    } else if (status == 1002) {
                                        RelLoginDialogUtil.showDialog1002(mActivity);
                                    }else {
                                        // Any other status shows the no-airport message.
                                        mListView.setVisibility(View.GONE);
                                        mLoadingLayout.setVisibility(View.GONE);
                                        mLoadFailLayout.setVisibility(View.VISIBLE);
                                        mLoadFailTv.setText(R.string.currentCityNoAirport2);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // Malformed JSON or a missing array ends here.
                                    mListView.setVisibility(View.GONE);
                                    mLoadingLayout.setVisibility(View.GONE);
                                    mLoadFailLayout.setVisibility(View.VISIBLE);
                                    mLoadFailTv.setText(R.string.currentCityNoAirport2);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    private View.OnClickListener mOnClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // The only view handled is the change-city layout.
            switch (v.getId()) {
                case R.id.chooseAirPort_changeLayout:
                    //更换城市
                    Intent intent = new Intent();
                    // mType decides which picker opens.
                    switch (mType) {
                        case 1:
                            intent.setClass(mActivity, ChooseCityActivity.class);
                            break;
                        case 2:
                            intent.setClass(mActivity, ChooseGetOffCityActivity.class);
                            break;
                    }

                    // Only a menu "0" user forwards companyID and isGongOrSi.
                    switch (menu) {
                        case "0":
                            intent.putExtra("companyID", mCompany);
                            intent.putExtra("isGongOrSi", isGongOrSi);
                            break;
                        case "1":
                            break;
                    }

                    intent.putExtra("chooseAddressType", mType);
                    // The reply comes back through onActivityResult, which accepts only request
                    // code 1.
                    startActivityForResult(intent, 1);
                    break;
            }
        }
    };

    /**
     * listview的item点击事件
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new NoDoubleItemListener() {
        @Override
        public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes mAirPortBeanList directly, which holds because the adapter was
            // built on this same list.
            AirPortBean airPortBean = mAirPortBeanList.get(position);
            Intent intent = new Intent();
            intent.putExtra("airPortInfo", airPortBean.getName());
            intent.putExtra("latitude", airPortBean.getLat());
            intent.putExtra("longitude", airPortBean.getLng());
            intent.putExtra("cityName", mCity);
            // Result code 1 carries the airport name, its lat and lng, and mCity back to the
            // caller.
            setResult(1, intent);
            finish();
        }
    };
}

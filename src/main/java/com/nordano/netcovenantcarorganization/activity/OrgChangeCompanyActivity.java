/*
 * Screen that lists the leasing companies serving a city and returns the one the user picks.
 * onCreate reads the starting city from the stored organization or personal profile, wires the
 * listeners and fetches the list. Picking another city through ChooseCityActivity, with request
 * code 7, fetches again for that city. Each fetch shows a loading view first. The server's status
 * field, checked on the UI thread, then decides between the list and a failure view. Tapping a
 * company sends back its id, its name and the city with result code 1 and closes the screen.
 */
package com.nordano.netcovenantcarorganization.activity;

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
import com.nordano.neimenggaosuuser.activity.BaseActivity2;
import com.nordano.neimenggaosuuser.activity.ChooseCityActivity;
import com.nordano.neimenggaosuuser.collector.MyApplication;
import com.nordano.netcovenantcarorganization.adapter.LeasingCompanyAdapter;
import com.nordano.netcovenantcarorganization.bean.LeasingCompanyBean;
import com.nordano.utils.LogUtil;
import com.nordano.utils.NetUtils;
import com.nordano.utils.NoDoubleClickListener;
import com.nordano.utils.NoDoubleItemListener;
import com.nordano.utils.OkHttpUtils;
import com.nordano.utils.RelLoginDialogUtil;
import com.nordano.utils.SPUtils;
import com.nordano.utils.TitleUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 切换公司
 */
public class OrgChangeCompanyActivity extends BaseActivity2 {

    private AppCompatActivity mActivity;
    private TitleUtil mTitleUtil;
    private RelativeLayout mChangeBtn;//切换按钮
    private TextView mCurrentCity;//当前城市名字
    private ListView mListView;
    private RelativeLayout mLoadingLayout;//加载中
    private RelativeLayout mLoadFailLayout;//加载失败

    private LeasingCompanyAdapter adapter;
    /**
     * The request in flight, kept so onDestroy can cancel it; each getData call overwrites it.
     */
    private Call mCall = null;
    /**
     * Replaced with the parsed list after each successful fetch. Item clicks index into it by
     * position, so it has to match what the adapter shows.
     */
    private List<LeasingCompanyBean> mLeasingCompanyBeen = new ArrayList<>();
    private String mCheckCity;//根据这个城市请求网络  切换城市接口回跳填充
    /**
     * Empty until a company is tapped.
     */
    private String mCheckCompanyId = "";//选中的公司的id
    private String mCheckCompanyName = "";//选中的公司的名字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orgchangecompany_activity);
        mActivity = this;
        // Order matters: initData and setListener use the views that initView finds, and getData
        // needs the mCheckCity that initData sets.
        initView();
        initData();
        setListener();
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still running when the screen goes away.
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the city chooser closes without a result intent, for example on back,
        // and then the current city stays.
        if (data != null) {
            if (requestCode == 7) {//切换城市返回
                // Only result code 1 for request 7 counts as a choice; the new city is shown and
                // the list is fetched again.
                if (resultCode == 1) {
                    mCheckCity = data.getStringExtra("cityName");
                    mCurrentCity.setText(mCheckCity);
                    getData();
                }
            }
        }

    }

    /**
     * 初始化组件
     */
    private void initView() {
        mTitleUtil = new TitleUtil(mActivity, "切换租赁公司");
        mChangeBtn = (RelativeLayout) findViewById(R.id.orgChangeCompany_changeLayout);
        mCurrentCity = (TextView) findViewById(R.id.orgChangeCompany_currentCityName);
        mListView = (ListView) findViewById(R.id.orgChangeCompany_listview);
        mLoadingLayout = (RelativeLayout) findViewById(R.id.orgChangeCompany_loading);
        mLoadFailLayout = (RelativeLayout) findViewById(R.id.orgChangeCompany_loadFail);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The stored login type picks the profile: "0" reads the organization info and "1" the
        // personal info. Any other value leaves mCheckCity null, and the label then shows no text.
        String menu = SPUtils.getLoginUser(mActivity);
        switch (menu) {
            case "0":
                mCheckCity = SPUtils.getOrganizationInfo(mActivity).getCurrentCity();
                break;
            case "1":
                mCheckCity = SPUtils.getPersonalInfo(mActivity).getCurrentCity();
                break;
            default:
                break;
        }
        mCurrentCity.setText(mCheckCity);
    }

    /**
     * 设置监听事件
     */
    private void setListener() {
        mListView.setOnItemClickListener(mOnItemClickListener);
        mChangeBtn.setOnClickListener(mOnClickListener);
        // One listener serves both the title's back button and the change-city row, and tells them
        // apart by view id.
        mTitleUtil.setmLeftBtn(mOnClickListener);
    }

    private void getData() {
        // With no network nothing is sent and the failure view is shown at once.
        if (!NetUtils.checkNetworkInfo(mActivity)) {
            mListView.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.GONE);
            mLoadFailLayout.setVisibility(View.VISIBLE);

        } else {
            mListView.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.VISIBLE);
            mLoadFailLayout.setVisibility(View.GONE);
            //请求网络
            String url = new StringBuilder(50)
                    .append("http://203.0.113.10:8488/passenger-api/")
                    .append("Passenger/GetCompanys")
                    .append("?usertoken")
                    .append("=")
                    .append((String) SPUtils.get(MyApplication.getInstance(), "useToken", ""))
                    .append("&city=")
                    .append(mCheckCity).toString();
            // The query built above carries the token saved under "useToken", or an empty string
            // if none is stored, and the city exactly as held.
            LogUtil.e("获取租赁公司提供服务的城市", mCheckCity);
            mCall = OkHttpUtils.enqueue(url, new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // Callbacks can arrive off the main thread, so every change to a view
                            // is posted through runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mListView.setVisibility(View.GONE);
                                    mLoadingLayout.setVisibility(View.GONE);
                                    mLoadFailLayout.setVisibility(View.VISIBLE);
                                }
                            });

                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The body is read here, off the UI thread, because string() does
                            // blocking I/O and the body can be read only once.
                            final String jsonResult = response.body().string();//在匿名Runnable中使用，必须为final
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An empty body is handled like a network failure.
                                    if (TextUtils.isEmpty(jsonResult)) {
                                        mListView.setVisibility(View.GONE);
                                        mLoadingLayout.setVisibility(View.GONE);
                                        mLoadFailLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        LogUtil.e("获取租赁公司提供服务的城市jsonResult", jsonResult);
                                        //解析结果
                                        try {
                                            JSONObject jsonObject = new JSONObject(jsonResult);
                                            // optInt yields 0 when "status" is missing, which
                                            // takes the success path. getJSONArray then throws if
                                            // "companys" is absent, and that lands in the catch
                                            // below.
                                            final int status = jsonObject.optInt("status");
                                            // Status 0 carries data. 1000 and 1002 open the
                                            // matching re-login dialogs without changing which
                                            // view is shown. Any other status shows the failure
                                            // view.
                                            if (status == 0) {
                                                JSONArray companys = jsonObject.getJSONArray("companys");
                                                Gson gson = new Gson();
                                                mLeasingCompanyBeen.clear();
                                                // Gson builds a new list that replaces the field,
                                                // and the new adapter below gets that same list.
                                                mLeasingCompanyBeen = gson.fromJson(companys.toString(), new TypeToken<List<LeasingCompanyBean>>() {
                                                }.getType());
                                                // An empty company list shows the failure view
                                                // rather than an empty list.
                                                if (mLeasingCompanyBeen.size() == 0) {
                                                    mListView.setVisibility(View.GONE);
                                                    mLoadingLayout.setVisibility(View.GONE);
                                                    mLoadFailLayout.setVisibility(View.VISIBLE);
                                                } else {
                                                    adapter = new LeasingCompanyAdapter(mActivity, mLeasingCompanyBeen, R.layout.item_company);
                                                    mListView.setAdapter(adapter);
                                                    mListView.setVisibility(View.VISIBLE);
                                                    mLoadingLayout.setVisibility(View.GONE);
                                                    mLoadFailLayout.setVisibility(View.GONE);
                                                }
                                            } else if (status == 1000) {
                                                RelLoginDialogUtil.showDialog1000(mActivity);
                                            } else if (status == 1002) {
                                                RelLoginDialogUtil.showDialog1002(mActivity);
                                            } else {
                                                mListView.setVisibility(View.GONE);
                                                mLoadingLayout.setVisibility(View.GONE);
                                                mLoadFailLayout.setVisibility(View.VISIBLE);
                                            }

                                        } catch (JSONException e) {
                                            // Malformed JSON or a missing "companys" array ends
                                            // here and shows the failure view.
                                            e.printStackTrace();
                                            mListView.setVisibility(View.GONE);
                                            mLoadingLayout.setVisibility(View.GONE);
                                            mLoadFailLayout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            });


                        }
                    }

            );
        }
    }

    /**
     * ListView的每个item的点击事件
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new NoDoubleItemListener() {
        // The chosen row is marked in the adapter before the screen closes. For example, tapping
        // position 2 returns the id and name of the third entry in mLeasingCompanyBeen together
        // with mCheckCity.
        @Override
        public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
            adapter.setChecked(position);
            adapter.notifyDataSetChanged();
            mCheckCompanyId = mLeasingCompanyBeen.get(position).getId();
            mCheckCompanyName = mLeasingCompanyBeen.get(position).getName();

            //返回选中的城市和公司
            Intent intent = new Intent();
            intent.putExtra("cityName",mCheckCity);
            intent.putExtra("companyID",mCheckCompanyId);
            intent.putExtra("companyName",mCheckCompanyName);
            // Result code 1 goes with the city and the company extras; leaving by the back button
            // sets no result.
            setResult(1,intent);
            finish();
        }
    };



    private View.OnClickListener mOnClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                // The title bar's back button closes the screen without setting a result.
                case R.id.topTitle_leftRl:
                    finish();
                    break;
                case R.id.orgChangeCompany_changeLayout:
                    //切换城市
                    intent.setClass(mActivity, ChooseCityActivity.class);
                    // Request code 7 is the code that onActivityResult matches to take the chosen
                    // city.
                    startActivityForResult(intent,7);
                    break;
            }
        }
    };


}

/*
 * Lets the user search for and pick a served city, then returns its name to the caller.
 * getCityData sends the keyword in mCityKey to the server; an empty keyword requests every city.
 * The reply is flattened into CityBean entries, sorted with PinyinComparator and shown with an A–Z
 * side bar for jumping. Each accepted change to the search box sets the keyword and calls
 * getCityData, which cancels the previous request first. Tapping a city returns its name with
 * result code 1 and finishes.
 */
package com.nordano.neimenggaosuuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.adapter.ChooseCityAdapter;
import com.nordano.neimenggaosuuser.bean.CityBean;
import com.nordano.neimenggaosuuser.collector.MyApplication;
import com.nordano.utils.CharUpperLowerChange;
import com.nordano.utils.LogUtil;
import com.nordano.utils.NetUtils;
import com.nordano.utils.NoDoubleClickListener;
import com.nordano.utils.NoDoubleItemListener;
import com.nordano.utils.OkHttpUtils;
import com.nordano.utils.PinyinComparator;
import com.nordano.utils.RelLoginDialogUtil;
import com.nordano.utils.SPUtils;
import com.nordano.utils.ToastUtil;
import com.nordano.widget.SideBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declaration：选择城市
 */
public class ChooseCityActivity extends BaseActivity2 {
    /**
     * Set to this activity in onCreate and used as the Context for helpers, toasts and the
     * adapter.
     */
    private AppCompatActivity mActivity;

    /**
     * 顶部搜索栏控件
     */
    private EditText mSearchEditText;
    /**
     * Hidden at start and shown when the keyword branch runs. Tapping it clears the box.
     */
    private ImageView mDeleteBtn;
    private TextView mCancelBtn;

    /**
     * 列表布局
     */
    private ListView mListView;
    /**
     * Stays null until the first successful load. The side bar listener calls into it.
     */
    private ChooseCityAdapter cityAdapter;

    /**
     * 数据加载失败布局
     */
    private RelativeLayout mLoadFailLayout;
    /**
     * 数据加载中布局
     */
    private RelativeLayout mLoadingLayout;

    /**
     * 右侧A-Z筛选类
     */
    private SideBar mSideBar;
    /**
     * Sorts cityList before the adapter is built, so the rows appear in comparator order.
     */
    private PinyinComparator pinyinComparator;
    /**
     * Every path of getCityData keeps this hidden.
     */
    private TextView mDialog;

    /**
     * 开通服务的城市列表
     */
    private List<CityBean> cityList = new ArrayList<>();

    /**
     * The latest request. It is cancelled before a new one starts and in onDestroy.
     */
    private Call mCall = null;

    /**
     * 城市的关键字,为空，表示获取所有城市
     */
    private String mCityKey = "";

    /**
     * 搜索框字符
     */
    private String mSearchStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choosecity_activity);
        mActivity = this;

        // initPinyinComparator must run before getCityData, because the reply handler sorts with
        // it. Since mCityKey starts empty, the first request asks for every city.
        initView();
        initPinyinComparator();
        setListener();
        getCityData();
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending request and drops the reference to it.
        super.onDestroy();
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        mSearchEditText = ((EditText) findViewById(R.id.chooseCity_editText));
        mDeleteBtn = ((ImageView) findViewById(R.id.chooseCity_deleteIcon));
        // Hidden because the search box starts empty.
        mDeleteBtn.setVisibility(View.GONE);
        mCancelBtn = ((TextView) findViewById(R.id.chooseCity_cancel));

        mListView = ((ListView) findViewById(R.id.chooseCity_listview));
        mSideBar = ((SideBar) findViewById(R.id.chooseCity_sidrbar));
        mDialog = ((TextView) findViewById(R.id.chooseCity_dialog));

        mLoadingLayout = ((RelativeLayout) findViewById(R.id.chooseCity_loading));
        mLoadFailLayout = ((RelativeLayout) findViewById(R.id.chooseCity_loadFail));
    }

    /**
     * 初始化汉字拼音比较器
     */
    private void initPinyinComparator() {
        // Created once and reused for each sort.
        pinyinComparator = new PinyinComparator();
    }

    /**
     * 添加监听
     */
    private void setListener() {
        // Jumps the list to the first city for the touched letter.
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = cityAdapter.getPositionForSection(s.charAt(0));
                // -1 means no city has that letter, so the list is not moved.
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Saves the trimmed text before each edit so afterTextChanged can restore it when
                // it rejects a character.
                mSearchStr = mSearchEditText.getText().toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A single character that fails isSearchAble is undone. setText fires this watcher
                // again: for example, with an empty box the restored "" goes to the empty branch
                // and all cities are reloaded.
                if (s.toString().length() == 1 && !CharUpperLowerChange.isSearchAble(s.toString())) {
                    mSearchEditText.setText(mSearchStr);
                    mLoadFailLayout.setVisibility(View.GONE);
                } else if (s.length() > 1 && !CharUpperLowerChange.isSearchAble(s.toString().substring(s.length() - 1, s.length()))) {
                    mSearchEditText.setText(mSearchStr);
                    mSearchEditText.setSelection(mSearchEditText.length());
                } else if (s.length() <= 0) {
                    mDeleteBtn.setVisibility(View.GONE);
                    mLoadFailLayout.setVisibility(View.GONE);
                    mCityKey = "";
                    getCityData();
                } else {//执行关键字查询
                    mDeleteBtn.setVisibility(View.VISIBLE);
                    mLoadFailLayout.setVisibility(View.GONE);
                    // The untrimmed text becomes the keyword, and every accepted edit sends a new
                    // request.
                    mCityKey = s.toString();
                    getCityData();
                }
            }
        });
        mCancelBtn.setOnClickListener(mClickListener);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mDeleteBtn.setOnClickListener(mClickListener);
    }

    /**
     * 获取开通服务的城市列表
     */
    private void getCityData() {
        // With no network a toast is shown and the list, side bar and loading layout are hidden.
        // The fail layout keeps its current visibility.
        if (!NetUtils.checkNetworkInfo(mActivity)) {
            ToastUtil.showMessage(mActivity, R.string.checkNet);
            mListView.setVisibility(View.GONE);
            mSideBar.setVisibility(View.GONE);
            mDialog.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.GONE);
            mSideBar.setVisibility(View.GONE);
            mDialog.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.VISIBLE);
            mLoadFailLayout.setVisibility(View.GONE);

            StringBuilder sb = new StringBuilder(50);
            // GET query with usertoken (SPUtils key "useToken", empty by default) and cityword set
            // to the keyword.
            sb.append("http://203.0.113.10:8488/passenger-api/")
                    .append("Passenger/GetCity?")
                    .append("usertoken=").append((String) SPUtils.get(MyApplication.getInstance(), "useToken", "")).append("&")
                    .append("cityword=").append(mCityKey);


            // the request URL carries the user token, so only the keyword is logged
            LogUtil.e("获取服务的城市", mCityKey);
            // Drops the request for the previous keyword before starting one for the new keyword.
            if (mCall != null) {
                mCall.cancel();
            }
            mCall = OkHttpUtils.enqueue(sb.toString(), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A cancelled OkHttp call reports through onFailure. Returning here stops a
                    // replaced request from showing the fail layout over the loading layout of the
                    // newer one.
                    if (call.isCanceled()) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mListView.setVisibility(View.GONE);
                            mSideBar.setVisibility(View.GONE);
                            mDialog.setVisibility(View.GONE);
                            mLoadingLayout.setVisibility(View.GONE);
                            mLoadFailLayout.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read off the UI thread, and only the string is posted.
                    final String jsonResult = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e("城市列表", jsonResult);
                            // An empty body shows the fail layout.
                            if (TextUtils.isEmpty(jsonResult)) {
                                mListView.setVisibility(View.GONE);
                                mSideBar.setVisibility(View.GONE);
                                mDialog.setVisibility(View.GONE);
                                mLoadingLayout.setVisibility(View.GONE);
                                mLoadFailLayout.setVisibility(View.VISIBLE);
                            } else {
                                LogUtil.e("获取租赁公司提供服务的城市jsonResult", jsonResult);
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonResult);
                                    int statue = jsonObject.optInt("status");
                                    jsonObject.optString("message");
                                    // A missing "status" reads as 0 through optInt and takes this
                                    // path. getJSONArray then throws if "citys" is absent, which
                                    // the catch handles.
                                    if (statue == 0) {
                                        JSONArray jsonArray = jsonObject.getJSONArray("citys");
                                        // An empty city array shows the fail layout.
                                        if (jsonArray.length() == 0) {
                                            mListView.setVisibility(View.GONE);
                                            mSideBar.setVisibility(View.GONE);
                                            mDialog.setVisibility(View.GONE);
                                            mLoadingLayout.setVisibility(View.GONE);
                                            mLoadFailLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            // Cleared so that repeated searches replace the list
                                            // instead of adding to it.
                                            cityList.clear();
                                            // Each array element maps keys to arrays of city
                                            // names. For example, [{"B":["X","Y"]}] yields
                                            // CityBean("X","B") and CityBean("Y","B").
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                                Iterator<?> ite = jsonObject1.keys();
                                                while (ite.hasNext()) {
                                                    String key = (String) ite.next();
                                                    JSONArray jsonArray1 = jsonObject1.getJSONArray(key);
                                                    for (int j = 0; j < jsonArray1.length(); j++) {
                                                        String city = (String) jsonArray1.get(j);
                                                        CityBean cityBean = new CityBean(city, key);
                                                        cityList.add(cityBean);
                                                    }
                                                }
                                            }
                                            LogUtil.e("数据", cityList.toString());
                                            // Key order inside a JSONObject is not defined, so the
                                            // sort sets the final order.
                                            Collections.sort(cityList, pinyinComparator);
                                            LogUtil.e("数据", cityList.toString());

                                            // A new adapter wraps cityList, and the item listener
                                            // reads that same list by position.
                                            cityAdapter = new ChooseCityAdapter(mActivity, cityList, R.layout.item_choosecity);
                                            mListView.setAdapter(cityAdapter);

                                            mListView.setVisibility(View.VISIBLE);
                                            mSideBar.setVisibility(View.VISIBLE);
                                            mDialog.setVisibility(View.GONE);
                                            mLoadingLayout.setVisibility(View.GONE);
                                            mLoadFailLayout.setVisibility(View.GONE);

                                        }
                                    } else if (statue == 1000) {
                                        RelLoginDialogUtil.showDialog1000(mActivity);
                                    } else if (statue == 1002) {
                                        RelLoginDialogUtil.showDialog1002(mActivity);
                                    } else {
                                        // Any other status shows the fail layout.
                                        mListView.setVisibility(View.GONE);
                                        mSideBar.setVisibility(View.GONE);
                                        mDialog.setVisibility(View.GONE);
                                        mLoadingLayout.setVisibility(View.GONE);
                                        mLoadFailLayout.setVisibility(View.VISIBLE);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // Malformed JSON or a missing "citys" array ends here.
                                    mListView.setVisibility(View.GONE);
                                    mSideBar.setVisibility(View.GONE);
                                    mDialog.setVisibility(View.GONE);
                                    mLoadingLayout.setVisibility(View.GONE);
                                    mLoadFailLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    private View.OnClickListener mClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // Handles the cancel text and the clear icon, which share this listener.
            switch (v.getId()) {
                case R.id.chooseCity_cancel:
                    //取消,关闭选择城市
                    finish();
                    break;
                case R.id.chooseCity_deleteIcon:
                    //清空输入框
                    mSearchEditText.setText("");
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new NoDoubleItemListener() {
        @Override
        public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes cityList, which the current adapter wraps.
            CityBean cityBean = cityList.get(position);
            Intent intent = new Intent();
            intent.putExtra("cityName", cityBean.getCityName());
            // Result code 1 with "cityName" is what ChooseAirPortActivity's onActivityResult
            // checks for.
            setResult(1, intent);
            finish();
        }
    };
}

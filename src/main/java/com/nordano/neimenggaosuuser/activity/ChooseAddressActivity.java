/*
 * Lets the user pick a pick-up or drop-off address and returns it to the caller. On start it
 * fetches the user's common addresses over HTTP and shows them in one list. Each edit of the
 * search box that leaves non-empty text runs a Baidu in-city POI search, and the search callback
 * fills a second list from the shared addressData. A tap on either list puts latitude, longitude,
 * cityName and addressInfo into an Intent, sets result code 1 and finishes. The top city button
 * opens a city picker with request code 1, and its reply changes mCity and reruns the search.
 */
package com.nordano.neimenggaosuuser.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.adapter.ChooseAddressAdapter;
import com.nordano.neimenggaosuuser.adapter.MostAddressAdapter;
import com.nordano.neimenggaosuuser.bean.MostAddressBean;
import com.nordano.neimenggaosuuser.bean.POIInfoBean;
import com.nordano.neimenggaosuuser.collector.MyApplication;
import com.nordano.utils.CharUpperLowerChange;
import com.nordano.utils.CloseKeyBoard;
import com.nordano.utils.LogUtil;
import com.nordano.utils.NetUtils;
import com.nordano.utils.NoDoubleClickListener;
import com.nordano.utils.NoDoubleItemListener;
import com.nordano.utils.OkHttpUtils;
import com.nordano.utils.PositionUtil;
import com.nordano.utils.RelLoginDialogUtil;
import com.nordano.utils.SPUtils;
import com.nordano.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件作用:添加乘车地址步骤一: 输入查询 所在城市及其关键字,输入之后,根据输入信息匹配输出推荐列表
 */

public class ChooseAddressActivity extends BaseActivity2 {
    private final String TAG = ChooseAddressActivity.class.getSimpleName();
    private Context mContext;
    private AppCompatActivity mActivity;
    private RelativeLayout mTopCityBtn;  //顶栏上的城市按钮
    private TextView mCityName; //顶栏上 城市名字
    private EditText mSearchEditText;  //搜索框
    private ImageView mDeleteBtn; //删除搜索框内容按钮
    private TextView mCancelBtn; //取消按钮
    private ListView mListView;// 搜索建议列表
    private ListView mMostListView;//常用地址
    /**
     * The loading layout is shown only while the common-address request runs, and the fail layout
     * only when a POI search gives no usable entries.
     */
    private RelativeLayout mLoadingLayout, mLoadFailLayout; //加载中 显示layout和 加载出错要显示的layout

    private SuggestionSearch mSuggestionSearch = null;
    int searchType = 0;  // 搜索的类型，在显示时区分
    private PoiSearch mPoiSearch;
    private GeoCoder mSearch = null; // 搜索模块
    /**
     * Set in initData from the stored profile and replaced by the city picker's reply; every POI
     * search passes it as the search city.
     */
    private String mCity = ""; //记录当前城市
    private Call mCall;
    /**
     * Both search listeners clear and refill this same list, and each adapter is built on it, so a
     * tapped position in mListView indexes straight into it.
     */
    private List<POIInfoBean> addressData = new ArrayList<POIInfoBean>();
    /**
     * Replaced by the list Gson parses, not filled in place, so the common-address adapter and its
     * click listener read the newest list.
     */
    private List<MostAddressBean> mMostAddressBeen = new ArrayList<>();
    /**
     * Comes from the "chooseAddressType" extra and defaults to 1 when the caller sends none; it
     * picks the hint text and which city picker opens.
     */
    private int mType = 0; //判断是上车点选择还是下车点选择 1上车 2下车
    private String mCompany = "";// 机构ID
    /**
     * Holds the login-user value; "0" reads the organization profile and forwards company extras
     * to the city picker, while "1" reads the personal profile.
     */
    private String menu = "";
    private int isGongOrSi = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chooseaddress_activity);
        mActivity = this;
        mContext = ChooseAddressActivity.this;
        initView();
        initData();
        setListener();
        getMostAddress();//获取常用地址
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the common-address request if it is still running and drops the reference to it.
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Request code 1 matches the city button's startActivityForResult. The search reruns
            // at once with the new city, even when the box is empty.
            if (requestCode == 1 && resultCode == 1) { //选择城市回来
                mCity = data.getStringExtra("cityName");
                mCityName.setText(mCity);
                String searchStr = mSearchEditText.getText().toString().trim();
                searchButtonProcess(searchStr);
            }
        }
    }

    /**
     * Binds views and creates the Baidu search objects. The suggestion list starts hidden and
     * appears only once a search callback sets an adapter.
     */
    private void initView() {
        mTopCityBtn = (RelativeLayout) findViewById(R.id.chooseAddress_cityBtn);
        mCityName = (TextView) findViewById(R.id.chooseAddress_cityName);
        mSearchEditText = (EditText) findViewById(R.id.chooseAddress_editText);
        mDeleteBtn = (ImageView) findViewById(R.id.chooseAddress_deleteIcon);
        mDeleteBtn.setVisibility(View.GONE);
        mCancelBtn = (TextView) findViewById(R.id.chooseAddress_cancel);
        mMostListView = (ListView) findViewById(R.id.chooseAddress_mostlistview);
        mListView = (ListView) findViewById(R.id.chooseAddress_listview);
        mListView.setVisibility(View.GONE);
        mLoadingLayout = (RelativeLayout) findViewById(R.id.chooseAddress_loading);
        mLoadFailLayout = (RelativeLayout) findViewById(R.id.chooseAddress_loadFail);
        // Poi搜索
        mPoiSearch = PoiSearch.newInstance();
        // POI results come back asynchronously to poiListener, which rebuilds the suggestion list.
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
        //suggestion 搜索
        mSuggestionSearch = SuggestionSearch.newInstance();
        // 设置检索监听器
        mSuggestionSearch.setOnGetSuggestionResultListener(suggestionPoiListener);
    }

    private void setListener() {
        mTopCityBtn.setOnClickListener(mOnClickListener);
        mCancelBtn.setOnClickListener(mOnClickListener);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mMostListView.setOnItemClickListener(mMostAddressItemClickListener);
        mSearchEditText.addTextChangedListener(mTextWatcher);


        //监听软键盘搜索按钮点击事件
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key runs the same in-city search as typing does, then
                // hides the keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //do 点击搜素方法
                    String searchStr = mSearchEditText.getText().toString().trim();
                    searchButtonProcess(searchStr);
                    CloseKeyBoard.closeKeyBoard(mContext, mSearchEditText);
                }
                // Returns false so the input method still handles the action in its default way.
                return false;
            }
        });
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any drag on the results list hides the keyboard; returning false lets the list
                // go on scrolling as normal.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    CloseKeyBoard.closeKeyBoard(mActivity, mSearchEditText);
                }
                return false;
            }
        });
        mDeleteBtn.setOnClickListener(mOnClickListener);
    }

    /**
     * Reads the current city from the stored profile that matches the login type. Any value other
     * than "0" or "1" leaves mCity as the empty string.
     */
    private void initData() {
        // 获取当前城市
        menu = SPUtils.getLoginUser(mContext);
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
        mCityName.setText(mCity);

        /**获取是 请求上车地址还是下车地址*/
        mType = getIntent().getIntExtra("chooseAddressType", 1);
        // A type other than 1 or 2 leaves the box without a hint.
        switch (mType) {
            case 1:
                mSearchEditText.setHint(R.string.whereGoON);
                break;
            case 2:
                mSearchEditText.setHint(R.string.whereGoDown);
                break;
        }

    }

    /**
     * 实现文本框改变监听
     */
    private String nameStr = "";
    /**
     * Checks each edit, restoring the old text when it rejects it, and searches again on every
     * non-empty result, so every accepted keystroke starts a new POI search.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Takes a snapshot of the text before the change so afterTextChanged can put it back.
            nameStr = mSearchEditText.getText().toString().trim();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The common-address list hides on any edit and nothing in this class shows it again.
            mMostListView.setVisibility(View.GONE);
            // Applies only when the whole box holds a single character that
            // CharUpperLowerChange.isSearchAble rejects. For example, on an empty box nameStr was
            // "", so a rejected first character resets the box to "".
            if (s.toString().length() == 1 && !CharUpperLowerChange.isSearchAble(s.toString())) {
                // setText fires this watcher again with the restored text, and that second pass
                // takes the empty or search branch.
                mSearchEditText.setText(nameStr);
                mDeleteBtn.setVisibility(View.GONE);
                mLoadFailLayout.setVisibility(View.GONE);
            } else {
                if (s.length() <= 0) {
                    mDeleteBtn.setVisibility(View.GONE);
                    mLoadFailLayout.setVisibility(View.GONE);

                } else {
                    mDeleteBtn.setVisibility(View.VISIBLE);
                    // The search keyword is read from the box again and trimmed, so text that is
                    // all spaces still searches with an empty keyword.
                    mSearchEditText.setFocusable(true);
                    String searchStr = mSearchEditText.getText().toString().trim();
                    searchButtonProcess(searchStr);
                }
            }
        }
    };


    /**
     * Poi搜索 设置回调函数
     */
    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        // Runs on each POI search reply. Every path ends with a fresh adapter on addressData and
        // the list shown, so old results never stay on screen.
        public void onGetPoiResult(PoiResult result) {
            LogUtil.e(TAG, "--_--_-- 搜索poi:  " + result);
            mMostListView.setVisibility(View.GONE);
            // A null result or RESULT_NOT_FOUND empties the list and shows the fail layout. Other
            // error codes go on to the getAllPoi check.
            if (result == null
                    || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                LogUtil.e(TAG, "搜索poi:  未找到结果 。");
                mLoadFailLayout.setVisibility(View.VISIBLE);
                addressData.clear();
                ChooseAddressAdapter adapter = new ChooseAddressAdapter(mActivity,
                        addressData, R.layout.item_addresslist);
                mListView.setAdapter(adapter);
                mListView.setVisibility(View.VISIBLE);
                return;
            }

            // An empty adapter still replaces the last one, so the list shows no rows instead of
            // stale rows.
            if (result.getAllPoi() == null) {
                LogUtil.e(TAG, "搜索poi:  " + result.getAllPoi() + "。");
                mLoadFailLayout.setVisibility(View.VISIBLE);
                addressData.clear();
                ChooseAddressAdapter adapter = new ChooseAddressAdapter(mActivity,
                        addressData, R.layout.item_addresslist);
                mListView.setAdapter(adapter);
                mListView.setVisibility(View.VISIBLE);
                return;
            }

            // Rebuilds the shared list from scratch for each reply, so the list never shows
            // results from two replies at once.
            addressData.clear();
            for (int i = 0; i < result.getAllPoi().size(); i++) {

                PoiInfo itemObject = result.getAllPoi().get(i);
                String name = itemObject.name;
                String cityName = itemObject.city;
                String address = itemObject.address;
                PoiInfo.POITYPE type = itemObject.type;
                LatLng location = itemObject.location;
                // POIs without coordinates are left out, because the item click reads latitude and
                // longitude from the stored location.
                if (location != null) {
                    PositionUtil
                            .bd09_To_Gcj02(location.latitude,
                                    location.longitude);
                    double lat = location.latitude;
                    double lng = location.longitude;

                    POIInfoBean entity = new POIInfoBean();
                    entity.setName(name);
                    entity.setCity(cityName);
                    entity.setAddress(address);
                    entity.setType(type);
                    entity.setLocation(location);
                    entity.setLon(lng);
                    entity.setLat(lat);

                    addressData.add(entity);

                    LogUtil.e(TAG, "--_--:Poi  endity:  " + entity);
                }
            }

            // When every POI lacked a location the list is empty, so the fail layout shows as it
            // does for no results.
            if (addressData == null || addressData.size() == 0) {
                mLoadFailLayout.setVisibility(View.VISIBLE);
            } else {
                mLoadFailLayout.setVisibility(View.GONE);
            }
            ChooseAddressAdapter adapter = new ChooseAddressAdapter(mActivity,
                    addressData, R.layout.item_addresslist);
            mListView.setAdapter(adapter);
            mListView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {
            LogUtil.e(TAG, "--_--_-- 搜索poi 获取Place详情页检索结果:  " + result);
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                LogUtil.e(TAG, "" + result);
            }
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult arg0) {
        }

    };


    /**
     * Suggestion 搜索服务   设置回调函数
     */
    OnGetSuggestionResultListener suggestionPoiListener = new OnGetSuggestionResultListener() {
        @Override
        public void onGetSuggestionResult(SuggestionResult arg0) {
            LogUtil.i(TAG, "--- 搜索 Suggestion 返回的result:  " + arg0 + " 。");

            if (arg0 == null || arg0.getAllSuggestions() == null) {
                return;
            }
            addressData.clear();
            for (SuggestionResult.SuggestionInfo info : arg0.getAllSuggestions()) {
                // Entries with no key or no point are skipped, so each stored entry has a name and
                // a location for the item click.
                if (info.key == null) continue;
                String name = info.key; // 名称
                String cityName = info.city; //城市名称
                String district = info.district; // 区县名称
                // The address is the city name joined straight to the district name, e.g. city "A"
                // and district "B" give "AB".
                String address = cityName + district; //地址
                LatLng location = info.pt; //坐标，为null时跳过

                if (location != null) {
                    PositionUtil
                            .bd09_To_Gcj02(location.latitude,
                                    location.longitude);
                    double lat = location.latitude;
                    double lng = location.longitude;
                    POIInfoBean entity = new POIInfoBean();
                    entity.setName(name);
                    entity.setCity(cityName);
                    entity.setAddress(address);
                    entity.setLocation(location);
                    entity.setLon(lng);
                    entity.setLat(lat);

                    addressData.add(entity);

                    LogUtil.e(TAG, "--_--:Suggestion  endity:  " + entity);
                    LogUtil.e(TAG, "**---Suggestion info.key:  " + info.key + "  ,info.city: " + info.city);
                }
            }

            ChooseAddressAdapter adapter = new ChooseAddressAdapter(mActivity,
                    addressData, R.layout.item_addresslist);
            mListView.setAdapter(adapter);
            mListView.setVisibility(View.VISIBLE);
        }
    };


    /**
     * 所有事件点击
     */
    private View.OnClickListener mOnClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // Handling is in onNoDoubleClick, the method the NoDoubleClickListener subclass
            // overrides.
            switch (v.getId()) {
                case R.id.chooseAddress_cityBtn: {// 城市选择
                    Intent intent = new Intent();
                    // A pick-up choice (1) opens ChooseCityActivity and a drop-off choice (2)
                    // opens ChooseGetOffCityActivity. Any other type leaves the Intent with no
                    // target class.
                    switch (mType) {
                        case 1:
                            intent.setClass(ChooseAddressActivity.this, ChooseCityActivity.class);
                            break;
                        case 2:
                            intent.setClass(ChooseAddressActivity.this, ChooseGetOffCityActivity.class);
                            break;
                    }

                    // Only the organization login sends the company ID and isGongOrSi on to the
                    // picker. The address type is always sent.
                    switch (menu) {
                        case "0":
                            intent.putExtra("companyID", mCompany);
                            intent.putExtra("isGongOrSi", isGongOrSi);
                            break;
                        case "1":
                            break;
                    }
                    intent.putExtra("chooseAddressType", mType);
                    // Request code 1 is the value onActivityResult checks before it applies the
                    // picked city.
                    startActivityForResult(intent, 1);
                    break;
                }
                case R.id.chooseAddress_deleteIcon:
                    // Clearing the text goes through the watcher's empty branch, which hides this
                    // button and the fail layout.
                    mSearchEditText.setText("");
                    break;
                case R.id.chooseAddress_cancel:
                    finish();
                    break;
            }
        }
    };


    /**
     * 推荐地址Item条目 的点击事件
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new NoDoubleItemListener() {
        @Override
        public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position maps to addressData because the current adapter was built on that same
            // list.
            POIInfoBean poiInfoBean = addressData.get(position);
            //把数据放入 intent中 相应位置
            Intent intent = new Intent();
            intent.putExtra("latitude", poiInfoBean.getLocation().latitude);
            intent.putExtra("longitude", poiInfoBean.getLocation().longitude);
            intent.putExtra("cityName", poiInfoBean.getCity());
            intent.putExtra("addressInfo", poiInfoBean.getName());
            // Result code 1 with these four extras is the same contract the common-address click
            // uses, so the caller can treat both taps the same way.
            setResult(1, intent); //设置返回数据
            finish(); //关闭 activity

        }
    };

    /**
     * 获取常用地址
     */
    private void getMostAddress() {
        // With no network it shows a toast and hides the lists and the loading layout, and sends
        // no request.
        if (!NetUtils.checkNetworkInfo(mActivity)) {
            ToastUtil.showMessage(mActivity, R.string.checkNet);
            mMostListView.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.GONE);
            return;
        } else {
            mMostListView.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
            // Shows only the loading layout while the request runs.
            mLoadingLayout.setVisibility(View.VISIBLE);
            mLoadFailLayout.setVisibility(View.GONE);
            // The token from shared preferences goes into the query string; the log line below
            // cuts the URL at '?' so the token is not logged.
            String url = new StringBuilder(50)
                    .append("http://203.0.113.10:8488/passenger-api/").append("Passenger/GetMostAddress")
                    .append("?usertoken=")
                    .append((String) SPUtils.get(MyApplication.getInstance(), "useToken", ""))
                    .toString();
            // 日志中不输出 usertoken
            LogUtil.e(TAG, "获取常用地址url" + url.substring(0, url.indexOf('?')));
            // The call is kept in mCall so onDestroy can cancel it.
            mCall = OkHttpUtils.enqueue(url, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // OkHttp callbacks run off the main thread, so every view change is posted
                    // with runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mMostListView.setVisibility(View.GONE);
                            mListView.setVisibility(View.GONE);
                            mLoadingLayout.setVisibility(View.GONE);
                            mLoadFailLayout.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read on the callback thread before posting, so the network read
                    // stays off the main thread.
                    final String jsonResult = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e(TAG, "常用地址" + jsonResult);
                            // An empty body hides everything, the same as a network failure.
                            if (TextUtils.isEmpty(jsonResult)) {
                                mMostListView.setVisibility(View.GONE);
                                mListView.setVisibility(View.GONE);
                                mLoadingLayout.setVisibility(View.GONE);
                                mLoadFailLayout.setVisibility(View.GONE);
                            } else {
                                JSONObject jsonObject;
                                try {
                                    jsonObject = new JSONObject(jsonResult);
                                    // A missing "status" reads as 0 with optInt. A status of 0
                                    // with no "mostaddrs" array throws JSONException, which the
                                    // catch below handles.
                                    int status = jsonObject.optInt("status");
                                    if (status == 0) {
                                        JSONArray mostaddrs = jsonObject.getJSONArray("mostaddrs");
                                        Gson gson = new Gson();
                                        mMostAddressBeen.clear();
                                        // Gson builds a new list, so the clear above only empties
                                        // the old list.
                                        mMostAddressBeen = gson.fromJson(mostaddrs.toString(), new TypeToken<List<MostAddressBean>>() {
                                        }.getType());
                                        // With no common addresses nothing is shown, and the
                                        // screen waits for the user to type.
                                        if (mMostAddressBeen == null || mMostAddressBeen.size() == 0) {
                                            mMostListView.setVisibility(View.GONE);
                                            mListView.setVisibility(View.GONE);
                                            mLoadingLayout.setVisibility(View.GONE);
                                        } else {
                                            MostAddressAdapter adapter = new MostAddressAdapter(mActivity,
                                                    mMostAddressBeen, R.layout.item_mostaddress);
                                            mMostListView.setAdapter(adapter);
                                            mMostListView.setVisibility(View.VISIBLE);
                                            mListView.setVisibility(View.GONE);
                                            mLoadingLayout.setVisibility(View.GONE);
                                        }
                                    } else if (status == 1000) {
                                        RelLoginDialogUtil.showDialog1000(mActivity);
                                    } else if (status == 1002) {
                                        RelLoginDialogUtil.showDialog1002(mActivity);
                                    } else {
                                        mMostListView.setVisibility(View.GONE);
                                        mListView.setVisibility(View.GONE);
                                        mLoadingLayout.setVisibility(View.GONE);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    mMostListView.setVisibility(View.GONE);
                                    mListView.setVisibility(View.GONE);
                                    mLoadingLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 常用地址Item条目点击事件
     */
    private AdapterView.OnItemClickListener mMostAddressItemClickListener = new NoDoubleItemListener() {
        @Override
        public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads from mMostAddressBeen, the same list the current MostAddressAdapter was built
            // with, so the position matches the row.
            MostAddressBean mostAddressBean = mMostAddressBeen.get(position);
            Intent intent = new Intent();
            intent.putExtra("latitude", mostAddressBean.getLat());
            intent.putExtra("longitude", mostAddressBean.getLng());
            intent.putExtra("cityName", mostAddressBean.getCity());
            intent.putExtra("addressInfo", mostAddressBean.getTitle());
            setResult(1, intent); //设置返回数据
            finish(); //关闭 activity
        }
    };

    /**
     * Starts a page-0 Baidu POI search within mCity. The result arrives asynchronously in
     * poiListener.
     */
    public void searchButtonProcess(String keyword) {
        searchType = 1;
        mPoiSearch.searchInCity(new PoiCitySearchOption().city(mCity).keyword(keyword).pageNum(0));
    }

    /**
     * Same as searchButtonProcess but sends an empty city string to the search option; it logs the
     * current city and keyword first.
     */
    public void searchButtonProcess2(String keyword) {
        LogUtil.e(TAG, "--citystr2:  " + mCity + "  ,,keyword2:  " + keyword);
        searchType = 1;
        mPoiSearch.searchInCity(new PoiCitySearchOption().city("").keyword(keyword).pageNum(0));
    }

    private void closeKeyBoard() {//动态隐藏软键盘
        Log.i(TAG, "隐藏键盘");
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only while the input method reports it is active, using the search
        // box's window token.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
        }
    }
}

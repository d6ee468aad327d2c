/*
 * Lets the user pick a drop-off city from a server list that can be narrowed by a typed keyword,
 * and returns the chosen name to the calling screen. onCreate binds the views, creates the pinyin
 * comparator, attaches listeners and then loads the full list, in that order, because the
 * listeners and loader use the views and the comparator. Each keystroke that passes the input
 * check stores the text in mCityKey and calls getCityData. getCityData cancels the request still
 * held in mCall and sends a new one. A successful reply rebuilds cityList, sorts it and swaps in a
 * new adapter. Tapping a row returns that row's city name with result code 1 and closes the
 * screen.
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
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择下车城市
 */
public class ChooseGetOffCityActivity extends BaseActivity2 {

    /**
     * Holds this activity so the anonymous listeners and callbacks can pass it as a context.
     */
    private AppCompatActivity mActivity;

    private EditText mSearchEditText;
    private ImageView mDeleteBtn;
    private TextView mCancelBtn;
    private ListView mListView;
    private SideBar mSideBar;
    private TextView mDialog;
    private PinyinComparator pinyinComparator;//拼音

    /**
     * The adapter and the item click handler share this list, so a row position is an index into
     * it. It is cleared and refilled only after a reply with a non-empty city array.
     */
    private List<CityBean> cityList = new ArrayList<>();//排序后的数据
    private ChooseCityAdapter cityAdapter;//数据适配器

    /**
     * The latest request. It is cancelled before the next one is sent and in onDestroy, so only
     * the newest search can update the screen through onFailure.
     */
    private Call mCall = null;
    /**
     * Sent as the cityword query value. An empty key sends the parameter with nothing after the
     * equals sign.
     */
    private String mCityKey = "";//根据关键字查询
    /**
     * Snapshot of the box text taken before each edit, used to put the text back when the new
     * input is rejected.
     */
    private String mSearchStr = "";

    private RelativeLayout mLoadingLayout;//加载中
    private RelativeLayout mLoadFailLayout;//加载失败




    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choosecity_activity);

        mActivity = this;

        initView();
        initPinyinComparator();
        setListener();
        // The first load runs with an empty mCityKey.
        getCityData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
    }

    private void initView() {
        mSearchEditText = (EditText) findViewById(R.id.chooseCity_editText);
        mDeleteBtn = (ImageView) findViewById(R.id.chooseCity_deleteIcon);
        // The clear icon stays hidden until the box holds text.
        mDeleteBtn.setVisibility(View.GONE);
        mCancelBtn = (TextView) findViewById(R.id.chooseCity_cancel);
        mListView = (ListView) findViewById(R.id.chooseCity_listview);
        mSideBar = (SideBar) findViewById(R.id.chooseCity_sidrbar);
        mDialog = (TextView) findViewById(R.id.chooseCity_dialog);
        mLoadingLayout = (RelativeLayout)findViewById(R.id.chooseCity_loading);
        mLoadFailLayout = (RelativeLayout)findViewById(R.id.chooseCity_loadFail);

        String menu = SPUtils.getLoginUser(mActivity);
        switch (menu) {
            case "0":
                break;
            case "1":
                break;
        }
    }

    private void initPinyinComparator() {
        pinyinComparator = new PinyinComparator();
    }

    private void setListener() {

        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched index letter is looked up. A result of
                // -1 means no row starts that section, and the list stays where it is.
                int position = cityAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
                // Taken before Android applies the edit, so it holds the last accepted text.
                mSearchStr = mSearchEditText.getText().toString().trim();
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // A single character that fails the check is undone by restoring the snapshot.
                // setText fires this watcher again with the old text. So when the box was empty,
                // the restored empty text takes the length-zero branch and reloads the full list.
                if (arg0.toString().length() == 1 && !CharUpperLowerChange.isSearchAble(arg0.toString())) {
                    mSearchEditText.setText(mSearchStr);
                    mLoadFailLayout.setVisibility(View.GONE);
                } else if (arg0.length() > 1 && !CharUpperLowerChange.isSearchAble(arg0.toString().substring(arg0.length() - 1, arg0.length()))) {
                    mSearchEditText.setText(mSearchStr);
                    mSearchEditText.setSelection(mSearchEditText.length());
                } else if (arg0.length() <= 0) {
                    mDeleteBtn.setVisibility(View.GONE);
                    mLoadFailLayout.setVisibility(View.GONE);
                    mCityKey = "";
                    getCityData();
                } else {
                    mDeleteBtn.setVisibility(View.VISIBLE);
                    mLoadFailLayout.setVisibility(View.GONE);
                    mCityKey = arg0.toString();
                    getCityData();
                }
            }
        });

        mCancelBtn.setOnClickListener(mClickListener);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mDeleteBtn.setOnClickListener(mClickListener);
    }


    /**
     * Shared by the clear icon and the cancel text. Clearing the box fires the text watcher, which
     * reloads the unfiltered list.
     */
    private View.OnClickListener mClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {

            switch (v.getId()) {
                case R.id.chooseCity_deleteIcon:
                    mSearchEditText.setText("");
                    break;
                case R.id.chooseCity_cancel:
                    finish();
                    break;
            }
        }
    };

    /**
     * ListView列表点击事件
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new NoDoubleItemListener() {
        @Override
        public void onNoDoubleItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Valid because the adapter was built on this same cityList. The caller receives
            // result code 1 with the name under "cityName".
            CityBean cityBean = cityList.get(i);
            Intent intent = new Intent();
            intent.putExtra("cityName",cityBean.getCityName());
            setResult(1,intent);
            finish();
        }

    };


    /**
     * 获取城市列表
     */
    private void getCityData() {

        // With no network, a toast is shown and the list, side bar, dialog and loading views are
        // hidden. The failure layout keeps whatever visibility it had.
        if (!NetUtils.checkNetworkInfo(mActivity)) {
            ToastUtil.showMessage(mActivity, R.string.checkNet);

            mListView.setVisibility(View.GONE);
            mSideBar.setVisibility(View.GONE);
            mDialog.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.GONE);
        } else {

            // While a request runs, only the loading layout is visible.
            mListView.setVisibility(View.GONE);
            mSideBar.setVisibility(View.GONE);
            mDialog.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.VISIBLE);
            mLoadFailLayout.setVisibility(View.GONE);

             // The URL carries the stored "useToken" value, which is an empty string when none is
             // saved, plus the keyword as cityword.
             String url = new StringBuilder(50)
                    .append("http://203.0.113.10:8488/passenger-api/").append("Passenger/GetGetOffCitys?usertoken=")
                    .append((String) SPUtils.get(MyApplication.getInstance(), "useToken", "")).append("&cityword=")
                    .append(mCityKey)
                    .toString();

            // 日志中不输出用户令牌
            LogUtil.e("获取下车的城市", "Passenger/GetGetOffCitys?cityword=" + mCityKey);
            // Cancelling makes the old call's onFailure see isCanceled and return, so a superseded
            // search cannot show the failure layout over a newer one.
            if (mCall != null) {
                mCall.cancel();
            }
            mCall = OkHttpUtils.enqueue(url, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Cancelled calls leave the screen untouched.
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

                    // The body is read on OkHttp's background thread. All view changes are posted
                    // to the UI thread.
                    final String jsonResult = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e("城市列表", jsonResult);

                            // An empty body is treated as a failed load.
                            if (TextUtils.isEmpty(jsonResult)) {

                                mListView.setVisibility(View.GONE);
                                mSideBar.setVisibility(View.GONE);
                                mDialog.setVisibility(View.GONE);
                                mLoadingLayout.setVisibility(View.GONE);
                                mLoadFailLayout.setVisibility(View.VISIBLE);
                                return;
                            }
                            LogUtil.e("获取租赁公司提供服务的城市jsonResult", jsonResult);

                            try {
                                JSONObject jsonObject = new JSONObject(jsonResult);
                                // optInt gives 0 when "status" is missing, so such a reply takes
                                // the success branch.
                                int statue = jsonObject.optInt("status");
                                jsonObject.optString("message");

                                if (statue == 0 ) {

                                    // getJSONArray throws when "citys" is absent, which lands in
                                    // the catch and shows the failure layout.
                                    JSONArray jsonArray = jsonObject.getJSONArray("citys");
                                    // An empty array shows the failure layout and leaves the
                                    // previous cityList as it was.
                                    if (jsonArray.length() == 0) {
                                        mListView.setVisibility(View.GONE);
                                        mSideBar.setVisibility(View.GONE);
                                        mDialog.setVisibility(View.GONE);
                                        mLoadingLayout.setVisibility(View.GONE);
                                        mLoadFailLayout.setVisibility(View.VISIBLE);
                                        return;
                                    }

                                    // Each array element is an object whose keys map to arrays of
                                    // name strings, and every name becomes a CityBean paired with
                                    // its key. For example, [{"K":["P","Q"]},{"L":["R"]}] yields
                                    // three beans: P and Q under K, and R under L.
                                    cityList.clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject json = jsonArray.getJSONObject(i);
                                        Iterator<?> ite = json.keys();
                                        while (ite.hasNext()) {
                                            String key = (String) ite.next();
                                            JSONArray js = json.getJSONArray(key);

                                            for (int j = 0; j < js.length(); j++) {
                                                String city = (String) js.get(j);

                                                CityBean cityBean = new CityBean(city, key);
                                                cityList.add(cityBean);
                                            }
                                        }
                                    }

                                    LogUtil.e("数据", cityList.toString());
                                    // Sorting must come before the adapter is built, so that the
                                    // rows follow the comparator's order.
                                    Collections.sort(cityList, pinyinComparator);
                                    LogUtil.e("数据", cityList.toString());

                                    // A fresh adapter is made for each successful load instead of
                                    // refreshing the old one.
                                    cityAdapter = new ChooseCityAdapter(mActivity, cityList, R.layout.item_choosecity);
                                    mListView.setAdapter(cityAdapter);

                                    // Success is the only path that makes the list and the side
                                    // bar visible.
                                    mListView.setVisibility(View.VISIBLE);
                                    mSideBar.setVisibility(View.VISIBLE);
                                    mDialog.setVisibility(View.GONE);
                                    mLoadingLayout.setVisibility(View.GONE);
                                    mLoadFailLayout.setVisibility(View.GONE);

                                } else if (statue == 1000) {
                                    // For status 1000 and 1002, no layout is changed, so the
                                    // loading layout stays visible behind the dialog.
                                    RelLoginDialogUtil.showDialog1000(mActivity);
                                } else if (statue == 1002) {
                                    RelLoginDialogUtil.showDialog1002(mActivity);
                                } else {
                                    // Any other status counts as a failed load.
                                    mListView.setVisibility(View.GONE);
                                    mSideBar.setVisibility(View.GONE);
                                    mDialog.setVisibility(View.GONE);
                                    mLoadingLayout.setVisibility(View.GONE);
                                    mLoadFailLayout.setVisibility(View.VISIBLE);
                                }

                            } catch (JSONException e) {
                                // A malformed reply shows the same failure state as a network
                                // error.
                                e.printStackTrace();
                                mListView.setVisibility(View.GONE);
                                mSideBar.setVisibility(View.GONE);
                                mDialog.setVisibility(View.GONE);
                                mLoadingLayout.setVisibility(View.GONE);
                                mLoadFailLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            });
        

        }
    }
}

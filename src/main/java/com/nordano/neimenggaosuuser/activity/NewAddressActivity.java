/*
 * Lets the user search points of interest in one city with Baidu PoiSearch, list them, and save a
 * tapped result as a frequently used address of type home, company or other. Typing, the keyboard
 * search action or a new city from the picker all call searchButtonProcess, and poiListener then
 * refills addressData and rebuilds the list adapter. A row tap stores mPosition and opens the type
 * dialog. Confirming with a type selected calls addAddress, which posts that entry to the server
 * and closes the screen when the reply has status 0. addressData, mPosition and addresstype are
 * the state shared between these steps.
 */
package com.nordano.neimenggaosuuser.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.adapter.ChooseAddressAdapter;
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
import com.nordano.utils.SPUtils;
import com.nordano.utils.ToastUtil;
import com.nordano.widget.XListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择地址的Activity
 */
public class NewAddressActivity extends BaseActivity2 {
    private final String TAG = ChooseAddressActivity.class.getSimpleName();
    private Context mContext = this;
    //城市选择
    private RelativeLayout mTopCityBtn;
    private TextView mCityName;
    //输入框部分
    private EditText mSearchEditText;
    private ImageView mDeleteBtn;
    private TextView mCancelBtn;
    //listview的数据显示
    private ListView mListView;
    private XListView mMostListView;
    private RelativeLayout mLoadingLayout;
    private RelativeLayout mLoadFailLayout;
    private PoiSearch mPoiSearch;//poi检索模块
    /**
     * Set to 1 by searchButtonProcess before each search.
     */
    int searchType = 0;  // 搜索的类型
    private GeoCoder mSearch = null;    //地址解析附近地址模块
    private AppCompatActivity mActivity;//上下文
    /**
     * City passed to every POI search. It is filled from the stored profile in initData and
     * replaced by the city picker result; it stays empty if the stored login-user value is neither
     * "0" nor "1".
     */
    private String mCity = "";//当前所在城市

    /**
     * Backs the result list, so its indices match list positions and addAddress can read the
     * tapped entry by mPosition. It is cleared and refilled on each POI result.
     */
    private List<POIInfoBean> addressData = new ArrayList<>();

    private AlertDialog newaddresdialog;
    private TextView mHome, mCompany, mOther, mQd, mQx;
    /**
     * Stays -1 until a type is tapped in the dialog; 0 is home, 1 company and 2 other, and it is
     * sent as "addresstype". It is never reset, so a later dialog opening keeps the earlier choice
     * and its highlight.
     */
    private int addresstype = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chooseaddress_activity2);
        mActivity = this;
        // initView must run first, because initData and setListener dereference the views it looks
        // up.
        initView();
        initData();
        setListener();
        newaddresDialog();
    }

    //接收选择城市的界面返回的数据,处理后续数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the picker closes without a result. Only request code 1, the one used
        // by the city button, together with result code 1 is handled.
        if (data != null) {
            if (requestCode == 1 && resultCode == 1) {
                mCity = data.getStringExtra("cityName");
                mCityName.setText(mCity);
                String searchStr = mSearchEditText.getText().toString().trim();
                // Reruns the search in the new city with the current text, even when the box is
                // empty.
                searchButtonProcess(searchStr);
            }
        }
    }

    private void initView() {
        //top布局
        mTopCityBtn = (RelativeLayout) findViewById(R.id.chooseAddress_cityBtn);
        mCityName = (TextView) findViewById(R.id.chooseAddress_cityName);
        //输入框布局
        mSearchEditText = (EditText) findViewById(R.id.chooseAddress_editText);
        mDeleteBtn = (ImageView) findViewById(R.id.chooseAddress_deleteIcon);
        // Hidden until text is entered; afterTextChanged toggles it.
        mDeleteBtn.setVisibility(View.GONE);
        mCancelBtn = (TextView) findViewById(R.id.chooseAddress_cancel);
        //listview
        mMostListView = (XListView) findViewById(R.id.chooseAddress_mostlistview);
        mListView = (ListView) findViewById(R.id.chooseAddress_listview);
        mLoadingLayout = (RelativeLayout) findViewById(R.id.chooseAddress_loading);
        mLoadFailLayout = (RelativeLayout) findViewById(R.id.chooseAddress_loadFail);
        // Searches run asynchronously, and their results arrive in poiListener.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
    }

    private void setListener() {
        mTopCityBtn.setOnClickListener(mOnClickListener);
        mCancelBtn.setOnClickListener(mOnClickListener);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mSearchEditText.addTextChangedListener(mTextWatcher);
        //软键盘提交监听
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action triggers a search. Returning false leaves the default
                // editor-action handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //提交搜索
                    String searchStr = mSearchEditText.getText().toString().trim();
                    searchButtonProcess(searchStr);
                    CloseKeyBoard.closeKeyBoard(mContext, mSearchEditText);
                }
                return false;
            }
        });
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard while the list is dragged; returning false lets scrolling
                // proceed.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    CloseKeyBoard.closeKeyBoard(mActivity, mSearchEditText);
                }
                return false;
            }
        });
        mDeleteBtn.setOnClickListener(mOnClickListener);
    }

    private void initData() {
        mSearchEditText.setHint("输入地址");
        String menu = SPUtils.getLoginUser(mActivity);
        // "0" reads the city from the organization profile and "1" from the personal profile.
        switch (menu) {
            case "0":
                mCity = SPUtils.getOrganizationInfo(mActivity).getCurrentCity();
                break;
            case "1":
                mCity = SPUtils.getPersonalInfo(mActivity).getCurrentCity();
                break;
        }
        mCityName.setText(mCity);
    }

    /**
     * 加载新建常用地址的alertdialog
     */
    private void newaddresDialog() {
        // Inflated once, so every row tap reuses the same views and their previous highlight.
        View view = getLayoutInflater()
                .inflate(R.layout.newaddres_dialog, null);
        mHome = (TextView) view.findViewById(R.id.home);
        mCompany = (TextView) view.findViewById(R.id.company);
        mOther = (TextView) view.findViewById(R.id.other);
        mQd = (TextView) view.findViewById(R.id.qd);
        mQx = (TextView) view.findViewById(R.id.qx);
        mHome.setOnClickListener(mOnClickListener);
        mOther.setOnClickListener(mOnClickListener);
        mCompany.setOnClickListener(mOnClickListener);
        mQd.setOnClickListener(mOnClickListener);
        mQx.setOnClickListener(mOnClickListener);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);
        newaddresdialog = builder.create();
        // Not cancelable, so only the qx or qd buttons close it.
        newaddresdialog.setCancelable(false);
    }

    /**
     * Clears all highlights, then marks one; for example i = 1 stores type 1 and highlights only
     * mCompany. Values other than 0 to 2 would be stored with nothing highlighted.
     */
    private void switchMenu(int i) {
        initSwitch();
        addresstype = i;
        switch (i) {
            case 0:
                mHome.setTextColor(getResources().getColor(R.color.color_title2_F33333));
                mHome.setBackgroundResource(R.drawable.shape_rectangle_checked);
                break;
            case 1:
                mCompany.setTextColor(getResources().getColor(R.color.color_title2_F33333));
                mCompany.setBackgroundResource(R.drawable.shape_rectangle_checked);
                break;
            case 2:
                mOther.setTextColor(getResources().getColor(R.color.color_title2_F33333));
                mOther.setBackgroundResource(R.drawable.shape_rectangle_checked);
                break;
        }
    }

    private void initSwitch() {
        mHome.setTextColor(getResources().getColor(R.color.color_333333));
        mCompany.setTextColor(getResources().getColor(R.color.color_333333));
        mOther.setTextColor(getResources().getColor(R.color.color_333333));
        mHome.setBackgroundResource(R.drawable.shape_rectangle_nomal);
        mCompany.setBackgroundResource(R.drawable.shape_rectangle_nomal);
        mOther.setBackgroundResource(R.drawable.shape_rectangle_nomal);
    }

    private View.OnClickListener mOnClickListener = new NoDoubleClickListener() {

        @Override
        public void onNoDoubleClick(View v) {
            // One listener serves the top bar, the search box and the dialog buttons, and
            // dispatches on the view id.
            switch (v.getId()) {
                //顶部城市选择按钮
                case R.id.chooseAddress_cityBtn:
                    Intent intent = new Intent();
                    intent.setClass(mContext, ChooseGetOffCityActivity.class);
                    // Request code 1 is the one onActivityResult checks for.
                    startActivityForResult(intent, 1);
                    break;
                //搜索框里面的叉叉，清空搜索框内容
                case R.id.chooseAddress_deleteIcon:
                    // Clearing the text fires mTextWatcher, which empties the list and hides this
                    // icon.
                    mSearchEditText.setText("");
                    break;
                case R.id.chooseAddress_cancel:
                    finish();
                    break;
                case R.id.home:
                    switchMenu(0);
                    break;
                case R.id.company:
                    switchMenu(1);
                    break;
                case R.id.other:
                    switchMenu(2);
                    break;
                case R.id.qx:
                    newaddresdialog.cancel();
                    break;
                case R.id.qd:
                    // Without a chosen type the dialog stays open and shows a toast; otherwise it
                    // closes before the request is sent.
                    if (addresstype == -1) {
                        ToastUtil.showMessage(mContext, "请选择常用地址类型");
                    } else {
                        newaddresdialog.cancel();
                        addAddress();
                    }
                    break;
            }
        }
    };
    /**
     * Row tapped before the dialog opened, read by addAddress after confirmation. It indexes
     * whatever addressData holds at that moment, which may be a newer result list if a search
     * finished in between.
     */
    private int mPosition;

    private AdapterView.OnItemClickListener mOnItemClickListener = new NoDoubleItemListener() {

        @Override
        public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
            mPosition = position;
            newaddresdialog.show();
        }
    };

    private Call mCall;

    private void addAddress() {
        // When offline, only a toast is shown and nothing is sent.
        if (!NetUtils.checkNetworkInfo(mContext)) {
            ToastUtil.showShortByPosition(mContext, R.string.checkNet, Gravity.CENTER);
        } else {
            String url = "http://203.0.113.10:8488/passenger-api/Passenger/AddMostAddress";
            HashMap<String, Object> parames = new HashMap<>();
            // The token comes from preferences and defaults to an empty string.
            parames.put("usertoken", SPUtils.get(MyApplication.getInstance(), "useToken", ""));
            parames.put("addresstype", addresstype);
            // Coordinates, city, address and title all come from the addressData entry at
            // mPosition.
            parames.put("lng", addressData.get(mPosition).getLon());
            parames.put("lat", addressData.get(mPosition).getLat());
            parames.put("city", addressData.get(mPosition).getCity());
            parames.put("address", addressData.get(mPosition).getAddress());
            parames.put("title", addressData.get(mPosition).getName());
            // Kept so onDestroy can cancel a request still in flight.
            mCall = OkHttpUtils.enqueue(url, parames, new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    LogUtil.e("状态码", response.toString());
                    // The body is read on OkHttp's background thread, and UI work is posted with
                    // runOnUiThread.
                    final String jsonResult = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e("添加常用地址", "请求成功 response: " + jsonResult);
                            try {
                                JSONObject jsonObject = new JSONObject(jsonResult);
                                // Status 0 shows a success toast and closes the screen, while any
                                // other status shows the server's message. A missing key throws
                                // JSONException, which is only printed.
                                int status = jsonObject.getInt("status");
                                String message = jsonObject.getString("message");
                                if (status == 0) {
                                    ToastUtil.showShortByPosition(mContext, "添加成功", Gravity.CENTER);
                                    finish();
                                } else {
                                    ToastUtil.showShortByPosition(mContext, message, Gravity.CENTER);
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

    //输入变化前的内容，用于还原不可搜索的输入
    private String nameStr = "";
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            nameStr = mSearchEditText.getText().toString().trim();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A single character that isSearchAble rejects is undone by restoring nameStr. For
            // example, typing such a character into an empty box restores "", which fires the
            // watcher again with length 0 and clears the list.
            if ((s.toString().length()) == 1 && !CharUpperLowerChange.isSearchAble(s.toString())) {
                mSearchEditText.setText(nameStr);
                mDeleteBtn.setVisibility(View.GONE);
                mLoadFailLayout.setVisibility(View.GONE);
            } else {
                // An empty box clears the results and hides the delete icon instead of searching.
                if (s.length() <= 0) {
                    addressData.clear();
                    mListView.setAdapter(new ChooseAddressAdapter(mActivity, addressData, R.layout.item_addresslist));
                    mDeleteBtn.setVisibility(View.GONE);
                } else {
                    mDeleteBtn.setVisibility(View.VISIBLE);
                    mSearchEditText.setFocusable(true);
                    String searchStr = mSearchEditText.getText().toString().trim();
                    // Every accepted edit starts a new search with the trimmed text.
                    searchButtonProcess(searchStr);
                }
            }
        }
    };

    /**
     * 发起搜索
     */
    public void searchButtonProcess(String keyword) {
        searchType = 1;
        // Only the first result page (pageNum 0) is requested.
        mPoiSearch.searchInCity(new PoiCitySearchOption()
                .city(mCity)
                .keyword(keyword)
                .pageNum(0));
    }

    //poi检索结果监听
    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        public void onGetPoiResult(PoiResult result) {
            //获取POI检索结果
            LogUtil.e(TAG, "--_--_-- 搜索poi:  " + result);
            // A null result or "not found" shows the failure layout over an empty list.
            if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                LogUtil.e(TAG, "搜索poi:  未找到结果 。");
                mLoadFailLayout.setVisibility(View.VISIBLE);
                addressData.clear();
                ChooseAddressAdapter adapter = new ChooseAddressAdapter(mActivity, addressData, R.layout.item_addresslist);
                mListView.setAdapter(adapter);
                mListView.setVisibility(View.VISIBLE);
                return;
            } else {
                addressData.clear();
                // Any other outcome without a POI list is handled the same way as no result.
                if (null == result.getAllPoi()) {
                    LogUtil.e(TAG, "搜索poi:  " + result.getAllPoi() + "。");
                    mLoadFailLayout.setVisibility(View.VISIBLE);
                    addressData.clear();
                    ChooseAddressAdapter adapter = new ChooseAddressAdapter(mActivity, addressData, R.layout.item_addresslist);
                    mListView.setAdapter(adapter);
                    mListView.setVisibility(View.VISIBLE);
                } else {
                    for (int i = 0; i < result.getAllPoi().size(); i++) {
                        PoiInfo itemObject = result.getAllPoi().get(i);
                        String name = itemObject.name;
                        String cityName = itemObject.city;
                        String address = itemObject.address;
                        PoiInfo.POITYPE type = itemObject.type;
                        LatLng location = itemObject.location;
                        // POIs without a location are skipped, so addressData can be shorter than
                        // the returned list, and list positions follow addressData.
                        if (location != null) {
                            PositionUtil.bd09_To_Gcj02(location.latitude, location.longitude);
                            // Latitude and longitude are stored as the search returned them.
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
                        }
                    }
                    // The failure layout stays visible when every returned POI lacked a location.
                    if (!addressData.isEmpty() || addressData.size() != 0) {
                        mLoadFailLayout.setVisibility(View.GONE);
                    } else {
                        mLoadFailLayout.setVisibility(View.VISIBLE);
                    }
                    // A new adapter is built for each result instead of notifying the old one.
                    ChooseAddressAdapter adapter = new ChooseAddressAdapter(mActivity, addressData, R.layout.item_addresslist);
                    mListView.setAdapter(adapter);
                    mListView.setVisibility(View.VISIBLE);
                }
            }
        }

        public void onGetPoiDetailResult(PoiDetailResult result) {
            //获取Place详情页检索结果
            LogUtil.e(TAG, "--_--_-- 搜索poi 获取Place详情页检索结果:  " + result);
            // Detail results are only logged.
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                LogUtil.e(TAG, "" + result);
            }
        }

        public void onGetPoiIndoorResult(PoiIndoorResult arg0) {

        }
    };

    @Override
    protected void onDestroy() {
        // Cancels a pending add request when the screen closes.
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
        super.onDestroy();
    }
}

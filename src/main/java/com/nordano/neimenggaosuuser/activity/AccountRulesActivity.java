/*
 * Shows fare rules for one city in a WebView and lets the user switch city. initView reads the
 * order type and use type from the Intent. From the stored login role it takes the city and, for
 * company users, the company id. getRule then builds a GetAccountRules URL from these fields and
 * loads it, while getCityList fetches the company's service cities over OkHttp into mCityList.
 * Tapping the city title opens a picker over that list, and picking a city reloads the rules. The
 * WebView clients switch between the loading and failure overlays. initView must run first in
 * onCreate, because the other calls read the fields it fills.
 */
package com.nordano.neimenggaosuuser.activity;

import MeldaRex.picker.OptionPicker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordano.configs.UrlUtil;
import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.bean.OrganizationInfo;
import com.nordano.neimenggaosuuser.collector.MyApplication;
import com.nordano.utils.LogUtil;
import com.nordano.utils.NetUtils;
import com.nordano.utils.NoDoubleClickListener;
import com.nordano.utils.OkHttpUtils;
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
 * 计费规则
 */
public class AccountRulesActivity extends BaseActivity2 {
    private final String TAG = getClass().getSimpleName();
    private AppCompatActivity mActivity;
    private RelativeLayout mPreviousBtn;
    private TextView mCurrentCityTV;
    private WebView mWebView;
    /**
     * Holds the pending city-list request so onDestroy can cancel it.
     */
    private Call mCall;
    private RelativeLayout mLoadingLayout;
    private RelativeLayout mLoadFailLayout;
    /**
     * Only the company branch of initView assigns this; for personal users it keeps its initial
     * value in both request URLs.
     */
    private String mCompanyId = "";         // 公司id
    private String mCityName = "";          // 城市
    /**
     * Taken from the orderType extra, falling back to 1 when the extra is absent; sent as
     * rulestype.
     */
    private int mRuleType = 1;                 // 计费类型
    /**
     * Login role from SPUtils: "0" means company and "1" means personal, matching Configs. Any
     * other value falls to the default branch of both switches.
     */
    private String menu;
    private int mIsGongOrSi = 0;        // 用车类型

    /**
     * 用于存储城市列表
     */
    private List<String> mCityList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accountrules_activity);
        mActivity = this;
        initView();
        initData();
        setListener();
        getRule();
        getCityList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a city-list request still in flight, so its response is not handled
        // after the activity is gone.
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Request code 1 with result code 1 carries a new cityName. Only mCityName and the
            // title change here, and getRule is not called, so the page shown stays the same.
            if (requestCode == 1 && resultCode == 1) {
                mCityName = data.getStringExtra("cityName");
                mCurrentCityTV.setText("计费规则·" + mCityName);
            }
        }
    }

    /**
     * 初始化布局控件
     */
    private void initView() {
        mRuleType = getIntent().getIntExtra("orderType", 1);
        LogUtil.e("下单类型", mRuleType + "");
        menu = SPUtils.getLoginUser(mActivity);
        // A null role would make this String switch throw NullPointerException.
        switch (menu) {
            case "0":
                // For company login, the city and company id come from the stored
                // OrganizationInfo.
                OrganizationInfo organizationInfo = SPUtils.getOrganizationInfo(mActivity);
                mCityName = organizationInfo.getCurrentCity();
                mCompanyId = organizationInfo.getCompanyId();
                mIsGongOrSi = getIntent().getIntExtra("isGongOrSi", 0);
                break;
            case "1":
                // Personal login takes only the city, so mCompanyId is left unset.
                mCityName = SPUtils.getPersonalInfo(mActivity).getCurrentCity();
                mIsGongOrSi = getIntent().getIntExtra("isGongOrSi", 0);

                break;
            default:
                break;
        }
        mPreviousBtn = (RelativeLayout) findViewById(R.id.accountRules_topTitle_leftRl);
        mCurrentCityTV = (TextView) findViewById(R.id.accountRules_currentCity);
        mWebView = (WebView) findViewById(R.id.accountRules_webView);


        mLoadingLayout = (RelativeLayout) findViewById(R.id.accountRules_loading);
        mLoadFailLayout = (RelativeLayout) findViewById(R.id.accountRules_loadFail);

        // 如果访问的页面中有Javascript，则webview必须设置支持Javascript
        WebSettings webSettings = mWebView.getSettings();

        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        // Built-in zoom controls are enabled, but setSupportZoom(false) below turns zooming off
        // for this view.
        webSettings.setBuiltInZoomControls(true);

        /**  不支持缩放 **/
        webSettings.setSupportZoom(false);
    }

    /**
     * 获取计费方式规则
     */
    private void getRule() {
        String mUrl1 = "";
        switch (menu) {
            case "0":
                // 该公司对应城市内部租赁各计费方式收费细则    Passenger/GetAccountRules
                mUrl1 = new StringBuilder(50).append(UrlUtil.URL)
                        .append("Passenger/GetAccountRules")
                        .append("?usertoken=")
                        .append((String) SPUtils.get(MyApplication.getInstance(), "useToken", "")).append("&companyid=")
                        .append(mCompanyId).append("&city=")
                        .append(mCityName).append("&rulestype=").append(mRuleType)
                        .append("&usetype=").append(mIsGongOrSi)
                        .toString();
                break;
            // Builds the same URL as the company branch; the two differ only through mCompanyId,
            // which is set only for company users. Example: base +
            // Passenger/GetAccountRules?usertoken=T&companyid=C&city=X&rulestype=1&usetype=0.
            case "1":
                mUrl1 = new StringBuilder(50).append(UrlUtil.URL)
                        .append("Passenger/GetAccountRules")
                        .append("?usertoken=")
                        .append((String) SPUtils.get(MyApplication.getInstance(), "useToken", "")).append("&companyid=")
                        .append(mCompanyId).append("&city=")
                        .append(mCityName).append("&rulestype=").append(mRuleType)
                        .append("&usetype=").append(mIsGongOrSi)
                        .toString();
                break;
            default:
                break;
        }
        // 日志中隐藏用户令牌
        LogUtil.e("获取租赁公司计费规则", mUrl1.replaceAll("usertoken=[^&]*", "usertoken=***"));
        // Loading progress and errors from this call drive the overlays set up in setListener.
        mWebView.loadUrl(mUrl1);
    }

    /**
     * 初始化布局数据
     */
    private void initData() {
        // 设置城市
        mCurrentCityTV.setText("计费规则·" + mCityName);
    }

    /**
     * 设置布局监听事件
     */
    private void setListener() {
        mPreviousBtn.setOnClickListener(mOnClickListener);
        mCurrentCityTV.setOnClickListener(mOnClickListener);

        /**
         *  使用WebView加载显示url
         */
        mWebView.setWebViewClient(new WebViewClient() {
            // Loading the URL in this view and returning true keeps links opened from the rules
            // page inside the WebView instead of handing them to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 使用WebView加载显示url
                view.loadUrl(url);
                // 返回true
                return true;
            }

            // This overload is called on API 23 and above, including for failed subresources. A
            // later progress update hides the failure overlay again, because onProgressChanged
            // sets it to GONE in both branches.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                LogUtil.e(TAG, "onReceivedError");
                LogUtil.e(TAG, "onReceivedError" + error.toString());
                mLoadingLayout.setVisibility(View.GONE);
                mLoadFailLayout.setVisibility(View.VISIBLE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 100 means the page has finished, so the loading overlay is hidden; any
                // lower value keeps it shown over the WebView.
                if (newProgress == 100) {
                    mWebView.setVisibility(View.VISIBLE);
                    mLoadingLayout.setVisibility(View.GONE);
                    mLoadFailLayout.setVisibility(View.GONE);
                } else {
                    mWebView.setVisibility(View.VISIBLE);
                    mLoadingLayout.setVisibility(View.VISIBLE);
                    mLoadFailLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 获取公司服务的城市列表
     */
    private void getCityList() {
        // Without a network the request is skipped, so mCityList stays empty and the picker has
        // nothing to offer.
        if (!NetUtils.checkNetworkInfo(mActivity)) {
            ToastUtil.showMessage(mActivity, R.string.checkNet);
            return;
        }
        // Passenger/GetValidCity     服务城市
        String url = new StringBuilder(50).append(UrlUtil.URL)
                .append("Passenger/GetValidCity")
                .append("?usertoken=")
                .append((String) SPUtils.get(MyApplication.getInstance(), "useToken", "")).append("&companyid=")
                .append(mCompanyId)
                .toString();
        // 日志中隐藏用户令牌
        LogUtil.e("获取服务的城市", url.replaceAll("usertoken=[^&]*", "usertoken=***"));
        // OkHttp calls back on a worker thread, where the body is read; the parsing and list
        // updates are posted to the UI thread. onFailure does nothing, so a failed request leaves
        // the list empty.
        mCall = OkHttpUtils.enqueue(url, new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                final String jsonResult = response.body().string();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        LogUtil.e("租赁公司提供城市", jsonResult);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonResult);
                            // Status 0 fills the list, 1000 and 1002 show the re-login dialogs,
                            // and any other status is ignored.
                            int statue = jsonObject.optInt("status");
                            jsonObject.optString("message");
                            if (statue == 0) {
                                // isNull is true both for a missing citys key and for a JSON null;
                                // in that case the current city becomes the only choice.
                                if (jsonObject.isNull("citys")) {
                                    mCityList.add(mCityName);
                                } else {
                                    JSONArray jsonArray = jsonObject
                                            .getJSONArray("citys");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Entries are appended; getCityList runs once from
                                        // onCreate, so the list is built a single time per screen.
                                        mCityList.add((String) jsonArray.get(i));
                                    }
                                    LogUtil.e("城市", mCityList.toString());
                                }
                            } else if (statue == 1000) {
                                RelLoginDialogUtil.showDialog1000(mActivity);
                            } else if (statue == 1002) {
                                RelLoginDialogUtil.showDialog1002(mActivity);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    // 选择城市
    public void onOptionPicker() {
        // Preselects the current city. For a list [A, B, C] and city B the index is 1; a city not
        // in the list leaves the index at 0.
        int index = 0;
        if (mCityList.contains(mCityName)) {
            index = mCityList.indexOf(mCityName);
        }
        // The cast holds because mCityList is created as an ArrayList.
        OptionPicker picker = new OptionPicker(this, (ArrayList<String>) mCityList);
        picker.setCancelTextColor(getResources().getColor(R.color.color_title2_F33333));
        picker.setSubmitTextColor(getResources().getColor(R.color.color_title2_F33333));
        picker.setLineColor(0xffd9d9d9);
        picker.setOffset(1);
        picker.setSelectedIndex(index);
        picker.setTextSize(13);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {

            @Override
            public void onOptionPicked(int index, String item) {

                mCityName = item;
                LogUtil.e("选中城市", mCityName);
                mCurrentCityTV.setText("计费规则·" + mCityName);
                getRule();
            }
        });
        picker.show();
    }

    /**
     * 设置按钮的点击回调事件
     */
    private View.OnClickListener mOnClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            // The back tile finishes the screen and the city title opens the picker; other ids do
            // nothing.
            switch (view.getId()) {
                case R.id.accountRules_topTitle_leftRl:// 回退
                    finish();
                    break;
                case R.id.accountRules_currentCity:// 切换城市
                    onOptionPicker();
                    break;
                default:
                    break;
            }
        }
    };
}

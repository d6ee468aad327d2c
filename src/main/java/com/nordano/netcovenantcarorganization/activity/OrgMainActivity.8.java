package com.nordano.netcovenantcarorganization.activity;

import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.activity.BaseActivity2;
import com.nordano.neimenggaosuuser.bean.BusinessBean;
import com.nordano.neimenggaosuuser.bean.EstimatedCostDetailBean;
import com.nordano.neimenggaosuuser.bean.PayOrderBean;
import com.nordano.neimenggaosuuser.collector.MyApplication;
import com.nordano.utils.AlertDialogLoading;
import com.nordano.utils.LogUtil;
import com.nordano.utils.NetUtils;
import com.nordano.utils.OkHttpUtils;
import com.nordano.utils.RelLoginDialogUtil;
import com.nordano.utils.SPUtils;
import com.nordano.utils.ToastUtil;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrgMainActivity extends BaseActivity2 {
    private String TAG = OrgMainActivity.class.getSimpleName();
    //上车地址的下车地址经纬度
    private LatLng mSaveAddressUpLatLng;
    private LatLng mSaveAddressDownLatLng;
    private AppCompatActivity mActivity;
    //支付方式选择
    private RelativeLayout mPayModel;
    //选中的用车类型ID
    private String mSelectedmodelID = "";
    //城市业务GridView
    private GridView mGridView;
    //预估费用
    private LinearLayout mPayLayout;
    private TextView mPrice;
    //无预估
    private LinearLayout mGetPriceLoadingLayout;
    private TextView mNoGetPriceText;
    //选择用车和用车类型
    private LinearLayout mMenuLayout;
    private RelativeLayout mNoPermissonLayout;
    //城市和公司
    private TextView mCurrentCompany;
    //标签上部分
    private TagFlowLayout mTagFlowLayout;

    //用车类型
    private int mUseVehcType;
    //订单类型
    private int mCheckedOrderType;

    private ArrayList<EstimatedCostDetailBean> mEstimatedCostDetailBeanList = new ArrayList<>();
    //业务
    private List<BusinessBean> mBusinessBeanList = new ArrayList<>();
    //支付方式
    private List<PayOrderBean> mPayOrderBeanList = new ArrayList<>();

    //保存的公司ID
    private String mSaveCompanyId = "";
    //保存的公司名称
    private String mSaveCompany = "";
    //保存的城市
    private String mSaveCurrentCity = "";

    //所需的价格
    private double mCostPrice = 0.0;

    private Call mCall = null;
    private Call mGetPriceCall = null;
    //获取业务
    private AlertDialogLoading mBusdialogLoading = null;
    //租赁公司
    private AlertDialogLoading mCompanydialogLoading = null;

    /**
     * 获取预估价格
     */
    private void getEstimatedCost() {

        //所需的价格
        mCostPrice = 0.0;

        StringBuilder stringBuilder = new StringBuilder(50);
        stringBuilder.append("http://203.0.113.10:8488/").append("passenger-api/").append("Passenger/GetEstimatedCost?")
                .append("usertoken=").append((String) SPUtils.get(MyApplication.getInstance(), "useToken", ""))
                .append("&companyid=").append(mSaveCompanyId)
                .append("&city=").append(mSaveCurrentCity)
                .append("&cartype=").append(mSelectedmodelID)
                .append("&usetype=").append(mUseVehcType)
                .append("&ordertype=").append(mCheckedOrderType)
                .append("&onaddrlng=").append(mSaveAddressUpLatLng.longitude)
                .append("&onaddrlat=").append(mSaveAddressUpLatLng.latitude)
                .append("&offaddrlng=").append(mSaveAddressDownLatLng.longitude)
                .append("&offaddrlat=").append(mSaveAddressDownLatLng.latitude);
        String url = stringBuilder.toString();
        // 只记录路径，不记录带用户令牌的参数
        LogUtil.e(TAG, "预估费用" + url.split("\\?")[0]);

        mGetPriceLoadingLayout.setVisibility(View.VISIBLE);
        mNoGetPriceText.setText(R.string.jisuancost);
        mPayLayout.setVisibility(View.GONE);
        mGetPriceCall = OkHttpUtils.enqueue(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mGetPriceLoadingLayout.setVisibility(View.VISIBLE);
                        mNoGetPriceText.setText(R.string.nojisuancost);
                        mPayLayout.setVisibility(View.GONE);
                        if (mGetPriceCall != null) {
                            mGetPriceCall.cancel();
                            mGetPriceCall = null;
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String jsonResult = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(jsonResult)) {
                            mGetPriceLoadingLayout.setVisibility(View.VISIBLE);
                            mNoGetPriceText.setText(R.string.nojisuancost);
                            mPayLayout.setVisibility(View.GONE);
                        } else {
                            LogUtil.e(TAG, "预估费用结果" + jsonResult);
                            try {
                                JSONObject jsonObject = new JSONObject(jsonResult);
                                int status = jsonObject.optInt("status");
                                String message = jsonObject.optString("message");
                                if (status == 0) {
                                    mGetPriceLoadingLayout.setVisibility(View.GONE);
                                    mNoGetPriceText.setText(R.string.jisuancost);
                                    mPayLayout.setVisibility(View.VISIBLE);

                                    JSONObject costinfo = jsonObject.getJSONObject("costinfo");
                                    mCostPrice = costinfo.optDouble("cost");
                                    mPrice.setText(String.valueOf(mCostPrice));

                                    Gson gson = new Gson();
                                    JSONArray jsonArray = costinfo.getJSONArray("paydetail");
                                    mEstimatedCostDetailBeanList.clear();
                                    mEstimatedCostDetailBeanList = gson.fromJson(jsonArray.toString(), new TypeToken<List<EstimatedCostDetailBean>>() {
                                    }.getType());

                                    if (mUseVehcType == 0) {
                                        JSONArray paytypes = costinfo.getJSONArray("paytypes");
                                        mPayOrderBeanList.clear();
                                        mPayOrderBeanList = gson.fromJson(paytypes.toString(), new TypeToken<List<PayOrderBean>>() {
                                        }.getType());
                                        initPayOrderPopup(mPayOrderBeanList);
                                        mPayModel.setOnClickListener(mOnClickListener);
                                    } else if (mUseVehcType == 1) {
                                    }
                                } else if (status == 1000) {
                                    RelLoginDialogUtil.showDialog1000(mActivity);
                                } else if (status == 1002) {
                                    RelLoginDialogUtil.showDialog1002(mActivity);
                                } else {
                                    ToastUtil.showShortByPosition(mActivity, message, Gravity.CENTER);
                                    mGetPriceLoadingLayout.setVisibility(View.VISIBLE);
                                    mNoGetPriceText.setText(R.string.nojisuancost);
                                    mPayLayout.setVisibility(View.GONE);
                                }
                                if (mGetPriceCall != null) {
                                    mGetPriceCall.cancel();
                                    mGetPriceCall = null;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mGetPriceLoadingLayout.setVisibility(View.VISIBLE);
                                mNoGetPriceText.setText(R.string.nojisuancost);
                                mPayLayout.setVisibility(View.GONE);
                                if (mGetPriceCall != null) {
                                    mGetPriceCall.cancel();
                                    mGetPriceCall = null;
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取每个租赁公司提供的业务
     */
    private void getBusiness(String city) {

        if (!NetUtils.checkNetworkInfo(mActivity)) {
            ToastUtil.showMessage(mActivity, R.string.checkNet);
        } else {

            StringBuilder stringBuilder = new StringBuilder(50);
            stringBuilder.append("http://203.0.113.10:8488/").append("passenger-api/").append("Passenger/GetBusiness?")
                    .append("usertoken=").append((String) SPUtils.get(MyApplication.getInstance(), "useToken", ""))
                    .append("&companyid=").append(mSaveCompanyId)
                    .append("&usetype=").append(mUseVehcType)
                    .append("&city=").append(city);
            String url = stringBuilder.toString();
            // 只记录路径，不记录带用户令牌的参数
            LogUtil.e(TAG, "租赁公司提供的业务" + url.split("\\?")[0]);

            mMenuLayout.setVisibility(View.VISIBLE);
            mNoPermissonLayout.setVisibility(View.INVISIBLE);
            mGridView.setVisibility(View.VISIBLE);

            mBusdialogLoading = new AlertDialogLoading(mActivity);
            mCall = OkHttpUtils.enqueue(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e(TAG, "租赁公司提供的业务结果");
                            if (mBusdialogLoading != null && mBusdialogLoading.getIsShow()) {
                                mBusdialogLoading.dismiss();
                                mBusdialogLoading = null;
                            }
                            mMenuLayout.setVisibility(View.VISIBLE);
                            mNoPermissonLayout.setVisibility(View.VISIBLE);
                            mGridView.setVisibility(View.GONE);
                            switch (mUseVehcType) {
                                case 0:
                                    ToastUtil.showShortByPosition(mActivity, R.string.nopermissionYGYC, Gravity.CENTER);
                                    break;
                                case 1:
                                    ToastUtil.showShortByPosition(mActivity, R.string.nopermissionYSYC, Gravity.CENTER);
                                    break;
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String jsonResult = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (mBusdialogLoading != null && mBusdialogLoading.getIsShow()) {
                                mBusdialogLoading.dismiss();
                                mBusdialogLoading = null;
                            }

                            if (TextUtils.isEmpty(jsonResult)) {

                                mMenuLayout.setVisibility(View.VISIBLE);
                                mNoPermissonLayout.setVisibility(View.VISIBLE);
                                mGridView.setVisibility(View.GONE);
                                switch (mUseVehcType) {
                                    case 0:
                                        ToastUtil.showShortByPosition(mActivity, R.string.nopermissionYGYC, Gravity.CENTER);
                                        break;
                                    case 1:
                                        ToastUtil.showShortByPosition(mActivity, R.string.nopermissionYSYC, Gravity.CENTER);
                                        break;
                                }
                            } else {
                                LogUtil.e(TAG, "租赁公司提供的业务结果" + jsonResult);
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonResult);
                                    int status = jsonObject.optInt("status");
                                    if (status == 0) {
                                        //设定为菜单栏
                                        JSONArray jsonArray = jsonObject.getJSONArray("business");
                                        Gson gson = new Gson();
                                        mBusinessBeanList.clear();
                                        mBusinessBeanList = gson.fromJson(jsonArray.toString(), new TypeToken<List<BusinessBean>>() {
                                        }.getType());

                                        mMenuLayout.setVisibility(View.VISIBLE);

                                        if (mBusinessBeanList.size() == 0) {
                                            mMenuLayout.setVisibility(View.VISIBLE);
                                            mNoPermissonLayout.setVisibility(View.VISIBLE);
                                            mGridView.setVisibility(View.GONE);
                                            switch (mUseVehcType) {
                                                case 0:
                                                    ToastUtil.showShortByPosition(mActivity, R.string.nopermissionYGYC, Gravity.CENTER);
                                                    break;
                                                case 1:
                                                    ToastUtil.showShortByPosition(mActivity, R.string.nopermissionYSYC, Gravity.CENTER);
                                                    break;
                                            }
                                            initData();
                                        } else {
                                            initData();
                                            mMenuLayout.setVisibility(View.VISIBLE);
                                            mNoPermissonLayout.setVisibility(View.GONE);
                                            mGridView.setVisibility(View.VISIBLE);
                                        }
                                    } else if (status == 1000) {
                                        RelLoginDialogUtil.showDialog1000(mActivity);
                                    } else if (status == 1002) {
                                        RelLoginDialogUtil.showDialog1002(mActivity);
                                    } else {
                                        mMenuLayout.setVisibility(View.VISIBLE);
                                        mNoPermissonLayout.setVisibility(View.VISIBLE);
                                        mGridView.setVisibility(View.GONE);
                                        switch (mUseVehcType) {
                                            case 0:
                                                ToastUtil.showShortByPosition(mActivity, R.string.nopermissionYGYC, Gravity.CENTER);
                                                break;
                                            case 1:
                                                ToastUtil.showShortByPosition(mActivity, R.string.nopermissionYSYC, Gravity.CENTER);
                                                break;
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    if (mBusdialogLoading != null && mBusdialogLoading.getIsShow()) {
                                        mBusdialogLoading.dismiss();
                                        mBusdialogLoading = null;
                                    }
                                    mMenuLayout.setVisibility(View.VISIBLE);
                                    mNoPermissonLayout.setVisibility(View.VISIBLE);
                                    mGridView.setVisibility(View.GONE);
                                    switch (mUseVehcType) {
                                        case 0:
                                            ToastUtil.showShortByPosition(mActivity, R.string.nopermissionYGYC, Gravity.CENTER);
                                            break;
                                        case 1:
                                            ToastUtil.showShortByPosition(mActivity, R.string.nopermissionYSYC, Gravity.CENTER);
                                            break;
                                    }
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 获取租赁公司列表
     */
    private void getCompanys() {

        if (!NetUtils.checkNetworkInfo(mActivity)) {
            ToastUtil.showMessage(mActivity, R.string.checkNet);
        } else {
            mTagFlowLayout.setVisibility(View.GONE);
            StringBuilder stringBuilder = new StringBuilder(50);
            stringBuilder.append("http://203.0.113.10:8488/").append("passenger-api/").append("Passenger/GetCompanys?")
                    .append("usertoken=").append((String) SPUtils.get(MyApplication.getInstance(), "useToken", ""))
                    .append("&city=").append(mSaveCurrentCity);
            String url = stringBuilder.toString();
            // 只记录路径，不记录带用户令牌的参数
            LogUtil.e(TAG, "租赁公司列表url" + url.split("\\?")[0]);
            mCompanydialogLoading = new AlertDialogLoading(mActivity);
            mMenuLayout.setVisibility(View.GONE);
            mCall = OkHttpUtils.enqueue(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mCompanydialogLoading != null && mCompanydialogLoading.getIsShow()) {
                                mCompanydialogLoading.dismiss();
                                mCompanydialogLoading = null;
                            }
                            mCurrentCompany.setText(mSaveCurrentCity + "·" + mSaveCompany);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String jsonResult = response.body().string();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            dealCompany(jsonResult);
                        }
                    });
                }
            });
        }
    }
}

package com.nordano.netcovenantcarorganization.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordano.configs.Configs;
import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.activity.BaseActivity2;
import com.nordano.neimenggaosuuser.activity.OrderDetailsActivity;
import com.nordano.neimenggaosuuser.bean.AirPortBean;
import com.nordano.neimenggaosuuser.bean.VersionBean;
import com.nordano.neimenggaosuuser.collector.ActivityCollector;
import com.nordano.neimenggaosuuser.collector.MyApplication;
import com.nordano.utils.AlertDialogBase;
import com.nordano.utils.AlertDialogUpdate;
import com.nordano.utils.AppUtils;
import com.nordano.utils.LogUtil;
import com.nordano.utils.NetUtils;
import com.nordano.utils.OkHttpUtils;
import com.nordano.utils.RelLoginDialogUtil;
import com.nordano.utils.SPUtils;
import com.nordano.utils.ToastUtil;
import com.nordano.utils.UpdateManager;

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

    private Context mContext;

    private AppCompatActivity mActivity;

    private LinearLayout mTopLayout, mPayLayout;  // 头部布局
    private TextView mFromAddress, mToAddress;
    private RelativeLayout mView;// 总布局
    private long exitTime = 0; // 返回退出 时间

    private TextView mCircleView; // 圆形红色 未读小提示圆点

    // 保存 当前城市
    private String mSaveCurrentCity = "";

    private Call mCall = null, mGetServiceCall = null;

    // 获取 当前城市 机场
    private Call mGetAirPortCall = null;

    // 上车点 / 下车点 经纬度
    private LatLng mSaveAddressUpLatLng, mSaveAddressDownLatLng;

    // 记录 当前选中的 下单类型 2 接机 3 送机
    private int mCheckedOrderType;

    // 机场列表
    private List<AirPortBean> mAirPortBeanList = new ArrayList<>();


    /**
     * 获取 机场
     */
    private void getAirPortData() {
        if (!NetUtils.checkNetworkInfo(mActivity)) {
            ToastUtil.showMessage(mActivity, R.string.checkNet);
        } else {
            String url = new StringBuilder(50).append("http://203.0.113.10:8488/passenger-api/").
                    append("Passenger/GetAirportAddrt?").
                    append("usertoken=").append(SPUtils.get(MyApplication.getInstance(), "useToken", "")).
                    append("&city=").append(mSaveCurrentCity).toString();
            LogUtil.e("获取机场", "city=" + mSaveCurrentCity);
            mGetAirPortCall = OkHttpUtils.enqueue(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            switch (mCheckedOrderType) {
                                case 2:  // 接机
                                    mSaveAddressUpLatLng = null;
                                    mFromAddress.setText("");
                                    mFromAddress.setHint(R.string.currentCityNoAirport);
                                    break;
                                case 3:  // 送机
                                    mSaveAddressDownLatLng = null;
                                    mToAddress.setText("");
                                    mToAddress.setHint(R.string.currentCityNoAirport);
                                    break;
                            }
                            if (mGetAirPortCall != null) {
                                mGetAirPortCall.cancel();
                                mGetAirPortCall = null;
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
                                switch (mCheckedOrderType) {
                                    case 2:  // 接机
                                        mSaveAddressUpLatLng = null;
                                        mFromAddress.setText("");
                                        mFromAddress.setHint(R.string.currentCityNoAirport);
                                        break;
                                    case 3:  // 送机
                                        mSaveAddressDownLatLng = null;
                                        mToAddress.setText("");
                                        mToAddress.setHint(R.string.currentCityNoAirport);
                                        break;
                                }
                            } else {
                                LogUtil.e("机场", jsonResult);
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonResult);
                                    int status = jsonObject.optInt("status");
                                    if (status == 0) {
                                        JSONArray airportaddrs = jsonObject.getJSONArray("airportaddrs");
                                        Gson gson = new Gson();
                                        mAirPortBeanList.clear();
                                        mAirPortBeanList = gson.fromJson(airportaddrs.toString(), new TypeToken<List<AirPortBean>>() {
                                        }.getType());
                                        if (mAirPortBeanList == null || mAirPortBeanList.size() == 0) {
                                            switch (mCheckedOrderType) {
                                                case 2:  // 接机
                                                    mSaveAddressUpLatLng = null;
                                                    mFromAddress.setText("");
                                                    mFromAddress.setHint(R.string.currentCityNoAirport);
                                                    break;
                                                case 3:  // 送机
                                                    mSaveAddressDownLatLng = null;
                                                    mToAddress.setText("");
                                                    mToAddress.setHint(R.string.currentCityNoAirport);
                                                    break;
                                            }
                                            return;
                                        }

                                        // 第一条为 要显示的数据
                                        AirPortBean airPortBean = mAirPortBeanList.get(0);
                                        String name = airPortBean.getName();
                                        double lat = airPortBean.getLat();
                                        double lng = airPortBean.getLng();

                                        switch (mCheckedOrderType) {
                                            case 2:  // 接机
                                                mSaveAddressUpLatLng = new LatLng(lat, lng);
                                                mFromAddress.setText(name);
                                                break;
                                            case 3:  // 送机
                                                mSaveAddressDownLatLng = new LatLng(lat, lng);
                                                mToAddress.setText(name);
                                                break;
                                        }
                                    } else if (status == 1000) {
                                        RelLoginDialogUtil.showDialog1000(mActivity);
                                    } else if (status == 1002) {
                                        RelLoginDialogUtil.showDialog1002(mActivity);
                                    } else {
                                        switch (mCheckedOrderType) {
                                            case 2:  // 接机
                                                mSaveAddressUpLatLng = null;
                                                mFromAddress.setText("");
                                                mFromAddress.setHint(R.string.currentCityNoAirport);
                                                break;
                                            case 3:  // 送机
                                                mSaveAddressDownLatLng = null;
                                                mToAddress.setText("");
                                                mToAddress.setHint(R.string.currentCityNoAirport);
                                                break;
                                        }
                                    }
                                    if (mGetAirPortCall != null) {
                                        mGetAirPortCall.cancel();
                                        mGetAirPortCall = null;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    switch (mCheckedOrderType) {
                                        case 2:  // 接机
                                            mSaveAddressUpLatLng = null;
                                            mFromAddress.setText("");
                                            mFromAddress.setHint(R.string.currentCityNoAirport);
                                            break;
                                        case 3:  // 送机
                                            mSaveAddressDownLatLng = null;
                                            mToAddress.setText("");
                                            mToAddress.setHint(R.string.currentCityNoAirport);
                                            break;
                                    }
                                    if (mGetAirPortCall != null) {
                                        mGetAirPortCall.cancel();
                                        mGetAirPortCall = null;
                                    }
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    private void checkVersion() {
        // 参数 systemtype 1 android；curversion 当前版本号
        if (!NetUtils.checkNetworkInfo(mActivity)) {
            ToastUtil.showMessage(mActivity, R.string.checkNet);
        } else {

            String url = new StringBuilder(50).append("http://203.0.113.10:8488/passenger-api/").
                    append("Passenger/GetNewVersion").append("?systemtype=").
                    append(1).append("&curversion=").
                    append(AppUtils.getVersionName(mActivity)).toString();
            LogUtil.e(TAG, "更新url: " + url);
            mCall = OkHttpUtils.enqueue(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String jsonResult = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkVersionDeal(jsonResult);
                        }
                    });
                }
            });
        }
    }

    // 版本控制 接口 处理数据
    private void checkVersionDeal(String jsonResult) {
        if (!TextUtils.isEmpty(jsonResult)) {
            LogUtil.e(TAG, "版本控制: " + jsonResult);
            try {
                int code = new JSONObject(jsonResult).optInt("result");
                if (code == 0 || code == 1001) {
                    Gson gson = new Gson();
                    VersionBean versionBean = gson.fromJson(jsonResult, VersionBean.class);
                    int versionno = versionBean.getNewinfo().getVersionno();
                    String changelog = versionBean.getNewinfo().getChangelog();
                    String downloadhref = versionBean.getNewinfo().getDownloadhref();
                    int versionstatus = versionBean.getNewinfo().getVersionstatus();
                    LogUtil.e(TAG, "版本控制 versionBean: " + versionBean);
                    LogUtil.e(TAG, "版本控制 versionBean.getVersionno: " + versionno);

                    String jsonStr = new Gson().toJson(versionBean);
                    SPUtils.saveCommonInfo(mActivity, jsonStr);

                    int appVersion = AppUtils.getVersionCode(mActivity);
                    LogUtil.e(TAG, "版本控制 服务器app版本号:" + versionno +
                            " ,,本地app版本号:" + appVersion);

                    if (Configs.IsShowUpdateDialog) {  // 应用当前 只第一次启动 显示更新
                        if (versionstatus == 3) {  //强制升级
                            // 强制升级
                            showDialog(changelog, downloadhref, true);
                        } else if (versionstatus == 2) { // 普通升级
                            // 普通升级
                            showDialog(changelog, downloadhref, false);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void showDialog(String msg, final String url, boolean isqiangzhi) {
        final AlertDialogUpdate dialogUpdate = new AlertDialogUpdate(mActivity, !isqiangzhi);
        dialogUpdate.setTitle("提示");
        dialogUpdate.setMessage(msg);
        dialogUpdate.setPositiveButton("立即更新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(url) && url.startsWith("http") && url.endsWith(".apk")) {
                    UpdateManager mUpdateManager = new UpdateManager(mActivity, url, "下载更新");
                    mUpdateManager.showDownloadDialog();
                } else if (!TextUtils.isEmpty(url) && url.startsWith("www") && url.endsWith(".apk")) {
                    UpdateManager mUpdateManager = new UpdateManager(mActivity, url, "下载更新");
                    mUpdateManager.showDownloadDialog();
                }
                dialogUpdate.dismiss();
            }
        });
        dialogUpdate.setNegativeButton("下次提醒", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Configs.IsShowUpdateDialog = false;
                dialogUpdate.dismiss();
            }
        });

        dialogUpdate.setTextVisible(!isqiangzhi, R.color.color_007AFF, true,
                R.color.color_007AFF);

        Configs.IsShowUpdateDialog = false;
    }

    private void getMessages() {
        if (!NetUtils.checkNetworkInfo(mActivity)) {
            ToastUtil.showMessage(this, R.string.checkNet);
        } else {

            String url = new StringBuilder(50).append("http://203.0.113.10:8488/passenger-api/").
                    append("Passenger/GetMessages").append("?usertoken=").
                    append(SPUtils.get(MyApplication.getInstance(), "useToken", "")).
                    append("&aboveread=").append(false).
                    append("&iDisplayStart=").append(0).
                    append("&iDisplayLength=").append(1).toString();
            /*使用okhttp*/
            mCall = OkHttpUtils.enqueue(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e("失败", "请求失败 e: " + e.toString());

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mCircleView.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String jsonResult = response.body().string();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e("我的信息",
                                    "请求成功 response: " + jsonResult);
                            bindData(jsonResult);
                        }
                    });
                }
            });
        }
    }

    private void bindData(String jsonResult) {
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            int status = jsonObject.getInt("status");

            JSONArray jsonArray = jsonObject.getJSONArray("messages");

            LogUtil.e("消息列表", jsonResult);

            // 消息
            if (status == 0) {
                if (jsonArray.length() <= 0) { // 没有未读消息
                    mCircleView.setVisibility(View.GONE);
                } else {
                    mCircleView.setVisibility(View.VISIBLE);
                }

            } else if (status == 1002) {
                RelLoginDialogUtil.showDialog1002(mContext);
            } else {

                mCircleView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            mCircleView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isQuit = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (mView.getVisibility() == View.VISIBLE) {
                Animation animationPushBottom = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
                mView.startAnimation(animationPushBottom);
                mView.setVisibility(View.GONE);
                mTopLayout.setVisibility(View.VISIBLE);
                mPayLayout.setVisibility(View.GONE);
                return true;
            }

            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.showMessage2(this, "再按一次返回键回到桌面", 500);
                exitTime = System.currentTimeMillis();
                return isQuit;
            }
            finish();
            ActivityCollector.finishAll();
        }
        return super.onKeyDown(keyCode, event);
    }


    // 收到 "badge" 事件时 刷新未读小红点
    public void onEventMainThread(String event) {
        //处理事件
        LogUtil.e(TAG, "onEventMainThread");
        if (!TextUtils.isEmpty(event) && event.equals("badge")) {
            LogUtil.e(TAG, "小红点");
            getMessages();
        }
    }


    private void getServiceOder() {
        if (!NetUtils.checkNetworkInfo(mActivity)) {
            ToastUtil.showMessage(this, R.string.checkNet);
        } else {

            String url = "http://203.0.113.10:8488/passenger-api/" +
                    "Passenger/GetServiceOder?usertoken=" + SPUtils.get(MyApplication.getInstance(), "useToken", "");
            mGetServiceCall = OkHttpUtils.enqueue(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mGetServiceCall != null) {
                                mGetServiceCall.cancel();
                                mGetServiceCall = null;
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

                            if (!TextUtils.isEmpty(jsonResult)) {
                                LogUtil.e("服务中订单", jsonResult);
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonResult);
                                    int status = jsonObject.optInt("status");

                                    if (status == 0) {

                                        if (jsonObject.isNull("order")) {
                                            return;
                                        }
                                        JSONObject order = jsonObject.getJSONObject("order");
                                        final String orderon = order.getString("orderno");
                                        if (!order.has("orderno")) {
                                            return;
                                        }

                                        final AlertDialogBase dialog = new AlertDialogBase(mActivity, true);
                                        dialog.setCancleAble(false);
                                        dialog.setTitle(R.string.fuwuzhongTitle);
                                        dialog.setMessage(R.string.fuwuzhong);
                                        dialog.setTextVisible(true, R.color.color_007AFF, true,
                                                R.color.color_007AFF);

                                        dialog.setLeftBtn("知道了", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });


                                        dialog.setRightBtn("立即查看", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent();
                                                intent.setClass(mActivity, OrderDetailsActivity.class);
                                                intent.putExtra("orderno", orderon);
                                                startActivity(intent);
                                                dialog.dismiss();
                                            }
                                        });

                                    } else if (status == 1000) {
                                        RelLoginDialogUtil.showDialog1000(mActivity);
                                    } else if (status == 1002) {
                                        RelLoginDialogUtil.showDialog1002(mActivity);
                                    }
                                    if (mGetServiceCall != null) {
                                        mGetServiceCall.cancel();
                                        mGetServiceCall = null;
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    if (mGetServiceCall != null) {
                                        mGetServiceCall.cancel();
                                        mGetServiceCall = null;
                                    }
                                }
                            }
                        }
                    });
                }
            });
        }
    }

}

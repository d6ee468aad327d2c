package com.nordano.netcovenantcarorganization.activity;

import MeldaRex.picker.LinkagePicker2;
import MeldaRex.util.DateUtils;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.activity.BaseActivity2;
import com.nordano.neimenggaosuuser.activity.SettlementActivity;
import com.nordano.neimenggaosuuser.bean.CompanyBean;
import com.nordano.neimenggaosuuser.bean.OrganizationInfo;
import com.nordano.neimenggaosuuser.collector.MyApplication;
import com.nordano.netcovenantcarorganization.bean.LeasingCompanyBean;
import com.nordano.utils.AlertDialogBase;
import com.nordano.utils.AlertDialogLoading;
import com.nordano.utils.CalendarUtil;
import com.nordano.utils.LogUtil;
import com.nordano.utils.NetUtils;
import com.nordano.utils.OkHttpUtils;
import com.nordano.utils.RelLoginDialogUtil;
import com.nordano.utils.SPUtils;
import com.nordano.utils.ToastUtil;
import com.nordano.widget.CircleImageView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrgMainActivity extends BaseActivity2  {
    private AppCompatActivity mActivity;
    private Context mContext;
    private String TAG = OrgMainActivity.class.getSimpleName();
    private TagFlowLayout mTagFlowLayout;
    private TextView mCurrentCompany, mNotifyCheckCompanyTv;
    private TagAdapter<String> mAdapter;
    private List<LeasingCompanyBean> mLeasingCompanyBeenList = new ArrayList<>();

    private CircleImageView mNotifyPersonIcon;
    private TextView mNotifiyName, mOrderTime, mNotifyCityTv;
    private LinearLayout mTopLayout, mMenuLayout;
    private RelativeLayout mView;
    private String mSaveOrderTime = "";
    private String mSaveCompanyId = "";
    private String mSaveCompany = "";
    private String mSaveCurrentCity = "";
    private AlertDialog mNotifyDialog;
    private Call mGetUnpayOders = null;
    private boolean mOnlyone = false;
    private boolean mHaveServiceCity = false;
    private boolean isFirstVisiter = true;
    private List<String> mNotifyCityList = new ArrayList<>();
   private AlertDialogLoading mMapdialogLoading=null;
    private AlertDialogLoading mCompanydialogLoading=null;
    private LinkagePicker2 picker;
    private ArrayList<String> firstDataList = new ArrayList<>();//date 10天的日期
 private ArrayList<String> firstList = new ArrayList<>();

    private void dealCompany(String jsonResult) {
        if (mCompanydialogLoading != null&&mCompanydialogLoading.getIsShow()) {
            mCompanydialogLoading.dismiss();
            mCompanydialogLoading=null;
        }
        if (!TextUtils.isEmpty(jsonResult)) {
            LogUtil.e(TAG, "租赁公司列表" + jsonResult);
            try {
                JSONObject jsonObject = new JSONObject(jsonResult);
                int status = jsonObject.optInt("status");
                String message = jsonObject.optString("message");
                if (status == 0) {
                    JSONArray companys = jsonObject.getJSONArray("companys");
                    mLeasingCompanyBeenList.clear();
                    Gson gson = new Gson();
                    mLeasingCompanyBeenList = gson.fromJson(companys.toString(), new TypeToken<List<LeasingCompanyBean>>() {
                    }.getType());
                    mCurrentCompany.setText(mSaveCurrentCity + "·" + mSaveCompany);
                    mNotifyCityTv.setText(mSaveCurrentCity);
                    //显示机构登录的信息
                    final OrganizationInfo personalInfo = SPUtils.getOrganizationInfo(mActivity);
                    mNotifyPersonIcon.setVisibility(View.VISIBLE);
                    mNotifiyName.setText("您好  " + personalInfo.getNickname());
                    if (!TextUtils.isEmpty(personalInfo.getImgpath())) {
                        String sex = personalInfo.getSex();
                        if (!TextUtils.isEmpty(sex)) {
                            switch (sex){
                                case "0":
                                    //表示男
                                    Glide.with(mActivity).load(personalInfo.getImgpath())
                                            .placeholder(R.drawable.icon_user84)
                                            .error(R.drawable.icon_user84)
                                            .dontAnimate()
                                            .into(mNotifyPersonIcon);
                                    break;
                                case "1":
                                    //表示女
                                    Glide.with(mActivity).load(personalInfo.getImgpath())
                                            .placeholder(R.drawable.icon_usernv84)
                                            .error(R.drawable.icon_usernv84)
                                            .dontAnimate()
                                            .into(mNotifyPersonIcon);

                                    break;
                            }
                        } else {
                            Glide.with(mActivity).load(personalInfo.getImgpath())
                                    .placeholder(R.drawable.icon_user84)
                                    .error(R.drawable.icon_user84)
                                    .dontAnimate()
                                    .into(mNotifyPersonIcon);

                        }

                        LogUtil.e(TAG, "机构用户头像链接" + personalInfo.getImgpath());
                    }

                    if (mLeasingCompanyBeenList.size() == 0) {
                        //如果当前城市没有可用租赁公司

                        mMenuLayout.setVisibility(View.GONE);
                        //判断当前城市，以减少通知次数。
                        if (mHaveServiceCity) {
                            //如果为服务城市，当且仅当该城市在通知名单内时才进行通知
                            if (mNotifyCityList.contains(mSaveCurrentCity)) {
                                //考虑没有公司的情况
                                if (!mNotifyDialog.isShowing()) {
                                    mNotifyDialog.show();
                                    mNotifyCheckCompanyTv.setText(R.string.currentCityNoUseableCompany);
                                    WindowManager m = getWindowManager();
                                    Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                                    WindowManager.LayoutParams p = mNotifyDialog.getWindow().getAttributes();  //获取对话框当前的参数值
                                    p.width = d.getWidth();
                                    mNotifyDialog.getWindow().setAttributes(p);
                                }
                            } else {
                                //不在通知名单内，自动关闭弹框本身的Dialog
                                if (mNotifyDialog != null && mNotifyDialog.isShowing()) {
                                    mNotifyDialog.dismiss();
                                }
                            }
                        } else {
                            //如果非服务城市，显示菜单并关闭通知
                            mMenuLayout.setVisibility(View.VISIBLE);
                            if (mNotifyDialog != null && mNotifyDialog.isShowing()) {
                                mNotifyDialog.dismiss();
                            }

                        }

                    } else {
                        //如果当前城市有可用租赁公司
                        String comustr[] = new String[mLeasingCompanyBeenList.size()];
                        for (int i = 0; i < mLeasingCompanyBeenList.size(); i++) {
                            LeasingCompanyBean bean = mLeasingCompanyBeenList.get(i);
                            comustr[i] = bean.getName();
                        }
                        mAdapter = new TagAdapter<String>(comustr) {
                            @Override
                            public View getView(FlowLayout parent, int position, String s) {
                                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tv,
                                        mTagFlowLayout, false);
                                tv.setText(s);
                                return tv;
                            }
                        };
                        mTagFlowLayout.setAdapter(mAdapter);
                        //选择租赁公司
                        mTagFlowLayout.setVisibility(View.VISIBLE);
                        if (mOnlyone) {
                            //当且仅当该城市有且仅一家租赁公司时，直接选定该租赁公司，进行下一步
                            LeasingCompanyBean bean = mLeasingCompanyBeenList.get(0);
                            mSaveCompany = bean.getName();
                            mSaveCompanyId = bean.getId();
                            //记录租赁公司/城市信息
                            // 保存默认租赁公司
                            CompanyBean companyBean = SPUtils.getCompanyBean(mActivity);
                            companyBean.setCurrentCity(mSaveCurrentCity);
                            companyBean.setCompanyId(mSaveCompanyId);
                            companyBean.setCompanyName(mSaveCompany);
                            String companyBeanJson = new Gson().toJson(companyBean);
                            SPUtils.saveCompanyBean(mActivity, companyBeanJson);
                            personalInfo.setCurrentCity(mSaveCurrentCity);
                            personalInfo.setCompanyId(mSaveCompanyId);
                            personalInfo.setCompanyName(mSaveCompany);
                            String personalInfoJson = new Gson().toJson(personalInfo);
                            SPUtils.saveOrganizationInfo(mActivity, personalInfoJson);

                            //显示当前租赁公司
                            mCurrentCompany.setText(mSaveCurrentCity + "·" + mSaveCompany);
                            //关闭通知弹框
                            if (mNotifyDialog != null && mNotifyDialog.isShowing()) {
                                mNotifyDialog.dismiss();
                            }

                            getBusiness(mSaveCurrentCity);
                        }

                        else {
                            //当前城市有多家租赁公司时，尝试使用缓存的公司，否则重新选择租赁公司
                            String CompanyId = personalInfo.getCompanyId();
                            String Company = (String) personalInfo.getCompanyName();
                            //第一次进入才启用默认选择,如果不是第一次进入，判断当前公司是否存在，存在，进入首页，不存在，选择公司，重新进入
                            if (isFirstVisiter) {
                                isFirstVisiter = false;
                                if (!TextUtils.isEmpty(Company)) {
                                    //已经缓存过最近一次打开的公司
                                    for (int i = 0; i < mLeasingCompanyBeenList.size(); i++) {
                                        LeasingCompanyBean bean = mLeasingCompanyBeenList.get(i);
                                        String name = bean.getName();
                                        String id = bean.getId();
                                        if (name.equals(Company)) {
                                            //缓存租赁公司/城市信息
                                            mSaveCompany = name;
                                            mSaveCompanyId = id;

                                            personalInfo.setCurrentCity(mSaveCurrentCity);
                                            personalInfo.setCompanyId(mSaveCompanyId);
                                            personalInfo.setCompanyName(mSaveCompany);
                                            String personalInfoJson = new Gson().toJson(personalInfo);
                                            SPUtils.saveOrganizationInfo(mActivity, personalInfoJson);

                                            //显示当前租赁公司
                                            mCurrentCompany.setText(mSaveCurrentCity + "·" + mSaveCompany);

                                            getBusiness(mSaveCurrentCity);

                                            return;
                                        }
                                    }
                                }
                            } else {

                                //不是第一次进入，判断当前公司是否存在即可
                                if (!TextUtils.isEmpty(Company)) {
                                    for (int i = 0; i < mLeasingCompanyBeenList.size(); i++) {
                                        LeasingCompanyBean bean = mLeasingCompanyBeenList.get(i);
                                        String name = bean.getName();
                                        String id = bean.getId();
                                        if (name.equals(Company)) {
                                            //缓存租赁公司/城市信息
                                            mSaveCompany = name;
                                            mSaveCompanyId = id;
                                            mCurrentCompany.setText(mSaveCurrentCity + "·" + mSaveCompany);

                                            personalInfo.setCurrentCity(mSaveCurrentCity);
                                            personalInfo.setCompanyId(mSaveCompanyId);
                                            personalInfo.setCompanyName(mSaveCompany);
                                            String personalInfoJson = new Gson().toJson(personalInfo);
                                            SPUtils.saveOrganizationInfo(mActivity, personalInfoJson);




                                            //显示当前租赁公司
                                            mCurrentCompany.setText(mSaveCurrentCity + "·" + mSaveCompany);

                                            getBusiness(mSaveCurrentCity);

                                            return;
                                        }
                                    }
                                    //缓存的公司不在列表中时，仍加载缓存的首选公司
                                    mSaveCompany = Company;
                                    mSaveCompanyId = CompanyId;
                                    personalInfo.setCurrentCity(mSaveCurrentCity);
                                    personalInfo.setCompanyId(mSaveCompanyId);
                                    personalInfo.setCompanyName(mSaveCompany);
                                    String personalInfoJson = new Gson().toJson(personalInfo);
                                    SPUtils.saveOrganizationInfo(mActivity, personalInfoJson);

                                    //显示当前租赁公司
                                    mCurrentCompany.setText(mSaveCurrentCity + "·" + mSaveCompany);


                                    getBusiness(mSaveCurrentCity);


                                    return;
                                }
                            }
                            if (!mNotifyDialog.isShowing()) {
                                mNotifyDialog.show();
                                mNotifyCheckCompanyTv.setText(R.string.pleaseSelectCompany);
                                WindowManager m = getWindowManager();
                                Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                                WindowManager.LayoutParams p = mNotifyDialog.getWindow().getAttributes();  //获取对话框当前的参数值
                                p.width = d.getWidth();
                                mNotifyDialog.getWindow().setAttributes(p);
                            }
                        }

                    }


                } else if (status == 1000) {
                    //请登录
                    RelLoginDialogUtil.showDialog1000(mActivity);
                } else if (status == 1002) {
                    RelLoginDialogUtil.showDialog1002(mActivity);

                } else {
                    ToastUtil.showShortByPosition(mActivity, message, Gravity.CENTER);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void onLinkagePicker() {

        ArrayList<String> list = (ArrayList<String>) DateUtils.get7date();
        ArrayList<String> list2 = (ArrayList<String>) DateUtils.get7week();
        final int hour = CalendarUtil.getCurrentHour();
        final int minute = CalendarUtil.getCurrentMinute();

        if (hour == 23 && minute >= 5) {
            list.remove(0);
            list2.remove(0);
            firstDataList.clear();
            firstDataList.add(DateUtils.StringData());
            firstDataList.addAll(list);

            firstList.clear();
            firstList.add("现在");
            firstList.addAll(list2);

        } else {
            firstDataList.clear();
            firstDataList.add(DateUtils.StringData());
            firstDataList.addAll(list);

            firstList.clear();
            firstList.add("现在");
            firstList.addAll(list2);


        }
        ArrayList<String> secondListItem = new ArrayList<>();
        ArrayList<String> thirdListItem2 = new ArrayList<>();
        secondListItem.add(" ");
        thirdListItem2.add(" ");


        picker = new LinkagePicker2(this, firstList, secondListItem, thirdListItem2);

        picker.setCancelTextColor(getResources().getColor(R.color.color_title2_F33333));
        picker.setSubmitTextColor(getResources().getColor(R.color.color_title2_F33333));
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        picker.setSelectedItem(0, 0, 0);
        //设置线色
        picker.setLineColor(0xFFD9D9D9);
        picker.setOnLinkageListener(new LinkagePicker2.OnLinkageListener() {


            @Override
            public void onPicked(String str1, String str2, String str3) {
                //遍历得到，date对应的位置
                int position = firstList.indexOf(str1);
                String timer;
                if (str1.equals("现在") && str2.equals(" ") && str3.equals(" ")) {
                    //直接取系统最新时间
                    timer = "现在用车";
                    mSaveOrderTime = CalendarUtil.GetNowTime();
                } else if (str1.equals("今天") && str2.equals("现在") && str3.equals(" "))//当时间为date-现在--直接取系统最新时间
                {
                    timer = "现在用车";
                    mSaveOrderTime = CalendarUtil.GetNowTime();
                } else {
                    //截取点
                    String newstr2, newstr3;
                    if (Integer.parseInt(str2.split("点")[0]) < 10) {
                        //不足两位补零
                        newstr2 = "0" + str2.split("点")[0];
                    } else {
                        newstr2 = str2.split("点")[0];
                    }
                    if (Integer.parseInt(str3.split("分")[0]) < 10) {
                        //不足两位补零
                        newstr3 = "0" + str3.split("分")[0];
                    } else {
                        newstr3 = str3.split("分")[0];
                    }
                    String[] str = firstDataList.get(position).split("-");
                    timer = str[1] + "月" + str[2] + "日" + " " + newstr2 + ":" + newstr3;
                    mSaveOrderTime = firstDataList.get(position) + " " + newstr2 + ":" + newstr3 + ":00";

                }
                mOrderTime.setText(timer);
            }
        });
        picker.show();


    }


    private void getUnpayOders() {
        //获取未支付的订单事件
        if (!NetUtils.checkNetworkInfo(mActivity)) {
            ToastUtil.showMessage(mActivity, R.string.checkNet);
        }else {
            mMapdialogLoading =new AlertDialogLoading(mActivity);
            String url = new StringBuilder(50).append("http://203.0.113.10:8488/passenger-api/")
                    .append("Passenger/GetUnpayOders?")
                    .append("usertoken=")
                    .append((String) SPUtils.get(MyApplication.getInstance(), "useToken", ""))
                    .append("&companyid=")
                    .append(mSaveCompanyId)
                    .toString();
            LogUtil.e(TAG, "获取未支付的订单" + mSaveCompanyId);

            mGetUnpayOders = OkHttpUtils.enqueue(url, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mMapdialogLoading != null&&mMapdialogLoading.getIsShow()) {
                                mMapdialogLoading.dismiss();
                                mMapdialogLoading=null;
                            }
                            ToastUtil.showMessage(mActivity,"当前网络不佳，请稍后再试。");
                            if (mGetUnpayOders != null) {
                                mGetUnpayOders.cancel();
                                mGetUnpayOders = null;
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
                            if (mMapdialogLoading != null&&mMapdialogLoading.getIsShow()) {
                                mMapdialogLoading.dismiss();
                                mMapdialogLoading=null;
                            }
                            if (!TextUtils.isEmpty(jsonResult)) {
                                LogUtil.e("获取未支付的订单", jsonResult);
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonResult);
                                    int status = jsonObject.optInt("status");
                                    if (status == 0) {
                                        //没有未支付的订单时，显示下单界面
                                        if (jsonObject.isNull("order")){
                                            if (mView.getVisibility() == View.GONE) {
                                                Animation inAnim = AnimationUtils.loadAnimation(OrgMainActivity.this, R.anim.push_bottom_in);
                                                mView.startAnimation(inAnim);
                                                mView.setVisibility(View.VISIBLE);
                                                mTopLayout.setVisibility(View.GONE);

                                            }
                                            return;
                                        }
                                        JSONObject order = jsonObject.getJSONObject("order");
                                        final String orderon = order.getString("orderno");

                                        if (!order.has("orderno")) {
                                            if (mView.getVisibility() == View.GONE) {
                                                Animation inAnim = AnimationUtils.loadAnimation(OrgMainActivity.this, R.anim.push_bottom_in);
                                                mView.startAnimation(inAnim);
                                                mView.setVisibility(View.VISIBLE);
                                                mTopLayout.setVisibility(View.GONE);

                                            }
                                            return;
                                        }
                                        //提示用户去付款，跳转结算页
                                        final AlertDialogBase dialog = new AlertDialogBase(mActivity,true);
                                        dialog.setTitle(R.string.noPayOrderTitle);
                                        dialog.setMessage(R.string.noPayOrderMessage);
                                        dialog.setTextVisible(true, R.color.color_007AFF, true, R.color.color_007AFF);
                                        dialog.setLeftBtn("取消", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();

                                            }
                                        });
                                        dialog.setRightBtn("去付款", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent();
                                                intent.setClass(mActivity, SettlementActivity.class);
                                                intent.putExtra("orderno", orderon);
                                                startActivity(intent);
                                                dialog.dismiss();
                                            }
                                        });

                                    } else if (status == 1000) {
                                        //请登录
                                        RelLoginDialogUtil.showDialog1000(mActivity);
                                    } else if (status == 1002) {
                                        RelLoginDialogUtil.showDialog1002(mActivity);

                                    }
                                    if (mGetUnpayOders != null) {
                                        mGetUnpayOders.cancel();
                                        mGetUnpayOders = null;
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    if (mGetUnpayOders != null) {
                                        mGetUnpayOders.cancel();
                                        mGetUnpayOders = null;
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

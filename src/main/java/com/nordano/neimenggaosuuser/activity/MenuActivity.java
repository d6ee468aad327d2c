/*
 * Shows the side menu for a logged-in user whose stored login type is "0" (driver) or "1"
 * (passenger), with an avatar, a name line and rows that open other screens. onCreate binds the
 * views, attaches one shared click listener and fills the avatar and name from cached profile data
 * through switchMenu. It then asks the server for the customer-service phone. Each onResume
 * redraws the avatar from the cached sex and then fetches fresh user info, which jsonResultDetail
 * parses on the UI thread to update the cache, the avatar, the name and personBean. switchMenu
 * must run before getServiceInfo and before any response arrives, because both read the menu field
 * it sets.
 */
package com.nordano.neimenggaosuuser.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.bean.OrganizationInfo;
import com.nordano.neimenggaosuuser.bean.PersonalCenterBean;
import com.nordano.neimenggaosuuser.bean.PersonalInfo;
import com.nordano.neimenggaosuuser.collector.MyApplication;
import com.nordano.utils.ImageLoaderUtil;
import com.nordano.utils.IntentKeyUtil;
import com.nordano.utils.LogUtil;
import com.nordano.utils.NetUtils;
import com.nordano.utils.OkHttpUtils;
import com.nordano.utils.RelLoginDialogUtil;
import com.nordano.utils.ReplaceStringUtil;
import com.nordano.utils.SPUtils;
import com.nordano.utils.ToastUtil;
import com.nordano.widget.CircleImageView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs on BaseActivity; every network callback hops back to the UI thread before it touches a view
 * or a field.
 */
public class MenuActivity extends BaseActivity {

    /**
     * Log tag used by both request callbacks and the parser.
     */
    private String TAG = MenuActivity.class.getSimpleName();

    /**
     * Both fields point at this activity; mActivity is the typed reference passed to the login
     * dialogs.
     */
    private Context mContext = this;
    private AppCompatActivity mActivity = this;

    /**
     * A single Intent is reused for every navigation, and each click re-targets it with setClass
     * before startActivity.
     */
    private Intent intent = new Intent();

    //头像 ，姓名 class=CircleImageView
    private CircleImageView mHeadPortrait;
    //头像加载网络图片
    private String ImgPath = "";
    /**
     * Filled by switchMenu from the cached role profile; only the passenger branch shows it, after
     * masking.
     */
    private String phoneTemp = "";
    //姓名（手机号）
    private TextView mDrivername;

    //菜单
    private String menu;
    //我的订单
    private RelativeLayout mMyOrderRl;
    //计费规则
    private RelativeLayout mMyRulesRl;
    //我的钱包
    private RelativeLayout mMyWalletRl;
    //我的消息
    private RelativeLayout mMyMessageRl;
    //常用地址
    private RelativeLayout mCommonlyAddressRl;
    //设置
    private RelativeLayout mSetUpRl;
    //返回 LinearLayout
    private LinearLayout mBackLL;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_activity);
        initView();
        setListener();
        // Sets menu, so it has to precede getServiceInfo, which branches on that value.
        switchMenu();
        // Runs once per creation, unlike the user-info fetch in onResume.
        getServiceInfo();//获取服务信息（客服电话）

    }


    /**
     * Runs after onCreate and again whenever a screen opened from here closes, so edits made in
     * the personal center show up on return.
     */
    @Override
    protected void onResume() {

        //个人资料信息
        getLocalPersonInfo();
        //获取个人信息
        getPassengerInfo();
        super.onResume();
    }

    /**
     * Picks the default avatar from the cached sex: "0" gives the male icon and "1" the female
     * icon, and the cached head URL is then loaded over it. Any other value leaves the avatar as
     * it was.
     */
    private void getLocalPersonInfo() {
        String sex = SPUtils.getSex(mContext);
        String headUrl = SPUtils.getHeadUrl(mContext);
        switch (sex) {
            case "0":
                // Setting the resource first makes the matching default appear at once, before the
                // loader has fetched the URL.
                mHeadPortrait.setImageResource(R.drawable.icon_user84);
                ImageLoaderUtil.setHeadPortrait3(headUrl, mHeadPortrait, R.drawable.icon_user84, R.drawable.icon_user84);
                break;
            case "1":
                mHeadPortrait.setImageResource(R.drawable.icon_usernv84);
                ImageLoaderUtil.setHeadPortrait3(headUrl, mHeadPortrait, R.drawable.icon_usernv84,
                        R.drawable.icon_usernv84);
                break;
            default:
                break;
        }

    }

    /**
     * Reads the stored login type into menu. For "0" it shows the billing-rules row and takes the
     * image path and nickname from the cached OrganizationInfo. For "1" it hides that row and
     * shows the masked phone from the cached PersonalInfo. With any other value neither branch
     * runs, so ImgPath keeps its empty start value and the name is not set.
     */
    private void switchMenu() {
        //判断是 乘客 ，代叫 menu=1
        //判断是 司机 ，代叫 menu=0
        menu = SPUtils.getLoginUser(mContext);
        if (menu.equals("0")) {//司机
            mMyRulesRl.setVisibility(View.VISIBLE);
            OrganizationInfo organizationInfo = SPUtils.getOrganizationInfo(mContext);
            ImgPath = organizationInfo.getImgpath();
            phoneTemp = organizationInfo.getTelphone();

            mDrivername.setText(organizationInfo.getNickname());
        }
        if (menu.equals("1")) { //乘客
            mMyRulesRl.setVisibility(View.GONE);
            PersonalInfo personalInfo = SPUtils.getPersonalInfo(mContext);
            ImgPath = personalInfo.getImgpath();
            phoneTemp = personalInfo.getTelphone();
            mDrivername.setText(ReplaceStringUtil.replacePhoneNumber(phoneTemp));
        }
        // Runs for either role and always uses the male icon as the default; the sex-specific icon
        // comes later from getLocalPersonInfo or the server response.
        ImageLoaderUtil.setHeadPortrait3(ImgPath, mHeadPortrait, R.drawable.icon_user84, R.drawable.icon_user84);
    }


    /**
     * 初始化控件
     */
    private void initView() {
        //头像
        mHeadPortrait = (CircleImageView) findViewById(R.id.head_portrait);
        //姓名
        mDrivername = (TextView) findViewById(R.id.drivername);
        //我的订单
        mMyOrderRl = (RelativeLayout) findViewById(R.id.my_order_rl);
        //计费规则
        mMyRulesRl = (RelativeLayout) findViewById(R.id.my_rules_rl);
        //我的钱包
        mMyWalletRl = (RelativeLayout) findViewById(R.id.my_wallet_rl);
        //我的消息
        mMyMessageRl = (RelativeLayout) findViewById(R.id.my_message_rl);
        //常用地址
        mCommonlyAddressRl = (RelativeLayout) findViewById(R.id.commonly_address_rl);
        //设置
        mSetUpRl = (RelativeLayout) findViewById(R.id.set_up_rl);

        //返回 LinearLayout
        mBackLL = (LinearLayout) findViewById(R.id.menu_back_LL);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        // All eight views share mOnClickListener, which tells them apart by view id, so each id
        // wired here needs a matching case below.
        mHeadPortrait.setOnClickListener(mOnClickListener);
        mMyRulesRl.setOnClickListener(mOnClickListener);
        mMyOrderRl.setOnClickListener(mOnClickListener);
        mMyMessageRl.setOnClickListener(mOnClickListener);
        mMyWalletRl.setOnClickListener(mOnClickListener);
        mCommonlyAddressRl.setOnClickListener(mOnClickListener);
        mSetUpRl.setOnClickListener(mOnClickListener);


        mBackLL.setOnClickListener(mOnClickListener);
    }

    /**
     * 点击监听
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.head_portrait: //头像
                    intent.setClass(mContext, PersonalCenterActivity.class);
                    // personBean is only set after a successful user-info response. Until then the
                    // personal center opens without the "getInfo" extra.
                    if (personBean != null && personBean.getUserinfo() != null) {
                        intent.putExtra("getInfo", personBean.getUserinfo());//个人信息
                    }
                    startActivity(intent);
                    break;
                case R.id.menu_back_LL: //返回 LinearLayout
                    // The back row just closes the menu and returns to the screen underneath.
                    finish();
                    break;
                case R.id.my_order_rl: //我的订单
                    intent.setClass(mContext, MyOrderActivity.class);
                    startActivity(intent);
                    break;
                // This row is reachable only for drivers, since switchMenu hides it for
                // passengers.
                case R.id.my_rules_rl: //计费规则
                    intent.setClass(mContext, MyRulesActivity.class);
                    startActivity(intent);
                    break;
                case R.id.my_wallet_rl: //我的钱包
                    intent.setClass(mContext, MyWalletActivity.class);
                    startActivity(intent);
                    break;
                case R.id.my_message_rl: //我的消息
                    intent.setClass(mContext, MyMessageActivity.class);
                    startActivity(intent);
                    break;
                case R.id.commonly_address_rl: //常用地址
                    intent.setClass(mContext, CommonlyAddressActivity.class);
                    startActivity(intent);
                    break;
                case R.id.set_up_rl: //设置
                    intent.setClass(mContext, SetUpActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };


    /**
     * Set only by jsonResultDetail when the server reports status 0, and read by the avatar click.
     */
    private PersonalCenterBean personBean; //个人信息

    /**
     * Both fetch methods assign this field, so it holds whichever call was enqueued last.
     */
    private Call mCall;

    /**
     * 获取乘客信息
     * <p>
     * 请求参数:
     * <p>
     * 参数1: usertoken	登录凭证	String
     */
    private void getPassengerInfo() {
        // When offline, a toast is shown and no request is made, so the views keep the cached
        // data.
        if (!NetUtils.CheckNetwork(mContext)) {
            ToastUtil.showShortByPosition(mContext, R.string.checkNet, Gravity.CENTER);
        } else {
            String url = "http://203.0.113.10:8488/passenger-api/Passenger/GetPassengerInfo" +
                    "?usertoken=" + SPUtils.get(MyApplication.getInstance(), "useToken", "");

            // OkHttp calls these callbacks on a background thread.
            mCall = OkHttpUtils.enqueue(url, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failed request is only logged, and the cached avatar and name stay on
                    // screen.
                    LogUtil.e(TAG, "个人信息接口,请求失败 e: " + e.toString());
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // The body is read into a string here, off the UI thread, and only the
                    // finished string is handed to the UI thread.
                    final String jsonResult = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e(TAG, "个人信息接口,请求成功 response: " + jsonResult);
                            jsonResultDetail(jsonResult);
                        }
                    });
                }
            });
        }
    }


    /**
     * 请求 成功的 json 解析
     */
    private void jsonResultDetail(String jsonResult) {
        // getInt and getString throw when "status" or "message" is missing. Any such error, and
        // any later parsing error, is caught at the end, so the screen keeps its current state.
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            int status = jsonObject.getInt("status");
            String message = jsonObject.getString("message");
            // Status 0 is success, 1000 and 1002 each open their own login dialog, and any other
            // code shows the server's message as a toast.
            if (status == 0) { //获取成功
                Gson gson = new Gson();
                // Gson maps the whole response into PersonalCenterBean, replacing any bean from an
                // earlier resume.
                personBean = gson.fromJson(jsonResult, PersonalCenterBean.class);

                if (personBean.getUserinfo() != null) {
                    // Caching the sex and the small head URL lets the next onResume draw the right
                    // avatar before this request answers.
                    SPUtils.saveSex(mContext, personBean.getUserinfo().getSex());
                    LogUtil.e(TAG, "昵称：" + personBean.getUserinfo().getNickname()
                            + "  ,性别(性别 “0”-男 “1”-女)：" + personBean.getUserinfo().getSex());

                    SPUtils.putHeadUrl(mContext, personBean.getUserinfo().getHeadportraitmin());
                }


                // An empty sex falls to the else branch and loads the head URL with the male
                // default. A sex other than "0" or "1" matches no case, so the avatar is left
                // unchanged.
                if (!TextUtils.isEmpty(personBean.getUserinfo().getSex())) {
                    //设置头像 ,性别(性别 “0”-男 “1”-女)：getSex();
                    switch (personBean.getUserinfo().getSex()) {
                        case "0":
                            LogUtil.e(TAG, " 设置头像 ,性别(性别 “0”-男 “1”-女)：" +
                                    personBean.getUserinfo().getSex());
                            LogUtil.e(TAG, " 设置头像 ,头像链接 男：" +
                                    personBean.getUserinfo().getHeadportraitmin());
                            ImageLoaderUtil.setHeadPortrait3(personBean.getUserinfo()
                                    .getHeadportraitmin(), mHeadPortrait, R.drawable.icon_user84, R.drawable.icon_user84);
                            break;
                        case "1":
                            LogUtil.e(TAG, "  设置头像 ,性别(性别 “0”-男 “1”-女)：" +
                                    personBean.getUserinfo().getSex());
                            LogUtil.e(TAG, " 设置头像 ,头像链接 女：" +
                                    personBean.getUserinfo().getHeadportraitmin());
                            ImageLoaderUtil.setHeadPortrait3(personBean.getUserinfo()
                                    .getHeadportraitmin(), mHeadPortrait, R.drawable.icon_usernv84, R.drawable.icon_usernv84);
                            break;
                    }
                } else {
                    ImageLoaderUtil.setHeadPortrait3(personBean.getUserinfo()
                            .getHeadportraitmin(), mHeadPortrait, R.drawable.icon_user84, R.drawable.icon_user84);
                }

                // The account is masked by ReplaceStringUtil and shown only on the passenger side.
                String phoneTemp = personBean.getUserinfo().getAccount();
                String s = ReplaceStringUtil.replacePhoneNumber(phoneTemp);

                // This relies on menu from switchMenu: "0" shows the nickname, and any other value
                // shows the masked account.
                if (menu.equals("0")) { //0：司机
                    mDrivername.setText(personBean.getUserinfo().getNickname());
                } else { //1:乘客
                    mDrivername.setText(s);
                }
            } else if (status == 1000) {
                RelLoginDialogUtil.showDialog1000(mActivity);
            } else if (status == 1002) {
                RelLoginDialogUtil.showDialog1002(mActivity);
            } else {
                ToastUtil.showMessage(mContext, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取服务信息（客服电话）
     * <p/>
     * 请求参数:
     * <p/>
     * 参数1: usertoken	登录凭证	String
     */
    private void getServiceInfo() {
        if (!NetUtils.CheckNetwork(mContext)) {
            ToastUtil.showShortByPosition(mContext, R.string.checkNet, Gravity.CENTER);
        } else {
            String url;
            // Only a driver gets the companyid parameter, read from the cached OrganizationInfo.
            // The 50 passed to StringBuilder is only its starting capacity, and it grows as text
            // is appended.
            if (menu.equals("0")) {//0：司机
                url = new StringBuilder(50)
                        .append("http://203.0.113.10:8488/passenger-api/Passenger/GetServiceInfo")
                        .append("?usertoken=")
                        .append(SPUtils.get(MyApplication.getInstance(), "useToken", ""))
                        .append("&companyid=")
                        .append(SPUtils.getOrganizationInfo(mContext).getCompanyId()).toString();
            } else {//1:乘客
                url = new StringBuilder(50)
                        .append("http://203.0.113.10:8488/passenger-api/Passenger/GetServiceInfo")
                        .append("?usertoken=")
                        .append(SPUtils.get(MyApplication.getInstance(), "useToken", ""))
                        .toString();
            }
            mCall = OkHttpUtils.enqueue(url, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failure only writes a log entry, and the stored service phone keeps its
                    // previous value.
                    LogUtil.e(TAG, "个人信息接口,请求失败 e: " + e.toString());
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    final String jsonResult = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e(TAG, "获取服务信息（客服电话）,请求成功 response: " + jsonResult);
                            //解析数据
                            try {
                                // optJSONObject returns null when "serviceinfo" is absent or not
                                // an object, so an error response leaves the phone untouched. If
                                // "serviceinfo" exists without "servicephone", getString throws
                                // and the catch below leaves the phone untouched as well.
                                JSONObject serviceInfo = new JSONObject(jsonResult).optJSONObject("serviceinfo");
                                // 无服务信息时（如请求出错）不更新客服电话
                                if (serviceInfo != null) {
                                    // Written to a static field, so the value outlives this
                                    // activity.
                                    IntentKeyUtil.servicephone = serviceInfo.getString("servicephone");
                                    LogUtil.e("客服电话", IntentKeyUtil.servicephone);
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


    @Override
    protected void onDestroy() {
        // Cancels only the call held in mCall, the one enqueued last, and clears the reference.
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
        super.onDestroy();
    }

}

/*
 * Runs the app's launch screen. It plays a start animation and waits for the phone-state
 * permission. After a three-second delay it either fetches guide pictures, when the stored version
 * string differs from the running one, or shows an advertisement image, live or from a cached URL.
 * Both paths lead to a silent login with the saved phone number and password, which stores the
 * returned token and profile and then routes to an open order, a main screen chosen by user type,
 * or the login screen. Fields carry state between these asynchronous steps: oldVersion works as a
 * run-once flag, mMenuTemp, mPhoneNumber and mPassword hold the credentials, and mCall and
 * mGuideCall hold requests that onDestroy cancels.
 */
package com.nordano.neimenggaosuuser.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.bean.OrganizationInfo;
import com.nordano.neimenggaosuuser.bean.PersonalCenterBean;
import com.nordano.neimenggaosuuser.bean.PersonalInfo;
import com.nordano.neimenggaosuuser.collector.MyApplication;
import com.nordano.netcovenantcarorganization.activity.OrgMainActivity;
import com.nordano.utils.AlertDialogToast;
import com.nordano.utils.AppUtils;
import com.nordano.utils.DeviceInfoUtil;
import com.nordano.utils.ImageLoaderUtil;
import com.nordano.utils.LogUtil;
import com.nordano.utils.NetUtils;
import com.nordano.utils.OkHttpUtils;
import com.nordano.utils.RelLoginDialogUtil;
import com.nordano.utils.SPUtils;
import com.nordano.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each forward step is driven by the permission callbacks, a main-thread Handler and OkHttp
 * callbacks; onCreate itself only sets up the window, views and cache clearing.
 */
public class LaunchActivity extends BaseActivity2 {
    private final String TAG = LaunchActivity.class.getSimpleName();
    /**
     * Both refer to this activity from onCreate on, and stay null if the task-root check finished
     * it early; callbacks use them as the Context for intents, preferences and dialogs.
     */
    private Context mContext;
    private AppCompatActivity mActivity;

    /**
     * Shows the launch GIF; mAdImageView starts GONE and is brought in front of it when an ad is
     * displayed.
     */
    private ImageView mGifImageView;
    private ImageView mAdImageView;//广告图

    /**
     * Assigned only after the task-root check passes, so it points at the launch instance that
     * actually shows the layout.
     */
    public static LaunchActivity mActivityStatic;

    /**
     * Built with the no-argument constructor while the activity is constructed on the main thread,
     * so mRunnable and mRunnable2 run on the main thread and may touch views directly.
     */
    private Handler mHandler = new Handler();

    /**
     * oldVersion stays null until doWhat runs, which makes it the guard against scheduling the
     * launch sequence twice; currentVersion is the running app's version name, compared with
     * oldVersion as a string.
     */
    private String oldVersion, currentVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTintManager.setStatusBarTintEnabled(false);
        // 全屏显示
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 不是任务栈根部时直接结束，避免重复启动
        if (!isTaskRoot()) {
            // Per the Activity lifecycle, calling finish inside onCreate skips onStart, so the
            // permission request and launch sequence never start for the duplicate; returning here
            // also skips setContentView and every view lookup.
            finish();
            return;
        }
        setContentView(R.layout.launch_activity);
        mActivity = this;
        mContext = this;

        // ------静默登录------
        if (SPUtils.contains(mActivity, "userLoginStatus")) {
            // The stored userLoginStatus key is dropped on every launch that gets past the
            // task-root check, so it never carries over from a previous run.
            SPUtils.remove(mActivity, "userLoginStatus");
        }

        mActivityStatic = this;
        LogUtil.e(TAG, "------ onCreate() ------ ");

        mGifImageView = (ImageView) findViewById(R.id.launchActivity_gif);
        mAdImageView = (ImageView) findViewById(R.id.launchActivity_ad);
        // Hidden at start; only getAD or cacheAD make it visible, once an ad URL is known.
        mAdImageView.setVisibility(View.GONE);

        // ----加载启动页gif-----
        Glide.with(mActivity).load(R.drawable.icon_launch2seconds).asGif().into(mGifImageView);
        //---------有网络时，开线程清除Glide磁盘缓存---------
        if (NetUtils.checkNetworkInfo(mActivity)) {
            // The clearing thread is not joined, so it runs alongside the GIF load and any later
            // ad loads; since it only starts when a network is available, images already in the
            // disk cache stay there for offline launches.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // This method must be called on a background thread, Glide's background.
                    // 该方法必须在子线程中执行.
                    Glide.get(mActivity).clearDiskCache();
                }
            }).start();
        } else {
            // Without a network only this toast appears; the launch sequence still proceeds from
            // onStart.
            ToastUtil.showMessage(mContext, R.string.checkNet);
        }
    }

    /**
     * 初始化推送
     */
    private void initJpush() {
        // Registers an empty alias with an empty tag set through JPush; the callback logs only
        // result code 0 and ignores every other code.
        Set<String> sets = new HashSet<>();
        JPushInterface.setAliasAndTags(getApplicationContext(), "", sets, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                switch (i) {
                    case 0:
                        LogUtil.e("JPush", "LaunchActivity 空别名和tag设置success");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 程序的入口方法,启动的方法
     */
    private void doWhat() {
        // onStart runs on every return to the foreground, including after a permission dialog
        // closes, and each code-1 success lands here; once oldVersion is set the delayed step is
        // already queued, so later calls return.
        if (oldVersion != null) {//已开始时（onStart再次调用）不再重复跳转
            return;
        }
        // With default "" on a fresh install, stored "" and a current name such as "2.1" differ,
        // so mRunnable takes the guide path and saves "2.1"; on the next launch both read "2.1"
        // and the ad path runs.
        oldVersion = (String) SPUtils.get(this, "oldVersion", "");
        currentVersion = AppUtils.getVersionName(this);
        // Delays the next step three seconds so the launch GIF plays first; onDestroy removes this
        // runnable if the screen closes before it fires.
        mHandler.postDelayed(mRunnable, 3000);
    }


    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // oldVersion and currentVersion are both assigned in doWhat before this runnable is
            // posted.
            if (!oldVersion.equals(currentVersion)) {
                // The new version is saved before the guide request, so a failed guide fetch is
                // not retried on the next launch.
                SPUtils.put(mActivity, "oldVersion", currentVersion);
                getGuidePicture();
                LogUtil.e(TAG, "------ 旧版本和当前版本不一样 ------ ");
            } else {//第二次 ，以后就每次  获取广告页
                showAD();
            }
        }
    };

    /**
     * Chooses between a live ad request and the cached ad URL by current connectivity; both
     * outcomes either post mRunnable2 or move on to login.
     */
    private void showAD() {
        if (NetUtils.checkNetworkInfo(mActivity)) {
            getAD();
            LogUtil.e(TAG, "------ 有网络情况 下，请求服务器 中的 广告页 ------ ");
        } else {
            //显示缓存
            ToastUtil.showMessage(mContext, R.string.checkNet);
            // Called from mRunnable on the main thread, where cacheAD's runOnUiThread runs its
            // block at once.
            cacheAD();
            LogUtil.e(TAG, "------ 无网络情况 下，显示缓存 中的 广告页 ------ ");
        }
    }

    /**
     * Shows the ad from the URL saved by an earlier successful getAD, which can load from Glide's
     * disk cache while offline; with no saved URL the user goes straight to LoginActivity.
     */
    private void cacheAD() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 取得缓存的广告图URL
                String url = SPUtils.getADUrl(mContext);
                if (!TextUtils.isEmpty(url)) {
                    LogUtil.e(TAG, "广告页  有 链接  ------ ");
                    // A SimpleTarget is used instead of the view, so the drawable is set only when
                    // Glide reports it ready; until then the view keeps whatever it already shows.
                    Glide.with(mActivity).load(url).diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .into(new SimpleTarget<GlideDrawable>() {
                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    mAdImageView.setImageDrawable(resource);
                                }
                            });
                    // The view is made visible and brought to the front before the image arrives,
                    // so it covers the GIF from this moment.
                    mAdImageView.setVisibility(View.VISIBLE);
                    mAdImageView.bringToFront();
                    //3秒后进行页面跳转
                    mHandler.postDelayed(mRunnable2, 3000);//3000
                } else {
                    // No finish is called here, so LaunchActivity stays below LoginActivity in the
                    // task.
                    startActivity(new Intent(mContext, LoginActivity.class));
                    LogUtil.e(TAG, "------ 广告页  无 链接 ------ ");
                }
            }
        });
    }

    /**
     * 获取广告页
     */
    private Call mCall;

    /**
     * Fetches the current ad path. Only status 0 with a non-empty URL that
     * ImageLoaderUtil.isPicture accepts leads to showing the ad. Every other outcome, including
     * network failure, an empty body or bad JSON, falls through to isFirstLogin.
     */
    private void getAD() {
        String url = new StringBuilder(50).append("http://203.0.113.10:8488/passenger-api/")
                .append("Passenger/GetAdvertisementPath").toString();
        LogUtil.e(TAG, "广告页: " + url);
        // The returned Call is kept in mCall so onDestroy can cancel it if the screen closes while
        // waiting.
        mCall = OkHttpUtils.enqueueNoCookie(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, "广告页  请求失败 e: " + e.toString());
                LogUtil.e(TAG, "广告页  请求失败 onFailure: ");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isFirstLogin();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.e(TAG, "广告页response: " + response.toString());
                // The body is read here on OkHttp's callback thread because string() does blocking
                // I/O and can be consumed only once; only the resulting String crosses to the UI
                // thread.
                final String jsonResult = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(jsonResult)) {
                            isFirstLogin();
                        } else {
                            //----------------------获取链接成功--------------
                            LogUtil.e(TAG, "广告页: " + jsonResult);
                            try {
                                JSONObject jsonObject = new JSONObject(jsonResult);
                                // optInt yields 0 when "status" is missing or not a number, so a
                                // reply like {"adpath":"a.jpg"} without a status still counts as
                                // success here.
                                int code = jsonObject.optInt("status");
                                if (code == 0) {
                                    //-----------判断返回的链接是否为图片----
                                    String imageUrl = jsonObject.optString("adpath");
                                    LogUtil.e(TAG, "--- 广告页链接: " + imageUrl);
                                    // The URL is saved only after it passes both checks, so this
                                    // branch never hands cacheAD an empty or non-picture path.
                                    if (!TextUtils.isEmpty(imageUrl) && ImageLoaderUtil.isPicture(imageUrl)) {
                                        //----------进行图片缓存---------
                                        SPUtils.putADUrl(mContext, imageUrl);
                                        // ------加载图片到指定位置----------
                                        Glide.with(mActivity).load(imageUrl).priority(Priority.HIGH)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                //忽略内存缓存
                                                .skipMemoryCache(true)
                                                .placeholder(R.drawable.icon_launch1)
                                                .error(R.drawable.icon_launch1)
                                                .dontAnimate()
                                                .into(mAdImageView);
                                        // The view is visible at once; the placeholder drawable
                                        // fills it until the download finishes, and the same
                                        // drawable stays on error.
                                        mAdImageView.setVisibility(View.VISIBLE);
                                        mAdImageView.bringToFront();
                                        // Gives the ad the same three seconds as the GIF before
                                        // mRunnable2 moves on.
                                        mHandler.postDelayed(mRunnable2, 3000);
                                    } else {
                                        //无广告图，直接登录
                                        isFirstLogin();
                                    }
                                } else {
                                    //无广告图，直接登录
                                    isFirstLogin();
                                }
                            } catch (JSONException e) {
                                // A malformed body is treated like a missing ad rather than shown
                                // as an error.
                                e.printStackTrace();
                                //无广告图，直接登录
                                isFirstLogin();
                            }
                        }
                    }
                });
            }
        });
    }


    /**
     * Runs three seconds after an ad appears. It re-saves the running version name, then logs in
     * silently only if a network is still present. Otherwise it sends the user to LoginActivity
     * and hides the ad view.
     */
    private Runnable mRunnable2 = new Runnable() {
        @Override
        public void run() {
            SPUtils.put(LaunchActivity.this, "oldVersion", AppUtils.getVersionName(LaunchActivity.this));
            //广告页显示3秒后进行页面跳转
            if (!NetUtils.checkNetworkInfo(mContext)) {
                ToastUtil.showMessage(mContext, R.string.checkNet);
                startActivity(new Intent(mContext, LoginActivity.class));
                LogUtil.e(TAG, "无网络，直接跳转到 登录页。");
                mAdImageView.setVisibility(View.GONE);
            } else {//有网络的情况，才进行静默登录
                isFirstLogin();
            }
        }
    };

    /**
     * Filled only in getGuidePicture, then passed to GuideActivity as "guidePathList". That method
     * runs at most once per instance because mRunnable is posted only from the guarded doWhat.
     */
    private ArrayList<String> mUrlList = new ArrayList<String>();

    /**
     * 获取引导页
     */
    private Call mGuideCall;

    /**
     * Fetches the guide picture list after a version change. Status 0 with a non-empty "guidepath"
     * array opens GuideActivity. Every other outcome opens LoginActivity: no network, request
     * failure, empty body, another status, a missing or empty array, or bad JSON. Each branch also
     * finishes this activity, unlike the ad path.
     */
    private void getGuidePicture() {
        if (!NetUtils.CheckNetwork(mContext)) {
            Intent intent = new Intent();
            intent.setClass(mActivity, LoginActivity.class);
            startActivity(intent);
            mActivity.finish();
        } else {
            LogUtil.e(TAG, "引导页 版本号 : " + AppUtils.getVersionCode(this));
            //----请求网络／／／进行url拼接
            String url = new StringBuilder(50).append("http://203.0.113.10:8488/passenger-api/")
                    .append("Passenger/GetGuidePath?").toString();
            // Held apart from mCall so onDestroy can cancel it independently of the login
            // requests.
            mGuideCall = OkHttpUtils.enqueue(url, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Failure is handled on the UI thread because it starts an activity and
                    // finishes this one.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.setClass(mActivity, LoginActivity.class);
                            startActivity(intent);
                            mActivity.finish();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    LogUtil.e(TAG, "引导页response : " + response.toString());
                    final String jsonResult = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(jsonResult)) {
                                //--------网络请求成功的回调---------
                                LogUtil.e(TAG, "引导页 : " + jsonResult);
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonResult);
                                    int code = jsonObject.optInt("status");
                                    if (code == 0) {
                                        // has() is checked first because getJSONArray throws when
                                        // the key is absent; a value that is present but not an
                                        // array still throws and reaches the catch below.
                                        if (jsonObject.has("guidepath")) {
                                            LogUtil.e(TAG, "引导页 判断 有引导页: ");
                                            // 取Json中的数组
                                            JSONArray jsonArray = jsonObject.getJSONArray("guidepath");
                                            // An empty array means there are no guide pages, so it
                                            // is handled like a missing key.
                                            if (jsonArray.length() <= 0) {
                                                Intent intent = new Intent();
                                                intent.setClass(mActivity, LoginActivity.class);
                                                startActivity(intent);
                                                mActivity.finish();
                                            } else {
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    // Each element is expected to be a JSON string, as
                                                    // the cast requires; array order is kept in the
                                                    // list.
                                                    mUrlList.add((String) jsonArray.get(i));
                                                }
                                                // LaunchActivity.this is needed because inside the
                                                // anonymous Runnable a bare this would be the
                                                // Runnable.
                                                Intent intent = new Intent(LaunchActivity.this,
                                                        GuideActivity.class);
                                                intent.putStringArrayListExtra("guidePathList", mUrlList);
                                                startActivity(intent);
                                                mActivity.finish();
                                            }
                                        } else {
                                            Intent intent = new Intent();
                                            intent.setClass(mActivity, LoginActivity.class);
                                            startActivity(intent);
                                            mActivity.finish();
                                        }
                                    } else {
                                        Intent intent = new Intent();
                                        intent.setClass(mActivity, LoginActivity.class);
                                        startActivity(intent);
                                        mActivity.finish();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Intent intent = new Intent();
                                    intent.setClass(mActivity, LoginActivity.class);
                                    startActivity(intent);
                                    mActivity.finish();
                                }
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(mActivity, LoginActivity.class);
                                startActivity(intent);
                                mActivity.finish();
                            }

                        }
                    });
                }
            });
        }

    }


    // ---------首次登录,静默登录----------------
    String mPhoneNumber = "", mPassword = "";
    /**
     * Holds the user type sent as "usertype" at login and used to choose OrgMainActivity or
     * MainActivity; it is replaced only by a stored type of "0" or "1", so it only ever holds one
     * of those two.
     */
    private String mMenuTemp = "0";

    /**
     * Decides between the login screen and silent login. With no stored phone it opens
     * LoginActivity. Otherwise it loads the saved phone and password for the stored user type and,
     * if a phone was found, checks permissions before logging in.
     */
    private void isFirstLogin() {
        String loginPhoneNumber = SPUtils.getPhone(mContext);
        // --------上次退出登录-/首次，用验证码登录-------------
        if (TextUtils.isEmpty(loginPhoneNumber)) {
            startActivity(new Intent(mContext, LoginActivity.class));
            LogUtil.e(TAG, "静默登录,  上次已退出登录。或者是上次是首次登录，且用验证码登录的。");
        } else { // --------静默登录--------
            // Example: a stored type "1" reads PersonalInfo, while a type such as "2" matches
            // neither branch, so mPhoneNumber keeps its earlier value ("" on the first call) and
            // the login error dialog appears.
            String menu = SPUtils.getLoginUser(mContext);
            if (menu.equals("0")) {//用户类型:“0”机构用户, “1”个人用户 )
                OrganizationInfo organizationInfo = SPUtils.getOrganizationInfo(mContext);
                mPhoneNumber = organizationInfo.getTelphone();
                mPassword = organizationInfo.getPassWord();
                mMenuTemp = menu;
            }
            if (menu.equals("1")) {
                PersonalInfo personalInfo = SPUtils.getPersonalInfo(mContext);
                mPhoneNumber = personalInfo.getTelphone();
                mPassword = personalInfo.getPassWord();
                mMenuTemp = menu;
            }
            LogUtil.e(TAG, "静默登录 获取本地保存的用户类型： " + menu + "  ,,( “0”机构用户, “1”个人用户 ) ,,phone: " + mPhoneNumber);
            if (!TextUtils.isEmpty(mPhoneNumber)) {
                getPhoneStatusIMEIPermission();
            } else {
                AlertDialogToast.showAlertDialogLoginError(mContext);
            }
        }
    }


    /**
     * Below Android 6.0 runtime permissions do not exist, so login starts at once. On newer
     * versions only the write-storage grant is checked. When it is missing, four permissions are
     * requested under code 2, which permissionSuccess and permissionFail match to resume the
     * login.
     */
    private void getPhoneStatusIMEIPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//安卓6.0才用动态权限
            loginPersonal();
            LogUtil.e(TAG, "// 登录  Build.VERSION.SDK_INT<23 ");
        } else {
            //获取读写数据的权限。
            int checkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS}, 2);
            } else {
                LogUtil.e(TAG, " //登录  Build.VERSION.SDK_INT  > 23 ");
                loginPersonal();
            }
        }
    }


    /**
     * 用本地保存的账号静默登录，出错时显示登录错误对话框
     */
    private void loginPersonal() {
        // By this point the code-1 phone-state request has already succeeded, since the launch
        // sequence starts from permissionSuccess(1); reading the device IMEI below needs that
        // grant on Android.
        if (!NetUtils.checkNetworkInfo(this)) {
            ToastUtil.showMessage(this, R.string.checkNet);
            startActivity(new Intent(mContext, LoginActivity.class));
        } else {//加载登录。-----------
            String url = new StringBuilder(50).append("http://203.0.113.10:8488/passenger-api/")
                    .append("Passenger/Login").toString();

            // The saved password travels in the "validatecode" field alongside the stored user
            // type and phone.
            HashMap<String, Object> parames = new HashMap<>();
            parames.put("usertype", mMenuTemp);
            parames.put("logintype", "1");
            parames.put("phone", mPhoneNumber);
            parames.put("validatecode", mPassword);
            parames.put("device", "1");//设备类型
            parames.put("version", DeviceInfoUtil.getDisplay());//手机版本
            parames.put("appversion", AppUtils.getVersionName(this));//应用版本
            parames.put("phonebrand", DeviceInfoUtil.getBrand());//手机品牌
            parames.put("phonemodel", DeviceInfoUtil.getModel());//手机型号
            parames.put("uuid", DeviceInfoUtil.getIMEI(mContext));//设备IMEI
            // 日志中不输出密码
            HashMap<String, Object> logParames = new HashMap<>(parames);
            // The copy exists so that removing the password for the log leaves parames, the map
            // actually sent, untouched.
            logParames.remove("validatecode");
            LogUtil.e(TAG, "静默登录 登录：  params: " + logParames);
            // mCall is reassigned by each request in this class, so when onDestroy cancels it, it
            // refers to the most recently started one.
            mCall = OkHttpUtils.loginEnqueue(url, parames, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e(TAG, "静默登录 登陆请求失败 onFailure");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A network failure shows the login error dialog without leaving this
                            // screen.
                            AlertDialogToast.showAlertDialogLoginError(mContext);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String jsonResult = response.body().string();
                    LogUtil.e(TAG, "静默登录 登陆请求成功，response: " + response);
                    LogUtil.e(TAG, "静默登录 登陆结果：jsonResult: " + jsonResult);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty body is treated the same as a failed request.
                            if (TextUtils.isEmpty(jsonResult)) {
                                AlertDialogToast.showAlertDialogLoginError(mContext);
                            } else {
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonResult);
                                    int status = jsonObject.optInt("status");
                                    jsonObject.optString("message");

                                    // Only status 0 continues the login; 1000 and 1002 each get
                                    // their own dialog from RelLoginDialogUtil, and any other code
                                    // shows the generic error dialog.
                                    if (status == 0) {
                                        PassengerState.getInstance().setLogin(true);
                                        jsonObject.optString("telphone");
                                        String usetoken = jsonObject.optString("usertoken");
                                        // The token must be saved before getUnderTakeOrder and
                                        // getPassengerInfo run, since both read "useToken" back
                                        // from preferences to build their URLs.
                                        SPUtils.put(mContext, "useToken", usetoken);

                                        // getString throws when "nickname" is absent, which sends
                                        // control to the catch below after the token and login
                                        // flag are already stored.
                                        jsonObject.getString("nickname");
                                        Gson gson = new Gson();
                                        if (mMenuTemp.equals("0")) {
                                            // The whole login response is mapped to the type's
                                            // bean, and the local password is then put back so the
                                            // next silent login can reuse it.
                                            OrganizationInfo userInfo = gson.fromJson(jsonObject.toString(), OrganizationInfo.class);
                                            userInfo.setPassWord(mPassword);//登录用户信息:“0”机构用户, “1”个人用户
                                            String userInfoStr = new Gson().toJson(userInfo);
                                            SPUtils.saveOrganizationInfo(mContext, userInfoStr);//String类型
                                            SPUtils.saveOrganizationLogin(mContext, true);//是机构用户登录状态
                                            // Starts the open-order lookup that decides the next
                                            // screen; since mMenuTemp is "0" or "1", exactly one
                                            // of the two branches makes this call.
                                            getUnderTakeOrder();
                                        } //-------结束 机构用户登录信息保存----------------
                                        if (mMenuTemp.equals("1")) {
                                            PersonalInfo personalInfo = gson.fromJson(jsonObject.toString(), PersonalInfo.class);
                                            personalInfo.setPassWord(mPassword);//登录用户信息:“0”机构用户, “1”个人用户
                                            String userInfoStr = new Gson().toJson(personalInfo);
                                            SPUtils.savePersonalInfo(mContext, userInfoStr);//String类型
                                            SPUtils.savePersonalLogin(mContext, true);//是个人用户登录状态
                                            getUnderTakeOrder();
                                        }
                                        LogUtil.e(TAG, "静默登录 登录，，，(用户类型:“0”机构用户, “0”个人用 ) mMenuTemp:  " + mMenuTemp + "  ,,手机号： " + mPhoneNumber);
                                        // The user type is saved after the profile so the next
                                        // isFirstLogin reads a matching type and bean.
                                        SPUtils.saveLoginUser(mContext, mMenuTemp);

                                        //-------------------请求服务电话------------------
                                        GetServiceInfo();

                                        // GetServiceInfo and getPassengerInfo only store values in
                                        // preferences; they run in parallel with
                                        // getUnderTakeOrder, and only getUnderTakeOrder navigates.
                                        getPassengerInfo();//获取昵称，头像 url
                                    } else if (status == 1000) {
                                        RelLoginDialogUtil.showDialog1000(mActivity);
                                    } else if (status == 1002) {
                                        RelLoginDialogUtil.showDialog1002(mActivity);
                                    } else {
                                        AlertDialogToast.showAlertDialogLoginError(mContext);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    LogUtil.e(TAG, "静默登录 请求异常 e:  " + e.toString());
                                    AlertDialogToast.showAlertDialogLoginError(mContext);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 获取服务电话
     */
    private void GetServiceInfo() {
        // Without a network this only shows a toast; the request below is still enqueued, and its
        // failure is only logged.
        if (!NetUtils.checkNetworkInfo(mContext)) {
            ToastUtil.showMessage(mContext, R.string.checkNet);
        }
        String url = new StringBuilder(50).append("http://203.0.113.10:8488/passenger-api/")
                .append("Passenger/GetServiceInfo").append("?").toString();
        // Unlike the other callbacks, onResponse here stays on the OkHttp thread, which is enough
        // because it only writes to preferences.
        mCall = OkHttpUtils.enqueue(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, "静默登录 获取客服电话  失败e: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.e(TAG, "静默登录 获取客服电话  成功  response: " + response.toString());
                final String jsonResult = response.body().string();
                if (!TextUtils.isEmpty(jsonResult)) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonResult);
                        // getInt throws when "status" is missing, so such a reply ends in the
                        // catch and nothing is saved.
                        int status = jsonObject.getInt("status");
                        jsonObject.getString("message");
                        if (status == 0) {
                            //------状态码正确------------
                            LogUtil.e(TAG, "静默登录 获取客服电话  jsonResult: " + jsonResult.toString());
                            // Each key is checked with has() before use, so a reply without
                            // "serviceinfo" or "servicephone" leaves the saved contact phone
                            // unchanged.
                            if (jsonObject.has("serviceinfo")) {
                                LogUtil.e(TAG, "静默登录 获取客服电话 ");
                                JSONObject serviceinfo = jsonObject.getJSONObject("serviceinfo");
                                LogUtil.e(TAG, "静默登录 获取客服电话  serviceinfo: " + serviceinfo);
                                if (serviceinfo.has("servicephone")) {
                                    String mConcactPhone = serviceinfo.getString("servicephone");//客服电话
                                    SPUtils.saveContactPhone(mContext, mConcactPhone);
                                    LogUtil.e(TAG, "静默登录 获取客服电话  : " + mConcactPhone);
                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * 注册极光推送
     */
    private void registJpush() {
        // Push is resumed first if it was stopped, so the alias and tags below go to an active
        // push service.
        if (JPushInterface.isPushStopped(getApplicationContext())) {
            JPushInterface.resumePush(getApplicationContext());
        }
        //以手机号为别名，tags为标签
        OrganizationInfo bean = SPUtils.getOrganizationInfo(mActivity);
        // The organization's saved phone number serves as the alias; with no phone, nothing is
        // registered.
        String alias = bean.getTelphone();
        if (!TextUtils.isEmpty(alias)) {
            Set<String> sets = new HashSet<>();
            List<String> tags = bean.getTags();
            // Tags go into a HashSet, so duplicates collapse, e.g. ["a","a","b"] becomes {a, b}; a
            // null or empty list gives an empty set.
            if (tags != null && tags.size() > 0) {
                for (int i = 0; i < tags.size(); i++) {
                    sets.add(tags.get(i));
                }
            }
            LogUtil.e("tags", "" + tags);
            // The callback logs the alias and tag set it receives, whatever the result code.
            JPushInterface.setAliasAndTags(getApplicationContext(), alias, sets, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    LogUtil.e("jpush", "设置别名成功" + s);
                    LogUtil.e("jpush", "设置set成功" + set.toString());
                }
            });
        }
    }

    /**
     * 注册极光推送（个人用户）
     */
    private void registJpush_person() {
        // Follows the same steps as registJpush, but reads the saved PersonalInfo for the alias
        // and tags.
        if (JPushInterface.isPushStopped(getApplicationContext())) {
            JPushInterface.resumePush(getApplicationContext());
        }
        //以手机号为别名，tags为标签
        PersonalInfo bean = SPUtils.getPersonalInfo(mActivity);
        String alias = bean.getTelphone();
        if (!TextUtils.isEmpty(alias)) {
            Set<String> sets = new HashSet<>();
            List<String> tags = bean.getTags();
            if (tags != null && tags.size() > 0) {
                for (int i = 0; i < tags.size(); i++) {
                    sets.add(tags.get(i));
                }
            }
            LogUtil.e("tags", "" + tags);
            JPushInterface.setAliasAndTags(getApplicationContext(), alias, sets, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    LogUtil.e("jpush", "设置别名成功" + s);
                    LogUtil.e("jpush", "设置set成功" + set.toString());
                }
            });
        }
    }

    /**
     * 获取‘头像’,昵称
     */
    private void getPassengerInfo() {
        // Requests the user's profile with the saved token and hands the body to jsonResultDetail
        // on the UI thread; failures are only logged.
        if (!NetUtils.CheckNetwork(mContext)) {
            ToastUtil.showShortByPosition(mContext, R.string.checkNet, Gravity.CENTER);
        } else {
            String url = new StringBuilder(50).append("http://203.0.113.10:8488/passenger-api/")
                    .append("Passenger/GetPassengerInfo")
                    .append("?usertoken=").append(SPUtils.get(MyApplication.getInstance(), "useToken", "")).toString();
            mCall = OkHttpUtils.enqueue(url, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e(TAG, "静默登录 个人信息接口,请求失败 e: " + e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String jsonResult = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e(TAG, "静默登录 个人信息接口,请求成功 response: " + jsonResult);
                            // Parsing runs on the UI thread, though it only writes preferences.
                            jsonResultDetail(jsonResult);
                        }
                    });
                }
            });
        }
    }

    /**
     * 对返回的json进行解析
     *
     * @param jsonResult
     */
    private void jsonResultDetail(String jsonResult) {//---请求成功的回调-----
        // Reads the profile reply; only status 0 with a non-null userinfo object saves the sex and
        // the small head-portrait URL.
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            int status = jsonObject.getInt("status");
            jsonObject.getString("message");
            if (status == 0) {
                Gson gson = new Gson();
                // Catching Exception rather than JSONException also covers errors from Gson while
                // mapping to PersonalCenterBean.
                PersonalCenterBean personBean = gson.fromJson(jsonResult, PersonalCenterBean.class);
                if (personBean.getUserinfo() != null) {
                    // 保存性别---
                    SPUtils.saveSex(mContext, personBean.getUserinfo().getSex());//0是男，1是女
                    LogUtil.e(TAG, "静默登录 昵称：" + personBean.getUserinfo().getNickname() + "  ,性别(性别 “0”-男 “1”-女)：" + personBean.getUserinfo().getSex());
                    SPUtils.putHeadUrl(mContext, personBean.getUserinfo().getHeadportraitmin());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 查询是否有未处理的订单，有则进入订单详情页，否则进入主页
     */
    private void getUnderTakeOrder() {
        // Decides the screen after a silent login. An open order opens OrderDetailsActivity.
        // Anything else opens OrgMainActivity for type "0" or MainActivity otherwise, including
        // request failure, a non-zero status or bad JSON. Without a network it only shows a toast
        // and stays here.
        if (!NetUtils.CheckNetwork(mContext)) {
            ToastUtil.showShortByPosition(mContext, R.string.checkNet, Gravity.CENTER);
        } else {
            // The token is appended from preferences, so loginPersonal must have saved it first.
            String url = new StringBuilder(50).append("http://203.0.113.10:8488/passenger-api/Passenger/GetUnderTakeOrder")
                    .append("?usertoken=").append(SPUtils.get(MyApplication.getInstance(), "useToken", "")).toString();
            mCall = OkHttpUtils.enqueue(url, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e("失败", "请求失败 e: " + e.toString());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On failure no push registration happens; the user lands on the
                            // type's main screen.
                            if (mMenuTemp.equals("0")) {
                                startActivity(new Intent(mContext, OrgMainActivity.class));
                            } else {
                                startActivity(new Intent(mContext, MainActivity.class));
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
                            LogUtil.e("派单详情数据", "请求成功 response: " + jsonResult);
                            try {
                                JSONObject jsonObject1 = new JSONObject(jsonResult);
                                int status = jsonObject1.optInt("status");
                                String message = jsonObject1.optString("message");
                                if (status == 0) {//请求数据成功
                                    // isNull is true both when "order" is missing and when it is
                                    // JSON null, so either case goes to the main screen.
                                    if (!jsonObject1.isNull("order")) {
                                        //有未处理的订单时，进入以下方法
                                        if (mMenuTemp.equals("0")) {
                                            // Push alias registration happens only on this
                                            // open-order branch.
                                            registJpush();
                                        }
                                        if (mMenuTemp.equals("1")) {
                                            registJpush_person();
                                        }

                                        JSONObject jsonObject = jsonObject1.optJSONObject("order");
                                        // getString throws if "orderno" is missing, which leads to
                                        // the catch and the main screen.
                                        String orderon = jsonObject.getString("orderno");
                                        // optInt gives 0 for a missing interval or wait time, and
                                        // optDouble gives NaN for missing coordinates; these
                                        // values are passed on as they are.
                                        int sendinterval = jsonObject.optInt("sendinterval");
                                        int waittime = jsonObject.optInt("waittime");
                                        double latitude = jsonObject.optDouble("onaddrlat");
                                        double longitude = jsonObject.optDouble("onaddrlng");
                                        Intent intent = new Intent();
                                        intent.setClass(mActivity, OrderDetailsActivity.class);
                                        intent.putExtra("orderno", orderon);
                                        intent.putExtra("latitude", latitude);
                                        intent.putExtra("longitude", longitude);
                                        // detailstype is passed as the fixed value 2.
                                        intent.putExtra("detailstype", 2);
                                        intent.putExtra("sendinterval", sendinterval);
                                        intent.putExtra("waittime", waittime);
                                        startActivity(intent);
                                    } else {
                                        if (mMenuTemp.equals("0")) {
                                            startActivity(new Intent(mContext, OrgMainActivity.class));
                                        } else {
                                            startActivity(new Intent(mContext, MainActivity.class));
                                        }
                                    }
                                } else {
                                    // The server's message is shown before falling back to the
                                    // main screen.
                                    ToastUtil.showShortByPosition(mActivity, message, Gravity.CENTER);
                                    if (mMenuTemp.equals("0")) {
                                        startActivity(new Intent(mContext, OrgMainActivity.class));
                                    } else {
                                        startActivity(new Intent(mContext, MainActivity.class));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (mMenuTemp.equals("0")) {
                                    startActivity(new Intent(mContext, OrgMainActivity.class));
                                } else {
                                    startActivity(new Intent(mContext, MainActivity.class));
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onStart() {
        // Runs on every start, before super.onStart; the launch sequence begins only when
        // permissionSuccess receives code 1, and doWhat's guard keeps repeated grants from
        // scheduling it again.
        requestPermission(new String[]{Manifest.permission.READ_PHONE_STATE}, 1);//电话权限的申请
        super.onStart();
    }


    //表示申请成功以后执行的内容
    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
        // Code 1 is the phone-state request from onStart and code 2 the storage request from
        // getPhoneStatusIMEIPermission; both continue the launch flow.
        switch (requestCode) {
            case 1://电话权限，申请成功,进行接下来的操作。
                doWhat();
                break;
            case 2://读写权限，申请成功,进行静默登录。
                loginPersonal();
                break;

            default:
                break;
        }

    }

    @Override
    public void permissionFail(int requestCode) {
        super.permissionFail(requestCode);
        //挂载文件系统的权限只授予系统应用，读写权限已授予即进行静默登录
        if (requestCode == 2 && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // If write access was denied, nothing further happens for code 2.
            loginPersonal();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing both runnables stops a pending delayed step from opening another screen after
        // this one is gone.
        mHandler.removeCallbacks(mRunnable);
        mHandler.removeCallbacks(mRunnable2);
        // Only the requests still referenced are cancelled: the last one held in mCall and the
        // guide request.
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
        if (mGuideCall != null) {
            mGuideCall.cancel();
            mGuideCall = null;
        }
    }


    //返回键直接结束当前页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event finishes the screen; repeats from a held key have a repeat
        // count above 0 and do not, and the event is still passed to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}

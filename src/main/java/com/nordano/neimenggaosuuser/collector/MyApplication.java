/*
 * Application that sets up the third-party SDKs once at process start and keeps a static reference
 * to itself. onCreate first initialises the image loader, then stores the instance. It then starts
 * the push SDK with no cap on shown notifications, initialises the map SDK and crash reporting,
 * and registers NetReceiver for connectivity changes.
 */
package com.nordano.neimenggaosuuser.collector;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.nordano.neimenggaosuuser.broadcast.NetReceiver;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.bugly.crashreport.CrashReport;

public class MyApplication extends Application {
    private static final String TAG = "JPush";
    private static MyApplication instance;
    private Intent locationService;

    @Override
    public void onCreate() {
        super.onCreate();

        initImageLoader();

        // getInstance returns null until this assignment has run, so other code depends on
        // onCreate having got this far.
        instance = this;
        /**
         * Push SDK
         */
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        //设置通知栏最大显示条数
        JPushInterface.setLatestNotificationNumber(this, Integer.MAX_VALUE);

        //初始化百度地图SDK
        SDKInitializer.initialize(instance);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        //网络变化广播只能动态注册
        registerReceiver(new NetReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));


    }

    public static MyApplication getInstance() {
        return instance;
    }

    private void initImageLoader() {
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(configuration);
    }

}

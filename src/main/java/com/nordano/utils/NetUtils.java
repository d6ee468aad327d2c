/*
 * Asks the connectivity service for the active network and reports whether it is connected.
 */
package com.nordano.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类
 */
public class NetUtils {

    /**
     * 有已连接的网络时返回true
     */
    public static boolean checkNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when no network is active; the check below turns that into false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Gives the same result as checkNetworkInfo.
     */
    public static boolean CheckNetwork(Context context) {
        return checkNetworkInfo(context);
    }
}

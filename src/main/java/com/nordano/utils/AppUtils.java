/*
 * Reads this app's version code and version name from the package manager, and opens the system
 * settings page for this app.
 */
package com.nordano.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

/**
 * 应用信息工具类
 */
public class AppUtils {

    /**
     * 获取应用版本号
     */
    public static int getVersionCode(Context context) {
        try {
            // Looking up the app's own package normally succeeds; if NameNotFoundException is
            // thrown, the method falls through and returns 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取应用版本名称
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // On failure the name comes back as null, not as an empty string.
        return null;
    }

    /**
     * 打开本应用的详情设置页(用户在此开启权限)
     */
    public static void IntentgetAppDetailSettingIntent(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI carries this app's package name and picks which app's details page
        // opens.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}

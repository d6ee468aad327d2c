/*
 * Returns build fields that describe the device and its firmware, and the device id from the
 * telephony service.
 */
package com.nordano.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 设备信息工具类
 */
public class DeviceInfoUtil {

    public static String getDisplay() {
        return Build.DISPLAY;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 设备IMEI，需要READ_PHONE_STATE权限；拿不到时(未授权，或Android 10起普通应用)返回null
     */
    public static String getIMEI(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SecurityException is caught; the null return covers the case where permission is
        // missing.
        try {
            return manager.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }
}

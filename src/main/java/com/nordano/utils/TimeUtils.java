/*
 * Formats an order's duration in seconds as hours and minutes.
 */
package com.nordano.utils;

/**
 * 时间显示
 */
public class TimeUtils {

    /**
     * 秒数转成"X小时X分钟"或"X分钟"，不足一分钟按一分钟
     */
    public static String ordertime(int seconds) {
        // Adding 59 rounds up: 61 s gives 2 minutes, and 3600 s gives 60 minutes, shown as 1小时0分钟.
        int minute = (seconds + 59) / 60;
        if (minute >= 60) {
            return minute / 60 + "小时" + minute % 60 + "分钟";
        }
        return minute + "分钟";
    }
}

/*
 * Formats and compares times written as yyyy-MM-dd HH:mm:ss, in the device's default time zone, to
 * show a trip time relative to today and to count time left. Each method builds its own
 * SimpleDateFormat, so no formatter is shared between threads.
 */
package com.nordano.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具：当前时间、用车时间与当前时间的比较。
 */
public class CalendarUtil {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    // 当前时间 yyyy-MM-dd HH:mm:ss
    public static String GetNowTime() {
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date());
    }

    // 给定时间（yyyy-MM-dd HH:mm:ss）减去当前时间的毫秒数，小于0表示已过去
    public static long GetTimeDiff(String time) {
        try {
            return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time).getTime() - System.currentTimeMillis();
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparseable time gives -1, which the caller sees as a time already past.
            return -1;
        }
    }

    // 订单列表的用车时间：今天/明天/昨天 HH:mm，其余 MM月dd日 HH:mm
    public static String compareTime(String usetime) {
        Date use;
        try {
            use = new SimpleDateFormat(PATTERN, Locale.CHINA).parse(usetime);
        } catch (ParseException e) {
            // Unparseable input is shown as it was given.
            return usetime;
        }
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String useDay = dayFormat.format(use);
        String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(use);
        Calendar c = Calendar.getInstance();
        if (useDay.equals(dayFormat.format(c.getTime()))) {
            return "今天 " + hm;
        }
        // The calendar steps from today to tomorrow; the -2 step then lands on yesterday, so one
        // Calendar covers all three checks.
        c.add(Calendar.DATE, 1);
        if (useDay.equals(dayFormat.format(c.getTime()))) {
            return "明天 " + hm;
        }
        c.add(Calendar.DATE, -2);
        if (useDay.equals(dayFormat.format(c.getTime()))) {
            return "昨天 " + hm;
        }
        // Any other day, including two days ahead, is shown as month, day and time.
        return new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(use);
    }

    /**
     * Hour of the day in 24-hour form, from 0 to 23.
     */
    public static int getCurrentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    // 当前分钟的十位（0-5），选择器按10分钟一档
    public static int getCurrentMinute() {
        // At 10:47 this returns 4, the 40-minute slot.
        return Calendar.getInstance().get(Calendar.MINUTE) / 10;
    }
}

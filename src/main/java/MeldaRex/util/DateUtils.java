/*
 * Produces date strings for today and the following week. get7date and get7week each return seven
 * entries in the same day order, so index i of one labels index i of the other. Each method reads
 * the clock on its own.
 */
package MeldaRex.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 日期工具：补零、今天的日期、今天起七天的日期和对应的“今天/明天/星期几”。
 */
public class DateUtils {
    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    // 不足两位补零，如 9 -> "09"
    public static String fillZero2(int number) {
        // For example, 12 stays "12" and 0 becomes "00".
        return number < 10 ? "0" + number : String.valueOf(number);
    }

    // 今天，yyyy-MM-dd
    public static String StringData() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Calendar.getInstance().getTime());
    }

    // 今天起七天，yyyy-MM-dd
    public static List<String> get7date() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar c = Calendar.getInstance();
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            dates.add(format.format(c.getTime()));
            // Calendar.add rolls over month and year ends, so Jan 31 is followed by Feb 1.
            c.add(Calendar.DATE, 1);
        }
        return dates;
    }

    // 与 get7date 对应：今天、明天，之后是星期几
    public static List<String> get7week() {
        List<String> weeks = new ArrayList<>();
        weeks.add("今天");
        weeks.add("明天");
        Calendar c = Calendar.getInstance();
        // Today and tomorrow get fixed labels, so the weekday loop starts two days ahead.
        c.add(Calendar.DATE, 2);
        for (int i = 2; i < 7; i++) {
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes
            // WEEKS; Sunday gives index 0, the first entry.
            weeks.add(WEEKS[c.get(Calendar.DAY_OF_WEEK) - 1]);
            c.add(Calendar.DATE, 1);
        }
        return weeks;
    }
}

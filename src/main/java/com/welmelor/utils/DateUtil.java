package com.welmelor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具：日期字符串统一为 yyyy-MM-dd
 */
public class DateUtil {

    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * Server time such as "2020-05-06T12:34:56.123" shown as "2020-05-06 12:34:56"; fractional
     * seconds are dropped. Text that does not parse is returned unchanged.
     */
    public static String getUTCTime(String time) {
        // Cuts at the first dot and then turns T into a space, as in the example above. Parsing
        // and formatting again rewrite the result in DATE_TIME.
        String s = time.split("\\.")[0].replace("T", " ");
        // A new format is made per call because SimpleDateFormat is not thread-safe. It is
        // lenient, so "2020-13-01 00:00:00" comes back as "2021-01-01 00:00:00".
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME, Locale.getDefault());
        try {
            return format.format(format.parse(s));
        } catch (ParseException e) {
            return time;
        }
    }

    public static String getNowTime() {
        return getDate(System.currentTimeMillis());
    }

    public static String getDate(long millis) {
        SimpleDateFormat format = new SimpleDateFormat(DATE, Locale.getDefault());
        return format.format(new Date(millis));
    }

    /**
     * 一周前
     */
    public static String getBackWeekCnDate() {
        Calendar calendar = Calendar.getInstance();
        // Counts back in the device's time zone, as Calendar.getInstance gives it.
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        return getDate(calendar.getTimeInMillis());
    }

    /**
     * 一个月前
     */
    public static String getBackMonthCnDate() {
        Calendar calendar = Calendar.getInstance();
        // Month steps clamp the day. On 31 March 2020, one month back is 29 February.
        calendar.add(Calendar.MONTH, -1);
        return getDate(calendar.getTimeInMillis());
    }

    /**
     * 三个月前
     */
    public static String getBackThreeMonthCnDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -3);
        return getDate(calendar.getTimeInMillis());
    }

    /**
     * Start of the given day in milliseconds; month is 1-based, so (2018, 5, 1) is 1 May 2018.
     */
    public static long getTimeLong(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Clears every field, so the time is local midnight and no current hour or milliseconds
        // leak in.
        calendar.clear();
        // Calendar months are 0-based, hence month - 1.
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis();
    }
}

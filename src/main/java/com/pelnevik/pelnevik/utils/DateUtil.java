package com.pelnevik.pelnevik.utils;

import com.pelnevik.pelnevik.model.mt4trade.wshelper.SymbolStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具：日期 yyyy-MM-dd，时间 yyyy-MM-dd HH:mm:ss
 */
public class DateUtil {

    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * A new SimpleDateFormat per call, since one instance shared across threads can give wrong
     * results.
     */
    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    //服务器时间 2017-03-01T12:00:00 显示为 2017-03-01 12:00:00
    public static String getHotItemTime(String time) {
        return time == null ? "" : time.replace("T", " ");
    }

    //去掉毫秒：2017-03-01T12:00:00.123 显示为 2017-03-01 12:00:00
    public static String getTimeCancelMillisecond(String time) {
        return time == null ? "" : time.split("\\.")[0].replace("T", " ");
    }

    //只显示到分钟：2017-03-01 12:00
    public static String getDateTime(String time) {
        String s = getTimeCancelMillisecond(time);
        // Keeps the first 16 characters, "yyyy-MM-dd HH:mm"; shorter strings pass through
        // unchanged.
        return s.length() > 16 ? s.substring(0, 16) : s;
    }

    public static long getTimeLong(String time) {
        try {
            // Reads "yyyy-MM-dd HH:mm:ss" in the device zone. Unreadable text gives 0, but a null
            // time throws.
            return new SimpleDateFormat(DATE_TIME, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String getDateStr(Calendar calendar) {
        return format(DATE, calendar.getTime());
    }

    //按钮文字：周一 03-01
    public static String getDateWeekMonthStr(Calendar calendar) {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, hence the -1 when indexing WEEKS.
        return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1] + " " + format("MM-dd", calendar.getTime());
    }

    public static String getDateWeekMonthTag(Calendar calendar) {
        return format(DATE, calendar.getTime());
    }

    //当前整点的毫秒数
    public static long getNowHourMillis() {
        Calendar calendar = Calendar.getInstance();
        // Hour and day stay, so 12:34:56.789 becomes 12:00:00.000 local time.
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    //几天前（负数）的毫秒数
    public static long getOldToDate(int days) {
        Calendar calendar = Calendar.getInstance();
        // Adding to DAY_OF_MONTH rolls across month and year ends, e.g. -7 from the 3rd lands in
        // the previous month; time of day is kept.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis();
    }

    //本月天数
    public static int getMonthOfDay() {
        return Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static String getNowYears() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    public static String getNowDate() {
        return format(DATE, new Date());
    }

    public static String getNowDateTime() {
        return format(DATE_TIME, new Date());
    }

    //当前时间到分钟：2017-03-01 12:00
    public static String getNowTime3() {
        return format("yyyy-MM-dd HH:mm", new Date());
    }

    public static String getTodayStartTime() {
        return getNowDate() + " 00:00:00";
    }

    public static String getTodayEndTime() {
        return getNowDate() + " 23:59:59";
    }

    //一周前的开始时间
    public static String getWeekStartDateTime() {
        // Seven days back from now, then cut to that day's midnight.
        return format(DATE, new Date(getOldToDate(-7))) + " 00:00:00";
    }

    //一个月前的开始时间
    public static String getMonthStartDateTime() {
        Calendar calendar = Calendar.getInstance();
        // Rolling back a month clamps the day, so from a 31st it lands on the previous month's
        // last day.
        calendar.add(Calendar.MONTH, -1);
        return format(DATE, calendar.getTime()) + " 00:00:00";
    }

    //分时图：按服务器时区的当天起止
    public static String getZoneTodayStartTime() {
        return getZoneToday() + " 00:00:00";
    }

    public static String getZoneTodayEndTime() {
        return getZoneToday() + " 23:59:59";
    }

    private static String getZoneToday() {
        SimpleDateFormat format = new SimpleDateFormat(DATE, Locale.getDefault());
        // Formats now in the server's zone, so near midnight the day can differ from getNowDate.
        format.setTimeZone(SymbolStore.get().getTimeZone());
        return format.format(new Date());
    }
}

/*
 * Static helpers that turn the server's date strings into epoch millis and format millis for
 * display, all in the default locale and time zone.
 */
package com.welmelor.ui.trade;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeTool {
    /**
     * Parses year-month-dayTHH:mm:ss.SSS text as local time; text that does not match returns 0.
     */
    public static long timestamp(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
        try {
            return format.parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Splits millis into hours, minutes and seconds and drops leading zero units: 3725000 gives
     * 1时02分05秒 and 570000 gives 09分30秒. Zero or negative input gives an empty string.
     */
    public static String toYuTime(long millseconds) {
        DecimalFormat df = new DecimalFormat("00");

        long hour = millseconds / (1000 * 60 * 60);
        long min = (millseconds % (1000 * 60 * 60)) / (1000 * 60);
        long sec = (millseconds % (1000 * 60)) / 1000;
        StringBuilder builder = new StringBuilder();
        if (hour > 0) {
            builder.append(hour);
            builder.append("时");
        }
        if (min > 0 || hour > 0) {
            builder.append(df.format(min));
            builder.append("分");
        }
        if (sec > 0 || min > 0 || hour > 0) {
            builder.append(df.format(sec));
            builder.append("秒");
        }
        return builder.toString();
    }

    public static String toDateTime(long timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return format.format(new Date(timestamp));
    }

    /**
     * Uses the same pattern as toDateTime, so the time of day is printed too.
     */
    public static String toDate(long timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return format.format(new Date(timestamp));
    }

    public static String toTime(long timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        return format.format(new Date(timestamp));
    }
}

package com.pelnevik.pelnevik.model.kchart.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Candle time conversions. Quote and candle times come as "yyyy-MM-dd'T'HH:mm:ss" and are read in
 * the device's zone, so labels show the server's wall-clock time.
 */
public class KTime {

    /**
     * Millis of a "yyyy-MM-dd'T'HH:mm:ss" time, or 0 when it cannot be read.
     */
    public static long timeMillis(String time) {
        // A new format per call, because one SimpleDateFormat shared across threads can give wrong
        // results.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            return format.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Only ParseException is caught and turned into 0; a null time still throws.
        return 0;
    }

    /**
     * 日线及以上周期的标签，如 2020-06-01
     */
    public static String date(long timemillis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(timemillis));
    }

    /**
     * 分钟周期的标签，如 06-01 13:05
     */
    public static String minute(long timemillis) {
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date(timemillis));
    }
}

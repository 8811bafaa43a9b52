package com.pelnevik.pelnevik.feature.market;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 订单时间换算
 */
public class TimeTool {

    /**
     * "yyyy-MM-dd HH:mm:ss" 转毫秒，格式不对时为0
     */
    public static long getMillis(String time) {
        try {
            // The text is read in the device's default time zone; Locale.CHINA does not change the
            // zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}

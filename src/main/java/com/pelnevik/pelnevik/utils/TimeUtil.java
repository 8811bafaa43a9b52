package com.pelnevik.pelnevik.utils;

public class TimeUtil {

    //距上次时间是否已超过给定毫秒数
    public static boolean isBigerSomeTime(long lastTime, long interval) {
        // Strictly greater, so exactly interval milliseconds does not count yet.
        return System.currentTimeMillis() - lastTime > interval;
    }
}

package com.pelnevik.pelnevik.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {

    private static long lastClickTime;

    //1秒内的重复点击
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // One timestamp shared by all buttons. lastClickTime updates even on a fast click, so taps
        // every 900 ms keep being treated as fast.
        boolean isFast = time - lastClickTime < 1000;
        lastClickTime = time;
        return isFast;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Empty string when the package info cannot be read.
            return "";
        }
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}

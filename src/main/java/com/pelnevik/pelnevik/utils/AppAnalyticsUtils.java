package com.pelnevik.pelnevik.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面统计：记录页面停留时长
 */
public class AppAnalyticsUtils {

    private static final String TAG = "AppAnalytics";
    /**
     * A plain HashMap keyed by page name; calls from several threads at once are not coordinated.
     */
    private static final Map<String, Long> pageStarts = new HashMap<>();

    public static void onResume(Context context) {
        L.d(TAG, "onResume: " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        L.d(TAG, "onPause: " + context.getClass().getSimpleName());
    }

    public static void onPageStart(String page) {
        pageStarts.put(page, System.currentTimeMillis());
    }

    public static void onPageEnd(String page) {
        // remove means each start is reported once. An end without a start logs nothing, and a
        // second start for the same page overwrites the first.
        Long start = pageStarts.remove(page);
        if (start != null) {
            L.d(TAG, page + " 停留 " + (System.currentTimeMillis() - start) + "ms");
        }
    }
}

package com.pelnevik.pelnevik.utils;

import android.util.Log;

/**
 * 日志
 */
public class L {

    /**
     * Thin wrappers over android.util.Log; the tag and message are passed unchanged.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

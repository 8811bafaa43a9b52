package com.pelnevik.pelnevik.model.kchart.util;

import android.util.Log;

/**
 * Verbose log for the chart calculations.
 */
public class KLogUtil {

    /**
     * Callers build msg before the call, even when verbose output is filtered out.
     */
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}

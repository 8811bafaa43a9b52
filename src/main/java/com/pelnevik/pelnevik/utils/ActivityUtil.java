package com.pelnevik.pelnevik.utils;

import android.content.Context;

/**
 * Activity跳转，startActivity 沿用钱包模块的实现
 */
public class ActivityUtil extends com.welmelor.tools.ActivityUtil {

    /**
     * Shorter name for the inherited startActivity, with the same behaviour.
     */
    public static void start(Context context, Class<?> cls) {
        startActivity(context, cls);
    }
}

package com.pelnevik.pelnevik.utils;

import android.app.Activity;

public class ActivityUtils {

    private static final ActivityUtils instance = new ActivityUtils();

    public static ActivityUtils getInstance() {
        return instance;
    }

    //关闭指定页面
    public void removeActivity(Activity activity) {
        // Skips finish() when the page is already finishing, so repeated calls do nothing.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}

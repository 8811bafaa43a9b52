package com.pelnevik.pelnevik.core;

import android.app.Activity;

import com.pelnevik.pelnevik.feature.MainActivity;

public class AppHelper {

    /**
     * 首页是否还在任务栈中
     */
    public static boolean havaMainActivity() {
        // Holds only activities created and not yet destroyed. Call from the main thread, where
        // the lifecycle callbacks update the list.
        for (Activity activity : JFApp.getInstance().activities) {
            if (activity instanceof MainActivity) {
                return true;
            }
        }
        return false;
    }
}

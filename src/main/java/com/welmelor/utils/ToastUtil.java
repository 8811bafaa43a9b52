package com.welmelor.utils;

import android.content.Context;
import android.widget.Toast;

import com.welmelor.AntApplication;

/**
 * Toast提示
 */
public class ToastUtil {

    public static void showToast(String msg) {
        // Uses the application context, so it can be called without an activity at hand.
        showToast(AntApplication.getAppContext(), msg);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}

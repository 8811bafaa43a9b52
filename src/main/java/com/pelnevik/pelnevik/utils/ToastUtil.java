package com.pelnevik.pelnevik.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.pelnevik.pelnevik.core.JFApp;

/**
 * Toast提示
 */
public class ToastUtil {

    public static void showToast(String msg) {
        // Uses the application context, so no activity is needed. The caller must be on a Looper
        // thread, normally the main thread.
        Toast.makeText(JFApp.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

    //居中显示
    public static void showToastCenter(String msg) {
        Toast toast = Toast.makeText(JFApp.getAppContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}

package com.pelnevik.pelnevik.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.pelnevik.pelnevik.core.JFApp;

import java.util.Collection;

public class SysUtil {

    /**
     * Shared by every caller, so two clicks on different views within 500 ms also count as double.
     */
    private static long lastClickTime;

    //500毫秒内的重复点击
    public static boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        boolean isDouble = time - lastClickTime < 500;
        // Updated even on a double click, so taps every 400 ms keep returning true.
        lastClickTime = time;
        return isDouble;
    }

    //读取清单文件中的meta-data
    public static String getAppMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // null when the key is missing, the app has no meta-data, or the value is not a string
            // (getString gives null for integers).
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int dpTopx(float dp) {
        // Rounds to the nearest pixel, unlike DisplayUtil.dpTopx, which truncates.
        return (int) (dp * JFApp.getAppContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }

    public static int getScreenWidth() {
        return JFApp.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static void hideInput(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token, so nothing is hidden.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(JFApp.getAppContext(), colorRes);
    }

    public static String getDeviceInfo() {
        return "品牌：" + Build.BRAND + " 型号：" + Build.MODEL + " 系统版本：" + Build.VERSION.RELEASE + " SDK：" + Build.VERSION.SDK_INT;
    }

    //可见区域比屏幕矮出三分之一以上，认为软键盘弹出
    public static boolean isSoftShowing(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        int screenHeight = decorView.getHeight();
        // Example: decor height 1920 and visible bottom 1100 gives 820, which is more than 640, so
        // true.
        return screenHeight - rect.bottom > screenHeight / 3;
    }
}

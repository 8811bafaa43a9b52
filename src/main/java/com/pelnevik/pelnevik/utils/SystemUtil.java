package com.pelnevik.pelnevik.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

public class SystemUtil {

    public static boolean isNetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // null when no network is active.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    //应用是否在后台
    public static boolean isBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // A null list, or no process with this package name, counts as background.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())) {
                    // Any importance other than foreground, including visible, counts as
                    // background.
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }

    public static String getAppMetaData(Context context, String key) {
        return SysUtil.getAppMetaData(context, key);
    }

    //socket请求的标识
    public static String getRequestId() {
        // Millisecond time, so two requests made in the same millisecond share an id.
        return String.valueOf(System.currentTimeMillis());
    }

    //把应用切回前台并显示指定页面
    public static void isRunningForegroundToApp(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // REORDER_TO_FRONT brings an existing instance of cls forward instead of creating another.
        // NEW_TASK allows a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }
}

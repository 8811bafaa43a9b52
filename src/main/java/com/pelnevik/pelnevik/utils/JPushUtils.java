/*
 * Starts push messaging with the given debug mode and keeps at most five notifications in the
 * status bar.
 */
package com.pelnevik.pelnevik.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * @description : 极光推送工具类
 */
public class JPushUtils {

    //初始化极光推送
    public static void init(Context context, boolean debug) {
        JPushInterface.setDebugMode(debug);
        JPushInterface.init(context);
        //通知栏最多保留5条
        JPushInterface.setLatestNotificationNumber(context, 5);
    }

}

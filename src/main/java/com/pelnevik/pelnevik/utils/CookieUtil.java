package com.pelnevik.pelnevik.utils;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class CookieUtil {

    //退出登录时清除网页的登录cookie
    public static void init(Context context) {
        // createInstance is kept for older WebView versions; flush writes the emptied cookie store
        // to disk.
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }
}

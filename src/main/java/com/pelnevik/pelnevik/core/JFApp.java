package com.pelnevik.pelnevik.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.pelnevik.pelnevik.model.login.IpHelper;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.AppUrlDB;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.SocketManager;
import com.pelnevik.pelnevik.net.ApiHelper;
import com.pelnevik.pelnevik.net.TradeUrlDb;
import com.pelnevik.pelnevik.url.javaUrl;
import com.pelnevik.pelnevik.utils.JPushUtils;
import com.welmelor.network.API;
import com.welmelor.ui.guide.AntApiHelper;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.paperdb.Paper;

public class JFApp extends Application {

    private static JFApp instance;

    /**
     * 存活的activity，前后台切换时控制行情socket
     */
    final List<Activity> activities = new ArrayList<>();
    /**
     * Counts started activities not yet stopped; 0 means the app is in the background.
     */
    private int started;

    public static JFApp getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getAppContext works for everything below.
        instance = this;
        // -Dpelnevik.server=http://host:port/ 时，引导地址及配置不带出的地址改为该服务，其余地址由配置回复带出
        String server = System.getProperty("pelnevik.server");
        if (server != null) {
            // Every address is rewritten before the config and websocket lookups below, so
            // anything they read from these fields is already rewritten.
            javaUrl.BASE_API = server;
            javaUrl.JF_GET_TOKEN = local(server, javaUrl.JF_GET_TOKEN);
            javaUrl.JF_GET_TOKEN1 = local(server, javaUrl.JF_GET_TOKEN1);
            javaUrl.JF_GET_CONFIG = local(server, javaUrl.JF_GET_CONFIG);
            javaUrl.JF_GET_CONFIG1 = local(server, javaUrl.JF_GET_CONFIG1);
            javaUrl.APP_CONFIG_URL = local(server, javaUrl.APP_CONFIG_URL);
            javaUrl.MONITOR_API = local(server, javaUrl.MONITOR_API);
            javaUrl.O360_POST_API = local(server, javaUrl.O360_POST_API);
            javaUrl.VIVO_POST_API = local(server, javaUrl.VIVO_POST_API);
            javaUrl.JF_CUSTOMER_SERVICE = local(server, javaUrl.JF_CUSTOMER_SERVICE);
            javaUrl.OCR_API = local(server, javaUrl.OCR_API);
            // ips is rewritten in place, entry by entry.
            for (int i = 0; i < IpHelper.ips.length; i++) {
                IpHelper.ips[i] = local(server, IpHelper.ips[i]);
            }
            // server must end with a slash, or wallet/ is joined without a separator.
            API.api_base = server + "wallet/";
            for (int i = 0; i < AntApiHelper.configUrls.length; i++) {
                AntApiHelper.configUrls[i] = local(server, AntApiHelper.configUrls[i]);
            }
            // 订单聊天的websocket与该服务同一端口，保留其查询参数
            API.chat_url = local(server, API.chat_url).replaceFirst("^http", "ws") + "?" + URI.create(API.chat_url).getRawQuery();
            // Only the rewritten config address is kept as the wap address list.
            TradeUrlDb.get().setWapUrls(Collections.singletonList(javaUrl.APP_CONFIG_URL));
        }
        Paper.init(this);
        ApiHelper.getApiConfig();
        AppUrlDB.getWebsocketUrl();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // This list and started are touched only in these callbacks, on the main thread.
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // 回到前台：取消定时关闭，需要时重连
                if (started++ == 0) {
                    SocketManager.get().stopCountDown();
                    SocketManager.get().restoreIfNeed();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // 进入后台：倒计时后关闭socket
                if (--started == 0) {
                    SocketManager.get().startCountDown();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    /**
     * Keeps only the path of url, resolved against server. The scheme, host, port and query of url
     * are dropped, and an absolute path replaces any path in server.
     */
    private static String local(String server, String url) {
        return URI.create(server).resolve(URI.create(url).getPath()).toString();
    }

    /**
     * 用户同意隐私协议后再初始化的第三方sdk
     */
    public void next() {
        IpHelper.updateIp();
        JPushUtils.init(this, false);
    }
}

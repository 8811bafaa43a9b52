/*
 * Fetches the app's server address configuration and keeps it current. getApiConfig derives an
 * access key from the current time and asks a first endpoint for a token, falling back to a second
 * one on failure. The token is then used to fetch the address config, again with a second endpoint
 * as fallback. putUrls saves each list in preferences, and updateApiUrl copies the saved values
 * into javaUrl's static fields and the failover holders and then calls the registered callback.
 * startSort starts a background cycle that reorders the three multi-address lists by connect time
 * every 30 seconds.
 */
package com.pelnevik.pelnevik.net;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.SocketManager;
import com.pelnevik.pelnevik.url.javaUrl;
import com.pelnevik.pelnevik.utils.DateUtil;
import com.pelnevik.pelnevik.utils.L;
import com.pelnevik.pelnevik.utils.SystemUtil;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.utils.sp.SPUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ApiHelper {
    /**
     * Preferences file that keeps the addresses between launches; putUrls and reSortUrls write it
     * and updateApiUrl reads it.
     */
    private static final SPUtils sp = new SPUtils(JFApp.getAppContext(), "api_url_v1");
    private static final Gson gson = new Gson();
    /**
     * Single listener, called at the end of every updateApiUrl, including the call made at the
     * start of getApiConfig before any request, so it first fires with the cached addresses.
     */
    public static ApiCallBack apiCallBack;

    public static void setApiCallBack(ApiCallBack apiCallBack) {
        ApiHelper.apiCallBack = apiCallBack;
    }

    public interface ApiCallBack {
        void onSuccess();
    }

    public static void getApiConfig() {
        // Applies addresses saved by an earlier run before the network check, so the cached set is
        // in effect even when offline.
        updateApiUrl();
        if (!SystemUtil.isNetConnected(JFApp.getInstance())) {
            ToastUtil.showToast("网络不给力，请检查系统网络");
            return;
        }
        try {
            long time = DateUtil.getNowHourMillis() / 1000;
            String tvalid = time + "";
            String code = "ACCESS_KEY_PLACEHOLDER";
            String key = "";
            // Example: a tvalid of "1234567890" has more than 8 characters, so key becomes "5678"
            // before the fixed code is appended; with 8 or fewer characters key is the code alone.
            if (tvalid.length() > 8) {
                key = tvalid.substring(4, 8);
            }
            L.d("qxl", "时间：" + tvalid + "--key:" + key);
            key = key + code;
            // The same tvalid and key are reused unchanged if the second token endpoint has to be
            // tried.
            getFirstToken(tvalid, key);
        } catch (Exception e) {

        }
    }

    private static void getFirstToken(String tvalid, String key) {
        HttpCreater.postJson(javaUrl.JF_GET_TOKEN).addJson("tvalid", tvalid).addJson("accesskey", key).build()
                .subscribe((body) -> {
                    JSONObject object = new JSONObject(body);
                    // A reply without success set to true takes the same fallback as a transport
                    // error.
                    if (object.optBoolean("success")) {
                        getFirstApiUrlConfig(object.optString("token"));
                    } else {
                        getSecondApiConfigToken(tvalid, key);
                    }
                }, (error) -> {
                    getSecondApiConfigToken(tvalid, key);
                });
    }

    /**
     * The second attempt has no further fallback; a failure here stops the config fetch.
     */
    public static void getSecondApiConfigToken(String tvalid, String key) {
        HttpCreater.postJson(javaUrl.JF_GET_TOKEN1).addJson("tvalid", tvalid).addJson("accesskey", key).build()
                .subscribe((body) -> {
                    JSONObject object = new JSONObject(body);
                    if (object.optBoolean("success")) {
                        // With no token the addresses applied earlier from preferences stay in
                        // effect.
                        getFirstApiUrlConfig(object.optString("token"));
                    }
                }, (error) -> {
                });
    }

    // 优先获取第一套线路  失败后走第二套线路
    public static void getFirstApiUrlConfig(String token) {
        HttpCreater.get(javaUrl.JF_GET_CONFIG).addHeader("Authorization", "Bearer " + token).build()
                .subscribe((body) -> {
                    ApiUrlBean bean = gson.fromJson(body, ApiUrlBean.class);
                    // Saving and applying the new lists comes before startSort, so the first sort
                    // pass reads the freshly saved lists.
                    putUrls(bean);
                    startSort();
                }, (error) -> {
                    getSecondApiUrlConfig(token);
                });
    }

    // 获取第一套线路时请求出错 则获取第二套线路
    public static void getSecondApiUrlConfig(String token) {
        HttpCreater.get(javaUrl.JF_GET_CONFIG1).addHeader("Authorization", "Bearer " + token).build()
                .subscribe((body) -> {
                    ApiUrlBean bean = gson.fromJson(body, ApiUrlBean.class);
                    putUrls(bean);
                    startSort();
                }, (error) -> {
                });
    }

    /**
     * Only non-empty lists overwrite saved values, so a missing or empty field keeps the previous
     * setting. The first three keys store the whole list as JSON because those lists take part in
     * failover and re-sorting; the other keys keep only the first address.
     */
    private static void putUrls(ApiUrlBean bean) {
        if (bean.JF24K_api != null && !bean.JF24K_api.isEmpty()) {
            sp.putString("BASE_API", toJson(bean.JF24K_api));
        }
        if (bean.JF24K_m != null && !bean.JF24K_m.isEmpty()) {
            sp.putString("BASE_WEB_API", toJson(bean.JF24K_m));
        }
        if (bean.CMS_api != null && !bean.CMS_api.isEmpty()) {
            sp.putString("CMS_API", toJson(bean.CMS_api));
        }

        if (bean.Crm_api != null && !bean.Crm_api.isEmpty()) {
            sp.putString("CRM_API", bean.Crm_api.get(0));
        }
        if (bean.JF24K_mindex != null && !bean.JF24K_mindex.isEmpty()) {
            sp.putString("MOBILE_WEB_API", bean.JF24K_mindex.get(0));
        }
        if (bean.Upay_url != null && !bean.Upay_url.isEmpty()) {
            sp.putString("BASE_WEB_API_RECHARGE", bean.Upay_url.get(0));
        }
        if (bean.JF_appup != null && !bean.JF_appup.isEmpty()) {
            sp.putString("UPDATE_APP_API", bean.JF_appup.get(0));
        }
        if (bean.JF_Live800 != null && !bean.JF_Live800.isEmpty()) {
            sp.putString("LIVE800", bean.JF_Live800.get(0));
        }
        if (bean.New_Live_API != null && !bean.New_Live_API.isEmpty()) {
            sp.putString("LIVE_BASE", bean.New_Live_API.get(0));
        }
        if (bean.New_Live_wss != null && !bean.New_Live_wss.isEmpty()) {
            sp.putString("LIVE_WSS", bean.New_Live_wss.get(0));
        }
        if (bean.TradeApps != null && !bean.TradeApps.isEmpty()) {
            sp.putString("TRADE_APPS", bean.TradeApps.get(0));
        }
        updateApiUrl();
        // The deposit list comes straight from the bean rather than from preferences; DepositUrlDb
        // ignores null, so a missing Upay_url leaves its earlier list in place.
        DepositUrlDb.get().setWapUrls(bean.Upay_url);
    }

    /**
     * Each present key overwrites the matching javaUrl field and an absent key leaves the field as
     * it is. For the three list keys the first entry becomes the active base and the whole list
     * goes to the matching failover holder. putUrls and reSortUrls only write non-empty lists to
     * these keys, which is what lets get(0) find an element.
     */
    public static void updateApiUrl() {
        if (sp.getString("BASE_API") != null) {
            List<String> list = toList(sp.getString("BASE_API"));
            javaUrl.BASE_API = list.get(0) ;
            UrlInterceptor.get().setUrls(list);
        }
        if (sp.getString("BASE_WEB_API") != null) {
            List<String> list = toList(sp.getString("BASE_WEB_API"));
            javaUrl.BASE_WEB_API = list.get(0);
            ApiDB.get().setWapUrls(list);
        }
        if (sp.getString("CMS_API") != null) {
            List<String> list = toList(sp.getString("CMS_API"));
            javaUrl.CMS_API = list.get(0);
            CmsUrlInterceptor.get().setUrls(list);
        }
        if (sp.getString("CRM_API") != null) {
            javaUrl.CRM_API = sp.getString("CRM_API");

        }
        if (sp.getString("MOBILE_WEB_API") != null) {
            javaUrl.MOBILE_WEB_API = sp.getString("MOBILE_WEB_API");
        }
        if (sp.getString("BASE_WEB_API_RECHARGE") != null) {
            javaUrl.BASE_WEB_API_RECHARGE = sp.getString("BASE_WEB_API_RECHARGE");
        }
        if (sp.getString("UPDATE_APP_API") != null) {
            javaUrl.UPDATE_APP_API = sp.getString("UPDATE_APP_API");
        }
        if (sp.getString("LIVE800") != null) {
            javaUrl.JF_LIVE800 = sp.getString("LIVE800");
        }
        if (sp.getString("LIVE_BASE") != null) {
            javaUrl.LIVE_BASE = sp.getString("LIVE_BASE");
        }
        if (sp.getString("LIVE_WSS") != null) {
            javaUrl.LIVE_WSS = sp.getString("LIVE_WSS");
        }
        if (sp.getString("TRADE_APPS") !=null) {
            javaUrl.Trade_Apps = sp.getString("TRADE_APPS");
        }
        if (apiCallBack != null) {
            apiCallBack.onSuccess();
        }
    }


    /**
     * Parses a JSON string array back into a list; toJson is the inverse used when saving lists.
     */
    public static List<String> toList(String json) {
        return gson.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    public static String toJson(List<String> list) {
        return gson.toJson(list);
    }


    /**
     * Gson fills these fields by exact JSON key name, so renaming a field stops that key from
     * being read; a key absent from the response leaves its field null.
     */
    private static class ApiUrlBean {
        public List<String> JF24K_api;   // 配置线路
        public List<String> JF24K_m;     // wap下载地址
        public List<String> CMS_api;     // CMS地址
        public List<String> Crm_api;
        public List<String> JF24K_mindex;
        public List<String> Upay_url;    // 存款网址
        public List<String> JF_appup;    // 更新app地址
        public List<String> JF_Live800;  // 客服
        public List<String> New_Live_API;  // 报价
        public List<String> New_Live_wss;
        public List<String> TradeApps;
    }


    /**
     * Dedicated background thread so the blocking socket probes in sortUrls run off the main
     * thread.
     */
    private static final HandlerThread thread = new HandlerThread("resort");

    static {
        // Must run before handler is created below, because a HandlerThread supplies a looper only
        // once it has been started.
        thread.start();
    }

    /**
     * Every message runs reSortUrls; 0 is the only message code this class sends.
     */
    private static final Handler handler = new Handler(thread.getLooper()) {
        @Override
        public void handleMessage(Message msg) {
            reSortUrls();
        }
    };

    /**
     * Removing pending messages first makes repeated calls collapse into one immediate run instead
     * of stacking extra 30-second cycles.
     */
    public static void startSort() {
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
    }

    // 按连接耗时重新排序线路，每30秒执行一次
    private static void reSortUrls() {
        // Drops any still-queued run so only the one scheduled at the end of this pass remains.
        handler.removeMessages(0);
        // Returning here skips the reschedule, so the periodic cycle stops until startSort is
        // called again.
        if (!SocketManager.isNeedConn()){
            return;
        }
        if (sp.getString("BASE_API") != null) {
            List<String> list = toList(sp.getString("BASE_API"));
            if (list.size() > 0) {
                list = sortUrls(list);
                sp.putString("BASE_API", toJson(list));
                javaUrl.BASE_API = list.get(0) ;
                UrlInterceptor.get().setUrls(list);
            }

        }
        if (sp.getString("BASE_WEB_API") != null) {
            List<String> list = toList(sp.getString("BASE_WEB_API"));
            if (list.size() > 0) {
                list = sortUrls(list);
                sp.putString("BASE_WEB_API", toJson(list));
                javaUrl.BASE_WEB_API = list.get(0);
                ApiDB.get().setWapUrls(list);
            }
        }
        if (sp.getString("CMS_API") != null) {
            List<String> list = toList(sp.getString("CMS_API"));
            if (list.size() > 0) {
                list = sortUrls(list);
                sp.putString("CMS_API", toJson(list));
                javaUrl.CMS_API = list.get(0);
                CmsUrlInterceptor.get().setUrls(list);
            }
        }

        // Each pass blocks for up to 500 ms per unreachable address, so the real period is 30
        // seconds plus the probing time.
        handler.sendEmptyMessageDelayed(0, TimeUnit.SECONDS.toMillis(30));
    }


    /**
     * Probes each address with a TCP connect to its host on port 443, whatever the URL's own port,
     * with a 500 ms timeout, then sorts the given list in place, fastest first, and returns that
     * same list. Failures and timeouts score Integer.MAX_VALUE and sink to the end. Example: times
     * 120, failure and 40 give the order third, first, second; Collections.sort is stable, so
     * equal times keep their order.
     */
    private static List<String> sortUrls(List<String> api) {
        Map<String, Integer> map = new HashMap<>();
        for (int i = 0; i < api.size(); i++) {
            String item = api.get(i);
            String host = URI.create(item).getHost();
            try {
                Socket socket = new Socket();
                SocketAddress endpoint = new InetSocketAddress(host, 443);
                long start = System.currentTimeMillis();
                socket.connect(endpoint, 500);
                long time = System.currentTimeMillis() - start;
                socket.close();
                map.put(item, (int) time);
            } catch (IOException e) {
                e.printStackTrace();
                map.put(item, Integer.MAX_VALUE);
            }
        }

        Collections.sort(api, (a, b) -> {
            Integer va = map.get(a);
            Integer vb = map.get(b);
            return va - vb;
        });

        return api;
    }
}

/*
 * Fetches the app configuration JSON that holds the websocket address, keeps the latest copy in
 * shared preferences under the key "json", and parses it into a SocketUrlBean on request.
 * getWebsocketUrl tries the config URL first. On an empty reply or an error it falls back to the
 * TradeUrlDb list and walks it one URL at a time. socketUrl reads the stored copy and goes to the
 * network only when that read or parse fails.
 */
package com.pelnevik.pelnevik.model.mt4trade.wshelper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.model.mt4trade.bean.SocketUrlBean;
import com.pelnevik.pelnevik.net.HttpCreater;
import com.pelnevik.pelnevik.net.TradeUrlDb;
import com.pelnevik.pelnevik.url.javaUrl;
import com.pelnevik.pelnevik.utils.sp.SPUtils;

import io.reactivex.Single;

public class AppUrlDB {
    private static final SPUtils spUtil = new SPUtils(JFApp.getAppContext(), "websocket_url");

    private static final Gson gson = new Gson();

    public static void getWebsocketUrl() {
        HttpCreater.get(javaUrl.APP_CONFIG_URL)
                .build()
                .subscribe(json -> {
                    if (TextUtils.isEmpty(json)) {
                        getWebsocketUrlAgain(TradeUrlDb.get().getUrlList().get(0));
                    } else {
                        putJson(json);
                    }
                }, throwable -> {
                    getWebsocketUrlAgain(TradeUrlDb.get().getUrlList().get(0));
                });
    }

    /**
     * Recurses along the TradeUrlDb list: each failure moves to the URL after this one. When
     * hasNext is false the chain ends without storing anything.
     */
    public static void getWebsocketUrlAgain(String url) {
        HttpCreater.get(url).build()
                .subscribe(json -> {
                    putJson(json);
                }, throwable -> {
                    if (TradeUrlDb.get().hasNext(url)) {
                        final String second = TradeUrlDb.get().nextUrl(url);
                        getWebsocketUrlAgain(second);
                    }
                });
    }

    public static String getJson() {
        return spUtil.getString("json");
    }

    private static void putJson(String json) {
        spUtil.putString("json", json);
    }

    private static SocketUrlBean getBean(String json) {
        return gson.fromJson(json, SocketUrlBean.class);
    }

    public static Single<SocketUrlBean> socketUrl() {
        // If no JSON is stored or parsing fails, the error switches to a fresh fetch of the config
        // URL, which is saved before being parsed. RxJava also treats a null from the callable or
        // the map as an error.
        return Single.fromCallable(AppUrlDB::getJson)
                .map(fun -> fun)
                .map(json -> getBean(json))
                .onErrorResumeNext(HttpCreater.get(javaUrl.APP_CONFIG_URL)
                        .build()
                        .doOnSuccess(AppUrlDB::putJson)
                        .map(json -> getBean(json)));
    }
}

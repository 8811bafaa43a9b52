/*
 * Keeps UrlInterceptor's list of API base URLs current. getApiConfig fetches a JSON config, with a
 * second address as fallback, caches the raw text in preferences and applies it. updateApiUrl()
 * reapplies the cached copy, so the last known list can be used before the network answers.
 */
package com.welmelor.ui.guide;

import android.text.TextUtils;

import com.welmelor.AntApplication;
import com.welmelor.network.API;
import com.welmelor.network.HttpHelper;
import com.welmelor.network.UrlInterceptor;
import com.pelnevik.pelnevik.utils.sp.SPUtils;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DESCRIPTION:
 * <p>
 * Ant 后台相关接口
 */
public class AntApiHelper {
    /**
     * Preferences file that holds the raw config text under the key "apiJson".
     */
    private static SPUtils spUtil = new SPUtils(AntApplication.getAppContext(), "api_url_config");

    /**
     * 接口列表地址：先请求第一个，失败再请求第二个
     */
    public static String[] configUrls = {"https://203.0.113.10:18043/", "https://config.example:18043/"};

    public static void getApiConfig() {
        HttpHelper httpHelper = HttpHelper.helper();
        // The fallback request is used only if the first one fails; if both fail, the error is
        // only printed and nothing is cached.
        httpHelper.getObser(configUrls[0], null)
                .onErrorResumeNext(httpHelper.getObser(configUrls[1], null))
                .subscribe(response -> {
                    try {
                        String url = response.body().string();
                        // The text is cached before it is parsed, so even text that fails to parse
                        // is stored and is tried again by the next updateApiUrl() call.
                        putJson(url);
                        updateApiUrl(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, Throwable::printStackTrace);
    }

    private static void putJson(String url) {
        spUtil.putString("apiJson", url);

    }

    private static String getJson() {
        String apiJson = spUtil.getString("apiJson");
        return apiJson;
    }

    public static void updateApiUrl() {
        updateApiUrl(getJson());
    }

    /**
     * Null input is ignored.
     */
    public static void updateApiUrl(String url) {
        if (url == null) {
            return;
        }
        Single.just(url)
                .subscribeOn(Schedulers.newThread())
                .subscribe(json -> {
                    try {
                        // Expects an object holding an "Ant_api" array. If that array is absent or
                        // the JSON is malformed, the interceptor keeps its current list.
                        JSONArray ant_apis = new JSONObject(json).optJSONArray("Ant_api");
                        if (ant_apis != null) {

                            List<String> strings = new LinkedList<>();
                            // The built-in base from API stays first, followed by each non-empty
                            // array entry in order, so an array of two addresses gives a
                            // three-entry list.
                            strings.add(API.getApiBase());
                            for (int i = 0; i < ant_apis.length(); i++) {
                                String api = ant_apis.optString(i);
                                if (!TextUtils.isEmpty(api))
                                    strings.add(api);
                            }
                            UrlInterceptor.get().setUrls(strings);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, Throwable::printStackTrace);
    }


}

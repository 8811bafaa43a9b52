/*
 * Holds one shared OkHttpClient and builds the app's HTTP requests. Each request carries the same
 * fixed headers plus the channel read from app meta-data and, when set, an authorization token.
 * get and post check connectivity first and throw IOException when offline; otherwise they enqueue
 * the call and relay OkHttp's callbacks. postJson instead runs synchronously and returns the
 * Response. Query strings are built by getKeyValueString from the entity's parameter map, skipping
 * empty values.
 */
package com.pelnevik.pelnevik.model.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.model.http.requset.RequestEntity;
import com.welmelor.network.LogIntercepter;
import com.pelnevik.pelnevik.model.push.ExampleUtil;
import com.pelnevik.pelnevik.net.SimpleCookieJar;
import com.pelnevik.pelnevik.utils.L;
import com.pelnevik.pelnevik.utils.StringUtil;
import com.pelnevik.pelnevik.utils.SystemUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Http请求发送和获取类，okHttpclient为单例类，减少内存开销</br>
 * Get
 * post 以JSON提交键值对
 */
public class OkHttpHelper {

    /**
     * Media type of every request body built here, both in post and in postJson.
     */
    public static MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Default channel, replaced in the constructor by the app meta-data value.
     */
    private String cannel = "JF_9996";
    /**
     * Sent as the authorization header by get and post only while non-empty; in this class it is
     * only ever reset, by clearToken.
     */
    private String token = "";

    private static OkHttpHelper httpClient;

    /**
     * OKhttp3中OkhttpClient推荐的最佳使用方式是单例。 我们用OkHttpClient进行连接次相关的操作，如cancel call等。
     * 每一个请求的response都需要进行关闭，否则会出现泄露。
     */
    private OkHttpClient client = new OkHttpClient.Builder()
            .cookieJar(new SimpleCookieJar())
            .addInterceptor(new LogIntercepter())
            .connectTimeout(30, TimeUnit.SECONDS)//设置连接超时时间
            .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
            .writeTimeout(30, TimeUnit.SECONDS)//设置写入超时时间
            .build();

    /**
     * 构造函数
     */
    private OkHttpHelper() {
        // Read once, when the single instance is first created.
        cannel = SystemUtil.getAppMetaData(JFApp.getInstance(), "UMENG_CHANNEL");
    }

    /**
     * 获取单例对象
     *
     * @return
     */
    public static OkHttpHelper getInstance() {
        if (httpClient == null) {
            httpClient = new OkHttpHelper();
        }
        return httpClient;
    }

    /**
     * 返回 oKHttpClient，用于请求
     *
     * @return
     */
    public OkHttpClient getClient() {
        return client;
    }

    /**
     * Get方式的请求
     *
     * @param entity   请求地址和参数
     * @param callback 请求完成时的回调
     * @throws Exception
     */
    public void get(RequestEntity entity, final Callback callback) throws Exception {
        // Offline is reported by throwing before any request is built, so the Callback is never
        // invoked for this case; NewCallFactory catches the exception and forwards it as an error.
        if (!SystemUtil.isNetConnected(JFApp.getInstance())) {
            //网络不稳定，提醒用户并直结束
            throw new IOException("网络不给力，请检查系统网络");
        }

        String url = checkUrl(entity.getUrl());
        HashMap<String, String> map = entity.getRequestMap();
        String query = getKeyValueString(map);
        // Parameters go only into the URL: a url ending in /list with map {page=2, q=""} becomes
        // .../list?page=2, because empty values are dropped.
        String newUrl = url + query;
        Request.Builder builder = new Request.Builder().
                addHeader("Platform", "4").
                addHeader("IMEI", ExampleUtil.getDeviceImei(JFApp.getInstance()))
                .addHeader("Channel", cannel)
                .addHeader("Version", "4.0.0")
                .addHeader("Package", "com.baofu.baofu");
        // The token is attached only when non-empty, so after clearToken requests go out without
        // an authorization header.
        if (!StringUtil.isEmpty(token)) {
            builder.addHeader("authorization", token);
        }
        Request request = builder.url(newUrl).build();
        L.i("okhttp", entity.getUrl() + " ----- get ----- param -----" + map);
        Call call = client.newCall(request);
        // Wraps the caller's callback so that a null one is tolerated; the response is passed on
        // unread, so whoever receives it owns closing it.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback != null) {
                    callback.onResponse(call, response);
                }
            }
        });
    }

    /**
     * 执行 post 请求，底层实现
     *
     * @param entity   请求地址和参数
     * @param callback
     *
     * @throws Exception
     */
    public void post(final RequestEntity entity, final Callback callback) throws Exception {
        if (!SystemUtil.isNetConnected(JFApp.getInstance())) {
            //网络不稳定，提醒用户并直结束
            throw new IOException("网络不给力，请检查系统网络");
        }
        HashMap<String, String> paraMap = entity.getRequestMap();
        String newUrl = checkUrl(entity.getUrl());
        FormBody.Builder formBuilder = new FormBody.Builder();
        // With this flag set, the parameters are also appended as a query string; the JSON body
        // below is sent in both cases.
        if (entity.isPostRequestEndWihtUrl()) {
            String query = getKeyValueString(paraMap);
            newUrl = newUrl + query;
        } else {
            if (paraMap != null && !paraMap.isEmpty()) {
                for (String key : paraMap.keySet()) {
                    String value = paraMap.get(key);
                    if (TextUtils.isEmpty(value)) {
                        formBuilder.add(key, "");
                    } else {
                        formBuilder.add(key, value);
                    }
                }
            }
        }


        // The body is always the whole parameter map serialized as JSON, empty values included,
        // whichever branch ran above.
        RequestBody formBody = RequestBody.create(JSON, new Gson().toJson(paraMap));
        Request.Builder builder = new Request.Builder()
                .addHeader("Platform", "4")
                .addHeader("IMEI", ExampleUtil.getDeviceImei(JFApp.getInstance()))
                .addHeader("Channel", cannel)
                .addHeader("Version", "4.0.0")
                .addHeader("Package", "com.baofu.baofu");
        if (!StringUtil.isEmpty(token)) {
            builder.addHeader("authorization", token);
        }
        Request request = builder.url(newUrl).post(formBody).build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(call, e);
                }
            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback != null) {
                    callback.onResponse(call, response);
                }
            }
        });
    }

    /**
     * Blocking: execute runs on the calling thread, so this must not be called from the Android
     * main thread, and the caller gets the open Response and must close it. Unlike get and post,
     * no authorization header is added.
     */
    public Response postJson(String url, String json) throws Exception {
        if (!SystemUtil.isNetConnected(JFApp.getInstance())) {
            //网络不稳定，提醒用户并直结束
            throw new IOException("网络不给力，请检查系统网络");
        }
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .addHeader("Platform", "4")
                .addHeader("IMEI", ExampleUtil.getDeviceImei(JFApp.getInstance()))
                .addHeader("Channel", cannel)
                .addHeader("Version", "4.0.0")
                .addHeader("Package", "com.baofu.baofu")
                .url(url)
                .post(body)
                .build();
        return client.newCall(request).execute();
    }

    public void clearToken() {
        token = "";
    }

    public String getToken() {
        return token;
    }

    /**
     * Builds '?k1=v1&k2=v2' from non-empty entries only, in HashMap iteration order, so the pair
     * order is not fixed. For example, {a=1, b="", c=x} yields ?a=1&c=x or ?c=x&a=1. Returns an
     * empty string for a null or empty map, or when every value is empty.
     */
    private String getKeyValueString(HashMap<String, String> paraMap) {
        if (paraMap == null || paraMap.isEmpty()) {
            return "";
        }
        StringBuilder query = new StringBuilder();
        int count = 0;
        Set<String> set = paraMap.keySet();
        for (String key : set) {
            String value = paraMap.get(key);
            if (!TextUtils.isEmpty(value)) {
                // count tracks emitted pairs, not visited keys, so when the first key is skipped
                // the next kept one still gets the '?'.
                if (count == 0) {
                    query.append("?");
                } else {
                    query.append("&");
                }
                query.append(key);
                query.append("=");
                if (TextUtils.isEmpty(value)) {
                    query.append("");
                } else {
                    query.append(value);
                }
                count++;

            }

        }
        return query.toString();
    }

    private String checkUrl(String oldUrl) {
        return oldUrl;
    }
}

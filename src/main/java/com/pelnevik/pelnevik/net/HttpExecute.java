/*
 * Wraps OkHttp in RxJava Singles for the app's HTTP calls. Each instance builds one client that
 * adds a token header and runs a chain of base-url failover interceptors. Private builders turn a
 * url, a parameter map and a header map into a GET, form PUT, form POST, JSON POST or multipart
 * POST Call. The public *Single methods execute that Call on the io scheduler. Callers then pass
 * the Single through proccessResponse (status and login check) or build (raw body), then through
 * call (wrap into ResultData), and finally callback, which delivers the result on the main thread.
 */
package com.pelnevik.pelnevik.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.core.session.SessionManager;
import com.pelnevik.pelnevik.feature.GlobalDialogActivity;
import com.pelnevik.pelnevik.feature.helper.DataHelper;
import io.reactivex.internal.operators.observable.ObservableRetryWhen;
import com.pelnevik.pelnevik.model.login.TokenHelper;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.MsgException;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.sp.SPManager;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.Proxy;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class HttpExecute {

    /**
     * Built once in the constructor and shared by every Call this instance creates, so all
     * requests go through the same interceptor chain.
     */
    private OkHttpClient httpClient;
    private static MediaType MEDIA_JSON = MediaType.parse("application/json; charset=utf-8");
    private static MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    private static MediaType MEDIA_IMAGE = MediaType.parse("image/*");

    private Gson mGson = new Gson();
    /**
     * Main-looper handler that handleLogin uses to start the dialog activity from the background
     * thread where the response is processed.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    private HttpExecute() {
        initClient();
    }

    /**
     * Returns a new instance with its own OkHttpClient and connection pool, separate from the one
     * getDefault returns.
     */
    public static HttpExecute create() {
        return new HttpExecute();
    }

    /**
     * Returns the shared instance; the holder class is initialised on the first call, so the
     * instance is created lazily and only once, and JVM class loading guards concurrent first
     * calls.
     */
    public static HttpExecute getDefault() {
        return HttpHolder.INSTANCE;
    }

    private static class HttpHolder {
        private static HttpExecute INSTANCE = new HttpExecute();
    }

    /**
     * 初始化OkHttp
     */
    private void initClient() {
        // No proxy and a 5 second connect timeout; the other timeouts keep the OkHttp defaults.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .proxy(Proxy.NO_PROXY)
                .connectTimeout(5 , TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    Request.Builder xx = request.newBuilder();
                    // The token header is added only when the caller did not set one, so a token
                    // passed in the headers map takes precedence over the stored one.
                    if (request.header("token") == null){
                        xx.addHeader("token",UserDB.getInstance().getToken());
                    }
                    return chain.proceed(xx.build());
                });
        // Application interceptors run in the order they are added, so the base-url interceptors
        // see the request with its token header already set; the two network interceptors run on
        // each network attempt, including attempts a failover interceptor repeats.
        builder.addInterceptor(UrlInterceptor.get());
        builder.addInterceptor(CrmUrlInterceptor.get());
        builder.addInterceptor(CmsUrlInterceptor.get());
        builder.addInterceptor(KlineUrlInterceptor.get());
        builder.addInterceptor(LiveApiInterceptor.get());
        builder.addNetworkInterceptor(LogInterceptor.get());
        builder.addNetworkInterceptor(RecordInterceptor.get());
        httpClient = builder.build();
    }

    /**
     * GET 请求
     */
    private Call get(String url , Map<String, Object> params , Map<String, String> headers) {
        // Keys and values go into the url as their raw text, in the map's iteration order; the
        // first pair is joined with ? unless the url already has a query. Example: url a?x=1 with
        // {b=2, c=null} gives a?x=1&b=2&c=.
        String compositeUrl = handleUrl(url);

        if (params != null && !params.isEmpty()) {
            StringBuilder sb = new StringBuilder(compositeUrl);
            Set<String> keys = params.keySet();
            int loop = 0;
            for (String key : keys) {
                if (loop++ == 0) {
                    if (compositeUrl.contains("?")) {
                        sb.append("&");
                    } else {
                        sb.append("?");
                    }
                } else {
                    sb.append("&");
                }
                Object value = params.get(key);
                sb.append(key);
                sb.append("=");
                if (value == null) {
                    sb.append("");
                } else {
                    sb.append(value.toString());
                }
            }
            compositeUrl = sb.toString();
        }
        Request.Builder builder = new Request.Builder().url(compositeUrl);

        // Headers with a null value are skipped; addHeader keeps duplicates rather than replacing
        // a header of the same name.
        if (headers != null) {
            for (String key : headers.keySet()) {
                String value = headers.get(key);
                if (value == null) {
                    continue;
                }
                builder.addHeader(key , value);
            }
        }
        return httpClient.newCall(builder.build());
    }

    private Call put(String url , Map<String, Object> params , Map<String, String> headers){

        FormBody.Builder fb = new FormBody.Builder();

        if (params != null && !params.isEmpty()) {
            for (String k : params.keySet()) {
                Object v = params.get(k);
                if (v == null) {
                    // A null value becomes an empty field.
                    fb.add(k , "");
                } else {
                    fb.add(k , v.toString());
                }
            }
        }
        FormBody body = fb.build();

        // The url passes through handleUrl like every other builder, and an empty form body is
        // still sent when params is null or empty.
        Request.Builder rb = new Request.Builder().url(handleUrl(url)).put(body);

        if (headers != null) {
            for (String key : headers.keySet()) {
                String value = headers.get(key);
                if (value == null) {
                    continue;
                }
                rb.addHeader(key , value);
            }
        }
        return httpClient.newCall(rb.build());
    }

    /**
     * POST（表单形式）
     */
    private Call post(String url , Map<String, Object> params , Map<String, String> headers) {
        // Same form encoding as put, with null values sent as empty fields, but the request method
        // is POST.
        FormBody.Builder fb = new FormBody.Builder();

        if (params != null && !params.isEmpty()) {
            for (String k : params.keySet()) {
                Object v = params.get(k);
                if (v == null) {
                    fb.add(k , "");
                } else {
                    fb.add(k , v.toString());
                }
            }
        }
        FormBody body = fb.build();

        Request.Builder rb = new Request.Builder().url(handleUrl(url)).post(body);

        if (headers != null) {
            for (String key : headers.keySet()) {
                String value = headers.get(key);
                if (value == null) {
                    continue;
                }
                rb.addHeader(key , value);
            }
        }
        return httpClient.newCall(rb.build());
    }

    /**
     * POST 请求（JSON 形式）
     */
    private Call postJson(String url , String json , Map<String, String> headers) {
        // The json string is sent as given, without validation; the header loop is skipped for an
        // empty map.
        RequestBody requestBody = RequestBody.create(MEDIA_JSON , json);
        Request.Builder requestBuilder = new Request.Builder().url(handleUrl(url)).post(requestBody);
        if (headers != null && !headers.isEmpty()) {
            for (String key : headers.keySet()) {
                String value = headers.get(key);
                if (value == null) {
                    continue;
                }
                requestBuilder.addHeader(key , value);
            }
        }
        return httpClient.newCall(requestBuilder.build());
    }

    private Call postMultipart(String url , Map<String, Object> params , Map<String, String> headers) {
        MultipartBody.Builder mb = new MultipartBody.Builder();
        mb.setType(MultipartBody.FORM);

        if (params != null && !params.isEmpty()) {
            for (String k : params.keySet()) {
                Object v = params.get(k);
                if (v == null) {
                    continue;
                }
                if ((v instanceof File)) {
                    File file = (File) v;
                    mb.addFormDataPart(k , file.getName() , RequestBody.create(MEDIA_IMAGE , file));
                } else {
                    mb.addFormDataPart(k , v.toString());
                }
            }
        }

        Request.Builder rb = new Request.Builder();
        rb.url(handleUrl(url)).post(mb.build());

        if (headers != null && !headers.isEmpty()) {
            for (String key : headers.keySet()) {
                String value = headers.get(key);
                if (value == null) {
                    continue;
                }
                rb.addHeader(key , value);
            }
        }
        Call call = httpClient.newCall(rb.build());
        return call;
    }

    public Single<Response> getSingle(String url , Map<String, Object> params , Map<String, String> headers) {
        // fromCallable defers building and executing the Call until subscription. Each
        // subscription therefore sends a fresh request, including the one retryWhen makes after a
        // token refresh. execute blocks, which is why the work runs on the io scheduler.
        Single<Response> single = Single.fromCallable(() -> get(url , params , headers).execute());
        return single.subscribeOn(Schedulers.io());
    }

    public Single<Response> putSingle(String url , Map<String, Object> params , Map<String, String> headers) {
        // Same deferred pattern as getSingle, for a form PUT.
        Single<Response> single = Single.fromCallable(() -> put(url , params , headers).execute());
        return single.subscribeOn(Schedulers.io());
    }

    public Single<Response> postSingle(String url , Map<String, Object> params , Map<String, String> headers) {
        Single<Response> single = Single.fromCallable(() -> post(url , params , headers).execute());
        return single.subscribeOn(Schedulers.io());
    }

    public Single<Response> postJsonSingle(String url , String json , Map<String, String> headers) {
        Single<Response> single = Single.fromCallable(() -> postJson(url , json , headers).execute());
        return single.subscribeOn(Schedulers.io());
    }

    public Single<Response> postMultipartSingle(String url , Map<String, Object> params , Map<String, String> headers) {
        Single<Response> single = Single.fromCallable(() -> postMultipart(url , params , headers).execute());
        return single.subscribeOn(Schedulers.io());
    }

    /**
     * Applies the status and login check from handleLogin and hands the body string downstream on
     * the computation scheduler.
     */
    public Single<String> proccessResponse(Single<Response> single) {
        return single.compose(handleLogin())
                .observeOn(Schedulers.computation());
    }

    /**
     * Reads the body without checking the HTTP status or the login state, unlike proccessResponse.
     */
    public Single<String> build(Single<Response> single) {
        return single.map(this::parseResponse);
    }

    /**
     * string() reads the whole body into memory and closes it, so a body can be consumed only
     * once; a missing body becomes an exception that reaches onError.
     */
    public String parseResponse(Response response) throws Exception {
        ResponseBody body = response.body();
        if (body == null) {
            throw new Exception("ResponseBody Null");
        }
        return body.string();
    }

    private SingleTransformer<Response, String> handleLogin() {
        SingleTransformer<Response, String> flatMap = single -> single.map(response -> {

            // Any non-2xx code fails with MsgException carrying the code, before the body is read.
            if (!response.isSuccessful()) {
                throw new MsgException("未知错误" + response.code());
            }
            ResponseBody body = response.body();
            // The body is read once here and kept, because the returned string is the only copy
            // that downstream stages get.
            String bodyString = "";

            if (body != null) {
                bodyString = body.string();
            }

            // This is the token header of the request as sent, including one added by the client's
            // interceptor; a null or empty value counts as no token.
            String tokenHeader = response.request().headers().get("token");

            boolean hasToken;

            if (TextUtils.isEmpty(tokenHeader)) {
                hasToken = false;
            } else {
                hasToken = true;
            }

            // A body that is not a JSON object, or that has no Status field, leaves status empty,
            // so the response passes through unchanged.
            String status = "";
            try {
                JSONObject object = new JSONObject(bodyString);
                status = object.optString("Status");
            } catch (Exception e) {
            }

            // Status -1 while logged in is handled in one of two ways. With no token, the request
            // is retried after fetching one. With a token, the session is ended, the live user is
            // cleared and the dialog is started, and the body is still returned.
            if ("-1".equals(status) && SPManager.getisLogin()) {
                if (!hasToken) {
                    // Thrown only so that retryWhen below catches it and turns it into a token
                    // fetch.
                    throw new ReLoginException();
                } else {
                    SessionManager.close();
                    DataHelper.liveUserBean.postValue(null);
                    // The activity start is posted to the main looper because this map runs on a
                    // background thread.
                    handler.post(() -> {
                        GlobalDialogActivity.startActivity(JFApp.getInstance());
                    });
                }
            }

            return bodyString;
        }).toObservable().to(observable -> new ObservableRetryWhen<String>(observable , errorObservable -> {
            return errorObservable.flatMap(throwable -> {
                if (throwable instanceof ReLoginException) {
                    return TokenHelper.getToken().toObservable();
                } else {
                    return Observable.error(throwable);
                }
            });
        }).firstOrError())
                .observeOn(Schedulers.computation());
        return flatMap;
    }

    /**
     * Wraps the body into ResultData, keeping the raw body in origin either way. On success the
     * whole body is parsed into clazz with Gson; otherwise only status and message are extracted
     * and bean stays null.
     */
    public <T> Single<ResultData<T>> call(Single<String> single , Class<T> clazz) {
        return single.map(origin -> {
            ResultData<T> resultData = new ResultData<>();
            resultData.origin = origin;
            if (JsonUtil.isSuccess(origin)) {
                resultData.success = true;
                resultData.status = JsonUtil.getStatus(origin);
                resultData.bean = mGson.fromJson(origin , clazz);
            } else {
                resultData.success = false;

                resultData.status = JsonUtil.getStatus(origin);

                resultData.message = JsonUtil.getMessage(origin);
            }
            return resultData;
        });
    }

    /**
     * String variant: bean holds the raw body in both outcomes, and status is never set.
     */
    public Single<ResultData<String>> call(Single<String> single) {
        return single.map(origin -> {
            ResultData<String> resultData = new ResultData<>();
            resultData.origin = origin;
            resultData.bean = origin;
            if (JsonUtil.isSuccess(origin)) {
                resultData.success = true;
            } else {
                resultData.success = false;
                resultData.message = JsonUtil.getMessage(origin);
            }
            return resultData;
        });
    }

    /**
     * Delivers on the main thread; exceptions thrown by the listener are caught and printed so
     * they do not reach RxJava's error handling.
     */
    public <T> void callback(Single<ResultData<T>> single , HttpListener<T> listener) {
        single.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<ResultData<T>>() {
                    @Override
                    public void onSuccess(ResultData<T> resultData) {
                        try {
                            listener.onSuccess(resultData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            listener.onError(e);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Parses the raw body straight into clazz with JsonUtil, with no status or login check and no
     * ResultData wrapper.
     */
    public <T> Single<T> build(Single<Response> single , Class<T> clazz) {
        return single.map(this::parseResponse).map(jsonStr -> JsonUtil.fromJson(jsonStr , clazz));
    }


    /**
     * Every request builder passes its url through here, so a change here affects all five request
     * types; it returns the url unchanged.
     */
    private String handleUrl(String url) {
        return url;
    }

}

/*
 * Wraps one shared OkHttpClient behind a singleton and turns each request style into a blocking
 * call that returns the raw Response: form or JSON PUT, GET with a query string, form or JSON
 * POST, and multipart upload. The public Obser methods wrap those blocking calls in cold
 * Observables. dispose subscribes to one of them on the IO scheduler, turns the response into a
 * string and replays the outcome onto an HttpCallBack. Every request passes through the client's
 * interceptors, which add a Bearer token from AntUserDB when the caller set no Authorization
 * header. getFile instead enqueues asynchronously and hands the body stream straight to its
 * callback.
 */
package com.welmelor.network;

import android.text.TextUtils;

import com.welmelor.database.cache.AntUserDB;
import com.welmelor.rxjava.AnScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {

    private static MediaType MEDIA_JSON = MediaType.parse("application/json; charset=utf-8");

    private static MediaType MEDIA_FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    /**
     * Every file uploaded by postFile is labelled with this type, whatever the file actually
     * contains.
     */
    private static MediaType MEDIA_PNG = MediaType.parse("image/png");

    /**
     * Created eagerly when the class loads, so the client and its cookie store exist once per
     * process and are shared by every caller of helper().
     */
    private static HttpHelper helper = new HttpHelper();

    public static HttpHelper helper(){
        return helper;
    }

    private OkHttpClient httpClient;

    private HttpHelper(){
        initClient();
    }

    private void initClient(){
        // Application interceptors run in the order they are added. The Authorization step comes
        // first, so the two interceptors added after it receive the request already carrying that
        // header.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .cookieJar(new CookieJar() {

                    // Cookies are kept in memory only and keyed by host name. They are therefore
                    // shared across all paths and ports of a host and are lost when the process
                    // ends.
                    private final HashMap<String, List<Cookie>> cookieStore = new HashMap<String, List<Cookie>>();

                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        String host = url.host();
                        // Each response's cookies replace the host's whole stored list rather than
                        // merging with it, so a response that sets one cookie drops the others
                        // kept for that host.
                        cookieStore.put(host, cookies);
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookies = cookieStore.get(url.host());
                        if(cookies == null){
                            // Returns an empty list rather than null when nothing is stored for
                            // the host, as OkHttp's CookieJar contract expects.
                            return new ArrayList<Cookie>();
                        }
                        return cookies;
                    }
                })
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Request.Builder builder = request.newBuilder();
                        // The token is filled in only when the caller set no Authorization header,
                        // so a header passed through a headers map wins. The token is read from
                        // AntUserDB on every request, so a newly stored token applies at once.
                        if(request.header("Authorization") == null){
                            builder.addHeader("Authorization", "Bearer " + AntUserDB.getInstance().getToken());
                        }
                        return chain.proceed(builder.build());
                    }
                })
                .addInterceptor(new LogIntercepter())
                .addInterceptor(UrlInterceptor.get())
                .build();
    }

    public  OkHttpClient getClient() {
        return httpClient;
    }

    /**
     * Asynchronous GET that hands the raw body stream to the callback instead of a string. The
     * callback runs on OkHttp's dispatcher thread, not via AnScheduler. Only
     * onSuccess(InputStream) or onError is invoked here, never onBegin or onComplete.
     */
    private void getFile(String url, Map<String, String> params, final HttpCallBack callBack){
        String handleUrl = handleUrl(url);
        Map<String, String> handleParams = handleParams(params);
        if(handleParams != null && !handleParams.isEmpty()){
            StringBuilder builder = new StringBuilder(handleUrl);
            Set<String> keySet = handleParams.keySet();
            int index = 0;
            for(String key : keySet){
                if(index == 0 && !handleUrl.contains("?")){
                    builder.append("?");
                }else{
                    builder.append("&");
                }
                String value = handleParams.get(key);
                builder.append(key);
                builder.append("=");
                if(value != null){
                    // Keys and values are appended as given, without URL encoding, and a null
                    // value leaves just key=.
                    builder.append(value);
                }
                index ++ ;
            }
            handleUrl = builder.toString();
        }

        Request request = new Request.Builder()
                .url(handleUrl)
                .build();
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                // Only status 200 counts as success. Any other status, including other 2xx codes,
                // becomes an HttpException carrying that code.
                if(code == 200){
                    callBack.onSuccess(response.body().byteStream());
                }else{
                    callBack.onError(new HttpException("Code " + code, code));
                }
            }
        });
    }

    /**
     * Blocking form-encoded PUT. addEncoded treats keys and values as already percent-encoded, and
     * a null value is sent as an empty field. Like every private request method here, it runs on
     * the calling thread and throws IOException on network failure.
     */
    private Response put(String url, Map<String, String> params) throws IOException{
        String handleUrl = handleUrl(url);
        FormBody.Builder builder = new FormBody.Builder();
        if(params != null && !params.isEmpty()){
            Set<String> keySet = params.keySet();
            for(String key : keySet){
                String value = params.get(key);
                if(value == null){
                    builder.addEncoded(key, "");
                    continue;
                }
                builder.addEncoded(key, value);
            }
        }
        FormBody formBody = builder.build();

        Request request = new Request.Builder()
                .url(handleUrl)
                .put(formBody)
                .build();
        return httpClient.newCall(request).execute();
    }

    /**
     * Blocking PUT whose body is the JSON string sent as given, with the UTF-8 JSON media type.
     */
    private Response put(String url, String json) throws IOException{
        RequestBody body = RequestBody.create(MEDIA_JSON, json);

        Request request = new Request.Builder()
                .url(handleUrl(url))
                .put(body)
                .build();
        return httpClient.newCall(request).execute();
    }

    /**
     * Blocking GET whose query string is built exactly as in getFile.
     */
    private Response get(String url, Map<String, String> params) throws IOException{
        String handleUrl = handleUrl(url);
        Map<String, String> handleParams = handleParams(params);
        if(handleParams != null && !handleParams.isEmpty()){
            StringBuilder builder = new StringBuilder(handleUrl);
            Set<String> keySet = handleParams.keySet();
            int index = 0;
            for(String key : keySet){
                if(index == 0 && !handleUrl.contains("?")){
                    builder.append("?");
                }else{
                    builder.append("&");
                }
                String value = handleParams.get(key);
                builder.append(key);
                builder.append("=");
                if(value != null){
                    builder.append(value);
                }
                index ++ ;
            }
            handleUrl = builder.toString();
        }

        Request request = new Request.Builder()
                .url(handleUrl)
                .build();
        return httpClient.newCall(request).execute();
    }

    /**
     * When authorization is non-empty it goes first into the form as a field named token. It is
     * not put in a header, so the interceptor still adds its own Bearer header.
     */
    private Response post(String url, Map<String, String> params, String authorization) throws IOException{
        Map<String, String> handleParams = handleParams(params);

        FormBody.Builder builder = new FormBody.Builder();
        if (!TextUtils.isEmpty(authorization)) {
            builder.addEncoded("token",  authorization);
        }

        if(handleParams != null && !handleParams.isEmpty()){
            Set<String> keySet = handleParams.keySet();
            for(String key : keySet){
                String value = handleParams.get(key);
                if(value == null){
                    builder.addEncoded(key, "");
                    continue;
                }
                builder.addEncoded(key, value);
            }
        }

        FormBody formBody = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(handleUrl(url));

        requestBuilder.post(formBody);
        return httpClient.newCall(requestBuilder.build()).execute();
    }

    /**
     * Each entry of headers is added to the request. Including Authorization here stops the
     * interceptor from adding the stored token.
     */
    private Response post(String url, Map<String, String> params, Map<String, String> headers) throws IOException{
        Map<String, String> handleParams = handleParams(params);

        FormBody.Builder builder = new FormBody.Builder();
        if(handleParams != null && !handleParams.isEmpty()){
            Set<String> keySet = handleParams.keySet();
            for(String key : keySet){
                String value = handleParams.get(key);
                if(value == null){
                    builder.addEncoded(key, "");
                    continue;
                }
                builder.addEncoded(key, value);
            }
        }

        FormBody formBody = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(handleUrl(url));

        if(headers != null){
            Set<String> keySet = headers.keySet();
            for(String key : keySet){
                requestBuilder.addHeader(key, headers.get(key));
            }
        }

        requestBuilder.post(formBody);
        return httpClient.newCall(requestBuilder.build()).execute();
    }

    private Response post(String url, Map<String, String> params) throws IOException{
        Map<String, String> handleParams = handleParams(params);

        FormBody.Builder builder = new FormBody.Builder();
        if(handleParams != null && !handleParams.isEmpty()){
            Set<String> keySet = handleParams.keySet();
            for(String key : keySet){
                String value = handleParams.get(key);
                if(value == null){
                    builder.addEncoded(key, "");
                    continue;
                }
                builder.addEncoded(key, value);
            }
        }

        FormBody formBody = builder.build();

        Request request = new Request.Builder()
                .url(handleUrl(url))
                .post(formBody)
                .build();
        return httpClient.newCall(request).execute();
    }

    private Response postJson(String url, String json) throws IOException{
        RequestBody body = RequestBody.create(MEDIA_JSON, json);

        Request request = new Request.Builder()
                .url(handleUrl(url))
                .post(body)
                .build();
        return httpClient.newCall(request).execute();
    }

    /**
     * Same as postJson but with extra headers; a null or empty map adds none.
     */
    private Response postJson(String url, String json, Map<String, String> headers) throws IOException{
        RequestBody body = RequestBody.create(MEDIA_JSON, json);

        Request.Builder builder = new Request.Builder()
                .url(handleUrl(url))
                .post(body);

        if(headers != null && !headers.isEmpty()){
            Set<String> keySet = headers.keySet();
            for(String key : keySet){
                builder.addHeader(key, headers.get(key));
            }
        }

        Request request = builder.build();
        return httpClient.newCall(request).execute();
    }

    /**
     * Blocking multipart POST. Values that are File objects become file parts named after the file
     * and typed image/png. Every other value is sent as its toString text, so a null value throws
     * NullPointerException.
     */
    private Response postFile(String url, Map<String, Object> params) throws IOException{

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        Map<String, String> handleParams = new HashMap<String, String>();
        handleParams(handleParams);
        if(!handleParams.isEmpty()){
            Set<String> keySet = handleParams.keySet();
            for(String key : keySet){
                String value = handleParams.get(key);
                if (value == null) {
                    builder.addFormDataPart(key, "");
                } else {
                    builder.addFormDataPart(key, value);
                }
            }
        }

        if(params != null && !params.isEmpty()){
            Set<String> keySet = params.keySet();
            for(String key : keySet){
                Object object = params.get(key);
                if(object instanceof File){
                    File file = (File) object;
                    builder.addFormDataPart(key, file.getName(), RequestBody.create(MEDIA_PNG, file));
                }else{
                    builder.addFormDataPart(key, object.toString());
                }
            }
        }

        RequestBody body = builder.build();

        Request request = new Request.Builder()
                .url(handleUrl(url))
                .post(body)
                .build();
        return httpClient.newCall(request).execute();
    }

    /**
     * Each Obser method returns a cold Observable: nothing is sent until subscription, and every
     * subscription sends the request again. The blocking call runs on whichever thread subscribes.
     * An IOException it throws reaches the subscriber through onError, because Observable.create
     * routes exceptions from subscribe there.
     */
    public Observable<Response> putObser(final String url, final Map<String, String> params){
        return Observable.create(new ObservableOnSubscribe<Response>() {
            @Override
            public void subscribe(ObservableEmitter<Response> emitter) throws Exception {
                emitter.onNext(put(url, params));
                emitter.onComplete();
            }
        });
    }

    public Observable<Response> putObser(final String url, final String json){
        return Observable.create(new ObservableOnSubscribe<Response>() {
            @Override
            public void subscribe(ObservableEmitter<Response> emitter) throws Exception {
                emitter.onNext(put(url, json));
                emitter.onComplete();
            }
        });
    }

    public Observable<Response> getObser(final String url, final Map<String, String> params){
        return Observable.create(new ObservableOnSubscribe<Response>() {
            @Override
            public void subscribe(ObservableEmitter<Response> emitter) throws Exception {
                emitter.onNext(get(url, params));
                emitter.onComplete();
            }
        });
    }

    public Observable<Response> postObser(final String url, final Map<String, String> params, final String authorization){
        return Observable.create(new ObservableOnSubscribe<Response>() {
            @Override
            public void subscribe(ObservableEmitter<Response> emitter) throws Exception {
                emitter.onNext(post(url, params, authorization));
                emitter.onComplete();
            }
        });
    }

    public Observable<Response> postObser(final String url, final Map<String, String> params, final Map<String, String> headers){
        return Observable.create(new ObservableOnSubscribe<Response>() {
            @Override
            public void subscribe(ObservableEmitter<Response> emitter) throws Exception {
                emitter.onNext(post(url, params, headers));
                emitter.onComplete();
            }
        });
    }

    public Observable<Response> postObser(final String url, final Map<String, String> params){
        return Observable.create(new ObservableOnSubscribe<Response>() {
            @Override
            public void subscribe(ObservableEmitter<Response> emitter) throws Exception {
                emitter.onNext(post(url, params));
                emitter.onComplete();
            }
        });
    }

    public Observable<Response> postJsonObser(final String url, final String json){
        return Observable.create(new ObservableOnSubscribe<Response>() {
            @Override
            public void subscribe(ObservableEmitter<Response> emitter) throws Exception {
                emitter.onNext(postJson(url, json));
                emitter.onComplete();
            }
        });
    }

    public Observable<Response> postJsonObser(final String url, final String json, final Map<String, String> headers){
        return Observable.create(new ObservableOnSubscribe<Response>() {
            @Override
            public void subscribe(ObservableEmitter<Response> emitter) throws Exception {
                emitter.onNext(postJson(url, json, headers));
                emitter.onComplete();
            }
        });
    }

    public Observable<Response> postFileObser(final String url, final Map<String, Object> params){
        return Observable.create(new ObservableOnSubscribe<Response>() {
            @Override
            public void subscribe(ObservableEmitter<Response> emitter) throws Exception {
                emitter.onNext(postFile(url, params));
                emitter.onComplete();
            }
        });
    }

    /**
     * Runs the request and reports it to the callback. subscribeOn(Schedulers.io()) moves the
     * blocking call and the body read onto an IO thread, while observeOn delivers the callbacks on
     * AnScheduler.main(). The sequence is onBegin, then either onSuccess followed by onComplete,
     * or onError followed by onComplete, so cleanup placed in onComplete runs on both paths.
     */
    public void dispose(Observable<Response> observable, final HttpCallBack callBack){
        observable.map(new Function<Response, String>() {
            @Override
            public String apply(Response response) throws Exception {
                int code = response.code();
                ResponseBody body = response.body();
                String data = "";
                // string() reads the whole body into memory and closes it, so the Response needs
                // no further closing. A missing body leaves an empty string.
                if(body != null) data = body.string();

                if(code == HttpURLConnection.HTTP_OK){
                    if(data != null){
                        return data;
                    }
                    return "";
                }else{
                    // a non-200 body carrying an "error" object is passed on to the caller
                    try{
                        JSONObject object = new JSONObject(data);
                        if(object.has("error")){
                            return data;
                        }
                    }catch(JSONException e){
                        // not JSON: reported as an HTTP error below
                    }
                    // For example, a 500 whose body is {"error":{...}} reaches onSuccess as text.
                    // A 404 with an HTML page, or with an empty body, ends here and reaches
                    // onError as an HttpException with code 404.
                    throw new HttpException("Code " + code, code);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AnScheduler.main())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe is called synchronously during subscribe, so onBegin fires
                        // on the thread that called dispose, before the request starts.
                        try {
                            callBack.onBegin();
                        } catch (Exception e) {
                            onCodeError(e);
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        // Every callback call is wrapped, so an exception thrown by the caller's
                        // code is only printed and never reaches RxJava.
                        try {
                            callBack.onSuccess(s);
                        } catch (Exception e) {
                            onCodeError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        try {
                            e.printStackTrace();
                            callBack.onError(e);
                        } catch (Exception e1) {
                            onCodeError(e1);
                        }

                        // onComplete is called here as well, because RxJava never signals
                        // onComplete once onError has fired.
                        try {
                            callBack.onComplete();
                        } catch (Exception e1) {
                            onCodeError(e1);
                        }

                    }

                    @Override
                    public void onComplete() {
                        try {
                            callBack.onComplete();
                        } catch (Exception e) {
                            onCodeError(e);
                        }
                    }
                });
    }

    private void onCodeError(Throwable e){
        e.printStackTrace();
    }

    /**
     * Returns the URL unchanged; every request method passes its URL through here.
     */
    private String handleUrl(String url){
        return url;
    }

    /**
     * Returns the same map unchanged, so a null map stays null; the callers that use the result
     * check for null before iterating.
     */
    private Map<String, String> handleParams(Map<String, String> params){
        return params;
    }

}

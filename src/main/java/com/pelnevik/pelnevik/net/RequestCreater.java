/*
 * Fluent builder that collects a URL, method, headers, form params and a JSON body, then
 * dispatches them to an HttpExecute (the shared default unless replaced). buildResponse chooses
 * the executor call from method and contentType. Every other build or call method feeds that
 * Single through further HttpExecute processing to produce strings, typed beans, ResultData
 * wrappers or a listener callback.
 */
package com.pelnevik.pelnevik.net;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http请求创建器
 */
public class RequestCreater {

    /**
     * method is compared case-sensitively with GET, PUT and POST. contentType only matters for
     * POST: Json or Multipart, anything else or null meaning a plain form post.
     */
    private String url, method, contentType;
    private HttpExecute execute = HttpExecute.getDefault();
    private HashMap<String, String> header = new HashMap<>();//头部
    private HashMap<String, Object> params = new HashMap<>();//参数
    /**
     * Used only for POST with contentType Json; in that case params are ignored, and for every
     * other request this object is ignored.
     */
    private JSONObject object = new JSONObject();

    public RequestCreater(String url, String method) {
        this.url = url;
        this.method = method;
    }

    public RequestCreater(String url, String method, String contentType) {
        this(url, method);
        this.contentType = contentType;
    }

    public RequestCreater execute(HttpExecute execute) {
        this.execute = execute;
        return this;
    }

    public RequestCreater addHeader(String key, String value) {
        header.put(key, value);
        return this;
    }

    public RequestCreater addHeaders(Map<String, String> headers) {
        header.putAll(headers);
        return this;
    }

    public RequestCreater addParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public RequestCreater addParams(Map<String, Object> params) {
        this.params.putAll(params);
        return this;
    }

    /**
     * A JSONException, such as for a non-finite number, is printed and the key is skipped; the
     * builder is still returned.
     */
    public RequestCreater addJson(String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Any other method, including lowercase get or DELETE, throws synchronously here rather than
     * through the returned Single.
     */
    public Single<Response> buildResponse() {
        if ("GET".equals(method)) {
            return execute.getSingle(url, params, header);
        } else if ("PUT".equals(method)) {
            return execute.putSingle(url, params, header);
        } else if ("POST".equals(method)) {
            if ("Json".equals(contentType)) {
                return execute.postJsonSingle(url, object.toString(), header);
            } else if ("Multipart".equals(contentType)) {
                return execute.postMultipartSingle(url, params, header);
            } else {
                return execute.postSingle(url, params, header);
            }
        } else {
            throw new RuntimeException("Http method not support");
        }
    }

    public Single<String> build() {
        return execute.proccessResponse(buildResponse());
    }

    public Single<String> builds() {
        return execute.build(buildResponse());
    }

    public <T> Single<T> build(Class<T> cls) {
        return execute.build(buildResponse(), cls);
    }

    /**
     * Chains build(), so the response passes through proccessResponse before being wrapped as
     * ResultData.
     */
    public Single<ResultData<String>> call() {
        return execute.call(build());
    }

    public <T> Single<ResultData<T>> call(Class<T> cls) {
        return execute.call(build(), cls);
    }

    public <T> void callback(Class<T> cls, HttpListener<T> listener) {
        execute.callback(call(cls), listener);
    }
}

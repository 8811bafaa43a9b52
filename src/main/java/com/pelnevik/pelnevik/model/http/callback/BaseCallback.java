/*
 * Base for HTTP response handlers: a subclass turns an OkHttp Response into a result and reports
 * failures through onFailure.
 */
package com.pelnevik.pelnevik.model.http.callback;

import okhttp3.Response;

/**
 * Http回调基类
 */
public abstract class BaseCallback<T> {

    /**
     * The class that subclasses deserialize the body into; the constructor sets it.
     */
    public Class<T> dataClazz;

    private final int INVALID=5;

    public BaseCallback(Class<T> clazz) {
        this.dataClazz = clazz;
    }

    /**
     * http请求成功后解析数据
     */
    public abstract void handleResponse(Response response);
    /**
     * 请求失败处理
     * */
    public abstract void onFailure(Exception e);
    /**
     * 返回错误码时的处理
     * */
    public void onFailureCode(int code)
    {

    }
}

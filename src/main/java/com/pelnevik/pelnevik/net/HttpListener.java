/*
 * Callback base class whose methods do nothing, so subclasses override only the outcomes they
 * handle.
 */
package com.pelnevik.pelnevik.net;

/**
 * 网络请求的回调
 */
public class HttpListener<T> {
    public void onSuccess(ResultData<T> data) {}

    public void onError(Throwable throwable) {}

}

/*
 * A plain success and error listener working only with strings, independent of BaseCallback.
 */
package com.pelnevik.pelnevik.model.http.callback;

public interface SimpleCallBack {
    void onSuccess(String response);

    void onFailed(String error);
}

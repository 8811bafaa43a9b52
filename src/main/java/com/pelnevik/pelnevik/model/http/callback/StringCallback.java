/*
 * Delivers a 200 response body unchanged as a String; other statuses and read errors go to
 * onFailure.
 */
package com.pelnevik.pelnevik.model.http.callback;

import com.pelnevik.pelnevik.model.http.exception.MyNetException;
import com.pelnevik.pelnevik.model.http.exception.MyNetServiceException;

import okhttp3.Response;

public abstract class StringCallback extends BaseCallback {
    public StringCallback() {
        // Fixes the target class to String because no parsing happens.
        super(String.class);
    }

    public abstract void onSuccess(String response);

    @Override
    public void handleResponse(Response response) {
        int code = response.code();

        if (code == 200) {
            try {
                String jsonStr = response.body().string();
                onSuccess(jsonStr);
            } catch (Exception e) {
                // Also runs if onSuccess throws; an exception from onFailure itself propagates.
                onFailure(new MyNetException("数据出错！"));
            }
        } else {
            onFailure(new MyNetServiceException("网络请求失败！",code));
        }
    }
}

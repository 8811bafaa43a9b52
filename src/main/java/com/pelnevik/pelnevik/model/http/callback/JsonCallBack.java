/*
 * Parses a 200 body straight into dataClazz with no res or ec check. Any other status goes to
 * onFailure with its HTTP code.
 */
package com.pelnevik.pelnevik.model.http.callback;

import com.pelnevik.pelnevik.model.http.exception.MyNetException;
import com.pelnevik.pelnevik.model.http.exception.MyNetServiceException;
import com.pelnevik.pelnevik.utils.JsonUtil;

import okhttp3.Response;

public abstract class JsonCallBack<T> extends BaseCallback {
    public JsonCallBack(Class<T> clazz) {
        super(clazz);
    }

    public abstract void onSuccess(T response);

    @Override
    public void handleResponse(Response response) {
        int code = response.code();

        if (code == 200) {
            try {
                String jsonStr = response.body().string();
                onSuccess((T) JsonUtil.fromJson(jsonStr, dataClazz));
            } catch (Exception e) {
                // Unlike in the envelope handlers, an exception thrown by onFailure here is not
                // caught and reaches the caller of handleResponse.
                onFailure(new MyNetException("数据出错！"));
            }
        } else {
            onFailure(new MyNetServiceException("网络请求失败！",code));
        }
    }
}

/*
 * Like the envelope handler, but onSuccess gets the whole parsed body, or the raw Response,
 * instead of dt alone. Business errors still go to onFailureCode and then onFailure.
 */
package com.pelnevik.pelnevik.model.http.callback;

import com.pelnevik.pelnevik.model.http.exception.MyNetException;
import com.pelnevik.pelnevik.model.http.exception.MyNetServiceException;
import com.pelnevik.pelnevik.model.http.result.SuccessResult;
import com.pelnevik.pelnevik.utils.JsonUtil;

import okhttp3.Response;

public abstract class CustomObjCallback<T> extends BaseCallback {
    public CustomObjCallback(Class<T> clazz) {
        super(clazz);
    }

    public abstract void onSuccess(T response);

    @Override
    public void handleResponse(Response response) {
        int code = response.code();

        if (code == 200) {
            try {
                // Matching by simple name means any class named Response takes this branch; the
                // body is left unread, so reading it is up to onSuccess.
                if (dataClazz.getSimpleName().equals(Response.class.getSimpleName())){
                    onSuccess((T) response);
                }else {
                    String jsonStr = response.body().string();
                    SuccessResult result = JsonUtil.fromJson(jsonStr, SuccessResult.class);
                    if (result.getRes() == 1 && result.getEc() == 0) {
                        // Parses the full JSON, envelope fields included, into dataClazz; the cast
                        // is unchecked.
                        onSuccess((T) JsonUtil.fromJson(jsonStr, dataClazz));
                    } else {
                        onFailureCode(result.getEc());
                        onFailure(new MyNetException(result.getMsg(), result.getEc()));
                    }
                }
            } catch (Exception e) {
                // Catches failures from parsing and from the callbacks themselves; an exception
                // thrown inside this onFailure is swallowed.
                try {
                    onFailure(new MyNetException("数据解析出错，请稍后重试！"));
                } catch (Exception ex) {
                    // 忽略失败回调中的异常
                }
            }
        } else {
            try {
                onFailure(new MyNetServiceException("网络请求失败！",code));
            } catch (Exception e) {
                // 忽略失败回调中的异常
            }
        }
    }
}

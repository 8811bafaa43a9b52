/*
 * Handles a response whose JSON wraps the payload in a status envelope. HTTP 200 with res 1 and ec
 * 0 passes only the inner dt value to onSuccess. A business error calls onFailureCode and then
 * onFailure. Any other HTTP status becomes a service failure.
 */
package com.pelnevik.pelnevik.model.http.callback;

import com.google.gson.Gson;
import com.pelnevik.pelnevik.model.http.exception.MyNetException;
import com.pelnevik.pelnevik.model.http.exception.MyNetServiceException;
import com.pelnevik.pelnevik.model.http.result.CommonResult;
import com.pelnevik.pelnevik.model.http.result.SuccessResult;
import com.pelnevik.pelnevik.model.http.utils.MyParameterizedType;
import com.pelnevik.pelnevik.utils.JsonUtil;

import okhttp3.Response;

public abstract class CommonObjCallback<T> extends BaseCallback {
    public CommonObjCallback(Class<T> clazz) {
        super(clazz);
    }

    public abstract void onSuccess(T response);

    @Override
    public void handleResponse(Response response) {
        int code = response.code();

        if (code == 200) {
            try {
                // An OkHttp body can be read only once, so this one string feeds both parses
                // below.
                String jsonStr = response.body().string();
                SuccessResult result=JsonUtil.fromJson(jsonStr, SuccessResult.class);
                if (result.getRes()==1&&result.getEc()==0){
                    //将外面封装的dt元素去掉
                    MyParameterizedType type=new MyParameterizedType(CommonResult.class,new Class[]{dataClazz});
                    CommonResult<T> result1=new Gson().fromJson(jsonStr,type);
                    onSuccess(result1.getDt());
                }else {
                    onFailureCode(result.getEc());
                    onFailure(new MyNetException(result.getMsg(),result.getEc()));
                }
            } catch (Exception e) {
                // Also reached when onSuccess or the failure calls above throw, so onFailure may
                // run a second time with this parse message; an exception from it is dropped.
                try {
                    onFailure(new MyNetException("数据解析出错，请稍后重试！"));
                } catch (Exception ex) {
                    // 忽略失败回调中的异常
                }
            }
        } else {
            try {
                // A non-200 status such as 500 passes the HTTP code rather than ec, and
                // onFailureCode is not called.
                onFailure(new MyNetServiceException("系统错误，请稍后重试！",code));
            } catch (Exception e) {
                // 忽略失败回调中的异常
            }
        }
    }
}

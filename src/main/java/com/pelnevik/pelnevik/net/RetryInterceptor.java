/*
 * Re-sends the same request while the status is 5xx, up to maxCount extra attempts, closing each
 * discarded response first; the last response is returned whatever its code. IOExceptions
 * propagate without retry.
 */
package com.pelnevik.pelnevik.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求重试<br>
 * 仅针对服务器错误[500, 599]进行重试
 */
public class RetryInterceptor implements Interceptor {

    /**
     * 重试最大次数
     */
    private int maxCount = 1;

    public RetryInterceptor() {

    }

    public RetryInterceptor(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        //当前次数
        int retry = 0;
        // With maxCount 1: 503 then 502 means two calls in total, and the 502 is returned.
        boolean needRetry = response.code() >= 500 && response.code() < 600;
        while (needRetry && retry < maxCount) {
            retry++;
            response.close();
            response = chain.proceed(request);
            needRetry = response.code() >= 500 && response.code() < 600;
        }
        return response;
    }
}

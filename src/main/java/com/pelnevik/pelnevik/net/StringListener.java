/*
 * No-op HttpListener<String> that ignores both the result and the error; callers override only
 * what they need.
 */
package com.pelnevik.pelnevik.net;

public class StringListener extends HttpListener<String> {
    @Override
    public void onSuccess(ResultData<String> result) {

    }

    @Override
    public void onError(Throwable e) {

    }
}

/*
 * Bridges an RxJava emitter to the asynchronous OkHttp calls made through OkHttpHelper. newCall
 * picks get or post from the entity's method. Each path forwards the raw Response as one onNext
 * followed by onComplete, or forwards any failure as onError. Every signal is skipped once the
 * emitter is disposed, so a subscriber that has gone away receives nothing.
 */
package com.pelnevik.pelnevik.model.http;

import com.pelnevik.pelnevik.model.http.requset.RequestEntity;

import io.reactivex.ObservableEmitter;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class NewCallFactory {

    public static void newCall(final ObservableEmitter e, RequestEntity entity) {
        // A subscriber that disposed before the call starts never triggers a network request.
        if (e.isDisposed()) return;
        switch (entity.getMethod()) {
            case GET:
                get(e, entity);
                break;
            case POST:
                post(e, entity);
                break;
        }
    }

    private static void get(final ObservableEmitter e, RequestEntity entity) {
        // OkHttpHelper throws synchronously when there is no network, so that case is reported
        // through the catch below rather than through the Callback.
        try {
            OkHttpHelper.getInstance().get(entity, new Callback() {
                @Override
                public void onFailure(Call call, IOException e2) {
                    if (!e.isDisposed()) {
                        e.onError(e2);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (!e.isDisposed()) {
                        e.onNext(response);
                        e.onComplete();
                    }
                }
            });
        } catch (Exception e1) {
            if (!e.isDisposed()) {
                e.onError(e1);
            }
        }
    }

    /**
     * Same bridge as get; only the helper method called differs.
     */
    private static void post(final ObservableEmitter e, RequestEntity entity) {
        try {
            OkHttpHelper.getInstance().post(entity, new Callback() {
                @Override
                public void onFailure(Call call, IOException e2) {
                    if (!e.isDisposed()) {
                        e.onError(e2);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (!e.isDisposed()) {
                        e.onNext(response);
                        e.onComplete();
                    }
                }
            });
        } catch (Exception e1) {
            if (!e.isDisposed()) {
                e.onError(e1);
            }
        }
    }
}

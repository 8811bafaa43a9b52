/*
 * Turns one OkHttp Call into a Single that executes the call synchronously on the subscribing
 * thread and emits its Response. The object is its own Disposable: dispose cancels the call and
 * marks resource disposed, which subscribeActual checks before executing and before emitting. An
 * OkHttp Call can be executed only once, so a second subscription ends in onError.
 */
package com.pelnevik.pelnevik.net;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 使用RxJava2封装
 */
public final class SingleOkHttp extends Single<Response> implements Disposable {

    final AtomicReference<Disposable> resource = new AtomicReference<>();
    final Call call;

    public SingleOkHttp(Call call) {
        this.call = call;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super Response> s) {
        // Stores this as the current disposable, so isDisposed reflects a later dispose().
        DisposableHelper.set(resource, SingleOkHttp.this);
        s.onSubscribe(SingleOkHttp.this);
        // The observer may dispose inside onSubscribe; the call is then never executed.
        if (isDisposed()) return;

        Response response;
        try {
            response = call.execute();
        } catch (Throwable e) {
            // Rethrows fatal VM errors instead of delivering them.
            Exceptions.throwIfFatal(e);
            // After dispose, cancellation errors still go to RxJavaPlugins so they are not
            // silently lost.
            if (!isDisposed())
                s.onError(e);
            else
                RxJavaPlugins.onError(e);
            return;
        }
        if (!isDisposed()) {
            s.onSuccess(response);
        }
    }

    @Override
    public void dispose() {
        // Cancelling makes a running execute() fail, which then reaches the disposed branch above.
        if (call != null) call.cancel();
        DisposableHelper.dispose(resource);
    }

    @Override
    public boolean isDisposed() {
        return DisposableHelper.isDisposed(resource.get());
    }
}

package com.pelnevik.pelnevik.utils;

import android.app.ProgressDialog;
import android.content.Context;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TransformUtils {

    //io线程请求，主线程回调
    public static <T> ObservableTransformer<T, T> defaultSchedulers() {
        // Apply with compose(): subscribeOn picks where the work runs and observeOn picks where
        // results are delivered.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //订阅时显示加载框，结束时关闭
    public static <T> ObservableTransformer<T, T> showLoading(Context context, String message) {
        return upstream -> {
            // Created once per compose, so resubscribing the same Observable reuses this dialog.
            ProgressDialog dialog = new ProgressDialog(context);
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.setMessage(message);
            // subscribeOn(mainThread) makes dialog.show run on the main thread. doFinally
            // dismisses on completion, on error, or on dispose.
            return upstream.doOnSubscribe(d -> dialog.show())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .doFinally(dialog::dismiss);
        };
    }
}

/*
 * Entry points that run a RequestEntity on an IO thread and deliver the outcome either to a
 * BaseCallback or through a returned Observable. The callback variants subscribe at once to an
 * Observable built on NewCallFactory.newCall, switch to the main thread, and hand each Response to
 * the callback's handleResponse. Errors reach onFailure wrapped in MyNetException. The Observable
 * variants wrap that same path in a new emitter, using a callback whose onSuccess and onFailure
 * forward into it, so nothing is sent until someone subscribes.
 */
package com.pelnevik.pelnevik.model.http;

import android.app.Activity;

import com.pelnevik.pelnevik.model.http.callback.BaseCallback;
import com.pelnevik.pelnevik.model.http.callback.CommonObjCallback;
import com.pelnevik.pelnevik.model.http.callback.CustomObjCallback;
import com.pelnevik.pelnevik.model.http.exception.MyNetException;
import com.pelnevik.pelnevik.model.http.requset.RequestEntity;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Response;

public class OKHttpClient {

    /**
     * Ties the request to the caller's lifecycle, so the chain is disposed and the callback stops
     * hearing about it when that screen is torn down.
     */
    public static <T, E> void call(LifecycleProvider<E> lifecycle, RequestEntity request, BaseCallback<T> callback) {
        createObservable(lifecycle, request, callback);
    }

    /**
     * Without a lifecycle the request runs to its end even if the caller is gone, and a null
     * callback means the result is ignored.
     */
    public static <T> void call(RequestEntity request, BaseCallback<T> callback) {
        createObservable(request, callback);
    }

    /**
     * Cold: each subscription issues a fresh request. handleResponse is invoked on the main thread
     * because of the inner observeOn, so values it passes on directly are emitted from there even
     * though subscribeOn names the IO scheduler.
     */
    public static <T> Observable<T> callCommonObjObser(final RequestEntity request, final Class<T> dataClazz) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) {
                createObservable(request, newCommontCallback(emitter, dataClazz));
            }
        })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Same as callCommonObjObser, but the response is handled by a CustomObjCallback instead of a
     * CommonObjCallback.
     */
    public static <T> Observable<T> callCustomObjObser(final RequestEntity request, final Class<T> dataClazz) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) {
                createObservable(request, newCustomCallback(emitter, dataClazz));
            }
        })
                .subscribeOn(Schedulers.io());
    }

    /**
     * The subscription is started here and its Disposable is not kept, so this overload cannot be
     * cancelled from outside.
     */
    private static <T, E> void createObservable(final RequestEntity entity, final BaseCallback<T> callBack) {
        Observable.<Response>create(emitter -> NewCallFactory.newCall(emitter, entity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response response) {
                        if (callBack != null) {
                            callBack.handleResponse(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBack != null) {
                            // Only the message is carried over; the original exception type and
                            // stack trace are not passed to the callback.
                            callBack.onFailure(new MyNetException(e.getMessage()));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private static <T, E> void createObservable(LifecycleProvider<E> lifecycle, final RequestEntity request, final BaseCallback<T> callBack) {
        // Activities are bound until ActivityEvent.DESTROY and anything else until
        // FragmentEvent.DESTROY_VIEW. When that event arrives the disposal travels upstream, the
        // emitter reports isDisposed, and NewCallFactory stops emitting.
        Observable.create(new ObservableOnSubscribe<Response>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Response> e) {
                        NewCallFactory.newCall(e, request);
                    }
                }).compose(lifecycle.<Response>bindUntilEvent(lifecycle instanceof Activity ? (E) ActivityEvent.DESTROY : (E) FragmentEvent.DESTROY_VIEW))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response response) {
                        if (callBack != null) {
                            callBack.handleResponse(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBack != null) {
                            callBack.onFailure(new MyNetException(e.getMessage()));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Adapts a CommonObjCallback to an emitter: success emits one item then completes, failure
     * signals an error, and both are dropped once the subscriber has disposed.
     */
    private static <T> BaseCallback newCommontCallback(final ObservableEmitter<T> emitter, Class<T> c) {
        return new CommonObjCallback<T>(c) {
            @Override
            public void onSuccess(T data) {
                if (!emitter.isDisposed()) {
                    emitter.onNext(data);
                    emitter.onComplete();
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (!emitter.isDisposed()) {
                    emitter.onError(e);
                }
            }
        };
    }

    /**
     * Mirror of newCommontCallback, built on CustomObjCallback.
     */
    private static <T> BaseCallback newCustomCallback(final ObservableEmitter<T> emitter, Class<T> c) {
        return new CustomObjCallback<T>(c) {
            @Override
            public void onSuccess(T data) {
                if (!emitter.isDisposed()) {
                    emitter.onNext(data);
                    emitter.onComplete();
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (!emitter.isDisposed()) {
                    emitter.onError(e);
                }
            }
        };
    }
}

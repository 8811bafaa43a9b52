/*
 * An in-memory event bus: post pushes any object into a PublishSubject, and each subscriber
 * receives only events of its requested class that are posted after it subscribes. The two shared
 * instances keep separate streams. The lifecycle variants bind a subscription to a
 * LifecycleProvider so it ends on its own.
 */
package com.pelnevik.pelnevik.model.bus;

import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus {

    public static final RxBus defaultBus = new RxBus();
    public static final RxBus quoteBus = new RxBus();

    /**
     * toSerialized lets post be called from several threads without breaking the subject's call
     * contract.
     */
    private final Subject<Object> publisher = PublishSubject.create().toSerialized();

    public void post(Object event) {
        publisher.onNext(event);
    }

    public <T> Observable<T> toObservalbe(Class<T> eventType) {
        return publisher.ofType(eventType);
    }

    public <T, E> Observable<T> toAutoLifecycleObservable(LifecycleProvider<E> provider,
            Class<T> eventType) {
        return toAutoLifecycleObservable(provider, eventType, null);
    }

    public <T, E> Observable<T> toAutoLifecycleObservable(LifecycleProvider<E> provider,
            Class<T> eventType, E e) {
        if (e == null) {
            return toObservalbe(eventType).compose(provider.bindToLifecycle());
        }
        return toObservalbe(eventType).compose(provider.bindUntilEvent(e));
    }
}

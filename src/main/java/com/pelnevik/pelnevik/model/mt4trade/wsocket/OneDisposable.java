package com.pelnevik.pelnevik.model.mt4trade.wsocket;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds one Disposable at a time; putting in a new one disposes the one it replaces.
 */
public class OneDisposable implements Disposable {
    private final AtomicReference<Disposable> res = new AtomicReference<Disposable>();

    public void update(Disposable dis) {
        Disposable old = res.get();
        // If another thread changed the value in between, the update is dropped and dis is not
        // disposed.
        if (res.compareAndSet(old, dis) && old != null) {
            old.dispose();
        }
    }

    @Override
    public void dispose() {
        Disposable old = res.get();
        if (res.compareAndSet(old, null) && old != null) {
            old.dispose();
        }
    }

    @Override
    public boolean isDisposed() {
        Disposable old = res.get();
        if (old != null) {
            return old.isDisposed();
        }
        // Reads as disposed when empty, including before the first update.
        return true;
    }
}

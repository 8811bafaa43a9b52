/*
 * Holds at most one Disposable, disposing the previous one whenever update swaps in a new one or
 * dispose empties the holder. An empty holder, including one never updated, reports itself as
 * disposed.
 */
package com.pelnevik.pelnevik.model.mt4trade.wsocket;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

public class OneDisposable implements Disposable {
    private final AtomicReference<Disposable> res = new AtomicReference<Disposable>();

    public void update(Disposable dis) {
        Disposable old = res.getAndSet(dis);
        // The replaced value is swapped out atomically, so dis is always stored.
        if (old != null) {
            old.dispose();
        }
    }

    @Override
    public void dispose() {
        Disposable old = res.getAndSet(null);
        if (old != null) {
            old.dispose();
        }
    }

    @Override
    public boolean isDisposed() {
        Disposable old = res.get();
        if (old != null) {
            return old.isDisposed();
        }
        return true;
    }
}

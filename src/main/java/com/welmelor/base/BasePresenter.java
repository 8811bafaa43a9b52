package com.welmelor.base;

/**
 * MVP presenter base: holds the view between attach and detach.
 */
public class BasePresenter<V> {
    private V view;

    public void attach(V view) {
        this.view = view;
    }

    public void detach() {
        this.view = null;
    }

    /**
     * Null before attach and after detach, so check it before calling back.
     */
    public V getView() {
        return view;
    }
}

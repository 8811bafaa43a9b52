/*
 * Holds the layout resource ids for the empty, loading and exception state views. Each setter
 * returns the same instance, so calls can be chained. An id that is never set stays 0, and
 * RequestStateViewContorler then skips inflating that view.
 */
package com.pelnevik.pelnevik.widget.requestStateview;

public class RequestStateViewConfig {
    private int emptyLayoutId;
    private int loadingLayoutId;
    private int exceptionLayoutId;

    public int getEmptyLayoutId() {
        return emptyLayoutId;
    }

    public RequestStateViewConfig setEmptyLayoutId(int emptyLayoutId) {
        this.emptyLayoutId = emptyLayoutId;
        return RequestStateViewConfig.this;
    }

    public int getLoadingLayoutId() {
        return loadingLayoutId;
    }

    public RequestStateViewConfig setLoadingLayoutId(int loadingLayoutId) {
        this.loadingLayoutId = loadingLayoutId;
        return RequestStateViewConfig.this;
    }

    public int getExceptionLayoutId() {
        return exceptionLayoutId;
    }

    public RequestStateViewConfig setExceptionLayoutId(int exceptionLayoutId) {
        this.exceptionLayoutId = exceptionLayoutId;
        return RequestStateViewConfig.this;
    }
}

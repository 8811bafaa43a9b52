/*
 * Reports load state as one of four events: loading, empty, error, success.
 */
package com.pelnevik.pelnevik.feature.kchart.callback;

public interface OnLoadListener {
    void onLoading();

    void onEmpty();

    void onError();

    void onSuccess();

}

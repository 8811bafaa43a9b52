/*
 * Callback with no arguments, raised once reference data has loaded successfully.
 */
package com.pelnevik.pelnevik.feature.kchart.callback;

public interface OnReferenceLoadSuccessListener {
    void onReferenceLoadDataSuccess();
}

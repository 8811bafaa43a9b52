/*
 * Declares three share-outcome hooks, cancel, failure and success, taking no arguments.
 */
package com.pelnevik.pelnevik.widget.dialog.callback;

public interface OnShareStatusListener {
    void onShareCancel();

    void onShareFailure();

    void onShareSuccess();
}

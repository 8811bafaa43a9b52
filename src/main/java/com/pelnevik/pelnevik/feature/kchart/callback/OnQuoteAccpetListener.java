/*
 * Callback with no arguments, raised when a quote is accepted.
 */
package com.pelnevik.pelnevik.feature.kchart.callback;

public interface OnQuoteAccpetListener {
    void onQuoteAccpet();
}

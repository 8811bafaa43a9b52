/*
 * Declares one no-argument callback for a single tap-up, which carries no data.
 */
package com.pelnevik.pelnevik.model.kchart.listener;

/**
 * K线单击事件
 */
public interface OnKlineTouchViewSingleTapUpListener {
    void onSingleTapUp();
}

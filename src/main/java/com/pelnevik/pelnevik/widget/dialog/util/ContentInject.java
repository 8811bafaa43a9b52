package com.pelnevik.pelnevik.widget.dialog.util;

/**
 * Fills a dialog's custom content view; the holder wraps the inflated view.
 */
public interface ContentInject {
    /**
     * Receives the holder over the inflated content, so implementations set text and colours by
     * view id.
     */
    void onInject(DialogViewHolder holder);
}

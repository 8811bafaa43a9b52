/*
 * Receives dialog taps: a main or assistant item type, or a name.
 */
package com.pelnevik.pelnevik.feature.kchart.callback;

public interface OnDialogClickListener {
    void itemClickMain(String type);

    void itemClickAssistant(String type);

    void hideOrShowClick(String name);
}

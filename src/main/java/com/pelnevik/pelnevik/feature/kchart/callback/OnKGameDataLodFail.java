/*
 * Single callback raised when loading game data fails, carrying no detail.
 */
package com.pelnevik.pelnevik.feature.kchart.callback;

public interface OnKGameDataLodFail {

    void onLoadFail();
}

/*
 * Receives one KCandleObj each time the game is updated.
 */
package com.pelnevik.pelnevik.feature.kchart.callback;

import com.pelnevik.pelnevik.model.kchart.entity.KCandleObj;

public interface OnKGameUpdateListener {
    /**
     * 比赛更新
     * @param data
     */
    void onUpdate(KCandleObj data);
}

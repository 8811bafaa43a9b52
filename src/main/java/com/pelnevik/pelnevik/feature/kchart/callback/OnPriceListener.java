/*
 * Notified with the candle that carries the new price on each change.
 */
package com.pelnevik.pelnevik.feature.kchart.callback;

import com.pelnevik.pelnevik.model.kchart.entity.KCandleObj;

public interface OnPriceListener {
    void onPriceChanged(KCandleObj priceData);
}

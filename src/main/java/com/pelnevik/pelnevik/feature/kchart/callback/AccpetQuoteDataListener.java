/*
 * Callback pair that hands lists of KCandleObj candles to a listener, through quoteIn or quoteOut.
 */
package com.pelnevik.pelnevik.feature.kchart.callback;

import com.pelnevik.pelnevik.model.kchart.entity.KCandleObj;

import java.util.List;

public interface AccpetQuoteDataListener {
    /**
     * 最新价格改变
     *
     * @param objs   新的k线数据
     */
    void quoteIn(List<KCandleObj> objs);

    void quoteOut(List<KCandleObj> kCandleObjs);
}

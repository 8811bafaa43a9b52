/*
 * Groups one symbol's per-period candle holders in a map keyed by period. put creates or reuses
 * the holder for a period and swaps in a new candle list. refreshQuote passes one quote to every
 * holder's refresh. clear empties the map and forgets the last quote, so the next quote is
 * processed again.
 */
package com.pelnevik.pelnevik.model.mt4trade.entity.cache;

import com.pelnevik.pelnevik.model.kchart.entity.KCandleObj;
import com.pelnevik.pelnevik.model.mt4trade.entity.QuoteEntity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 每个symbol 不同周期的图标数据
 */
public class SymbolKchartEntity implements Serializable {


    private String symbol;
    private QuoteEntity lastQuoteEntity;
    /**
     * 每个Period对应的kchart数据
     */
    private HashMap<Integer, PeriodKchartEntity> periodCacheMap = new HashMap<>();

    public SymbolKchartEntity(String symbol) {
        this.symbol = symbol;
    }

    /**
     * 清空缓存
     */
    public void clear() {
        if (periodCacheMap != null) {
            periodCacheMap.clear();
        }
        lastQuoteEntity = null;
    }

    /**
     * Reusing an existing holder keeps the same PeriodKchartEntity instance, so anyone holding it
     * sees the replaced list.
     */
    public void put(int period, List<KCandleObj> kCandleObjList) {
        PeriodKchartEntity obj = periodCacheMap.get(period);
        if (obj == null) {
            obj = new PeriodKchartEntity(period, symbol);
        }
        obj.setCandleObjList(kCandleObjList);
        periodCacheMap.put(period, obj);
    }

    /**
     * 刷新当前的Quote（1.报价更新 2.更新bar集合）
     */
    public synchronized void refreshQuote(QuoteEntity entity) {
        // The check is by reference: the same quote object passed twice is skipped, while an equal
        // but distinct object is still processed.
        if (lastQuoteEntity == entity) {
            return;
        }
        this.lastQuoteEntity = entity;

        Set<Map.Entry<Integer, PeriodKchartEntity>> set = periodCacheMap.entrySet();

        for (Map.Entry<Integer, PeriodKchartEntity> entry : set) {
            PeriodKchartEntity periodKchartEntity = entry.getValue();
            // A period mapped to null is skipped instead of failing the whole loop.
            if(periodKchartEntity == null) {
                continue;
            }
            periodKchartEntity.refresh(entity);


        }
    }

    /**
     * Returns null for a period that was never put or after clear.
     */
    public PeriodKchartEntity getPeriodKchartData(int period) {

        if (periodCacheMap.get(period) != null) {
            return periodCacheMap.get(period);
        } else {
            return null;
        }

    }
}

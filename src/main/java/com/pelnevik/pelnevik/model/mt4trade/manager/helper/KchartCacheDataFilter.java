/*
 * Keeps a per-symbol allow list that decides whether chart data for a symbol, and for one period
 * of that symbol, may be cached. Entries are keyed by the entity's symbol.
 */
package com.pelnevik.pelnevik.model.mt4trade.manager.helper;

import com.pelnevik.pelnevik.model.mt4trade.entity.CacheFilterEntity;

import java.util.HashMap;

/**
 * detail: K线图缓存数据过滤。
 */
public class KchartCacheDataFilter {
    private HashMap<String, CacheFilterEntity> cacheMap = new HashMap<>();

    /**
     * A second entity with the same symbol replaces the first, so its period list is the one
     * checked.
     */
    public void addCacheSymbolInfo(CacheFilterEntity entity) {
        cacheMap.put(entity.getSymbol(), entity);
    }

    public boolean isAbleCacheSymbol(String symbol) {
        if (cacheMap.containsKey(symbol)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isAbleCachePeriod(String symbol, int period) {
        if (!isAbleCacheSymbol(symbol)) {
            return false;
        }

        CacheFilterEntity entity = cacheMap.get(symbol);
        if (entity == null || entity.getPeriods() == null
                || !entity.getPeriods().contains(period)) {
            return false;
        }

        return true;
    }
}

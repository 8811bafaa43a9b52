package com.pelnevik.pelnevik.model.mt4trade.entity;

import java.util.List;

/**
 * 可缓存k线的品种及其周期
 */
public class CacheFilterEntity {

    private String symbol;
    /**
     * No default: stays null unless filled from parsed data.
     */
    private List<Integer> periods;

    public String getSymbol() {
        return symbol;
    }

    public List<Integer> getPeriods() {
        return periods;
    }
}

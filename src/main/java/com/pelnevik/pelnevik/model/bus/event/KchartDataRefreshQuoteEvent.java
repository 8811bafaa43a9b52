package com.pelnevik.pelnevik.model.bus.event;

import com.pelnevik.pelnevik.model.kchart.entity.KCandleObj;

/**
 * 报价刷新k线：newObj为true表示新增一根k柱，否则更新最后一根
 */
public class KchartDataRefreshQuoteEvent {

    /**
     * Set only in the constructor with no setters, so a posted event does not change. symbol and
     * period say which chart it is for.
     */
    private boolean newObj;
    private KCandleObj obj;
    private String symbol;
    private int period;

    public KchartDataRefreshQuoteEvent(boolean newObj, KCandleObj obj, String symbol, int period) {
        this.newObj = newObj;
        this.obj = obj;
        this.symbol = symbol;
        this.period = period;
    }

    public boolean isNewObj() {
        return newObj;
    }

    public KCandleObj getObj() {
        return obj;
    }

    public String getSymbol() {
        return symbol;
    }

    public int getPeriod() {
        return period;
    }
}

/*
 * Holds one quote row for a symbol, with bid, ask, open, high, low, a text spread and per-side
 * trend values, and defines equality by the quote content.
 */
package com.pelnevik.pelnevik.feature.market;

/**
 * @DESCRIPTION: 行情数据bean
 */
public class MarketBean {
    public String time;
    public String symbol;
    public String cnName;
    public double bid;
    public double ask;
    public double open;
    public double high;
    public double low;
    public String spread;

    public int bidTrend;
    public int askTrend;

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof MarketBean) {
            MarketBean item = (MarketBean) obj;
            // Doubles are compared exactly, and cnName and the two trend fields are left out;
            // time, symbol and spread on this object must be non-null, while nulls on the other
            // object just give false.
            if (this.time.equals(item.time) && this.symbol.equals(item.symbol)
                    && this.bid == item.bid && this.ask == item.ask
                    && this.open == item.open && this.high == item.high
                    && this.low == item.low && this.spread.equals(item.spread)) {
                result = true;
            }
        }
        return result;
    }
}

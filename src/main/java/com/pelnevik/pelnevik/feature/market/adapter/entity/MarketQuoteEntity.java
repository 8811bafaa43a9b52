/*
 * Mutable holder for one quote row: symbol, tick time, bid and ask prices, an index, and an order
 * flag that MarketAdapter reads to show a red dot.
 */
package com.pelnevik.pelnevik.feature.market.adapter.entity;

public class MarketQuoteEntity {

    private String Symbol;
    private String TickTime;
    /**
     * Bid and Ask start at 0, so an entity whose prices were never set shows zero in its row.
     */
    private double Bid = 0;
    private double Ask = 0;
    private int index;
    //是否有订单
    private boolean hasOrder = false;

    public boolean isHasOrder() {
        return hasOrder;
    }

    public void setHasOrder(boolean hasOrder) {
        this.hasOrder = hasOrder;
    }

    public String getSymbol() {
        return Symbol;
    }

    public void setSymbol(String symbol) {
        Symbol = symbol;
    }

    public String getTickTime() {
        return TickTime;
    }

    public void setTickTime(String tickTime) {
        TickTime = tickTime;
    }

    public double getBid() {
        return Bid;
    }

    public void setBid(double bid) {
        Bid = bid;
    }

    public double getAsk() {
        return Ask;
    }

    public void setAsk(double ask) {
        Ask = ask;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}

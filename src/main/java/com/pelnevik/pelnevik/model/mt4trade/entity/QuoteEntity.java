/*
 * A plain holder for one symbol's bid, ask and tick time behind getters and setters. It carries no
 * Gson annotations, so it is filled through its setters.
 */
package com.pelnevik.pelnevik.model.mt4trade.entity;

/**
 * 首页最简单的报价model
 */
public class QuoteEntity {
    private String Symbol;
    private String TickTime;
    /**
     * Bid and Ask start at 0, so a quote that has received no price reads as 0 while TickTime
     * stays null.
     */
    private double Bid = 0;
    private double Ask = 0;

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
}

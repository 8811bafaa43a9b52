/*
 * A mutable holder of order details (symbol, side, lot text, price, a pending flag and a showing
 * flag) whose setters each return this, so calls can be chained.
 */
package com.pelnevik.pelnevik.widget.orderwidget;

/**
 * 挂单盈亏
 */

public class ProfitLossDataConfig {

    /**
     * ProfitLossDataGroupView branches on this flag. In the pending branch it parses price with
     * Double.parseDouble, so price must then be numeric text.
     */
    private boolean isPend;//挂单
    private boolean isShowing=false;

    /**
     * The string fields stay null until their setters run.
     */
    private String symbol;
    private boolean isBuy;
    private String hand;
    private String price;

    public String getPrice() {
        return price;
    }

    public ProfitLossDataConfig setPrice(String price) {
        this.price = price;
        return this;
    }

    public boolean isPend() {
        return isPend;
    }

    public ProfitLossDataConfig setPend(boolean pend) {
        isPend = pend;
        return this;
    }


    public String getSymbol() {
        return symbol;
    }

    public ProfitLossDataConfig setSymbol(String symbol) {
        this.symbol = symbol;
        return this;
    }

    public boolean isBuy() {
        return isBuy;
    }

    public ProfitLossDataConfig setBuy(boolean buy) {
        isBuy = buy;
        return this;
    }

    public String getHand() {
        return hand;
    }

    public ProfitLossDataConfig setHand(String hand) {
        this.hand = hand;
        return this;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public ProfitLossDataConfig setShowing(boolean showing) {
        isShowing = showing;
        return this;
    }
}

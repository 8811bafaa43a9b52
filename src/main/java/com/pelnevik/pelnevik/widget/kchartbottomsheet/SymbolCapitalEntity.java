/*
 * Holds the per-symbol profit totals that KchartBottomSheet builds from a symbol's normal orders
 * and reads back to color and format its profit text. Buy and sell profit accumulate separately,
 * and the caller keeps totalProfit equal to their sum; the setters enforce nothing. Symbol and
 * command hold one order's values. The hand-count fields are plain storage with getters and
 * setters only.
 */
package com.pelnevik.pelnevik.widget.kchartbottomsheet;

public class SymbolCapitalEntity {
    private String symbol;//品种名称
    private int command;//订单方向：buy 或 sell
    private double totalProfit;//总盈亏
    private double buyHandNum;//总买入手数
    private double sellHandNum;//总卖出手数
    private double buyProfit;
    private double sellProfit;

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public double getTotalProfit() {
        return totalProfit;
    }

    public void setTotalProfit(double totalProfit) {
        this.totalProfit = totalProfit;
    }

    public double getBuyHandNum() {
        return buyHandNum;
    }

    public void setBuyHandNum(double buyHandNum) {
        this.buyHandNum = buyHandNum;
    }

    public double getSellHandNum() {
        return sellHandNum;
    }

    public void setSellHandNum(double sellHandNum) {
        this.sellHandNum = sellHandNum;
    }

    public double getBuyProfit() {
        return buyProfit;
    }

    public void setBuyProfit(double buyProfit) {
        this.buyProfit = buyProfit;
    }

    public double getSellProfit() {
        return sellProfit;
    }

    public void setSellProfit(double sellProfit) {
        this.sellProfit = sellProfit;
    }
}

/*
 * Holds one market quotation as a mutable bean: a time label and high and low prices as public
 * fields, plus name, group, bid, ask, open, close, percent, point and a default flag behind
 * getters and setters.
 */
package com.pelnevik.pelnevik.feature.home.adapter.mulititem;

public class QuotationResult {

    /**
     * These three fields are public, so callers can read or write them directly as well as through
     * the getters and setters below.
     */
    public String time;
    public double High;
    public double Low;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getHigh() {
        return High;
    }

    public void setHigh(double high) {
        High = high;
    }

    public double getLow() {
        return Low;
    }

    public void setLow(double low) {
        Low = low;
    }

    private double ask;
    private double bid;
    private double close;
    private String group;
    /**
     * Starts as true, so an instance from either constructor counts as default until
     * setDefault(false) is called.
     */
    private boolean isDefault = true;
    private String name;
    private double open;
    private double percent;
    private double point;

    public QuotationResult() {
    }

    /**
     * Sets only the name; every numeric field stays at 0.0, group stays null and isDefault stays
     * true.
     */
    public QuotationResult(String name) {
        this.name = name;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public double getClose() {
        return close;
    }

    public void setClose(double close) {
        this.close = close;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getBid() {
        return bid;
    }

    public void setBid(double bid) {
        this.bid = bid;
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public double getPoint() {
        return point;
    }

    public void setPoint(double point) {
        this.point = point;
    }

    public double getOpen() {
        return open;
    }

    public void setOpen(double open) {
        this.open = open;
    }

    public double getAsk() {
        return ask;
    }

    public void setAsk(double ask) {
        this.ask = ask;
    }

    @Override
    public String toString() {
        // The text covers name, bid, ask, percent, point, open, close and isDefault only; time,
        // High, Low and group are left out.
        return "QuotationResult{" +
                "name='" + name + '\'' +
                ", bid=" + bid +
                ", ask=" + ask +
                ", percent=" + percent +
                ", point=" + point +
                ", open=" + open +
                ", close=" + close +
                ", isDefault=" + isDefault +
                '}';
    }
}

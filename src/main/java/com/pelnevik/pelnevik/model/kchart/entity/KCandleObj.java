package com.pelnevik.pelnevik.model.kchart.entity;

import java.io.Serializable;

/**
 * One candle: open, high, low, close and volume, with its start time as millis and as a label.
 * Indicator series reuse the class and keep their value in normValue (and MACD bars in high/low).
 * Cached as JSON, so the field names are the stored keys.
 */
public class KCandleObj implements Serializable {
    private double open;
    private double high;
    private double low;
    private double close;
    private double vol;
    /**
     * 时间标签
     */
    private String time;
    /**
     * Start of the candle in epoch millis; time holds the same moment as a display label.
     */
    private long timemillis;
    /**
     * 指标值
     */
    private double normValue;

    /**
     * Empty candle: every number starts at 0 and time at null until set.
     */
    public KCandleObj() {
    }

    /**
     * Builds an indicator point, so open, high, low, close and vol stay 0.
     */
    public KCandleObj(double normValue) {
        this.normValue = normValue;
    }

    public double getOpen() {
        return open;
    }

    public void setOpen(double open) {
        this.open = open;
    }

    public double getHigh() {
        return high;
    }

    public void setHigh(double high) {
        this.high = high;
    }

    public double getLow() {
        return low;
    }

    public void setLow(double low) {
        this.low = low;
    }

    public double getClose() {
        return close;
    }

    public void setClose(double close) {
        this.close = close;
    }

    public double getVol() {
        return vol;
    }

    public void setVol(double vol) {
        this.vol = vol;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getTimemillis() {
        return timemillis;
    }

    public void setTimemillis(long timemillis) {
        this.timemillis = timemillis;
    }

    public double getNormValue() {
        return normValue;
    }

    public void setNormValue(double normValue) {
        this.normValue = normValue;
    }
}

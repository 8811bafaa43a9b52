package com.pelnevik.pelnevik.model.kchart.entity;

/**
 * One point of a profit curve: the rate and its date label.
 */
public class ProfitObj {
    /**
     * Read-only here: the class offers no way to set rate or dateTime.
     */
    private double rate;
    private String dateTime;

    public double getRate() {
        return rate;
    }

    public String getDateTime() {
        return dateTime;
    }
}

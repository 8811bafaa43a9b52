/*
 * Mutable holder pairing a Conclusion with a time string and two double levels. The no-argument
 * constructor leaves conclusion and time null and both numbers 0.0. ReferenceCalculationHelper
 * fills only the conclusion, through its setter.
 */
package com.pelnevik.pelnevik.feature.kchart.adapter.item;

import com.pelnevik.pelnevik.model.kchart.util.Conclusion;

public class ConclusionResult {

    private Conclusion conclusion;
    private String time;
    private double resistance;
    private double brance;

    public ConclusionResult() {
    }

    /**
     * Sets all four fields at once and checks nothing, so null conclusion or time pass straight
     * through.
     */
    public ConclusionResult(Conclusion conclusion, String time, double resistance, double brance) {
        this.conclusion = conclusion;
        this.time = time;
        this.resistance = resistance;
        this.brance = brance;
    }

    public Conclusion getConclusion() {
        return conclusion;
    }

    public String getTime() {
        return time;
    }

    public double getResistance() {
        return resistance;
    }

    public double getBrance() {
        return brance;
    }

    public void setConclusion(Conclusion conclusion) {
        this.conclusion = conclusion;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setResistance(double resistance) {
        this.resistance = resistance;
    }

    public void setBrance(double brance) {
        this.brance = brance;
    }
}

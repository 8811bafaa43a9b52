package com.pelnevik.pelnevik.model.kchart.entity;

/**
 * One entry of the description charts: a titled, coloured value for the pie chart, income and
 * profit rates for the rate bars, and inflow and outflow for the fund bars.
 */
public class DesProfit {
    /**
     * Only getters exist, so a plain new DesProfit() reports a null title and zero for every
     * number.
     */
    private String title;
    private int color;
    private double value;
    private double incomeRate;
    private double profitRate;
    private double inflow;
    private double flowOut;

    public String getTitle() {
        return title;
    }

    public int getColor() {
        return color;
    }

    public double getValue() {
        return value;
    }

    public double getIncomeRate() {
        return incomeRate;
    }

    public double getProfitRate() {
        return profitRate;
    }

    public double getInflow() {
        return inflow;
    }

    public double getFlowOut() {
        return flowOut;
    }
}

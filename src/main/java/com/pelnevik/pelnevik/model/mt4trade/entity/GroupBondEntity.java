/*
 * Holds one symbol's swap values within a trading group, as read from the group's "m" list: the
 * symbol name and the long, short and percentage figures. Each figure is a public field and also
 * has a getter and setter.
 */
package com.pelnevik.pelnevik.model.mt4trade.entity;

import com.google.gson.annotations.SerializedName;

public class GroupBondEntity {

    /**
     * s : EURAUD
     * l : -6.54
     * t : 3.52
     * p : 0.0
     */

    @SerializedName(value = "s")
    public String Symbol;
    /**
     * Doubles take the signed values from the sample above, e.g. -6.54 long and 3.52 short for
     * EURAUD; an absent key leaves 0.0.
     */
    @SerializedName(value = "l") //多
    public double SwapLong;
    @SerializedName(value = "t")//空
    public double SwapShort;
    @SerializedName(value = "p")//百分比
    public double Percentage;

    /**
     * Gson calls this no-argument constructor when it builds instances from JSON.
     */
    public GroupBondEntity() {
    }

    public String getSymbol() {
        return Symbol;
    }

    public void setSymbol(String symbol) {
        Symbol = symbol;
    }

    public double getSwapLong() {
        return SwapLong;
    }

    public void setSwapLong(double swapLong) {
        SwapLong = swapLong;
    }

    public double getSwapShort() {
        return SwapShort;
    }

    public void setSwapShort(double swapShort) {
        SwapShort = swapShort;
    }

    public double getPercentage() {
        return Percentage;
    }

    public void setPercentage(double percentage) {
        Percentage = percentage;
    }
}

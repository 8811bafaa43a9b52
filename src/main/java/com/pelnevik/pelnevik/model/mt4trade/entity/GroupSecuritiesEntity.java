/*
 * Holds one symbol's trading settings inside a group, from GroupEntity's "s" list: name,
 * description, visibility and trade flags, dealing mode, maximum deviation, and the lot range with
 * its step. Each value is a public field annotated for Gson and also has a getter and setter, so
 * either path reads the same data.
 */
package com.pelnevik.pelnevik.model.mt4trade.entity;

import com.google.gson.annotations.SerializedName;

public class GroupSecuritiesEntity {

    /**
     * n : EURAUD
     * d : Euro vs Australian Dollar
     * s : true
     * t : true
     * m : 0
     * v : 1
     * i : 0.01
     * a : 30.0
     * p : 0.001
     */

    @SerializedName(value = "n")
    public String Name;
    @SerializedName(value = "d")
    public String Description;
    /**
     * Show and Trade read false when their keys are absent, so isTrade returns false for an entry
     * without "t".
     */
    @SerializedName(value = "s")
    public boolean Show;
    @SerializedName(value = "t")
    public boolean Trade;
    @SerializedName(value = "m")
    public int DealingMode;
    /**
     * MaxDeviation is an int here, while CloseRequestEntity sends its MaxDeviation as a String, so
     * moving a value from one to the other needs a conversion.
     */
    @SerializedName(value = "v")
    public int MaxDeviation;
    /**
     * With the sample values, 0.01 and 30.0 bound the lot size and 0.001 is its increment. These
     * are doubles, so a sum such as 0.01 + 0.001 may not come out as an exact decimal.
     */
    @SerializedName(value = "i")//最小值
    public double MinLot;
    @SerializedName(value = "a")
    public double MaxLot;//最大值
    @SerializedName(value = "p")
    public double Step;//步长

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public boolean isShow() {
        return Show;
    }

    public void setShow(boolean show) {
        Show = show;
    }

    public boolean isTrade() {
        return Trade;
    }

    public void setTrade(boolean trade) {
        Trade = trade;
    }

    public int getDealingMode() {
        return DealingMode;
    }

    public void setDealingMode(int dealingMode) {
        DealingMode = dealingMode;
    }

    public int getMaxDeviation() {
        return MaxDeviation;
    }

    public void setMaxDeviation(int maxDeviation) {
        MaxDeviation = maxDeviation;
    }

    public double getMinLot() {
        return MinLot;
    }

    public void setMinLot(double minLot) {
        MinLot = minLot;
    }

    public double getMaxLot() {
        return MaxLot;
    }

    public void setMaxLot(double maxLot) {
        MaxLot = maxLot;
    }

    public double getStep() {
        return Step;
    }

    public void setStep(double step) {
        Step = step;
    }
}

/*
 * Two double amounts, Gift and Total. Nothing checks that Gift fits within Total, and a value
 * never set reads as 0.0.
 */
package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;

public class DiscountVolumeResult implements Serializable {

    private double Gift;
    private double Total;

    public double getGift() {
        return Gift;
    }

    public void setGift(double Gift) {
        this.Gift = Gift;
    }

    public double getTotal() {
        return Total;
    }

    public void setTotal(double Total) {
        this.Total = Total;
    }
}

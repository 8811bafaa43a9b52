/*
 * Outgoing order request with Type 3 and TransactionType 75 preset. Data exists from the start, so
 * the caller only sets symbol, command, volume and price, plus the optional stop loss, take profit
 * and expiry fields.
 */
package com.pelnevik.pelnevik.model.mt4trade.bean;

import com.google.gson.annotations.SerializedName;

public class TransactionBean {

    /**
     * t : 3
     * i : 0
     * d : {"t":75,"s":"TACT-FX","c":0,"v":100,"p":1.5,"d":10,"l":"","k":"","y":0,"e":""}
     */
    @SerializedName("t")
    public int Type = 3;
    @SerializedName("d")
    public DataBean Data = new DataBean();

    public static class DataBean {
        /**
         * t : 75
         * s : TACT-FX
         * c : 0
         * v : 100
         * p : 1.5
         * d : 10
         * l :
         * k :
         * y : 0
         * e :
         */
        @SerializedName("s")
        public String Symbol;
        @SerializedName("c")
        public int Command;//0:buy,1:sell..
        @SerializedName("v")
        public int Volume;
        /**
         * Price and MaxDeviation are numbers here, unlike CloseRequestBean where both are text.
         * StopLoss and TakeProfit stay text and are null until set, while ExpiryType goes out as 0
         * if untouched.
         */
        @SerializedName("p")
        public double Price;
        @SerializedName("d")
        public int MaxDeviation;
        @SerializedName("l")
        public String StopLoss;//止损
        @SerializedName("k")
        public String TakeProfit;//止盈
        @SerializedName("y")
        public int ExpiryType;
        @SerializedName("e")
        public String Expiration;//过期时间
        @SerializedName("t")
        public int TransactionType = 75;
    }

}

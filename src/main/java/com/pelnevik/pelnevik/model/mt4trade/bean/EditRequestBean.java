/*
 * Outgoing request with Type 3 and TransactionType 80 preset; the caller fills the order id and
 * the new stop loss, take profit, price or expiration in the eagerly built Data.
 */
package com.pelnevik.pelnevik.model.mt4trade.bean;

import com.google.gson.annotations.SerializedName;

public class EditRequestBean {

    /**
     * t : 3
     * i : 0
     * d : {"t":80,"i":"15703673","l":"","k":"","p":2,"e":""}
     */
    @SerializedName("t")
    public int Type = 3;
    @SerializedName("d")
    public DataBean Data = new DataBean();

    public static class DataBean {
        /**
         * t : 80
         * i : 15703673
         * l :
         * k :
         * p : 2
         * e :
         */
        @SerializedName("t")
        public int TransactionType = 80;
        @SerializedName("i")
        public String OrderId;
        @SerializedName("l")
        public String StopLoss;//止损
        @SerializedName("k")
        public String TakeProfit;//止盈
        /**
         * Price is a double, so leaving it unset sends 0.0, while the String fields stay null.
         */
        @SerializedName("p")
        public double Price;
        @SerializedName("e")
        public String Expiration;
    }
}

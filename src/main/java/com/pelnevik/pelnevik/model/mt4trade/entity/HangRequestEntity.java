/*
 * Builds a pending-order request under outer Type 3, with TransactionType 80 unless a caller
 * changes it; price, stop loss, take profit, expiration and expiry type go under "d".
 */
package com.pelnevik.pelnevik.model.mt4trade.entity;

import com.google.gson.annotations.SerializedName;
import com.pelnevik.pelnevik.model.mt4trade.manager.Mt4TradeSystemManager;

/**
 * 挂单(限价，止损，止损限价)
 */
public class HangRequestEntity {
    /**
     * i:(OrderId)
     * p:(Price)
     * l:(StopLoss)
     * k:(TakeProfit)
     * e:(Expiration)
     * y:(ExpiryType)
     * t:(TransactionType)
     */

    @SerializedName(value = "t")
    public int Type = 3;
    @SerializedName(value = "i")
    public int Id = Mt4TradeSystemManager.requestId++;
    @SerializedName(value = "d")
    public DataBean Data = new DataBean();

    public static class DataBean {
        @SerializedName(value = "t")
        public int TransactionType = 80;
        @SerializedName(value = "k")
        public String TakeProfit;
        @SerializedName(value = "l")
        public String StopLoss;
        @SerializedName(value = "i")
        public String OrderId;
        /**
         * Price is a double and is written as a JSON number, unlike the string prices in
         * CloseRequestEntity. TakeProfit, StopLoss and Expiration are strings and are left out
         * when null.
         */
        @SerializedName(value = "p")
        public double Price;
        @SerializedName(value = "e")
        public String Expiration;
        /**
         * ExpiryType starts at 0 and, being an int, is always written.
         */
        @SerializedName(value = "y")
        public int ExpiryType=0;
    }
}

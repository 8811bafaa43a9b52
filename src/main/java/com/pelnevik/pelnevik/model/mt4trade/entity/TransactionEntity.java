/*
 * Builds an outgoing transaction request. Each new instance gets Type 3, takes its Id from the
 * shared static Mt4TradeSystemManager.requestId counter, and starts with an empty DataBean. The
 * caller fills that DataBean before Gson writes it out under single-letter keys.
 */
package com.pelnevik.pelnevik.model.mt4trade.entity;

import com.google.gson.annotations.SerializedName;
import com.pelnevik.pelnevik.model.mt4trade.manager.Mt4TradeSystemManager;

/**
 * @ClassName TransactionEntity
 */
public class TransactionEntity {

    @SerializedName("t")
    public int Type=3;
    /**
     * The post-increment reads the static counter and advances it once per construction, so
     * successive instances get ids n, n+1, n+2.
     */
    @SerializedName("i")
    public int Id=Mt4TradeSystemManager.requestId++;
    @SerializedName("d")
    public DataBean Data=new DataBean();

    public static class DataBean {

        @SerializedName("t")
        public int TransactionType;
        @SerializedName("s")
        public String Symbol;
        @SerializedName("c")
        public int Command;
        @SerializedName("v")
        public int Volume;
        @SerializedName("p")
        public double Price;
        @SerializedName("d")
        public int MaxDeviation;
        /**
         * StopLoss and TakeProfit are Strings while Price is a double, so the two are written as
         * JSON strings.
         */
        @SerializedName("l")
        public String StopLoss;
        @SerializedName("k")
        public String TakeProfit;
        @SerializedName("y")
        public int ExpiryType;
        @SerializedName("e")
        public String Expiration;

    }
}

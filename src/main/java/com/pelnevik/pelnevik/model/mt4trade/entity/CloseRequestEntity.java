/*
 * Builds a partial or full close of an order: outer Type 3 with an Id taken from the shared
 * counter, and TransactionType 76, order id, volume, price and deviation under "d".
 */
package com.pelnevik.pelnevik.model.mt4trade.entity;

import com.google.gson.annotations.SerializedName;
import com.pelnevik.pelnevik.model.mt4trade.manager.Mt4TradeSystemManager;

/**
 * 部分平仓，全部平仓
 */
public class CloseRequestEntity {
    @SerializedName(value = "t")
    public int Type = 3;
    @SerializedName(value = "i")
    public int Id = Mt4TradeSystemManager.requestId++;
    @SerializedName(value = "d")
    public DataBean Data = new DataBean();

    public static class DataBean {
        @SerializedName(value = "t")
        public int TransactionType = 76;
        @SerializedName(value = "i")
        public String OrderId;
        @SerializedName(value = "v")
        public int Volume;
        /**
         * Price and MaxDeviation are strings, so Gson writes them quoted and omits them when null;
         * Volume, an int, is always written, as 0 when unset.
         */
        @SerializedName(value = "p")
        public String Price;
        @SerializedName(value = "d")
        public String MaxDeviation;

    }
}

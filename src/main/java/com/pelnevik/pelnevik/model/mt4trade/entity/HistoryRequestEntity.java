/*
 * Builds a trade-history query with Type 12 and a counter-based Id. Under "d" it sends a
 * caller-chosen string RequestId and a start and end time, each omitted when null.
 */
package com.pelnevik.pelnevik.model.mt4trade.entity;

import com.google.gson.annotations.SerializedName;
import com.pelnevik.pelnevik.model.mt4trade.manager.Mt4TradeSystemManager;

public class HistoryRequestEntity {
    @SerializedName(value = "t")
    public int Type = 12;
    @SerializedName(value = "i")
    public int Id = Mt4TradeSystemManager.requestId++;
    @SerializedName(value = "d")
    public DataBean Data = new DataBean();

    public static class DataBean {
        /**
         * This string is separate from the outer int Id; HistoryResultEntity reads a reply's
         * RequestId from the same "r" key.
         */
        @SerializedName(value = "r")
        public String RequestId;
        @SerializedName(value = "s")
        public String StartTime;
        @SerializedName(value = "e")
        public String EndTime;
    }
}

/*
 * Builds the request for chart (k-line) data. Gson writes an instance as JSON with a fixed Type 9
 * under "t", a sequence Id under "i", and the symbol, period, time range and count nested under
 * "d".
 */
package com.pelnevik.pelnevik.model.mt4trade.entity;

import com.google.gson.annotations.SerializedName;
import com.pelnevik.pelnevik.model.mt4trade.manager.Mt4TradeSystemManager;

/**
 * 请求k线数据
 */
public class ChartRequestEntity {
    @SerializedName(value = "t")
    public int Type = 9;
    /**
     * Each new instance takes the shared static counter's current value and then advances it, so
     * two requests built in a row carry consecutive ids, e.g. 5 then 6.
     */
    @SerializedName(value = "i")
    public int Id = Mt4TradeSystemManager.requestId++;
    @SerializedName(value = "d")
    public DataBean Data = new DataBean();

    public static class DataBean {
        @SerializedName(value = "s")
        public String Symbol;
        @SerializedName(value = "r")
        public String RequestId;
        @SerializedName(value = "p")
        public int Period;
        @SerializedName(value = "t")
        public String StartTime;
        @SerializedName(value = "e")
        public String EndTime;
        /**
         * LatestCount is an int, so Gson still writes "l":0 when it is left unset, while unset
         * String fields such as StartTime are null and omitted.
         */
        @SerializedName(value = "l")
        public int LatestCount;
    }
}

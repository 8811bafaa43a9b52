/*
 * Outgoing history request with Type 12 preset; StartTime and EndTime are plain strings in the
 * "yyyy-MM-dd HH:mm:ss" form shown in the sample, and RequestId is passed as text.
 */
package com.pelnevik.pelnevik.model.mt4trade.bean;

import com.google.gson.annotations.SerializedName;

public class HistoryRequestBean {
    /**
     * t : 12
     * d : {"s":"2018-02-03 02:00:00","e":"2018-02-18 02:00:00","r":"2403988"}
     */
    @SerializedName("t")
    public int Type = 12;
    @SerializedName("d")
    public DataBean Data = new DataBean();

    public static class DataBean {
        /**
         * s : 2018-02-03 02:00:00
         * e : 2018-02-18 02:00:00
         * r : 2403988
         */
        @SerializedName("s")
        public String StartTime;
        @SerializedName("e")
        public String EndTime;
        @SerializedName("r")
        public String RequestId;

    }
}

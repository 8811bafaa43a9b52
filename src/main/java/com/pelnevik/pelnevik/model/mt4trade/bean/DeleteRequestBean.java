/*
 * Outgoing request with Type 3 and TransactionType 77 preset, so a caller only has to put the
 * target id into Data.OrderId.
 */
package com.pelnevik.pelnevik.model.mt4trade.bean;

import com.google.gson.annotations.SerializedName;

public class DeleteRequestBean {
    /**
     * t : 3
     * i : 0
     * d : {"t":77,"i":"15685170"}
     */
    @SerializedName("t")
    public int Type = 3;
    @SerializedName("d")
    public DataBean Data = new DataBean();

    public static class DataBean {
        /**
         * t : 77
         * i : 15685170
         */
        @SerializedName("t")
        public int TransactionType = 77;
        @SerializedName("i")
        public String OrderId;
    }
}

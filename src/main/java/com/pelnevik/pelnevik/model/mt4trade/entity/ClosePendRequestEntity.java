/*
 * Builds the message that cancels a pending order: outer Type 3, as in the close and pending-order
 * requests, set apart by TransactionType 77 under "d"; having no Id, it leaves the shared counter
 * untouched.
 */
package com.pelnevik.pelnevik.model.mt4trade.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 关闭挂单
 */
public class ClosePendRequestEntity {
    @SerializedName(value = "t")
    public int Type = 3;
    @SerializedName(value = "d")
    public DataBean Data = new DataBean();

    public static class DataBean {
        @SerializedName(value = "t")
        public int TransactionType = 77;
        @SerializedName(value = "i")
        public String OrderId;
    }
}

/*
 * Serializes to {"t":14} alone and has no Id field, so it leaves the shared request counter
 * unchanged.
 */
package com.pelnevik.pelnevik.model.mt4trade.entity;

import com.google.gson.annotations.SerializedName;

public class PingRequestEntity {

    @SerializedName(value = "t")
    public int Type = 14;
}

/*
 * Serializes to {"t":18} alone, with no Id, so the shared request counter is not advanced.
 */
package com.pelnevik.pelnevik.model.mt4trade.entity;

import com.google.gson.annotations.SerializedName;

public class ResumeQuoteRequestEntity {
    @SerializedName(value = "t")
    public int Type = 18;
}

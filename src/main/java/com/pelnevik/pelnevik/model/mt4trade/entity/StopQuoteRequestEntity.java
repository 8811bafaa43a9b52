/*
 * Serializes to {"t":17} alone; like the resume request, it carries no Id and no data.
 */
package com.pelnevik.pelnevik.model.mt4trade.entity;

import com.google.gson.annotations.SerializedName;

public class StopQuoteRequestEntity {
    @SerializedName(value = "t")
    public int Type = 17;
}

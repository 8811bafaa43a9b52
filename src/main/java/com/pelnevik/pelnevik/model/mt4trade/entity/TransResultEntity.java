/*
 * Gson fills Result, Type and Data of a transaction reply from keys "r", "t" and "d".
 */
package com.pelnevik.pelnevik.model.mt4trade.entity;

import com.google.gson.annotations.SerializedName;

public class TransResultEntity {

    @SerializedName("r")
    public int Result;

    @SerializedName("t")
    public int Type;

    @SerializedName("d")
    public String Data;
}

/*
 * Subscription request with Type 21 preset; Data starts null, so the caller must assign the symbol
 * list.
 */
package com.pelnevik.pelnevik.model.mt4trade.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubscribeBean {
    /**
     * t : 21
     * d : ["TACT-FX"]     //区分大小写
     */
    @SerializedName("t")
    public int Type = 21;
    @SerializedName("d")
    public List<String> Data;


}

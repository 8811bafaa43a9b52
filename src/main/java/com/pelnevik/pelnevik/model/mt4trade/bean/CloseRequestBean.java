/*
 * Outgoing request with Type 3 and an inner TransactionType of 76 preset; Data is built eagerly,
 * so callers just set the order id, price, deviation and volume.
 */
package com.pelnevik.pelnevik.model.mt4trade.bean;

import com.google.gson.annotations.SerializedName;

public class CloseRequestBean {

    /**
     * t : 3
     * i : 0
     * d : {"t":76,"i":"240060","p":"0","d":"10","v":"100","f":""}
     */
    @SerializedName("t")
    public int Type =3;
    @SerializedName("d")
    public DataBean Data =new DataBean();

    public static class DataBean {
        /**
         * t : 76
         * i : 240060
         * p : 0
         * d : 10
         * v : 100
         * f :
         */
        @SerializedName("t")
        public int TransactionType = 76;
        @SerializedName("i")
        public String OrderId;
        @SerializedName("p")
        public String Price;
        @SerializedName("d")
        public String MaxDeviation;
        /**
         * Volume is an int while Price and MaxDeviation are text, so an unset volume goes out as
         * 0.
         */
        @SerializedName("v")
        public int Volume;
    }
}

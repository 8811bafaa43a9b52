/*
 * Describes the group reply: DataBean carries group-wide settings and a list of GroupSecBean
 * entries. Each entry is named by its "n" key and holds that symbol's lot limits, step, deviation
 * and show/trade switches. Boolean fields fall back to false when their key is absent.
 */
package com.pelnevik.pelnevik.model.mt4trade.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupBean {
    /**
     * t : 4
     * d : {"a":true,"c":"USD","e":false,"s":[{"n":"TACT-FX","a":100,"d":"","i":0.01,"f":"3","m":0,"p":0.01,"s":true,"t":true,"v":5}],"t":60}
     */
    @SerializedName("t")
    public int Type;
    @SerializedName("d")
    public DataBean Data;

    public static class DataBean {
        /**
         * a : true
         * c : USD
         * e : false
         * s : [{"n":"TACT-FX","a":100,"d":"","i":0.01,"f":"3","m":0,"p":0.01,"s":true,"t":true,"v":5}]
         * t : 60
         */

        @SerializedName("a")
        public boolean Enabled;
        @SerializedName("c")
        public String Currency;
        @SerializedName("e")
        public boolean EnableExpiry;
        @SerializedName("n")
        public String Name;
        /**
         * Inside "d" the key "t" is this timeout, while at the top level "t" is Type; the same
         * letter maps to different fields depending on the nesting level.
         */
        @SerializedName("t")
        public int TimeoutSeconds;
        @SerializedName("s")
        public List<GroupSecBean> GroupSecurities;

    }

    /**
     * Declared beside DataBean rather than inside it, and reached through
     * DataBean.GroupSecurities.
     */
    public static class GroupSecBean {
        /**
         * n : TACT-FX
         * a : 100
         * d :
         * i : 0.01
         * f : 3
         * m : 0
         * p : 0.01
         * s : true
         * t : true
         * v : 5
         */
        @SerializedName("n")
        public String Name;
        @SerializedName("a")
        public double MaxLot;  //单笔最大交易量
        @SerializedName("d")
        public String Description;
        @SerializedName("i")
        public double MinLot;
        /**
         * Kept as a String because the sample sends it quoted ("3"), unlike the numeric lot and
         * step fields.
         */
        @SerializedName("f")
        public String SpreadDifference;
        @SerializedName("m")
        public int DealingMode;
        @SerializedName("p")
        public double Step;
        @SerializedName("s")
        public boolean Show;
        @SerializedName("t")
        public boolean Trade;
        @SerializedName("v")
        public int MaxDeviation;
    }
}

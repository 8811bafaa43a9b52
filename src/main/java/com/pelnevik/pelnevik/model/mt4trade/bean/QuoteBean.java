/*
 * Quote push holder: Type comes from "t", and each entry of "d" becomes a DataBean whose only
 * mapped key is "q", read into byteStr as an encoded string.
 */
package com.pelnevik.pelnevik.model.mt4trade.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuoteBean {
    /**
     * t : 2
     * d : ["E9YPJUUnaQA","F/IVdPCRGgA","FCSWdHfjHgA","FB8pdJjsHgA","E1mXdPBNHAA","EnkUdHiJHAA","FujjdPD+EgA","9TGodCceGwA","+lf9c7gsEwA","+C3ldJhWEwA","7MGScCFrGQA","3DXlb1Z7FAA","3DWob5dMEwA","7MGPcCFXGQA","APJsc8t9GAA","2KP3b4AdFAA","2KLLb80yEwA","38/1b/QYEwA","32E7b/GvEAA","2T0Fb5F+GAA","A4t7c4zBGAA","2ZQ7b7wNEQA","8iR+b+QiEgA","8iJYb/3GEQA","8iJBb+AJEQA","8iMHb3U4FAA","wTfMdCbPEAA","wTaudOXsDwA","wTD8dPJgEAA","2lgbbtxNGAA","2lQJb7zXEAA","2lkHbw6BEQA","3KLIbxenEAA","3KMBcMZ5DgA","3KKsb11OGAA","+KipaO+aGQA","+JwMaXDUHAA","aABA_z9YagA","iJ2b1ijEAA","8vGmeeCCLQA","rCqqdEisDgA","AP7g+zv3QQA","AO4e/0zWQAA","SmoA_M5CIwA","4JNWyWOJMQA"]
     */
    @SerializedName("t")
    public int Type;
    @SerializedName("d")
    public List<DataBean> Data;

    public static class DataBean {
        /**
         * q : E9YPJUUnaQA
         */
        @SerializedName("q")
        public String  byteStr;
        /**
         * The fields from here down carry no key annotation, so Gson matches them only by their
         * exact Java names; otherwise they keep null or 0 until assigned.
         */
        public String Symbol;

        public int AskTrend;
        public int BidTrend;

        public double Ask;
        public double Bid;

        public String TickTime;
    }
}

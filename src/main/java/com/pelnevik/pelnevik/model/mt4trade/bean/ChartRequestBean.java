/*
 * Outgoing chart request: Type is preset to 9 and Data is created up front, so a caller only fills
 * the symbol, period, range or count fields before serializing.
 */
package com.pelnevik.pelnevik.model.mt4trade.bean;

import com.google.gson.annotations.SerializedName;

public class ChartRequestBean {

    /**
     * t : 9
     * d : {"s":"TACT-FX","p":1,"r":"m_2","l":1,"t":""}
     */
    @SerializedName("t")
    public int Type = 9;
    @SerializedName("d")
    public DataBean Data = new DataBean();

    public static class DataBean {
        /**
         * s : TACT-FX
         * p : 1
         * r : m_2
         * l : 1
         * t :
         */
        @SerializedName("s")
        public String Symbol;

        @SerializedName("p")
        public int Period;//周期：1分钟；2（5分钟）；3（15分钟）；4（30分钟）；5（1小时）；
                     // 6（4小时）；7（1天）；8（周）；9（月）；10（5分钟）；11（4小时）；
                     // 12（1小时）；13（30分钟）；14（1天）；15（周）
        @SerializedName("r")
        public String RequestId;
        @SerializedName("t")
        public String StartTime;
        @SerializedName("e")
        public String EndTime;
        /**
         * The String fields stay null when unset, but LatestCount is an int and carries 0 if never
         * assigned.
         */
        @SerializedName("l")
        public int LatestCount;//最大条数

    }
}

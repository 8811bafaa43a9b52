/*
 * Margin update holder: Balance and Equity arrive as doubles, but Margin is kept as a String
 * because the sample sends it quoted, so any arithmetic needs a parse first.
 */
package com.pelnevik.pelnevik.model.mt4trade.bean;

import com.google.gson.annotations.SerializedName;

public class UserMarginBean {

    /**
     * t : 6
     * d : {"b":47763.82,"e":48139.94,"m":"4087.9400000000"}
     */
    @SerializedName("t")
    public int Type;
    @SerializedName("d")
    public DataBean Data;

    public static class DataBean {
        /**
         * b : 47763.82
         * e : 48139.94
         * m : 4087.9400000000
         */
        @SerializedName("b")
        public double Balance;
        @SerializedName("e")
        public double Equity;
        @SerializedName("m")
        public String Margin;
    }
}

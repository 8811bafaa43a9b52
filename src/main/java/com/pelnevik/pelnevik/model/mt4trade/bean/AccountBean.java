/*
 * Holds the server's account reply: Gson reads "t" and "r" into Type and Result and the "d" object
 * into DataBean. DataBean's money fields are doubles, and its leverage tiers arrive as a list of
 * LeverageRule pairs.
 */
package com.pelnevik.pelnevik.model.mt4trade.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccountBean {
    /**
     * t : 2
     * r : 0
     * d : {"b":47763.82,"c":0,"e":48139.93,"f":44051.99,"h":200,"m":4087.94}
     */
    @SerializedName("t")
    public int Type;
    @SerializedName("r")
    public int Result;
    @SerializedName("d")
    public DataBean Data;

    /**
     * The sample has no g, l, n, t or lr keys, so when the server leaves them out, Group, Login,
     * Name, Token and LeverageRules stay null. In the sample, Equity 48139.93 minus Margin 4087.94
     * gives MarginFree 44051.99.
     */
    public static class DataBean {
        /**
         * b : 47763.82
         * c : 0.0
         * e : 48139.93
         * f : 44051.99
         * h : 200
         * m : 4087.94
         */
        @SerializedName("b")
        public double Balance;//余额
        @SerializedName("c")
        public double Credit;//授信额
        @SerializedName("e")
        public double Equity;//净值
        @SerializedName("f")
        public double MarginFree;//自由保证金
        @SerializedName("g")
        public String Group;
        @SerializedName("h")
        public int Leverage;//杠杆比例
        @SerializedName("l")
        public String Login;//账户号
        @SerializedName("m")
        public double Margin;//已用保证金
        @SerializedName("n")
        public String Name;
        @SerializedName("t")
        public String Token;

        public static class LeverageRule {

            @SerializedName("l")
            public int Leverage;
            @SerializedName("v")
            public int Volume;
        }
        @SerializedName("lr")
        public List<LeverageRule> LeverageRules;


    }
}

/*
 * Symbol specification reply: each DataBean carries one symbol's pricing, margin, swap and session
 * data, with sessions held as nested lists of SessionsBean. The static helpers tell whether a
 * session list holds any real hours and pad a time part to two characters.
 */
package com.pelnevik.pelnevik.model.mt4trade.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SymbolBean implements Serializable {
    @SerializedName("t")
    public int Type;
    @SerializedName("d")
    public List<DataBean> Data;

    public static class DataBean implements Serializable {

        @SerializedName("ti")
        public String LastTickTime;

        @SerializedName("d")
        public int Digits;
        @SerializedName("p")
        public double Point;
        @SerializedName("n")
        public String Name;
        @SerializedName("r")
        public String Description;

        @SerializedName("g")
        public int SecurityGroupIndex;//从0开始，点差，行情货币canshu，库存费

        @SerializedName("a")
        public double Ask;
        @SerializedName("b")
        public double Bid;
        /**
         * A list of lists; the static isEmpty(List) helper takes one inner list, not this outer
         * list.
         */
        @SerializedName("t")
        public List<List<SessionsBean>> TradeSessions;
        @SerializedName("q")
        public List<List<SessionsBean>> QuoteSessions;

        @SerializedName("f")
        public int UpdateFlag;//1 only time;2 TradeSessions;4 current bid and ask;8 QuoteEssions;
        @SerializedName("x")
        public int Count;
        //固定参数
        @SerializedName("u")
        public int TradeMode;//0 disable 2 enable
        @SerializedName("e")
        public int ExecutionMode;//1 market execution;2 Exchange mode
        @SerializedName("z")
        public int ContractSize;
        @SerializedName("c")
        public String Currency;
        @SerializedName("y")
        public int Spread;
        @SerializedName("j")
        public int StopsLevel;
        @SerializedName("i")
        public int InitialMargin;//Calculate Margin IN Special type
        @SerializedName("h")
        public double HedgedMargin;
        @SerializedName("l")
        public double Low;
        @SerializedName("w")
        public double High;

        @SerializedName("m")
        public int Multiply;


        @SerializedName("tp")
        public int SwapType;
        @SerializedName("sh")
        public double SwapShort;
        @SerializedName("lo")
        public double SwapLong;
        @SerializedName("pt")
        public double Percentage;//保证金要求 0 disable
        @SerializedName("k")
        public int Direction;//开通多空(进行何种方式进行的交易)0 both;1 long only;2 short only; 3 close only(只能平仓)
        @SerializedName("sb")
        public int SpreadBalance;
        @SerializedName("sr")
        public int SwapRollover3Days3;
        @SerializedName("v")
        public boolean Visible;


        @SerializedName("op")
        public double Open;
        @SerializedName("cl")
        public double Close;


    }

    public static class SessionsBean implements Serializable {

        @SerializedName("h")
        public int OpenHour;
        @SerializedName("m")
        public int OpenMinute;
        @SerializedName("o")
        public String OpenTime;

        @SerializedName("a")
        public int CloseHour;
        @SerializedName("b")
        public int CloseMinute;
        @SerializedName("c")
        public String CloseTime;

        /**
         * A session counts as empty only when all four numeric parts are 0. The OpenTime and
         * CloseTime strings are not consulted, so a session whose times exist only as text still
         * reads as empty.
         */
        public boolean isEmpty() {
            if (OpenHour != 0 || OpenMinute != 0 || CloseHour != 0 || CloseMinute != 0)
                return false;
            return true;
        }

        @Override
        public String toString() {
            // Built from the numeric hour and minute joined without padding, so 9:05 prints as
            // "95" and 9:30 as "930"; the string fields are not used.
            return "SessionsBean{" +
                    "OpenTime='" + OpenHour + OpenMinute + '\'' +
                    ", CloseTime='" + CloseHour + CloseMinute + '\'' +
                    '}';
        }
    }

    /**
     * Returns true for null, for an empty list, and when every element is null or empty. The loop
     * stops at the first non-null session with any non-zero hour or minute. Example: [null,
     * 00:00-00:00] gives true, while [null, 09:00-17:00] gives false.
     */
    public static boolean isEmpty(List<SessionsBean> list) {
        boolean isempty = true;
        if (list == null) return isempty;
        if (list.isEmpty()) return isempty;
        for (SessionsBean it : list) {
            if (it != null && !it.isEmpty()) {
                isempty = false;
                break;
            }
        }
        return isempty;
    }

    /**
     * Pads to two characters: null or "" becomes "0" and then "00", "5" becomes "05", while "12"
     * or longer strings come back unchanged.
     */
    public static String time(String s) {
        if (TextUtils.isEmpty(s)) s = "0";
        return s.length() < 2 ? "0" + s : s;
    }
}

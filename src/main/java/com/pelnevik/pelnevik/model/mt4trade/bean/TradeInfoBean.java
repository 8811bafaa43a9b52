package com.pelnevik.pelnevik.model.mt4trade.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Open positions reply, type 5.
 */
public class TradeInfoBean implements Serializable {
    /**
     * t : 5
     * d : [{"l":"TACT-FX","i":"29974032","s":"ABMD-N","b":"2018-01-30 04:00:08","j":"0000-00-00 00:00:00","f":320.5,"u":0,"g":285,"h":0,"v":1,"o":1,"p":-35.5,"m":0,"n":"","q":-10,"c":0,"d":6,"e":"","k":0,"a":0,"t":0}]  //持仓单
     *
     */
    @SerializedName("t")
    public int Type;
    @SerializedName("d")
    public List<DataBean> Data;

    /**
     * Shared by open positions and history; unset dates come as "0000-00-00 00:00:00", which is
     * not a valid date.
     */
    public static class DataBean implements Serializable {
        /**
         * l : TACT-FX
         * i : 29974032
         * s : ABMD-N
         * b : 2018-01-30 04:00:08
         * j : 0000-00-00 00:00:00
         * f : 320.5
         * u : 0.0
         * g : 285.0
         * h : 0.0
         * v : 1
         * o : 1
         * p : -35.5
         * m : 0
         * n :
         * q : -10.0
         * c : 0
         * d : 6
         * e :
         * k : 0.0
         * a : 0.0
         * t : 0.0
         */
//        "l":"TACT-FX",       //login
//                "i":"29846305",     //订单号
//                "s":"XAGUSD-3",     //品种
//                "b":"2018-01-29 02:00:39",  //开仓时间
//                "j":"0000-00-00 00:00:00",  //平仓时间
//                "f":16.18,      //开仓价
//                "u":0,          //平仓价
//                "g":0,          //止损
//                "h":0,          //止盈
//                "v":1,          //订单量(手数)
//                "o":1,          //操作(1 buy 0 sell)
//                "p":-4.6,         //本地产生的收益(按照当前交易对的手数，价格算的盈收)
//                "m":0,          // Magic
//                "n":"",         //注释
//                "q":-0.28,         //库存费(持仓所要交的费用)
//                "c":0,          //类型(0 市价 1 买限 2卖限 4买止损 5卖止损)
//                "d":5,          //小数位数
//                "e":"",         //有效期
//                "k":0,          //待定订单佣金
//                "a":0,          //自有佣金
//                "t":0


        @SerializedName("l")
        public String Login;
        @SerializedName("i")
        public String OrderId;
        @SerializedName("s")
        public String Symbol;
        @SerializedName("b")
        public String OpenTime;
        @SerializedName("j")
        public String CloseTime;
        @SerializedName("f")
        public double OpenPrice;
        @SerializedName("u")
        public double ClosePrice;
        @SerializedName("g")
        public double StopLoss;
        @SerializedName("h")
        public double TakeProfit;
        /**
         * Lots are sent as an int; its scale against GroupSecBean lot sizes is not set by this
         * class.
         */
        @SerializedName("v")
        public int Volume;
        /**
         * 1 buy, 0 sell.
         */
        @SerializedName("o")
        public int Operation;
        @SerializedName("p")
        public double Profit;
        @SerializedName("mo")
        public int MasterOrderId;
        @SerializedName("n")
        public String Comment;
        @SerializedName("q")
        public double OrderSwaps;
        /**
         * 0 market, 1 buy limit, 2 sell limit, 4 buy stop, 5 sell stop.
         */
        @SerializedName("c")
        public int Command;
        @SerializedName("d")
        public int Digits;
        @SerializedName("e")
        public String Expiration;
        @SerializedName("k")
        public double Commission;
        @SerializedName("a")
        public double AgentCommission;
        @SerializedName("t")
        public double Taxes;
        @SerializedName("ml")
        public int MasterLogin;
        @SerializedName("mn")
        public String MasterName;
        @SerializedName("m")
        public int  Magic;
        @SerializedName("r")
        public int  Reason;

        //自添字段
        public double MarginRate;
        public boolean RecentUpdated;
        public long Timestamp;
    }
}

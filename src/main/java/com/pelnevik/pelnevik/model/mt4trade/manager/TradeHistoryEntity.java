/*
 * Plain data holder for a history message: a numeric Type plus a list of DataBean order records,
 * with public fields whose names match the keys shown in the sample comments. The outer class is
 * not Serializable, but DataBean is, so individual records can be written with Java serialization
 * while the wrapper cannot. The toString methods exist only to print every field and do no
 * formatting or conversion.
 */
package com.pelnevik.pelnevik.model.mt4trade.manager;

import java.io.Serializable;
import java.util.List;

public class TradeHistoryEntity {


    /**
     * Type : 13
     * Data : [{"OrderId":"5175358","Symbol":"AUDNZD","Digits":5,"Volume":10,"OpenTime":"2017.03.01 12:00:00","OpenPrice":1.15175,"CloseTime":"2017.03.01 12:00:01","Expiration":"1970.01.01 00:00:00","OrderSwaps":-0.63,"ClosePrice":1.17895,"Profit":-316.78183511783665,"Comment":"failed manual","MarginRate":0.34120370370370366,"Timestamp":0,"RecentUpdated":true,"Reason":15,"Magic":0,"Command":0,"StopLoss":0,"TakeProfit":0,"Taxes":0,"Commission":1.5404059348958325,"AgentCommission":0,"Operation":0}]
     */

    public int Type;
    /**
     * Null when the message carries no data list; code iterating it must check first.
     */
    public List<DataBean> Data;

    /**
     * Delegates to each DataBean's toString through the list's own toString.
     */
    @Override
    public String toString() {
        return "TradeHistoryEntity{" +
                "Type=" + Type +
                ", Data=" + Data +
                '}';
    }

    /**
     * Static nested, so a record can be created or serialized without an outer TradeHistoryEntity.
     */
    public static class DataBean implements Serializable {
        /**
         * OrderId : 5175358
         * Symbol : AUDNZD
         * Digits : 5
         * Volume : 10
         * OpenTime : 2017.03.01 12:00:00
         * OpenPrice : 1.15175
         * CloseTime : 2017.03.01 12:00:01
         * Expiration : 1970.01.01 00:00:00
         * OrderSwaps : -0.63
         * ClosePrice : 1.17895
         * Profit : -316.78183511783665
         * Comment : failed manual
         * MarginRate : 0.34120370370370366
         * Timestamp : 0
         * RecentUpdated : true
         * Reason : 15
         * Magic : 0
         * Command : 0
         * StopLoss : 0.0
         * TakeProfit : 0
         * Taxes : 0.0
         * Commission : 1.5404059348958325
         * AgentCommission : 0
         * Operation : 0
         */

        public String OrderId;
        /**
         * Not present in the sample record, so it stays null whenever the message omits it.
         */
        public String Login;
        public String Symbol;
        public int Digits;
        public int Volume;
        /**
         * Times are kept as raw text in the sample's "yyyy.MM.dd HH:mm:ss" form and are not parsed
         * here.
         */
        public String OpenTime;
        public double OpenPrice;
        public String CloseTime;
        public String Expiration;
        public double OrderSwaps;
        public double ClosePrice;
        public double Profit;
        public String Comment;
        public double MarginRate;
        /**
         * Stored as an int, so a value beyond the int range would not fit this field.
         */
        public int Timestamp;
        public boolean RecentUpdated;
        public int Reason;
        public int Magic;
        public int Command;
        public double StopLoss;
        public double TakeProfit;
        public double Taxes;
        public double Commission;
        public double AgentCommission;
        public int Operation;
        /**
         * Lists every field, including Login, in declaration order, with string fields wrapped in
         * single quotes.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "OrderId='" + OrderId + '\'' +
                    ", Login='" + Login + '\'' +
                    ", Symbol='" + Symbol + '\'' +
                    ", Digits=" + Digits +
                    ", Volume=" + Volume +
                    ", OpenTime='" + OpenTime + '\'' +
                    ", OpenPrice=" + OpenPrice +
                    ", CloseTime='" + CloseTime + '\'' +
                    ", Expiration='" + Expiration + '\'' +
                    ", OrderSwaps=" + OrderSwaps +
                    ", ClosePrice=" + ClosePrice +
                    ", Profit=" + Profit +
                    ", Comment='" + Comment + '\'' +
                    ", MarginRate=" + MarginRate +
                    ", Timestamp=" + Timestamp +
                    ", RecentUpdated=" + RecentUpdated +
                    ", Reason=" + Reason +
                    ", Magic=" + Magic +
                    ", Command=" + Command +
                    ", StopLoss=" + StopLoss +
                    ", TakeProfit=" + TakeProfit +
                    ", Taxes=" + Taxes +
                    ", Commission=" + Commission +
                    ", AgentCommission=" + AgentCommission +
                    ", Operation=" + Operation +
                    '}';
        }
    }
}

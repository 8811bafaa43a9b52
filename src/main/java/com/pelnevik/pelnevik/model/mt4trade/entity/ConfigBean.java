/*
 * Holds the server configuration: single string endpoints, two ServerBean entries for live and
 * demo trading, and lists of quote and trade-info servers. No field carries @SerializedName, so
 * when Gson fills it the JSON keys must match the field names exactly, e.g. "TradeServer".
 * toString prints every field, descending into ServerBean.toString and List.toString.
 */
package com.pelnevik.pelnevik.model.mt4trade.entity;

import java.util.List;

/**
 * Describe：交易服务器配置信息
 */

public class ConfigBean {

    public String MobileAccountServer;
    public String CrmServer;
    public String AccountServer;
    public String MobileServer;
    public String MServer;
    public String UplusServer;
    public ServerBean TradeServer;
    public ServerBean DemoTradeServer;
    public List<String> QuoteServer;
    public List<String> TradeInfoServers;

    @Override
    public String toString() {
        return "ConfigBean{" +
                "MobileAccountServer='" + MobileAccountServer + '\'' +
                ", CrmServer='" + CrmServer + '\'' +
                ", AccountServer='" + AccountServer + '\'' +
                ", MobileServer='" + MobileServer + '\'' +
                ", MServer='" + MServer + '\'' +
                ", UplusServer='" + UplusServer + '\'' +
                ", QuoteServer=" + QuoteServer +
                ", TradeInfoServers=" + TradeInfoServers +
                ", TradeServer=" + TradeServer +
                ", DemoTradeServer=" + DemoTradeServer +
                '}';
    }

    public static class ServerBean {

        /**
         * Separated reads false when the source omits it; Quote and Trade are separate lists that
         * stay null when absent, and toString then prints "null" for them.
         */
        public boolean Separated;
        public List<String> Quote;
        public List<String> Trade;

        @Override
        public String toString() {
            return "ServerBean{" +
                    "Separated=" + Separated +
                    ", Quote=" + Quote +
                    ", Trade=" + Trade +
                    '}';
        }
    }
}

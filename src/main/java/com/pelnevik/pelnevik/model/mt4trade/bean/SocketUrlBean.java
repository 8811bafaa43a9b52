/*
 * Lists server addresses. With no key annotations, any JSON mapping matches keys to these exact
 * field names, and DemoTradeServer and TradeServer share the TradeServerBean shape.
 */
package com.pelnevik.pelnevik.model.mt4trade.bean;

import java.util.List;

public class SocketUrlBean {
    public TradeServerBean DemoTradeServer;

    public static class TradeServerBean {

        public boolean Separated;
        public List<String> Quote;
        public List<String> Trade;
        public List<String> SecureTradeInfos;
    }

    public TradeServerBean TradeServer;
    public List<String> QuoteServer;
    public List<String> TradeInfoServers;

}

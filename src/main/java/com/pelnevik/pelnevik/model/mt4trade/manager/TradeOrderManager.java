/*
 * Lazily creates one process-wide TradeOrderManager owning a single TradeOrderHelper, which the
 * socket handler fills with open and history orders.
 */
package com.pelnevik.pelnevik.model.mt4trade.manager;

import com.pelnevik.pelnevik.model.mt4trade.manager.helper.TradeOrderHelper;

public class TradeOrderManager {
    private static TradeOrderManager instance;

    /*订单*/
    private TradeOrderHelper realTradeOrderHelper;

    private TradeOrderManager() {
        this.realTradeOrderHelper = new TradeOrderHelper();
    }

    /**
     * Synchronized on the class so only one helper ever exists.
     */
    public synchronized static TradeOrderManager getInstance() {
        if (instance == null) {
            instance = new TradeOrderManager();
        }

        return instance;
    }

    public TradeOrderHelper getCurrentTradeOrderHelper() {
        return realTradeOrderHelper;
    }

    /**
     * Clears only the open order list; the history list survives, unlike SocketJsonHandler.clear,
     * which empties both.
     */
    public void close() {
        realTradeOrderHelper.clearTradeOrderList();
    }
}

/*
 * Keeps open orders and history orders in two maps keyed by order ID. putTradeOrderList routes
 * each incoming order by its operation value and moves an order with operation 1 from the open map
 * to history. putHistoryTradeOrderList fills history directly. Symbol queries scan the open map
 * and keep only orders whose command passes TradeUtil.isNormalOrder.
 */
package com.pelnevik.pelnevik.model.mt4trade.manager.helper;

import com.pelnevik.pelnevik.model.mt4trade.entity.TradeOrderEntity;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * detail: 交易订单帮助类。
 * 保存进行中的交易订单，和历史交易订单。
 */
public class TradeOrderHelper {
    private HashMap<String, TradeOrderEntity> mMapTradeOrder = new HashMap<>();
    private HashMap<String, TradeOrderEntity> mMapHistoryTradeOrder = new HashMap<>();

    /**
     * 根据orderId获取进行中订单。
     *
     * @return 订单。
     */
    public TradeOrderEntity getTradeOrder(String orderId) {
        // Returns null when the ID is not in the open map.
        TradeOrderEntity tradeOrder = mMapTradeOrder.get(orderId);
        return tradeOrder;
    }

    /**
     * 根据orderId获取历史交易订单。
     *
     * @return 订单。
     */
    public TradeOrderEntity getHistoryTradeOrder(String orderId) {
        TradeOrderEntity historyTradeOrder = mMapHistoryTradeOrder.get(orderId);
        return historyTradeOrder;
    }

    /**
     * 根据symbol查询进行中的订单。
     *
     * @return 订单集合。
     */
    public List<TradeOrderEntity> queryTradeOrderListBySymbol(String symbol) {
        // Linear scan over all open orders; the result order follows HashMap iteration and is not
        // defined.
        Collection<TradeOrderEntity> values = mMapTradeOrder.values();
        List<TradeOrderEntity> list = new ArrayList<>();
        for (TradeOrderEntity tradeOrder : values) {
            // equals is called on the stored order's symbol, so each open order is expected to
            // carry a non-null symbol.
            if (tradeOrder.getSymbol().equals(symbol)
                    && TradeUtil.isNormalOrder(tradeOrder.getCommand())) {
                list.add(tradeOrder);
            }
        }

        return list;
    }

    /**
     * 判断订单中是否存在此symbol的订单。
     *
     * @return true存在，false不存在。
     */
    public boolean containsSymbolOrder(String symbol) {
        // Uses the same filter as queryTradeOrderListBySymbol but stops at the first match.
        Collection<TradeOrderEntity> values = mMapTradeOrder.values();
        for (TradeOrderEntity tradeOrder : values) {
            if (tradeOrder.getSymbol().equals(symbol)
                    && TradeUtil.isNormalOrder(tradeOrder.getCommand())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取所有订单集合。
     *
     * @return 订单集合。
     */
    public List<TradeOrderEntity> getAllTradeOrderList() {
        Collection<TradeOrderEntity> values = mMapTradeOrder.values();
        // Returns a new list of every open order, including those that fail isNormalOrder, in
        // undefined order.
        List<TradeOrderEntity> list = new ArrayList<>();
        list.addAll(values);
        return list;
    }

    /**
     * 获取历史订单。
     *
     * @return 订单集合。
     */
    public List<TradeOrderEntity> getAllHistoryTradeOrderList() {
        Collection<TradeOrderEntity> values = mMapHistoryTradeOrder.values();
        List<TradeOrderEntity> list = new ArrayList<>();
        list.addAll(values);
        return list;
    }

    /**
     * 清空进行中订单。
     **/
    public void clearTradeOrderList() {
        mMapTradeOrder.clear();
    }

    /**
     * 清空所有历史交易订单。
     **/
    public void clearHistoryTradeOrderList() {
        mMapHistoryTradeOrder.clear();
    }

    /**
     * 批量添加订单信息，同时分开进行中订单和历史订单。
     * 如果Operation=1，则此单放入历史订单里。
     **/
    public void putTradeOrderList(List<TradeOrderEntity> list) {
        if (list != null && list.size() > 0) {
            for (TradeOrderEntity tradeOrder : list) {
                // Example: order "A" with operation 0 is stored as open. A later entry for "A"
                // with operation 1 removes it from the open map and stores it in history. Any
                // other operation value adds to or replaces the open entry.
                if (tradeOrder.getOperation() == 1) {
                    mMapTradeOrder.remove(tradeOrder.getOrderId());
                    mMapHistoryTradeOrder.put(tradeOrder.getOrderId(), tradeOrder);
                } else {
                    mMapTradeOrder.put(tradeOrder.getOrderId(), tradeOrder);
                }
            }
        }
    }

    /**
     * 添加历史交易记录。
     **/
    public void putHistoryTradeOrderList(List<TradeOrderEntity> list) {
        if (list != null && list.size() > 0) {
            for (TradeOrderEntity tradeOrder : list) {
                // An ID already in history is replaced; the open map is not touched.
                mMapHistoryTradeOrder.put(tradeOrder.getOrderId(), tradeOrder);
            }
        }
    }
}

/*
 * Keeps thread-safe in-memory copies of open orders and history orders, each keyed by OrderId in a
 * LinkedHashMap so listing follows first insertion order. One shared lock object guards both maps,
 * and readers get copies rather than live views.
 */
package com.pelnevik.pelnevik.model.mt4trade.wshelper;

import com.pelnevik.pelnevik.model.mt4trade.bean.TradeInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class OrderStore {

    /**
     * Shared by every method, so clear() empties both maps without any single put or get
     * interleaving.
     */
    private static final Object object = new Object();

    /**
     * The Holder class defers creating the instance until the first call and relies on class
     * initialization for thread safety.
     */
    public static OrderStore get(){
        return Holder.INSTANCE;
    }

    private static class Holder{
        static final OrderStore INSTANCE = new OrderStore();
    }

    private OrderStore(){

    }

    /**
     * Putting an OrderId that already exists replaces the bean but keeps its original position.
     */
    private HashMap<String, TradeInfoBean.DataBean> orders = new LinkedHashMap<>();

    private HashMap<String, TradeInfoBean.DataBean> historys = new LinkedHashMap<>();

    public void clear(){
        synchronized (object){
            orders.clear();
            historys.clear();
        }
    }

    public void putTrade(TradeInfoBean.DataBean bean){
        synchronized (object){
            orders.put(bean.OrderId, bean);
        }
    }

    public TradeInfoBean.DataBean getTrade(String orderId){
        synchronized (object){
            return orders.get(orderId);
        }
    }

    public void delTrade(String orderId){
        synchronized (object){
            orders.remove(orderId);
        }
    }

    /**
     * A null list is ignored. If beans share an OrderId, only the last one is kept.
     */
    public void putTrades(List<TradeInfoBean.DataBean> list){
        if(list == null){ return; }
        synchronized (object){
            for(TradeInfoBean.DataBean bean : list){
                orders.put(bean.OrderId, bean);
            }
        }
    }

    public List<TradeInfoBean.DataBean> getTrades(){
        synchronized (object){
            // Returns a snapshot, so callers can iterate while other threads update the map.
            return new ArrayList<>(orders.values());
        }
    }

    public boolean isTradeEmpty(){
        synchronized (object){
            return orders.isEmpty();
        }
    }

    public void putHistory(TradeInfoBean.DataBean bean){
        synchronized (object){
            historys.put(bean.OrderId, bean);
        }
    }

    public TradeInfoBean.DataBean getHistory(String orderId){
        synchronized (object){
            return historys.get(orderId);
        }
    }

    public void delHistory(String orderId){
        synchronized (object){
            historys.remove(orderId);
        }
    }

    public void putHistorys(List<TradeInfoBean.DataBean> list){
        if(list == null){ return; }
        synchronized (object){
            for(TradeInfoBean.DataBean bean : list){
                historys.put(bean.OrderId, bean);
            }
        }
    }

    public List<TradeInfoBean.DataBean> getHistorys(){
        synchronized (object){
            return new ArrayList<>(historys.values());
        }
    }

    public boolean isHistoryEmpty(){
        synchronized (object){
            return historys.isEmpty();
        }
    }
}

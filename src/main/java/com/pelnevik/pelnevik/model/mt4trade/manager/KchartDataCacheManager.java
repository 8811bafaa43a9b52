/*
 * Keeps an in-memory cache of candle lists for each symbol and period: putKchartData fills it,
 * getKchartData reads it, and a KchartCacheDataFilter decides which symbols and periods may be
 * cached at all. When the single instance is first built, it subscribes to two buses. A socket
 * connection success empties the whole cache, and each quote batch makes every cached symbol
 * refresh from the latest quote held by QuoteManager. If the stored preferences say a real account
 * is logged in, both handlers act only on events whose socket type is the real type; otherwise
 * they act on every event. All map access goes through methods synchronized on the instance.
 */
package com.pelnevik.pelnevik.model.mt4trade.manager;

import com.pelnevik.pelnevik.model.bus.RxBus;
import com.pelnevik.pelnevik.model.bus.event.SocketConnectSuccessEvent;
import com.pelnevik.pelnevik.model.bus.event.SocketSendEvent;
import com.pelnevik.pelnevik.model.kchart.entity.KCandleObj;
import com.pelnevik.pelnevik.model.mt4trade.entity.cache.SymbolKchartEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.paren.QuoteParenEntity;
import com.pelnevik.pelnevik.model.mt4trade.manager.helper.KchartCacheDataFilter;
import com.pelnevik.pelnevik.utils.sp.SPManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * k线数据缓存的管理者.
 */
public class KchartDataCacheManager {
    private static KchartDataCacheManager instance;

    /**
     * 过滤的一个变量.
     */
    private KchartCacheDataFilter cacheFilter;

    /**
     * 缓存的k线数据。键值对：k(品种symbol)-v(缓存)。
     */
    private HashMap<String ,SymbolKchartEntity> symbolKchartCacheMap;

    /**
     * Creates the instance on the first call, and that first call is also what registers both bus
     * subscriptions, so no cache clearing or refreshing happens before anyone asks for the
     * manager.
     */
    public static KchartDataCacheManager getInstance() {
        if (instance == null) {
            instance = new KchartDataCacheManager();
        }

        return instance;
    }

    /**
     * The filter and the map are created before subscribing, so a handler that fires early never
     * meets a null field.
     */
    private KchartDataCacheManager() {

        //初始化过滤的类。
        initCacheFilter();

        symbolKchartCacheMap = new HashMap<>();

        /*连接成功的回调。清理数据。（已登录实盘账户时，只响应实盘连接）*/
        RxBus.defaultBus.toObservalbe(SocketConnectSuccessEvent.class)
                .subscribe(new Consumer<SocketConnectSuccessEvent>() {
                    @Override
                    public void accept(SocketConnectSuccessEvent socketConnectSuccessEvent) throws Exception {
                        // A logged-in real account ignores connection events from other socket
                        // types; any other session state clears the cache on every connection
                        // event.
                        if(SPManager.getisLogin() && SPManager.getIsReal()){
                            if(socketConnectSuccessEvent.getSocketType() == SocketSendEvent.TYPE_REAL){
                                clear();
                            }
                        } else {
                            clear();
                        }
                    }
                });

        /*实时行情的监听。接收实时行情，更新k线数据。（已登录实盘账户时，只响应实盘行情）*/
        RxBus.quoteBus.toObservalbe(QuoteParenEntity.class)
                .subscribe(new Consumer<QuoteParenEntity>() {
                    @Override
                    public void accept(QuoteParenEntity quoteParenEntity) throws Exception {
                        if(SPManager.getisLogin() && SPManager.getIsReal()){
                            if(quoteParenEntity.getSocketType() == SocketSendEvent.TYPE_REAL){
                                refreshQuote();
                            }
                        } else {
                            refreshQuote();
                        }
                    }
                });

    }

    /**
     * Callers get the live filter object, so changes made to it affect later put and get calls.
     */
    public KchartCacheDataFilter getCacheFilter() {
        return cacheFilter;
    }

    /**
     * 初始化过滤器。
     */
    private void initCacheFilter() {
        cacheFilter = new KchartCacheDataFilter();
    }


    /**
     * 添加k线数据数据。
     * @param symbol 品种。
     * @param period k线周期。
     * @param kchartData k线数据。
     */
    public synchronized void putKchartData(String symbol, int period, List<KCandleObj> kchartData){

        //如果当前symbol不允许缓存
        if (!cacheFilter.isAbleCacheSymbol(symbol) ){
            return;
        }

        //如果当前周期不允许缓存
        if (!cacheFilter.isAbleCachePeriod(symbol,period) ){
            return;
        }

        // Reuses the symbol's existing entry or starts a new one; either way it is stored back, so
        // a second call for the same symbol and period replaces that period's candles without
        // touching the symbol's other periods.
        SymbolKchartEntity temp = symbolKchartCacheMap.get(symbol);
        if (symbolKchartCacheMap.get(symbol) == null) {
            temp = new SymbolKchartEntity(symbol);
        }

        temp.put(period,kchartData);

        symbolKchartCacheMap.put(symbol,temp);

    }

    /**
     * 取出k线数据。
     * @param symbol 品种
     * @param period k线周期
     * @return k柱列表。
     */
    public synchronized List<KCandleObj> getKchartData(final String symbol,int period){
        //如果当前symbol不允许缓存
        if (!cacheFilter.isAbleCacheSymbol(symbol) ){
            // A null result means the symbol or period is not cacheable, while an empty list
            // further down means it is cacheable but nothing is stored yet.
            return null;
        }

        if (!cacheFilter.isAbleCachePeriod(symbol,period) ){
            return null;
        }

        SymbolKchartEntity temp = symbolKchartCacheMap.get(symbol);
        if(temp == null) {
            return new ArrayList<>();
        }

        // The period entry is fetched twice; both calls read under the same lock, so the entry
        // cannot vanish between them.
        if(temp.getPeriodKchartData(period) != null){
            return temp.getPeriodKchartData(period).getCandleObjList();
        } else {
            return new ArrayList<>();
        }
    }


    /**
     * 更新当前所有已有的K线数据。
     */
    private synchronized void refreshQuote() {
        // Iterates the HashMap under the same lock as putKchartData and clear.
        for (Map.Entry<String, SymbolKchartEntity> entry : symbolKchartCacheMap.entrySet()) {
            if (entry.getValue() != null){
                // Each cached symbol is refreshed with the current quote looked up by its own map
                // key.
                entry.getValue().refreshQuote(QuoteManager.getInstance().getCurrentQuoteHelper().getQuote(entry.getKey()));
            }
        }
    }


    /**
     * 清理数据。
     */
    public synchronized void clear() {
        // Synchronized, like put and get.
        symbolKchartCacheMap.clear();
    }

}

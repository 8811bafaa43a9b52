/*
 * Caches symbol definitions and their latest quotes, both keyed by symbol name in insertion order,
 * plus the server's time-zone info. A read-write lock lets many readers query at once, while puts
 * and clears take it exclusively; the server info field sits outside that lock. Loading symbols
 * seeds a quote for any symbol without one. Each incoming quote takes bid and ask trend flags from
 * the quote it replaces and widens the symbol's High and Low.
 */
package com.pelnevik.pelnevik.model.mt4trade.wshelper;

import com.pelnevik.pelnevik.model.mt4trade.bean.QuoteBean;
import com.pelnevik.pelnevik.model.mt4trade.bean.ServerInfoBean;
import com.pelnevik.pelnevik.model.mt4trade.bean.SymbolBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class SymbolStore {
    /**
     * Guards quoteMap and symbolMap together.
     */
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public static SymbolStore get(){
        return Holder.INSTANCE;
    }

    private static class Holder{
        static final SymbolStore INSTANCE = new SymbolStore();
    }

    private SymbolStore(){
    }

    private HashMap<String, QuoteBean.DataBean> quoteMap = new LinkedHashMap<>();

    private HashMap<String, SymbolBean.DataBean> symbolMap = new LinkedHashMap<>();

    /**
     * Set by setServerBean and read without the lock; null until then.
     */
    private ServerInfoBean serverInfoBean;

    /**
     * Builds an offset id in whole hours. A null bean or an offset outside -12..12 gives "GMT+0".
     * For 3 the result is "GMT+3"; for -5 the number supplies its own sign, giving "GMT-5".
     */
    public String getZoneString(){
        if(serverInfoBean == null){
            return "GMT+0";
        }
        int zoneOffset = serverInfoBean.Data.ServerTimeZone;
        if(zoneOffset > 12 || zoneOffset < -12){
            return "GMT+0";
        }
        return zoneOffset >= 0 ? "GMT+" +zoneOffset : "GMT" + zoneOffset;
    }

    /**
     * Follows the same rules as getZoneString, resolved through TimeZone.getTimeZone.
     */
    public TimeZone getTimeZone(){
        if(serverInfoBean == null){
            return TimeZone.getTimeZone("GMT+0");
        }
        int zoneOffset = serverInfoBean.Data.ServerTimeZone;
        if(zoneOffset > 12 || zoneOffset < -12){
            return TimeZone.getTimeZone("GMT+0");
        }
        return zoneOffset >= 0 ? TimeZone.getTimeZone("GMT+" + zoneOffset) : TimeZone.getTimeZone("GMT" + zoneOffset);
    }

    public void setServerBean(ServerInfoBean bean){
        this.serverInfoBean = bean;
    }

    public void clearQuote(){
        lock.writeLock().lock();
        try{
            quoteMap.clear();
        }
        finally {
            lock.writeLock().unlock();
        }
    }

    public void clearSymbol(){
        lock.writeLock().lock();
        try{
            symbolMap.clear();
        }
        finally {
            lock.writeLock().unlock();
        }
    }

    public boolean hasSymbol(String symbol){
        lock.readLock().lock();
        try {
            return symbolMap.containsKey(symbol);
        }
        finally {
            lock.readLock().unlock();
        }
    }

    public boolean isSymbolEmpty(){
        lock.readLock().lock();
        try {
            return symbolMap.isEmpty();
        }
        finally {
            lock.readLock().unlock();
        }
    }

    public SymbolBean.DataBean getSymbol(String name){
        lock.readLock().lock();
        try {
            return symbolMap.get(name);
        }
        finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Returns a copy, so callers can iterate while quotes keep arriving.
     */
    public List<SymbolBean.DataBean> getSymbols(){
        lock.readLock().lock();
        try {
            return new ArrayList<>(symbolMap.values());
        }
        finally {
            lock.readLock().unlock();
        }
    }

    public List<String> symbolList(){
        lock.readLock().lock();
        try {
            return new ArrayList<>(symbolMap.keySet());
        }
        finally {
            lock.readLock().unlock();
        }
    }

    public List<QuoteBean.DataBean> getQuotes(){
        lock.readLock().lock();
        try {
            return new ArrayList<>(quoteMap.values());
        }
        finally {
            lock.readLock().unlock();
        }
    }

    public QuoteBean.DataBean getQuote(String symbol){
        lock.readLock().lock();
        try {
            return quoteMap.get(symbol);
        }
        finally {
            lock.readLock().unlock();
        }
    }

    public boolean hasQuote(String symbol){
        lock.readLock().lock();
        try {
            return quoteMap.containsKey(symbol);
        }
        finally {
            lock.readLock().unlock();
        }
    }

    public boolean isQuoteEmpty(){
        lock.readLock().lock();
        try {
            return quoteMap.isEmpty();
        }
        finally {
            lock.readLock().unlock();
        }
    }

    public void putSymbols(List<SymbolBean.DataBean> list){
        if(list == null){return;}
        lock.writeLock().lock();
        try{
            for(SymbolBean.DataBean bean : list){
                // A symbol that is already present is replaced by the new bean.
                symbolMap.put(bean.Name, bean);
                QuoteBean.DataBean quoteBean = quoteMap.get(bean.Name);
                // Seeds a quote only when none exists, so a live quote is never overwritten by the
                // symbol's stored Ask, Bid and last tick time.
                if(quoteBean == null){
                    quoteBean = new QuoteBean.DataBean();
                    quoteBean.Ask = bean.Ask;
                    quoteBean.Bid = bean.Bid;
                    quoteBean.Symbol = bean.Name;
                    quoteBean.TickTime = bean.LastTickTime;
                    quoteMap.put(bean.Name, quoteBean);
                }
            }
        }
        finally {
            lock.writeLock().unlock();
        }
    }

    public void putQuotes(List<QuoteBean.DataBean> list){
        if(list == null){return;}
        lock.writeLock().lock();
        try{
            for(QuoteBean.DataBean bean : list) {
                QuoteBean.DataBean temp = quoteMap.get(bean.Symbol);
                // Trend is 1 when the price rose and -1 when it fell; when unchanged, the previous
                // trend carries forward. For example, a stored Bid of 1.1000 with trend 1 and a
                // new Bid of 1.0995 gives -1. With no previous quote, the flags stay as the
                // incoming bean set them.
                if (temp != null) {// 设置趋势
                    if (bean.Bid > temp.Bid) {
                        bean.BidTrend = 1;
                    } else if (bean.Bid < temp.Bid) {
                        bean.BidTrend = -1;
                    } else {
                        bean.BidTrend = temp.BidTrend;
                    }
                    if (bean.Ask > temp.Ask) {
                        bean.AskTrend = 1;
                    } else if (bean.Ask < temp.Ask) {
                        bean.AskTrend = -1;
                    } else {
                        bean.AskTrend = temp.AskTrend;
                    }
                }

                SymbolBean.DataBean symbolBean = symbolMap.get(bean.Symbol);
                // High and Low track the Bid only and are changed in place on the stored symbol
                // bean, so anyone holding that bean sees the update.
                if(symbolBean != null){
                    if(bean.Bid > symbolBean.High){
                        symbolBean.High = bean.Bid;
                    }
                    if(bean.Bid < symbolBean.Low){
                        symbolBean.Low = bean.Bid;
                    }
                }
                // The incoming bean replaces the stored one and keeps its position in the map.
                quoteMap.put(bean.Symbol, bean);
            }
        }
        finally {
            lock.writeLock().unlock();
        }
    }
}

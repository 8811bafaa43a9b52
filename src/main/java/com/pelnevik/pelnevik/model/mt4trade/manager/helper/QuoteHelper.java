/*
 * Holds the latest quote for each symbol in one map keyed by symbol. The map is filled either from
 * quote lists or by turning symbol records into quotes, and readers look quotes up by symbol. The
 * writers, clear and getQuote are synchronized on the instance.
 */
package com.pelnevik.pelnevik.model.mt4trade.manager.helper;

import com.pelnevik.pelnevik.model.mt4trade.entity.QuoteEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.SymbolEntity;

import java.util.HashMap;
import java.util.List;

/**
 * detail: 账户报价帮助类。
 * 保存符号的报价信息。
 */
public class QuoteHelper {
    /**
     * Key is the quote's symbol, so a later quote for the same symbol replaces the earlier one.
     */
    private HashMap<String, QuoteEntity> mMapQuote = new HashMap<>();
    /**
     * 判断是否存在此symbol的报价。
     * 
     * @param symbol 如：EURUSD。
     * @return true存在报价，false不存在报价。
     */
    public boolean hasQuote(String symbol) {
        return mMapQuote.containsKey(symbol);
    }

    public synchronized void clear() {
        mMapQuote.clear();
    }

    /**
     * 根据symbol获取报价
     */
    public synchronized QuoteEntity getQuote(String symbol) {
        // Returns null when no quote has been stored for the symbol.
        return mMapQuote.get(symbol);
    }

    /**
     * 判断是否有报价信息。
     * 
     * @return true无报价，false有报价。
     */
    public boolean isQuoteEmpty() {
        if (mMapQuote == null || mMapQuote.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * 批量插入报价信息。
     */
    public synchronized void putQuoteList(List<QuoteEntity> list) {
        // A null or empty list leaves the map unchanged.
        if (null != list && list.size() > 0) {
            for (QuoteEntity quote : list) {
                mMapQuote.put(quote.getSymbol(), quote);
            }
        }
    }

    /**
     * 添加报價。
     */
    public synchronized void putQuote(QuoteEntity quote) {
        if (null != quote) {
            mMapQuote.put(quote.getSymbol(), quote);
        }
    }

    /**
     * 将符号信息转为报价。
     */
    public synchronized void putSymbolToQuote(List<SymbolEntity> list) {
        // Each symbol record becomes a new quote built from its bid, ask, name and last tick time,
        // keyed by the symbol name. It overwrites any quote already stored under that name.
        if (null != list && list.size() > 0) {
            for (SymbolEntity symbolEntity : list) {
                QuoteEntity quoteEntity = new QuoteEntity();
                quoteEntity.setBid(symbolEntity.getBid());
                quoteEntity.setAsk(symbolEntity.getAsk());
                quoteEntity.setSymbol(symbolEntity.getName());
                quoteEntity.setTickTime(symbolEntity.getLastTickTime());
                mMapQuote.put(quoteEntity.getSymbol(), quoteEntity);
            }
        }
    }
}

/*
 * Stores symbol records keyed by name in insertion order, plus a single group record. Callers get
 * either one symbol by name or a copied list of all symbols in that order.
 */
package com.pelnevik.pelnevik.model.mt4trade.manager.helper;

import com.pelnevik.pelnevik.model.mt4trade.entity.GroupEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.SymbolEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * detail: 符号帮助类。
 * 保存符号信息和分组信息。
 */
public class SymbolHelper {
    // 保存分组信息
    private GroupEntity groupEntity;
    // 保存当前信息的符号
    private LinkedHashMap<String, SymbolEntity> mMapSymbol = new LinkedHashMap<>();

    /**
     * 批量插入符号信息。
     */
    public synchronized void putSymbolList(List<SymbolEntity> list) {
        // Putting a name that is already present replaces its value but keeps its first position,
        // since re-insertion does not change LinkedHashMap order.
        if (null != list && list.size() > 0) {
            for (SymbolEntity symbol : list) {
                mMapSymbol.put(symbol.getName(), symbol);
            }
        }
    }

    /**
     * 根据symbol获取符号信息。
     */
    public synchronized SymbolEntity getSymbol(String symbol) {
        // Returns null when the name is unknown.
        return mMapSymbol.get(symbol);
    }

    public synchronized List<SymbolEntity> getAllSymbolList() {
        Collection<SymbolEntity> values = mMapSymbol.values();
        // The values are copied into a new list in first-insertion order, so callers can change
        // the list without touching the map.
        List<SymbolEntity> list = new ArrayList<>();
        list.addAll(values);
        return list;
    }

    /**
     * 判断是否存在此symbol的符号信息。
     *
     * @param symbol 如：EURUSD。
     * @return true存在，false不存在。
     */
    public boolean hasSymbol(String symbol) {
        return mMapSymbol.containsKey(symbol);
    }

    /**
     * 判断是否有符号信息。
     *
     * @return true无符号信息，false有符号信息。
     */
    public boolean isSymbolEmpty() {
        if (mMapSymbol == null || mMapSymbol.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Clears the symbols only; the stored group record stays.
     */
    public void clear() {
        mMapSymbol.clear();
    }

    public synchronized void putGroupEntity(GroupEntity entity) {
        groupEntity = entity;
    }

    public synchronized GroupEntity getGroupEntity() {
        return groupEntity;
    }
}

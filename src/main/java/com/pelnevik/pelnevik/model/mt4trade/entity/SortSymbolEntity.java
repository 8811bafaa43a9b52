/*
 * Pairs a SymbolEntity with an int position used for ordering. The constructor stores both as
 * given, accepting null or duplicate values, and each has a setter, so the position can change
 * later.
 */
package com.pelnevik.pelnevik.model.mt4trade.entity;

public class SortSymbolEntity {
    /**
     * symbol 实体
     */
    private SymbolEntity symbolEntity;
    /**
     * 排序 index
     */
    private int index;

    public SortSymbolEntity(SymbolEntity symbolEntity, int index) {
        this.symbolEntity = symbolEntity;
        this.index = index;
    }

    public SymbolEntity getSymbolEntity() {
        return symbolEntity;
    }

    public void setSymbolEntity(SymbolEntity symbolEntity) {
        this.symbolEntity = symbolEntity;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}

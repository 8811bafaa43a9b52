/*
 * Gson envelope for quotes: key "t" fills Type and key "d" fills a list of QuoteEntity, which is
 * null when "d" is absent.
 */
package com.pelnevik.pelnevik.model.mt4trade.entity.paren;

import com.google.gson.annotations.SerializedName;
import com.pelnevik.pelnevik.model.mt4trade.entity.QuoteEntity;

import java.util.List;

public class QuoteParenEntity {


    @SerializedName("t")
    private int Type;
    @SerializedName("d")
    private List<QuoteEntity> Data;

    /**
     * socketType has no annotation, so decoding leaves it 0; it changes only through
     * setSocketType.
     */
    private int socketType;

    public int getSocketType() {
        return socketType;
    }

    public void setSocketType(int socketType) {
        this.socketType = socketType;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public List<QuoteEntity> getData() {
        return Data;
    }

    public void setData(List<QuoteEntity> data) {
        Data = data;
    }
}

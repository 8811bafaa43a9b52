/*
 * Receives a trade-history reply: the RequestId under "r" and a private list of TradeOrderEntity
 * under "t", reached through its getter and setter.
 */
package com.pelnevik.pelnevik.model.mt4trade.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HistoryResultEntity {

    @SerializedName(value = "r")
    public String RequestId;
    /**
     * Stays null when the reply has no "t" key, and getTradeInfos then returns null.
     */
    @SerializedName(value = "t")
    private List<TradeOrderEntity> TradeInfos;

    public String getRequestId() {
        return RequestId;
    }

    public void setRequestId(String requestId) {
        RequestId = requestId;
    }

    public List<TradeOrderEntity> getTradeInfos() {
        return TradeInfos;
    }

    public void setTradeInfos(List<TradeOrderEntity> tradeInfos) {
        TradeInfos = tradeInfos;
    }
}

/*
 * Holds three platform figures, run days, participants and trade orders, all as strings, so no
 * arithmetic or number formatting is done on them here.
 */
package com.pelnevik.pelnevik.model.http.result;

import java.io.Serializable;

/**
 * 平台数据
 */

public class PlatformDataResult implements Serializable{
    private String runDay;
    private String participants;
    private String tradeOrders;

    public String getRunDay() {
        return runDay;
    }

    public void setRunDay(String runDay) {
        this.runDay = runDay;
    }

    public String getParticipants() {
        return participants;
    }

    public void setParticipants(String participants) {
        this.participants = participants;
    }

    public String getTradeOrders() {
        return tradeOrders;
    }

    public void setTradeOrders(String tradeOrders) {
        this.tradeOrders = tradeOrders;
    }
}

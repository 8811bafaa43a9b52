package com.pelnevik.pelnevik.bean;

/**
 * Counters arrive as strings, so parse them before doing any arithmetic.
 */
public class PlatBean {

    public boolean success;
    public String runDay;
    public String tradeOrders;
    public String participants;
}

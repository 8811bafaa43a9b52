/*
 * Pairs a symbol with an open price, both kept as private strings.
 */
package com.pelnevik.pelnevik.feature.trade.adapter.bean;

public class OpenOrderBean {

    private String symbol;
    private String openPrice;
}

/*
 * Holds a single public static int, requestId, which starts at zero and any code can read or
 * change.
 */
package com.pelnevik.pelnevik.model.mt4trade.manager;

public class Mt4TradeSystemManager {

    public static int requestId;

}

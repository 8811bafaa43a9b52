package com.pelnevik.pelnevik.model.mt4trade.wsocket;

import java.util.HashSet;

/**
 * One item on the SocketClient stream; negative types are connection events, others are server
 * message types.
 */
public class SocketEvent {

    /**
     * Negative so they never clash with server message types, which are 0 or above.
     */
    public static final int ON_OPENED = -1;
    public static final int ON_CLOSED = -2;
    public static final int ON_FAILED = -3;
    public static final int ON_PROFIT = -100;

    public int type;

    //the json string from service.
    public String msg;

    /*
        the data object for typical messages.
        example: data.ID / data.Login, etc.
     */
    public Object object;

    /*
        the names for a symbol update.
        for example, user might subscribe for "eurusd/usdjpy",
        we have put them into this field.
     */
    public HashSet<String> names;

    public SocketEvent(int type) {
        this.type = type;
    }
}

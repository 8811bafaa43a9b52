/*
 * Plain holder for one chat message: text, time, sender id and side.
 */
package com.welmelor.ui.trade.bean;

public class ChatBean {
    public String msg;
    public String time;
    public String userId;
    public int side;
}

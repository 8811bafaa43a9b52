package com.pelnevik.pelnevik.model.mt4trade.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Result of a trade action; Result 0 means success, and Data carries the message text.
 */
public class TransResultBean {

    /**
     * t : 5
     * r : 0
     * d : Transaction to cancel stops
     */
    @SerializedName("t")
    public int Type;
    @SerializedName("r")
    public int Result;
    @SerializedName("d")
    public String Data;

    /**
     *{"t":5,"r":0,"d":""}
     * [1 ]: 0 成功
     * t = 5时
     * 无挂单，提示:
     * retcode =146: Transaction to delete pending order
     *有挂单，返回挂单具体信息 (订单号，订单类别，品种，手数，开仓价，止损，止盈，开仓时间，平仓价格，平仓时间)
     *
     */
}

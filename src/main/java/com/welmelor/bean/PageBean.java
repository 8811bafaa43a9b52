package com.welmelor.bean;

import java.util.List;

/**
 * 商品(广告)列表
 */
public class PageBean {

    public ResultBean result;
    public boolean success;
    public Object error;
    public Object targetUrl;
    public boolean unAuthorizedRequest;
    public boolean __abp;

    public static class ResultBean {
        public int totalCount;
        public List<ItemsBean> items;
    }

    public static class ItemsBean {
        public String id;
        public String acceptantId;
        public String goodName;
        /**
         * 1 the ad sells (user buys), 0 the ad buys (user sells).
         */
        public int goodType;
        public String nickname;
        public String userName;
        public double exchangeRate;
        public double surplusMoney;
        public double minTransactionMoney;
        public double maxTransactionMoney;
        public double volume;
        /**
         * A String, kept as the server formats it.
         */
        public String successRate;
        /**
         * 1 when the payment way is accepted.
         */
        public int isBankCard;
        /**
         * Same rule as isBankCard: 1 when this payment way is accepted.
         */
        public int isWeChat;
        public int isAlipay;
    }
}

package com.welmelor.bean;

/**
 * 订单详情
 */
public class OrderBean {

    public ResultBean result;
    public boolean success;
    public Object error;
    public Object targetUrl;
    public boolean unAuthorizedRequest;
    public boolean __abp;

    public static class ResultBean {
        public String id;
        public String orderCode;
        public String goodName;
        /**
         * 0 unpaid, 1 paid (waiting for release), 2 cancelled, others final.
         */
        public int orderStatus;
        /**
         * Display text from the server; branch on orderStatus, not on this.
         */
        public String orderStatusName;
        /**
         * Quantity of goods.
         */
        public double orderMjMoney;
        /**
         * Amount in RMB.
         */
        public double orderRmbMoney;
        public double exchangeRate;
        /**
         * e.g. "2020-05-06T12:34:56.123".
         */
        public String createTime;
        /**
         * Minutes allowed for payment.
         */
        public int orderTimeSpan;
        /**
         * Kept as a string, as sent.
         */
        public String payCode;
        /**
         * The party who took the ad.
         */
        public String acceptantId;
        public String createOrderUid;
        public String createOrderUname;
        public String userNickName;
        public String userName;
    }
}

package com.welmelor.mvp.model;

/**
 * Reports which payment ways the user has bound.
 */
public class PaywayBean {

    /**
     * result : {"BankCard":true,"Alipay":false,"WeChat":false}
     * success : true
     * error : null
     * unAuthorizedRequest : false
     * __abp : true
     */

    public ResultBean result;
    public boolean success;
    public Object error;
    public Object targetUrl;
    public boolean unAuthorizedRequest;
    public boolean __abp;

    public static class ResultBean {
        /**
         * BankCard : true
         * Alipay : false
         * WeChat : false
         */

        public boolean BankCard;
        public boolean Alipay;
        public boolean WeChat;
    }
}

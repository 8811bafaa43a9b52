package com.welmelor.bean;

/**
 * 支付返回：跳转链接
 */
public class PayTypeOneBean {

    /**
     * Gson fills these public fields by name from the ABP reply; result stays null when the reply
     * has none.
     */
    public ResultBean result;
    public boolean success;
    public Object error;
    public Object targetUrl;
    public boolean unAuthorizedRequest;
    public boolean __abp;

    public static class ResultBean {
        /**
         * An alipay(s): scheme or an http(s) page.
         */
        public String url;
    }
}

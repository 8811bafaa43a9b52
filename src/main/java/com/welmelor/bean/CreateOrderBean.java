package com.welmelor.bean;

/**
 * 创建订单返回
 */
public class CreateOrderBean {

    public ResultBean result;
    public boolean success;
    public Object error;
    public Object targetUrl;
    public boolean unAuthorizedRequest;
    public boolean __abp;

    public static class ResultBean {
        /**
         * id and orderCode stay strings, as sent.
         */
        public String id;
        public String orderCode;
    }
}

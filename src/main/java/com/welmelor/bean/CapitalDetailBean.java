package com.welmelor.bean;

/**
 * 资金详情
 */
public class CapitalDetailBean {

    public ResultBean result;
    public boolean success;
    public Object error;
    public Object targetUrl;
    public boolean unAuthorizedRequest;
    public boolean __abp;

    public static class ResultBean {
        public String capitalResult;
        public String capitalType;
        /**
         * double, so amounts such as 0.1 are not exact; round them when displaying.
         */
        public double money;
        public String createTime;
        public String orderNumber;
    }
}

package com.welmelor.bean;

/**
 * 商品详情
 */
public class GoodBean {

    /**
     * Left as Object, so the caller converts the goods data itself.
     */
    public Object result;
    public boolean success;
    public Object error;
    public Object targetUrl;
    public boolean unAuthorizedRequest;
    public boolean __abp;
}

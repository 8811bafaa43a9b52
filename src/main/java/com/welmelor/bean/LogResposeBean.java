package com.welmelor.bean;

/**
 * 登录失败返回
 */
public class LogResposeBean {

    public Object result;
    public boolean success;
    /**
     * error is typed here, unlike most replies, so the failure message can be read.
     */
    public ErrorBean error;
    public Object targetUrl;
    public boolean unAuthorizedRequest;
    public boolean __abp;

    public static class ErrorBean {
        public int code;
        public String message;
        public String details;
    }
}

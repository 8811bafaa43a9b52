package com.welmelor.bean;

/**
 * 版本信息
 */
public class VersionBean {

    public ResultBean result;
    public boolean success;
    public Object error;
    public Object targetUrl;
    public boolean unAuthorizedRequest;
    public boolean __abp;

    public static class ResultBean {
        /**
         * Kept as text; Gson leaves it null when the field is absent.
         */
        public String mobileAppVersion;
    }
}

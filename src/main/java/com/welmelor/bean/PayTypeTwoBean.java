package com.welmelor.bean;

/**
 * 支付返回：表单提交(formUrl + params)
 */
public class PayTypeTwoBean {

    public ResultBean result;
    public boolean success;
    public Object error;
    public Object targetUrl;
    public boolean unAuthorizedRequest;
    public boolean __abp;

    public static class ResultBean {
        /**
         * Present only in form-type replies: JsonUtil.isFormType is true exactly when result holds
         * this object.
         */
        public ModelBean model;

        public static class ModelBean {
            public String formUrl;
        }
    }
}

package com.welmelor.bean;

import java.util.List;

/**
 * MT4交易账号列表
 */
public class AccountInfoBean {

    /**
     * Field names must match the JSON keys exactly; renaming one loses its value.
     */
    public List<ResultBean> result;
    public boolean success;
    public Object error;
    public Object targetUrl;
    public boolean unAuthorizedRequest;
    public boolean __abp;

    public static class ResultBean {
        public String account;
        /**
         * Platform display name.
         */
        public String platForm;
        /**
         * Platform code sent back with deposits and orders.
         */
        public int platFormValue;
    }
}

package com.welmelor.mvp.model;

/**
 * Response wrapper from sending a code; result.succeeded and result.code carry the outcome,
 * success only the call status.
 */
public class CedeBean {

    /**
     * result : {"code":"200","message":"发送成功","succeeded":true}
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
         * code : 200
         * message : 发送成功
         * succeeded : true
         */

        public String code;
        public String message;
        /**
         * Separate from the outer success flag; check both.
         */
        public boolean succeeded;
    }
}

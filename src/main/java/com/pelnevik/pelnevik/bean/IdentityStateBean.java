package com.pelnevik.pelnevik.bean;

/**
 * 实名认证状态
 */
public class IdentityStateBean {

    public String Status;
    public boolean IsSuccess;
    /**
     * Data stays null when the reply omits it, so check it before reading the method.
     */
    public DataBean Data;

    public static class DataBean {

        /**
         * 0:未认证
         */
        public int authenticationMethod;
    }
}

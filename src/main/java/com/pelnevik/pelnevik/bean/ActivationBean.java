package com.pelnevik.pelnevik.bean;

/**
 * 模拟转真实返回的账号和密码
 */
public class ActivationBean {

    public String Status;
    /**
     * Field names must match the reply keys, capital first letters included.
     */
    public boolean IsSuccess;
    public DataBean Data;

    public static class DataBean {

        public String account;
        public String pwd;
    }
}

package com.pelnevik.pelnevik.bean;

/**
 * 根据电话获取的已绑定账号
 */
public class BandingBean {

    public String Status;
    public boolean IsSuccess;
    public DataBean Data;

    public static class DataBean {

        /**
         * isBind is numeric but isFirst is a string, so compare them differently.
         */
        public int isBind;
        public String simulatorAccount;
        public String account;
        public String isFirst;
    }
}

package com.pelnevik.pelnevik.bean;

/**
 * App登录返回的用户
 */
public class LoginBean {

    public String Status;
    public boolean IsSuccess;
    public DataBean Data;

    public static class DataBean {

        public String account;
        public String accountStatus;
        public String demoAccount;
        /**
         * isFirst is an int here but a string in BandingBean. jfUser is a sibling type here, not a
         * nested one.
         */
        public int isFirst;
        public JfUserBean jfUser;
    }

    public static class JfUserBean {

        public String mobile;
        public String simulatorAccount;
    }
}

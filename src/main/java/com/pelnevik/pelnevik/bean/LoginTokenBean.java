package com.pelnevik.pelnevik.bean;

/**
 * 验证码快捷登录返回；没有用户时jfUser为null，取account
 */
public class LoginTokenBean {

    public String Status;
    public boolean IsSuccess;
    public DataBean Data;

    public static class DataBean {

        public String account;
        public JfUserBean jfUser;

        /**
         * This nested JfUserBean is separate from LoginBean.JfUserBean and maps only mobile.
         */
        public static class JfUserBean {

            public String mobile;
        }
    }
}

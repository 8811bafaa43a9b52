package com.pelnevik.pelnevik.bean;

/**
 * The user record is under result, while Data is only a string.
 */
public class SleepLoginBean {

    public DataBean result;
    public boolean IsSuccess;
    public String Status;
    public String Data;

    public static class DataBean {

        public String role;
        public String account;
        public String accountType;
        public String createDate;
        public String updateDate;
        public String fromType;
        public String isEnable;
        public String id;
        public String isBindEmail;
        public String isBindMoblie;
        public String mobile;
        public String email;
        public String name;
    }
}

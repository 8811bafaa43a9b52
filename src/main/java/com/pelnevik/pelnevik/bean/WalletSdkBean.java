package com.pelnevik.pelnevik.bean;

/**
 * The outer response wraps an inner response that has its own success flag, so both must be
 * checked.
 */
public class WalletSdkBean {

    public String Status;
    public DataBean Data;
    public boolean IsSuccess;
    public String Token;

    public static class DataBean {

        public String targetUrl;
        public boolean success;
        public String error;
        public ResultBean result;
        public boolean __abp;
        public boolean unAuthorizedRequest;

        public static class ResultBean {

            /**
             * expireInSeconds is counted from when the token is received; for example, 3600 means
             * it expires one hour later.
             */
            public int expireInSeconds;
            public String accessToken;
            public String userId;
            public String encryptedAccessToken;
        }
    }
}

/*
 * Login response shape: status flags and a result holding the access token, its encrypted form,
 * the expiry in seconds and the user id, all as strings.
 */
package com.welmelor.mvp.model;

public class LoginResultBean {

    public ResultBean result;
    public boolean success;
    public Object error;
    public Object targetUrl;
    public boolean unAuthorizedRequest;
    public boolean __abp;

    public static class ResultBean {
        public String accessToken;
        public String encryptedAccessToken;
        public String expireInSeconds;
        public String userId;
    }
}

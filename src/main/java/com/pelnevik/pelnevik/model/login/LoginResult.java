/*
 * Mutable holder passed along the login chain: the HTTP step fills token, bean and phone, and the
 * socket step reads account, passwd and isReal.
 */
package com.pelnevik.pelnevik.model.login;

import com.pelnevik.pelnevik.bean.LoginBean;

public class LoginResult {
    public LoginBean bean;

    public String phone;
    public boolean isReal;
    public String account;
    public String passwd;
    public String token;

    public String data;
    public String email;
    public String mobile;
    public String status;
    public String isBindMoblie;
}

package com.pelnevik.pelnevik.bean;

/**
 * Holds the values returned by a Tencent captcha check: the ticket and randstr are passed on for
 * server verification.
 */
public class TencentBean {

    public String ret;
    public String ticket;
    public String randstr;
    public String appid;

}

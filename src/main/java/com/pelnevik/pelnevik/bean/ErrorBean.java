package com.pelnevik.pelnevik.bean;

/**
 * CMS接口返回的error
 */
public class ErrorBean {

    /**
     * Only message is read from a CMS error reply.
     */
    public String message;
}

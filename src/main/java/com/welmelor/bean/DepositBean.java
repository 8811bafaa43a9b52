package com.welmelor.bean;

/**
 * Reply whose result is used as a whole (e.g. Base64 QR image data); error.message holds the
 * refusal text.
 */
public class DepositBean {

    /**
     * Object because its shape differs from request to request; each caller converts it.
     */
    public Object result;
    public boolean success;
    public ErrorBean error;
    public Object targetUrl;
    public boolean unAuthorizedRequest;
    public boolean __abp;

    public static class ErrorBean {
        public int code;
        public String message;
        public String details;
    }
}

package com.pelnevik.pelnevik.model.http.exception;

/**
 * 服务器请求失败，code为http状态码
 */
public class MyNetServiceException extends Exception {

    private int code;

    /**
     * Message and code are fixed here; there is no setter to change them later.
     */
    public MyNetServiceException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

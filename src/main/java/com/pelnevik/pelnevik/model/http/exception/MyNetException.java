package com.pelnevik.pelnevik.model.http.exception;

/**
 * 数据或业务出错，code为服务器返回的错误码
 */
public class MyNetException extends Exception {

    private int code;

    /**
     * Leaves code at 0, so this cannot be told apart from a server error code of 0.
     */
    public MyNetException(String message) {
        super(message);
    }

    public MyNetException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

/*
 * Checked exception for a failed HTTP exchange that can carry the response status code. toString
 * yields the simple class name, plus the message when one exists.
 */
package com.welmelor.network;

public class HttpException extends Exception {

    /**
     * Stays -1 unless the message-and-code constructor sets it.
     */
    private int code = -1;

    public HttpException () {
        super();
    }

    public HttpException (String detailMessage) {
        super(detailMessage);
    }

    public HttpException (String detailMessage, int code) {
        super(detailMessage);
        this.code = code;
    }

    public HttpException (String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        String s = getClass().getSimpleName();
        String message = getLocalizedMessage();
        return message != null ? (s + ": " + message) : s;
    }
}

/*
 * Unchecked exception carrying a message and an optional cause, so callers need not declare it.
 */
package com.pelnevik.pelnevik.model.mt4trade.wsocket;

public class MsgException extends RuntimeException {
    public MsgException(String mesg) {
        super(mesg);
    }

    public MsgException(String mesg, Throwable throwable) {
        super(mesg, throwable);
    }
}

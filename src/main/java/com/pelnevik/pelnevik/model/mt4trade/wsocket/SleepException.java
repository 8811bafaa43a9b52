/*
 * Unchecked exception with a message and an optional cause; like MsgException it adds no fields or
 * behavior.
 */
package com.pelnevik.pelnevik.model.mt4trade.wsocket;

public class SleepException extends RuntimeException {
    public SleepException(String mesg) {
        super(mesg);
    }

    public SleepException(String mesg, Throwable throwable) {
        super(mesg, throwable);
    }
}

package com.pelnevik.pelnevik.model.http;

/**
 * 携带给用户看的提示信息的异常
 */
public class MessageException extends Exception {

    /**
     * The message is shown to the user as given, so pass text meant for display.
     */
    public MessageException(String message) {
        super(message);
    }
}

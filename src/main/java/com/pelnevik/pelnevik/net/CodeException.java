/*
 * Checked exception that carries a numeric error code and also puts it in the message, as
 * "ErrorCode" followed by the number.
 */
package com.pelnevik.pelnevik.net;

public class CodeException extends Exception {

    private int code;

    public CodeException(int code) {
        super("ErrorCode" + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

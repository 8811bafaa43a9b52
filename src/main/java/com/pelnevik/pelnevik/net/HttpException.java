/*
 * IOException whose message is the cause's text followed by a log message, which is also kept on
 * its own for getLogMessage.
 */
package com.pelnevik.pelnevik.net;

import java.io.IOException;

public class HttpException extends IOException {
    private String logMessage;

    public HttpException(Throwable t, String logMessage) {
        super(t.toString() + logMessage);
        this.logMessage = logMessage;
    }

    public String getLogMessage() {
        return logMessage;
    }
}

/*
 * Base listener whose callbacks do nothing, so subclasses override only the events they need.
 */
package com.pelnevik.pelnevik.model.mt4trade.wsocket;

public class SocketListener {

    public void onOpen(String baseUrl) {
    }

    public void onMessage(String baseUrl, String json) {
    }

    public void onClosed(String baseUrl) {
    }

    public void onFailure(String baseUrl, Throwable t) {
    }
}

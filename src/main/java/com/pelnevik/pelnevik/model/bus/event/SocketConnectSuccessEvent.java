/*
 * Event carrying one int socket type, fixed at construction and read through getSocketType.
 */
package com.pelnevik.pelnevik.model.bus.event;

public class SocketConnectSuccessEvent {
    private int socketType;

    public SocketConnectSuccessEvent(int socketType){
        this.socketType = socketType;
    }

    public int getSocketType() {
        return socketType;
    }
}

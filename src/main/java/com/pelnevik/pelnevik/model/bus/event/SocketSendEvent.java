/*
 * Event holding a message string to send; the four static ints are type codes not used within this
 * class.
 */
package com.pelnevik.pelnevik.model.bus.event;

public class SocketSendEvent {
    public static int TYPE_NONE = 0;
    public static int TYPE_DEMO = 1;
    public static int TYPE_REAL = 2;
    public static int TYPE_GUEST = 3;

    public String msg;

    public SocketSendEvent(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "SocketSendEvent{" +
                ", msg='" + msg + '\'' +
                '}';
    }
}

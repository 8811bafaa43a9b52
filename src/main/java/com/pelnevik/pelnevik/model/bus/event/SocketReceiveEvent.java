/*
 * Event with a public int type plus an optional String message and an optional Object payload; the
 * four constructors set different combinations of these and leave the rest null.
 */
package com.pelnevik.pelnevik.model.bus.event;

public class SocketReceiveEvent {

    public static int TYPE_RECONN = -2;

    public int type;
    public String msg;
    public Object object;

    public SocketReceiveEvent(int type) {
        this.type = type;
    }

    public SocketReceiveEvent(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public SocketReceiveEvent(int type, Object object) {
        this.type = type;
        this.object = object;
    }

    public SocketReceiveEvent(int type, String msg, Object object) {
        this.type = type;
        this.msg = msg;
        this.object = object;
    }

    @Override
    public String toString() {
        // A null msg or object is printed as the text null.
        return "SocketReceiveEvent{" +
                "type=" + type +
                ", msg='" + msg + '\'' +
                ", object=" + object +
                '}';
    }
}

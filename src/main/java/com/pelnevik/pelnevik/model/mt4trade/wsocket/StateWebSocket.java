/*
 * Wraps one OkHttp WebSocket in a small state machine (INITIAL, CONNING, CONNED, CLOSED, FAILED)
 * and forwards its events to a SocketListener, tagged with the URL. connect opens a socket through
 * the shared client with this object as the OkHttp listener; OkHttp callbacks then move the state
 * to CONNED or FAILED, while close moves it to CLOSED. Each callback first checks that its socket
 * is the current webSocket field, so events from a socket that close has dropped are ignored. The
 * close reason string tells a close started here from one started by the server. A new connect is
 * allowed only from INITIAL, CLOSED or FAILED.
 */
package com.pelnevik.pelnevik.model.mt4trade.wsocket;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class StateWebSocket extends WebSocketListener {
    static final int INITIAL = 0;
    static final int CONNING = 1;
    static final int CONNED = 2;
    static final int CLOSED = 3;
    static final int FAILED = 4;

    /**
     * Changed only inside synchronized methods or blocks on this object.
     */
    int state = INITIAL;

    SocketListener listener;

    public int getState() {
        return state;
    }

    public boolean isConning() {
        return (state == CONNING);
    }

    public boolean isConned() {
        return (state == CONNED);
    }

    String wsurl;

    public StateWebSocket(SocketListener listener) {
        this.listener = listener;
    }

    /**
     * Throws while connecting or connected. newWebSocket returns at once; the outcome arrives
     * later on OkHttp's thread through onOpen or onFailure.
     */
    public synchronized void connect(String url) {
        if (state == CONNING || state == CONNED) {
            throw new RuntimeException("WebSocket Connecting/Connected");
        }
        state = CONNING;
        wsurl = url;
        Request request = new Request.Builder().url(wsurl).build();
        // Keeping the returned socket lets every callback compare its socket with this field.
        webSocket = sHttpClient.newWebSocket(request, StateWebSocket.this);
    }

    /**
     * Returns false unless open; true only means OkHttp accepted the message into its queue.
     */
    public synchronized boolean send(String msg) {
        if (state == CONNED && webSocket != null) {
            return webSocket.send(msg);
        } else {
            return false;
        }
    }

    /**
     * Does nothing from INITIAL, CLOSED or FAILED. Clearing webSocket before ws.close makes the
     * later onClosing and onClosed calls for this socket fail the identity check, so
     * listener.onClosed is called once, here.
     */
    public synchronized void close() {
        if (state == CONNING || state == CONNED) {
            state = CLOSED;
            WebSocket ws = webSocket;
            webSocket = null;
            if (ws != null) {
                // 1000 is the normal-closure code; the Reason string marks this close as client
                // initiated.
                ws.close(1000, Reason);
                listener.onClosed(wsurl);
            }
        }
    }

    @Override
    public void onOpen(WebSocket ws, Response response) {
        // A socket that is no longer current, for example after close cleared the field, is closed
        // instead of being left open.
        if (ws != webSocket) {
            ws.close(1000, Reason);
            return;
        }
        // State is checked again under the lock because close may run between the identity check
        // and this block.
        synchronized (this) {
            if (state == CONNING) {
                state = CONNED;
                listener.onOpen(wsurl);
            }
        }
    }

    @Override
    public void onMessage(WebSocket ws, String msg) {
        if (ws != webSocket) {
            ws.close(1000, Reason);
            return;
        }
        if (state == CONNED) {
            listener.onMessage(wsurl, msg);
        }
    }

    @Override
    public void onClosing(WebSocket ws, int code, String reason) {
        if (ws != webSocket) {
            return;
        }
        // A close carrying this class's own reason is passed on as a normal close; any other
        // reason counts as a server close and sets FAILED.
        if (Reason.equals(reason)) {
            listener.onClosed(wsurl);
        } else {
            synchronized (this) {
                if (state == CONNING || state == CONNED) {
                    state = FAILED;
                    // Clearing the field makes the onClosed that follows for the same socket
                    // return early, so onFailure is reported once.
                    webSocket = null;
                    listener.onFailure(wsurl, new Exception("Server Close"));
                }
            }
        }
    }

    @Override
    public void onClosed(WebSocket ws, int code, String reason) {
        if (ws != webSocket) {
            return;
        }
        if (Reason.equals(reason)) {
            listener.onClosed(wsurl);
        } else {
            synchronized (this) {
                if (state == CONNING || state == CONNED) {
                    state = FAILED;
                    webSocket = null;
                    listener.onFailure(wsurl, new Exception("Server Close"));
                }
            }
        }
    }

    @Override
    public void onFailure(WebSocket ws, Throwable tr, Response response) {
        // Covers a connect that fails in CONNING, e.g. after the 1 second connect timeout, as well
        // as a drop while CONNED.
        if (ws != webSocket) {
            return;
        }
        synchronized (this) {
            if (state == CONNING || state == CONNED) {
                state = FAILED;
                webSocket = null;
                listener.onFailure(wsurl, tr);
            }
        }
    }

    /**
     * Shared by all instances. The one-minute ping keeps the socket active, and a missing pong
     * ends in onFailure; the interceptor logs the upgrade request.
     */
    static final OkHttpClient sHttpClient = new OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.SECONDS)
            .pingInterval(1, TimeUnit.MINUTES)
            .addInterceptor(new WsInterceptor())
            .build();

    WebSocket webSocket;

    /**
     * Sent with every close issued here and matched in onClosing and onClosed.
     */
    static final String Reason = ("Client Close");
}

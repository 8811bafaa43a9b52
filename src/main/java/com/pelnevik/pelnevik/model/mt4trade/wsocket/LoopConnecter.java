/*
 * Tries websocket URLs one at a time until one opens, relaying socket events to the caller's
 * listener. connect(list) closes the current socket, loads the queue and dials its head; each
 * failure while the connecting flag is set dials the next URL, and a single failure is reported
 * only once the queue runs dry. After an open or after close, failures and closes pass straight
 * through.
 */
package com.pelnevik.pelnevik.model.mt4trade.wsocket;

import android.util.Log;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class LoopConnecter extends SocketListener {

    private SocketListener listener;
    private StateWebSocket webSocket;
    private LinkedBlockingQueue<String> urlQueue = new LinkedBlockingQueue<>();
    private final AtomicBoolean connecting = new AtomicBoolean();
    private String wsUrl;

    public LoopConnecter(SocketListener listener) {
        this.listener = listener;
        // Passes itself as the socket's listener, so the onOpen and onFailure overrides below
        // drive the retry loop.
        webSocket = new StateWebSocket(this);
    }

    public void connect(String... urls) {
        connect(Arrays.asList(urls));
    }

    public void connect(List<String> urls) {
        if (urls.isEmpty()) {
            // 链接是空的直接返回
            return;
        }

        // A second call while URLs are still being tried is ignored and does not replace the
        // queue.
        if (connecting.get()) {
            // 如果已经在链接了不能在链接
            return;
        }

        webSocket.close();

        synchronized (this) {

            // 设置正在链接中
            connecting.set(true);

            // 设置连接的所有url
            urlQueue.clear();
            urlQueue.addAll(urls);
        }

        // 链接下一个url
        connectNext();
    }

    private boolean connectNext() {
        // 获得下一个链接
        String url = urlQueue.poll();
        // Becomes null once every URL has failed, since poll then returns null, so getWsUrl
        // reports no URL after a total failure.
        wsUrl = url;

        if (url != null) {
            // 链接下一个
            connect(url);
            return true;
        }
        return false;
    }

    // 真正执行链接的方法
    private void connect(String url) {
        webSocket.connect(url);
    }

    @Override
    public void onOpen(String url) {
        Log.d("websocket_http", "onOpen " + url);
        synchronized (this) {
            connecting.set(false);
            listener.onOpen(url);
        }
    }

    @Override
    public void onMessage(String url, String message) {
        listener.onMessage(url, message);
    }

    @Override
    public void onClosed(String url) {
        Log.d("websocket_http", "onClosed " + url);
        listener.onClosed(url);
    }

    @Override
    public void onFailure(String url, Throwable tr) {
        Log.d("websocket_http", "onFailure " + url + " " + tr.toString());
        // The flag is set only between connect(list) and the first open, final failure or close,
        // which decides whether a failure means try the next URL or is passed on.
        if (connecting.get()) {
            // 正在链接中，尝试下一个链接
            if (!connectNext()) {
                // 如果没有链接了，全部失败了，回调失败
                synchronized (this) {
                    // 设置关闭标志
                    connecting.set(false);
                    listener.onFailure(url, tr);
                }
            }
        } else {
            // 直接回调失败
            listener.onFailure(url, tr);
        }
    }

    public boolean connecting() {
        return connecting.get();
    }

    public boolean connected() {
        return !connecting.get() && webSocket.isConned();
    }

    /**
     * Clearing the flag means a failure arriving after close is forwarded instead of dialing
     * another queued URL.
     */
    public void close() {
        synchronized (this) {
            connecting.set(false);
            webSocket.close();
        }
    }

    /**
     * Returns false without queuing while URLs are still being tried or the socket is not open.
     */
    public boolean send(String content) {
        if (connected()) {
            return webSocket.send(content);
        }
        return false;
    }

    public String getWsUrl() {
        return wsUrl;
    }
}

/*
 * Callback contract for a network request: it signals begin, success with the resulting trade
 * order, failure with a message, or timeout.
 */
package com.pelnevik.pelnevik.model.mt4trade.socket.callback;

import com.pelnevik.pelnevik.model.mt4trade.entity.TradeOrderEntity;

/**
 * 网络请求时回调
 */
public interface RequestCallback {
    void requestBegin();

    void requestSuccess(TradeOrderEntity upOrder);

    void requestFailure(String message);

    void requestTimeOut();
}

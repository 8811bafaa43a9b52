/*
 * Sends trade requests (market order, pending order, close, cancel pending, modify) over the trade
 * socket and turns the asynchronous answers into callbacks. Each request method checks the
 * connection, records the type, callback and matching data in shared fields, sets isRequesting,
 * sends JSON, calls requestBegin and schedules a 15-second timeout. Two bus subscriptions made in
 * the constructor match incoming order updates against the recorded request, or treat a
 * transaction result as failure. The first of success, failure or timeout clears isRequesting, so
 * the later ones are ignored. One request is tracked at a time, and a new request overwrites the
 * fields.
 */
package com.pelnevik.pelnevik.model.mt4trade.manager.helper;

import android.os.Handler;

import java.math.BigDecimal;

import com.pelnevik.pelnevik.constant.SocketErrorConstants;
import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.model.bus.RxBus;
import com.pelnevik.pelnevik.model.mt4trade.entity.ClosePendRequestEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.CloseRequestEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.HangRequestEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.TradeOrderEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.TransResultEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.TransactionEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.paren.TradeOrderParenEntity;
import com.pelnevik.pelnevik.model.mt4trade.manager.QuoteManager;
import com.pelnevik.pelnevik.model.mt4trade.socket.callback.RequestCallback;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.SocketDB;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.SocketManager;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.welmelor.utils.NetUtil;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * detail: 下单请求结果帮助类。
 */

public class TradeRequestHelper {
    /**
     * Type codes stored in requestType that pick the result matcher in the bus subscriber; ORDER
     * and PEND share the same matcher.
     */
    private final int ORDER = 1;
    private final int PEND = 2;
    private final int CLOSE = 3;
    private final int UPDATE = 4;
    /**
     * Milliseconds passed to postDelayed, that is 15 seconds.
     */
    private final int TIMEOUT = 15000;
    private int requestType; // 请求类型。
    private RequestCallback requestCallback; // 请求回调。
    private TransactionEntity transactionEntity; // 下单实体。
    private String requestOrderId; // 请求平仓和更新订单时的ID。
    /**
     * Gates every result path: it is set true when a request is sent and set false by the first
     * success, failure or timeout.
     */
    private boolean isRequesting = false; // 是否正在请求中。
    private Handler mHandler;
    private Runnable timeout;

    public TradeRequestHelper(LifecycleProvider<?> lifecycleProvider, boolean isDead) {
        // Order updates arrive on the main thread and, while a request is pending, go to the
        // matcher for the current requestType. Exceptions from a matcher are printed and caught
        // inside accept, so they do not end the stream.
        RxBus.defaultBus.toAutoLifecycleObservable(lifecycleProvider, TradeOrderParenEntity.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TradeOrderParenEntity>() {
                    @Override
                    public void accept(TradeOrderParenEntity tradeOrderParenEntity) {
                        try {
                            if (!isRequesting) {
                                return;
                            }
                            switch (requestType) {
                                case ORDER:
                                    sumbitOrderResult(tradeOrderParenEntity);
                                    break;
                                case PEND:
                                    sumbitOrderResult(tradeOrderParenEntity);
                                    break;
                                case CLOSE:
                                    closeOrderResult(tradeOrderParenEntity);
                                    break;
                                case UPDATE:
                                    updateStopLossResult(tradeOrderParenEntity);
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        // Any transaction result that arrives while a request is pending is taken as that
        // request's failure. The timeout is cancelled and the result's Data is turned into a
        // message through SocketErrorConstants.
        RxBus.defaultBus.toAutoLifecycleObservable(lifecycleProvider, TransResultEntity.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(transResultEntity -> {
                    try {
                        if (!isRequesting) {
                            return;
                        }
                        if (requestCallback != null) {
                            mHandler.removeCallbacks(timeout);
                            isRequesting = false;
                            requestCallback.requestFailure
                                    (new SocketErrorConstants(transResultEntity.Data).getResult());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

        // Runs TIMEOUT ms after a request unless success or failure removed it first; it reports
        // requestTimeOut only if the request is still open.
        timeout = () -> {
            if (isRequesting && requestCallback != null) {
                isRequesting = false;
                requestCallback.requestTimeOut();
            }
        };
        // A Handler built with no Looper binds to the calling thread's Looper, so the helper must
        // be built on a thread that has one, such as the main thread.
        mHandler = new Handler();
    }

    /**
     * 请求下单。
     *
     * @param command      命令1是卖，0是买。
     * @param volume       手数，提交时乘以100。
     * @param openPrice    开仓价格。
     * @param symbol       品种。
     * @param stopLoss     止损。
     * @param takeProfit   止盈。
     * @param callback     回调。
     */
    public void requestSubmitOrder(int command,
                                   String openPrice,
                                   String symbol,
                                   String volume,
                                   String stopLoss,
                                   String takeProfit,
                                   RequestCallback callback) {
        this.requestCallback = callback;
        // The callback is stored first, replacing any earlier one even if this check fails. The
        // method returns here when the trade socket is not in state 3 or the network is down,
        // after VerificationCode has reported the reason.
        if (VerificationCode(callback)) return;
        isRequesting = true;
        TransactionEntity entity = new TransactionEntity();
        entity.Data.Command = command;
        // Transaction type 75 is used for both market and pending orders.
        entity.Data.TransactionType = 75;
        entity.Data.Price = Double.parseDouble(openPrice);
        entity.Data.Symbol = symbol;
        // Volume is sent in hundredths: "0.1" becomes 10, and "0.015" becomes 1.5 after moving two
        // places, which intValue cuts to 1.
        entity.Data.Volume = new BigDecimal(Float.toString(Float.parseFloat(volume)))
                .movePointRight(2).intValue();
        entity.Data.MaxDeviation = 1000;
        entity.Data.StopLoss = stopLoss;
        entity.Data.TakeProfit = takeProfit;
        // requestType and transactionEntity are set after sending. The subscribers observe on the
        // main thread, so when this method runs on the main thread no result is handled before
        // these fields are set.
        String data = JsonUtil.toJson(entity);
        SocketManager.get().sendTrade(data);
        requestType = ORDER;
        // Kept so sumbitOrderResult can match an incoming order by symbol, volume in hundredths
        // and command.
        transactionEntity = entity;
        requestCallback.requestBegin();
        mHandler.postDelayed(timeout, TIMEOUT);
    }

    /**
     * 请求挂单。
     *
     * @param command     品种操作命令。
     * @param symbol      品种。
     * @param pendPrice   挂单价格。
     * @param volume      手数，提交时乘以100。
     * @param stopLoss    止损。
     * @param takeProfit  止盈。
     * @param callback    回调。
     */
    public void requestSubmitPend(int command,
                                  String symbol,
                                  String pendPrice,
                                  String volume,
                                  String stopLoss,
                                  String takeProfit,
                                  RequestCallback callback) {
        this.requestCallback = callback;
        // Unlike the other request methods, this one checks only the saved login flag, not the
        // socket state or the network, before sending.
        if (!SPManager.getisLogin())
        {
            callback.requestFailure("未登录");
            return;
        }
        isRequesting = true;
        TransactionEntity entity = new TransactionEntity();
        entity.Data.Command = command;
        entity.Data.TransactionType = 75;
        entity.Data.Symbol = symbol;
        entity.Data.Price = Double.parseDouble(pendPrice);
        entity.Data.Volume = new BigDecimal(Float.toString(Float.parseFloat(volume)))
                .movePointRight(2).intValue();
        entity.Data.StopLoss = stopLoss;
        entity.Data.TakeProfit = takeProfit;
        entity.Data.ExpiryType = 0;
        entity.Data.Expiration = "1970-01-01";
        String data = JsonUtil.toJson(entity);
        SocketManager.get().sendTrade(data);
        // Pending results use the same matcher as market orders, comparing symbol, volume and
        // command.
        requestType = PEND;
        transactionEntity = entity;
        requestCallback.requestBegin();
        mHandler.postDelayed(timeout, TIMEOUT);
    }

    /**
     * 请求平仓。
     *
     * @param tradeOrder 订单。
     */
    public void requestCloseOrder(TradeOrderEntity tradeOrder, RequestCallback callback) {
        this.requestCallback = callback;
        if (VerificationCode(callback)) return;
        isRequesting = true;
        CloseRequestEntity entity = new CloseRequestEntity();
        entity.Data.OrderId = tradeOrder.getOrderId();
        entity.Data.Volume = tradeOrder.getVolume();
        // The close price comes from the current quote: bid for command 0 and ask for command 1.
        // For any other command Price stays unset.
        if (tradeOrder.getCommand() == 0) {
            entity.Data.Price = String.valueOf(QuoteManager.getInstance().
                    getCurrentQuoteHelper().getQuote(tradeOrder.getSymbol()).getBid());
        } else if (tradeOrder.getCommand() == 1) {
            entity.Data.Price = String.valueOf(QuoteManager.getInstance().
                    getCurrentQuoteHelper().getQuote(tradeOrder.getSymbol()).getAsk());
        }
        entity.Data.MaxDeviation = "999"; // 最大点差。
        String data = JsonUtil.toJson(entity);
        SocketManager.get().sendTrade(data);
        requestType = CLOSE;
        // closeOrderResult matches incoming orders against this ID.
        requestOrderId = entity.Data.OrderId;
        requestCallback.requestBegin();
        mHandler.postDelayed(timeout, TIMEOUT);
    }

    /**
     * 请求删除挂单(取消挂单)。
     */
    public void requestClosePend(TradeOrderEntity tradeOrder, RequestCallback callback) {
        this.requestCallback = callback;
        if (VerificationCode(callback)) return;
        isRequesting = true;
        ClosePendRequestEntity entity = new ClosePendRequestEntity();
        entity.Data.OrderId = tradeOrder.getOrderId();
        String data = JsonUtil.toJson(entity);
        SocketManager.get().sendTrade(data);
        // Cancelling a pending order uses the CLOSE type, so its result is matched like a close:
        // the same order ID with operation 1.
        requestType = CLOSE;
        requestOrderId = entity.Data.OrderId;
        requestCallback.requestBegin();
        mHandler.postDelayed(timeout, TIMEOUT);
    }

    /**
     * 请求更改止损(请求更改订单)。
     */
    public void requestChangeStopLoss(
            TradeOrderEntity tradeOrder,
            String stopLoss,
            String takeProfit,
            RequestCallback callback) {
        this.requestCallback = callback;
        if (VerificationCode(callback)) return;
        isRequesting = true;
        HangRequestEntity entity = new HangRequestEntity();
        entity.Data.OrderId = tradeOrder.getOrderId();
        // The order's own open price is sent unchanged; only stop loss and take profit come from
        // the caller.
        entity.Data.Price = tradeOrder.getOpenPrice();
        entity.Data.StopLoss = stopLoss;
        entity.Data.TakeProfit = takeProfit;
        entity.Data.Expiration = tradeOrder.getExpiration();
        String data = JsonUtil.toJson(entity);
        SocketManager.get().sendTrade(data);
        requestType = UPDATE;
        requestOrderId = entity.Data.OrderId;
        requestCallback.requestBegin();
        mHandler.postDelayed(timeout, TIMEOUT);
    }

    /**
     * 请求挂单(请求更改订单)。
     */
    public void requestUpdatePendOrder(TradeOrderEntity tradeOrder, RequestCallback callback) {
        // Sends a modify request that takes every value from the given order: price, stop loss and
        // take profit converted with String.valueOf, and expiration.
        this.requestCallback = callback;
        if (VerificationCode(callback)) return;
        isRequesting = true;
        HangRequestEntity entity = new HangRequestEntity();
        entity.Data.OrderId = tradeOrder.getOrderId();
        entity.Data.Price = tradeOrder.getOpenPrice();
        entity.Data.StopLoss = String.valueOf(tradeOrder.getStopLoss());
        entity.Data.TakeProfit = String.valueOf(tradeOrder.getTakeProfit());
        entity.Data.Expiration = tradeOrder.getExpiration();
        String data = JsonUtil.toJson(entity);
        SocketManager.get().sendTrade(data);
        requestType = UPDATE;
        requestOrderId = entity.Data.OrderId;
        requestCallback.requestBegin();
        mHandler.postDelayed(timeout, TIMEOUT);
    }


    /**
     * 获取请求提交订单结果。
     * 之所以筛选下面的条件。
     * 是考虑到新老订单。
     */
    private void sumbitOrderResult(TradeOrderParenEntity parenEntity) {
        if (!isRequesting) {
            return;
        }
        if (parenEntity.getData() != null && parenEntity.getData().size() > 0) {
            // Only the first order in the update is examined. It counts as this request's result
            // when its symbol, volume in hundredths and command match the sent transaction and it
            // is not flagged as old; a 0.1-lot request is matched by volume 10. A non-matching
            // update leaves the request open for a later update or the timeout.
            TradeOrderEntity entity = parenEntity.getData().get(0);
            if (entity.getSymbol().equals(transactionEntity.Data.Symbol) &&
                    entity.getVolume() == transactionEntity.Data.Volume &&
                    entity.getCommand() == transactionEntity.Data.Command &&
                    !entity.isOldTrade()) {
                // isRequesting is cleared and the timeout removed before the callback runs, so no
                // timeout or failure follows this success.
                if (requestCallback != null) {
                    isRequesting = false;
                    mHandler.removeCallbacks(timeout);
                    requestCallback.requestSuccess(entity);
                }
            }
        }
    }

    /**
     * 获取交易平仓结果。
     * 之所以筛选下面的条件。
     * 是考虑到新老订单。
     */
    private void closeOrderResult(TradeOrderParenEntity parenEntity) {
        if (!isRequesting) {
            return;
        }
        // Unlike the other matchers, this one scans every order in the update. A match needs the
        // requested ID, operation 1 and no old flag.
        for (TradeOrderEntity orderEntity : parenEntity.getData()) {
            if (orderEntity.getOrderId().equals(requestOrderId) &&
                    orderEntity.getOperation() == 1
                    && !orderEntity.isOldTrade()) {
                if (requestCallback != null) {
                    isRequesting = false;
                    mHandler.removeCallbacks(timeout);
                    requestCallback.requestSuccess(orderEntity);
                }
            }
        }
    }

    /**
     * 请求更新订单结果。
     * 之所以筛选下面的条件。
     * 是考虑到新老订单。
     */
    private void updateStopLossResult(TradeOrderParenEntity parenEntity) {
        if (!isRequesting) {
            return;
        }
        if (parenEntity.getData() != null && parenEntity.getData().size() > 0) {
            TradeOrderEntity entity = parenEntity.getData().get(0);
            // A modify result needs the requested ID, operation 2 and no old flag, and only the
            // first order is checked.
            if (entity.getOrderId().equals(requestOrderId) &&
                    entity.getOperation() == 2 &&
                    !entity.isOldTrade()) {
                if (requestCallback != null) {
                    isRequesting = false;
                    mHandler.removeCallbacks(timeout);
                    requestCallback.requestSuccess(entity);
                }
            }
        }
    }

    /**
     * Returns true after reporting the reason to the callback when the request must not be sent:
     * the socket state is not 3, or there is no network. The socket is checked first, so when both
     * are down the socket message is the one reported.
     */
    public boolean VerificationCode(RequestCallback callback) {
        if (SocketDB.get().getState() != 3) {
            callback.requestFailure("交易服务已断开，正在重连");
            return true;
        }

        if (!NetUtil.isConnected(JFApp.getInstance())) {
            callback.requestFailure("请检查网络！");
            return true;
        }
        return false;
    }
}

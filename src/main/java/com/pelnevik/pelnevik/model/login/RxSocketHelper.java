/*
 * Logs in to the trading socket and reports the outcome through a SingleSubject. startLogin closes
 * the current socket and subscribes to SocketManager's event stream with a ten-second limit, and
 * only then sends the login request. A type 8 event carries the login reply; a type -3 event, a
 * timeout or a stream error fails the login after restoring the socket. Each instance owns one
 * subject, so it serves a single login.
 */
package com.pelnevik.pelnevik.model.login;

import android.util.Log;

import com.pelnevik.pelnevik.model.mt4trade.bean.LoginRequestBean;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.ResultConst;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.MsgException;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.OneDisposable;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.SocketManager;
import com.pelnevik.pelnevik.utils.GsonUtils;
import com.pelnevik.pelnevik.utils.JsonUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.SingleSubject;

import java.util.concurrent.TimeUnit;

public class RxSocketHelper {

    public static RxSocketHelper create(){
        return new RxSocketHelper();
    }

    /**
     * Holds the event-stream subscription so it can be dropped as soon as the first deciding event
     * arrives.
     */
    private OneDisposable disposable = new OneDisposable();
    /**
     * A SingleSubject terminates only once and replays that outcome to every subscriber, including
     * ones that subscribe late.
     */
    private SingleSubject<LoginResult> singleSubject = io.reactivex.subjects.SingleSubject.create();

    /**
     * Builds a fresh result with no token or bean; the socket-only fallbacks in RxLoginHelper use
     * this.
     */
    public SingleSubject<LoginResult> startLogin(boolean isReal, String account, String passwd) {
        LoginResult result = new LoginResult();
        result.isReal = isReal;
        result.account = account;
        result.passwd = passwd;
        return startLogin(result);
    }

    public SingleSubject<LoginResult> startLogin(LoginResult result) {
        SocketManager.get().closeSocket();//掐头
        // After ten seconds the delayed error ends the stream through the error handler below. The
        // delayError argument set to true delays the error too; without it, the error would fire
        // at once and fail every login immediately.
        SocketManager.getProcessor()
                .takeUntil(Observable.error(new MsgException("连接或登录超时了")).delay(10, TimeUnit.SECONDS, true))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable::update)
                .subscribe(event -> {
                    // Disposing first makes later events on the stream go unhandled once the reply
                    // is in. A result code of 0 is success and copies phone from the reply data
                    // into the result.
                    if (event.type == 8) {
                        disposable.dispose();
                        if (JsonUtil.getMsgResult(event.msg) == 0) {
                            Log.i("websocket_other", "startLogin: " + GsonUtils.toJson(event));
                            Log.i("websocket_other", "result: " + result.account + ", isReal=" + result.isReal);
                            LoginRequestBean.DataBean bean = GsonUtils.fromJson(JsonUtil.getMsgData(event.msg), LoginRequestBean.DataBean.class);
                            result.phone = bean.phone;
                            singleSubject.onSuccess(result);
                        } else {
                            // On a failure code the reply data is translated into a message, and
                            // the socket is closed and restored before the subject fails.
                            String msg = ResultConst.getCnResult(JsonUtil.getMsgData(event.msg));

                            //登录失败
                            SocketManager.get().closeSocket();
                            SocketManager.get().restoreIfNeed();
                            singleSubject.onError(new MsgException(msg));
                        }
                    } else if (event.type == -3) {
                        // Other event types are ignored and the wait continues until the timeout.
                        disposable.dispose();
                        SocketManager.get().closeSocket();
                        SocketManager.get().restoreIfNeed();
                        singleSubject.onError(new MsgException("连接交易服务失败"));
                    }
                }, e -> {
                    // Covers the timeout and any stream error with the same cleanup as the failure
                    // cases above.
                    disposable.dispose();
                    SocketManager.get().closeSocket();
                    SocketManager.get().restoreIfNeed();
                    singleSubject.onError(e);
                });
        // The request is sent only after the subscription above exists, so the handler is in place
        // to see the reply.
        String request = LoginRequestBean.JsonString(result.account, result.passwd);
        if (result.isReal) {
            SocketManager.get().loginReal(request);
        } else {
            SocketManager.get().loginDemo(request);
        }
        // Returned before the reply arrives; subscribers receive the outcome when the subject
        // terminates.
        return singleSubject;
    }
}

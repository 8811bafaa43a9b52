package com.pelnevik.pelnevik.utils;

import android.content.Context;

import com.pelnevik.pelnevik.net.DepositUrlDb;
import com.pelnevik.pelnevik.net.HttpCreater;
import com.pelnevik.pelnevik.url.javaUrl;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 检测充值地址是否可用，不可用时依次换下一条线路
 */
public class DetectionURL {

    public interface URLCallBack {
        void onSuccess();

        void onFail();
    }

    private URLCallBack callBack;

    public DetectionURL(Context context) {
    }

    public void setURLCallBack(URLCallBack callBack) {
        this.callBack = callBack;
    }

    public void getNormalURL() {
        check(javaUrl.BASE_WEB_API_RECHARGE);
    }

    /**
     * Requests the url and, on a successful response, stores it in BASE_WEB_API_RECHARGE and calls
     * onSuccess. Otherwise it tries the next line from DepositUrlDb. Results arrive on the main
     * thread.
     */
    private void check(String url) {
        HttpCreater.get(url).buildResponse()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Only the status code is read, so the body is closed first.
                    response.close();
                    if (response.isSuccessful()) {
                        javaUrl.BASE_WEB_API_RECHARGE = url;
                        callBack.onSuccess();
                    } else {
                        next(url);
                    }
                }, throwable -> next(url));
    }

    /**
     * setURLCallBack must be called before getNormalURL, because both outcomes call callBack.
     */
    private void next(String url) {
        if (DepositUrlDb.get().hasNext(url)) {
            check(DepositUrlDb.get().nextUrl(url));
        } else {
            callBack.onFail();
        }
    }
}

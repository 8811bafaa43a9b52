/*
 * Serves candle data for reference indicators while limiting network loads per symbol.
 * requestIndexData asks ReferenceHelper for the last success time and the shared list. It fetches
 * through KchartNetWorkHelper when TimeUtil.isBigerSomeTime holds against sixty seconds, or when
 * no shared list exists. Otherwise it replays the shared list. A listener extending
 * UpdateConclusionListener is wrapped in an UpdateConclusionHelper so it receives computed
 * conclusions; only that path records the success time and data. One listener is kept, and it must
 * be registered before requesting.
 */
package com.pelnevik.pelnevik.feature.kchart.helper;

import com.pelnevik.pelnevik.feature.kchart.callback.RequestKchartDataCallback;
import com.pelnevik.pelnevik.feature.kchart.callback.UpdateConclusionHelper;
import com.pelnevik.pelnevik.feature.kchart.callback.UpdateConclusionListener;
import com.pelnevik.pelnevik.model.kchart.util.Conclusion;
import com.pelnevik.pelnevik.utils.SysUtil;
import com.pelnevik.pelnevik.utils.TimeUtil;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.Date;

//参考指标的网络请求管理类
public class KchartReferenceNetWorkHelper {

    /**
     * Sixty seconds in milliseconds, the window in which shared data is reused instead of fetched
     * again.
     */
    private final int REQUEST_TIME = 60 * 1000;
    private KchartNetWorkHelper netWorkHelper;
    private RequestKchartDataCallback listener;
    private String symbol;

    public KchartReferenceNetWorkHelper(String symbol, int resId, LifecycleProvider lifecycleProvider) {
        this.symbol = symbol;
        // Passes 15 as the second argument whatever the caller supplies; only resId and the
        // lifecycle provider come from outside.
        netWorkHelper = new KchartNetWorkHelper(symbol, 15, resId,lifecycleProvider);
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
        // Keeps the wrapped helper on the same symbol, so later fetches and ReferenceHelper
        // lookups use the new key.
        if (netWorkHelper != null) {
            netWorkHelper.setSymbol(symbol);
        }
    }

    public KchartNetWorkHelper getNetWorkHelper() {
        return netWorkHelper;
    }

    //设置回调，只保留一个
    public void register(RequestKchartDataCallback listener) {
        // Replaces any earlier listener. With null, the replay path delivers nothing.
        this.listener = listener;
    }

    //请求数据并发送数据到调用者
    public void requestIndexData() {
        if (TimeUtil.isBigerSomeTime(ReferenceHelper.getLastRequestSuccessTime(symbol), REQUEST_TIME)) {//时间间隔超过1分钟，则重新请求
            requestKchart();
            // Clearing the cached conclusion makes UpdateConclusionHelper recompute the
            // more-or-null result from the fresh data instead of returning the previous one.
            ReferenceHelper.setConclusion(symbol, null);
        } else {//时间内使用获取到的全局共享数据,如果为空，则请求网络
            // Inside the window, the shared list is reused only if it is non-empty. An empty or
            // absent list falls through to a fetch.
            if (!SysUtil.isEmpty(ReferenceHelper.getReferenceData(symbol))) {
                if (listener != null) {
                    if (listener instanceof UpdateConclusionListener) {
                        // Replays the shared list through the same conclusion pipeline a fresh
                        // load uses. The success time is not stamped here, so the window still
                        // counts from the last real load.
                        new UpdateConclusionHelper(symbol) {
                            @Override
                            public void onUpdateMoreOrNull(Conclusion more) {
                                // listener is read when the result arrives, so it goes to
                                // whichever listener is registered then, and to none if it is
                                // null.
                                if (listener != null) {
                                    ((UpdateConclusionListener) listener).onUpdateMoreOrNull(more);
                                }
                            }

                            @Override
                            public void onUpdateJuFeng(Conclusion conclusion) {
                                if (listener != null) {
                                    ((UpdateConclusionListener) listener).onUpdateJuFeng(conclusion);
                                }
                            }
                        }.success(ReferenceHelper.getReferenceData(symbol));
                    } else {
                        // Plain listeners receive the shared list directly, with no begin call
                        // first.
                        listener.success(ReferenceHelper.getReferenceData(symbol));
                    }
                }
            } else {
                requestKchart();
                ReferenceHelper.setConclusion(symbol, null);
            }
        }
    }

    private void requestKchart() {
        if (netWorkHelper != null) {
            if (listener instanceof UpdateConclusionListener) {
                // Both hooks stamp the success time and store netWorkHelper's current data, so
                // whichever conclusion arrives first opens the reuse window.
                netWorkHelper.requestKchartData(new UpdateConclusionHelper(symbol) {
                    @Override
                    public void onUpdateMoreOrNull(Conclusion more) {
                        if (listener != null) {
                            ReferenceHelper.setLastRequestSuccessTime(symbol, new Date().getTime());
                            // The stored list comes from netWorkHelper.getmData() at callback
                            // time, not from the pipeline that produced the conclusion.
                            ReferenceHelper.setReferenceData(symbol, netWorkHelper.getmData());
                            ((UpdateConclusionListener) listener).onUpdateMoreOrNull(more);
                        }
                    }

                    @Override
                    public void onUpdateJuFeng(Conclusion conclusion) {
                        if (listener != null) {
                            ReferenceHelper.setLastRequestSuccessTime(symbol, new Date().getTime());
                            ReferenceHelper.setReferenceData(symbol, netWorkHelper.getmData());
                            ((UpdateConclusionListener) listener).onUpdateJuFeng(conclusion);
                        }
                    }
                });
            } else {
                // Other listeners are handed straight to the network helper; this branch writes no
                // success time or data to ReferenceHelper.
                netWorkHelper.requestKchartData(listener);
            }
        }
    }
}

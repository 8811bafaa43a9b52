/*
 * Shows the account's open orders in a list and keeps each row's profit current. initView reads
 * the real-account flag and sets up the list, and initData subscribes to quote and order events
 * that both call fetchData. fetchData filters the helper's orders, recomputes profit from the
 * latest quote, sorts by open time off the main thread, and hands the result to the adapter on the
 * main thread. Closing an order goes through a confirmation dialog and a TradeRequestHelper
 * request. The timing record it builds is kept in startTime and model between sendCloseOrder and
 * sendLogModel.
 */
package com.pelnevik.pelnevik.feature.trade;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.MonitorBean;
import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.core.base.BaseViewPagerFragment;
import com.pelnevik.pelnevik.feature.helper.CensusHelper;
import com.pelnevik.pelnevik.feature.trade.adapter.CurrentOpenOrderNewAdapter;
import com.pelnevik.pelnevik.model.bus.RxBus;
import com.pelnevik.pelnevik.model.login.IpHelper;
import com.pelnevik.pelnevik.model.mt4trade.entity.QuoteEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.TradeOrderEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.paren.QuoteParenEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.paren.TradeOrderParenEntity;
import com.pelnevik.pelnevik.model.mt4trade.manager.QuoteManager;
import com.pelnevik.pelnevik.model.mt4trade.manager.TradeOrderManager;
import com.pelnevik.pelnevik.model.mt4trade.manager.helper.TradeOrderHelper;
import com.pelnevik.pelnevik.model.mt4trade.manager.helper.TradeRequestHelper;
import com.pelnevik.pelnevik.model.mt4trade.socket.callback.RequestCallback;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.SocketClient;
import com.pelnevik.pelnevik.model.push.ExampleUtil;
import com.pelnevik.pelnevik.url.javaUrl;
import com.pelnevik.pelnevik.utils.AppUtil;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.utils.comparator.TradeOpenTimeComparator;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.widget.dialog.JFBaseDialog;
import com.pelnevik.pelnevik.widget.dialog.callback.OnDialogCallback;
import com.pelnevik.pelnevik.widget.textview.RoundButton;
import com.pelnevik.pelnevik.widget.tradecapital.OnAppBarLayoutScrollListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class CurrentOpenOrderNewFragment extends BaseViewPagerFragment implements OnAppBarLayoutScrollListener {

    @BindView(R.id.recyclerview) RecyclerView recyclerView;
    private static final String IS_REALACCOUNT = "is_realaccount";
    private RoundButton gotoOrderBtn;
    private TradeOrderHelper orderHelper;
    /**
     * Defaults to true but is replaced in initView from the arguments; initData builds
     * requestHelper from it, so initView has to run first for the flag to take effect.
     */
    private boolean isRealAccountOrder = true;
    private TradeRequestHelper requestHelper;
    private CurrentOpenOrderNewAdapter mAdapter;
    /**
     * Updated through onParenLayoutScrollState; while true, quote events skip the list refresh,
     * while order events still refresh.
     */
    private boolean isParenScrolling = false;
    /**
     * startTime and model describe the close request in flight: sendCloseOrder sets them and
     * sendLogModel reads them, posts them once, and clears model.
     */
    private long startTime;
    private MonitorBean model;
    private String uuid;

    /**
     * 创建fragment工厂
     */
    public static CurrentOpenOrderNewFragment newInstance(boolean isRealAccount) {
        // The flag stored under IS_REALACCOUNT is the only argument, and initView reads it back.
        Bundle args = new Bundle();
        args.putBoolean(IS_REALACCOUNT, isRealAccount);
        CurrentOpenOrderNewFragment fragment = new CurrentOpenOrderNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected void initView(View rootView) {
        // Reads the argument written by newInstance.
        isRealAccountOrder = getArguments().getBoolean(IS_REALACCOUNT);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new CurrentOpenOrderNewAdapter();
        mAdapter.setHasStableIds(true);
        recyclerView.setAdapter(mAdapter);
        // With no item animator, the frequent quote-driven setOrders calls redraw rows without
        // running change animations.
        recyclerView.setItemAnimator(null);
        mAdapter.setOnItemClick(new CurrentOpenOrderNewAdapter.OnItemClick() {

            @Override
            public void onClick(int position) {
                // Only a click on the last row scrolls: with five rows, position 4 is moved to the
                // top of the list with zero offset.
                if (position == mAdapter.getItemCount() - 1) {
                    linearLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // orderHelper supplies the order list that every fetchData call reads.
        orderHelper = TradeOrderManager.getInstance().getCurrentTradeOrderHelper();
        requestHelper = new TradeRequestHelper(this, isRealAccountOrder);
        //行情更新刷新
        RxBus.quoteBus.toAutoLifecycleObservable(this, QuoteParenEntity.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QuoteParenEntity>() {
                    @Override
                    public void accept(QuoteParenEntity mtQuoteParenEntity) throws Exception {
                        // Quote ticks arrive often, so the refresh only runs when the adapter
                        // exists, the parent layout is not scrolling, and neither the parent
                        // fragment nor its parent is hidden.
                        if (mAdapter != null && !isParenScrolling && !getParentFragment().isHidden() && !getParentFragment().getParentFragment().isHidden()) {
                            fetchData(false);
                        }
                    }
                }, throwable -> {});

        //订单更新刷新
        RxBus.defaultBus.toAutoLifecycleObservable(this, TradeOrderParenEntity.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TradeOrderParenEntity>() {
                    @Override
                    public void accept(TradeOrderParenEntity tradeOrderEntity) throws Exception {
                        // Order changes refresh unconditionally, so additions and closures show
                        // even while a quote refresh would be skipped.
                        fetchData(false);
                    }
                }, throwable -> {});

    }


    @Override
    protected void fetchData(final boolean isLoadingMore) {
        // Every call rebuilds the full list from the helper. The isLoadingMore argument does not
        // change the work done.
        Observable<TradeOrderEntity> observable = Observable.fromIterable(orderHelper.getAllTradeOrderList());
        observable.filter(new Predicate<TradeOrderEntity>() {
            @Override
            public boolean test(@NonNull TradeOrderEntity tradeOrderEntity) throws Exception {
                // Only orders that TradeUtil.isNormalOrder accepts for their command reach the
                // profit step and the list.
                boolean isNormalOrder = TradeUtil.isNormalOrder(tradeOrderEntity.getCommand());
                return isNormalOrder;
            }
        }).map(new Function<TradeOrderEntity, TradeOrderEntity>() {
            @Override
            public TradeOrderEntity apply(@NonNull TradeOrderEntity tradeOrderEntity) throws Exception {
                // 实时设置订单盈亏值
                String productName = tradeOrderEntity.getSymbol();
                QuoteEntity quoteEntity = QuoteManager.getInstance().getCurrentQuoteHelper().getQuote(productName);
                // With no quote for the symbol, the order keeps whatever profit it already
                // carries.
                if (quoteEntity != null) {
                    // Command 0 is valued at the bid and every other command that passed the
                    // filter at the ask. For example, volume 150 gives 1.5 lots; with bid 1.1050,
                    // open price 1.1000 and a contract unit of 100000, profit is 0.0050 × 1.5 ×
                    // 100000 = 750.
                    if (tradeOrderEntity.getCommand() == 0) {
                        tradeOrderEntity.setProfit((quoteEntity.getBid() - tradeOrderEntity.getOpenPrice()) * (tradeOrderEntity.getVolume() / 100f) * TradeUtil.getContractUnit(tradeOrderEntity.getSymbol()));
                    } else {
                        tradeOrderEntity.setProfit((tradeOrderEntity.getOpenPrice() - quoteEntity.getAsk()) * (tradeOrderEntity.getVolume() / 100f) * TradeUtil.getContractUnit(tradeOrderEntity.getSymbol()));
                    }
                }
                return tradeOrderEntity;
            }
        }).toList().map(new Function<List<TradeOrderEntity>, List<TradeOrderEntity>>() {
            @Override
            public List<TradeOrderEntity> apply(@NonNull List<TradeOrderEntity> tradeOrderEntities) throws Exception {
                // The sort runs on the collected list before it leaves the io thread, so the
                // adapter always receives rows already ordered by TradeOpenTimeComparator.
                Collections.sort(tradeOrderEntities, new TradeOpenTimeComparator());
                return tradeOrderEntities;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<TradeOrderEntity>>() {
                    @Override
                    public void accept(@NonNull List<TradeOrderEntity> orderEntities) throws Exception {
                        // An empty result also reaches the adapter, so once the last order closes
                        // the previous rows are removed.
                        if (mAdapter != null) {
                            mAdapter.setOrders(orderEntities);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                    }
                });
    }

    @Override
    public void onParenLayoutScrollState(boolean isParenScrolling) {
        // Called by the enclosing layout's scroll listener; the flag is read by the quote
        // subscription in initData.
        this.isParenScrolling = isParenScrolling;
    }

    /**
     * 平仓功能
     */
    private void closeOrder(final TradeOrderEntity orderEntity) {
        // Nothing is sent until the right button is pressed, and the left button only closes the
        // dialog.
        new JFBaseDialog.Builder(getActivity())
                .setMessage(getResources().getString(R.string.closing))
                .setLeftBtnLabel(getResources().getString(R.string.cancle))
                .setRightBtnLabel(getResources().getString(R.string.ensure))
                .setOnDialogCallback(new OnDialogCallback() {
                    @Override
                    public void onLeftButton(JFBaseDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightButton(JFBaseDialog dialog) {
                        dialog.dismiss();
                        sendCloseOrder(orderEntity);

                    }
                })
                .create().show();
    }

    /**
     * 发送平仓
     */
    private void sendCloseOrder(final TradeOrderEntity orderEntity) {
        uuid = ExampleUtil.getDeviceImei(JFApp.getInstance());
        // startTime marks the start of the request; sendLogModel subtracts it from the finish time
        // to get the duration.
        startTime = System.currentTimeMillis();
        //发送平仓埋点
        model = new MonitorBean();
        // A fresh random Code is made for each attempt, so a retry after a price change is
        // recorded as a separate request.
        model.Code = UUID.randomUUID().toString();
        model.ServerIP = "[Live]" + SPManager.getServerIP();
        model.FunctionName = "Close_Order";
        model.FunctionDescription = "平仓[王五](" + "Android)("+SocketClient.userTypeInterface()+")" + "[v" + AppUtil.getVersionName(getActivity()) + "]";
        IpHelper.getHelper();
        model.RequestIP = IpHelper.getIpAddress();
        JSONObject jsonObject = new JSONObject();
        try {
            // A JSONException here is only printed, and the record then carries an empty JSON
            // object after the order JSON.
            jsonObject.put("account", SPManager.getLoginAccount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String orderStr = JsonUtil.toJson(orderEntity);
        // Parames is the order serialized by JsonUtil followed directly by the account JSON, with
        // no separator.
        model.Parames = orderStr + jsonObject.toString();
        // requestBegin shows the loading dialog, and each of the three outcome callbacks dismisses
        // it before logging and telling the user.
        requestHelper.requestCloseOrder(orderEntity, new RequestCallback() {
            @Override
            public void requestBegin() {
                showLoadingDialog("请求中...");
            }

            @Override
            public void requestSuccess(TradeOrderEntity tradeOrderEntity) {
                dismissLoadingDialog();
                sendLogModel(true, null);
                ToastUtil.showToast("平仓成功");
            }

            @Override
            public void requestFailure(String errorMsg) {
                dismissLoadingDialog();
                // Only this exact error text offers a retry. The failed attempt is logged first,
                // so the retry starts a new record.
                if ("市场价格已改变".equals(errorMsg)) {
                    sendLogModel(false, errorMsg);
                    new JFBaseDialog.Builder(getActivity())
                            .setMessage(errorMsg)
                            .setLeftBtnLabel("取消")
                            .setRightBtnLabel("继续平仓")
                            .setOnDialogCallback(new OnDialogCallback() {
                                @Override
                                public void onLeftButton(JFBaseDialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onRightButton(JFBaseDialog dialog) {
                                    dialog.dismiss();
                                    // Retrying calls sendCloseOrder again, which resets startTime
                                    // and builds a new model before resending the same order.
                                    sendCloseOrder(orderEntity);
                                }
                            })
                            .create().show();
                } else {
                    // Any other error text is shown in a one-button dialog with no retry.
                    sendLogModel(false, errorMsg);
                    new JFBaseDialog.Builder(getActivity())
                            .setMessage(errorMsg)
                            .setHideLeftBtn(true)
                            .setRightBtnLabel("确定")
                            .create().show();
                }
            }

            @Override
            public void requestTimeOut() {
                dismissLoadingDialog();
                sendLogModel(false, "平仓超时");
                new JFBaseDialog.Builder(getActivity())
                        .setMessage("平仓超时")
                        .setHideLeftBtn(true)
                        .setRightBtnLabel("确定")
                        .create().show();
            }
        });
    }

    /**
     * Fills the timing and result fields of the pending record and posts it. If model is already
     * null, nothing is sent, so only the first outcome per record is reported.
     */
    private void sendLogModel(boolean issucceed, String msg) {
        if (model != null) {
            long timeNow = System.currentTimeMillis();
            // For example, a start at 1000 ms and a finish at 1350 ms give 350, stored as both
            // TotalTimes and P1Time.
            long useTime = timeNow - startTime;
            model.RequestStartTime = MonitorBean.toDateTime(startTime);
            model.RequestEndTime = MonitorBean.toDateTime(timeNow);
            model.TotalTimes = useTime;
            model.P1Event = "closeorder";
            model.P1Time = useTime;
            model.P1Result = (issucceed ? 1 : 0);
            model.Result = (issucceed ? 1 : 0);
            // A null message leaves Remark unchanged. Success passes null and each failure passes
            // its error text.
            if (msg != null) {
                model.Remark = msg;
            }
            postMaiDian(model);
            // Clearing model is what stops a second callback for the same request from posting
            // again.
            model = null;
        }
    }

    public void postMaiDian(MonitorBean model) {
        Gson gson = new Gson();
        String jsonObject = gson.toJson(model);
        // The record is sent as Gson JSON to the monitor endpoint through CensusHelper.
        CensusHelper.sendJson(javaUrl.MONITOR_API,jsonObject);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The rows are emptied when the fragment stops; the next quote or order event repopulates
        // them through fetchData.
        mAdapter.clearItem();
    }

}

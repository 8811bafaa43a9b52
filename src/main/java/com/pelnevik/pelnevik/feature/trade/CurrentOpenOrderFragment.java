/*
 * Shows the account's open positions as a list and recomputes each order's floating profit from
 * the latest quotes whenever a quote or order-change event arrives on the bus. initView builds the
 * adapter and sends row taps and row-button taps to selection, the close screen, the stop-loss
 * chart, the plain chart or a one-tap close. initData takes the shared order helper, creates the
 * request helper and subscribes to both buses; fetchData then filters, prices and sorts the orders
 * off the main thread and hands the result to the adapter. A one-tap close runs closeOrder, then a
 * confirmation dialog, then sendCloseOrder, which starts a MonitorBean timing record that
 * sendLogModel completes and posts once per attempt.
 */
package com.pelnevik.pelnevik.feature.trade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.MonitorBean;
import com.pelnevik.pelnevik.constant.SymbolConst;
import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.core.base.BaseViewPagerFragment;
import com.pelnevik.pelnevik.feature.helper.CensusHelper;
import com.pelnevik.pelnevik.feature.kchart.KchartActivity;
import com.pelnevik.pelnevik.feature.order.CloseOrderActivity;
import com.pelnevik.pelnevik.feature.order.CreateOrderActivity;
import com.pelnevik.pelnevik.feature.trade.adapter.CurrentOpenOrderAdapter;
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
import com.pelnevik.pelnevik.model.mt4trade.wshelper.SocketDB;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.SocketClient;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.SocketManager;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.TradeUtilNew;
import com.pelnevik.pelnevik.model.push.ExampleUtil;
import com.pelnevik.pelnevik.url.javaUrl;
import com.pelnevik.pelnevik.utils.AppUtil;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.NumUtil;
import com.pelnevik.pelnevik.utils.SysUtil;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.utils.comparator.TradeOpenTimeComparator;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.widget.dialog.JFBaseDialog;
import com.pelnevik.pelnevik.widget.dialog.callback.OnDialogCallback;
import com.pelnevik.pelnevik.widget.textview.RoundButton;
import com.pelnevik.pelnevik.widget.tradecapital.OnAppBarLayoutScrollListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 已开仓订单列表 Fragment
 */
public class CurrentOpenOrderFragment extends BaseViewPagerFragment implements OnAppBarLayoutScrollListener {

    /**
     * Argument key that newInstance writes and initView reads back to learn whether the list is
     * for the real account.
     */
    private static final String IS_REALACCOUNT = "is_realaccount";

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    private TradeOrderHelper orderHelper;
    private CurrentOpenOrderAdapter adapter;
    private TradeRequestHelper requestHelper;

    private RoundButton gotoOrderBtn;
    /**
     * Overwritten from the arguments in initView, then passed to every screen opened from a row
     * and to the request helper.
     */
    private boolean isRealAccountOrder = true;
    /**
     * Updated through onParenLayoutScrollState; while it is true, quote events skip fetchData, but
     * order-change events still refresh the list.
     */
    private boolean isParenScrolling = false;  // 父布局是否在滚动

    /**
     * The fragment must be created here, because initView reads the flag from the arguments
     * without a null check on the bundle.
     */
    public static CurrentOpenOrderFragment newInstance(boolean isRealaccount) {
        Bundle arguments = new Bundle();
        arguments.putBoolean(IS_REALACCOUNT, isRealaccount);

        CurrentOpenOrderFragment fragment = new CurrentOpenOrderFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected String getScreenName() {
        // Returns no screen name for this page.
        return null;
    }

    @Override
    protected void initView(View parentView) {
        // If the fragment was built without newInstance, getArguments() is null and this line
        // throws.
        isRealAccountOrder = getArguments().getBoolean(IS_REALACCOUNT);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with no data; fetchData fills it. Removing the item animator below
        // means the frequent list replacements from quote ticks are applied without change
        // animations.
        adapter = new CurrentOpenOrderAdapter(null);
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap stores the tapped order's id as the selected order and redraws every row
                // so the new selection state is drawn.
                if (CurrentOpenOrderFragment.this.adapter.getItem(position) != null) {
                    CurrentOpenOrderFragment.this.adapter.setSelectedOrder(
                            CurrentOpenOrderFragment.this.adapter.getItem(position).getOrderId());
                    CurrentOpenOrderFragment.this.adapter.notifyDataSetChanged();
                }
                // Only for the last row, the layout manager is asked to place it at the top edge;
                // for example, with 5 rows, tapping position 4 scrolls to position 4 with offset
                // 0.
                if (position == CurrentOpenOrderFragment.this.adapter.getItemCount() - 1) {  // 最后一个
                    linearLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });

        // Only these four child view ids reach onItemChildClick; other views inside a row fall
        // through to the item click.
        adapter.addChildClickViewIds(R.id.btn_close_order, R.id.tbn_stop_loss,
                R.id.btn_kchart, R.id.btn_fast_close_order);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The item at the clicked position is cast directly and used below without a null
                // check.
                TradeOrderEntity entity = (TradeOrderEntity) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.btn_close_order: {
                        CloseOrderActivity.startActivitys(getContext(), isRealAccountOrder,
                                SymbolConst.getCnName(entity.getSymbol()), entity.getOrderId());
                        break;
                    }
                    case R.id.tbn_stop_loss: {
                        KchartActivity.startActivityGotoStopLoss(getActivity(), entity, isRealAccountOrder);
                        break;
                    }
                    case R.id.btn_kchart: {
                        KchartActivity.startActivity(getActivity(), entity.getSymbol(), isRealAccountOrder);
                        break;
                    }
                    // The one-tap close does not send at once; closeOrder first asks for
                    // confirmation.
                    case R.id.btn_fast_close_order: {  // 全平
                        closeOrder(entity);
                        break;
                    }
                }
            }
        });

        setEmptyView();
    }

    /**
     * Builds the view the adapter shows while its list is empty; its button opens the order
     * creation screen.
     */
    private void setEmptyView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_order_empty, null);
        gotoOrderBtn = view.findViewById(R.id.btn_goto_order);
        gotoOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps are ignored, so only one creation screen opens.
                if (SysUtil.isDoubleClick()) {
                    return;
                }

                CreateOrderActivity.startActivity(getActivity(), "", false);
            }
        });
        adapter.setEmptyView(view);
    }

    @Override
    protected void initData() {
        // The helper comes from the singleton manager; fetchData does nothing until this has been
        // set.
        orderHelper = TradeOrderManager.getInstance().getCurrentTradeOrderHelper();
        // A new request helper is built each time initData runs, which happens on every resume.
        requestHelper = new TradeRequestHelper(this, isRealAccountOrder);

        // 接收行情数据
        RxBus.quoteBus.toAutoLifecycleObservable(this, QuoteParenEntity.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QuoteParenEntity>() {
                    @Override
                    public void accept(QuoteParenEntity quoteParenEntity) {
                        // Quote ticks can arrive before the view is built; with no adapter there
                        // is nothing to update.
                        if (adapter == null) {
                            return;
                        }
                        if (isParenScrolling) {
                            return;
                        }
                        // Skips work when the parent or grandparent fragment is hidden, so both
                        // must exist; getParentFragment() returning null here would throw.
                        if (getParentFragment().isHidden() || getParentFragment().getParentFragment().isHidden()) {
                            return;
                        }
                        fetchData(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
        // 接收订单变化数据
        RxBus.defaultBus.toAutoLifecycleObservable(this, TradeOrderParenEntity.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TradeOrderParenEntity>() {
                    @Override
                    public void accept(TradeOrderParenEntity parenEntity) {
                        // Order changes always trigger a rebuild, with no scroll or visibility
                        // check, so opened or closed orders show up at once.
                        fetchData(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // initData runs again on every resume: it re-reads the order helper, rebuilds the request
        // helper and subscribes to both buses again.
        initData();
        fetchData(false);
        // Guests do not subscribe the socket to quotes for the symbols of their orders.
        if (!SocketDB.isGuest())
            SocketManager.get().subscribeTo(TradeUtilNew.getOrderSymbols());
    }

    @Override
    protected void fetchData(boolean isRefresh) {
        // Without the order helper there are no orders to list.
        if (orderHelper == null) {
            return;
        }
        Observable.fromIterable(orderHelper.getAllTradeOrderList())
                .filter(new Predicate<TradeOrderEntity>() {
                    @Override
                    public boolean test(@io.reactivex.annotations.NonNull TradeOrderEntity entity) {
                        // Only orders whose command TradeUtil.isNormalOrder accepts pass; all
                        // others are dropped before pricing.
                        return TradeUtil.isNormalOrder(entity.getCommand());
                    }
                })
                .map(new Function<TradeOrderEntity, TradeOrderEntity>() {
                    @Override
                    public TradeOrderEntity apply(@io.reactivex.annotations.NonNull TradeOrderEntity entity) {
                        // With no quote for the symbol, the entity keeps whatever profit it
                        // already held.
                        QuoteEntity quoteEntity = QuoteManager.getInstance().getCurrentQuoteHelper().getQuote(entity.getSymbol());  // 单个品种的行情数据
                        if (quoteEntity != null) {/*
                                计算浮盈
                                0：买（bid）
                                1：卖（ask）
                                */
                            if (entity.getCommand() == 0) {  // 买
                                // Buy profit is (bid − open) × (volume ÷ 100, two decimals) ×
                                // contract unit; for example, open 1.1000, bid 1.1050, volume 10
                                // and a unit of 100000 give 0.0050 × 0.10 × 100000 = 50.
                                entity.setProfit(NumUtil.mul(
                                        NumUtil.mul(NumUtil.sub(quoteEntity.getBid(), entity.getOpenPrice()), NumUtil.div(entity.getVolume(), 100.00, 2)),
                                        TradeUtil.getContractUnit(entity.getSymbol())
                                ));
                            } else {  // 卖
                                // Any command other than 0 is priced as a sell: (open − ask) ×
                                // (volume ÷ 100) × contract unit; for example, open 1.2000, ask
                                // 1.1980, volume 50 and a unit of 1000 give 0.0020 × 0.50 × 1000 =
                                // 1.0.
                                entity.setProfit(NumUtil.mul(
                                        NumUtil.mul(NumUtil.sub(entity.getOpenPrice(), quoteEntity.getAsk()), NumUtil.div(entity.getVolume(), 100.00, 2)),
                                        TradeUtil.getContractUnit(entity.getSymbol())
                                ));
                            }
                        }
                        return entity;
                    }
                })
                .toList()
                .map(new Function<List<TradeOrderEntity>, List<TradeOrderEntity>>() {
                    @androidx.annotation.NonNull
                    @Override
                    public List<TradeOrderEntity> apply(@io.reactivex.annotations.NonNull List<TradeOrderEntity> list) throws Exception {
                        // Orders are ordered by TradeOpenTimeComparator after pricing, so the sort
                        // sees the whole collected list.
                        Collections.sort(list, new TradeOpenTimeComparator());
                        return list;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<TradeOrderEntity>>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull List<TradeOrderEntity> list) {
                        // The result arrives later on the main thread, by which time the adapter
                        // may not exist.
                        if (adapter == null) {
                            return;
                        }
                        // 新列表和当前数据都为空时不更新
                        if (list.size() > 0 ||
                                (adapter.getData() != null && adapter.getData().size() > 0)) {
                            // Only the case where both the new list and the shown data are empty
                            // is skipped, so the empty view is not reset on every tick; every
                            // other case replaces the list.
                            adapter.setList(list);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });

    }

    // 是否正在滚动
    @Override
    public void onParenLayoutScrollState(boolean isScroll) {
        // Called by the parent layout to report whether it is scrolling; read by the quote
        // subscriber.
        isParenScrolling = isScroll;
    }

    /**
     * Together with startTime and model, these fields hold the monitoring record for the close
     * request in flight; model is non-null only from sendCloseOrder until the first sendLogModel
     * call.
     */
    private String uuid;     // 设备标识
    private long startTime;  // [请求平仓]动作的开始时间
    private MonitorBean model;

    /**
     * Only the right (confirm) button sends the close request; the left button just dismisses.
     */
    private void closeOrder(final TradeOrderEntity orderEntity) {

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
                }).create().show();
    }

    private void sendCloseOrder(final TradeOrderEntity orderEntity) {
        // Device identifier taken from the app context when the request starts.
        uuid = ExampleUtil.getDeviceImei(JFApp.getInstance());
        // Start of the timed close request; sendLogModel subtracts this from the end time.
        startTime = System.currentTimeMillis();
        model = new MonitorBean();
        // Each attempt, including a retry, gets a fresh random code and a new record.
        model.Code = UUID.randomUUID().toString();
        model.ServerIP = "[Live]" + SPManager.getServerIP();
        model.FunctionName = "Close_Order";
        model.FunctionDescription = "平仓[李明](Android)(" + SocketClient.userTypeInterface() + ")[v" + AppUtil.getVersionName(getActivity()) + "]";
        model.RequestIP = IpHelper.getHelper().getIpAddress();
        JSONObject object = new JSONObject();
        try {
            object.put("account", SPManager.getLoginAccount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String orderJson = JsonUtil.toJson(orderEntity);
        // Parames is the order's JSON text directly followed by the account JSON object's text.
        model.Parames = orderJson + object.toString();

        // Each outcome closes the loading dialog before logging and showing its result.
        requestHelper.requestCloseOrder(orderEntity, new RequestCallback() {
            @Override
            public void requestBegin() {
                showLoadingDialog("请求中...");
            }

            @Override
            public void requestSuccess(TradeOrderEntity newOrderEntity) {
                dismissLoadingDialog();
                sendLogModel(true, null);
                ToastUtil.showToast("平仓成功");
            }

            @Override
            public void requestFailure(final String errorMessage) {
                dismissLoadingDialog();
                // For this exact server message, the user can retry, which calls sendCloseOrder
                // again with the same order, a new start time and a new record.
                if ("市场价格已改变".equals(errorMessage)) {
                    sendLogModel(false, errorMessage);
                    new JFBaseDialog.Builder(getActivity())
                            .setMessage(errorMessage)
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
                                    sendCloseOrder(orderEntity);
                                }
                            })
                            .create().show();
                } else {
                    // Any other failure message is shown in a dialog with a single confirm button
                    // and no retry.
                    sendLogModel(false, errorMessage);
                    new JFBaseDialog.Builder(getActivity())
                            .setMessage(errorMessage)
                            .setHideLeftBtn(true)
                            .setRightBtnLabel("确定")
                            .create().show();
                }
            }

            @Override
            public void requestTimeOut() {
                dismissLoadingDialog();
                // A timeout is logged as a failure with a fixed remark and shown in a
                // single-button dialog.
                sendLogModel(false, "平仓超时");
                new JFBaseDialog.Builder(getActivity())
                        .setMessage("平仓超时")
                        .setHideLeftBtn(true)
                        .setRightBtnLabel("确定")
                        .create().show();
            }
        });
    }

    // 填写埋点模型
    private void sendLogModel(boolean success, String remark) {
        // A null model means this attempt has already been logged, so a second outcome call for
        // the same request posts nothing.
        if (model != null) {
            long endTime = System.currentTimeMillis();
            // Elapsed milliseconds since sendCloseOrder; the same value is used for both the total
            // time and the single step time.
            long totalTime = endTime - startTime;
            model.RequestStartTime = MonitorBean.toDateTime(startTime);
            model.RequestEndTime = MonitorBean.toDateTime(endTime);
            model.TotalTimes = totalTime;
            model.P1Event = "closeorder";
            model.P1Time = totalTime;
            model.P1Result = success ? 1 : 0;
            model.Result = success ? 1 : 0;
            // Success passes null, so Remark is set only for failures.
            if (remark != null) {
                model.Remark = remark;
            }
            postMaiDian(model);

            // Clearing the record is what limits each attempt to a single post.
            model = null;
        }
    }

    /**
     * Serializes the record with Gson and sends it to the monitoring endpoint through
     * CensusHelper.
     */
    public void postMaiDian(MonitorBean model) {
        Gson gson = new Gson();
        String json = gson.toJson(model);
        CensusHelper.sendJson(javaUrl.MONITOR_API, json);
    }
}

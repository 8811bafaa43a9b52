/*
 * Shows the account's pending orders as a list that stays current as quotes and trade events
 * arrive. The base fragment's lifecycle hooks wire the list, and onResume gets the order helper
 * and request helper via initData, then loads data. fetchData filters the helper's full order list
 * down to pending commands and sorts by open time before handing it to the adapter. Row buttons
 * open the chart, open the modify-pending screen, or confirm and send a cancel request whose
 * outcome is shown as a toast or dialog. Quote-driven refreshes are skipped while this list or the
 * enclosing layout is scrolling.
 */
package com.pelnevik.pelnevik.feature.trade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.constant.SymbolConst;
import com.pelnevik.pelnevik.core.base.BaseViewPagerFragment;
import com.pelnevik.pelnevik.feature.kchart.KchartActivity;
import com.pelnevik.pelnevik.feature.order.CreateOrderActivity;
import com.pelnevik.pelnevik.feature.trade.adapter.CurrentPendOrderAdapter;
import com.pelnevik.pelnevik.model.bus.RxBus;
import com.pelnevik.pelnevik.model.mt4trade.entity.TradeOrderEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.paren.QuoteParenEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.paren.TradeOrderParenEntity;
import com.pelnevik.pelnevik.model.mt4trade.manager.TradeOrderManager;
import com.pelnevik.pelnevik.model.mt4trade.manager.helper.TradeOrderHelper;
import com.pelnevik.pelnevik.model.mt4trade.manager.helper.TradeRequestHelper;
import com.pelnevik.pelnevik.model.mt4trade.socket.callback.RequestCallback;
import com.pelnevik.pelnevik.model.mt4trade.util.SymbolUtil;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.SocketDB;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.SocketManager;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.TradeUtilNew;
import com.pelnevik.pelnevik.utils.SysUtil;
import com.pelnevik.pelnevik.utils.ToastImage;
import com.pelnevik.pelnevik.utils.comparator.TradeOpenTimeComparator;
import com.pelnevik.pelnevik.widget.dialog.JFTradeDialog;
import com.pelnevik.pelnevik.widget.dialog.callback.JFTradeOnDialogCallback;
import com.pelnevik.pelnevik.widget.dialog.util.ContentInject;
import com.pelnevik.pelnevik.widget.dialog.util.DialogViewHolder;
import com.pelnevik.pelnevik.widget.textview.RoundButton;
import com.pelnevik.pelnevik.widget.tradecapital.OnAppBarLayoutScrollListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

/**
 * 交易页面的 当前挂单的fragment
 */
public class CurrentPendOrderFragment extends BaseViewPagerFragment implements OnAppBarLayoutScrollListener {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    /*是否是真实账户的订单*/
    private static final String IS_REALACCOUNT = "is_realaccount";
    /**
     * Defaults to true, but initView always replaces it with the value stored in the arguments by
     * newInstance.
     */
    private boolean isRealAccountOrder = true;

    private CurrentPendOrderAdapter adapter;

    /**
     * Source of every order shown; stays null until initData runs, and fetchData does nothing
     * while it is null.
     */
    private TradeOrderHelper orderHelper;

    /**
     * Built with this fragment and the account flag; only used to send cancel requests.
     */
    private TradeRequestHelper requestHelper;

    /**
     * True for any non-idle scroll state, i.e. while dragging or settling; suppresses adapter
     * updates so rows don't jump under the finger.
     */
    private boolean isScrolling = false;
    /**
     * Set from the enclosing app bar layout through onParenLayoutScrollState; it only gates
     * quote-driven refreshes.
     */
    private boolean isParenScrolling = false;

    private RoundButton gotoOrderBtn;

    /**
     * The account flag must travel in the arguments bundle, because initView reads it back from
     * there.
     */
    public static CurrentPendOrderFragment newInstance(boolean isRealAccountOrder) {
        Bundle args = new Bundle();
        args.putBoolean(IS_REALACCOUNT, isRealAccountOrder);
        CurrentPendOrderFragment fragment = new CurrentPendOrderFragment();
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
        // Assumes the fragment was created through newInstance; without arguments getArguments()
        // would be null.
        isRealAccountOrder = getArguments().getBoolean(IS_REALACCOUNT);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with no data; the first fetchData call fills it.
        adapter = new CurrentPendOrderAdapter(null);
        adapter.setHasStableIds(true);
        // With no item animator, the frequent setNewData and notifyDataSetChanged calls redraw
        // rows without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);

        // Selection is tracked by order id, so it follows the order when a refresh reorders rows;
        // a full rebind redraws both the old and the new selected row.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            TradeOrderEntity tradeOrderEntity = CurrentPendOrderFragment.this.adapter.getItem(position);
            CurrentPendOrderFragment.this.adapter.setSelectedOrder(tradeOrderEntity.getOrderId());
            CurrentPendOrderFragment.this.adapter.notifyDataSetChanged();
        });

        // 添加子控件点击事件
        adapter.addChildClickViewIds(R.id.btn_reset_pend, R.id.btn_close_pend, R.id.btn_kchart);
        // Dispatch depends on the view ids registered just above; a click on any other child view
        // falls through the switch and does nothing.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            TradeOrderEntity tradeOrderEntity = (TradeOrderEntity) adapter.getItem(position);
            switch (view.getId()) {
                case R.id.btn_reset_pend:
                    KchartActivity.startActivityGotoUpdatePend(getActivity(), tradeOrderEntity, isRealAccountOrder);
                    break;
                case R.id.btn_close_pend:
                    closePend(tradeOrderEntity);
                    break;
                case R.id.btn_kchart:
                    KchartActivity.startActivity(getActivity(), tradeOrderEntity.getSymbol(), isRealAccountOrder);
                    break;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any state other than idle, whether dragging or settling, counts as scrolling.
                isScrolling = newState == RecyclerView.SCROLL_STATE_IDLE ? false : true;
            }
        });

        // Must come after the adapter is created, because setEmptyView attaches the view to it.
        setEmptyView();
    }

    /**
     * The empty view is inflated with no parent, and the adapter shows it while the data list is
     * empty.
     */
    private void setEmptyView() {
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_order_empty, null);
        gotoOrderBtn = (RoundButton) emptyView.findViewById(R.id.btn_goto_order);
        gotoOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps are dropped so the create-order screen opens only once.
                if (SysUtil.isDoubleClick()) {
                    return;
                }
                CreateOrderActivity.startActivity(getActivity(), "", false);
            }
        });
        adapter.setEmptyView(emptyView);
    }

    /**
     * Runs from onResume, so the helpers are refreshed each time the fragment comes back into
     * view.
     */
    @Override
    protected void initData() {
        orderHelper = TradeOrderManager.getInstance().getCurrentTradeOrderHelper();
        requestHelper = new TradeRequestHelper(this, isRealAccountOrder);

        // 接收到【报价】则更新订单列表
        RxBus.quoteBus.toAutoLifecycleObservable(this, QuoteParenEntity.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(orderParenEntity -> {
                    // Refreshes only when the list is idle, the parent layout is not scrolling,
                    // and both the parent and grandparent fragments are visible; it assumes this
                    // fragment sits two fragment levels deep.
                    if (adapter != null && !isScrolling && !isParenScrolling &&
                            !getParentFragment().isHidden() && !getParentFragment().getParentFragment().isHidden()) {
                        fetchData(false);
                    }
                }, throwable -> {});

        // 接收到【交易指令】则更新订单列表
        RxBus.defaultBus.toAutoLifecycleObservable(this, TradeOrderParenEntity.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tradeOrderParenEntity -> {
                    // Trade order events always trigger a reload, even during scrolling; fetchData
                    // itself still skips the adapter update while scrolling.
                    fetchData(false);
                }, throwable -> {});
    }

    /**
     * Reloads on every resume, and guests skip the socket subscription for the symbols used by
     * orders.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
        fetchData(false);
        if (!SocketDB.isGuest()) {
            SocketManager.get().subscribeTo(TradeUtilNew.getOrderSymbols());
        }
    }
    
    /**
     * 获取数据
     */
    @Override
    protected void fetchData(boolean isOnRefresh) {
        // Without the helper there is no order source, so the call is a no-op before initData.
        if (orderHelper == null) return;

        // The filtering and sorting run on the io scheduler, and the result is delivered on the
        // main thread.
        Observable.fromIterable(orderHelper.getAllTradeOrderList())
                .filter(item -> TradeUtil.isPendingOrder(item.getCommand()))
                .toList()
                .map(list -> {
                    // Sorted in place with TradeOpenTimeComparator.
                    Collections.sort(list,new TradeOpenTimeComparator());
                    return list;})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<TradeOrderEntity>>() {
                    @Override
                    public void accept(List<TradeOrderEntity> data) {
                        // An empty result replaces the data only if the adapter currently has
                        // rows. For example, 0 new orders against 3 shown clears the list, but 0
                        // against 0 leaves the adapter untouched.
                        if (adapter != null && !isScrolling &&
                                (data.size() > 0 || (adapter.getData() != null && adapter.getData().size() > 0))) {
                            adapter.setNewData(data);
                        }
                    }
                }, throwable -> {});
    }

    /**
     * 关闭挂单dialog
     */
    private void closePend(TradeOrderEntity orderEntity) {
        // Builds a confirmation dialog; the left button confirms and the right button cancels.
        JFTradeDialog.Builder builder = new JFTradeDialog.Builder(getActivity());
        builder.setContentLayoutId(R.layout.dialog_close_pend, new ContentInject() {
            @Override
            public void onInject(DialogViewHolder dialogViewHolder) {
                // Volume is stored in hundredths of a lot, so 150 shows as 1.5. Command 0 is
                // colored price_up and every other command price_down.
                dialogViewHolder.setText(R.id.tv_orderid, orderEntity.getOrderId())
                        .setText(R.id.tv_command, SymbolUtil.tradeDisNameBuyOrSell(orderEntity.getCommand()))
                        .setText(R.id.tv_volume, String.valueOf(orderEntity.getVolume() / 100f))
                        .setText(R.id.tv_symbol, SymbolConst.getCnName(orderEntity.getSymbol()))
                        .setTextColor(R.id.tv_volume, getResources().getColor(orderEntity.getCommand() == 0 ? R.color.price_up : R.color.price_down));
            }
        }).setLeftBtnLabel("确定").setRightBtnLabel("取消")
                .setOnDialogCallback(new JFTradeOnDialogCallback() {
                    @Override
                    public void onLeftButton(JFTradeDialog dialog) {
                        // The dialog is dismissed before the request is sent, so the loading
                        // dialog from requestBegin isn't stacked on it.
                        dialog.dismiss();
                        sendClosePend(orderEntity);
                    }

                    @Override
                    public void onRightButton(JFTradeDialog dialog) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * 关闭挂单请求 -- sendClosePend
     */
    private void sendClosePend(TradeOrderEntity entity) {
        // Each callback that ends the request dismisses the loading dialog first; the list itself
        // is refreshed by the trade order bus, not here.
        requestHelper.requestClosePend(entity, new RequestCallback() {
            @Override
            public void requestBegin() {
                //发送请求，显示loading
                showLoadingDialog("请求中...");
            }

            @Override
            public void requestSuccess(TradeOrderEntity orderEntity) {
                dismissLoadingDialog();
                ToastImage.show(getActivity(), "撤销成功");
            }

            @Override
            public void requestFailure(String message) {
                dismissLoadingDialog();
                // The server's failure message is shown as is in a single-button dialog.
                new JFTradeDialog.Builder(getActivity()).setMessage(message)
                        .setHideLeftBtn(true)
                        .setRightBtnLabel("确定")
                        .create().show();
            }

            @Override
            public void requestTimeOut() {
                dismissLoadingDialog();
                new JFTradeDialog.Builder(getActivity()).setMessage("撤单超时")
                        .setHideLeftBtn(true)
                        .setRightBtnLabel("确定")
                        .create().show();
            }
        });
    }

    @Override
    public void onParenLayoutScrollState(boolean isScroll) {
        // Called by the parent layout's scroll listener; the quote subscription reads it.
        this.isParenScrolling = isScroll;
    }

}

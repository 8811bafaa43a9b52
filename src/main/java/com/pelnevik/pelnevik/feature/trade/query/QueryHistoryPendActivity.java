package com.pelnevik.pelnevik.feature.trade.query;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.feature.trade.adapter.QueryHistoryPendAdapter;
import com.pelnevik.pelnevik.model.bus.RxBus;
import com.pelnevik.pelnevik.model.mt4trade.entity.HistoryRequestEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.HistoryResultEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.TradeOrderEntity;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.SocketManager;
import com.pelnevik.pelnevik.utils.DateUtil;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 历史挂单：向交易服务器请求最近一个月的历史（类型12，回复13），列出其中的挂单
 */
public class QueryHistoryPendActivity extends BaseActivity implements IBackable {

    private static final String IS_REAL_ACCOUNT = "is_real_account";

    SmartRefreshLayout refreshlayout;
    RecyclerView recyclerView;

    private QueryHistoryPendAdapter adapter;
    /**
     * The adapter holds this list directly, so each reply clears and refills it in place.
     */
    private List<TradeOrderEntity> listData = new ArrayList<>();
    /**
     * The reply repeats this id, so replies to other history requests are ignored.
     */
    private String requestId;

    public static void startActivity(Context context, boolean isRealAccount) {
        Intent intent = new Intent(context, QueryHistoryPendActivity.class);
        intent.putExtra(IS_REAL_ACCOUNT, isRealAccount);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_query_history_pend;
    }

    @Override
    protected String getToolbarTitle() {
        return "历史挂单";
    }

    @Override
    protected void initView() {
        refreshlayout = findViewById(R.id.refreshlayout);
        recyclerView = findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new QueryHistoryPendAdapter(listData);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.layout_capital_flow_empty);
        refreshlayout.setOnRefreshListener(refreshLayout -> getData());
    }

    @Override
    protected void initData() {
        // Subscribed before autoRefresh sends the request, so the reply cannot arrive before
        // anyone is listening.
        RxBus.defaultBus.toAutoLifecycleObservable(this, HistoryResultEntity.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // requestId is null before the first send. Replies to an earlier refresh carry
                    // an older id and are dropped.
                    if (requestId == null || !requestId.equals(entity.getRequestId())) {
                        return;
                    }
                    refreshlayout.finishRefresh();
                    // Each reply replaces the whole list. Null tradeInfos leave it empty and show
                    // the empty view.
                    listData.clear();
                    if (entity.getTradeInfos() != null) {
                        for (TradeOrderEntity order : entity.getTradeInfos()) {
                            if (TradeUtil.isPendingOrder(order.getCommand())) {
                                listData.add(order);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }, throwable -> {
                });
        refreshlayout.autoRefresh();
    }

    private void getData() {
        HistoryRequestEntity entity = new HistoryRequestEntity();
        // A new id for every request, so a late reply to a previous one is ignored.
        requestId = UUID.randomUUID().toString();
        entity.Data.RequestId = requestId;
        // Same range as the LAST_MONTH tab of the history orders: from DateUtil's month start
        // until now.
        entity.Data.StartTime = DateUtil.getMonthStartDateTime();
        entity.Data.EndTime = DateUtil.getNowDateTime();
        // false means nothing was sent and no reply will come, so the spinner is stopped here.
        if (!SocketManager.get().sendTrade(JsonUtil.toJson(entity))) {
            refreshlayout.finishRefresh();
            ToastUtil.showToast("交易服务器未连接，请稍后重试");
        }
    }
}

package com.pelnevik.pelnevik.feature.trade.query;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.TradeOrderListEntity;
import com.pelnevik.pelnevik.core.base.BaseFragment;
import com.pelnevik.pelnevik.feature.trade.adapter.QueryHistoryOrderAdapter;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;
import com.pelnevik.pelnevik.utils.DateUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.widget.MyLoadingMoreView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 历史盈亏的一个日期范围：当日、最近一周、最近一月或自选日期，只列买入、卖出的平仓单
 */
public class QueryHistoryOrderFragment extends BaseFragment {

    private static final String IS_REAL_ACCOUNT = "is_real_account";
    private static final String QUERY_TYPE = "query_type";

    private static final int TODAY = 0;
    private static final int LAST_WEEK = 1;
    private static final int LAST_MONTH = 2;
    private static final int CUSTOM = 3;

    LinearLayout llCustom;
    TextView btnStartTime;
    TextView btnEndTime;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshlayout;

    private boolean isRealAccount = true;
    private int queryType;
    private int pageIndex = 1;
    private int totalCount;

    /**
     * listData counts every row from the server so paging can end; listDataEnd holds the rows
     * shown.
     */
    private ArrayList<TradeOrderListEntity.TradeOrder> listData = new ArrayList<>();
    private ArrayList<TradeOrderListEntity.TradeOrder> listDataEnd = new ArrayList<>();
    private QueryHistoryOrderAdapter adapter;

    /**
     * queryType is the tab position of QueryHistoryOrderActivity: TODAY, LAST_WEEK, LAST_MONTH or
     * CUSTOM.
     */
    public static QueryHistoryOrderFragment newInstance(int queryType, boolean isRealAccount) {
        Bundle args = new Bundle();
        args.putInt(QUERY_TYPE, queryType);
        args.putBoolean(IS_REAL_ACCOUNT, isRealAccount);
        QueryHistoryOrderFragment fragment = new QueryHistoryOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_query_history_order;
    }

    @Override
    protected void initView(View view) {
        isRealAccount = getArguments().getBoolean(IS_REAL_ACCOUNT);
        queryType = getArguments().getInt(QUERY_TYPE);
        llCustom = view.findViewById(R.id.ll_custom);
        btnStartTime = view.findViewById(R.id.btn_startTime);
        btnEndTime = view.findViewById(R.id.btn_endTime);
        recyclerView = view.findViewById(R.id.recycleView);
        refreshlayout = view.findViewById(R.id.refreshlayout);

        if (queryType == CUSTOM) {
            btnStartTime.setText(DateUtil.getNowDate());
            btnEndTime.setText(DateUtil.getNowDate());
        }
        llCustom.setVisibility(queryType == CUSTOM ? View.VISIBLE : View.GONE);
        btnStartTime.setOnClickListener(v -> pickDate(btnStartTime));
        btnEndTime.setOnClickListener(v -> pickDate(btnEndTime));
        view.findViewById(R.id.btn_query).setOnClickListener(v -> {
            pageIndex = 1;
            refreshlayout.autoRefresh();
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new QueryHistoryOrderAdapter(listDataEnd);
        recyclerView.setAdapter(adapter);
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            pageIndex++;
            getData(pageIndex);
        });
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        adapter.getLoadMoreModule().setLoadMoreView(new MyLoadingMoreView());
        adapter.setEmptyView(R.layout.layout_capital_flow_empty);

        refreshlayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            getData(pageIndex);
        });
        refreshlayout.autoRefresh();
    }

    private void pickDate(TextView target) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), (view, year, month, dayOfMonth) -> {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, dayOfMonth);
            target.setText(DateUtil.getDateStr(calendar));
        }, Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH),
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // Same 90-day window as the capital flow query.
        datePickerDialog.getDatePicker().setMaxDate(DateUtil.getNowHourMillis());
        datePickerDialog.getDatePicker().setMinDate(DateUtil.getOldToDate(-90));
        datePickerDialog.show();
    }

    private void getData(int pageIndex) {
        HttpManage
                .getTradeList(getStartTime(), getEndTime(), pageIndex, 20)
                .toObservable()
                .compose(bindUntilEvent(FragmentEvent.STOP))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(entity -> {
                    if (refreshlayout != null) {
                        refreshlayout.finishRefresh();
                    }
                    if (entity.isSuccess()) {
                        if (pageIndex == 1) {
                            listData.clear();
                            listDataEnd.clear();
                        }
                        totalCount = entity.getTotalCount();
                        listData.addAll(entity.getData());
                        // Only closed buy and sell orders; deposits, withdrawals and the like are
                        // in the capital flow.
                        for (TradeOrderListEntity.TradeOrder order : entity.getData()) {
                            if (TradeUtil.isNormalOrder(order.getCommand())) {
                                listDataEnd.add(order);
                            }
                        }
                        if (listData.size() >= totalCount) {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            adapter.getLoadMoreModule().loadMoreComplete();
                        }
                        adapter.notifyDataSetChanged();
                    } else if (pageIndex > 1) {
                        if (QueryHistoryOrderFragment.this.pageIndex == pageIndex) {
                            QueryHistoryOrderFragment.this.pageIndex = pageIndex - 1;
                        }
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                }, throwable -> {
                    if (refreshlayout != null) {
                        refreshlayout.finishRefresh();
                    }
                    if (pageIndex > 1) {
                        if (QueryHistoryOrderFragment.this.pageIndex == pageIndex) {
                            QueryHistoryOrderFragment.this.pageIndex = pageIndex - 1;
                        }
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                });
    }

    private String getStartTime() {
        switch (queryType) {
            case LAST_WEEK:
                return DateUtil.getWeekStartDateTime();
            case LAST_MONTH:
                return DateUtil.getMonthStartDateTime();
            case CUSTOM:
                return btnStartTime.getText().toString() + " 00:00:00";
        }
        return DateUtil.getTodayStartTime();
    }

    private String getEndTime() {
        switch (queryType) {
            case LAST_WEEK:
            case LAST_MONTH:
                return DateUtil.getNowDateTime();
            case CUSTOM:
                return btnEndTime.getText().toString() + " 23:59:59";
        }
        return DateUtil.getTodayEndTime();
    }
}

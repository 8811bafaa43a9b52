/*
 * Shows a paged list of account fund movements for one time range, plus the totals of money in and
 * out, reading the range type, account flag and starting filter from its arguments.
 * Pull-to-refresh, the query button and filter-change events from RxBus each reset to page 1 and
 * call getData, while the list's load-more callback asks for the next page. getData fetches 20
 * rows per page, appends the raw rows to listData and hands them to refreshData, which filters and
 * sorts them off the main thread and appends the result to listDataEnd, the list the adapter
 * shows. The shared field pageIndex holds the last requested page and is rolled back when a later
 * page fails. Loading more stops once the raw row count reaches the server's total, and tapping a
 * row opens a detail dialog chosen by the order's command and comment.
 */
package com.pelnevik.pelnevik.feature.trade.query;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.TradeOrderListEntity;
import com.pelnevik.pelnevik.constant.SymbolConst;
import com.pelnevik.pelnevik.core.base.BaseFragment;
import com.pelnevik.pelnevik.feature.trade.adapter.QueryCapitalFlowAdapter;
import com.pelnevik.pelnevik.model.bus.RxBus;
import com.pelnevik.pelnevik.model.global.data.FilterChangeEntity;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.model.mt4trade.util.SymbolUtil;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;
import com.pelnevik.pelnevik.utils.DateUtil;
import com.pelnevik.pelnevik.utils.NumUtil;
import com.pelnevik.pelnevik.utils.StringUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.utils.comparator.TradeCloseTimeComparator;
import com.pelnevik.pelnevik.widget.MyLoadingMoreView;
import com.pelnevik.pelnevik.widget.dialog.JFTradeDialog;
import com.pelnevik.pelnevik.widget.dialog.util.ContentInject;
import com.pelnevik.pelnevik.widget.dialog.util.DialogViewHolder;
import com.pelnevik.pelnevik.widget.textview.RoundButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class QueryCapitalFlowFragment extends BaseFragment {

    @BindView(R.id.ll_custom)
    LinearLayout ll_custom;

    @BindView(R.id.btn_startTime)
    RoundButton btnStartTime;
    @BindView(R.id.btn_endTime)
    RoundButton btnEndTime;
    @BindView(R.id.tv_totalIncome)
    TextView tv_totalIncome;
    @BindView(R.id.tv_totalPay)
    TextView tv_totalPay;
    @BindView(R.id.recycleView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;

    /**
     * Bundle keys written by newInstance and read back in initView, so both sides must use the
     * same constants.
     */
    private static final String IS_REAL_ACCOUNT = "is_real_account";
    private static final String FILTER = "filter";
    private static final String QUERY_TYPE = "query_type";
    /**
     * Set from the arguments in initView; the initial values only hold until then.
     */
    private boolean isRealAccount = true;
    private String filter = "";
    private int queryType;

    /**
     * Range types for queryType, which getStartTime and getEndTime map to request time strings;
     * only CUSTOM reads the two date buttons and shows ll_custom.
     */
    private static final int TODAY = 0;
    private static final int LAST_WEEK = 1;
    private static final int LAST_MONTH = 2;
    private static final int CUSTOM = 3;

    /**
     * Created lazily by showLoadingDialoging and reused, so at most one progress dialog exists per
     * fragment.
     */
    private ProgressDialog mProgressDialog;

    private QueryCapitalFlowAdapter adapter;

    /**
     * Factory that stores the arguments in a Bundle so that initView can read them back after the
     * fragment is recreated.
     */
    public static QueryCapitalFlowFragment newInstance(int queryType,boolean isRealAccount,String filter) {
        Bundle args = new Bundle();
        args.putInt(QUERY_TYPE, queryType);
        args.putBoolean(IS_REAL_ACCOUNT, isRealAccount);
        args.putString(FILTER,filter);
        QueryCapitalFlowFragment fragment = new QueryCapitalFlowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_query_capital_flow;
    }

    /**
     * Page last requested; starts at 1, is reset to 1 by every reload path, is raised by load-more
     * and is lowered again when that page fails.
     */
    private int pageIndex = 1;
    private String requestId;

    /**
     * Server-side row count from the last successful response, compared against listData.size() to
     * decide whether more pages exist.
     */
    private int totalCount;

    /**
     * Every raw row received since the last page-1 load, before filtering; it is only used for its
     * size, because the server's total counts unfiltered rows.
     */
    private ArrayList<TradeOrderListEntity.TradeOrder> listData = new ArrayList<>();

    /**
     * Filtered and sorted rows; the adapter is built on this list, and refreshData changes it in
     * place and then calls notifyDataSetChanged.
     */
    private ArrayList<TradeOrderListEntity.TradeOrder> listDataEnd = new ArrayList<>();

    /**
     * Reads the arguments, wires the list, refresh and load-more callbacks, and starts the first
     * load through autoRefresh.
     */
    @Override
    protected void initView(View view) {
        isRealAccount = getArguments().getBoolean(IS_REAL_ACCOUNT);
        queryType = getArguments().getInt(QUERY_TYPE);
        filter = getArguments().getString(FILTER);
        // CUSTOM starts with both date buttons showing the current date, so the first request
        // covers today from 00:00:00 to 23:59:59.
        if(queryType == CUSTOM) {
            btnStartTime.setText(DateUtil.getNowDate());
            btnEndTime.setText(DateUtil.getNowDate());
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is given listDataEnd, so the filtered rows are what the user sees and taps;
        // getItem(position) therefore indexes listDataEnd.
        adapter = new QueryCapitalFlowAdapter(listDataEnd) ;
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TradeOrderListEntity.TradeOrder order = QueryCapitalFlowFragment.this.adapter.getItem(position);
                showOrderInfo(order);
            }
        });
        recyclerView.setAdapter(adapter);

        // Starts the first refresh animation, which leads to the onRefresh callback set just below
        // loading page 1.
        refreshlayout.autoRefresh();
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-to-refresh always restarts from page 1, and getData then clears both
                // lists when the response succeeds.
                pageIndex = 1;
                try {
                    getData(pageIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageIndex is advanced before the request and is rolled back if the request
                // fails.
                pageIndex++;
                getData(pageIndex);
            }
        });
        // Load-more is not triggered automatically when the first page does not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        adapter.getLoadMoreModule().setLoadMoreView(new MyLoadingMoreView());
        // Shown by the adapter when listDataEnd is empty, including when every row of a page was
        // filtered out.
        adapter.setEmptyView(R.layout.layout_capital_flow_empty);
        // The date pickers and the query button row only apply to the custom range.
        ll_custom.setVisibility(queryType == CUSTOM ? View.VISIBLE : View.GONE);
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected void initData() {
        // Filter changes posted on RxBus are handled on the main thread, because the handler
        // touches the dialog and starts a new page-1 request.
        RxBus.defaultBus.toAutoLifecycleObservable(this, FilterChangeEntity.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FilterChangeEntity>() {
                    @Override
                    public void accept(FilterChangeEntity entity) {
                        // The new filter takes effect in refreshData for this reload and for every
                        // later page.
                        filter = entity.getFilter();
                        showLoadingDialoging("正在加载...");
                        pageIndex = 1;
                        getData(pageIndex);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });
    }

    /**
     * The query button reloads page 1 with the chosen dates, and the two date buttons open pickers
     * that only update the button text; nothing is fetched until the query button is pressed.
     */
    @OnClick({R.id.btn_query, R.id.btn_endTime, R.id.btn_startTime})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_query:
                // Returns early when isDoubleClick reports true, so a quick second tap does not
                // start a second request.
                if (isDoubleClick()) {
                    return;
                }
                showLoadingDialoging("正在加载...");
                pageIndex = 1;
                getData(pageIndex);
                break;
            case R.id.btn_startTime:
                // The picker opens on the current date whatever the button shows; the chosen date
                // is formatted by DateUtil.getDateStr and later read back by getStartTime.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, month, dayOfMonth);
                        String time = DateUtil.getDateStr(calendar);
                        btnStartTime.setText(time);
                    }
                }, Calendar.getInstance().get(Calendar.YEAR),
                        Calendar.getInstance().get(Calendar.MONTH),
                        Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                // The selectable range is capped above by DateUtil.getNowHourMillis and below by
                // DateUtil.getOldToDate(-90); nothing checks that the start date is not after the
                // end date.
                datePickerDialog.getDatePicker().setMaxDate(DateUtil.getNowHourMillis());
                datePickerDialog.getDatePicker().setMinDate(DateUtil.getOldToDate(-90));
                datePickerDialog.show();
                break;
            case R.id.btn_endTime:
                DatePickerDialog datePickerDialog1 = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, month, dayOfMonth);
                        String time = DateUtil.getDateStr(calendar);
                        btnEndTime.setText(time);
                    }
                }, Calendar.getInstance().get(Calendar.YEAR),
                        Calendar.getInstance().get(Calendar.MONTH),
                        Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                datePickerDialog1.getDatePicker().setMaxDate(DateUtil.getNowHourMillis());
                datePickerDialog1.getDatePicker().setMinDate(DateUtil.getOldToDate(-90));
                datePickerDialog1.show();
                break;
        }
    }

    /**
     * 请求列表数据
     */
    public void getData(int pageIndex) {
        // Requests one page of 20 rows for the current range; the pageIndex parameter shadows the
        // field, so the callbacks compare it with the field before rolling back.
        HttpManage
                .getTradeList(getStartTime(), getEndTime(), pageIndex, 20)
                .toObservable()
                .doFinally(() -> {
                    // doFinally runs on success, error or disposal, so the loading dialog closes
                    // even when bindUntilEvent cuts the request off at FragmentEvent.STOP.
                    dismissLoadingDialoging();
                })
                .compose(bindUntilEvent(FragmentEvent.STOP))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new Consumer<TradeOrderListEntity>() {
                    @Override
                    public void accept(TradeOrderListEntity entity) throws Exception {
                        // The refresh layout may already be unbound when the response arrives,
                        // hence the null check before stopping the spinner.
                        if (refreshlayout != null) {
                            refreshlayout.finishRefresh();
                        }

                        // A response that is not successful on page 1 only stops the spinner, so
                        // the old rows and totals stay on screen.
                        if (entity.isSuccess()) {
                            // Page 1 replaces the content, so both the raw and the filtered lists
                            // are emptied before the new rows are added.
                            if (pageIndex == 1) {
                                listData.clear();
                                listDataEnd.clear();
                            }
                            // totalCount is stored and the raw rows are appended before
                            // refreshData runs, because its end-of-list check reads both.
                            totalCount = entity.getTotalCount();
                            listData.addAll(entity.getData());
                            refreshData(entity.getData());

                            // Totals are colored by sign: above zero uses price_up, exactly zero
                            // uses text, below zero uses price_down; for example an income of
                            // -12.5 shows in price_down.
                            tv_totalIncome.setTextColor(getResources().getColor(entity.getIn() > 0d ? R.color.price_up : (entity.getIn() == 0d ? R.color.text : R.color.price_down)));
                            tv_totalIncome.setText(NumUtil.transformSignDollar(entity.getIn()));

                            tv_totalPay.setTextColor(getResources().getColor(entity.getOut() > 0d ? R.color.price_up : (entity.getOut() == 0d ? R.color.text : R.color.price_down)));
                            tv_totalPay.setText(NumUtil.transformSignDollar(entity.getOut()));
                        } else if (pageIndex > 1) {
                            // Rollback only happens if no other call has changed the field since;
                            // if a refresh reset it to 1 while page 3 was loading, a failure of
                            // page 3 leaves it at 1.
                            if (QueryCapitalFlowFragment.this.pageIndex == pageIndex) {
                                QueryCapitalFlowFragment.this.pageIndex = pageIndex - 1;
                            }
                            // Marks the load-more footer as failed, so the user can retry the same
                            // page that pageIndex now points back to.
                            adapter.getLoadMoreModule().loadMoreFail();
                        }

                    }
                }, new Consumer<Throwable>() {
                    // On failure the refresh spinner is stopped, a failed load-more page is
                    // rolled back, and the lists keep what they showed before.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (refreshlayout != null) {
                            refreshlayout.finishRefresh();
                        }
                        if (pageIndex > 1) {
                            if (QueryCapitalFlowFragment.this.pageIndex == pageIndex) {
                                QueryCapitalFlowFragment.this.pageIndex = pageIndex - 1;
                            }
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Builds the request start time from queryType; an unknown type falls back to the start of
     * today.
     */
    private String getStartTime() {
        switch (queryType) {
            case TODAY:
                return DateUtil.getTodayStartTime();
            case LAST_WEEK:
                return DateUtil.getWeekStartDateTime();
            case LAST_MONTH:
                return DateUtil.getMonthStartDateTime();
            case CUSTOM:
                // Relies on the button text being a date string from DateUtil, with the start of
                // that day appended.
                return btnStartTime.getText().toString() + " 00:00:00";
        }
        return DateUtil.getTodayStartTime();
    }

    /**
     * Builds the request end time: today ends at the end of the day, week and month end now, and
     * custom ends at 23:59:59 of the chosen end date; an unknown type falls back to the end of
     * today.
     */
    private String getEndTime() {
        switch (queryType) {
            case TODAY:
                return DateUtil.getTodayEndTime();
            case LAST_WEEK:
                return DateUtil.getNowDateTime();
            case LAST_MONTH:
                return DateUtil.getNowDateTime();
            case CUSTOM:
                return btnEndTime.getText().toString() + " 23:59:59";
        }
        return DateUtil.getTodayEndTime();
    }

    /**
     * Filters one page of rows on an io thread, sorts them with TradeCloseTimeComparator, then
     * appends them to listDataEnd on the main thread; each page is sorted on its own and added
     * after the earlier pages.
     */
    private void refreshData(ArrayList<TradeOrderListEntity.TradeOrder> entities) {
        Observable.fromIterable(entities)
                .filter(new Predicate<TradeOrderListEntity.TradeOrder>() {
                    @Override
                    public boolean test(TradeOrderListEntity.TradeOrder myTradeOrder) {
                        // only commands 0, 1 and 6 are listed
                        if(myTradeOrder.getCommand() != TradeUtil.TYPE_BUY && myTradeOrder.getCommand() != TradeUtil.TYPE_SELL && myTradeOrder.getCommand() != TradeUtil.TYPE_BALANCE){
                            return false;
                        }
                        // Rows whose net of profit plus swaps minus commission is exactly zero are
                        // dropped; profit 5, swaps -2 and commission 3 give 0 and are hidden.
                        double profit = (myTradeOrder.getProfit() + myTradeOrder.getOrderSwaps() - myTradeOrder.getCommission());
                        if(profit == 0.0){
                            return false;
                        }
                        // The title compared with the filter is the fixed label for normal orders
                        // and the comment's display name for any other row, the same split
                        // showOrderInfo uses.
                        String title = TradeUtil.isNormalOrder(myTradeOrder.getCommand()) ? "盈亏" : SymbolUtil.commentDisName(myTradeOrder.getComment());
                        // With no filter set, every row that passed the checks above is kept.
                        if(!StringUtil.isEmpty(filter)){
                            return title.equals(filter);
                        }
                        return true;
                    }
                })
                .toList()
                .map(new Function<List<TradeOrderListEntity.TradeOrder>, List<TradeOrderListEntity.TradeOrder>>() {
                    @Override
                    public List<TradeOrderListEntity.TradeOrder> apply(List<TradeOrderListEntity.TradeOrder> tradeOrders) {
                        Collections.sort(tradeOrders, new TradeCloseTimeComparator());
                        return tradeOrders;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<TradeOrderListEntity.TradeOrder>>() {
                    @Override
                    public void accept(List<TradeOrderListEntity.TradeOrder> tradeOrders) {
                        try {

                            // Appending rather than replacing is correct here because getData
                            // already cleared listDataEnd for page 1.
                            listDataEnd.addAll(tradeOrders);
                            // The end check uses raw rows, not filtered ones: with totalCount 45,
                            // pages of 20 give 20, 40 and then 45, so the footer ends after the
                            // third page even if filtering hid most of the rows.
                            if (listData.size() >= totalCount) {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                adapter.getLoadMoreModule().loadMoreComplete();
                            }
                            // The adapter holds listDataEnd, so it must be told that the list
                            // changed after this in-place append.
                            adapter.notifyDataSetChanged();

                            int i = 0;
                            for (TradeOrderListEntity.TradeOrder item : listDataEnd) {
                                double profit = (item.getProfit() + item.getOrderSwaps() - item.getCommission());
                                i++;
                            }
                        } catch (Exception e) {
                        }
                        // Closes the dialog here as well, because this filtering finishes after
                        // getData's doFinally has already run.
                        dismissLoadingDialoging();
                    }
                });
    }

    /**
     * Shows a non-cancelable progress dialog with the given message, creating it on first use; any
     * exception from showing it is ignored.
     */
    protected void showLoadingDialoging(String msg) {
        try {
            if(mProgressDialog == null){
                mProgressDialog = new ProgressDialog(getActivity());
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setCancelable(false);
            }

            mProgressDialog.setMessage(msg);
            mProgressDialog.show();
        }catch (Exception e){
        }
    }

    /**
     * Dismisses only a dialog that exists and is showing, so repeated calls from doFinally and
     * refreshData do no harm.
     */
    protected void dismissLoadingDialoging() {
        try {
            if (null != mProgressDialog && mProgressDialog.isShowing()) {
                mProgressDialog.setCancelable(false);
                mProgressDialog.dismiss();
            }
        }catch (Exception e){
        }
    }


    /**
     * Chooses a detail dialog by order type: normal orders first, then the comment's display name
     * matched against fixed labels, and otherwise a generic dialog; every dialog shows the signed
     * amount, the order id and the formatted close time.
     */
    private void showOrderInfo(TradeOrderListEntity.TradeOrder orderEntity) {
        // Normal orders also show the symbol's display name from SymbolConst.
        if (TradeUtil.isNormalOrder(orderEntity.getCommand())) {
            // 买卖平仓
            new JFTradeDialog.Builder(getActivity()).setContentLayoutId(R.layout.dialog_profit_info, new ContentInject() {
                @Override
                public void onInject(DialogViewHolder holder) {
                    // The amount is colored price_up only above zero, so a zero profit shows in
                    // price_down; the same rule holds for every dialog below.
                    holder.setText(R.id.tv_profit_amount, NumUtil.transformSignDollar(orderEntity.getProfit()))
                            .setText(R.id.tv_orderid, orderEntity.getOrderId())
                            .setText(R.id.tv_symbol, SymbolConst.getCnName(orderEntity.getSymbol()))
                            .setTextColor(R.id.tv_profit_amount, getResources().getColor(orderEntity.getProfit() > 0 ? R.color.price_up : R.color.price_down))
                            .setText(R.id.tv_closetime, DateUtil.getTimeCancelMillisecond(orderEntity.getCloseTime()));
                }
            }).setHideLeftBtn(true).setRightBtnLabel("确定").create().show();
        } else if ("充值".equals(SymbolUtil.commentDisName(orderEntity.getComment()))) {
            // 充值
            new JFTradeDialog.Builder(getActivity()).setContentLayoutId(R.layout.dialog_deposit_info, new ContentInject() {
                @Override
                public void onInject(DialogViewHolder holder) {
                    holder.setText(R.id.tv_deposit_amount, NumUtil.transformSignDollar(orderEntity.getProfit()))
                            .setTextColor(R.id.tv_deposit_amount, getResources().getColor(orderEntity.getProfit() > 0 ? R.color.price_up : R.color.price_down))
                            .setText(R.id.tv_orderid, orderEntity.getOrderId())
                            .setText(R.id.tv_deposit_time, DateUtil.getTimeCancelMillisecond(orderEntity.getCloseTime()));
                }
            }).setHideLeftBtn(true).setRightBtnLabel("确定").create().show();
        } else if ("提现".equals(SymbolUtil.commentDisName(orderEntity.getComment()))) {
            // 提现
            new JFTradeDialog.Builder(getActivity()).setContentLayoutId(R.layout.dialog_withdraw_info, new ContentInject() {
                @Override
                public void onInject(DialogViewHolder holder) {
                    holder.setText(R.id.tv_withdraw_amount, NumUtil.transformSignDollar(orderEntity.getProfit()))
                            .setTextColor(R.id.tv_withdraw_amount, getResources().getColor(orderEntity.getProfit() > 0 ? R.color.price_up : R.color.price_down))
                            .setText(R.id.tv_orderid, orderEntity.getOrderId())
                            .setText(R.id.tv_withdraw_time, DateUtil.getTimeCancelMillisecond(orderEntity.getCloseTime()));
                }
            }).setHideLeftBtn(true).setRightBtnLabel("确定").create().show();
        } else if ("点差返还".equals(SymbolUtil.commentDisName(orderEntity.getComment()))) {
            // 返还
            new JFTradeDialog.Builder(getActivity()).setContentLayoutId(R.layout.dialog_rebate_info, new ContentInject() {
                @Override
                public void onInject(DialogViewHolder holder) {
                    holder.setText(R.id.tv_give_amount, NumUtil.transformSignDollar(orderEntity.getProfit()))
                            .setTextColor(R.id.tv_give_amount, getResources().getColor(orderEntity.getProfit() > 0 ? R.color.price_up : R.color.price_down))
                            .setText(R.id.tv_orderid, orderEntity.getOrderId())
                            .setText(R.id.tv_payment_time, DateUtil.getTimeCancelMillisecond(orderEntity.getCloseTime()));
                }
            }).setHideLeftBtn(true).setRightBtnLabel("确定").create().show();
        } else if ("活动奖励".equals(SymbolUtil.commentDisName(orderEntity.getComment()))) {
            // Rows whose comment maps to the activity reward label use their own layout with the
            // same fields as the deposit dialog.
            new JFTradeDialog.Builder(getActivity()).setContentLayoutId(R.layout.dialog_play_info, new ContentInject() {
                @Override
                public void onInject(DialogViewHolder holder) {
                    holder.setText(R.id.tv_play_amount, NumUtil.transformSignDollar(orderEntity.getProfit()))
                            .setTextColor(R.id.tv_play_amount, getResources().getColor(orderEntity.getProfit() > 0 ? R.color.price_up : R.color.price_down))
                            .setText(R.id.tv_orderid, orderEntity.getOrderId())
                            .setText(R.id.tv_play_time, DateUtil.getTimeCancelMillisecond(orderEntity.getCloseTime()));
                }
            }).setHideLeftBtn(true).setRightBtnLabel("确定").create().show();
        } else {
            // 其他 取消，修改等等
            new JFTradeDialog.Builder(getActivity()).setContentLayoutId(R.layout.dialog_other_info, new ContentInject() {
                @Override
                public void onInject(DialogViewHolder holder) {
                    // Any command or comment not matched above ends up here, using the generic
                    // layout.
                    holder.setText(R.id.tv_other_amount, com.pelnevik.pelnevik.utils.NumUtil.transformSignDollar(orderEntity.getProfit()))
                            .setTextColor(R.id.tv_other_amount, getResources().getColor(orderEntity.getProfit() > 0 ? R.color.price_up : R.color.price_down))
                            .setText(R.id.tv_orderid, orderEntity.getOrderId())
                            .setText(R.id.tv_other_time, DateUtil.getTimeCancelMillisecond(orderEntity.getCloseTime()));
                }
            }).setHideLeftBtn(true).setRightBtnLabel("确定").create().show();
        }
    }
}

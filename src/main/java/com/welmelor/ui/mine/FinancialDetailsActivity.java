/*
 * Lists the user's fund movements for a date range and a movement category, with income and
 * outcome totals for that query. Two tab rows open popups: the time popup edits beginTime, endTime
 * and timeType and reloads only when its confirm button is pressed, while the category popup sets
 * capitalType and classifyType and reloads on every change. loadData sends those fields to
 * HttpManage.getCapitalList and hands the returned items to FinancialAdapter, whose data-set
 * observer swaps the list for the no-data view when nothing comes back. Tapping a row opens
 * OrderDetailActivity for that record.
 */
package com.welmelor.ui.mine;

import android.app.DatePickerDialog;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welmelor.R;
import com.welmelor.base.BaseActivity;
import com.welmelor.bean.CapitalBean;
import com.welmelor.network.HttpCallBack;
import com.welmelor.network.HttpManage;
import com.welmelor.tools.JsonUtil;
import com.welmelor.tools.ViewState;
import com.welmelor.utils.DateUtil;
import com.welmelor.utils.NetUtil;
import com.welmelor.utils.NumUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FinancialDetailsActivity extends BaseActivity {

    private FinancialAdapter financialAdapter;
    /**
     * Kept as a field because the date-picker callbacks write the chosen dates into this popup's
     * labels and clear its radio group.
     */
    private WindowThreeMonth timeMenu;
    private String beginTime, endTime;
    /**
     * Checked radio-button id passed to the category popup so it reopens with the previous choice
     * selected.
     */
    private int classifyType = R.id.rb_all_classify;
    /**
     * Checked radio-button id passed to the time popup so it reopens on the last preset; it
     * becomes -1 after a custom date is picked.
     */
    private int timeType = R.id.rb_three_month;
    private int capitalType = 0; //0全部 1为出金 2为入金 3为卖出 4为买入

    private TextView tvDate, tvIncome, tvOutcome, tvClassify;
    private LinearLayout ll_three_month, ll_all_classify;
    private ImageView iv_three_month, iv_all_classify;
    private ListView listview;
    private ViewState viewState;
    private View viewNoNet, viewLoading;
    private TextView tvReload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ant_activity_financial_details);
    }

    @Override
    protected void initViews() {
        tvTitle.setText("资金明细");
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvIncome = (TextView) findViewById(R.id.tv_income);
        tvOutcome = (TextView) findViewById(R.id.tv_outcome);
        ll_three_month = (LinearLayout) findViewById(R.id.ll_three_month);
        iv_three_month = (ImageView) findViewById(R.id.iv_three_month);
        ll_all_classify = (LinearLayout) findViewById(R.id.ll_all_classify);
        iv_all_classify = (ImageView) findViewById(R.id.iv_all_classify);
        tvClassify = (TextView) findViewById(R.id.tv_classify);
        listview = (ListView) findViewById(R.id.listview);

        // The initial range is the last three months up to today, which matches the default
        // timeType.
        beginTime = DateUtil.getBackThreeMonthCnDate();
        endTime = DateUtil.getNowTime();

        viewState = ViewState.binding(this);
        viewNoNet = findViewById(R.id.view_nonet);
        viewLoading = findViewById(R.id.view_loading);
        tvReload = (TextView) findViewById(R.id.tv_reload);

        financialAdapter = new FinancialAdapter();
        listview.setAdapter(financialAdapter);
        // Every setList call triggers onChanged: with zero items the list is hidden and the
        // no-data state shown, otherwise the reverse. onInvalidated applies the same rule.
        financialAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override public void onChanged() {
                if (financialAdapter.getCount() == 0) {
                    viewState.showNoData();
                    listview.setVisibility(View.GONE);
                } else {
                    viewState.showHaveData();
                    listview.setVisibility(View.VISIBLE);
                }
            }

            @Override public void onInvalidated() {
                if (financialAdapter.getCount() == 0) {
                    viewState.showNoData();
                    listview.setVisibility(View.GONE);
                } else {
                    viewState.showHaveData();
                    listview.setVisibility(View.VISIBLE);
                }
            }
        });

        initListener();
    }

    private void initListener() {
        // Both popups are given the parent of the tab row when shown, not the tab that was
        // clicked.
        final ViewGroup tabparent = (ViewGroup) ll_three_month.getParent();
        ll_three_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The tab stays selected with an up arrow while the popup is open; the dismiss
                // listener below resets both.
                view.setSelected(true);
                iv_three_month.setImageResource(R.drawable.ant_ic_toup);
                // A new popup is created on each click, so every listener below is bound again to
                // its fresh views.
                timeMenu = new WindowThreeMonth(FinancialDetailsActivity.this);
                timeMenu.show(tabparent, timeType, beginTime, endTime);
                timeMenu.setListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        view.setSelected(false);
                        iv_three_month.setImageResource(R.drawable.ant_ic_todown);
                    }
                });

                //选择开始日期
                timeMenu.tvBeginTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        beganTime();
                    }
                });

                //选择结束日期
                timeMenu.tvEndTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        endTime();
                    }
                });

                //选择时间
                timeMenu.rgTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Each preset writes the same range into the popup labels, the fields used
                        // by loadData and the tab label. An unchecked group (id -1, as sent by
                        // clearCheck) matches no branch and changes only timeType.
                        if (checkedId == R.id.rb_one_week) {
                            timeMenu.tvBeginTime.setText(DateUtil.getBackWeekCnDate());
                            timeMenu.tvEndTime.setText(DateUtil.getNowTime());
                            beginTime = DateUtil.getBackWeekCnDate();
                            endTime = DateUtil.getNowTime();
                            tvDate.setText("近一周");
                        } else if (checkedId == R.id.rb_one_month) {
                            timeMenu.tvBeginTime.setText(DateUtil.getBackMonthCnDate());
                            timeMenu.tvEndTime.setText(DateUtil.getNowTime());
                            beginTime = DateUtil.getBackMonthCnDate();
                            endTime = DateUtil.getNowTime();
                            tvDate.setText("近一月");
                        } else if (checkedId == R.id.rb_three_month) {
                            timeMenu.tvBeginTime.setText(DateUtil.getBackThreeMonthCnDate());
                            timeMenu.tvEndTime.setText(DateUtil.getNowTime());
                            beginTime = DateUtil.getBackThreeMonthCnDate();
                            endTime = DateUtil.getNowTime();
                            tvDate.setText("近三月");
                        }
                        timeType = checkedId;
                    }
                });

                //确定
                timeMenu.tvSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Time changes are loaded only here; if the popup is closed any other way,
                        // the new dates stay in the fields and take effect on the next load.
                        loadData();
                        timeMenu.dismiss();
                    }
                });
            }
        });

        ll_all_classify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.setSelected(true);
                iv_all_classify.setImageResource(R.drawable.ant_ic_toup);
                final WindowAllClassify classify = new WindowAllClassify(FinancialDetailsActivity.this);
                classify.show(tabparent, classifyType);
                classify.setListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        view.setSelected(false);
                        iv_all_classify.setImageResource(R.drawable.ant_ic_todown);
                    }
                });
                // Unlike the time popup, each category change reloads at once, and this handler
                // leaves the popup open.
                classify.rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Example: choosing the sell button stores its id, sets capitalType to 3
                        // and changes the tab text before the reload.
                        classifyType = checkedId;
                        if (checkedId == R.id.rb_all_classify) {
                            capitalType = 0;
                            tvClassify.setText("全部分类");
                        } else if (checkedId == R.id.rb_sell) {
                            capitalType = 3;
                            tvClassify.setText("卖出");
                        } else if (checkedId == R.id.rb_buy) {
                            capitalType = 4;
                            tvClassify.setText("买入");
                        } else if (checkedId == R.id.rb_withdraw) {
                            capitalType = 1;
                            tvClassify.setText("MT4出金");
                        } else if (checkedId == R.id.rb_deposit) {
                            capitalType = 2;
                            tvClassify.setText("存入MT4");
                        }
                        loadData();
                    }
                });
            }
        });

        //跳转到订单详情
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is a row in the adapter's current list, so getItem returns the record shown in
                // that row; its id and sourceType choose the detail page.
                CapitalBean.ResultBean.ListsBean.ItemsBean bean = financialAdapter.getItem(i);
                OrderDetailActivity.startActivity(FinancialDetailsActivity.this, bean.id, bean.sourceType);
            }
        });
    }

    private void beganTime() {
        // The picker opens on today. Calendar months are zero-based and the callback's month is
        // zero-based too, so calendar.set takes it unchanged.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                // calendar.set keeps the current time of day; only the date part matters once
                // DateUtil.getDate turns the milliseconds into the label text.
                calendar.set(year, month, dayOfMonth);
                String beginM = DateUtil.getDate(calendar.getTimeInMillis());
                // Clearing the preset fires the group's listener with -1, so timeType no longer
                // names a preset and the popup reopens with none checked.
                timeMenu.rgTime.clearCheck();
                timeMenu.tvBeginTime.setText(beginM);
                beginTime = beginM;
            }
        }, year, month, day);
        // Dates after now cannot be picked; the lower bound comes from DateUtil.getTimeLong.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.getDatePicker().setMinDate(DateUtil.getTimeLong(2018, 5, 1));
        datePickerDialog.show();
    }

    /**
     * Mirrors beganTime but sets endTime. It clears the preset after writing the label, which
     * gives the same result.
     */
    private void endTime() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, dayOfMonth);
                String endM = DateUtil.getDate(calendar.getTimeInMillis());
                timeMenu.tvEndTime.setText(endM);
                timeMenu.rgTime.clearCheck();
                endTime = endM;
            }
        }, year, month, day);
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.getDatePicker().setMinDate(DateUtil.getTimeLong(2018, 5, 1));
        datePickerDialog.show();
    }


    @Override
    protected void loadData() {
        // The loading view is hidden again in both callbacks.
        viewLoading.setVisibility(View.VISIBLE);
        // Adding the day's first and last second makes the range cover both end days in full, so a
        // range that begins and ends on the same day still returns that whole day.
        HttpManage.getCapitalList(beginTime + " 00:00:00", endTime + " 23:59:59", capitalType, 0, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                viewLoading.setVisibility(View.GONE);
                // A response that is not a success leaves the list and the totals as they were.
                if (JsonUtil.isSuccess(result)) {
                    CapitalBean capitalBean = JsonUtil.fromJson(result, CapitalBean.class);
                    // setList notifies the observer, which switches between the list and the
                    // no-data view.
                    financialAdapter.setList(capitalBean.result.lists.items);
                    tvIncome.setText("当前收入 $" + capitalBean.result.capitalDetailTotal.inComeCounts);
                    tvOutcome.setText("当前支出 $" + capitalBean.result.capitalDetailTotal.outComeCounts);
                }
            }

            @Override
            public void onError(Throwable e) {
                viewLoading.setVisibility(View.GONE);
                onFirstFailed();
            }
        });
    }

    /**
     * Shows the no-network view only when the device is offline and no items are loaded yet; a
     * failure while items are shown, or while online, only hides the loading view. The reload
     * button runs loadData again.
     */
    public void onFirstFailed() {
        if (!NetUtil.isConnected(this) && financialAdapter.getCount() == 0) {
            viewNoNet.setVisibility(View.VISIBLE);
            tvReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
        }
    }

    /**
     * Adapter over the items of the last successful query; setList replaces the list reference and
     * notifies observers.
     */
    private class FinancialAdapter extends BaseAdapter {
        private List<CapitalBean.ResultBean.ListsBean.ItemsBean> list;

        public void setList(List<CapitalBean.ResultBean.ListsBean.ItemsBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The list is null before the first load, which counts as empty.
            return list == null ? 0 : list.size();
        }

        @Override
        public CapitalBean.ResultBean.ListsBean.ItemsBean getItem(int i) {
            // Assumes list is set; it is only called for rows that exist.
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are recycled: a new row is inflated only when there is none to reuse, and its
            // ViewHolder is kept in the view's tag.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ant_item_financial, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            CapitalBean.ResultBean.ListsBean.ItemsBean bean = list.get(i);
            holder.tvTime.setText(DateUtil.getUTCTime(bean.createTime));
            holder.tvMoney.setText("$" + NumUtil.format(bean.detailMoney));
            // Zero and positive amounts are green and negative ones red; for example -50 shows "$"
            // plus the formatted -50 in red.
            if (bean.detailMoney >= 0) {
                holder.tvMoney.setTextColor(getResources().getColor(R.color.ant_text_green));
            } else {
                holder.tvMoney.setTextColor(getResources().getColor(R.color.ant_text_red));
            }
            holder.tvCapitalType.setText(bean.capitalTypeName);
            return view;
        }
    }

    /**
     * Caches a row's three text views so getView does not look them up again when the row is
     * reused.
     */
    public class ViewHolder {
        TextView tvCapitalType, tvMoney, tvTime;

        ViewHolder(View view) {
            this.tvCapitalType = (TextView) view.findViewById(R.id.tv_capital_type);
            this.tvMoney = (TextView) view.findViewById(R.id.tv_money);
            this.tvTime = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}

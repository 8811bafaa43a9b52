package com.pelnevik.pelnevik.feature.trade.query;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.model.bus.RxBus;
import com.pelnevik.pelnevik.model.global.data.FilterChangeEntity;
import com.pelnevik.pelnevik.widget.IndicatorTabBar;

/**
 * 资金流水：当日、最近一周、最近一月、更多（自选日期）四个标签，可按类型筛选
 */
public class QueryCapitalFlowActivity extends BaseActivity implements IBackable {

    /**
     * The tab index is passed to QueryCapitalFlowFragment as its position, so reordering these
     * changes which range each tab queries.
     */
    private final String[] tabs = new String[]{"当日", "最近一周", "最近一月", "更多"};

    /**
     * Labels as SymbolUtil.commentDisName names them, plus "盈亏" for normal orders; the first
     * entry clears the filter.
     */
    private final String[] filters = new String[]{"全部", "盈亏", "充值", "提现", "点差返还", "活动奖励"};

    /**
     * If the extra is missing, initView treats the account as real.
     */
    private static final String IS_REAL_ACCOUNT = "is_real_account";

    private boolean isRealAccount = true;

    /**
     * Kept so a newly shown tab starts with the filter last chosen.
     */
    private String filter = "";

    IndicatorTabBar tablayout;
    TextView tvFilter;

    public static void startActivity(Context context, boolean isRealAccount) {
        Intent intent = new Intent(context, QueryCapitalFlowActivity.class);
        intent.putExtra(IS_REAL_ACCOUNT, isRealAccount);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_query_capital_flow;
    }

    @Override
    protected String getToolbarTitle() {
        return "资金流水";
    }

    @Override
    protected void initView() {
        isRealAccount = getIntent().getBooleanExtra(IS_REAL_ACCOUNT, true);
        tablayout = findViewById(R.id.tablayout);
        tvFilter = findViewById(R.id.tv_filter);
        tablayout.setMaxColumn(tabs.length);
        tablayout.setUnderLineAdditionalWidth(getResources().getDimensionPixelSize(R.dimen.padding_m));
        tablayout.initView(tabs);
        tablayout.setOnTabSelectedListener(new IndicatorTabBar.OnTabSelectedListener() {

            @Override
            public void onTabSelected(IndicatorTabBar.TabView tab) {
                showFragment(tab.getIndex());
            }
        });
        tvFilter.setOnClickListener(v -> new AlertDialog.Builder(this)
                .setTitle("筛选")
                .setItems(filters, (dialog, which) -> {
                    // Index 0 becomes the empty string, meaning no filter. Any other choice is
                    // sent as its label text, so the labels must match what the fragment filters
                    // on.
                    filter = which == 0 ? "" : filters[which];
                    tvFilter.setText(filters[which]);
                    // The shown fragment reloads from page 1 with the new filter.
                    RxBus.defaultBus.post(new FilterChangeEntity(filter));
                })
                .show());
    }

    @Override
    protected void initData() {
        // Shows the 当日 tab first. The filter is still empty at this point.
        showFragment(0);
    }

    private void showFragment(int position) {
        // A new fragment is built on every switch, taking the current filter.
        // commitAllowingStateLoss avoids an exception when a tab is chosen after the state is
        // saved; such a change can be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.framelayout, QueryCapitalFlowFragment.newInstance(position, isRealAccount, filter), "CapitalFlowFragment" + position)
                .commitAllowingStateLoss();
    }
}

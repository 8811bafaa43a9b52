/*
 * Shows history orders under four tabs. Each selection replaces the content frame with a new
 * QueryHistoryOrderFragment built from the tab index and the account flag. initView reads that
 * flag from the launch intent and sets up the tab bar. initData then shows tab 0 and calls
 * CensusHelper.requestCRM.
 */
package com.pelnevik.pelnevik.feature.trade.query;

import android.content.Context;
import android.content.Intent;

import butterknife.BindView;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.feature.helper.CensusHelper;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.widget.IndicatorTabBar;

public class QueryHistoryOrderActivity extends BaseActivity implements IBackable{

    @BindView(R.id.tablayout)
    IndicatorTabBar tablayout;

    /**
     * The label count sets the tab bar's column count, and tab indexes passed to the fragment run
     * from 0 to 3.
     */
    private final String[] tabs = new String[]{"当日", "最近一周", "最近一月","更多"};

    private static final String IS_REAL_ACCOUNT = "is_real_account";

    /**
     * Both this field and the intent default are true, so a launch without the extra behaves as a
     * real-account query.
     */
    private boolean isRealAccount = true;

    public static void startActivity(Context context, boolean isRealAccount){
        Intent intent = new Intent(context, QueryHistoryOrderActivity.class);
        intent.putExtra(IS_REAL_ACCOUNT, isRealAccount);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_query_history;
    }

    @Override
    protected String getToolbarTitle() {
        return "历史盈亏";
    }

    @Override
    protected void initView() {
        // This must be read before any showFragment call, since every fragment is built with this
        // flag.
        isRealAccount = getIntent().getBooleanExtra(IS_REAL_ACCOUNT, true);
        tablayout.setMaxColumn(tabs.length);
        tablayout.setUnderLineAdditionalWidth(getResources().getDimensionPixelSize(R.dimen.padding_m));
        tablayout.initView(tabs);
        tablayout.setOnTabSelectedListener(new IndicatorTabBar.OnTabSelectedListener() {

            @Override
            public void onTabSelected(IndicatorTabBar.TabView tab) {
                showFragment(tab.getIndex());
            }
        });
    }

    @Override
    protected void initData() {
        // Shows the first tab directly instead of waiting for a selection event.
        showFragment(0);

        // Sends the login account when SPManager reports a login, otherwise an empty string.
        CensusHelper.requestCRM(this,"z14","查询交易明细","click","",SPManager.getisLogin()?SPManager.getLoginAccount():"");
    }

    /**
     * replace drops the previous tab's fragment, so only one exists at a time. The tag is
     * "HistoryFragment" plus the index, for example HistoryFragment2. commitAllowingStateLoss lets
     * this run even after state is saved.
     */
    private void showFragment(int position){
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.framelayout, QueryHistoryOrderFragment.newInstance(position, isRealAccount), "HistoryFragment"+position)
                .commitAllowingStateLoss();
    }
}

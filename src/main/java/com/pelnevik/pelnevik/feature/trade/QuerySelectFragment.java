/*
 * Shows a menu of three query screens (history orders, capital flow, pending order history) for
 * either a real or a demo account. The account flag is passed through the fragment arguments by
 * newInstance and read back in initView. Each tap launches the matching activity with that flag.
 */
package com.pelnevik.pelnevik.feature.trade;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.BaseViewPagerFragment;
import com.pelnevik.pelnevik.feature.trade.query.QueryCapitalFlowActivity;
import com.pelnevik.pelnevik.feature.trade.query.QueryHistoryOrderActivity;
import com.pelnevik.pelnevik.feature.trade.query.QueryHistoryPendActivity;

public class QuerySelectFragment extends BaseViewPagerFragment {

    private static final String IS_REALACCOUNT="is_realaccount";


    /**
     * Stays true until initView reads the argument.
     */
    private boolean isRealAccount=true;

    public static QuerySelectFragment newInstance(boolean isRealAccount) {
        Bundle args=new Bundle();
        args.putBoolean(IS_REALACCOUNT,isRealAccount);
        QuerySelectFragment fragment= new QuerySelectFragment();
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    protected void fetchData(boolean isRefresh) {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_queryselect;
    }

    @Override
    protected void initView(View rootView) {
        // The arguments are expected to come from newInstance. A fragment created any other way
        // has no arguments to read here.
        isRealAccount=getArguments().getBoolean(IS_REALACCOUNT);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getScreenName() {
        return null;
    }


    /**
     * Each bound view opens its own query activity, and the account flag is passed on unchanged.
     */
    @OnClick({R.id.rl_query_history_order, R.id.rl_query_capital_flow,R.id.rl_query_history_pend})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_query_history_order:
                QueryHistoryOrderActivity.startActivity(getActivity(),isRealAccount);
                break;

            case R.id.rl_query_capital_flow:
                QueryCapitalFlowActivity.startActivity(getActivity(),isRealAccount);
                break;

            case R.id.rl_query_history_pend:
                QueryHistoryPendActivity.startActivity(getActivity(),isRealAccount);
                break;
        }
    }
}

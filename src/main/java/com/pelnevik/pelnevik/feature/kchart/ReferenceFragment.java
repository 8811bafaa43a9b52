/*
 * Builds the technical-reference panel for one symbol from two candle requests. The index request
 * fills the adapter with indicator rows; the other request derives a support and resistance pair
 * and stores it in KParamConfig. The adapter's conclusion row reads those two values and can also
 * overwrite them. Both requests share one request-state controller, so whichever callback runs
 * last decides whether the loading, empty, exception or content state is shown. The symbol is
 * passed in through the arguments and can later be replaced through onSymboleChanged or when the
 * fragment is shown again.
 */
package com.pelnevik.pelnevik.feature.kchart;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.BaseFragment;
import com.pelnevik.pelnevik.feature.kchart.adapter.ReferenceAdapter;
import com.pelnevik.pelnevik.feature.kchart.adapter.item.IndexValueMultiItem;
import com.pelnevik.pelnevik.feature.kchart.callback.IChangeSymbol;
import com.pelnevik.pelnevik.feature.kchart.callback.OnReferenceLoadSuccessListener;
import com.pelnevik.pelnevik.feature.kchart.callback.RequestKchartDataCallback;
import com.pelnevik.pelnevik.feature.kchart.helper.KchartNetWorkHelper;
import com.pelnevik.pelnevik.feature.kchart.helper.KchartReferenceNetWorkHelper;
import com.pelnevik.pelnevik.feature.kchart.helper.ReferenceCalculationHelper;
import com.pelnevik.pelnevik.feature.kchart.helper.ReferenceHelper;
import com.pelnevik.pelnevik.feature.market.MarketFragment;
import com.pelnevik.pelnevik.model.kchart.entity.KCandleObj;
import com.pelnevik.pelnevik.model.kchart.util.KParamConfig;
import com.pelnevik.pelnevik.utils.SysUtil;
import com.pelnevik.pelnevik.widget.dialog.ReferenceDialog;
import com.pelnevik.pelnevik.widget.requestStateview.IIncludeRequestStateView;
import com.pelnevik.pelnevik.widget.requestStateview.RequestStateViewConfig;
import com.pelnevik.pelnevik.widget.requestStateview.RequestStateViewContorler;

import java.util.Date;
import java.util.List;

public class ReferenceFragment extends BaseFragment implements IChangeSymbol, IIncludeRequestStateView {
    @BindView(R.id.recycle)
    public RecyclerView recyclerView;
    private ReferenceAdapter adapter;
    private String symbol;
    /**
     * Null until the first successful index response; after that it holds the rows built from the
     * candles.
     */
    private List<MultiItemEntity> multiItemEntityList;
    /**
     * Helper for the index request: its callback rebuilds the adapter rows and reports the first
     * success to the host activity.
     */
    private KchartReferenceNetWorkHelper kchartNetWorkHelper;
    /**
     * Helper for the candle request whose second-to-last candle yields the support and resistance
     * values.
     */
    private KchartNetWorkHelper kchartNetWorkHelperDay;
    /**
     * Assigned only in onRequestStateView; every begin, success and failure callback of both
     * requests uses it.
     */
    private RequestStateViewContorler requestStateContorler;
    /**
     * Set only when the host activity implements the listener, and cleared after the first
     * successful index load.
     */
    private OnReferenceLoadSuccessListener loadSuccessListener;


    /**
     * The symbol goes in under "curSymbol", the key that initView and initData read back.
     */
    public static ReferenceFragment newInstance(String symbol) {
        Bundle bundle = new Bundle();
        bundle.putString("curSymbol", symbol);
        ReferenceFragment fragment = new ReferenceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected String getScreenName() {
        return getString(R.string.screen_fragment_reference);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null && activity instanceof OnReferenceLoadSuccessListener) {
            loadSuccessListener = (OnReferenceLoadSuccessListener) activity;
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_reference;
    }

    @Override
    protected void initData() {

        adapter = new ReferenceAdapter(multiItemEntityList);
        recyclerView.setAdapter(adapter);

        // Only these child views produce clicks; the switch below handles each id.
        adapter.addChildClickViewIds(R.id.tv_find, R.id.tv_inex_name, R.id.tv_xin_title, R.id.ll_support_resistance);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_support_resistance:
                        // The tag records whether the explanation is showing. A null tag means it
                        // has never been clicked, so the first click shows it and later clicks
                        // alternate between hidden and shown.
                        if (view.getTag() == null) {
                            // The explanation view is always looked up at adapter position 0,
                            // whichever row was clicked.
                            adapter.getViewByPosition(0, R.id.tv_explain).setVisibility(View.VISIBLE);
                            view.setTag(true);
                        } else if ((Boolean) view.getTag()) {
                            adapter.getViewByPosition(0, R.id.tv_explain).setVisibility(View.INVISIBLE);
                            view.setTag(false);
                        } else {
                            adapter.getViewByPosition(0, R.id.tv_explain).setVisibility(View.VISIBLE);
                            view.setTag(true);
                        }
                        break;
                    case R.id.tv_find:
                        JfBBIChartActivity.startActivity(getActivity(), symbol);
                        break;
                    case R.id.tv_inex_name:
                        // Only index-value rows (view type 1) carry an IndexValueMultiItem, so the
                        // cast is guarded by the type check.
                        if (adapter.getItemViewType(position) == 1) {
                            IndexValueMultiItem item = ((IndexValueMultiItem) adapter.getItem(position));
                            ReferenceDialog dialog = new ReferenceDialog(
                                    getActivity(),
                                    item.getValueResult().getIndexName());
                            dialog.show();
                        }
                        break;
                    case R.id.tv_xin_title:
                        ReferenceDialog dialog = new ReferenceDialog(
                                getActivity(),
                                getResources().getString(R.string.jf_bbi_index));
                        dialog.show();
                        break;
                }
            }
        });

        // Reads the symbol straight from the arguments; the success callback uses the symbol
        // field, which initView fills from the same argument.
        kchartNetWorkHelper = new KchartReferenceNetWorkHelper(getArguments().getString("curSymbol"), 200, this);
        kchartNetWorkHelper.register(new RequestKchartDataCallback() {
            @Override
            public void begin() {
                requestStateContorler.showLoadingView();
            }

            @Override
            public void success(List<KCandleObj> data) {
                // Fewer than two candles counts as empty, because the rows below are built from
                // all but the last two.
                if (!SysUtil.isNotEmpty(data) || (data.size() < 2)) {
                    requestStateContorler.showEmptyView();
                    return;
                }
                requestStateContorler.hide();
                ReferenceHelper.setLastRequestSuccessTime(symbol, new Date().getTime());
                ReferenceHelper.setReferenceData(symbol, data);
                // For example, 200 candles give indicator rows from the first 198; the full list
                // is still stored through ReferenceHelper.
                multiItemEntityList = ReferenceCalculationHelper.getMultiItemEntityList(data.subList(0, data.size() - 2));
                adapter.setNewData(multiItemEntityList);
                //通知数据加载成功
                if (loadSuccessListener != null) {
                    loadSuccessListener.onReferenceLoadDataSuccess();
                    // Clearing the listener means only the first successful load is reported, not
                    // reloads after a symbol change or retry.
                    loadSuccessListener = null;
                }
            }

            @Override
            public void failure() {
                requestStateContorler.showExceptionView();
            }
        });
        kchartNetWorkHelper.requestIndexData();

        kchartNetWorkHelperDay = new KchartNetWorkHelper(getArguments().getString("curSymbol"), 1440, 200, this);
        requestKchartData();
    }

    @Override
    protected void initView(View view) {
        // With vertical scrolling turned off in the layout manager and nested scrolling disabled,
        // the list never scrolls on its own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);

        symbol = getArguments().getString("curSymbol");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public RequestStateViewConfig getRequestStateViewConfig() {
        return new RequestStateViewConfig()
                .setLoadingLayoutId(R.layout.layout_loading_custom_heigh_view)
                .setEmptyLayoutId(R.layout.layout_empty_custom_heigh_view)
                .setExceptionLayoutId(R.layout.layout_exception_custom_heigh_view);
    }

    @Override
    public void onRequestStateView(RequestStateViewContorler stateViewContorler) {
        this.requestStateContorler = stateViewContorler;
        // The retry button re-runs both requests, because either one may have put the shared
        // controller into the exception state.
        stateViewContorler.getExceptionViewHolder().setOnClickListener(R.id.bt_refresh, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (kchartNetWorkHelperDay != null) {
                    requestKchartData();
                }

                if (kchartNetWorkHelper != null) {
                    kchartNetWorkHelper.requestIndexData();
                }
            }
        });
    }

    @Override
    public void onSymboleChanged(String symbol) {
        this.symbol = symbol;
        // Both helpers are pointed at the new symbol before their requests, so each response
        // belongs to the new symbol.
        kchartNetWorkHelper.setSymbol(symbol);
        kchartNetWorkHelper.requestIndexData();
        kchartNetWorkHelperDay.setSymbol(symbol);
        requestKchartData();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads only when the fragment becomes visible inside a MarketFragment and the index
        // helper's symbol differs from the field; a matching symbol causes no request.
        if (!hidden && getParentFragment() != null && getParentFragment() instanceof MarketFragment) {
            if (!kchartNetWorkHelper.getNetWorkHelper().getSymbol().equals(symbol)) {
                kchartNetWorkHelper.getNetWorkHelper().setSymbol(symbol);
                kchartNetWorkHelper.requestIndexData();
                kchartNetWorkHelperDay.setSymbol(symbol);
                requestKchartData();
            }
        }
    }

    private void requestKchartData() {
        kchartNetWorkHelperDay.requestKchartData(new RequestKchartDataCallback() {
            @Override
            public void begin() {
                requestStateContorler.showLoadingView();
            }

            @Override
            public void success(List<KCandleObj> data) {
                if (!SysUtil.isNotEmpty(data) || (data.size() < 2)) {
                    requestStateContorler.showEmptyView();
                } else {
                    requestStateContorler.hide();
                    // Takes the typical price (high + low + close) / 3 of the second-to-last
                    // candle and adds a fixed 5. For example, high 1210, low 1190 and close 1200
                    // give 1200, so resistance is 1205 and the branch value is 1195.
                    float resistance = (float) ((data.get(data.size() - 2).getHigh() + data.get(data.size() - 2).getLow() + data.get(data.size() - 2).getClose()) / 3 + 5);
                    float branch = (float) ((data.get(data.size() - 2).getHigh() + data.get(data.size() - 2).getLow() + data.get(data.size() - 2).getClose()) / 3 - 5);

                    KParamConfig.setBrance(getActivity(), branch);
                    KParamConfig.setResistance(getActivity(), resistance);

                    // Rebinding lets the conclusion row read the new values from KParamConfig.
                    // That row then replaces them with its own result when both of its values are
                    // positive.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure() {
                requestStateContorler.showExceptionView();
            }
        });
    }
}

/*
 * Shows a single-symbol chart screen with a text verdict. initView reads the symbol from the
 * launching intent and fills the title and time. initData then builds a network helper with that
 * symbol, so initView has to run first. Both live quote pushes and the one-off history request
 * feed the same update method, which redraws the chart and sets the verdict from the last value of
 * the second series. The request callbacks switch the shared loading, empty and exception views,
 * and the exception view's refresh button repeats the request.
 */
package com.pelnevik.pelnevik.feature.kchart;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.constant.SymbolConst;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.feature.kchart.callback.AccpetQuoteDataListener;
import com.pelnevik.pelnevik.feature.kchart.callback.RequestKchartDataCallback;
import com.pelnevik.pelnevik.feature.kchart.helper.KchartNetWorkHelper;
import com.pelnevik.pelnevik.model.kchart.chart.JFBBIChartView;
import com.pelnevik.pelnevik.model.kchart.entity.KCandleObj;
import com.pelnevik.pelnevik.model.kchart.util.KParseUtils;
import com.pelnevik.pelnevik.utils.DateUtil;
import com.pelnevik.pelnevik.utils.NumUtil;
import com.pelnevik.pelnevik.widget.realtime.SimpleRealTimeTextView;
import com.pelnevik.pelnevik.widget.requestStateview.IIncludeRequestStateView;
import com.pelnevik.pelnevik.widget.requestStateview.RequestStateViewConfig;
import com.pelnevik.pelnevik.widget.requestStateview.RequestStateViewContorler;

import java.util.List;

public class JfBBIChartActivity extends BaseActivity implements IIncludeRequestStateView {


    @BindView(R.id.chartview)
    JFBBIChartView chartView;

    @OnClick(R.id.iv_back)
    public void click() {
        finish();
    }

    @BindView(R.id.tv_symbol)
    TextView tv_symbol;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.stv_conclusion)
    SimpleRealTimeTextView stv_conclusion;
    @BindView(R.id.tv_conclusion)
    TextView tv_conclusion;

    private String symbol;

    private KchartNetWorkHelper helper;

    /**
     * Puts the symbol under "curSymbol", the same key initView reads back, so the two keys must
     * stay in step.
     */
    public static void startActivity(Context context, String symbol) {
        Intent intent = new Intent(context, JfBBIChartActivity.class);
        intent.putExtra("curSymbol", symbol);
        context.startActivity(intent);
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.jufeng_chart;
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    protected void initData() {
        // symbol was set in initView, so that call has to come before this one or the helper gets
        // null.
        helper = new KchartNetWorkHelper(symbol, 15, 200, JfBBIChartActivity.this);
        // Both quote callbacks redraw from the list they receive, so any push replaces the whole
        // chart rather than appending to it.
        helper.registerQuote(this, new AccpetQuoteDataListener() {
            @Override
            public void quoteIn(List<KCandleObj> kCandleObjList) {
                update(kCandleObjList);
            }

            @Override
            public void quoteOut(List<KCandleObj> kCandleObjList) {
                update(kCandleObjList);
            }
        });

        // The first history request goes out only after the quote listener is registered.
        requestKchart();
    }

    /**
     * Runs both at startup and from the exception view's refresh button; the helper null check
     * makes it do nothing if initData has not yet built the helper.
     */
    private void requestKchart() {
        if (helper != null) {
            helper.requestKchartData(new RequestKchartDataCallback() {
                @Override
                public void begin() {
                    // requestStateContorler is only assigned in onRequestStateView, so these
                    // callbacks rely on that hook having run before the request starts.
                    requestStateContorler.showLoadingView();
                }

                @Override
                public void success(List<KCandleObj> kCandleObjList) {
                    // A null or empty list shows the empty view, since update reads the last
                    // point.
                    if (kCandleObjList == null || kCandleObjList.isEmpty()) {
                        requestStateContorler.showEmptyView();
                    } else {
                        requestStateContorler.hide();
                        update(kCandleObjList);
                    }
                }

                @Override
                public void failure() {
                    requestStateContorler.showExceptionView();
                }
            });
        }
    }

    @Override
    protected void initView() {
        symbol = getIntent().getStringExtra("curSymbol");

        tv_symbol.setText(SymbolConst.getCnName(symbol));
        // The time is written once at startup and is not refreshed by later quotes.
        String nowTime3 = DateUtil.getNowTime3();
        tv_time.setText(nowTime3);
    }


    /**
     * Expects the parsed data to hold at least two series with a non-empty second one, because it
     * reads that series' last point. For example, a last value of 80 shows see_null in the
     * price_down color, 20 shows see_more in price_up, and 50 shows nuteral.
     */
    private void update(List<KCandleObj> data) {
        List<List> datas = KParseUtils.getLineData(data);
        chartView.setValue(datas);

        List<Float> floats = datas.get(1);
        float value = floats.get(floats.size() - 1);

        stv_conclusion.setPriceText(NumUtil.format((double) value));
        //小于35.2预示涨
        //大于74.8预示跌
        if (value > 74.8) {
            tv_conclusion.setText(getResources().getString(R.string.see_null));
            tv_conclusion.setTextColor(getResources().getColor(R.color.price_down));

        } else if (value < 35.2) {
            tv_conclusion.setText(getResources().getString(R.string.see_more));
            tv_conclusion.setTextColor(getResources().getColor(R.color.price_up));
        } else {
            tv_conclusion.setText(getResources().getString(R.string.nuteral));
            tv_conclusion.setTextColor(getResources().getColor(R.color.nuteral));
        }

    }


    /**
     * Set by onRequestStateView and shared by the request callbacks and the refresh button.
     */
    private RequestStateViewContorler requestStateContorler;

    @Override
    public RequestStateViewConfig getRequestStateViewConfig() {

        // Each setter returns the config, which lets the three layout ids be chained in one
        // statement.
        RequestStateViewConfig config = new RequestStateViewConfig();
        config.setLoadingLayoutId(R.layout.layout_loading_view)
                .setEmptyLayoutId(R.layout.layout_empty_view)
                .setExceptionLayoutId(R.layout.layout_exception_view);

        return config;
    }

    @Override
    public void onRequestStateView(RequestStateViewContorler requestStateViewContorler) {
        requestStateContorler = requestStateViewContorler;
        // The refresh button inside the exception layout repeats the same request, which brings
        // the loading view up again through begin.
        requestStateContorler.getExceptionViewHolder().setOnClickListener(R.id.bt_refresh, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestKchart();
            }
        });
    }
}

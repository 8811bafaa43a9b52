/*
 * Shows a candlestick chart for one symbol and period. On its first call, loadData builds a
 * KchartNetWorkHelper. Each call then subscribes the symbol on the socket and asks for the
 * history, and that request's callback switches between the loading, empty and error views. Live
 * quotes arrive through the registered AccpetQuoteDataListener and replace the candle list in
 * kLineView. They also recompute the main and assistant indicators while no crosshair is shown.
 * The state views come from the controller handed in by onRequestStateView, which must run before
 * requestKchart reports any state. An optional horizontal line marks an opening price from the
 * arguments or one set through IPriceLineStateListener.
 */
package com.pelnevik.pelnevik.feature.kchart;

import android.os.Bundle;
import android.view.View;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.feature.kchart.callback.AccpetQuoteDataListener;
import com.pelnevik.pelnevik.feature.kchart.callback.IPriceLineStateListener;
import com.pelnevik.pelnevik.feature.kchart.callback.RequestKchartDataCallback;
import com.pelnevik.pelnevik.feature.kchart.helper.KchartNetWorkHelper;
import com.pelnevik.pelnevik.model.kchart.entity.KCandleObj;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.SocketManager;
import com.pelnevik.pelnevik.widget.requestStateview.IIncludeRequestStateView;
import com.pelnevik.pelnevik.widget.requestStateview.RequestStateViewConfig;
import com.pelnevik.pelnevik.widget.requestStateview.RequestStateViewContorler;

import java.util.ArrayList;
import java.util.List;

public class KLineFragment extends KBaseLineFragment implements IPriceLineStateListener, IIncludeRequestStateView {

    private KchartNetWorkHelper helper;
    private RequestStateViewContorler requestStateContorler;

    public static KLineFragment newInstance(Bundle args) {
        KLineFragment fragment = new KLineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static KLineFragment newInstance() {
        return new KLineFragment();
    }

    /**
     * KchartFragment uses this for every period tab except index 0, packing the symbol under
     * "curSymbol" and the period under "period".
     */
    public static KLineFragment newInstance(String symbol, int period) {
        KLineFragment fragment = new KLineFragment();
        Bundle args = new Bundle();
        args.putString("curSymbol", symbol);
        args.putInt("period", period);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // 显示开仓线
        double price = getArguments().getDouble("open_price", 0);
        // A missing "open_price" reads as 0, so no line is drawn; only a positive price is shown.
        if (price > 0) {
            showPriceLine(price);
        }
    }

    @Override
    protected void loadData() {
        // The helper and its quote listener are built once and then reused, so a later loadData
        // only re-subscribes and refetches instead of registering another listener.
        if (helper == null) {
            // Bound to the symbol and period current at first load, with a fixed 200; later calls
            // refresh only the symbol through setSymbol, so the period stays as created.
            helper = new KchartNetWorkHelper(mSymbol, mCurrPeriod, 200, this);
            helper.registerQuote(this, new AccpetQuoteDataListener() {
                @Override
                public void quoteIn(List<KCandleObj> kCandleObjList) {
                    kLineView.setkCandleObjList(kCandleObjList);
                }

                @Override
                public void quoteOut(List<KCandleObj> kCandleObjList) {
                    kLineView.setkCandleObjList(kCandleObjList);
                    // Indicators are recomputed only while the crosshair is hidden; with it shown,
                    // just the candle list changes.
                    if (!kLineView.showCross) {
                        updateMainIdex(currentMainIndex);
                        updateAssistantIndex(currentAssIndex);
                    }
                }
            });
        }
        List<String> symbolList = new ArrayList<>();
        symbolList.add(mSymbol);
        // Subscribes only this one symbol, on every call, before the history request.
        SocketManager.get().subscribeTo(symbolList);
        helper.setSymbol(mSymbol);
        requestKchart();
    }

    private void requestKchart() {
        // Does nothing until loadData has created the helper; the retry button in the exception
        // view also lands here.
        if (helper != null){
            helper.requestKchartData(new RequestKchartDataCallback() {
                @Override
                public void begin() {
                    // requestStateContorler must already have been set by onRequestStateView, or
                    // these callbacks throw a NullPointerException.
                    requestStateContorler.showLoadingView();
                }

                @Override
                public void success(List<KCandleObj> data) {
                    // Only null counts as empty; an empty list is still kept in mData and drawn.
                    if (data == null){
                        requestStateContorler.showEmptyView();
                    }else {
                        requestStateContorler.hide();
                        mData = data;
                        kLineView.setkCandleObjList(mData);
                        kLineView.setNumberScal(TradeUtil.getDigNum(mSymbol));//保留的小数位
                        updateMainIdex(currentMainIndex);
                        updateAssistantIndex(currentAssIndex);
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
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public RequestStateViewConfig getRequestStateViewConfig() {
        return new RequestStateViewConfig()
                .setLoadingLayoutId(R.layout.layout_loading_view)
                .setEmptyLayoutId(R.layout.layout_empty_view)
                .setExceptionLayoutId(R.layout.layout_exception_view);
    }

    @Override
    public void onRequestStateView(RequestStateViewContorler requestStateContorler) {
        this.requestStateContorler = requestStateContorler;
        // The bt_refresh button inside the exception layout reissues the same history request.
        requestStateContorler.getExceptionViewHolder().setOnClickListener(R.id.bt_refresh, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestKchart();
            }
        });
    }

    @Override
    public void showPriceLine(double v) {
        // Ignored before the chart view exists; the price is narrowed to float for drawing.
        if (kLineView != null)
            kLineView.addPriceLine((float) v);
    }

    @Override
    public void hidePriceLine() {
        if (kLineView != null)
            kLineView.deletePriceLine();
    }

}

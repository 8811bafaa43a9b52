/*
 * Shows the minute (time-sharing) chart for one symbol, with a cross line view attached for touch
 * inspection. The symbol comes from the fragment arguments. A KchartNetWorkHelper loads the
 * history and pushes live quote lists. A request-state controller switches between loading, empty,
 * error and chart views. The hosting activity can switch the symbol through IChangeSymbol without
 * rebuilding the fragment.
 */
package com.pelnevik.pelnevik.feature.kchart;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.BaseFragment;
import com.pelnevik.pelnevik.feature.kchart.callback.AccpetQuoteDataListener;
import com.pelnevik.pelnevik.feature.kchart.callback.IChangeSymbol;
import com.pelnevik.pelnevik.feature.kchart.callback.RequestKchartDataCallback;
import com.pelnevik.pelnevik.feature.kchart.helper.KchartNetWorkHelper;
import com.pelnevik.pelnevik.model.kchart.chart.cross.KCrossLineView;
import com.pelnevik.pelnevik.model.kchart.chart.minute.KMinuteView;
import com.pelnevik.pelnevik.model.kchart.entity.KCandleObj;
import com.pelnevik.pelnevik.model.mt4trade.entity.SymbolEntity;
import com.pelnevik.pelnevik.model.mt4trade.manager.SymbolManager;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;
import com.pelnevik.pelnevik.widget.requestStateview.IIncludeRequestStateView;
import com.pelnevik.pelnevik.widget.requestStateview.RequestStateViewConfig;
import com.pelnevik.pelnevik.widget.requestStateview.RequestStateViewContorler;

import java.util.List;

public class KminuteFragment extends BaseFragment implements IChangeSymbol,IIncludeRequestStateView {


    @BindView(R.id.minuteView)
    public KMinuteView minuteView;

    @BindView(R.id.crossLineView)
    public KCrossLineView lineView;

    /**
     * Created in initData, so onSymboleChanged needs initData to have run first.
     */
    private KchartNetWorkHelper helper;

    /*----数据请求状态控制器----*/
    private RequestStateViewContorler requestStateContorler;


    /**
     * Symbol currently charted; onSymboleChanged replaces it.
     */
    public String mSymbol;

    /**
     * This overload stores the symbol under "curSymbol", the key initView reads, as the
     * Bundle overload used by the landscape activity does.
     */
    public static KminuteFragment newInstance(String symbol) {
        KminuteFragment fragment = new KminuteFragment();
        Bundle bundle = new Bundle();
        bundle.putString("curSymbol",symbol);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Stores the given bundle as the arguments as is, so it must contain "curSymbol".
     */
    public static KminuteFragment newInstance(Bundle bundle) {
        KminuteFragment fragment = new KminuteFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_kminute;
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected void initView(View view) {
        // The price digits are set here for the opening symbol and again after each successful
        // load, so they follow symbol changes.
        mSymbol = getArguments().getString("curSymbol");
        minuteView.setCrossLineView(lineView);
        minuteView.setTouchEnable(true);
        minuteView.setNormalLineStrokeWidth(2);
        minuteView.setNumberScal(TradeUtil.getDigNum(mSymbol));
    }

    @Override
    protected void initData() {

        // 1-minute period, minute (time-sharing) chart type
        helper=new KchartNetWorkHelper(mSymbol, 1, 0,this);

        // Both incoming and outgoing quote lists replace the whole candle list in the view.
        helper.registerQuote(this, new AccpetQuoteDataListener() {
            @Override
            public void quoteIn(List<KCandleObj> kCandleObjList) {
                minuteView.setkCandleObjList(kCandleObjList);

            }

            @Override
            public void quoteOut(List<KCandleObj> kCandleObjList) {
                minuteView.setkCandleObjList(kCandleObjList);
            }
        });
        requestKchart();
    }

    /**
     * 请求数据 调用分时图的数据填充方法
     */
    private void requestKchart(){
        // Does nothing before initData has created the helper.
        if(helper!=null){
            helper.requestKchartData(new RequestKchartDataCallback() {
                @Override
                public void begin() {
                    // Relies on requestStateContorler, which is only set when onRequestStateView
                    // is called.
                    requestStateContorler.showLoadingView();
                }

                @Override
                public void success(List<KCandleObj> obs) {

                    // Only null counts as empty; an empty list still goes to the chart branch.
                    if (obs == null) {
                        requestStateContorler.showEmptyView();
                    }else{
                        requestStateContorler.hide();
                        //设置昨收
                        SymbolEntity entity = SymbolManager.getInstance().getCurrentSymbolHelper().getSymbol(mSymbol);
                        // The previous close is set only when the symbol manager knows the symbol;
                        // otherwise the view keeps its earlier value.
                        if (entity != null) minuteView.setZuoClosed(entity.getClose());
                        minuteView.setNumberScal(TradeUtil.getDigNum(mSymbol));
                        minuteView.setkCandleObjList(obs);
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
    public RequestStateViewConfig getRequestStateViewConfig() {
        return new RequestStateViewConfig().setLoadingLayoutId(R.layout.layout_loading_view)
                .setEmptyLayoutId(R.layout.layout_empty_view)
                .setExceptionLayoutId(R.layout.layout_exception_view);
    }

    @Override
    public void onRequestStateView(RequestStateViewContorler requestStateViewContorler) {
        requestStateContorler=requestStateViewContorler;
        // The refresh button on the error view runs the same request again, with the current
        // mSymbol.
        requestStateViewContorler.getExceptionViewHolder().setOnClickListener(R.id.bt_refresh, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestKchart();
            }
        });
    }



    @Override
    public void onSymboleChanged(String symbol) {
        // Updates the field and the helper before requesting, so the new load and later quotes use
        // the new symbol.
        mSymbol=symbol;
        helper.setSymbol(symbol);
        requestKchart();
    }
}

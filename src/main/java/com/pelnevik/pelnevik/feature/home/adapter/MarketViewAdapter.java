/*
 * Shows quote cells for symbols: each has a display name, the day's high and low, the bid, the
 * percent and point change coloured by direction, and opens KchartActivity for the symbol when
 * tapped. convert first stores the holder's views in adapter fields, fixes the cell width at half
 * the screen, and then calls setGoldQuotation, which reads those fields. The fields are
 * overwritten on every bind, so setGoldQuotation fills the row that convert stored last.
 */
package com.pelnevik.pelnevik.feature.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.constant.SymbolConst;
import com.pelnevik.pelnevik.feature.home.adapter.mulititem.QuotationResult;
import com.pelnevik.pelnevik.feature.kchart.KchartActivity;
import com.pelnevik.pelnevik.model.global.data.MyViewHolder;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;
import com.pelnevik.pelnevik.utils.AppUtil;
import com.pelnevik.pelnevik.widget.realtime.SimpleRealTimeTextView;
import com.luck.picture.lib.tools.ScreenUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 实时行情适配器
 */
public class MarketViewAdapter extends BaseQuickAdapter<QuotationResult, MyViewHolder> implements LoadMoreModule {
    /**
     * These fields hold the views of the row being bound right now. All rows share them, and they
     * are replaced on each convert call.
     */
    LinearLayout llSimpleRealTimeTextViewLeft;
    //最新价格 和 涨跌幅
    SimpleRealTimeTextView tvQuoRealTimeLeft, tvQuoCreAndDecLeft, tvQuoRateLeft;
    //币种名称
    TextView tvRealQuoRateLeft, tvTop, tvDown;
    private List<QuotationResult> mDatas;
    private Context context;

    public MarketViewAdapter(List<QuotationResult> list,Context context) {
        super(R.layout.view_home_market,list);
        this.mDatas = list;
        this.context = context;

    }


    @Override
    protected void convert(MyViewHolder holder, QuotationResult item) {
        tvQuoRealTimeLeft = holder.getView(R.id.tvQuoRealTimeLeft);
        tvQuoCreAndDecLeft = holder.getView(R.id.tvQuoCreAndDecLeft);
        tvQuoRateLeft = holder.getView(R.id.tvQuoRateLeft);
        tvRealQuoRateLeft = holder.getView(R.id.tvQuoNameLeft);
        tvTop = holder.getView(R.id.tv_top);
        tvDown = holder.getView(R.id.tv_down);
        llSimpleRealTimeTextViewLeft = holder.getView(R.id.llSimpleRealTimeTextViewLeft);
        // The inner layout's LayoutParams get half the screen width, so a 1080 px wide screen
        // gives 540. The same params object is then set on the item view, so the whole cell takes
        // that width.
        ViewGroup.LayoutParams lp = llSimpleRealTimeTextViewLeft.getLayoutParams();
        lp.width = ScreenUtils.getScreenWidth(context) / 2;
        holder.itemView.setLayoutParams(lp);

        setGoldQuotation(item);
    }

        /**
         * This must run after convert has filled the view fields for the same holder, because it
         * writes only to those fields.
         */
        public void setGoldQuotation(final QuotationResult result) {
            // SymbolConst.getCnName maps the raw symbol name to the label that is shown.
            tvRealQuoRateLeft.setText(SymbolConst.getCnName(result.getName()));
            //设置保留价格位数
            DecimalFormat decimalFormat = TradeUtil.getDecimalFormat(result.getName());
            tvTop.setText("最高" + decimalFormat.format(result.getHigh()));
            tvDown.setText("最低" + decimalFormat.format(result.getLow()));
            tvQuoRealTimeLeft.setPriceText(decimalFormat.format(result.getBid()));
            // A "+" is added only for strictly positive values. Negative values already carry "-",
            // and zero gets no sign.
            tvQuoRateLeft.setText((result.getPercent() > 0 ? "+" : "") + result.getPercent() + "%");
            tvQuoCreAndDecLeft.setText((result.getPoint() > 0 ? "+" : "") + result.getPoint() + "");
            // The direction compares the bid with the previous close. A bid below the close shows
            // the down style, and an equal or higher bid shows the up style.
            if (result.getClose() > result.getBid()) {
                tvQuoRateLeft.setDownView();
                tvQuoCreAndDecLeft.setDownView();
            } else {
                tvQuoRateLeft.setUpView();
                tvQuoCreAndDecLeft.setUpView();
            }
            // The listener is replaced on each bind and captures this row's result, so a tap opens
            // the chart for the symbol now shown.
            llSimpleRealTimeTextViewLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is ignored while AppUtil.isFastDoubleClick() returns true.
                    if(AppUtil.isFastDoubleClick()){
                        return;
                    }

                    KchartActivity.startActivityGotoJfBBi(getContext(), result.getName());
                }
            });
        }
}

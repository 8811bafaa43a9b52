/*
 * Fills each market-list row from a QuotationResult: English and display names, a change percent
 * colored by comparing close with bid, high, low, time, and bid and ask prices in the symbol's own
 * format, plus an optional watchlist star. It also wires three click areas. The name area always
 * opens the chart screen. The sell and buy areas open order creation only for a logged-in user on
 * a tradable symbol, and otherwise open the chart.
 */
package com.pelnevik.pelnevik.feature.market.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.constant.SymbolConst;
import com.pelnevik.pelnevik.feature.home.adapter.mulititem.QuotationResult;
import com.pelnevik.pelnevik.feature.kchart.KchartActivity;
import com.pelnevik.pelnevik.feature.order.CreateOrderActivity;
import com.pelnevik.pelnevik.model.global.data.MyViewHolder;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;
import com.pelnevik.pelnevik.utils.SysUtil;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.widget.realtime.BiggerDecimalRealTimeTextView;
import com.pelnevik.pelnevik.widget.realtime.RealTimeConfig;
import com.pelnevik.pelnevik.widget.realtime.SimpleRealTimeTextView;

import java.text.DecimalFormat;
import java.util.List;

public class MarketListAdapter extends BaseQuickAdapter<QuotationResult, MyViewHolder> implements LoadMoreModule {

    public MarketListAdapter(List<QuotationResult> data) {
        super(R.layout.recycle_item_marketlist, data);
        // Declares stable ids to RecyclerView, which uses them to match existing row views to
        // items when the data changes.
        setHasStableIds(true);
    }

    @Override
    protected void convert(MyViewHolder holder, QuotationResult item) {
        setAnalysisData(holder, item);
    }

    /**
     * 设置分析数据
     *
     * @param resultBean 分析数据
     */
    private void setAnalysisData(MyViewHolder viewHolder, final QuotationResult resultBean) {
        // A null entry returns before anything is set, so a recycled row keeps showing whatever it
        // was last bound to.
        if (resultBean == null) {
            return;
        }
        BiggerDecimalRealTimeTextView tvQuoRealSell = (BiggerDecimalRealTimeTextView) viewHolder.getView(R.id.tvQuoRealSell);
        BiggerDecimalRealTimeTextView tvQuoRealBuy = (BiggerDecimalRealTimeTextView) viewHolder.getView(R.id.tvQuoRealBuy);
        SimpleRealTimeTextView tvQuoRealPer = (SimpleRealTimeTextView) viewHolder.getView(R.id.tvQuoRealPer);
        TextView tvsymbol_height = (TextView) viewHolder.getView(R.id.tv_item_fragment_market_height);
        TextView tvsymbol_low = (TextView) viewHolder.getView(R.id.tv_item_fragment_market_low);
        TextView tvsymbol_date = (TextView) viewHolder.getView(R.id.tv_item_fragment_market_time);
        TextView tvName = viewHolder.getView(R.id.item_fragment_market_tv_name);
        ImageView ivSelect = (ImageView) viewHolder.getView(R.id.iv_select);
        View ll_msymbol = (View) viewHolder.getView(R.id.ll_msymbol);
        View ll_msell = (View) viewHolder.getView(R.id.ll_msell);
        View ll_mbuy = (View) viewHolder.getView(R.id.ll_mbuy);
        //显示自选相关
        if (SymbolConst.isShowTitle()) {
            // The star appears only when SymbolConst reports the title as shown. A symbol already
            // in the default list gets the normal drawable and selected state; any other symbol
            // gets the select drawable and unselected state.
            ivSelect.setVisibility(View.VISIBLE);
            if (SymbolConst.listDefault().contains(resultBean.getName())) {
                ivSelect.setImageResource(R.drawable.bg_zixuan_normal);
                ivSelect.setSelected(true);
            } else {
                ivSelect.setImageResource(R.drawable.bg_zixuan_select);
                ivSelect.setSelected(false);
            }
        } else {
            ivSelect.setVisibility(View.GONE);
        }
        // The raw name goes to the English-name view and its mapped display name to tvName; the
        // display name is looked up again for the font-size check below.
        viewHolder.setText(R.id.tv_item_fragment_market_egname, resultBean.getName());
        tvName.setText(SymbolConst.getCnName(resultBean.getName()));
        /*中文名称较长时缩小字号*/
        if ("美元离岸人民币".equals(SymbolConst.getCnName(resultBean.getName())))
            tvName.setTextSize(14);
        else
            tvName.setTextSize(15);
        //交易点位实时更新
        tvQuoRealPer.setText((resultBean.getPercent() > 0 ? "+" : "") + resultBean.getPercent() + "%");
        // The color comes from close versus bid, not from the percent's sign. A close above the
        // bid uses the down color, and an equal or lower close uses the up color: close 1.2000
        // with bid 1.1990 is drawn in the down color.
        if (resultBean.getClose() > resultBean.getBid()) {
            tvQuoRealPer.setTextColor(RealTimeConfig.DOWN_COLOR);
        } else {
            tvQuoRealPer.setTextColor(RealTimeConfig.UP_COLOR);
        }
        // One format per symbol keeps high, low, bid and ask at the same number of decimal places.
        DecimalFormat decimalFormat= TradeUtil.getDecimalFormat(resultBean.getName());
        tvsymbol_height.setText("最高" + decimalFormat.format(resultBean.getHigh()));
        tvsymbol_low.setText("最低" + decimalFormat.format(resultBean.getLow()));
        // Keeps only the text after the first 'T', so "dayT10:15:30" shows "10:15:30". With no
        // 'T', indexOf gives -1 and the substring starts at 0, so the whole string is shown; a
        // null time throws here.
        tvsymbol_date.setText(resultBean.getTime().substring(resultBean.getTime().indexOf("T") + 1));
        // The trailing drawable is switched off on both price views before their prices are
        // written.
        tvQuoRealSell.setShowDrawableRight(false);
        tvQuoRealSell.setPriceText(decimalFormat.format(resultBean.getBid()));
        tvQuoRealBuy.setShowDrawableRight(false);
        tvQuoRealBuy.setPriceText(decimalFormat.format(resultBean.getAsk()));
        //item或买卖点击事件
        ll_msymbol.setOnClickListener(v -> {
            // Listeners are replaced on every bind, so a recycled row always acts on the item
            // bound to it last; the double-click check drops a rapid repeat tap.
            if (SysUtil.isDoubleClick()) return;//避免重复点击
            KchartActivity.startActivityGotoJfBBi(getContext(), resultBean.getName());
        });
        ll_msell.setOnClickListener(v -> {
            if (SysUtil.isDoubleClick()) return;//避免重复点击
            /*未登陆*/
            if (!SPManager.getisLogin()) {
                // When not logged in, a tap on either price opens the chart instead of order
                // creation.
                KchartActivity.startActivityGotoJfBBi(getContext(), resultBean.getName());
                return;
            }
            // The sell area passes false and the buy area passes true as the last argument; a
            // symbol that cannot be traded falls back to the chart even for a logged-in user.
            if (TradeUtil.canTrade(resultBean.getName()))
                CreateOrderActivity.startActivity(v.getContext(), resultBean.getName(), false);
            else
                KchartActivity.startActivityGotoJfBBi(getContext(), resultBean.getName());
        });
        ll_mbuy.setOnClickListener(v -> {
            if (SysUtil.isDoubleClick()) return;//避免重复点击
            /*未登陆*/
            if (!SPManager.getisLogin()) {
                KchartActivity.startActivityGotoJfBBi(getContext(), resultBean.getName());
                return;
            }
            if (TradeUtil.canTrade(resultBean.getName())) {
                // Same rules as the sell area, but true is passed to CreateOrderActivity here.
                CreateOrderActivity.startActivity(v.getContext(), resultBean.getName(), true);
            } else {
                KchartActivity.startActivityGotoJfBBi(getContext(), resultBean.getName());
            }
        });
    }

}

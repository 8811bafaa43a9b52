/*
 * Shows closed orders as capital-flow rows, each with a label, the close time and a net amount
 * whose color depends on whether the order's profit is positive, negative or zero. The base
 * adapter calls convert once per bound item, and LoadMoreModule lets the owning screen append
 * further pages.
 */
package com.pelnevik.pelnevik.feature.trade.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.TradeOrderListEntity.TradeOrder;
import com.pelnevik.pelnevik.model.global.data.MyViewHolder;
import com.pelnevik.pelnevik.model.mt4trade.util.SymbolUtil;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;
import com.pelnevik.pelnevik.utils.DateUtil;
import com.pelnevik.pelnevik.utils.NumUtil;

import java.util.List;

public class QueryCapitalFlowAdapter extends BaseQuickAdapter<TradeOrder, MyViewHolder> implements LoadMoreModule {

    public QueryCapitalFlowAdapter(List<TradeOrder> orders) {
        super(R.layout.recycler_item_query_capitalflow, orders);
    }

    @Override
    protected void convert(MyViewHolder holder, TradeOrder tradeOrder) {
        // Orders that TradeUtil treats as normal get the fixed label 盈亏 (profit and loss), and
        // other commands show the name SymbolUtil derives from the order comment; the amount is
        // profit plus swaps minus commission, so profit 12.5, swaps -0.5 and commission 2 gives
        // 10.0.
        holder.setText(R.id.tv_symbol, TradeUtil.isNormalOrder(tradeOrder.getCommand()) ? "盈亏" : SymbolUtil.commentDisName(tradeOrder.getComment()))
                .setText(R.id.tv_closetime, DateUtil.getTimeCancelMillisecond(tradeOrder.getCloseTime()))
                .setText(R.id.tv_profit, NumUtil.transformSignDollar(tradeOrder.getProfit() + tradeOrder.getOrderSwaps() - tradeOrder.getCommission()));
        // The color follows the sign of the raw profit alone, and the zero case sets text_tab so a
        // reused row never keeps an earlier up or down color.
        if (tradeOrder.getProfit() > 0) {
            holder.setTextColor(R.id.tv_profit, getContext().getResources().getColor(R.color.price_up));
        } else if (tradeOrder.getProfit() < 0) {
            holder.setTextColor(R.id.tv_profit, getContext().getResources().getColor(R.color.price_down));
        } else {
            holder.setTextColor(R.id.tv_profit, getContext().getResources().getColor(R.color.text_tab));
        }
    }

}

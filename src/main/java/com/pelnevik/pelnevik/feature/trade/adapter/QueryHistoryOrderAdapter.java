/*
 * Renders closed orders as history rows with symbol name, direction and lots, open and close
 * prices, close time and profit. Direction and profit each pick a color: command 0 is shown in
 * price_up and any other command in price_down, while profit is colored by its sign. The base
 * adapter calls convert for each bound order, and LoadMoreModule supports paging.
 */
package com.pelnevik.pelnevik.feature.trade.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.TradeOrderListEntity.TradeOrder;
import com.pelnevik.pelnevik.constant.SymbolConst;
import com.pelnevik.pelnevik.model.global.data.MyViewHolder;
import com.pelnevik.pelnevik.model.mt4trade.util.SymbolUtil;
import com.pelnevik.pelnevik.utils.DateUtil;
import com.pelnevik.pelnevik.utils.NumUtil;

import java.util.List;

public class QueryHistoryOrderAdapter extends BaseQuickAdapter<TradeOrder, MyViewHolder> implements LoadMoreModule {

    public QueryHistoryOrderAdapter(List<TradeOrder> orders) {
        super(R.layout.recycler_item_query_history_order, orders);
    }

    @Override
    protected void convert(MyViewHolder holder, TradeOrder tradeOrder) {
        // Lots are volume divided by 100 as a float and appended to the direction label, so volume
        // 150 shows as the label followed by 1.5. Prices are concatenated to an empty string to
        // get their default text form.
        holder.setText(R.id.tv_symbol, SymbolConst.getCnName(tradeOrder.getSymbol()))
                .setText(R.id.tv_handnumber, SymbolUtil.tradeDisName(tradeOrder.getCommand()) + tradeOrder.getVolume() / 100.0f)
                .setTextColor(R.id.tv_handnumber, getContext().getResources().getColor(tradeOrder.getCommand() == 0 ? R.color.price_up : R.color.price_down))
                .setText(R.id.tv_openprice, "" + tradeOrder.getOpenPrice())
                .setText(R.id.tv_closeprice, "" + tradeOrder.getClosePrice())
                .setText(R.id.tv_closetime, DateUtil.getTimeCancelMillisecond(tradeOrder.getCloseTime()))
                .setText(R.id.tv_profit, NumUtil.transformSignDollar(tradeOrder.getProfit()));
        // The three branches cover every profit value, so the profit color is always reset when a
        // row is reused.
        if (tradeOrder.getProfit() > 0) {
            holder.setTextColor(R.id.tv_profit, getContext().getResources().getColor(R.color.price_up));
        } else if (tradeOrder.getProfit() < 0) {
            holder.setTextColor(R.id.tv_profit, getContext().getResources().getColor(R.color.price_down));
        } else {
            holder.setTextColor(R.id.tv_profit, getContext().getResources().getColor(R.color.text_tab));
        }
    }

}

/*
 * Shows orders whose command is one of the four limit or stop types, with symbol name, pending
 * price, close time and a signed dollar amount taken from the order profit. The direction and lots
 * text depends on the command: buy-limit and buy-stop read 买入 in price_up, and sell-limit and
 * sell-stop read 卖出 in price_down.
 */
package com.pelnevik.pelnevik.feature.trade.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.constant.SymbolConst;
import com.pelnevik.pelnevik.model.global.data.MyViewHolder;
import com.pelnevik.pelnevik.model.mt4trade.entity.TradeOrderEntity;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;
import com.pelnevik.pelnevik.utils.DateUtil;
import com.pelnevik.pelnevik.utils.NumUtil;

import java.util.List;

public class QueryHistoryPendAdapter extends BaseQuickAdapter<TradeOrderEntity, MyViewHolder> implements LoadMoreModule {

    public QueryHistoryPendAdapter(List<TradeOrderEntity> tradeOrders) {
        super(R.layout.recycler_item_query_history_pend, tradeOrders);
    }

    @Override
    protected void convert(MyViewHolder holder, TradeOrderEntity tradeOrder) {
        // Close time goes through DateUtil.getDateTime here, unlike the millisecond-based
        // formatter used by the other history adapters.
        holder.setText(R.id.tv_symbol, SymbolConst.getCnName(tradeOrder.getSymbol()))
                .setText(R.id.tv_pend_price, "" + tradeOrder.getOpenPrice())
                .setText(R.id.tv_closetime, DateUtil.getDateTime(tradeOrder.getCloseTime()))
                .setText(R.id.tv_pend_status, NumUtil.transformSignDollar(tradeOrder.getProfit()));

        // Lots are volume / 100.0f, so volume 50 reads as 买入0.5. Commands outside the four pending
        // types set neither text nor color on tv_handnumber.
        if (tradeOrder.getCommand() == TradeUtil.TYPE_BUY_LIMIT || tradeOrder.getCommand() == TradeUtil.TYPE_BUY_STOP) {
            holder.setText(R.id.tv_handnumber, "买入" + tradeOrder.getVolume() / 100.0f);
            holder.setTextColor(R.id.tv_handnumber, getContext().getResources().getColor(R.color.price_up));
        } else if (tradeOrder.getCommand() == TradeUtil.TYPE_SELL_LIMIT || tradeOrder.getCommand() == TradeUtil.TYPE_SELL_STOP) {
            holder.setText(R.id.tv_handnumber, "卖出" + tradeOrder.getVolume() / 100.0f);
            holder.setTextColor(R.id.tv_handnumber, getContext().getResources().getColor(R.color.price_down));
        }
    }

}

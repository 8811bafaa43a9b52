/*
 * Binds limit and stop orders through BaseQuickAdapter, with load-more support from
 * LoadMoreModule. Each row shows the order's prices and times, an action row only for the order
 * held in selectedOrder, and, when a quote exists, the current price and the direction with its
 * volume.
 */
package com.pelnevik.pelnevik.feature.trade.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.constant.SymbolConst;
import com.pelnevik.pelnevik.model.global.data.MyViewHolder;
import com.pelnevik.pelnevik.model.mt4trade.entity.QuoteEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.TradeOrderEntity;
import com.pelnevik.pelnevik.model.mt4trade.manager.QuoteManager;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;
import com.pelnevik.pelnevik.utils.DateUtil;

import java.text.DecimalFormat;
import java.util.List;

public class CurrentPendOrderAdapter extends BaseQuickAdapter<TradeOrderEntity, MyViewHolder> implements LoadMoreModule{

    /**
     * An empty string means nothing is selected, so equals can be called without a null check.
     */
    private String selectedOrder = "";

    public CurrentPendOrderAdapter(List<TradeOrderEntity> data) {
        super(R.layout.recycle_item_pend_order, data);
    }

    /**
     * Selecting the current id again clears the selection. This only changes the field, so the
     * caller must refresh the affected rows.
     */
    public void setSelectedOrder(String id) {
        if (selectedOrder.equals(id)) {
            selectedOrder = "";
        } else {
            selectedOrder = id;
        }
    }

    @Override
    protected void convert(MyViewHolder myViewHolder, TradeOrderEntity tradeOrderEntity) {
        QuoteEntity quoteEntity = QuoteManager.getInstance().getCurrentQuoteHelper().getQuote(tradeOrderEntity.getSymbol());
        DecimalFormat df = TradeUtil.getDecimalFormat(tradeOrderEntity.getSymbol());

        if(tradeOrderEntity.getOrderId().equals(selectedOrder)) {
            myViewHolder.setVisible(R.id.ll_more_action, true);
        } else {
            // Hiding the row explicitly keeps a recycled holder from showing another order's
            // actions.
            myViewHolder.setGone(R.id.ll_more_action, true);
        }

        myViewHolder.setText(R.id.tv_symbol, SymbolConst.getCnName(tradeOrderEntity.getSymbol()))
                .setText(R.id.tv_pendprice, df.format(tradeOrderEntity.getOpenPrice()))
                .setText(R.id.tv_stoplossprice, df.format(tradeOrderEntity.getStopLoss()))
                .setText(R.id.tv_orderid, tradeOrderEntity.getOrderId())
                .setText(R.id.tv_stopprofitprice, df.format(tradeOrderEntity.getTakeProfit()))
                .setText(R.id.tv_ordertime, DateUtil.getHotItemTime(tradeOrderEntity.getOpenTime()))
                .setText(R.id.tv_expiration, DateUtil.getHotItemTime(tradeOrderEntity.getExpiration()).contains("1970") ? "" : DateUtil.getHotItemTime(tradeOrderEntity.getExpiration()));

        // Without a quote, the price and volume views are cleared so a recycled holder shows nothing stale.
        if (quoteEntity == null) {
            myViewHolder.setText(R.id.tv_nowprice, "")
                    .setText(R.id.tv_hand, "");
            return;
        }

        int command = tradeOrderEntity.getCommand();
        // Buy limit and buy stop orders show the ask in the up color; sell limit and sell stop
        // orders show the bid in the down color. Any other command leaves both views as they were
        // last bound.
        if (command == TradeUtil.TYPE_BUY_LIMIT || command == TradeUtil.TYPE_BUY_STOP) {
            myViewHolder.setText(R.id.tv_nowprice, df.format(quoteEntity.getAsk()))
                    .setText(R.id.tv_hand, "买入" + tradeOrderEntity.getVolume() / 100f)
                    .setTextColor(R.id.tv_hand, this.getContext().getResources().getColor(R.color.price_up))
                    .setTextColor(R.id.tv_nowprice, this.getContext().getResources().getColor(R.color.price_up));
        } else if (command == TradeUtil.TYPE_SELL_LIMIT || command == TradeUtil.TYPE_SELL_STOP) {
            myViewHolder.setText(R.id.tv_nowprice, df.format(quoteEntity.getBid()))
                    .setText(R.id.tv_hand, "卖出" + tradeOrderEntity.getVolume() / 100f)
                    .setTextColor(R.id.tv_nowprice, this.getContext().getResources().getColor(R.color.price_down))
                    .setTextColor(R.id.tv_hand, this.getContext().getResources().getColor(R.color.price_down));

        }
    }
}

/*
 * Binds one row per open trade order. Each row reads the symbol's current quote and number format,
 * then sets the symbol name, prices, fees, time, volume, the current price and the converted
 * profit. The selectedOrder field is shared across all rows: only the row whose order id matches
 * it shows the more-actions panel. A saved setting decides whether every row shows a fast-close
 * button, sized to a quarter of the spare window width. setSelectedOrder only changes the field,
 * so rows reflect the change on their next bind.
 */
package com.pelnevik.pelnevik.feature.trade.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.constant.SymbolConst;
import com.pelnevik.pelnevik.model.global.data.MyViewHolder;
import com.pelnevik.pelnevik.model.mt4trade.entity.QuoteEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.TradeOrderEntity;
import com.pelnevik.pelnevik.model.mt4trade.manager.QuoteManager;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.TradeUtilNew;
import com.pelnevik.pelnevik.utils.DateUtil;
import com.pelnevik.pelnevik.utils.NumUtil;
import com.pelnevik.pelnevik.utils.PxDpUtils;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.widget.textview.RoundButton;

import java.text.DecimalFormat;
import java.util.List;

public class CurrentOpenOrderAdapter extends BaseQuickAdapter<TradeOrderEntity, MyViewHolder> implements LoadMoreModule {
    /**
     * Holds the button of the row bound most recently; each call to convert overwrites it.
     */
    RoundButton roundButton;

    public CurrentOpenOrderAdapter(List<TradeOrderEntity> list) {
        super(R.layout.recycle_item_open_order, list);
    }

    /**
     * An empty string means no order is selected; keeping it non-null lets equals be called on it
     * safely.
     */
    private String selectedOrder = "";

    /**
     * Toggles the selection: if "A" is selected, calling with "A" clears it, and calling with "B"
     * selects "B".
     */
    public void setSelectedOrder(String selectedOrder) {
        if (this.selectedOrder.equals(selectedOrder)) {
            this.selectedOrder = "";
        } else {
            this.selectedOrder = selectedOrder;
        }
    }

    @Override
    protected void convert(MyViewHolder helper, TradeOrderEntity entity) {
        QuoteEntity quoteEntity = QuoteManager.getInstance().getCurrentQuoteHelper().getQuote(entity.getSymbol());
        DecimalFormat decimalFormat = TradeUtil.getDecimalFormat(entity.getSymbol());
        // If the symbol has no quote, the current price is shown blank and the rest of the row is
        // still set.
        String nowPrice = "";
        if (quoteEntity != null) {
            // Rows with command 0, labelled 买入 below, show the bid; every other command shows the
            // ask.
            nowPrice = decimalFormat.format(entity.getCommand() == 0 ? quoteEntity.getBid() : quoteEntity.getAsk());
        }
        if (entity.getOrderId().equals(selectedOrder)) {
            helper.setVisible(R.id.ll_more_action, true);
        } else {
            helper.setGone(R.id.ll_more_action, true);
        }
        roundButton = helper.getView(R.id.btn_fast_close_order);
        if (SPManager.getIsOpenFastCloseOrder()) {
            // Example: a 1080 px window at density 3 gives 66 dp = 198 px, so the width is (1080 -
            // 198) / 4 = 220 with integer division. The context must be an Activity, or the cast
            // fails.
            int widthPixels = (PxDpUtils.getWindowWidth((Activity) getContext()) - PxDpUtils.dip2px((Activity) getContext(), 66)) / 4;
            roundButton.setWidth(widthPixels);
            helper.setVisible(R.id.btn_fast_close_order, true);
        } else {
            // Width is set to 0 as well as gone, so the hidden button keeps no fixed width.
            roundButton.setWidth(0);
            helper.setGone(R.id.btn_fast_close_order, true);
        }
        // The profit text shows this converted value, but the profit colour below uses the raw
        // profit; a raw profit of exactly 0 is coloured price_down.
        double newProfit = TradeUtilNew.covertProfit(entity.getSymbol(), entity.getCommand(), entity.getProfit());
        // Volume is divided by 100, so 150 reads "买入1.5". The open price is joined to a string as
        // is, while stop loss and take profit go through the symbol's format.
        helper.setText(R.id.tv_symbol, SymbolConst.getCnName(entity.getSymbol()))
                .setText(R.id.tv_openprice, entity.getOpenPrice() + "")
                .setText(R.id.tv_stoplossprice, decimalFormat.format(entity.getStopLoss()))
                .setText(R.id.tv_orderid, entity.getOrderId())
                .setText(R.id.tv_stopprofitprice, decimalFormat.format(entity.getTakeProfit()))
                .setText(R.id.tv_inventoryprice, NumUtil.format(entity.getOrderSwaps()))
                .setText(R.id.tv_taxprice, NumUtil.format(entity.getTaxes()))
                .setText(R.id.tv_feeprice, NumUtil.format(entity.getCommission()))
                .setText(R.id.tv_ordertime, DateUtil.getHotItemTime(entity.getOpenTime()))
                .setText(R.id.tv_hand, (entity.getCommand() == 0 ? "买入" : "卖出") + entity.getVolume() / 100f + "")
                .setTextColor(R.id.tv_hand, getContext().getResources().getColor(entity.getCommand() == 0 ? R.color.price_up : R.color.price_down))
                .setText(R.id.tv_nowprice, nowPrice)
                .setText(R.id.tv_profit, NumUtil.format(newProfit))
                .setTextColor(R.id.tv_profit, getContext().getResources().getColor(entity.getProfit() > 0 ? R.color.price_up : R.color.price_down));
    }


}

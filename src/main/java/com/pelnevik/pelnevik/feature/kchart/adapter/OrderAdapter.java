/*
 * Binds trade orders to rows of the chart's order list and lets one order at a time be selected.
 * Selecting an order reveals its extra-action area the next time rows are bound. Each row shows
 * the prices formatted for the order's symbol, the direction, the volume in lots and the converted
 * profit.
 */
package com.pelnevik.pelnevik.feature.kchart.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.model.global.data.MyViewHolder;
import com.pelnevik.pelnevik.model.mt4trade.entity.TradeOrderEntity;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.TradeUtilNew;
import com.pelnevik.pelnevik.utils.NumUtil;

import java.text.DecimalFormat;
import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<TradeOrderEntity, MyViewHolder> implements LoadMoreModule {


    /**
     * The empty string means nothing is selected.
     */
    private String selectedOrder = "";

    public OrderAdapter(List<TradeOrderEntity> data) {
        super(R.layout.recycle_item_kchart_order, data);
    }

    /**
     * Selecting the current order again clears the selection. Passing "A" then "A" leaves nothing
     * selected, while "A" then "B" selects B.
     */
    public void setSelectedOrder(String orderId) {
        if (!selectedOrder.equals(orderId))
            selectedOrder = orderId;
        else
            selectedOrder = "";
    }

    public String getSelectedOrder() {
        return selectedOrder;
    }

    @Override
    protected void convert(MyViewHolder helper, TradeOrderEntity item) {
        DecimalFormat format = TradeUtil.getDecimalFormat(item.getSymbol());
        if (item.getOrderId().equals(selectedOrder)) {
            helper.setVisible(R.id.ll_more_action, true);
        } else {
            // Unselected rows remove the action area from the layout rather than just hiding it.
            helper.setGone(R.id.ll_more_action, true);
        }
        // The profit text uses this converted value, but the colour below tests the raw profit,
        // where zero or less gets price_down.
        double profit = TradeUtilNew.covertProfit(item.getSymbol(), item.getCommand(), item.getProfit());
        // Command 0 shows as a buy in price_up and any other command as a sell. The volume is
        // divided by 100, so a volume of 150 shows as 1.5 lots.
        helper.setText(R.id.tv_openprice, item.getOpenPrice() + "")
                .setText(R.id.tv_stoplossprice, "止损：" + format.format(item.getStopLoss()))
                .setText(R.id.tv_stopprofitprice, "止盈：" + format.format(item.getTakeProfit()))
                .setText(R.id.tv_orderType, item.getCommand() == 0 ? "买入" : "卖出")
                .setText(R.id.tv_handnumber, item.getVolume() / 100.0f + "手")
                .setTextColor(R.id.tv_orderType, getContext().getResources().getColor(item.getCommand() == 0 ? R.color.price_up : R.color.price_down))
                .setText(R.id.tv_profit, NumUtil.format(profit))
                .setTextColor(R.id.tv_profit, getContext().getResources().getColor(item.getProfit() > 0 ? R.color.price_up : R.color.price_down));
    }
}

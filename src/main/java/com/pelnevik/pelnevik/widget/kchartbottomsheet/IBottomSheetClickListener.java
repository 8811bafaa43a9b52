/*
 * Callbacks that KchartBottomSheet raises: order actions and price-line toggles from order rows,
 * plus show and hide when the symbol's order list fills or empties.
 */
package com.pelnevik.pelnevik.widget.kchartbottomsheet;

import com.pelnevik.pelnevik.model.mt4trade.entity.TradeOrderEntity;

public interface IBottomSheetClickListener {
    void gotoCloseOrder(TradeOrderEntity order);

    void gotoSetStopLoss(TradeOrderEntity order);

    void showOpenPriceLine(TradeOrderEntity order);

    void hidePriceLine();

    void hide();
    void show();
}

/*
 * Marks a row of type 3, which TradeRuleAdapter inflates with its time layout but fills with no
 * data.
 */
package com.pelnevik.pelnevik.feature.trade.adapter.mulititem;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TradeRuleTimeMultiItem implements MultiItemEntity {
    public static final int TRADERULETIME = 3;

    @Override
    public int getItemType() {
        return TRADERULETIME;
    }
}

/*
 * Marks a row of type 1, which TradeRuleAdapter maps to its type layout without binding any data.
 */
package com.pelnevik.pelnevik.feature.trade.adapter.mulititem;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TradeRuleTypeMultiItem implements MultiItemEntity {
    public static final int TRADERULETYPE = 1;

    @Override
    public int getItemType() {
        return TRADERULETYPE;
    }
}

/*
 * Marks a row of type 2, which TradeRuleAdapter binds to a nested rule table.
 */
package com.pelnevik.pelnevik.feature.trade.adapter.mulititem;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TradeRuleIntroMultiItem implements MultiItemEntity {
    public static final int TRADERULEINTRO = 2;

    @Override
    public int getItemType() {
        return TRADERULEINTRO;
    }

}

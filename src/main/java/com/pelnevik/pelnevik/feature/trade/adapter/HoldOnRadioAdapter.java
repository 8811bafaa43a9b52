/*
 * Binds each TradeRuleResult to one row of recycle_item_holdon_radio, filling a name column and
 * two intro columns. TradeRuleAdapter creates one of these for its nested rule table, and
 * LoadMoreModule adds the library's load-more support.
 */
package com.pelnevik.pelnevik.feature.trade.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.model.global.data.MyViewHolder;
import com.pelnevik.pelnevik.model.http.result.TradeRuleResult;

import java.util.List;

public class HoldOnRadioAdapter extends BaseQuickAdapter<TradeRuleResult, MyViewHolder> implements LoadMoreModule {


    public HoldOnRadioAdapter(List<TradeRuleResult> tradeRuleResultList) {
        super(R.layout.recycle_item_holdon_radio, tradeRuleResultList);

    }

    /**
     * Called by the base adapter for each bound position; it only sets text, so every view is
     * overwritten when a row is reused.
     */
    @Override
    protected void convert(@NonNull MyViewHolder helper, TradeRuleResult tradeRuleResult) {

        helper.setText(R.id.tv_name, tradeRuleResult.getName());
        helper.setText(R.id.tv_intro_gold, tradeRuleResult.getGoldIntro());
        helper.setText(R.id.tv_intro_silver, tradeRuleResult.getSilverIntro());
    }


}

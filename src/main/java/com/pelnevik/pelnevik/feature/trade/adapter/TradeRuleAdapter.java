/*
 * Drives a sectioned trade-rules list whose rows are MultiItemEntity objects, and each row's
 * getItemType value selects one of three registered layouts. Only the intro type is bound with
 * data: it hosts a nested RecyclerView filled by a HoldOnRadioAdapter over ten hard-coded rule
 * rows, each a label plus two column values. The type and time rows are inflated from their
 * layouts and shown as the XML defines them.
 */
package com.pelnevik.pelnevik.feature.trade.adapter;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.feature.trade.adapter.mulititem.TradeRuleIntroMultiItem;
import com.pelnevik.pelnevik.feature.trade.adapter.mulititem.TradeRuleTimeMultiItem;
import com.pelnevik.pelnevik.feature.trade.adapter.mulititem.TradeRuleTypeMultiItem;
import com.pelnevik.pelnevik.model.global.data.MyViewHolder;
import com.pelnevik.pelnevik.model.http.result.TradeRuleResult;

import java.util.ArrayList;
import java.util.List;

public class TradeRuleAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, MyViewHolder> {

    /**
     * Points at the nested adapter created by the latest intro binding; each bind replaces it.
     */
    private HoldOnRadioAdapter holdOnRadioAdapter;

    /**
     * Registers each item type constant with its layout. The constants 1, 2 and 3 must stay
     * distinct, because the library looks up layouts by type.
     */
    public TradeRuleAdapter(List<MultiItemEntity> data, Activity activity) {
        super(data);
        addItemType(TradeRuleTypeMultiItem.TRADERULETYPE, R.layout.recycle_item_trade_rule_type);
        addItemType(TradeRuleIntroMultiItem.TRADERULEINTRO, R.layout.recycle_item_recycle);
        addItemType(TradeRuleTimeMultiItem.TRADERULETIME, R.layout.recycle_item_trade_rule_time);

    }

    @Override
    protected void convert(MyViewHolder holder, MultiItemEntity multiItemEntity) {

        // Switches on the holder's view type, which matches the entity's getItemType; types 1 and
        // 3 have no case and get no binding.
        switch (holder.getItemViewType()) {

            case TradeRuleIntroMultiItem.TRADERULEINTRO:

                RecyclerView recyclerView = holder.getView(R.id.recyclerView);
                // The layout manager is set on every bind because the holder may hold a freshly
                // inflated view, and a RecyclerView without one lays out no rows.
                recyclerView.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.VERTICAL, false));

                // A new list and adapter are built each time the intro row binds, so the table
                // contents come from the code here rather than from the data list.
                List<TradeRuleResult> tradeRuleResultList = new ArrayList<>();

                TradeRuleResult trade_rule_result1 = new TradeRuleResult("合约单位", "100盎司/手", "5000盎司/手");
                TradeRuleResult trade_rule_result2 = new TradeRuleResult("报价单位", "美元/盎司", "美元/盎司");
                TradeRuleResult trade_rule_result3 = new TradeRuleResult("叫价单位", "最小0.01\n" + "美元/盎司", "最小0.001\n" + "美元/盎司");
                TradeRuleResult trade_rule_result4 = new TradeRuleResult("价差", "0.5美元", " 0.04美元");
                TradeRuleResult trade_rule_result5 = new TradeRuleResult("保证金(每手)", "1000美元", "1000美元");
                TradeRuleResult trade_rule_result6 = new TradeRuleResult("限价单", "≤50点", " ≤50点");
                TradeRuleResult trade_rule_result7 = new TradeRuleResult("单笔交易手数", "最小0.01手 \n" + "最大20手", "最小0.01手 \n" + "最大20手");
                TradeRuleResult trade_rule_result8 = new TradeRuleResult("单笔交易佣金", "免佣金", "免佣金");
                TradeRuleResult trade_rule_result9 = new TradeRuleResult("利息（买入）", "-1.50%", "-1.50%");
                TradeRuleResult trade_rule_result10 = new TradeRuleResult("利息（卖出）", "-0.75%", "-0.75%");
                tradeRuleResultList.add(trade_rule_result1);
                tradeRuleResultList.add(trade_rule_result2);
                tradeRuleResultList.add(trade_rule_result3);
                tradeRuleResultList.add(trade_rule_result4);
                tradeRuleResultList.add(trade_rule_result5);
                tradeRuleResultList.add(trade_rule_result6);
                tradeRuleResultList.add(trade_rule_result7);
                tradeRuleResultList.add(trade_rule_result8);
                tradeRuleResultList.add(trade_rule_result9);
                tradeRuleResultList.add(trade_rule_result10);

                // Setting a new adapter on the nested view discards the one from any earlier
                // binding of this holder.
                holdOnRadioAdapter = new HoldOnRadioAdapter(tradeRuleResultList);
                recyclerView.setAdapter(holdOnRadioAdapter);
                break;

        }

    }


}

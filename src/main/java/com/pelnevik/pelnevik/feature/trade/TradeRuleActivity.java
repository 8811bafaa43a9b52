/*
 * Shows the trade-rules screen as a vertical list of three fixed sections. The base activity takes
 * its title and layout from the overridden getters. initData wires a TradeRuleAdapter to the
 * RecyclerView filled in by the view binding, then intList fills the shared listData and hands it
 * to the adapter. The adapter must exist before intList runs, because intList calls its methods.
 */
package com.pelnevik.pelnevik.feature.trade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.feature.trade.adapter.TradeRuleAdapter;
import com.pelnevik.pelnevik.feature.trade.adapter.mulititem.TradeRuleIntroMultiItem;
import com.pelnevik.pelnevik.feature.trade.adapter.mulititem.TradeRuleTimeMultiItem;
import com.pelnevik.pelnevik.feature.trade.adapter.mulititem.TradeRuleTypeMultiItem;

import java.util.ArrayList;
import java.util.List;

public class TradeRuleActivity extends BaseActivity implements IBackable {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    TradeRuleAdapter adapter;
    private Activity mContext;

    /**
     * Launches this screen with an explicit intent that carries no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, TradeRuleActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.trade_rule);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_trade_rule;
    }

    @Override
    protected void initView() {
    }

    /**
     * The adapter is built on this same list, which starts empty and is filled later by intList.
     */
    private List<MultiItemEntity> listData = new ArrayList<>();

    @Override
    protected void initData() {
        mContext = this;
        // Created before intList so that the adapter calls in intList have a target.
        adapter = new TradeRuleAdapter(listData,this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        intList();
    }

    /**
     * Adds one section each of type, intro and time, in that order, which sets the on-screen order
     * of the rows.
     */
    private void intList() {
        TradeRuleTypeMultiItem tradeRuleTypeMultiItem = new TradeRuleTypeMultiItem();
        listData.add(tradeRuleTypeMultiItem);
        TradeRuleIntroMultiItem tradeRuleIntroMultiItem = new TradeRuleIntroMultiItem();
        listData.add(tradeRuleIntroMultiItem);
        TradeRuleTimeMultiItem tradeRuleTimeMultiItem = new TradeRuleTimeMultiItem();
        listData.add(tradeRuleTimeMultiItem);
        // Passes in the same list object the adapter got in its constructor, now holding the three
        // items.
        adapter.setNewData(listData);
        adapter.notifyDataSetChanged();
    }
}

/*
 * Binds a list of plain strings to rows of the hot-market layout, writing each string unchanged
 * into the symbol text view; it also implements the adapter library's load-more interface.
 */
package com.pelnevik.pelnevik.feature.market.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.model.global.data.MyViewHolder;

import java.util.List;

public class HotMarketAdapter extends BaseQuickAdapter<String, MyViewHolder> implements LoadMoreModule {

    public HotMarketAdapter(List<String> data) {
        super(R.layout.recycle_item_market_hot, data);
    }

    @Override
    protected void convert(MyViewHolder holder, String item) {
        holder.setText(R.id.tv_symbol, item);
    }
}

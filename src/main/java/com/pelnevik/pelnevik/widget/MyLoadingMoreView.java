/*
 * Supplies the load-more footer for BaseQuickAdapter lists from layout_loading_more and returns
 * the child view the library shows for each loading state. The complete and end states both use
 * tv_loading_end, so they look the same.
 */
package com.pelnevik.pelnevik.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelnevik.pelnevik.R;

public class MyLoadingMoreView extends BaseLoadMoreView {

    /**
     * The footer is inflated without attaching it, so the RecyclerView can add it itself.
     */
    @Override
    public View getRootView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_more, parent, false);
    }

    @Override
    public View getLoadComplete(BaseViewHolder holder) {
        return holder.findView(R.id.tv_loading_end);
    }

    @Override
    public View getLoadEndView(BaseViewHolder holder) {
        return holder.findView(R.id.tv_loading_end);
    }

    @Override
    public View getLoadFailView(BaseViewHolder holder) {
        return holder.findView(R.id.tv_loading_error);
    }

    @Override
    public View getLoadingView(BaseViewHolder holder) {
        return holder.findView(R.id.tv_loading);
    }
}

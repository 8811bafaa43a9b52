/*
 * Shows a list of BroadcastResult items, loading each item's cover image into its row, and
 * declares LoadMoreModule so the base adapter supports loading more items.
 */
package com.pelnevik.pelnevik.feature.home.adapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.model.global.data.MyViewHolder;
import com.pelnevik.pelnevik.model.http.result.BroadcastResult;

import java.util.List;

public class BroadcastAdapter extends BaseQuickAdapter<BroadcastResult, MyViewHolder> implements LoadMoreModule {
    public BroadcastAdapter(List<BroadcastResult> data) {
        super(R.layout.recycle_item_broadcast, data);
    }

    @Override
    protected void convert(MyViewHolder holder, BroadcastResult bean) {
        setAnalysisData(holder, bean);
    }

    private void setAnalysisData(MyViewHolder holder, BroadcastResult bean) {
        // A null item leaves the recycled row as it was, so any image from a previous binding
        // stays visible.
        if (bean == null) {
            return;
        }
        // DATA caches the original downloaded bytes on disk; AT_LEAST downsamples no lower than
        // the target size, and fitCenter then scales the image to fit inside the view.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.bg_default)
                .error(R.drawable.bg_default)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .downsample(DownsampleStrategy.AT_LEAST)
                .fitCenter();
        Glide.with(getContext())
                .load(bean.getCoverImg())
                .apply(options)
                .into(holder.getImageView(R.id.iv_coverImg));
    }
}

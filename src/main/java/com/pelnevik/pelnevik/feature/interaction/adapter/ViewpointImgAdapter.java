/*
 * Binds one image tile of a viewpoint post's grid by loading its cover image URL into the tile's
 * ImageView with Glide. It is created per post by ViewpointAdapter, which also attaches the click
 * handling.
 */
package com.pelnevik.pelnevik.feature.interaction.adapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.model.global.data.MyViewHolder;
import com.pelnevik.pelnevik.model.http.result.ViewpointImgResult;

import java.util.List;

public class ViewpointImgAdapter extends BaseQuickAdapter<ViewpointImgResult, MyViewHolder> implements LoadMoreModule {
    public ViewpointImgAdapter(List<ViewpointImgResult> data) {
        super(R.layout.recycle_item_viewpoint, data);
    }

    @Override
    protected void convert(MyViewHolder helper, ViewpointImgResult item) {
        setAnalysisData(helper, item);
    }


    /**
     * 设置观点图片数据
     */
    private void setAnalysisData(final MyViewHolder myViewHolder, final ViewpointImgResult result) {
        // A null item skips loading and leaves the recycled tile showing whatever it had before.
        if (result == null) {
            return;
        }
        // bg_default covers both the loading and failure cases, and caching all versions on disk
        // lets scrolled-back tiles reload without the network.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.bg_default)
                .error(R.drawable.bg_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(getContext())
                .load(result.getCoverImg())
                .apply(options)
                .into(myViewHolder.getImageView(R.id.iv_coverImg));
    }
}

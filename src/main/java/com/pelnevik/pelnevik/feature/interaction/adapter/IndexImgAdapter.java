/*
 * Loads the cover image of each viewpoint image item into its own cell of the inflated item
 * layout. convert hands each item to setAnalysisData, which does the loading.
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

/**
 * 适配器
 */
public class IndexImgAdapter extends BaseQuickAdapter<ViewpointImgResult, MyViewHolder> implements LoadMoreModule {

    public IndexImgAdapter(List<ViewpointImgResult> data) {
        super(R.layout.recycle_item_quiz_img, data);
    }

    @Override
    protected void convert(MyViewHolder helper, ViewpointImgResult item) {
        setAnalysisData(helper, item);
    }

    /**
     * 观点图片
     *
     * @param myViewHolder
     * @param result
     */
    private void setAnalysisData(MyViewHolder myViewHolder, final ViewpointImgResult result) {
        if (result == null) {
            return;
        }
        RequestOptions options = new RequestOptions().placeholder(R.drawable.bg_default)
                .error(R.drawable.bg_default).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(getContext()).load(result.getCoverImg()).apply(options).into(myViewHolder.getImageView(R.id.iv_coverImg));
    }


}

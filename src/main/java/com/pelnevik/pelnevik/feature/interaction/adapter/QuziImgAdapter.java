/*
 * Binds each cell of a question's image grid by loading its cover URL into iv_coverImg with Glide,
 * using bg_default as both placeholder and error image and caching everything on disk. QuziAdapter
 * sets this adapter's item click listener, which opens the picture viewer at the tapped position.
 */
package com.pelnevik.pelnevik.feature.interaction.adapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.model.global.data.MyViewHolder;
import com.pelnevik.pelnevik.model.http.result.QuziImgResult;

import java.util.List;

public class QuziImgAdapter extends BaseQuickAdapter<QuziImgResult, MyViewHolder> implements LoadMoreModule {

    public QuziImgAdapter(List<QuziImgResult> quziImgResults) {
        super(R.layout.recycle_item_quiz_img, quziImgResults);
    }

    @Override
    protected void convert(MyViewHolder myViewHolder, QuziImgResult quziImgResult) {
        setAnalysisData(myViewHolder, quziImgResult);
    }

    private void setAnalysisData(final MyViewHolder myViewHolder, final QuziImgResult quziImgResult) {

        // A null item leaves the recycled cell showing its previous image.
        if (quziImgResult == null) {
            return;
        }

        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.bg_default)
                .error(R.drawable.bg_default).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(getContext()).load(quziImgResult.getCoverImg())
                .apply(requestOptions).into(myViewHolder.getImageView(R.id.iv_coverImg));

    }
}

/*
 * Binds each news item (InformResult) into recycle_item_information. It shows the title rendered
 * from HTML and the publish time, and loads the cover image through Glide with a default
 * background while loading or on error.
 */
package com.pelnevik.pelnevik.feature.home.adapter;

import android.text.Html;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.model.global.data.MyViewHolder;
import com.pelnevik.pelnevik.model.http.result.InformResult;

import java.util.List;

public class InformationAdapter extends BaseQuickAdapter<InformResult, MyViewHolder> implements LoadMoreModule {
    public InformationAdapter(List<InformResult> list) {
        super(R.layout.recycle_item_information,list);
    }


    @Override
    protected void convert(MyViewHolder holder, InformResult item) {
        setAnalysisData(holder,item);
    }

    private void setAnalysisData(MyViewHolder myViewHolder, InformResult result) {
        // A null item returns before any view is touched.
        if(result == null){
            return ;
        }
        // Html.fromHtml turns markup and entities in the title into styled text instead of showing
        // the raw tags.
        myViewHolder.setText(R.id.tv_title, Html.fromHtml(result.getTitle()));
        myViewHolder.setText(R.id.tv_pubTime,result.getPubTime());

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.bg_default)
                .error(R.drawable.bg_default).diskCacheStrategy(DiskCacheStrategy.ALL);
        // Glide.with(getContext()) ties the request to that context's lifecycle, and into()
        // replaces any earlier request on this ImageView when the row is recycled.
        Glide.with(getContext()).load(result.getCoverImg()).apply(options).into(myViewHolder.getImageView(R.id.iv_coverImg));

    }
}

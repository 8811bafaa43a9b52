/*
 * Binds each teaching-video row: a CustomPlayer whose thumbnail shows the cover image loaded with
 * Glide, plus the title and creation-time texts. The player is set up again on every bind with
 * that row's video URL and title, so a recycled row plays the item it now shows, not the one
 * before.
 */
package com.pelnevik.pelnevik.feature.interaction.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.SchoolVedioBean;
import com.pelnevik.pelnevik.model.global.data.MyViewHolder;
import com.pelnevik.pelnevik.widget.CustomPlayer;

import java.util.List;

public class TeachingVideoAdapter extends BaseQuickAdapter<SchoolVedioBean.ResultBean, MyViewHolder> implements LoadMoreModule {
    private Context mContext;

    public TeachingVideoAdapter(Context mContext, List<SchoolVedioBean.ResultBean> list){
        super(R.layout.item_teaching_video, list);
        this.mContext = mContext;
    }

    @Override
    protected void convert(MyViewHolder myViewHolder, SchoolVedioBean.ResultBean resultBean) {
        CustomPlayer jz_video_player = myViewHolder.getView(R.id.jz_video_player);

        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.bg_default)
                .error(R.drawable.bg_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // FIT_XY stretches the cover to fill the thumbnail without keeping its aspect ratio.
        jz_video_player.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // bg_default is both the placeholder and the error image, and all variants are cached on
        // disk.
        Glide.with(mContext).load(resultBean.imgCover)
                .apply(requestOptions)
                .into(jz_video_player.thumbImageView);
        ((TextView) myViewHolder.getView(R.id.iv_video_title)).setText(resultBean.title);
        ((TextView) myViewHolder.getView(R.id.tv_video_time)).setText(resultBean.creationTime);
        // setUp runs on every bind, so a recycled player is pointed at this row's URL before it
        // can be played.
        jz_video_player.setUp(resultBean.videoUrl, resultBean.title, 0);
    }
}

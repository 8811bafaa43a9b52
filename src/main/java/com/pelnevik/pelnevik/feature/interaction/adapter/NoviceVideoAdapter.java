/*
 * Binds video entries in a list. Each row gets a cover thumbnail loaded by Glide, a title, a
 * creation time, and a player set up with the video URL and title. Unlike LatestVideoAdapter, it
 * keeps each row's own size and holds no view fields.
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

public class NoviceVideoAdapter extends BaseQuickAdapter<SchoolVedioBean.ResultBean, MyViewHolder> implements LoadMoreModule {
    /**
     * Context given by the caller; Glide requests are tied to it rather than to the adapter's own
     * context.
     */
    private Context mContext;

    public NoviceVideoAdapter(Context activity, List<SchoolVedioBean.ResultBean> data) {
        super(R.layout.item_novice_video, data);
        mContext = activity;
    }


    @Override
    protected void convert(MyViewHolder helper, SchoolVedioBean.ResultBean item) {
        CustomPlayer jzVideoPlayer = (CustomPlayer) helper.getView(R.id.jz_video_player);

        RequestOptions options = new RequestOptions().placeholder(R.drawable.bg_default).error(R.drawable.bg_default).diskCacheStrategy(DiskCacheStrategy.ALL);
        // Stretches the cover to fill the thumbnail, then loads it asynchronously with the default
        // background as placeholder and error image.
        jzVideoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(mContext).load(item.imgCover).apply(options).into(jzVideoPlayer.thumbImageView);

        TextView textView = (TextView) helper.getView(R.id.iv_video_title); //视频标题
        textView.setText(item.title);
        TextView tv_video_time = (TextView) helper.getView(R.id.tv_video_time);
        tv_video_time.setText(item.creationTime);
        jzVideoPlayer.setUp(item.videoUrl, item.title, 0);
    }
}

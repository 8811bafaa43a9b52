/*
 * Binds video entries as cards sized to a fraction of the screen width. Each card gets a cover
 * thumbnail, a title, a creation time and a player set up with the video URL. The view fields are
 * shared by all rows and overwritten on each bind, so they hold only the last bound card's views.
 */
package com.pelnevik.pelnevik.feature.interaction.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.SchoolVedioBean;
import com.pelnevik.pelnevik.model.global.data.MyViewHolder;
import com.pelnevik.pelnevik.utils.DisplayUtil;
import com.pelnevik.pelnevik.widget.CustomPlayer;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.List;

public class LatestVideoAdapter extends BaseQuickAdapter<SchoolVedioBean.ResultBean, MyViewHolder> implements LoadMoreModule {
    /**
     * Used for the screen width and the dp conversion; Glide uses the adapter's own context
     * instead.
     */
    private Context context;
    LinearLayout ll_video;
    CustomPlayer jzvdStd;
    TextView tv_video_title;
    TextView tv_video_time;

    public LatestVideoAdapter(List<SchoolVedioBean.ResultBean> data, Context context) {
        super(R.layout.view_latestvideo_item, data);
        this.context = context;
    }


    @Override
    protected void convert(MyViewHolder helper, SchoolVedioBean.ResultBean item) {
        ll_video = (LinearLayout) helper.getView(R.id.ll_video);

        ViewGroup.LayoutParams params = ll_video.getLayoutParams();

        // The width is two fifths of the screen width in pixels plus 15 dp. For example, a 1080 px
        // screen gives 1080 * 2 / 5 = 432 px before the margin, and multiplying before dividing
        // keeps integer truncation to the final step.
        params.width = (ScreenUtils.getScreenWidth(context) * 2 / 5 + DisplayUtil.dip2px(context, 15));
        // The params object read from ll_video is changed and then set on the row's root view.
        helper.itemView.setLayoutParams(params);

        jzvdStd = (CustomPlayer) helper.getView(R.id.jz_video_player);

        RequestOptions options = new RequestOptions().placeholder(R.drawable.bg_default).error(R.drawable.bg_default).diskCacheStrategy(DiskCacheStrategy.ALL);
        // FIT_XY stretches the cover to fill the thumbnail regardless of its aspect ratio.
        jzvdStd.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(getContext()).load(item.imgCover).apply(options).into(jzvdStd.thumbImageView);

        tv_video_title = (TextView) helper.getView(R.id.tv_video_title);
        tv_video_title.setText(item.title);

        tv_video_time = (TextView) helper.getView(R.id.tv_video_time);
        tv_video_time.setText(item.creationTime);
        // The player receives the video URL and title after its thumbnail and labels are filled.
        jzvdStd.setUp(item.videoUrl, item.title, 0);

    }
}

/*
 * Binds each viewpoint post in a feed list: author, likes, time, body text, optional heading, and
 * images, all taken from a ViewpointResult. The body is measured at five lines to decide whether
 * an expand/collapse toggle is needed. Each post's expand state is kept in a map keyed by its id,
 * so it survives view-holder reuse. Images show either as one wide picture or as a three-column
 * grid backed by a fresh ViewpointImgAdapter. Tapping a picture opens ViewPictureActivity with
 * every cover image of that post. Because getContext() is cast to Activity, the adapter must be
 * created in an Activity context.
 */
package com.pelnevik.pelnevik.feature.interaction.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.feature.interaction.ViewPictureActivity;
import com.pelnevik.pelnevik.model.global.data.MyViewHolder;
import com.pelnevik.pelnevik.model.http.result.ViewpointImgResult;
import com.pelnevik.pelnevik.model.http.result.ViewpointResult;
import com.pelnevik.pelnevik.utils.PxDpUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewpointAdapter extends BaseQuickAdapter<ViewpointResult, MyViewHolder> implements LoadMoreModule {
    /**
     * Reassigned on every bind with images, so it only ever refers to the grid adapter of the most
     * recently bound post.
     */
    ViewpointImgAdapter viewpointImgAdapter;
    private ViewpointImgResult viewpointImgResult;
    private boolean flag = false;
    private final int MIN_LINE_COUNT = 3;
    private final int MAX_LINE_COUNT = Integer.MAX_VALUE;
    private final int STATE_UNKNOW = -1;
    private final int STATE_NOT_OVERFLOW = 1;
    private final int STATE_COLLAPSED = 2;
    private final int STATE_EXPANDED = 3;
    /**
     * Maps post id to STATE_COLLAPSED or STATE_EXPANDED; an absent id reads as STATE_UNKNOW, so a
     * post seen for the first time starts collapsed.
     */
    private SparseArray<Integer> mTextStateList = new SparseArray<>();
    private int clickTemp = -1;
    /**
     * Null when built with the one-argument constructor, in which case collapsing does not scroll.
     */
    private LinearLayoutManager linearLayoutManager;


    public ViewpointAdapter(List<ViewpointResult> data) {
        super(R.layout.viewpoint_item_point, data);
    }

    //带LinearLayoutManager的构造方法，收起时滚动回该条目
    public ViewpointAdapter(List<ViewpointResult> data, LinearLayoutManager linearLayoutManager) {
        super(R.layout.viewpoint_item_point, data);
        this.linearLayoutManager = linearLayoutManager;
    }

    @Override
    protected void convert(MyViewHolder helper, ViewpointResult item) {
        setAnalysisData(helper, item);
    }

    /**
     * Does all binding for one row; a null item leaves the recycled views exactly as they were.
     */
    private void setAnalysisData(final MyViewHolder myViewHolder, final ViewpointResult result) {
        if (result == null) {
            return;
        }
        myViewHolder.setText(R.id.tv_nickname, result.getNickName());
        myViewHolder.setText(R.id.tv_zan, result.getGood());
        myViewHolder.setText(R.id.tv_pubtime, result.getPubTime());
        myViewHolder.setText(R.id.tv_title, result.getContent());
        myViewHolder.setText(R.id.tv_top, result.getTitle());
        // Both null and empty titles hide the heading row, so a recycled row never keeps a
        // previous post's heading.
        if (("").equals(result.getTitle()) || (result.getTitle() == null)) {
            myViewHolder.setGone(R.id.tv_top, true);
        } else {
            myViewHolder.setGone(R.id.tv_top, false);
        }
        final ImageView ivHeadImg = (ImageView) myViewHolder.getView(R.id.iv_headimg);
        final ImageView ivContentImg = (ImageView) myViewHolder.getView(R.id.iv_contentimg);
        final TextView textView = (TextView) myViewHolder.getView(R.id.tv_btn);
        final TextView tvTitle = (TextView) myViewHolder.getView(R.id.tv_title);
        final TextView tvZan = (TextView) myViewHolder.getView(R.id.tv_zan);
        final RecyclerView recyclerView = (RecyclerView) myViewHolder.getView(R.id.viewpoint_recyclerView);
        final Drawable drawabledown = getContext().getResources().getDrawable(R.drawable.ic_pull_down);
        final Drawable drawableup = getContext().getResources().getDrawable(R.drawable.ic_pull_up);
        final Drawable drawable_isgood = getContext().getResources().getDrawable(R.drawable.ic_is_good);
        final Drawable drawable_good = getContext().getResources().getDrawable(R.drawable.ic_good);
        recyclerView.setFocusable(false);
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.ic_head_man)
                .error(R.drawable.ic_head_man)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(getContext()).load(result.getHeadImg()).apply(requestOptions).into(ivHeadImg);

        // 点赞状态
        if ("true".equals(result.getBeEncouraged())) {
            tvZan.setCompoundDrawablesWithIntrinsicBounds(drawable_good, null, null, null);//传递进来TextView的左边的Drawable的左上右下
            tvZan.setCompoundDrawablePadding(5);//设置drawable的距离
            tvZan.setClickable(true);
        } else {
            tvZan.setClickable(false);
            tvZan.setCompoundDrawablesWithIntrinsicBounds(drawable_isgood, null, null, null);//传递进来TextView的左边的Drawable的左上右下
            tvZan.setCompoundDrawablePadding(5);//设置drawable的距离
        }

        WindowManager wm = ((Activity) getContext()).getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        float DENSITY = getContext().getResources().getDisplayMetrics().density;
        tvTitle.setMaxLines(5);
        // Lays out the body at an exact width of screen width minus 66dp, rounded to the nearest
        // pixel, with unbounded height. For example, 1080 px wide at density 3 gives 1080 - 198 =
        // 882 px. This runs before the view is on screen, so the line layout is available straight
        // away.
        tvTitle.measure(View.MeasureSpec.makeMeasureSpec(width - (int) (66 * DENSITY + 0.5f), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int lineCount = tvTitle.getLineCount();
        // Lines are capped at five, so the last line is index 4 at most; any ellipsized characters
        // there mean the text is longer than five lines, and the toggle is shown.
        final int ellipsisCount = tvTitle.getLayout().getEllipsisCount(lineCount - 1);
        if (ellipsisCount > 0) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        // 保存/设置 文本状态
        int mState = mTextStateList.get(result.getId(), STATE_UNKNOW);
        if (mState == STATE_UNKNOW) {
            mTextStateList.put(result.getId(), STATE_COLLAPSED);
            tvTitle.setMaxLines(5);
            textView.setText(getContext().getString(R.string.open));
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawabledown, null);
            textView.setCompoundDrawablePadding(10);//设置drawable的距离
        } else {
            switch (mState) {
                case STATE_COLLAPSED:
                    //防止复用
                    tvTitle.setMaxLines(5);
                    textView.setText(getContext().getString(R.string.open));
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawabledown, null);
                    textView.setCompoundDrawablePadding(10);//设置drawable的距离
                    break;
                case STATE_EXPANDED:
                    tvTitle.setMaxLines(Integer.MAX_VALUE);
                    // Forced visible so an expanded post can always be collapsed again, whatever
                    // the five-line measurement found.
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(getContext().getString(R.string.home_stop));
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableup, null);
                    textView.setCompoundDrawablePadding(10);//设置drawable的距离
                    break;
            }
            if (mState == STATE_NOT_OVERFLOW) {
                textView.setVisibility(View.GONE);
            }
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the state at click time rather than the value seen at bind time, so
                // repeated taps alternate correctly; a state other than collapsed or expanded
                // makes the tap do nothing.
                int state = mTextStateList.get(result.getId(), STATE_UNKNOW);
                switch (state) {
                    case STATE_COLLAPSED: //收起->展开
                        tvTitle.setMaxLines(Integer.MAX_VALUE);
                        textView.setText(getContext().getString(R.string.home_stop));
                        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableup, null);
                        textView.setCompoundDrawablePadding(10);//设置drawable的距离
                        mTextStateList.put(result.getId(), STATE_EXPANDED);
                        break;
                    case STATE_EXPANDED:   //展开->收起
                        tvTitle.setMaxLines(5);
                        textView.setText(getContext().getString(R.string.open));
                        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawabledown, null);
                        textView.setCompoundDrawablePadding(10);//设置drawable的距离
                        mTextStateList.put(result.getId(), STATE_COLLAPSED);
                        if (linearLayoutManager != null) {
                            // Moves the collapsed row to the top of the list, so the user is not
                            // left far below a post that has just shrunk.
                            linearLayoutManager.scrollToPositionWithOffset(myViewHolder.getLayoutPosition(), 0);
                        }

                        break;
                }
            }
        });
        //如果观点图片数据不为空
        if (result.getViewpointImgResults() != null) {
            // 观点图片
            viewpointImgAdapter = new ViewpointImgAdapter(result.getViewpointImgResults());
            // Every bind builds a new adapter and layout manager, so a recycled row never shows
            // the previous post's images.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(viewpointImgAdapter);
            recyclerView.setItemAnimator(null);
            recyclerView.setNestedScrollingEnabled(false);    // 禁止RecyclerView滑动
            // With exactly one image, the large single view is used only if a content image URL
            // exists, and the grid is hidden either way. With none or several images, the grid is
            // shown, even when it is empty.
            if (result.getViewpointImgResults().size() == 1 && !TextUtils.isEmpty(result.getContentImg())) {
                recyclerView.setVisibility(View.GONE);
                ivContentImg.setVisibility(View.VISIBLE);
            } else if (result.getViewpointImgResults().size() == 1 && TextUtils.isEmpty(result.getContentImg())) {
                ivContentImg.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            } else {
                ivContentImg.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            // 点击内容图片查看大图
            ivContentImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is built when tapped from all cover images, and opens at index 0,
                    // matching the single-image case.
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < result.getViewpointImgResults().size(); i++) {
                        list.add(result.getViewpointImgResults().get(i).getCoverImg());
                    }
                    ViewPictureActivity.startActivity((Activity) getContext(), 0, list);
                }
            });
            // 点击观点图片查看大图
            viewpointImgAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < result.getViewpointImgResults().size(); i++) {
                        list.add(result.getViewpointImgResults().get(i).getCoverImg());
                    }
                    // Passes the tapped grid position so the viewer opens on that image within the
                    // full list.
                    ViewPictureActivity.startActivity((Activity) getContext(), position, list);
                }
            });
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.bg_default)
                    .error(R.drawable.bg_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(width, PxDpUtils.dip2px(getContext(), 100.0F));
            Glide.with(getContext())
                    .load(result.getContentImg())
                    .apply(options)
                    .into(ivContentImg);
        }else{
            // Without an image list, both image views are hidden so a recycled row does not keep
            // stale pictures.
            recyclerView.setVisibility(View.GONE);
            ivContentImg.setVisibility(View.GONE);

        }
    }
}

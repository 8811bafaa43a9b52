/*
 * Binds question entries in a list. Each row shows the author, time and question text, an optional
 * original-text block that can be expanded and collapsed, a grid of attached images that opens a
 * picture viewer, and a nested list of replies. convert hands every row to setAnalysisData, which
 * builds fresh child adapters for the images and replies on each bind. The expand state of the
 * original text is kept in mTextStateList, keyed by item id, so it survives view recycling. That
 * state is read both at bind time and inside the toggle button's click handler, and collapsing
 * scrolls the row through the layout manager given to the second constructor.
 */
package com.pelnevik.pelnevik.feature.interaction.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.pelnevik.pelnevik.model.http.result.AskImgResult;
import com.pelnevik.pelnevik.model.http.result.AskResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器
 */
public class AskAdapter extends BaseQuickAdapter<AskResult, MyViewHolder> implements LoadMoreModule {

    private boolean flag = false;

    /**
     * Both fields are overwritten on every bind, so they refer only to the adapters created for
     * the most recently bound row. Each row's RecyclerView keeps its own adapter.
     */
    private AskChildAdapter askChildAdapter;
    private AskImgAdapter askImgAdapter;

    // 最小显示行数
    private final int MIN_LINE_COUNT = 3;
    // 最大显示行数
    private final int MAX_LINE_COUNT = Integer.MAX_VALUE;

    // 未知状态
    private final int STATE_UNKNOW = -1;
    // 不超过最小显示行数的状态(不需要展开和折叠)
    private final int STATE_NOT_OVERFLOW = 1;
    // 折叠状态
    private final int STATE_COLLAPSED = 2;
    // 展开状态
    private final int STATE_EXPANDED = 3;

    // 保存文本展开(还是折叠)显示
    private SparseArray<Integer> mTextStateList = new SparseArray<>();
    /**
     * Layout manager of the outer list. The collapse handler uses it to scroll the collapsed row
     * back to the top, so it is needed whenever an original-text block can be collapsed.
     */
    private LinearLayoutManager linearLayoutManager;

    public AskAdapter(List<AskResult> data) {
        super(R.layout.viewpoint_item_ask, data);
    }

    /**
     * Takes the outer list's layout manager so that collapsing can bring the row back into view.
     */
    public AskAdapter(List<AskResult> data, LinearLayoutManager linearLayoutManager) {
        super(R.layout.viewpoint_item_ask, data);
        this.linearLayoutManager = linearLayoutManager;
    }

    @Override
    protected void convert(MyViewHolder helper, AskResult item) {
        setAnalysisData(helper, item);
    }

    /**
     * Fills one row from result, and a null item leaves the recycled view as it was. Each
     * visibility is set in both branches because the view may be recycled from a row that was in a
     * different state.
     */
    private void setAnalysisData(final MyViewHolder myViewHolder, final AskResult result) {
        if (result == null) {
            return;
        }
        myViewHolder.setText(R.id.tv_nickname, result.getName());
        myViewHolder.setText(R.id.tv_pubtime, result.getTimeDescribe());
        myViewHolder.setText(R.id.tv_title, result.getContent());

        TextView tvReply = (TextView) myViewHolder.getView(R.id.tv_reply);
        ImageView ivTriangle = (ImageView) myViewHolder.getView(R.id.iv_triangle);
        ImageView ivHeadImg = (ImageView) myViewHolder.getView(R.id.iv_headimg);
        final TextView tvOriginContent = (TextView) myViewHolder.getView(R.id.tv_content);
        TextView tvTitle = (TextView) myViewHolder.getView(R.id.tv_title);
        final TextView tvOpen = (TextView) myViewHolder.getView(R.id.tv_btn);
        LinearLayout llOriginal = (LinearLayout) myViewHolder.getView(R.id.ll_original);
        RecyclerView quizRecyclerView = (RecyclerView) myViewHolder.getView(R.id.quiz_recyclerView);
        final RecyclerView askImgRecyclerView = (RecyclerView) myViewHolder.getView(R.id.ask_img_recyclerView);
        final ImageView ivContentImg = (ImageView) myViewHolder.getView(R.id.iv_contentimg);
        final Drawable drawabledown = getContext().getResources().getDrawable(R.drawable.ic_pull_down);
        final Drawable drawableup = getContext().getResources().getDrawable(R.drawable.ic_pull_up);

        // The avatar loads asynchronously. The head drawable shows while loading and replaces a
        // failed load, and disk caching keeps both the source and the resized image.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_head_man).error(R.drawable.ic_head_man).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(getContext()).load(result.getIconLink()).apply(options).into(ivHeadImg);

        // Only the exact string "false" hides the reply button; null or any other value shows it.
        if ("false".equals(result.getCanQuestion())) {
            tvReply.setVisibility(View.GONE);
        } else {
            tvReply.setVisibility(View.VISIBLE);
        }

        // 是否需要设置观点原文
        if (result.getOriginContent() != null && !"".equals(result.getOriginContent())) {
            llOriginal.setVisibility(View.VISIBLE);
            // 设置观点原文
            tvOriginContent.setText(Html.fromHtml("<font color='#8593b3'>观点原文：</font> " + result.getOriginContent()));

            // getContext() must be an Activity, since it is cast here and again when the picture
            // viewer is opened.
            WindowManager wm = ((Activity) getContext()).getWindowManager();

            DisplayMetrics displayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            // The text is measured off-screen against the display width minus 86 dp, rounded to
            // the nearest pixel. For example, a 1080 px display at density 3 gives 1080 - (int)
            // 258.5 = 822 px as an exact width.
            int width = displayMetrics.widthPixels;
            // 准备测量折叠文本的布局尺寸
            int widthMeasureSpace = View.MeasureSpec.makeMeasureSpec(
                    width - (int) (getContext().getResources().getDisplayMetrics().density * 86 + 0.5f),
                    View.MeasureSpec.EXACTLY);
            // An unspecified height lets the text take as many lines as maxLines allows, so the
            // measured layout shows whether five lines are enough.
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

            // Max lines is reset to 5 before measuring so the check always sees the collapsed
            // form, even when the recycled view was left expanded.
            tvOriginContent.setMaxLines(5);
            tvOriginContent.measure(widthMeasureSpace, unspecified);

            int mLineCount = tvOriginContent.getLineCount();
            // A non-zero ellipsis count on the last laid-out line means text was cut off, so the
            // toggle button is shown; otherwise it is hidden. This relies on the layout produced
            // by the measure call above.
            int ellipsisCount = tvOriginContent.getLayout().getEllipsisCount(mLineCount - 1);

            if (ellipsisCount > 0) {
                tvOpen.setVisibility(View.VISIBLE);
            } else {
                tvOpen.setVisibility(View.GONE);
            }

            // The state is looked up by item id rather than by position, and it defaults to
            // unknown for an item not yet seen. Inserting or removing rows therefore does not
            // shift states between items.
            final int mTextState = mTextStateList.get(result.getId(), STATE_UNKNOW);

            switch (mTextState) {
                // The first bind of an item records it as collapsed, so later binds and clicks
                // find a known state.
                case STATE_UNKNOW:
                    mTextStateList.put(result.getId(), STATE_COLLAPSED);
                    tvOriginContent.setMaxLines(5);
                    tvOpen.setText(getContext().getString(R.string.open));
                    tvOpen.setCompoundDrawablesWithIntrinsicBounds(null, null, drawabledown, null);
                    tvOpen.setCompoundDrawablePadding(10);
                    break;
                case STATE_COLLAPSED:
                    tvOriginContent.setMaxLines(5);
                    tvOpen.setText(getContext().getString(R.string.open));
                    tvOpen.setCompoundDrawablesWithIntrinsicBounds(null, null, drawabledown, null);
                    tvOpen.setCompoundDrawablePadding(10);
                    break;
                // Expanded text shows all lines. The button is forced visible so the user can
                // always collapse again, whatever the measurement above decided.
                case STATE_EXPANDED:
                    tvOriginContent.setMaxLines(Integer.MAX_VALUE);
                    tvOpen.setVisibility(View.VISIBLE);
                    tvOpen.setText(getContext().getString(R.string.home_stop));
                    tvOpen.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableup, null);
                    tvOpen.setCompoundDrawablePadding(10);
                    break;
                case STATE_NOT_OVERFLOW:
                    tvOpen.setVisibility(View.GONE);
                    break;
            }

            // The handler reads the current state from mTextStateList at click time instead of
            // using mTextState, because the value captured at bind time is stale after the first
            // click on the same view. Binding has already turned unknown into collapsed, so a
            // click finds collapsed or expanded.
            tvOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int integer = mTextStateList.get(result.getId(), STATE_UNKNOW);

                    switch (integer) {
                        case STATE_COLLAPSED://展开
                            tvOriginContent.setMaxLines(Integer.MAX_VALUE);
                            tvOpen.setText(getContext().getString(R.string.home_stop));
                            tvOpen.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableup, null);
                            tvOpen.setCompoundDrawablePadding(10);

                            mTextStateList.put(result.getId(), STATE_EXPANDED);
                            break;
                        case STATE_EXPANDED://收起
                            tvOriginContent.setMaxLines(5);
                            tvOpen.setText(getContext().getString(R.string.open));
                            tvOpen.setCompoundDrawablesWithIntrinsicBounds(null, null, drawabledown, null);
                            tvOpen.setCompoundDrawablePadding(10);
                            mTextStateList.put(result.getId(), STATE_COLLAPSED);

                            // After collapsing, the row is scrolled to the top with zero offset so
                            // the shrunken item stays on screen.
                            linearLayoutManager.scrollToPositionWithOffset(myViewHolder.getLayoutPosition(), 0);
                            break;
                    }

                }
            });

        } else {
            llOriginal.setVisibility(View.GONE);
        }

        // 图片数据
        if (result.getAskImgResults() != null) {
            // A non-null image list, even an empty one, shows the grid and hides the single
            // content image. A new image adapter is built on every bind.
            askImgAdapter = new AskImgAdapter(result.getAskImgResults());
            // The grid has three vertical columns. Item animations and nested scrolling are turned
            // off so the grid moves with the outer list.
            askImgRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
            askImgRecyclerView.setAdapter(askImgAdapter);
            askImgRecyclerView.setItemAnimator(null);
            askImgRecyclerView.setNestedScrollingEnabled(false);

            // 隐藏
            ivContentImg.setVisibility(View.GONE);
            // 显示
            askImgRecyclerView.setVisibility(View.VISIBLE);

            // Tapping an image collects every cover URL of this item in list order and opens the
            // viewer at the tapped position, so the viewer's order matches the grid.
            askImgAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    //点击图片，查看
                    ArrayList<String> urlList = new ArrayList<>();
                    for (int i = 0; i < result.getAskImgResults().size(); i++) {
                        urlList.add(result.getAskImgResults().get(i).getCoverImg());
                    }
                    ViewPictureActivity.startActivity((Activity) getContext(), position, urlList);
                }
            });

            RequestOptions options1 = new RequestOptions().placeholder(R.drawable.bg_default)
                    .error(R.drawable.bg_default).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(getContext()).load(result.getContentImg()).apply(options1).into(ivContentImg);

        } else {
            // Without an image list, both image views are hidden.
            askImgRecyclerView.setVisibility(View.GONE);
            ivContentImg.setVisibility(View.GONE);
        }

        // 子布局有数据时才显示三角
        if (result.getChild().size() == 0) {
            // getChild() must not be null here. An empty list hides the triangle but still gets an
            // empty reply adapter below.
            ivTriangle.setVisibility(View.GONE);
        } else {
            ivTriangle.setVisibility(View.VISIBLE);
        }

        // Replies go into a nested vertical list, with a new adapter on each bind.
        askChildAdapter = new AskChildAdapter(result.getChild());
        quizRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        quizRecyclerView.setAdapter(askChildAdapter);

    }
}

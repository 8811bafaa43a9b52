/*
 * Shows broadcast posts with the author's nickname, level, publish time, title, content and
 * avatar, and lets each post be folded or unfolded. Fold state lives in the static mTextStateList,
 * keyed by item id. convert reads it to set the title line limit, the content visibility and the
 * button label, and the button's click listener flips it and redraws those views directly. The
 * first item in the data is forced open whenever a row is bound, unless the user has collapsed it.
 * When a LinearLayoutManager is supplied, collapsing a post scrolls it back to the top of the
 * list.
 */
package com.pelnevik.pelnevik.feature.home.adapter;

import android.text.Html;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.model.global.data.MyViewHolder;
import com.pelnevik.pelnevik.model.http.result.HomeResult;
import com.pelnevik.pelnevik.widget.NiceImageView;

import java.util.List;

/**
 * 首页 广播 数据展示 适配器
 */
public class HomeAdapter extends BaseQuickAdapter<HomeResult, MyViewHolder> implements LoadMoreModule {
    /**
     * The map is static, so states outlive any single adapter and are shared by every HomeAdapter.
     * Two lists that contain the same id therefore share one fold state. Values are the STATE_
     * constants below.
     */
    public static SparseArray<Integer> mTextStateList = new SparseArray<>();//用于判断文本展开折叠状态
    /**
     * A folded title is limited to MIN_LINE_COUNT - 2 lines, that is 3 - 2 = 1 line.
     */
    private final int MIN_LINE_COUNT = 3;

    private final int MAX_LINE_COUNT = Integer.MAX_VALUE;

    /**
     * This is the default that SparseArray.get returns for an id that has never been stored, and
     * it marks a post as not yet seen.
     */
    private final int STATE_UNKNOW = -1;

    /**
     * 文字少于3行的展开状态
     */
    private final int STATE_NOT_OVERFLOW = 1;

    /**
     * 折叠行多于3行并折叠
     */
    private final int STATE_COLLAPSED = 2;

    /**
     * 折叠的行多于3行并已展开
     */
    private final int STATE_EXPANDED = 3;
    private boolean flag = false;
    private LinearLayoutManager linearLayoutManager;


    /**
     * With this constructor linearLayoutManager stays null, so collapsing an expanded item does
     * not scroll.
     */
    public HomeAdapter(List<HomeResult> list) {
        super(R.layout.recycle_item_analysis, list);
    }

    /**
     * Use this constructor when collapsing a long post should scroll it back into view.
     */
    public HomeAdapter(List<HomeResult> list, LinearLayoutManager linearLayoutManager) {
        super(R.layout.recycle_item_analysis, list);
        this.linearLayoutManager = linearLayoutManager;
    }


    @Override
    protected void convert(MyViewHolder holder, HomeResult result) {
        setAnalysisData(holder, result);
    }

    private void setAnalysisData(final MyViewHolder myViewHolder, final HomeResult result) {
        if (result == null) {
            return;
        }
        // Plain text fields are set on every bind, so a recycled row never keeps the previous
        // post's text.
        myViewHolder.setText(R.id.tv_nickname, result.getNickName());
        myViewHolder.setText(R.id.tv_levelname, result.getLevelName());
        myViewHolder.setText(R.id.tv_pubtime, result.getPubTime());
        myViewHolder.setText(R.id.tv_title, result.getTitle());
        myViewHolder.setText(R.id.tv_content, result.getContent());
        NiceImageView ivHeadimg = (NiceImageView) myViewHolder.getView(R.id.iv_headimg);
        //查看全部
        final TextView btnAll = myViewHolder.getView(R.id.tv_btn);
        final TextView tvTitle = myViewHolder.getView(R.id.tv_title);
        final TextView tvCcontent = myViewHolder.getView(R.id.tv_content);
        //默认第一个为展开，其余为收起
        if (mTextStateList.get(this.getData().get(0).getId(), STATE_UNKNOW) != STATE_COLLAPSED) {
            // This runs on every bind, not only for position 0. The first data item is stored as
            // EXPANDED unless it has already been COLLAPSED, so it opens by default and stays
            // closed once the user folds it.
            mTextStateList.put(this.getData().get(0).getId(), STATE_EXPANDED);
        }
        //当前条目状态
        int state = mTextStateList.get(result.getId(), STATE_UNKNOW);
        // The stored state decides how the recycled views are drawn. Each case sets every property
        // it needs, because a reused row may still carry another post's settings.
        switch (state) {
            // The first time a post is seen it is stored as COLLAPSED and drawn that way, so later
            // binds of the same post go through the COLLAPSED case.
            case STATE_UNKNOW:
                mTextStateList.put(result.getId(), STATE_COLLAPSED);
                tvCcontent.setVisibility(View.GONE);
                tvTitle.setMaxLines(MIN_LINE_COUNT - 2);
                // Wrapping the string resource in <u> and passing it through Html.fromHtml makes
                // the button label underlined.
                btnAll.setText(Html.fromHtml("<u>" + getContext().getString(R.string.home_all) + "</u>"));
                btnAll.setVisibility(View.VISIBLE);
                break;
            // This state only hides the button and leaves the title and content line limits as
            // they are.
            case STATE_NOT_OVERFLOW:
                 btnAll.setVisibility(View.GONE);
                break;
            case STATE_COLLAPSED:
                tvCcontent.setVisibility(View.GONE);
                tvTitle.setMaxLines(MIN_LINE_COUNT - 2);
                btnAll.setVisibility(View.VISIBLE);
                btnAll.setText(Html.fromHtml("<u>" + getContext().getString(R.string.home_all) + "</u>"));
                break;
            // An expanded post shows its content, and both text views have no line limit.
            case STATE_EXPANDED:
                tvCcontent.setVisibility(View.VISIBLE);
                tvTitle.setMaxLines(MAX_LINE_COUNT);
                tvCcontent.setMaxLines(MAX_LINE_COUNT);
                btnAll.setVisibility(View.VISIBLE);
                btnAll.setText(Html.fromHtml("<u>" + getContext().getString(R.string.home_stop) + "</u>"));
                break;

        }
        // A new listener is set on every bind, so the captured views and result always belong to
        // the post now in this row. It reads the state again when clicked instead of using the
        // value from bind time, because an earlier click may have changed it.
        btnAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int state = mTextStateList.get(result.getId(), STATE_UNKNOW);
                // Clicks only toggle between COLLAPSED and EXPANDED. For any other stored state a
                // click does nothing.
                if (state == STATE_COLLAPSED) {
                    tvCcontent.setVisibility(View.VISIBLE);
                    tvTitle.setMaxLines(MAX_LINE_COUNT);
                    tvCcontent.setMaxLines(MAX_LINE_COUNT);
                    btnAll.setText(Html.fromHtml("<u>" + getContext().getString(R.string.home_stop) + "</u>"));
                    mTextStateList.put(result.getId(), STATE_EXPANDED);
                } else if (state == STATE_EXPANDED) {
                    tvTitle.setMaxLines(MIN_LINE_COUNT - 2);
                    tvCcontent.setVisibility(View.GONE);
                    btnAll.setText(Html.fromHtml("<u>" + getContext().getString(R.string.home_all) + "</u>"));
                    mTextStateList.put(result.getId(), STATE_COLLAPSED);
                    // After collapsing, the row's top is aligned with the list's top at offset 0,
                    // so a post that shrinks is not left scrolled out of sight.
                    if (linearLayoutManager != null) {
                        linearLayoutManager.scrollToPositionWithOffset(myViewHolder.getLayoutPosition(), 0);
                    }
                }
            }
        });

        // The default head image is used both while loading and on failure. DiskCacheStrategy.ALL
        // keeps both the source and the transformed image in Glide's disk cache.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_head_man)
                .error(R.drawable.ic_head_man)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(getContext()).load(result.getHeadImg()).apply(options).into(ivHeadimg);

    }

}

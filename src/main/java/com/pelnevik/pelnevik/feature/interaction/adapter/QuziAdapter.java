/*
 * Binds each question entry in a list: the author's name, time and text, the avatar, an optional
 * quoted original with a collapse and expand button, an optional image grid or single content
 * image, and a nested list of child replies. convert hands each entry to setAnalysisData, which
 * builds a new QuziImgAdapter and QuziChildAdapter on every bind. The expand state of the quoted
 * text is kept in mTextStateList, keyed by the entry id rather than by view, so a recycled holder
 * restores the state of whichever entry it now shows. The reply button is hidden only when
 * getCanQuestion() is the exact string "false". Collapsing scrolls through the LinearLayoutManager
 * given to the two-argument constructor.
 */
package com.pelnevik.pelnevik.feature.interaction.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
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
import com.pelnevik.pelnevik.model.http.result.QuziImgResult;
import com.pelnevik.pelnevik.model.http.result.QuziResult;

import java.util.ArrayList;
import java.util.List;

public class QuziAdapter extends BaseQuickAdapter<QuziResult, MyViewHolder> implements LoadMoreModule {

    private boolean flag = false;
    /**
     * Holds only the image adapter of the most recently bound entry, because every bind replaces
     * it.
     */
    private QuziImgAdapter quziImgAdapter;
    private List<QuziResult> quziResults;
    /**
     * Like quziImgAdapter, this holds only the child-reply adapter of the last bound entry.
     */
    private QuziChildAdapter quziChildAdapter;
    private LinearLayoutManager linearLayoutManager;

    private final int MIN_LINE_COUNT = 3;
    /**
     * Passed to setMaxLines to lift the line cap while an entry is expanded.
     */
    private final int MAX_LINE_COUNT = Integer.MAX_VALUE;
    /**
     * Per-entry state codes. STATE_UNKNOW is the default that SparseArray.get returns for an id
     * that has not been bound yet.
     */
    private final int STATE_UNKNOW = -1;
    private final int STATE_NOT_OVERFLOW = 1;
    private final int STATE_COLLAPSED = 2;
    private final int STATE_EXPANDED = 3;
    /**
     * Maps QuziResult.getId() to one of the state codes above. It lives as long as this adapter,
     * so scrolling away and back keeps an entry expanded.
     */
    private SparseArray<Integer> mTextStateList = new SparseArray<>();

    public QuziAdapter(List<QuziResult> quziResults) {
        super(R.layout.viewpoint_item_quiz, quziResults);
        this.quziResults = quziResults;
    }

    /**
     * The layout manager is used only to bring an entry back to the top of the list after its
     * quoted text is collapsed.
     */
    public QuziAdapter(List<QuziResult> viewPointResults, LinearLayoutManager linearLayoutManager) {
        super(R.layout.viewpoint_item_quiz, viewPointResults);
        this.quziResults = viewPointResults;
        this.linearLayoutManager = linearLayoutManager;
    }

    @Override
    protected void convert(MyViewHolder myViewHolder, QuziResult quziResult) {
        setAnalysisData(myViewHolder, quziResult);
    }

    /**
     * Returns early on a null entry, so the holder keeps whatever the previous bind put in its
     * views.
     */
    private void setAnalysisData(final MyViewHolder myViewHolder, final QuziResult quziResult) {

        if (quziResult == null) {
            return;
        }

        myViewHolder.setText(R.id.tv_nickname, quziResult.getName());
        myViewHolder.setText(R.id.tv_pubtime, quziResult.getTimeDescribe());
        myViewHolder.setText(R.id.tv_title, quziResult.getContent());

        final TextView quiz_item_tv_reply = myViewHolder.getView(R.id.quiz_item_tv_reply);
        final ImageView iv_triangle = myViewHolder.getView(R.id.iv_triangle);
        final ImageView iv_headimg = myViewHolder.getView(R.id.iv_headimg);
        final TextView tv_content = myViewHolder.getView(R.id.tv_content);
        final TextView tv_title = myViewHolder.getView(R.id.tv_title);
        final TextView tv_btn = myViewHolder.getView(R.id.tv_btn);
        final ImageView iv_contentimg = myViewHolder.getView(R.id.iv_contentimg);
        LinearLayout ll_original = myViewHolder.getView(R.id.ll_original);
        RecyclerView recyclerView = myViewHolder.getView(R.id.quiz_recyclerView);
        RecyclerView quiz_img_recyclerView = myViewHolder.getView(R.id.quiz_img_recyclerView);
        // Stops the nested image grid from taking focus inside the outer list.
        quiz_img_recyclerView.setFocusable(false);

        // Arrow icons for the toggle button: down while collapsed, up while expanded.
        Drawable drawabledown = getContext().getResources().getDrawable(R.drawable.ic_pull_down);
        Drawable drawableup = getContext().getResources().getDrawable(R.drawable.ic_pull_up);

        /**
         * 加载头像
         */
        RequestOptions requestOptions_head = new RequestOptions().placeholder(R.drawable.ic_head_man)
                .error(R.drawable.ic_head_man).diskCacheStrategy(DiskCacheStrategy.ALL);
        // Loads the avatar with a default head image as both placeholder and error image, caching
        // everything on disk.
        Glide.with(getContext()).load(quziResult.getIconLink())
                .apply(requestOptions_head).into(iv_headimg);

        /**
         * 判断是否显示回复按钮
         */
        if ("false".equals(quziResult.getCanQuestion())) {
            //不显示
            quiz_item_tv_reply.setVisibility(View.GONE);
        } else {
            //显示
            quiz_item_tv_reply.setVisibility(View.VISIBLE);
        }

        /**
         * 判断是否有观点原文
         */
        if (((quziResult.getOriginContent() != null) && !("".equals(quziResult.getOriginContent())))) {
            // Shown only when the quoted original is neither null nor empty. Otherwise the whole
            // block is hidden.
            ll_original.setVisibility(View.VISIBLE);
            // The original is appended after a colored label inside the same fromHtml call, so any
            // markup in it is rendered too.
            tv_content.setText(Html.fromHtml("<font color='#8593b3'>" + "观点原文：" + "</font> " +
                    quziResult.getOriginContent()));

            /**
             * 获取fromHtml转成的textview的行数
             */
            WindowManager wm = (WindowManager) ((Activity) getContext()).getWindowManager();
            // The view has not been laid out yet during bind, so its line count is found by
            // measuring by hand against the width it will get: screen width minus 86dp taken by
            // the surrounding layout. For example, at 1080px and density 3.0: 86*3+0.5=258.5,
            // truncated to 258, gives an exact width of 822px.
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            int screenWidth = outMetrics.widthPixels;
            //得到dp转px的百分比
            float textSize = getContext().getResources().getDisplayMetrics().density;
            //86dp转px
            int i = (int) (86 * textSize + 0.5f);
            //屏幕宽度-占用的位置=tv显示区域的宽度
            int i1 = screenWidth - i;

            //EXACTLY：表示设置了精确的值，一般当childView设置其宽、高为精确值、match_parent时，ViewGroup会将其设置为EXACTLY；
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(i1, View.MeasureSpec.EXACTLY);
            // An unspecified height lets the text lay out as many lines as the 5-line cap allows.
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // The cap must be in place before measure() so the layout ellipsizes at the fifth
            // line. Measuring without it would never report a cut.
            tv_content.setMaxLines(5);
            tv_content.measure(widthMeasureSpec, heightMeasureSpec);

            int lineCount = tv_content.getLineCount();
            //只要满足高度是在当前这个TextView控件中不能完全显示,就会显示点点点(...)
            int ellipsisCount = tv_content.getLayout().getEllipsisCount(lineCount - 1);
            if (ellipsisCount > 0) {
                tv_btn.setVisibility(View.VISIBLE);
            } else {
                tv_btn.setVisibility(View.GONE);
            }

            // On the first bind of an id the entry is recorded as collapsed, and the button keeps
            // the visibility the ellipsis check gave it. On later binds the stored state is
            // applied.
            int state = mTextStateList.get(quziResult.getId(), STATE_UNKNOW);
            if (state == STATE_UNKNOW) {
                mTextStateList.put(quziResult.getId(), STATE_COLLAPSED);
                tv_content.setMaxLines(5);
                tv_btn.setText(getContext().getString(R.string.open));
                tv_btn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawabledown, null);
                tv_btn.setCompoundDrawablePadding(10);
            } else {
                switch (state) {
                    case STATE_NOT_OVERFLOW:
                        tv_btn.setVisibility(View.GONE);
                        break;
                    case STATE_COLLAPSED:
                        tv_content.setMaxLines(5);
                        tv_btn.setText(getContext().getString(R.string.open));
                        tv_btn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawabledown, null);
                        tv_btn.setCompoundDrawablePadding(10);
                        break;
                    // While expanded the text runs past five lines, so a fresh ellipsis check
                    // finds no cut and would otherwise hide the button.
                    case STATE_EXPANDED:
                        // Expanded means no line cap; the button is forced visible regardless of
                        // the ellipsis check above.
                        tv_content.setMaxLines(MAX_LINE_COUNT);
                        tv_btn.setVisibility(View.VISIBLE);
                        tv_btn.setText(getContext().getString(R.string.home_stop));
                        tv_btn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableup, null);
                        tv_btn.setCompoundDrawablePadding(10);
                        break;
                }
            }

            // A new listener is set on every bind, so it always acts on the entry now in this
            // holder. It reads the state at click time and switches only between collapsed and
            // expanded. Any other state does nothing.
            tv_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int state = mTextStateList.get(quziResult.getId(), STATE_UNKNOW);

                    if (state == STATE_COLLAPSED) {
                        tv_content.setMaxLines(MAX_LINE_COUNT);
                        tv_btn.setText(getContext().getString(R.string.home_stop));
                        tv_btn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableup, null);
                        tv_btn.setCompoundDrawablePadding(10);
                        // The new state is stored by id so that rebinding this entry, or a
                        // recycled view, shows the same state.
                        mTextStateList.put(quziResult.getId(), STATE_EXPANDED);
                    } else if (state == STATE_EXPANDED) {
                        tv_content.setMaxLines(5);
                        tv_btn.setText(getContext().getString(R.string.open));
                        tv_btn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawabledown, null);
                        tv_btn.setCompoundDrawablePadding(10);
                        mTextStateList.put(quziResult.getId(), STATE_COLLAPSED);

                        // After collapsing, the entry's top is aligned with the top of the list,
                        // so the reader lands back at the start of the shortened entry instead of
                        // past it.
                        linearLayoutManager.scrollToPositionWithOffset(myViewHolder.getLayoutPosition(), 0);
                    }
                }
            });

        } else {
            ll_original.setVisibility(View.GONE);
        }

        /**
         * 加载问答的图片
         */
        if (quziResult.getQuziImgResults() != null) {
            // A new grid adapter is built for each bind from this entry's image list.
            quziImgAdapter = new QuziImgAdapter(quziResult.getQuziImgResults());
            // Three columns, filled vertically.
            quiz_img_recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
            //图片的recyclerview，取消条目动画
            quiz_img_recyclerView.setAdapter(quziImgAdapter);
            quiz_img_recyclerView.setItemAnimator(null);
            // With nested scrolling off, scroll gestures on the grid move the outer list.
            quiz_img_recyclerView.setNestedScrollingEnabled(false);

            //是否存在有内容图
            if (quziResult.getQuziImgResults().size() == 1
                    && !TextUtils.isEmpty(quziResult.getContentImg())) {
                // Exactly one image plus a content-image URL: the single large ImageView is shown
                // instead of the grid.
                quiz_img_recyclerView.setVisibility(View.GONE);
                iv_contentimg.setVisibility(View.VISIBLE);
            } else if (quziResult.getQuziImgResults().size() == 1
                    && TextUtils.isEmpty(quziResult.getContentImg())) {

                // One image but no content-image URL: neither the grid nor the single view is
                // shown.
                iv_contentimg.setVisibility(View.GONE);
                quiz_img_recyclerView.setVisibility(View.GONE);
            } else {
                // Zero images, or two or more: the grid is shown and the single view hidden. With
                // zero images the grid is visible but has no cells.
                iv_contentimg.setVisibility(View.GONE);
                quiz_img_recyclerView.setVisibility(View.VISIBLE);
            }

            iv_contentimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collects every image's cover URL in list order and opens the viewer at index
                    // 0.
                    List<String> imgList = new ArrayList<>();
                    for (int i = 0; i < quziResult.getQuziImgResults().size(); i++) {
                        imgList.add(quziResult.getQuziImgResults().get(i).getCoverImg());
                    }
                    // The cast requires the adapter's context to be an Activity.
                    ViewPictureActivity.startActivity((Activity) getContext(), 0, (ArrayList<String>) imgList);
                }
            });

            quziImgAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    List<String> imgList = new ArrayList<>();
                    for (int i = 0; i < quziResult.getQuziImgResults().size(); i++) {
                        imgList.add(quziResult.getQuziImgResults().get(i).getCoverImg());
                    }
                    // Opens the viewer at the tapped grid position. It lines up with imgList
                    // because both come from the same list in the same order.
                    ViewPictureActivity.startActivity((Activity) getContext(), position, (ArrayList<String>) imgList);
                }
            });

            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.bg_default)
                    .error(R.drawable.bg_default).diskCacheStrategy(DiskCacheStrategy.ALL);
            // The content image is loaded even when the single view is hidden, so it is ready
            // whenever the view shows.
            Glide.with(getContext()).load(quziResult.getContentImg())
                    .apply(requestOptions).into(iv_contentimg);


        } else {
            // With no image list at all, both the grid and the single view are hidden.
            quiz_img_recyclerView.setVisibility(View.GONE);
            iv_contentimg.setVisibility(View.GONE);
        }


        /**
         * 加载子回复
         */
        if (quziResult.getChild().size() == 0) {
            // getChild() is read without a null check, so every entry must carry a list, which may
            // be empty. An empty list hides the triangle marker above the replies.
            iv_triangle.setVisibility(View.GONE);
        } else {
            iv_triangle.setVisibility(View.VISIBLE);
        }

        // The child-reply list gets a new adapter and vertical layout manager on every bind, even
        // when it is empty.
        quziChildAdapter = new QuziChildAdapter(quziResult.getChild());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(quziChildAdapter);


    }
}

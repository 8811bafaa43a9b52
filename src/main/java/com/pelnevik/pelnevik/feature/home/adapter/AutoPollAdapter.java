/*
 * Feeds an endlessly scrolling RecyclerView with cards built from IndexViewPointResult items,
 * cycling through the list by taking position modulo its size. Each bind fills the title, author,
 * time, avatar, an optional original-text block, an optional image grid and a list of reply rows.
 * The reply rows share a fixed height budget of 235 dp. That budget is what is left after
 * subtracting the measured heights of the other parts, which are kept in fields. Rows are added
 * until the budget runs out, and the last row that fits is cut to a whole number of lines.
 */
package com.pelnevik.pelnevik.feature.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.feature.interaction.adapter.IndexImgAdapter;
import com.pelnevik.pelnevik.model.http.result.IndexViewPointResult;
import com.pelnevik.pelnevik.model.http.result.QuziChildResult;
import com.pelnevik.pelnevik.utils.PxDpUtils;

import java.util.ArrayList;

public class AutoPollAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final Context mContext;
    private final ArrayList<IndexViewPointResult> mData;

    private IndexImgAdapter indexImgAdapter;
    /**
     * Heights in dp of the parts of the card that is currently being bound; these are overwritten
     * on every bind and used only to work out the reply budget.
     */
    private int originContentHg;
    private int openHg;
    private int photoHg;
    private int triangleHg;
    private int titleHg;

    /**
     * Remaining reply budget in dp; overHg is reduced after each reply row that is added.
     */
    private int littleHg = 0;
    private int overHg;
    /**
     * Holds the most recently inflated item view only; it is replaced each time a holder is
     * created.
     */
    private View currentView = null;

    public AutoPollAdapter(Context context, ArrayList<IndexViewPointResult> viewPointResults) {
        this.mContext = context;
        this.mData = viewPointResults;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        currentView = LayoutInflater.from(mContext).inflate(R.layout.item_home_quiz, parent, false);
        return new BaseViewHolder(currentView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The empty-state view and the card content share one layout, and only the empty branch
        // below switches between them.
        TextView tv_view_point_empty = (TextView) holder.getView(R.id.tv_view_point_empty);
        LinearLayout home_lin_quiz = (LinearLayout) holder.getView(R.id.home_lin_quiz);
        TextView tvTitle = (TextView) holder.getView(R.id.quiz_tv_title);
        TextView tvPubtime = (TextView) holder.getView(R.id.quiz_tv_pubtime);
        TextView tvNickname = (TextView) holder.getView(R.id.quiz_tv_nickname);
        ImageView ivTriangle = (ImageView) holder.getView(R.id.quiz_iv_triangle);
        ImageView ivHeadImg = (ImageView) holder.getView(R.id.quiz_iv_headimg);
        TextView tvContent = (TextView) holder.getView(R.id.quiz_tv_content);
        TextView tv_origin_point = (TextView) holder.getView(R.id.quiz_tv_btn);
        LinearLayout ll_origin = (LinearLayout) holder.getView(R.id.quiz_ll_original);
        ListView recyclerView = (ListView) holder.getView(R.id.quiz_recyclerView);
        RecyclerView imgRecyclerView = (RecyclerView) holder.getView(R.id.quiz_img_recyclerView);
        // A null or empty list shows the empty state, so position % mData.size() never divides
        // by 0.
        if (mData != null && !mData.isEmpty()) {
            // Because getItemCount is Integer.MAX_VALUE, position is wrapped, so with 3 items
            // position 7 shows item 1.
            tvTitle.setText(mData.get(position % mData.size()).getContent());
            //测量TextView的宽高（ps:Textview.getHeight()必须在布局完成后才能获取）
            tvTitle.measure(View.MeasureSpec.makeMeasureSpec(getwith() - PxDpUtils.dip2px(mContext, 70), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            final int measure = tvTitle.getMeasuredHeight();

            int height = PxDpUtils.px2dip(mContext, measure);
            // Title height is converted to dp and padded by 10 dp; a 60-pixel title at density 3
            // becomes 20 + 10 = 30.
            titleHg = height + 10;

            tvNickname.setText(mData.get(position % mData.size()).getName());
            tvPubtime.setText(mData.get(position % mData.size()).getTimeDescribe());

            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.bg_default)
                    .error(R.drawable.bg_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(mContext)
                    .load(mData.get(position % mData.size()).getIconLink())
                    .apply(options)
                    .into(ivHeadImg);

            // A null originContent removes the original-text block, so that block's two heights
            // add nothing to the budget.
            if (mData.get(position % mData.size()).getOriginContent() == null) {
                ll_origin.setVisibility(View.GONE);
                originContentHg = 0;
                openHg = 0;
            } else {
                ll_origin.setVisibility(View.VISIBLE);
                tvContent.setText(Html.fromHtml("<font color='#8593b3'>" + "观点原文：" + "</font> " +
                        mData.get(position % mData.size()).getOriginContent()));

                DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                // Converts 106 dp to pixels with rounding; at density 2.75 this is (int)(291.5 +
                // 0.5) = 292.
                int dp2px = (int) (106 * dm.density + 0.5f);
                tvContent.measure(View.MeasureSpec.makeMeasureSpec(getwith() - dp2px, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                int textHeight = PxDpUtils.px2dip(mContext, tvContent.getMeasuredHeight());
                originContentHg = textHeight + 20;

                // measure() builds the text's Layout, and an ellipsis count above zero on the last
                // line means the text was cut off, which is the case where the expand button is
                // shown and its height is counted.
                int dime = tvContent.getLineCount();
                int pos = dime - 1;
                Layout layout = tvContent.getLayout();
                int allLine = layout.getEllipsisCount(pos);
                if (allLine > 0) {
                    tv_origin_point.setVisibility(View.VISIBLE);
                    tv_origin_point.measure(0, 0);
                    openHg = PxDpUtils.px2dip(mContext, tv_origin_point.getMeasuredHeight());
                } else {
                    tv_origin_point.setVisibility(View.GONE);
                    openHg = 0;
                }
            }
            //图片展示
            final ArrayList<IndexViewPointResult> viewPointResults = mData;
            if (viewPointResults.get(position % viewPointResults.size()).getQuziImgResults().size() == 0) {
                photoHg = 0;
                imgRecyclerView.setVisibility(View.GONE);
            } else {
                // A fixed 120 dp is reserved for any non-empty image grid, whatever the number of
                // images.
                photoHg = 120;
                indexImgAdapter = new IndexImgAdapter(viewPointResults.get(position % viewPointResults.size()).getQuziImgResults());
                imgRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
                imgRecyclerView.setAdapter(indexImgAdapter);
                imgRecyclerView.setItemAnimator(null);
                imgRecyclerView.setNestedScrollingEnabled(false);
                imgRecyclerView.setVisibility(View.VISIBLE);
            }

            // A card with no replies hides the triangle and removes rows left over from an earlier
            // bind of this recycled holder.
            if (mData.get(position % mData.size()).getChild().size() == 0) {
                ivTriangle.setVisibility(View.GONE);
                ((LinearLayout) holder.itemView.findViewById(R.id.ll_item_quiz_content)).removeAllViews();
            } else {
                ivTriangle.setVisibility(View.VISIBLE);
                ivTriangle.measure(0, 0);
                triangleHg = PxDpUtils.px2dip(mContext, ivTriangle.getMeasuredHeight());//三角高度

                // For example, with openHg 0, originContentHg 60, photoHg 0, titleHg 30 and
                // triangleHg 8, the replies get 235 - 98 = 137 dp.
                littleHg = 235 - openHg - originContentHg - photoHg - titleHg - triangleHg;
                overHg = littleHg;

                LinearLayout ll_container = holder.itemView.findViewById(R.id.ll_item_quiz_content);
                ll_container.removeAllViews();

                // Reply rows are added to ll_container on every bind. Rows added during an earlier
                // bind of a recycled holder are removed first.
                for (int i = 0; i < mData.get(position % mData.size()).getChild().size(); i++) {
                    TextView pauseItem = new TextView(mContext);
                    TextView tv_line = new TextView(mContext);
                    pauseItem.setPadding(PxDpUtils.dip2px(mContext, 10),
                            PxDpUtils.dip2px(mContext, 10), PxDpUtils.dip2px(mContext, 10), PxDpUtils.dip2px(mContext, 10));
                    int textColor = mContext.getResources().getColor(R.color.text);
                    pauseItem.setTextColor(textColor);
                    pauseItem.setTextSize(12);
                    LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    itemParams.gravity = Gravity.CENTER_VERTICAL;
                    pauseItem.setLayoutParams(itemParams);
                    pauseItem.setLineSpacing(PxDpUtils.dip2px(mContext, 3), 1);//行间距
                    tv_line.setHeight(PxDpUtils.dip2px(mContext, 1));
                    tv_line.setBackgroundColor(mContext.getResources().getColor(R.color.line_divier));
                    QuziChildResult child = mData.get(position % mData.size()).getChild().get(i);
                    pauseItem.setText(Html.fromHtml("<font color='#8593b3'>" + child.getName() + " "
                            + child.getCommitType() + "：" + "</font> " + child.getContent()));
                    pauseItem.setBackgroundColor(mContext.getResources().getColor(R.color.identification_bg_color));
                    pauseItem.measure(View.MeasureSpec.makeMeasureSpec(getwith() - PxDpUtils.dip2px(mContext, 106), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                    int childHg = PxDpUtils.px2dip(mContext, pauseItem.getMeasuredHeight());
                    // Below 40 dp no further row is added, and the return ends the whole bind for
                    // this card.
                    if (overHg < 40) {
                        return;
                    } else {
                        if (overHg < childHg) {
                            // Integer division gives whole lines at 27 dp each; a 60 dp budget
                            // with a 90 dp row gives 2 lines.
                            int countLine = (int) Math.floor(overHg / 27);
                            pauseItem.setMaxLines(countLine);
                        } else {
                            pauseItem.setMaxLines(100000);
                        }
                    }
                    // The full measured height is subtracted even when the row was cut, so after a
                    // cut row the budget is usually used up and the next row triggers the return
                    // above.
                    overHg = overHg - childHg;

                    ll_container.addView(pauseItem, itemParams);
                    ll_container.addView(tv_line);
                }
            }
        } else {
            tv_view_point_empty.setVisibility(View.VISIBLE);
            home_lin_quiz.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the display width in pixels; the context passed to the constructor must be an
     * Activity, or the cast here throws.
     */
    private int getwith() {
        WindowManager windowManager = ((Activity) mContext).getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    @Override
    public int getItemCount() {
        // An effectively endless count combined with the modulo in onBindViewHolder makes the list
        // loop; with empty data, every position shows the empty state.
        return Integer.MAX_VALUE;
    }
}

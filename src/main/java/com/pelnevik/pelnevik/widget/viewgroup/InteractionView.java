package com.pelnevik.pelnevik.widget.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.model.http.result.IndexViewPointResult;

import java.util.List;

/**
 * Viewpoint interaction section: a title above a carousel that shows one lecturer viewpoint at a
 * time and turns to the next every few seconds while auto play runs.
 */
public class InteractionView extends LinearLayout {
    Context mContext;
    TextView tvTitle;
    ViewFlipper flipper;

    public InteractionView(Context context) {
        this(context, null);
    }

    public InteractionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(VERTICAL);
        // The title is inflated with this view for its layout params but not attached, then added
        // first so it sits above the carousel.
        tvTitle = (TextView) LayoutInflater.from(context).inflate(R.layout.view_selected_title, this, false);
        addView(tvTitle);
        flipper = new ViewFlipper(context);
        // While flipping, each card stays 3000 ms and cards fade in and out.
        flipper.setFlipInterval(3000);
        flipper.setInAnimation(context, android.R.anim.fade_in);
        flipper.setOutAnimation(context, android.R.anim.fade_out);
        addView(flipper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String titleMsg) {
        tvTitle.setText(titleMsg);
    }

    /**
     * Replaces the cards; null or an empty list leaves the carousel empty.
     */
    public void setData(List<IndexViewPointResult> datas) {
        // Old cards are removed before the null check, so null clears the carousel.
        flipper.removeAllViews();
        if (datas == null) {
            return;
        }
        // The default background shows while a head image loads and when loading fails.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.bg_default).error(R.drawable.bg_default);
        for (IndexViewPointResult item : datas) {
            // Each card is inflated against the flipper for its layout params, then added by hand.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_interaction_view, flipper, false);
            ((TextView) view.findViewById(R.id.tv_name)).setText(item.getLecturerName());
            ((TextView) view.findViewById(R.id.tv_time)).setText(item.getTimeDescribe());
            ((TextView) view.findViewById(R.id.tv_content)).setText(item.getContent());
            Glide.with(mContext).load(item.getLecturerImgUrl()).apply(options).into((ImageView) view.findViewById(R.id.iv_head));
            flipper.addView(view);
        }
    }

    public void startAutoPlay() {
        // Cards turn only after this call, because setData does not start flipping.
        flipper.startFlipping();
    }

    public void stopAutoPlay() {
        flipper.stopFlipping();
    }
}

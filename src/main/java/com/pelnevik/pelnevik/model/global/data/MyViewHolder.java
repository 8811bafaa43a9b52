/*
 * A RecyclerView item holder built on BaseViewHolder that adds typed lookups and setters for child
 * views. Each method finds its view by id through getView and applies one change, and most of them
 * return this so calls can chain. Images load through Glide with a cross-fade, optionally with a
 * placeholder that is also shown on error. Other helpers attach adapters, layout managers and snap
 * helpers to nested lists and pagers.
 */
package com.pelnevik.pelnevik.model.global.data;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class MyViewHolder extends BaseViewHolder {

    public MyViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * getView is generic in its return type, so the view is cast to ImageView implicitly; an id
     * for a different view type throws ClassCastException.
     */
    public ImageView getImageView(int viewID) {
        return getView(viewID);
    }

    public TextView getTextView(int viewID) {
        return getView(viewID);
    }

    public MyViewHolder loadImage(int viewID, String url, Context context) {
        ImageView imageView = getView(viewID);
        Glide.with(context)
                .load(url)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(imageView);
        return this;
    }

    public MyViewHolder loadImage(int viewID, String url, Context context, int placeholder) {
        ImageView imageView = getView(viewID);
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(placeholder);
        Glide.with(context)
                .load(url)
                .apply(options)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(imageView);
        return this;
    }

    public MyViewHolder setViewPagerAdapter(int viewID, PagerAdapter pagerAdapter) {
        ViewPager viewPager = getView(viewID);
        viewPager.setAdapter(pagerAdapter);
        return this;
    }

    public MyViewHolder setRecyclerViewAdapter(int viewID, BaseQuickAdapter adapter) {
        RecyclerView view = getView(viewID);
        view.setAdapter(adapter);
        return this;
    }

    public RecyclerView getRecyclerView(int viewID) {
        RecyclerView view = getView(viewID);
        return view;
    }

    public MyViewHolder setSnapHelperToRecylerView(int viewID, SnapHelper snapHelper) {
        RecyclerView view = getView(viewID);
        // attachToRecyclerView throws if the RecyclerView already has an OnFlingListener, so the
        // listener is cleared first; this lets a rebound holder attach again.
        view.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(view);
        return this;
    }

    public MyViewHolder setLayoutManager(int viewID, RecyclerView.LayoutManager layoutManager) {
        RecyclerView view = getView(viewID);
        view.setLayoutManager(layoutManager);
        return this;
    }

    public ViewPager getViewPager(int viewID) {
        ViewPager view = getView(viewID);
        return view;
    }
}

package com.pelnevik.pelnevik.widget.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.indicator.PagerIndicator;

/**
 * Home banner header: a picture pager with a dot indicator that follows the page.
 */
public class HomeBanner extends FrameLayout {
    @BindView(R.id.bannerViewpager)
    ViewPager mBannerPager;
    @BindView(R.id.pagerIndicate)
    PagerIndicator pagerIndicator;

    public HomeBanner(Context context) {
        this(context, null);
    }

    public HomeBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this view and attached, so its views become children of the
        // banner.
        LayoutInflater.from(context).inflate(R.layout.view_home_banner, this, true);
        // bind must run after inflation and before the fields are used. setPager then links the
        // dots to the pager.
        ButterKnife.bind(this);
        pagerIndicator.setPager(mBannerPager);
    }
}

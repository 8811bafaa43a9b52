/*
 * Looks up the banner's view pager and pager indicator by id in a source view and stores them in
 * the target HomeBanner's fields, then nulls those fields again on unbind. The one-argument
 * constructor uses the banner itself as the source. Unbind may run only once: a second call throws
 * IllegalStateException.
 */
package com.pelnevik.pelnevik.widget.header;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.indicator.PagerIndicator;

public class HomeBanner_ViewBinding implements Unbinder {
  private HomeBanner target;

  public HomeBanner_ViewBinding(HomeBanner target) {
    this(target, target);
  }

  public HomeBanner_ViewBinding(HomeBanner target, View source) {
    this.target = target;

    target.mBannerPager = Utils.findRequiredViewAsType(source, R.id.bannerViewpager, "field 'mBannerPager'", ViewPager.class);
    target.pagerIndicator = Utils.findRequiredViewAsType(source, R.id.pagerIndicate, "field 'pagerIndicator'", PagerIndicator.class);
  }

  @Override
  public void unbind() {
    HomeBanner target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBannerPager = null;
    target.pagerIndicator = null;
  }
}

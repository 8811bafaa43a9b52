/*
 * Attaches NoviceFragment's tab bar, ViewPager and banner image fields to the views with ids
 * novice_tab, novice_viewpager and iv_banner in the given root view. findRequiredViewAsType is
 * asked for each one as a required view of the expected type. unbind sets the three fields back to
 * null.
 */
package com.pelnevik.pelnevik.feature.interaction;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.IndicatorTabBar;

public class NoviceFragment_ViewBinding implements Unbinder {
  private NoviceFragment target;

  @UiThread
  public NoviceFragment_ViewBinding(NoviceFragment target, View source) {
    this.target = target;

    target.tablayout = Utils.findRequiredViewAsType(source, R.id.novice_tab, "field 'tablayout'", IndicatorTabBar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.novice_viewpager, "field 'viewPager'", ViewPager.class);
    target.ivBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'ivBanner'", ImageView.class);
  }

  @Override
  public void unbind() {
    NoviceFragment target = this.target;
    // Unbinding works once. The target reference is cleared, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tablayout = null;
    target.viewPager = null;
    target.ivBanner = null;
  }
}

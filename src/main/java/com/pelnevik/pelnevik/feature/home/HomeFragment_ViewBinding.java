/*
 * Binds the home screen's views from an inflated layout into a HomeFragment and sends taps on nine
 * of those views to the fragment's onViewClicked(View). The constructor looks up each view by id,
 * stores it into a field of the target or only keeps it locally, and attaches a debouncing click
 * listener wherever a click is bound. The nine clickable views are also kept in this object's own
 * fields, so that unbind() can later detach their listeners. The construct-then-unbind order is
 * one-way: unbind() clears every target field and listener and may be called only once per
 * instance.
 */
package com.pelnevik.pelnevik.feature.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.HomeMarketView;
import com.pelnevik.pelnevik.widget.HomeSecretaryView;
import com.pelnevik.pelnevik.widget.IndicatorTabBar;
import com.pelnevik.pelnevik.widget.viewgroup.LiveBroadcastView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.stx.xhb.xbanner.XBanner;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind(); a null value here is how unbind() detects that it was
   * already called.
   */
  private HomeFragment target;

  /**
   * Each of these fields keeps a view that received a click listener, so unbind() can remove that
   * listener without a second lookup by id.
   */
  private View tvToRealView;

  private View ivLoginOpenView;

  private View tvToLoginView;

  private View ivMessageView;

  private View ivCustomerView;

  private View tvPlayRightView;

  private View ivJiepanView;

  private View ivKuaixunView;

  private View ivFeinongView;

  /**
   * The view lookups throw when an id is missing from source or has the wrong type; the quoted
   * description names the field or method in that error. Every click listener calls the same
   * onViewClicked, so the fragment must tell the views apart by id.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // A single local is reused for each clickable view, because its value is needed for the
    // lookup, the saved field and the listener in turn.
    View view;
    target.broadcastRecyclerView = Utils.findRequiredViewAsType(source, R.id.home_broadcast_recyclerView, "field 'broadcastRecyclerView'", RecyclerView.class);
    target.refreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshlayout'", SmartRefreshLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar_home, "field 'titleBar'", FrameLayout.class);
    target.marketView = Utils.findRequiredViewAsType(source, R.id.marketView, "field 'marketView'", HomeMarketView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.xbanner, "field 'mBanner'", XBanner.class);
    // tv_to_real is both a field and a click target, so it is looked up untyped first, then cast
    // to LinearLayout for the field, and the same View is kept to receive the listener.
    view = Utils.findRequiredView(source, R.id.tv_to_real, "field 'tvToReal' and method 'onViewClicked'");
    target.tvToReal = Utils.castView(view, R.id.tv_to_real, "field 'tvToReal'", LinearLayout.class);
    tvToRealView = view;
    // DebouncingOnClickListener drops repeat taps that arrive in quick succession, so a double tap
    // results in one onViewClicked call rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llNotice = Utils.findRequiredViewAsType(source, R.id.ll_notice, "field 'llNotice'", LinearLayout.class);
    target.llOpenStatus = Utils.findRequiredViewAsType(source, R.id.ll_open_status, "field 'llOpenStatus'", LinearLayout.class);
    target.tvBroadcast = Utils.findRequiredViewAsType(source, R.id.tv_broadcast, "field 'tvBroadcast'", TextView.class);
    target.tvSumilor = Utils.findRequiredViewAsType(source, R.id.tv_sumilor, "field 'tvSumilor'", TextView.class);
    target.tvReal = Utils.findRequiredViewAsType(source, R.id.tv_real, "field 'tvReal'", TextView.class);
    // tvNotice is declared as a ViewFlipper despite its prefix, and the type check here fails if
    // the layout holds a different class at tv_notice.
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", ViewFlipper.class);
    target.ivHomeLeft = Utils.findRequiredViewAsType(source, R.id.iv_home_left, "field 'ivHomeLeft'", ImageView.class);
    target.tvHomeLeft = Utils.findRequiredViewAsType(source, R.id.tv_home_left, "field 'tvHomeLeft'", TextView.class);
    target.ivHomeRight = Utils.findRequiredViewAsType(source, R.id.iv_home_right, "field 'ivHomeRight'", ImageView.class);
    target.tvHomeRight = Utils.findRequiredViewAsType(source, R.id.tv_home_right, "field 'tvHomeRight'", TextView.class);
    target.liveBroadcastView = Utils.findRequiredViewAsType(source, R.id.view_live, "field 'liveBroadcastView'", LiveBroadcastView.class);
    target.ltTab = Utils.findRequiredViewAsType(source, R.id.information_tab, "field 'ltTab'", IndicatorTabBar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.information_viewpager, "field 'viewPager'", ViewPager.class);
    target.homeSecretaryView = Utils.findRequiredViewAsType(source, R.id.secretaryView, "field 'homeSecretaryView'", HomeSecretaryView.class);
    view = Utils.findRequiredView(source, R.id.iv_login_open, "field 'ivLoginOpen' and method 'onViewClicked'");
    target.ivLoginOpen = Utils.castView(view, R.id.iv_login_open, "field 'ivLoginOpen'", ImageView.class);
    ivLoginOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivMessageTip = Utils.findRequiredViewAsType(source, R.id.iv_message_tip, "field 'ivMessageTip'", ImageView.class);
    // From here on the views are only click targets: no target field is set for them, and the
    // description passed mentions only the method.
    view = Utils.findRequiredView(source, R.id.tv_to_login, "method 'onViewClicked'");
    tvToLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_message, "method 'onViewClicked'");
    ivMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_customer, "method 'onViewClicked'");
    ivCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_play_right, "method 'onViewClicked'");
    tvPlayRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_jiepan, "method 'onViewClicked'");
    ivJiepanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_kuaixun, "method 'onViewClicked'");
    ivKuaixunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_feinong, "method 'onViewClicked'");
    ivFeinongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears every view reference and listener set up by the constructor, so nothing here keeps the
   * views or the fragment alive after the fragment's view goes away.
   */
  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second call finds target already null and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the fragment's fields, so even a later failure in this method
    // leaves the instance marked as unbound.
    this.target = null;

    target.broadcastRecyclerView = null;
    target.refreshlayout = null;
    target.appBarLayout = null;
    target.tvTitle = null;
    target.titleBar = null;
    target.marketView = null;
    target.mBanner = null;
    target.tvToReal = null;
    target.llNotice = null;
    target.llOpenStatus = null;
    target.tvBroadcast = null;
    target.tvSumilor = null;
    target.tvReal = null;
    target.tvNotice = null;
    target.ivHomeLeft = null;
    target.tvHomeLeft = null;
    target.ivHomeRight = null;
    target.tvHomeRight = null;
    target.liveBroadcastView = null;
    target.ltTab = null;
    target.viewPager = null;
    target.homeSecretaryView = null;
    target.ivLoginOpen = null;
    target.ivMessageTip = null;

    // The anonymous listeners capture the fragment, so each one is removed from its view before
    // the saved view reference is dropped.
    tvToRealView.setOnClickListener(null);
    tvToRealView = null;
    ivLoginOpenView.setOnClickListener(null);
    ivLoginOpenView = null;
    tvToLoginView.setOnClickListener(null);
    tvToLoginView = null;
    ivMessageView.setOnClickListener(null);
    ivMessageView = null;
    ivCustomerView.setOnClickListener(null);
    ivCustomerView = null;
    tvPlayRightView.setOnClickListener(null);
    tvPlayRightView = null;
    ivJiepanView.setOnClickListener(null);
    ivJiepanView = null;
    ivKuaixunView.setOnClickListener(null);
    ivKuaixunView = null;
    ivFeinongView.setOnClickListener(null);
    ivFeinongView = null;
  }
}

/*
 * Binds DemoTradeFragment's four view fields to views looked up by id in the inflated layout, and
 * clears them again in unbind. Each lookup is required, so a missing id or a view of the wrong
 * type throws instead of leaving the field null.
 */
package com.pelnevik.pelnevik.feature.trade.demo;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.IndicatorTabBar;
import com.pelnevik.pelnevik.widget.tradecapital.TradeCapitaltInfoView;

public class DemoTradeFragment_ViewBinding implements Unbinder {
  private DemoTradeFragment target;

  public DemoTradeFragment_ViewBinding(DemoTradeFragment target, View source) {
    this.target = target;

    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", IndicatorTabBar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.tradeCapitaltInfoView = Utils.findRequiredViewAsType(source, R.id.tradeCapitaltInfoView, "field 'tradeCapitaltInfoView'", TradeCapitaltInfoView.class);
  }

  @Override
  public void unbind() {
    // A local copy is kept so the fields can still be cleared through it after this.target is set
    // to null.
    DemoTradeFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment no longer holds its views, which is why DemoTradeFragment's bus
    // callbacks check tradeCapitaltInfoView for null.
    target.tablayout = null;
    target.viewPager = null;
    target.appbar = null;
    target.tradeCapitaltInfoView = null;
  }
}

/*
 * Binds the four InnerTradeFragment views by id when constructed and clears them on unbind. The
 * binding can be unbound only once.
 */
package com.pelnevik.pelnevik.feature.trade;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.IndicatorTabBar;
import com.pelnevik.pelnevik.widget.tradecapital.TradeCapitaltInfoView;

public class InnerTradeFragment_ViewBinding implements Unbinder {
  private InnerTradeFragment target;

  public InnerTradeFragment_ViewBinding(InnerTradeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has the wrong type, and the message
    // names the field.
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", IndicatorTabBar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.tradeCapitaltInfoView = Utils.findRequiredViewAsType(source, R.id.tradeCapitaltInfoView, "field 'tradeCapitaltInfoView'", TradeCapitaltInfoView.class);
  }

  @Override
  public void unbind() {
    InnerTradeFragment target = this.target;
    // A second unbind throws, because target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tablayout = null;
    target.viewPager = null;
    target.appbar = null;
    target.tradeCapitaltInfoView = null;
  }
}

/*
 * Binds TradeFragment's tablayout field to its required view, and clears that field on unbind.
 */
package com.pelnevik.pelnevik.feature.trade;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.IndicatorTabBar;

public class TradeFragment_ViewBinding implements Unbinder {
  private TradeFragment target;

  public TradeFragment_ViewBinding(TradeFragment target, View source) {
    this.target = target;

    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", IndicatorTabBar.class);
  }

  @Override
  public void unbind() {
    TradeFragment target = this.target;
    // unbind may run only once. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tablayout = null;
  }
}

/*
 * Binds the tab bar of QueryHistoryOrderActivity and clears it again on unbind, which throws if
 * called twice.
 */
package com.pelnevik.pelnevik.feature.trade.query;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.IndicatorTabBar;

public class QueryHistoryOrderActivity_ViewBinding implements Unbinder {
  private QueryHistoryOrderActivity target;

  public QueryHistoryOrderActivity_ViewBinding(QueryHistoryOrderActivity target) {
    // Searching from the decor view covers the whole window, so views set through setContentView
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  public QueryHistoryOrderActivity_ViewBinding(QueryHistoryOrderActivity target, View source) {
    this.target = target;

    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", IndicatorTabBar.class);
  }

  @Override
  public void unbind() {
    QueryHistoryOrderActivity target = this.target;
    // A second unbind fails here because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tablayout = null;
  }
}

/*
 * Connects TradeMessageFragment's two @BindView fields to views found by id in the source view,
 * and sets both back to null on unbind.
 */
package com.pelnevik.pelnevik.feature.account.message;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TradeMessageFragment_ViewBinding implements Unbinder {
  private TradeMessageFragment target;

  @UiThread
  public TradeMessageFragment_ViewBinding(TradeMessageFragment target, View source) {
    this.target = target;

    // Throws when either id is missing or holds a view of another type, so the layout must contain
    // both views.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshlayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TradeMessageFragment target = this.target;
    // A second unbind throws, because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.refreshlayout = null;
  }
}

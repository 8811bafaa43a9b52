/*
 * Wires the three query rows of QuerySelectFragment to its onClick. Each row is a required view
 * given a debouncing listener that forwards to the target. unbind clears those listeners and all
 * held references, and may run only once.
 */
package com.pelnevik.pelnevik.feature.trade;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;

public class QuerySelectFragment_ViewBinding implements Unbinder {
  private QuerySelectFragment target;

  private View rlQueryHistoryOrderView;
  private View rlQueryCapitalFlowView;
  private View rlQueryHistoryPendView;

  public QuerySelectFragment_ViewBinding(final QuerySelectFragment target, View source) {
    this.target = target;

    View view;
    // A missing view makes findRequiredView fail, and the text names the method that needed it.
    view = Utils.findRequiredView(source, R.id.rl_query_history_order, "method 'onClick'");
    rlQueryHistoryOrderView = view;
    // Debouncing blocks a quick second tap from opening the same query twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_query_capital_flow, "method 'onClick'");
    rlQueryCapitalFlowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_query_history_pend, "method 'onClick'");
    rlQueryHistoryPendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    rlQueryHistoryOrderView.setOnClickListener(null);
    rlQueryHistoryOrderView = null;
    rlQueryCapitalFlowView.setOnClickListener(null);
    rlQueryCapitalFlowView = null;
    rlQueryHistoryPendView.setOnClickListener(null);
    rlQueryHistoryPendView = null;
  }
}

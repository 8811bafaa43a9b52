/*
 * Fills KlineChart's kline_tab from the view with that id and clears it on unbind; each instance
 * can be unbound only once.
 */
package com.pelnevik.pelnevik.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;

public class KlineChart_ViewBinding implements Unbinder {
  private KlineChart target;

  /**
   * Uses the chart itself as the view to search.
   */
  public KlineChart_ViewBinding(KlineChart target) {
    this(target, target);
  }

  public KlineChart_ViewBinding(KlineChart target, View view) {
    this.target = target;

    // findRequiredViewAsType throws when the view is absent or of another type, so binding fails
    // instead of leaving the field null.
    target.kline_tab = Utils.findRequiredViewAsType(view, R.id.kline_tab, "field 'kline_tab'", KLinePeriodTabLayout.class);
  }

  @Override public void unbind() {
    KlineChart target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.kline_tab = null;
  }
}

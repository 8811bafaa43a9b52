/*
 * Looks up the view with id recyclerView, assigns it to the activity's recyclerView field, and
 * clears that field again on unbind.
 */
package com.pelnevik.pelnevik.feature.trade;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;

public class TradeRuleActivity_ViewBinding implements Unbinder {
  private TradeRuleActivity target;

  public TradeRuleActivity_ViewBinding(TradeRuleActivity target) {
    // With no source view given, the search starts from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public TradeRuleActivity_ViewBinding(TradeRuleActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TradeRuleActivity target = this.target;
    // Unbinding can happen only once, because target is nulled below; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}

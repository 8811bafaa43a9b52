/*
 * Finds the three rate text views of ExchangeRateTodayActivity under a root view and assigns them
 * to the activity's fields. unbind sets those fields to null. No listeners are attached, so there
 * is nothing else to release.
 */
package com.pelnevik.pelnevik.feature.account;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;

public class ExchangeRateTodayActivity_ViewBinding implements Unbinder {
  private ExchangeRateTodayActivity target;

  public ExchangeRateTodayActivity_ViewBinding(ExchangeRateTodayActivity target) {
    // The decor view is the lookup root, so the activity's layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  public ExchangeRateTodayActivity_ViewBinding(ExchangeRateTodayActivity target, View source) {
    this.target = target;

    // The lookup throws if the id is absent or the view is not a TextView.
    target.tvUsRmb = Utils.findRequiredViewAsType(source, R.id.tv_us_rmb, "field 'tvUsRmb'", TextView.class);
    target.tvUsHk = Utils.findRequiredViewAsType(source, R.id.tv_us_hk, "field 'tvUsHk'", TextView.class);
    target.tvHkRmb = Utils.findRequiredViewAsType(source, R.id.tv_hk_rmb, "field 'tvHkRmb'", TextView.class);
  }

  @Override
  public void unbind() {
    ExchangeRateTodayActivity target = this.target;
    // Because target is set to null first, calling unbind again throws this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUsRmb = null;
    target.tvUsHk = null;
    target.tvHkRmb = null;
  }
}

/*
 * Links the two buttons of BankCardSuccessActivity to its onViewClicked method, then detaches them
 * again. The constructor finds each required view in the source tree and keeps it in a field. It
 * also sets a debouncing listener that forwards the clicked view. unbind may run once; it clears
 * the target and both listeners so the views stop referencing the activity.
 */
package com.pelnevik.pelnevik.feature.account.verify;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;

public class BankCardSuccessActivity_ViewBinding implements Unbinder {
  private BankCardSuccessActivity target;

  private View viewTvGoTrade;

  private View viewTvGoMy;

  public BankCardSuccessActivity_ViewBinding(BankCardSuccessActivity target) {
    // The window's decor view is the search root, so the activity's content layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public BankCardSuccessActivity_ViewBinding(final BankCardSuccessActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_go_trade, "method 'onViewClicked'");
    viewTvGoTrade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_my, "method 'onViewClicked'");
    viewTvGoMy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is cleared on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewTvGoTrade.setOnClickListener(null);
    viewTvGoTrade = null;
    viewTvGoMy.setOnClickListener(null);
    viewTvGoMy = null;
  }
}

/*
 * Attaches a debouncing click listener from the login view to GuideRegisterFragment.click, and
 * removes it again in unbind.
 */
package com.pelnevik.pelnevik.feature.trade.guide;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;

public class GuideRegisterFragment_ViewBinding implements Unbinder {
  private GuideRegisterFragment target;

  private View loginView;

  public GuideRegisterFragment_ViewBinding(final GuideRegisterFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fragment_trade_guide_register_login, "method 'click'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Throws on a second call. loginView is stored only so its listener can be cleared here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    loginView.setOnClickListener(null);
    loginView = null;
  }
}

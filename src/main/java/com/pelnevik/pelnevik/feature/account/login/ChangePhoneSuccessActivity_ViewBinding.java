/*
 * Connects the back-home and service buttons of ChangePhoneSuccessActivity to its onViewClicked
 * handler through debouncing click listeners, and keeps those views so unbind can detach them. No
 * activity fields are assigned here, since the bindings exist only for clicks. unbind clears them
 * once and throws if called again.
 */
package com.pelnevik.pelnevik.feature.account.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;

public class ChangePhoneSuccessActivity_ViewBinding implements Unbinder {
  private ChangePhoneSuccessActivity target;

  private View tvBackHomeView;

  private View tvServiceView;

  public ChangePhoneSuccessActivity_ViewBinding(ChangePhoneSuccessActivity target) {
    // Binds against the window's decor view, so the content layout must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public ChangePhoneSuccessActivity_ViewBinding(final ChangePhoneSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_back_home, "method 'onViewClicked'");
    tvBackHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service, "method 'onViewClicked'");
    tvServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePhoneSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    tvBackHomeView.setOnClickListener(null);
    tvBackHomeView = null;
    tvServiceView.setOnClickListener(null);
    tvServiceView = null;
  }
}

/*
 * Wires both buttons of GuideRegisterDemoAccountFragment to its onClick through debouncing
 * listeners. It keeps the two views so that unbind can detach those listeners. No view fields are
 * assigned on the fragment.
 */
package com.pelnevik.pelnevik.feature.trade.guide;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;

public class GuideRegisterDemoAccountFragment_ViewBinding implements Unbinder {
  private GuideRegisterDemoAccountFragment target;

  private View registerView;
  private View loginView;

  public GuideRegisterDemoAccountFragment_ViewBinding(final GuideRegisterDemoAccountFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onClick'");
    registerView = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly, so a fast double tap
    // triggers onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Here target serves only as a marker that bindings are still active, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops the views' references to the fragment, which the anonymous
    // listeners hold.
    registerView.setOnClickListener(null);
    registerView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}

/*
 * Wires an ActivationAccountSuccessActivity to its layout by looking up two required text views
 * into the activity's fields and routing clicks on two other views to its onViewClicked. Views
 * held only for their listeners are kept here so that unbind can detach them, and unbind may run
 * only once, after construction.
 */
package com.pelnevik.pelnevik.feature.open;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;

public class ActivationAccountSuccessActivity_ViewBinding implements Unbinder {
  private ActivationAccountSuccessActivity target;

  private View tvServiceView;
  private View llRechargeView;

  public ActivationAccountSuccessActivity_ViewBinding(ActivationAccountSuccessActivity target) {
    // Searches the whole window's decor view, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ActivationAccountSuccessActivity_ViewBinding(final ActivationAccountSuccessActivity target,
      View source) {
    this.target = target;

    target.tvMt4Account = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvMt4Account'", TextView.class);
    target.tvPwd = Utils.findRequiredViewAsType(source, R.id.tv_pwd, "field 'tvPwd'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_service, "method 'onViewClicked'");
    tvServiceView = view;
    // Both clickable views share one handler, which tells them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_recharge, "method 'onViewClicked'");
    llRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ActivationAccountSuccessActivity target = this.target;
    // A second call finds target already null and fails here rather than silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMt4Account = null;
    target.tvPwd = null;

    tvServiceView.setOnClickListener(null);
    tvServiceView = null;
    llRechargeView.setOnClickListener(null);
    llRechargeView = null;
  }
}

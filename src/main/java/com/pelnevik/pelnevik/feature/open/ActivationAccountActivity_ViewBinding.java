/*
 * Links the activation screen's views to the activity's fields and sends taps on three views to
 * its onViewClicked. The constructor finds each required view by id, assigns the typed ones to the
 * target, and attaches debouncing listeners to the count-down, submit and service views, keeping
 * those views in fields. unbind clears the target's fields, removes those listeners and drops the
 * kept views, and may run only once.
 */
package com.pelnevik.pelnevik.feature.open;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.edittext.ClearEditText;
import com.pelnevik.pelnevik.widget.textview.RoundButton;

public class ActivationAccountActivity_ViewBinding implements Unbinder {
  private ActivationAccountActivity target;

  /**
   * These three fields keep the views that got click listeners, so unbind can detach them.
   */
  private View view2131297027;

  private View view2131297029;

  private View view2131297644;

  /**
   * Uses the activity window's decor view as the root for every lookup.
   */
  public ActivationAccountActivity_ViewBinding(ActivationAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivationAccountActivity_ViewBinding(final ActivationAccountActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.tvPhoneEmail = Utils.findRequiredViewAsType(source, R.id.tv_phone_email, "field 'tvPhoneEmail'", TextView.class);
    target.etVerification = Utils.findRequiredViewAsType(source, R.id.et_verification, "field 'etVerification'", ClearEditText.class);
    // The count-down view is both a bound field and a click target, so it is found once as a plain
    // view and then cast to RoundButton.
    view = Utils.findRequiredView(source, R.id.tv_count_down, "field 'tvCountDown' and method 'onViewClicked'");
    target.tvCountDown = Utils.castView(view, R.id.tv_count_down, "field 'tvCountDown'", RoundButton.class);
    view2131297644 = view;
    // The debouncing listener filters rapid repeat clicks before onViewClicked, which also applies
    // its own fast-double-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvRegisterHelp = Utils.findRequiredViewAsType(source, R.id.tv_register_help, "field 'tvRegisterHelp'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_submit, "method 'onViewClicked'");
    view2131297029 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_service, "method 'onViewClicked'");
    view2131297027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ActivationAccountActivity target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAccount = null;
    target.tvPhoneEmail = null;
    target.etVerification = null;
    target.tvCountDown = null;
    target.tvRegisterHelp = null;
    target.checkbox = null;

    // Removing the listeners stops the views from holding the activity through their click
    // callbacks.
    view2131297644.setOnClickListener(null);
    view2131297644 = null;
    view2131297029.setOnClickListener(null);
    view2131297029 = null;
    view2131297027.setOnClickListener(null);
    view2131297027 = null;
  }
}

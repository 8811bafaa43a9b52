/*
 * Connects the views in a ChangeForgetPwdRealActivity's layout to that activity's fields and sends
 * clicks on the countdown and submit views to its onViewClicked method, through Butter Knife's
 * Unbinder contract. The constructor looks up each view by id under a source view and assigns it
 * to the activity. unbind later sets those same fields to null and removes the two click
 * listeners. Every lookup is required, so the layout must already be inflated when the binding is
 * built, and unbind may run only once.
 */
package com.pelnevik.pelnevik.feature.account.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.edittext.ClearEditText;
import com.pelnevik.pelnevik.widget.textview.RoundButton;

public class ChangeForgetPwdRealActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind reads null here as a sign it was already
   * called and throws.
   */
  private ChangeForgetPwdRealActivity target;

  /**
   * Kept only so unbind can detach the click listener that the constructor put on this view.
   */
  private View tvCountdowmView;

  private View tvSubmitView;

  public ChangeForgetPwdRealActivity_ViewBinding(ChangeForgetPwdRealActivity target) {
    // Searches from the window's decor view, so the activity's content view must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ChangeForgetPwdRealActivity_ViewBinding(final ChangeForgetPwdRealActivity target,
      View source) {
    this.target = target;

    View view;
    target.etPhonenumber = Utils.findRequiredViewAsType(source, R.id.et_phonenumber, "field 'etPhonenumber'", ClearEditText.class);
    target.vPhonenumber = Utils.findRequiredView(source, R.id.v_phonenumber, "field 'vPhonenumber'");
    target.tvRemindphonenumber = Utils.findRequiredViewAsType(source, R.id.tv_remindphonenumber, "field 'tvRemindphonenumber'", TextView.class);
    target.etVerification = Utils.findRequiredViewAsType(source, R.id.et_verification, "field 'etVerification'", ClearEditText.class);
    // The description string goes into the error raised if the id is absent. One view fills the
    // field and also receives the click listener.
    view = Utils.findRequiredView(source, R.id.tv_countdowm, "field 'tvCountdowm' and method 'onViewClicked'");
    target.tvCountdowm = Utils.castView(view, R.id.tv_countdowm, "field 'tvCountdowm'", RoundButton.class);
    tvCountdowmView = view;
    // The debouncing listener drops clicks that follow too closely before forwarding to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vVerification = Utils.findRequiredView(source, R.id.v_verification, "field 'vVerification'");
    target.tvRemindverification = Utils.findRequiredViewAsType(source, R.id.tv_remindverification, "field 'tvRemindverification'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChangeForgetPwdRealActivity target = this.target;
    // A second call fails here instead of setting already-cleared fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhonenumber = null;
    target.vPhonenumber = null;
    target.tvRemindphonenumber = null;
    target.etVerification = null;
    target.tvCountdowm = null;
    target.vVerification = null;
    target.tvRemindverification = null;
    target.tvSubmit = null;

    // Detaching the listener breaks the view's reference to the activity that the anonymous
    // listener holds.
    tvCountdowmView.setOnClickListener(null);
    tvCountdowmView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}

/*
 * Binds the views of ChangeForgetPwdDemoActivity by id into its fields and routes taps on
 * tv_countdowm and tv_submit to onViewClicked through DebouncingOnClickListener. The constructor
 * performs every lookup at once. It keeps the two clickable views in its own fields so that unbind
 * can remove their listeners after nulling the target's fields.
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

public class ChangeForgetPwdDemoActivity_ViewBinding implements Unbinder {
  private ChangeForgetPwdDemoActivity target;

  private View viewTvCountdowm;

  private View viewTvSubmit;

  /**
   * Uses the window's decor view as the root, so every bound id must already be in the activity's
   * content when this runs.
   */
  public ChangeForgetPwdDemoActivity_ViewBinding(ChangeForgetPwdDemoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangeForgetPwdDemoActivity_ViewBinding(final ChangeForgetPwdDemoActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field description if the id is missing or, for
    // typed lookups, if the view is not of the expected class.
    target.etPhonenumber = Utils.findRequiredViewAsType(source, R.id.et_phonenumber, "field 'etPhonenumber'", ClearEditText.class);
    target.vPhonenumber = Utils.findRequiredView(source, R.id.v_phonenumber, "field 'vPhonenumber'");
    target.tvRemindphonenumber = Utils.findRequiredViewAsType(source, R.id.tv_remindphonenumber, "field 'tvRemindphonenumber'", TextView.class);
    target.etVerification = Utils.findRequiredViewAsType(source, R.id.et_verification, "field 'etVerification'", ClearEditText.class);
    // The same view is stored as tvCountdowm and also wired to onViewClicked, so a missing id is
    // reported with both names.
    view = Utils.findRequiredView(source, R.id.tv_countdowm, "field 'tvCountdowm' and method 'onViewClicked'");
    target.tvCountdowm = Utils.castView(view, R.id.tv_countdowm, "field 'tvCountdowm'", RoundButton.class);
    viewTvCountdowm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.vVerification = Utils.findRequiredView(source, R.id.v_verification, "field 'vVerification'");
    target.tvRemindverification = Utils.findRequiredViewAsType(source, R.id.tv_remindverification, "field 'tvRemindverification'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    viewTvSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChangeForgetPwdDemoActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of nulling the fields again.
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

    viewTvCountdowm.setOnClickListener(null);
    viewTvCountdowm = null;
    viewTvSubmit.setOnClickListener(null);
    viewTvSubmit = null;
  }
}

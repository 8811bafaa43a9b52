/*
 * Connects SettingPasswordActivity's annotated fields to views found under a root view and routes
 * clicks on tv_save to onViewClicked. The one-argument constructor uses the window's decor view as
 * that root. unbind sets the fields and the click listener back to null and may be called only
 * once.
 */
package com.pelnevik.pelnevik.feature.account.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.edittext.PasswordEditText;

public class SettingPasswordActivity_ViewBinding implements Unbinder {
  private SettingPasswordActivity target;

  /**
   * view7f090696 keeps the save view so unbind can remove its listener after target.tvSave has
   * been set to null.
   */
  private View view7f090696;

  public SettingPasswordActivity_ViewBinding(SettingPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingPasswordActivity_ViewBinding(final SettingPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a wrong view type throws at bind time, with the
    // quoted text naming the field.
    target.etNewpassw = Utils.findRequiredViewAsType(source, R.id.et_newpassw, "field 'etNewpassw'", PasswordEditText.class);
    target.vRemindnewpassw = Utils.findRequiredView(source, R.id.v_remindnewpassw, "field 'vRemindnewpassw'");
    target.tvRemindnewpassw = Utils.findRequiredViewAsType(source, R.id.tv_remindnewpassw, "field 'tvRemindnewpassw'", TextView.class);
    target.etConfirmnewpassw = Utils.findRequiredViewAsType(source, R.id.et_confirmnewpassw, "field 'etConfirmnewpassw'", PasswordEditText.class);
    target.vConfirmnewpassw = Utils.findRequiredView(source, R.id.v_confirmnewpassw, "field 'vConfirmnewpassw'");
    target.tvConfirmnewpassw = Utils.findRequiredViewAsType(source, R.id.tv_confirmnewpassw, "field 'tvConfirmnewpassw'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    view7f090696 = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
    // main-thread post, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SettingPasswordActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNewpassw = null;
    target.vRemindnewpassw = null;
    target.tvRemindnewpassw = null;
    target.etConfirmnewpassw = null;
    target.vConfirmnewpassw = null;
    target.tvConfirmnewpassw = null;
    target.tvSave = null;

    view7f090696.setOnClickListener(null);
    view7f090696 = null;
  }
}

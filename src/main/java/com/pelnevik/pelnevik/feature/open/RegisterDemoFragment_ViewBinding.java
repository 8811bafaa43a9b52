/*
 * Butter Knife binding for RegisterDemoFragment. It fills the fragment's fields from the views
 * under the given root, covering both the mainland phone form and the overseas email form. Five
 * views (the two countdown buttons, the two submit layouts and the login text) send clicks through
 * debouncing listeners to the single onViewClicked method, so that method must tell them apart by
 * view id. unbind nulls every field, then detaches those five listeners, and can run only once.
 */
package com.pelnevik.pelnevik.feature.open;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.edittext.ClearEditText;
import com.pelnevik.pelnevik.widget.edittext.PasswordEditText;
import com.pelnevik.pelnevik.widget.textview.RoundButton;

public class RegisterDemoFragment_ViewBinding implements Unbinder {
  private RegisterDemoFragment target;

  /**
   * Each of these holds a view that got a click listener, so unbind can remove the listener after
   * the fragment's fields are cleared.
   */
  private View tvCountdowmView;
  private View llSubmitView;
  private View llOverseasSubmitView;
  private View tvLoginView;
  private View tvOverseasCountdowmView;

  /**
   * No decor-view constructor exists here, so the caller must pass the fragment's inflated root as
   * source. findRequiredView throws if any id is missing from that layout, so every id below must
   * exist in it.
   */
  public RegisterDemoFragment_ViewBinding(final RegisterDemoFragment target, View source) {
    this.target = target;

    View view;
    target.etPhonenumber = Utils.findRequiredViewAsType(source, R.id.et_phonenumber, "field 'etPhonenumber'", ClearEditText.class);
    target.etVerification = Utils.findRequiredViewAsType(source, R.id.et_verification, "field 'etVerification'", ClearEditText.class);
    // The countdown view is both a field and a click target, so it is found as a plain View and
    // then cast to RoundButton.
    view = Utils.findRequiredView(source, R.id.tv_countdowm, "field 'tvCountdowm' and method 'onViewClicked'");
    target.tvCountdowm = Utils.castView(view, R.id.tv_countdowm, "field 'tvCountdowm'", RoundButton.class);
    tvCountdowmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The password field has no listener and is only assigned.
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", PasswordEditText.class);
    view = Utils.findRequiredView(source, R.id.ll_submit, "field 'llSubmit' and method 'onViewClicked'");
    target.llSubmit = Utils.castView(view, R.id.ll_submit, "field 'llSubmit'", LinearLayout.class);
    llSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The overseas submit shares onViewClicked with the mainland submit, so both forms can be
    // bound in the same layout.
    view = Utils.findRequiredView(source, R.id.ll_overseas_submit, "field 'llOverseasSubmit' and method 'onViewClicked'");
    target.llOverseasSubmit = Utils.castView(view, R.id.ll_overseas_submit, "field 'llOverseasSubmit'", LinearLayout.class);
    llOverseasSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views are only read or shown by the fragment and need no stored reference here.
    target.tvRegisterhelp = Utils.findRequiredViewAsType(source, R.id.tv_registerhelp, "field 'tvRegisterhelp'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", LinearLayout.class);
    target.llOverseas = Utils.findRequiredViewAsType(source, R.id.ll_overseas, "field 'llOverseas'", LinearLayout.class);
    target.llMainland = Utils.findRequiredViewAsType(source, R.id.ll_mainland, "field 'llMainland'", LinearLayout.class);
    target.tvSelectAddress = Utils.findRequiredViewAsType(source, R.id.tv_select_address, "field 'tvSelectAddress'", TextView.class);
    // Fields for the overseas email form, which mirrors the mainland phone, code and password
    // fields.
    target.etOverseasEmail = Utils.findRequiredViewAsType(source, R.id.et_overseas_email, "field 'etOverseasEmail'", ClearEditText.class);
    target.etOverseasVerification = Utils.findRequiredViewAsType(source, R.id.et_overseas_verification, "field 'etOverseasVerification'", ClearEditText.class);
    // The overseas countdown is the fifth and last view wired to onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_overseas_countdowm, "field 'tvOverseasCountdowm' and method 'onViewClicked'");
    target.tvOverseasCountdowm = Utils.castView(view, R.id.tv_overseas_countdowm, "field 'tvOverseasCountdowm'", RoundButton.class);
    tvOverseasCountdowmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etOverseasPassword = Utils.findRequiredViewAsType(source, R.id.et_overseas_password, "field 'etOverseasPassword'", PasswordEditText.class);
  }

  @Override
  public void unbind() {
    RegisterDemoFragment target = this.target;
    // Guards against a second unbind, since target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All bound fields are nulled, so the fragment must not touch them after unbind.
    target.etPhonenumber = null;
    target.etVerification = null;
    target.tvCountdowm = null;
    target.etPassword = null;
    target.llSubmit = null;
    target.llOverseasSubmit = null;
    target.tvLogin = null;
    target.tvRegisterhelp = null;
    target.checkbox = null;
    target.llBg = null;
    target.llOverseas = null;
    target.llMainland = null;
    target.tvSelectAddress = null;
    target.etOverseasEmail = null;
    target.etOverseasVerification = null;
    target.tvOverseasCountdowm = null;
    target.etOverseasPassword = null;

    // The listeners are removed from the stored views, not from target's fields, because those
    // fields are already null at this point.
    tvCountdowmView.setOnClickListener(null);
    tvCountdowmView = null;
    llSubmitView.setOnClickListener(null);
    llSubmitView = null;
    llOverseasSubmitView.setOnClickListener(null);
    llOverseasSubmitView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    tvOverseasCountdowmView.setOnClickListener(null);
    tvOverseasCountdowmView = null;
  }
}

/*
 * Butter Knife binding for RegisterRealFragment. It fills the fragment's fields for the mainland
 * form (phone, email, verification code, password, real name, ID card) and for the overseas email
 * form, plus the banner image and submit texts. Five views get debouncing listeners that all call
 * onViewClicked: two countdown buttons, two submit layouts and the login text. The stored views
 * let unbind remove those listeners after every field has been nulled; unbind can run only once.
 */
package com.pelnevik.pelnevik.feature.open;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.edittext.ClearEditText;
import com.pelnevik.pelnevik.widget.edittext.PasswordEditText;
import com.pelnevik.pelnevik.widget.textview.RoundButton;

public class RegisterRealFragment_ViewBinding implements Unbinder {
  private RegisterRealFragment target;

  /**
   * References to the five clickable views, held only so unbind can clear their listeners.
   */
  private View tvCountdowmView;
  private View tvLoginView;
  private View llSubmitView;
  private View tvOverseasCountdowmView;
  private View llOverseasSubmitView;

  /**
   * source must be the fragment's inflated root. Every lookup is required, so a layout missing any
   * of these ids fails here instead of leaving a field null.
   */
  public RegisterRealFragment_ViewBinding(final RegisterRealFragment target, View source) {
    this.target = target;

    View view;
    target.etPhonenumber = Utils.findRequiredViewAsType(source, R.id.et_phonenumber, "field 'etPhonenumber'", ClearEditText.class);
    // This binding has an email field in the mainland form, which the demo binding does not.
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", ClearEditText.class);
    target.etVerification = Utils.findRequiredViewAsType(source, R.id.et_verification, "field 'etVerification'", ClearEditText.class);
    // Found as a plain View so the same object can be cast for the field and also get the click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_countdowm, "field 'tvCountdowm' and method 'onViewClicked'");
    target.tvCountdowm = Utils.castView(view, R.id.tv_countdowm, "field 'tvCountdowm'", RoundButton.class);
    tvCountdowmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", PasswordEditText.class);
    // tvSubmit is only a label; taps are received by its parent llSubmit, which is wired below.
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    // The login text shares onViewClicked with the other clickable views, so that method switches
    // on the view id.
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The mainland submit layout is bound after its label, but the order does not matter because
    // each lookup is independent.
    view = Utils.findRequiredView(source, R.id.ll_submit, "field 'llSubmit' and method 'onViewClicked'");
    target.llSubmit = Utils.castView(view, R.id.ll_submit, "field 'llSubmit'", LinearLayout.class);
    llSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", LinearLayout.class);
    target.tvRegisterhelp = Utils.findRequiredViewAsType(source, R.id.tv_registerhelp, "field 'tvRegisterhelp'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    // Real-name and ID-card inputs are plain EditText rather than ClearEditText.
    target.etRealName = Utils.findRequiredViewAsType(source, R.id.et_real_name, "field 'etRealName'", EditText.class);
    target.etIdCard = Utils.findRequiredViewAsType(source, R.id.et_id_card, "field 'etIdCard'", EditText.class);
    target.tvSelectAddress = Utils.findRequiredViewAsType(source, R.id.tv_select_address, "field 'tvSelectAddress'", TextView.class);
    // llOverseas and llMainland are the containers for the two forms, assigned so the fragment can
    // show one or the other.
    target.llOverseas = Utils.findRequiredViewAsType(source, R.id.ll_overseas, "field 'llOverseas'", LinearLayout.class);
    target.llMainland = Utils.findRequiredViewAsType(source, R.id.ll_mainland, "field 'llMainland'", LinearLayout.class);
    target.etOverseasEmail = Utils.findRequiredViewAsType(source, R.id.et_overseas_email, "field 'etOverseasEmail'", ClearEditText.class);
    target.etOverseasVerification = Utils.findRequiredViewAsType(source, R.id.et_overseas_verification, "field 'etOverseasVerification'", ClearEditText.class);
    // Overseas countdown button, wired like the mainland one.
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
    // The overseas submit layout is the last clickable view, and tvOverseasSubmit below is its
    // label.
    view = Utils.findRequiredView(source, R.id.ll_overseas_submit, "field 'llOverseasSubmit' and method 'onViewClicked'");
    target.llOverseasSubmit = Utils.castView(view, R.id.ll_overseas_submit, "field 'llOverseasSubmit'", LinearLayout.class);
    llOverseasSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvOverseasSubmit = Utils.findRequiredViewAsType(source, R.id.tv_overseas_submit, "field 'tvOverseasSubmit'", TextView.class);
    // The banner image is only assigned and has no listener.
    target.ivBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'ivBanner'", ImageView.class);
  }

  @Override
  public void unbind() {
    RegisterRealFragment target = this.target;
    // Guards against a second unbind, since target is nulled right after.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled in roughly the order they were bound; nothing here depends on that
    // order.
    target.etPhonenumber = null;
    target.etEmail = null;
    target.etVerification = null;
    target.tvCountdowm = null;
    target.etPassword = null;
    target.tvSubmit = null;
    target.tvLogin = null;
    target.llSubmit = null;
    target.llBg = null;
    target.tvRegisterhelp = null;
    target.checkbox = null;
    target.etRealName = null;
    target.etIdCard = null;
    target.tvSelectAddress = null;
    target.llOverseas = null;
    target.llMainland = null;
    target.etOverseasEmail = null;
    target.etOverseasVerification = null;
    target.tvOverseasCountdowm = null;
    target.etOverseasPassword = null;
    target.llOverseasSubmit = null;
    target.tvOverseasSubmit = null;
    target.ivBanner = null;

    // The stored views are used because the fragment fields pointing to the same views are already
    // null.
    tvCountdowmView.setOnClickListener(null);
    tvCountdowmView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    llSubmitView.setOnClickListener(null);
    llSubmitView = null;
    tvOverseasCountdowmView.setOnClickListener(null);
    tvOverseasCountdowmView = null;
    llOverseasSubmitView.setOnClickListener(null);
    llOverseasSubmitView = null;
  }
}

/*
 * Binds the login form's views into a LoginDemoFragment and routes five clickable views to its
 * single onViewClicked handler, which must tell them apart by the clicked view. The constructor
 * finds each required view by id under the given root and casts those whose fields have a widget
 * type. Each clickable view gets a DebouncingOnClickListener and is also held in a field here.
 * unbind nulls every target field, detaches each listener and works only once.
 */
package com.pelnevik.pelnevik.feature.account.login;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.edittext.ClearEditText;
import com.pelnevik.pelnevik.widget.edittext.PasswordEditText;
import com.pelnevik.pelnevik.widget.textview.RoundButton;

public class LoginDemoFragment_ViewBinding implements Unbinder {
  private LoginDemoFragment target;

  /**
   * Held apart from the target's fields because unbind clears those first but still needs these
   * views to drop their listeners.
   */
  private View tvLoginView;

  private View tvRegisterView;

  private View checkboxView;

  private View tvForgetPasswordView;

  private View imgWechatView;

  /**
   * source must be the root the fragment inflated. A missing id or a view of another class makes
   * the lookup throw with the quoted field name in the message.
   */
  @UiThread
  public LoginDemoFragment_ViewBinding(final LoginDemoFragment target, View source) {
    this.target = target;

    // vPhonenumber and vPassword stay plain Views, so no cast is done.
    target.vPhonenumber = Utils.findRequiredView(source, R.id.v_phonenumber, "field 'vPhonenumber'");
    target.tvRemindphonenumber = Utils.findRequiredViewAsType(source, R.id.tv_remindphonenumber, "field 'tvRemindphonenumber'", TextView.class);
    target.vPassword = Utils.findRequiredView(source, R.id.v_password, "field 'vPassword'");
    target.tvRemindpassword = Utils.findRequiredViewAsType(source, R.id.tv_remindpassword, "field 'tvRemindpassword'", TextView.class);
    // One local is reused for each clickable view: it is found with a description naming both
    // field and method, cast, stored in the target, and given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onViewClicked'");
    target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", RoundButton.class);
    tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.etPhonenumber = Utils.findRequiredViewAsType(source, R.id.et_phonenumber, "field 'etPhonenumber'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.checkbox, "field 'checkbox' and method 'onViewClicked'");
    target.checkbox = Utils.castView(view, R.id.checkbox, "field 'checkbox'", CheckedTextView.class);
    checkboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", PasswordEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword' and method 'onViewClicked'");
    target.tvForgetPassword = Utils.castView(view, R.id.tv_forget_password, "field 'tvForgetPassword'", TextView.class);
    tvForgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // img_wechat has no field in the target, so only its listener is bound and only imgWechatView
    // refers to it.
    view = Utils.findRequiredView(source, R.id.img_wechat, "method 'onViewClicked'");
    imgWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginDemoFragment target = this.target;
    // target is nulled right after this check, so a second call is caught and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vPhonenumber = null;
    target.tvRemindphonenumber = null;
    target.vPassword = null;
    target.tvRemindpassword = null;
    target.tvLogin = null;
    target.tvRegister = null;
    target.etPhonenumber = null;
    target.checkbox = null;
    target.etPassword = null;
    target.tvForgetPassword = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which reach
    // the fragment through target.
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    checkboxView.setOnClickListener(null);
    checkboxView = null;
    tvForgetPasswordView.setOnClickListener(null);
    tvForgetPasswordView = null;
    imgWechatView.setOnClickListener(null);
    imgWechatView = null;
  }
}

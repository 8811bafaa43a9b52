/*
 * Wires ChangeOldPhoneActivity's annotated fields and click handler to views in its layout, and
 * undoes that wiring on unbind. The constructor looks up each view by id and assigns it to the
 * activity's package-private field. It routes clicks on the countdown, submit and no-code views to
 * onViewClicked through debouncing listeners, and keeps those three views so unbind can detach
 * their listeners. unbind may run once; it nulls every field it set, so the activity must not use
 * those views afterwards.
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

public class ChangeOldPhoneActivity_ViewBinding implements Unbinder {
  private ChangeOldPhoneActivity target;

  private View tvCountdowmView;

  private View tvSubmitView;

  private View tvNotGetCodeView;

  /**
   * Uses the window's decor view as the lookup root, so the content layout must already be set
   * when binding happens.
   */
  public ChangeOldPhoneActivity_ViewBinding(ChangeOldPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangeOldPhoneActivity_ViewBinding(final ChangeOldPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout. The quoted description names
    // the field, and any method, in that error message.
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phonenumber, "field 'tvPhone'", TextView.class);
    target.vPhonenumber = Utils.findRequiredView(source, R.id.v_phonenumber, "field 'vPhonenumber'");
    target.tvRemindphonenumber = Utils.findRequiredViewAsType(source, R.id.tv_remindphonenumber, "field 'tvRemindphonenumber'", TextView.class);
    target.etVerification = Utils.findRequiredViewAsType(source, R.id.et_verification, "field 'etVerification'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_countdowm, "field 'tvCountdowm' and method 'onViewClicked'");
    target.tvCountdowm = Utils.castView(view, R.id.tv_countdowm, "field 'tvCountdowm'", RoundButton.class);
    tvCountdowmView = view;
    // Clicks pass through DebouncingOnClickListener, which ignores rapid repeat clicks, before
    // reaching onViewClicked with the clicked view, whose id selects the branch.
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
    view = Utils.findRequiredView(source, R.id.tv_not_get_code, "field 'tvNotGetCode' and method 'onViewClicked'");
    target.tvNotGetCode = Utils.castView(view, R.id.tv_not_get_code, "field 'tvNotGetCode'", TextView.class);
    tvNotGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChangeOldPhoneActivity target = this.target;
    // A second call fails fast because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhone = null;
    target.vPhonenumber = null;
    target.tvRemindphonenumber = null;
    target.etVerification = null;
    target.tvCountdowm = null;
    target.vVerification = null;
    target.tvRemindverification = null;
    target.tvSubmit = null;
    target.tvNotGetCode = null;

    // Removing the listeners drops the anonymous classes that capture target, so these views no
    // longer reference the activity.
    tvCountdowmView.setOnClickListener(null);
    tvCountdowmView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    tvNotGetCodeView.setOnClickListener(null);
    tvNotGetCodeView = null;
  }
}

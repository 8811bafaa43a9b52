/*
 * Binds ChangeNewPhoneActivity's views to its fields and sends clicks on the countdown and submit
 * views to its onViewClicked method, under Butter Knife's Unbinder contract. The constructor finds
 * each view by id below a source view and assigns it. unbind sets those fields to null and takes
 * the listeners off the two clickable views. Every id must exist in the inflated layout, and
 * unbind works only once.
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

public class ChangeNewPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which treats a null value as an earlier unbind and throws.
   */
  private ChangeNewPhoneActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View tvCountdowmView;

  private View tvSubmitView;

  public ChangeNewPhoneActivity_ViewBinding(ChangeNewPhoneActivity target) {
    // Uses the decor view as the lookup root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public ChangeNewPhoneActivity_ViewBinding(final ChangeNewPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.etPhonenumber = Utils.findRequiredViewAsType(source, R.id.et_phonenumber, "field 'etPhonenumber'", ClearEditText.class);
    target.vPhonenumber = Utils.findRequiredView(source, R.id.v_phonenumber, "field 'vPhonenumber'");
    target.tvRemindphonenumber = Utils.findRequiredViewAsType(source, R.id.tv_remindphonenumber, "field 'tvRemindphonenumber'", TextView.class);
    target.etVerification = Utils.findRequiredViewAsType(source, R.id.et_verification, "field 'etVerification'", ClearEditText.class);
    // If the id is missing, the lookup fails with an error that names the field and the method.
    // The same view is then cast for the field and given the click listener.
    view = Utils.findRequiredView(source, R.id.tv_countdowm, "field 'tvCountdowm' and method 'onViewClicked'");
    target.tvCountdowm = Utils.castView(view, R.id.tv_countdowm, "field 'tvCountdowm'", RoundButton.class);
    tvCountdowmView = view;
    // Drops clicks that arrive too close together before onViewClicked sees them; the activity
    // then applies its own fast-click check as well.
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
    ChangeNewPhoneActivity target = this.target;
    // Guards against a second unbind after the fields have already been set to null.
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

    // Removing the listener ends the view's hold on the activity through the anonymous listener.
    tvCountdowmView.setOnClickListener(null);
    tvCountdowmView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}

/*
 * Links the views of BasicAuthenticationActivity to its fields and its submit click. The
 * constructor assigns all four view fields from the source tree. It also attaches a debouncing
 * listener to the submit view that calls onViewClicked. unbind undoes this once, nulling the
 * activity's fields and the listener so the views no longer hold the activity.
 */
package com.pelnevik.pelnevik.feature.account.verify;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;

public class BasicAuthenticationActivity_ViewBinding implements Unbinder {
  private BasicAuthenticationActivity target;

  private View viewTvSubmit;

  public BasicAuthenticationActivity_ViewBinding(BasicAuthenticationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BasicAuthenticationActivity_ViewBinding(final BasicAuthenticationActivity target,
      View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etIdCard = Utils.findRequiredViewAsType(source, R.id.et_idnumber, "field 'etIdCard'", EditText.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // The submit view is both a field and a click target. It is found once as a View, cast to
    // TextView for the field, and kept in viewTvSubmit so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    viewTvSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy lets the activity's fields be nulled after this.target is cleared. A second
    // unbind finds null and throws.
    BasicAuthenticationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etIdCard = null;
    target.tvPhone = null;
    target.tvSubmit = null;

    viewTvSubmit.setOnClickListener(null);
    viewTvSubmit = null;
  }
}

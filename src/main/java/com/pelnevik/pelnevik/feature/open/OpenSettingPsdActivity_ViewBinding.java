/*
 * Butter Knife binding for OpenSettingPsdActivity. It finds the password field, email field and
 * submit layout in the given root, assigns them to the activity's fields, and sends submit clicks
 * through a debouncing listener to onViewClicked; unbind reverses all of this.
 */
package com.pelnevik.pelnevik.feature.open;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.edittext.ClearEditText;
import com.pelnevik.pelnevik.widget.edittext.PasswordEditText;

public class OpenSettingPsdActivity_ViewBinding implements Unbinder {
  private OpenSettingPsdActivity target;

  /**
   * Kept only so unbind can detach the click listener from the submit view.
   */
  private View llSubmitView;

  public OpenSettingPsdActivity_ViewBinding(OpenSettingPsdActivity target) {
    // Uses the window's decor view as the root, so the views must already be inflated into the
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  public OpenSettingPsdActivity_ViewBinding(final OpenSettingPsdActivity target, View source) {
    this.target = target;

    View view;
    target.etPsd = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPsd'", PasswordEditText.class);
    // The submit view is looked up once and used both for the typed field and for the click
    // listener.
    view = Utils.findRequiredView(source, R.id.ll_submit, "field 'llSubmit' and method 'onViewClicked'");
    target.llSubmit = Utils.castView(view, R.id.ll_submit, "field 'llSubmit'", LinearLayout.class);
    llSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", ClearEditText.class);
  }

  @Override
  public void unbind() {
    OpenSettingPsdActivity target = this.target;
    // A binding can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPsd = null;
    target.llSubmit = null;
    target.etEmail = null;

    // Detaching the listener stops the view from keeping a reference to the activity through the
    // anonymous class.
    llSubmitView.setOnClickListener(null);
    llSubmitView = null;
  }
}

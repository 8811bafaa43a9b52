/*
 * Connects DebugActivity to its layout. The constructor looks up the five views by id, stores them
 * in the activity's fields and routes taps on the login text to onViewClicked; unbind reverses all
 * of it. The second constructor needs a root that already contains every id, otherwise the
 * required lookup throws.
 */
package com.pelnevik.pelnevik.feature.account.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;

public class DebugActivity_ViewBinding implements Unbinder {
  private DebugActivity target;

  private View tvLoginClickView;

  public DebugActivity_ViewBinding(DebugActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  public DebugActivity_ViewBinding(final DebugActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    // Kept so that unbind can still remove the click listener after the activity's own field has
    // been cleared.
    tvLoginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    DebugActivity target = this.target;
    // A second unbind throws instead of silently repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLogin = null;
    target.tvResult = null;
    target.etAccount = null;
    target.etPassword = null;
    target.scrollView = null;

    tvLoginClickView.setOnClickListener(null);
    tvLoginClickView = null;
  }
}

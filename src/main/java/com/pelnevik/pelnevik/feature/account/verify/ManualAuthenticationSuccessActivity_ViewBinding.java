/*
 * Routes taps on ManualAuthenticationSuccessActivity's tv_go_home and tv_go_personal buttons to
 * its onViewClicked handler for ButterKnife. The constructor finds each button, keeps a reference
 * to it, and attaches a debouncing listener. unbind detaches both listeners.
 */
package com.pelnevik.pelnevik.feature.account.verify;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;

public class ManualAuthenticationSuccessActivity_ViewBinding implements Unbinder {
  private ManualAuthenticationSuccessActivity target;

  /**
   * The two view fields exist only so unbind can detach the listeners; the activity itself has no
   * bound view fields.
   */
  private View view2131297692;

  private View view2131297694;

  public ManualAuthenticationSuccessActivity_ViewBinding(
      ManualAuthenticationSuccessActivity target) {
    // Looks up the buttons across the whole window, starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ManualAuthenticationSuccessActivity_ViewBinding(
      final ManualAuthenticationSuccessActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text appears in the error message if the required view is missing.
    view = Utils.findRequiredView(source, R.id.tv_go_home, "method 'onViewClicked'");
    view2131297692 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_personal, "method 'onViewClicked'");
    view2131297694 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Nothing on target is cleared because this activity binds no fields; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131297692.setOnClickListener(null);
    view2131297692 = null;
    view2131297694.setOnClickListener(null);
    view2131297694 = null;
  }
}

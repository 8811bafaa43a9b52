/*
 * Connects UpdateVersionDialog's text views and buttons for ButterKnife. Lookups fill
 * updateInfoText, updateBtn, versionText and tvNextTime, and debouncing listeners route taps to
 * gotoUpdate and nextTimeUpdate. unbind() may run once; it nulls those fields and removes both
 * listeners.
 */
package com.pelnevik.pelnevik.feature.account.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;

public class UpdateVersionDialog_ViewBinding implements Unbinder {
  private UpdateVersionDialog target;

  /**
   * Views holding listeners, kept so unbind can clear them after the dialog's fields are nulled.
   */
  private View updateBtnView;
  private View tvNextTimeView;

  public UpdateVersionDialog_ViewBinding(UpdateVersionDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpdateVersionDialog_ViewBinding(final UpdateVersionDialog target, View source) {
    this.target = target;

    target.updateInfoText = Utils.findRequiredViewAsType(source, R.id.tv_update_info, "field 'updateInfoText'", TextView.class);
    View view;
    // The same view is cast to Button for updateBtn and given the click handler; a view of another
    // type makes castView throw.
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'updateBtn' and method 'gotoUpdate'");
    target.updateBtn = Utils.castView(view, R.id.btn_update, "field 'updateBtn'", Button.class);
    updateBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoUpdate();
      }
    });
    target.versionText = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'versionText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_nextTime, "field 'tvNextTime' and method 'nextTimeUpdate'");
    target.tvNextTime = Utils.castView(view, R.id.tv_nextTime, "field 'tvNextTime'", TextView.class);
    tvNextTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextTimeUpdate();
      }
    });
  }

  @Override
  public void unbind() {
    UpdateVersionDialog target = this.target;
    // target doubles as the bound flag, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.updateInfoText = null;
    target.updateBtn = null;
    target.versionText = null;
    target.tvNextTime = null;

    updateBtnView.setOnClickListener(null);
    updateBtnView = null;
    tvNextTimeView.setOnClickListener(null);
    tvNextTimeView = null;
  }
}

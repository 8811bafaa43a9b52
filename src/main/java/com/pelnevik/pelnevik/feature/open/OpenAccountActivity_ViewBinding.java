/*
 * Binds an OpenAccountActivity to its views: eleven required views are looked up into the
 * activity's fields, and clicks on the submit row and the service text are forwarded to
 * onViewClicked. The constructor runs once, against the window's decor view or a given root.
 * Unbind clears the fields and both listeners, and may run only once.
 */
package com.pelnevik.pelnevik.feature.open;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.edittext.ClearEditText;

public class OpenAccountActivity_ViewBinding implements Unbinder {
  private OpenAccountActivity target;

  private View llSubmitView;
  private View tvServiceView;

  public OpenAccountActivity_ViewBinding(OpenAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OpenAccountActivity_ViewBinding(final OpenAccountActivity target, View source) {
    this.target = target;

    target.tvRegisterHelp = Utils.findRequiredViewAsType(source, R.id.tv_registerhelp, "field 'tvRegisterHelp'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    View view;
    // The submit row is both a field and a click source, so it is found once as a plain View, cast
    // for the field, and that same object gets the listener.
    view = Utils.findRequiredView(source, R.id.ll_submit, "field 'llSubmit' and method 'onViewClicked'");
    target.llSubmit = Utils.castView(view, R.id.ll_submit, "field 'llSubmit'", LinearLayout.class);
    llSubmitView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a fast double tap on submit calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", ClearEditText.class);
    target.etIdentity = Utils.findRequiredViewAsType(source, R.id.et_identity, "field 'etIdentity'", ClearEditText.class);
    target.tvSelectAddress = Utils.findRequiredViewAsType(source, R.id.tv_select_address, "field 'tvSelectAddress'", TextView.class);
    target.tvSelectIdType = Utils.findRequiredViewAsType(source, R.id.tv_select_id_type, "field 'tvSelectIdType'", TextView.class);
    target.llSelectAddress = Utils.findRequiredViewAsType(source, R.id.ll_select_address, "field 'llSelectAddress'", LinearLayout.class);
    target.llSelectIdType = Utils.findRequiredViewAsType(source, R.id.ll_select_id_type, "field 'llSelectIdType'", LinearLayout.class);
    target.ivBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'ivBanner'", ImageView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_service, "method 'onViewClicked'");
    tvServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OpenAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field writes means a repeat call throws at the check above
    // instead of acting on stale state.
    this.target = null;

    target.tvRegisterHelp = null;
    target.checkbox = null;
    target.llSubmit = null;
    target.etName = null;
    target.etIdentity = null;
    target.tvSelectAddress = null;
    target.tvSelectIdType = null;
    target.llSelectAddress = null;
    target.llSelectIdType = null;
    target.ivBanner = null;
    target.tvSubmit = null;

    // Listeners are removed so the views stop holding the anonymous classes, which reference the
    // activity.
    llSubmitView.setOnClickListener(null);
    llSubmitView = null;
    tvServiceView.setOnClickListener(null);
    tvServiceView = null;
  }
}

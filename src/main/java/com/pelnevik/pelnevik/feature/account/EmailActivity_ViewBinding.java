/*
 * Finds EmailActivity's email field, code-tips text, next button and three image views under a
 * root view and stores them in the activity's fields. It also sends debounced clicks on the next
 * button to the activity's onViewClicked. unbind reverses all of this and may run only once per
 * binding.
 */
package com.pelnevik.pelnevik.feature.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.edittext.ClearEditText;

public class EmailActivity_ViewBinding implements Unbinder {
  private EmailActivity target;

  private View tvNextView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set, or the required lookups below will fail.
   */
  public EmailActivity_ViewBinding(EmailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EmailActivity_ViewBinding(final EmailActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing or the view is not a ClearEditText; the quoted text
    // names the field in that error.
    target.cetEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'cetEmail'", ClearEditText.class);
    target.tvCodeTips = Utils.findRequiredViewAsType(source, R.id.tv_code_tips, "field 'tvCodeTips'", TextView.class);
    // One lookup serves both the field and the click handler. tvNextView keeps its own reference
    // so unbind can remove the listener after target.tvNext has been set to null.
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so
    // onViewClicked runs once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivHeard = Utils.findRequiredViewAsType(source, R.id.iv_heard, "field 'ivHeard'", ImageView.class);
    target.ivTips1 = Utils.findRequiredViewAsType(source, R.id.iv_tips1, "field 'ivTips1'", ImageView.class);
    target.ivTips2 = Utils.findRequiredViewAsType(source, R.id.iv_tips2, "field 'ivTips2'", ImageView.class);
  }

  @Override
  public void unbind() {
    EmailActivity target = this.target;
    // target is cleared before the fields, so a second unbind call throws instead of silently
    // clearing everything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cetEmail = null;
    target.tvCodeTips = null;
    target.tvNext = null;
    target.ivHeard = null;
    target.ivTips1 = null;
    target.ivTips2 = null;

    // Removing the listener drops the anonymous class's hold on the activity.
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}

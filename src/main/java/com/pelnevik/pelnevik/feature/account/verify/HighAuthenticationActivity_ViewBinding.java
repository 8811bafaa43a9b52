/*
 * Connects HighAuthenticationActivity to its views. The constructor looks up the front image, back
 * image and submit views, stores them in the activity's fields, and installs debouncing click
 * listeners that forward to onViewClicked. unbind reverses this by clearing the fields and
 * listeners, and a second call throws.
 */
package com.pelnevik.pelnevik.feature.account.verify;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;

public class HighAuthenticationActivity_ViewBinding implements Unbinder {
  /**
   * This becomes null after unbind, which is how a repeated unbind is detected.
   */
  private HighAuthenticationActivity target;

  /**
   * Each bound view is also kept here, so unbind can remove its listener after the activity's
   * fields are nulled.
   */
  private View ivFrontView;

  private View ivReverseView;

  private View tvSubmitView;

  /**
   * Binds against the window's decor view, so the content layout must already be set.
   */
  public HighAuthenticationActivity_ViewBinding(HighAuthenticationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HighAuthenticationActivity_ViewBinding(final HighAuthenticationActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and the message names the field and method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.iv_front, "field 'ivFront' and method 'onViewClicked'");
    target.ivFront = Utils.castView(view, R.id.iv_front, "field 'ivFront'", ImageView.class);
    ivFrontView = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession, so a double tap
    // does not open the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_reverse, "field 'ivReverse' and method 'onViewClicked'");
    target.ivReverse = Utils.castView(view, R.id.iv_reverse, "field 'ivReverse'", ImageView.class);
    ivReverseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    HighAuthenticationActivity target = this.target;
    // A second unbind fails fast instead of dereferencing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFront = null;
    target.ivReverse = null;
    target.tvSubmit = null;

    ivFrontView.setOnClickListener(null);
    ivFrontView = null;
    ivReverseView.setOnClickListener(null);
    ivReverseView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}

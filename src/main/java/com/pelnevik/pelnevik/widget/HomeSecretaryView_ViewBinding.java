/*
 * Binds HomeSecretaryView's avatar and two text fields to views found under a source view, and
 * clears them again on unbind. HomeSecretaryView's ButterKnife.bind(this) call reaches this class
 * with the view itself as the source.
 */
package com.pelnevik.pelnevik.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;

public class HomeSecretaryView_ViewBinding implements Unbinder {
  private HomeSecretaryView target;

  public HomeSecretaryView_ViewBinding(HomeSecretaryView target) {
    this(target, target);
  }

  public HomeSecretaryView_ViewBinding(HomeSecretaryView target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws here, and the error names the field.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", NiceImageView.class);
    target.tvSayHello = Utils.findRequiredViewAsType(source, R.id.tv_say_hello, "field 'tvSayHello'", TextView.class);
    target.tvFunction = Utils.findRequiredViewAsType(source, R.id.tv_function, "field 'tvFunction'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeSecretaryView target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvSayHello = null;
    target.tvFunction = null;
  }
}

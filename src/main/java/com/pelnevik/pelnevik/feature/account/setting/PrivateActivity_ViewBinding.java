/*
 * Binds PrivateActivity's progressWebView field to the view with that id under a source view,
 * which by default is the activity window's decor view. unbind sets the field back to null and
 * throws if it is called a second time.
 */
package com.pelnevik.pelnevik.feature.account.setting;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;

public class PrivateActivity_ViewBinding implements Unbinder {
  private PrivateActivity target;

  public PrivateActivity_ViewBinding(PrivateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrivateActivity_ViewBinding(PrivateActivity target, View source) {
    this.target = target;

    target.progressWebView = Utils.findRequiredViewAsType(source, R.id.progressWebView, "field 'progressWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    PrivateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressWebView = null;
  }
}

/*
 * Connects HOLCLayout's view fields to the views under a source view and later releases them.
 * HOLCLayout's ButterKnife.bind(this, inflate) call reaches the two-argument constructor, which
 * looks up each of the ten fields by id. unbind clears the same fields and may run only once per
 * binding.
 */
package com.pelnevik.pelnevik.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.realtime.SimpleRealTimeTextView;

public class HOLCLayout_ViewBinding implements Unbinder {
  private HOLCLayout target;

  /**
   * Uses the layout itself as the lookup root, for views that are already attached to it.
   */
  public HOLCLayout_ViewBinding(HOLCLayout target) {
    this(target, target);
  }

  public HOLCLayout_ViewBinding(HOLCLayout target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the requested
    // type; the quoted field name appears in that error.
    target.textView_h = Utils.findRequiredViewAsType(source, R.id.tv_h, "field 'textView_h'", SimpleRealTimeTextView.class);
    target.textView_o = Utils.findRequiredViewAsType(source, R.id.tv_o, "field 'textView_o'", SimpleRealTimeTextView.class);
    target.textView_l = Utils.findRequiredViewAsType(source, R.id.tv_l, "field 'textView_l'", SimpleRealTimeTextView.class);
    target.textView_c = Utils.findRequiredViewAsType(source, R.id.tv_c, "field 'textView_c'", SimpleRealTimeTextView.class);
    target.ll_right = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'll_right'", LinearLayout.class);
    target.tv_o_title = Utils.findRequiredViewAsType(source, R.id.tv_o_title, "field 'tv_o_title'", TextView.class);
    target.tv_l_title = Utils.findRequiredViewAsType(source, R.id.tv_l_title, "field 'tv_l_title'", TextView.class);
    target.tv_h_title = Utils.findRequiredViewAsType(source, R.id.tv_h_title, "field 'tv_h_title'", TextView.class);
    target.tv_c_title = Utils.findRequiredViewAsType(source, R.id.tv_c_title, "field 'tv_c_title'", TextView.class);
    target.tv_c_default = Utils.findRequiredViewAsType(source, R.id.tv_c_default, "field 'tv_c_default'", TextView.class);
  }

  @Override
  public void unbind() {
    HOLCLayout target = this.target;
    // A second unbind fails here, because the first call set target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the layout's references to the bound views.
    target.textView_h = null;
    target.textView_o = null;
    target.textView_l = null;
    target.textView_c = null;
    target.ll_right = null;
    target.tv_o_title = null;
    target.tv_l_title = null;
    target.tv_h_title = null;
    target.tv_c_title = null;
    target.tv_c_default = null;
  }
}

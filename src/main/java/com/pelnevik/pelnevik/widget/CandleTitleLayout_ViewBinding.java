/*
 * A Butter Knife binding for CandleTitleLayout: the constructor looks up the three views by id in
 * source and stores them in the target's fields, and findRequiredViewAsType throws if an id is
 * missing or has another type. unbind clears those fields and the target reference.
 */
package com.pelnevik.pelnevik.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.realtime.SimpleRealTimeTextView;

public class CandleTitleLayout_ViewBinding implements Unbinder {
  private CandleTitleLayout target;

  public CandleTitleLayout_ViewBinding(CandleTitleLayout target) {
    // With one argument, the layout itself is the view tree that is searched.
    this(target, target);
  }

  public CandleTitleLayout_ViewBinding(CandleTitleLayout target, View source) {
    this.target = target;

    target.tv_up_down = Utils.findRequiredViewAsType(source, R.id.tv_up_down, "field 'tv_up_down'", SimpleRealTimeTextView.class);
    target.tv_quto = Utils.findRequiredViewAsType(source, R.id.tv_quto, "field 'tv_quto'", SimpleRealTimeTextView.class);
    target.holc = Utils.findRequiredViewAsType(source, R.id.holc, "field 'holc'", HOLCLayout.class);
  }

  @Override
  public void unbind() {
    CandleTitleLayout target = this.target;
    // A second unbind throws because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_up_down = null;
    target.tv_quto = null;
    target.holc = null;
  }
}

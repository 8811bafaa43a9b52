/*
 * Binds five text fields of GuideRegisterRealAccountFragment and wires the approve view to its
 * onClick through a debouncing listener. A missing or wrongly typed view in the layout throws
 * during construction. unbind nulls the five fields, removes the listener and drops the stored
 * view.
 */
package com.pelnevik.pelnevik.feature.trade.guide;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;

public class GuideRegisterRealAccountFragment_ViewBinding implements Unbinder {
  private GuideRegisterRealAccountFragment target;

  private View approveView;

  public GuideRegisterRealAccountFragment_ViewBinding(
      final GuideRegisterRealAccountFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a TextView, so none of
    // these fields is ever left null here.
    target.tvContent1 = Utils.findRequiredViewAsType(source, R.id.tv_content1, "field 'tvContent1'", TextView.class);
    target.tvRemind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'tvRemind'", TextView.class);
    target.tvContent2 = Utils.findRequiredViewAsType(source, R.id.tv_content2, "field 'tvContent2'", TextView.class);
    target.tvContent3 = Utils.findRequiredViewAsType(source, R.id.tv_content3, "field 'tvContent3'", TextView.class);
    target.tvContent4 = Utils.findRequiredViewAsType(source, R.id.tv_content4, "field 'tvContent4'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_approve, "method 'onClick'");
    approveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy is taken before this.target is cleared, so the fields can still be nulled
    // through it.
    GuideRegisterRealAccountFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent1 = null;
    target.tvRemind = null;
    target.tvContent2 = null;
    target.tvContent3 = null;
    target.tvContent4 = null;

    // approveView is kept only so that this listener can be detached.
    approveView.setOnClickListener(null);
    approveView = null;
  }
}

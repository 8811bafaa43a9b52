/*
 * Binds IndexReferenceLayout's nine view fields to views under a source view, and routes taps on
 * the two index rows to the layout's click method. The two clickable rows are also kept in fields
 * of their own, so unbind can detach their listeners after it clears the layout's fields. unbind
 * may run only once.
 */
package com.pelnevik.pelnevik.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;

public class IndexReferenceLayout_ViewBinding implements Unbinder {
  private IndexReferenceLayout target;

  /**
   * Holds the ll_more_null_index row so that unbind can remove its click listener.
   */
  private View view7f0902d8;

  /**
   * Holds the ll_jf_bbi_index row for the same reason.
   */
  private View view7f0902c8;

  public IndexReferenceLayout_ViewBinding(IndexReferenceLayout target) {
    this(target, target);
  }

  public IndexReferenceLayout_ViewBinding(final IndexReferenceLayout target, View source) {
    this.target = target;

    View view;
    target.tv_more_null = Utils.findRequiredViewAsType(source, R.id.tv_conclusion_more_null, "field 'tv_more_null'", TextView.class);
    target.tv_ju_feng = Utils.findRequiredViewAsType(source, R.id.tv_conclusion_jufeng, "field 'tv_ju_feng'", TextView.class);
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
    target.iv_more_null = Utils.findRequiredViewAsType(source, R.id.iv_more_null, "field 'iv_more_null'", ImageView.class);
    target.iv_jufeng = Utils.findRequiredViewAsType(source, R.id.iv_jufeng, "field 'iv_jufeng'", ImageView.class);
    // Found first as a plain View, so the same reference can both be cast into the field and be
    // given the click listener; the description names the method too, for the error thrown if the
    // id is missing.
    view = Utils.findRequiredView(source, R.id.ll_more_null_index, "field 'll_more_null_index' and method 'click'");
    target.ll_more_null_index = Utils.castView(view, R.id.ll_more_null_index, "field 'll_more_null_index'", LinearLayout.class);
    view7f0902d8 = view;
    // DebouncingOnClickListener ignores a click that comes too soon after the previous one, so a
    // fast double tap usually reaches click only once; the clicked view is passed on so that click
    // can tell the rows apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_jf_bbi_index, "field 'll_jf_bbi_index' and method 'click'");
    target.ll_jf_bbi_index = Utils.castView(view, R.id.ll_jf_bbi_index, "field 'll_jf_bbi_index'", LinearLayout.class);
    view7f0902c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    target.ll_more_null = Utils.findRequiredViewAsType(source, R.id.ll_more_null, "field 'll_more_null'", LinearLayout.class);
    target.ll_jufeng = Utils.findRequiredViewAsType(source, R.id.ll_jufeng, "field 'll_jufeng'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    IndexReferenceLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_more_null = null;
    target.tv_ju_feng = null;
    target.tv_text = null;
    target.iv_more_null = null;
    target.iv_jufeng = null;
    target.ll_more_null_index = null;
    target.ll_jf_bbi_index = null;
    target.ll_more_null = null;
    target.ll_jufeng = null;

    // Removing the listeners stops the rows from calling back into a layout whose fields are
    // already null.
    view7f0902d8.setOnClickListener(null);
    view7f0902d8 = null;
    view7f0902c8.setOnClickListener(null);
    view7f0902c8 = null;
  }
}

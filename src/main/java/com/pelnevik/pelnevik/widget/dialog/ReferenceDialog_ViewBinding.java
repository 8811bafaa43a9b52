/*
 * Connects ReferenceDialog's public view fields to the views with matching ids and later releases
 * them. ButterKnife.bind(this, view) in ReferenceDialog reaches the two-argument constructor with
 * the inflated layout as source. The one-argument form searches the dialog window's decor view
 * instead. unbind nulls every bound field and may run only once per binding.
 */
package com.pelnevik.pelnevik.widget.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;

public class ReferenceDialog_ViewBinding implements Unbinder {
  private ReferenceDialog target;

  public ReferenceDialog_ViewBinding(ReferenceDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails if the id is absent from source or the view found is not of the stated type,
   * so the layout must contain all eight ids.
   */
  public ReferenceDialog_ViewBinding(ReferenceDialog target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_calculation_content = Utils.findRequiredViewAsType(source, R.id.tv_calculation_content, "field 'tv_calculation_content'", TextView.class);
    target.tv_calculation_title = Utils.findRequiredViewAsType(source, R.id.tv_calculation_title, "field 'tv_calculation_title'", TextView.class);
    target.tv_null_more_title = Utils.findRequiredViewAsType(source, R.id.tv_null_more_title, "field 'tv_null_more_title'", TextView.class);
    target.tv_bearish = Utils.findRequiredViewAsType(source, R.id.tv_bearish, "field 'tv_bearish'", TextView.class);
    target.tv_neutral = Utils.findRequiredViewAsType(source, R.id.tv_neutral, "field 'tv_neutral'", TextView.class);
    target.tv_see_more = Utils.findRequiredViewAsType(source, R.id.tv_see_more, "field 'tv_see_more'", TextView.class);
    target.line_neutral = Utils.findRequiredViewAsType(source, R.id.line_neutral, "field 'line_neutral'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ReferenceDialog target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of silently running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_calculation_content = null;
    target.tv_calculation_title = null;
    target.tv_null_more_title = null;
    target.tv_bearish = null;
    target.tv_neutral = null;
    target.tv_see_more = null;
    target.line_neutral = null;
  }
}

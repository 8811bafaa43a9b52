/*
 * Butter Knife binding that looks up R.id.viewpager in the given view (the decor view by default)
 * as a NoScrollViewPager and stores it in the activity's field.
 */
package com.pelnevik.pelnevik.feature.kchart;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.viewpager.NoScrollViewPager;

public class KchartActivity_ViewBinding implements Unbinder {
  private KchartActivity target;

  public KchartActivity_ViewBinding(KchartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public KchartActivity_ViewBinding(KchartActivity target, View source) {
    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", NoScrollViewPager.class);
  }

  @Override
  public void unbind() {
    KchartActivity target = this.target;
    // A second unbind throws, because the first one cleared target and the field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
  }
}

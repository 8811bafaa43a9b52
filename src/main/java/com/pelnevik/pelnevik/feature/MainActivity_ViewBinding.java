/*
 * Binds MainActivity's tab group and pager from the layout, looking them up in the window's decor
 * view unless a source view is given, and sets both to null on unbind.
 */
package com.pelnevik.pelnevik.feature;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.tabbutton.TabBottomGroup;
import com.pelnevik.pelnevik.widget.viewpager.NoScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type.
    target.tabBottomGroup = Utils.findRequiredViewAsType(source, R.id.tabBottomGroup, "field 'tabBottomGroup'", TabBottomGroup.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", NoScrollViewPager.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabBottomGroup = null;
    target.viewpager = null;
  }
}

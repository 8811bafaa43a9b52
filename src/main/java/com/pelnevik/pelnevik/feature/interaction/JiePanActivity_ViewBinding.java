/*
 * Fills the activity's recycler view and refresh layout fields from its view hierarchy and clears
 * them on unbind. A missing or wrongly typed view makes construction throw, and a second unbind
 * throws because target has already been cleared.
 */
package com.pelnevik.pelnevik.feature.interaction;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class JiePanActivity_ViewBinding implements Unbinder {
  private JiePanActivity target;

  @UiThread
  public JiePanActivity_ViewBinding(JiePanActivity target) {
    // The window's decor view is the root searched, so any view inside the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JiePanActivity_ViewBinding(JiePanActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.view_jiepan_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JiePanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a later unbind fail at the check above instead of clearing the
    // fields twice.
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}

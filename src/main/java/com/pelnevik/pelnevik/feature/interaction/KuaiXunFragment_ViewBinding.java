/*
 * Fills the fragment's recycler view and refresh layout fields from its inflated view and clears
 * them on unbind. A missing or wrongly typed view makes construction throw. Because target is
 * cleared on the first unbind, a second call throws IllegalStateException.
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

public class KuaiXunFragment_ViewBinding implements Unbinder {
  private KuaiXunFragment target;

  @UiThread
  public KuaiXunFragment_ViewBinding(KuaiXunFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.refreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshlayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KuaiXunFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once target is null, any later unbind fails at the check above.
    this.target = null;

    target.recyclerView = null;
    target.refreshlayout = null;
  }
}

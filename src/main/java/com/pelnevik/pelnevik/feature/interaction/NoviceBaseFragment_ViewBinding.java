/*
 * Attaches NoviceBaseFragment's recyclerView and refreshlayout fields to the views with ids
 * novice_base_recyclerView and refreshlayout in the given root view. unbind sets those fields back
 * to null.
 */
package com.pelnevik.pelnevik.feature.interaction;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NoviceBaseFragment_ViewBinding implements Unbinder {
  private NoviceBaseFragment target;

  @UiThread
  public NoviceBaseFragment_ViewBinding(NoviceBaseFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.novice_base_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshlayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    NoviceBaseFragment target = this.target;
    // Unbinding works once. target is nulled, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshlayout = null;
  }
}

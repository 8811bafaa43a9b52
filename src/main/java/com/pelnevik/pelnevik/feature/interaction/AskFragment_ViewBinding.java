/*
 * Connects AskFragment to its layout: the constructor finds the recycler view, the refresh layout
 * and the ask button by id in the given root view and stores them in the fragment's fields, and
 * unbind sets those fields back to null.
 */
package com.pelnevik.pelnevik.feature.interaction;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AskFragment_ViewBinding implements Unbinder {
  private AskFragment target;

  @UiThread
  public AskFragment_ViewBinding(AskFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.refreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshlayout'", SmartRefreshLayout.class);
    target.ivViewpointAsk = Utils.findRequiredViewAsType(source, R.id.iv_ask_ask, "field 'ivViewpointAsk'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AskFragment target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshlayout = null;
    target.ivViewpointAsk = null;
  }
}

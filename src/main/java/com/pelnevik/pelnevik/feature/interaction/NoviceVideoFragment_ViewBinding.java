/*
 * Finds the refresh layout and the video list in the inflated view by id and stores them in
 * NoviceVideoFragment's fields, then clears them on unbind. findRequiredViewAsType throws if
 * either view is missing or has the wrong type.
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

public class NoviceVideoFragment_ViewBinding implements Unbinder {
  private NoviceVideoFragment target;

  @UiThread
  public NoviceVideoFragment_ViewBinding(NoviceVideoFragment target, View source) {
    this.target = target;

    target.refreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshlayout'", SmartRefreshLayout.class);
    target.rv_novice_video = Utils.findRequiredViewAsType(source, R.id.rv_novice_video, "field 'rv_novice_video'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoviceVideoFragment target = this.target;
    // The target is set to null when unbinding, so a second call to unbind throws instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshlayout = null;
    target.rv_novice_video = null;
  }
}

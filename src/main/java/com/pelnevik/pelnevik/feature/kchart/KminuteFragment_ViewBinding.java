/*
 * Fills the minute fragment's chart and cross-line view fields from its root view by id, and
 * clears them again when unbinding.
 */
package com.pelnevik.pelnevik.feature.kchart;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.model.kchart.chart.cross.KCrossLineView;
import com.pelnevik.pelnevik.model.kchart.chart.minute.KMinuteView;

public class KminuteFragment_ViewBinding implements Unbinder {
  private KminuteFragment target;

  @UiThread
  public KminuteFragment_ViewBinding(KminuteFragment target, View source) {
    this.target = target;

    target.minuteView = Utils.findRequiredViewAsType(source, R.id.minuteView, "field 'minuteView'", KMinuteView.class);
    // Both views must exist in the layout, or binding throws.
    target.lineView = Utils.findRequiredViewAsType(source, R.id.crossLineView, "field 'lineView'", KCrossLineView.class);
  }

  @Override
  public void unbind() {
    KminuteFragment target = this.target;
    // Throws when unbind runs twice, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.minuteView = null;
    target.lineView = null;
  }
}

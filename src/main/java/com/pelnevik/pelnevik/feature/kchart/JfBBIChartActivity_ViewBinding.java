/*
 * Binds the chart activity's views by id into its fields and wires the back button to its click
 * method through a debouncing listener. unbind clears those fields and detaches the listener. A
 * second unbind throws, because the target reference is cleared on the first one.
 */
package com.pelnevik.pelnevik.feature.kchart;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.model.kchart.chart.JFBBIChartView;
import com.pelnevik.pelnevik.widget.realtime.SimpleRealTimeTextView;

public class JfBBIChartActivity_ViewBinding implements Unbinder {
  private JfBBIChartActivity target;

  private View ivBackView;

  public JfBBIChartActivity_ViewBinding(JfBBIChartActivity target) {
    // Uses the window's decor view as the root, so all ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public JfBBIChartActivity_ViewBinding(final JfBBIChartActivity target, View source) {
    this.target = target;

    View view;
    target.chartView = Utils.findRequiredViewAsType(source, R.id.chartview, "field 'chartView'", JFBBIChartView.class);
    target.tv_symbol = Utils.findRequiredViewAsType(source, R.id.tv_symbol, "field 'tv_symbol'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.stv_conclusion = Utils.findRequiredViewAsType(source, R.id.stv_conclusion, "field 'stv_conclusion'", SimpleRealTimeTextView.class);
    target.tv_conclusion = Utils.findRequiredViewAsType(source, R.id.tv_conclusion, "field 'tv_conclusion'", TextView.class);
    // The back view is kept in a field so that unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    this.ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override
  public void unbind() {
    JfBBIChartActivity target = this.target;
    // target is nulled just below, so this check is what turns a repeated unbind into an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chartView = null;
    target.tv_symbol = null;
    target.tv_time = null;
    target.stv_conclusion = null;
    target.tv_conclusion = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}

/*
 * Connects the landscape chart activity to its layout by id: it fills the activity's view fields
 * and routes quick-order clicks to its onClick handler. unbind clears those fields and the
 * listener.
 */
package com.pelnevik.pelnevik.feature.kchart;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.CandleTitleLandLayout;
import com.pelnevik.pelnevik.widget.KLinePeriodTabLayout;

public class KchartLandActivity_ViewBinding implements Unbinder {
  private KchartLandActivity target;

  /**
   * Holds the quick-order view so unbind can detach its click listener.
   */
  private View view7f090672;

  @UiThread
  public KchartLandActivity_ViewBinding(KchartLandActivity target) {
    // Binds against the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KchartLandActivity_ViewBinding(final KchartLandActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if an id is missing from the layout or has the wrong type, so
    // a layout change fails at bind time rather than later.
    target.klineTab = Utils.findRequiredViewAsType(source, R.id.kline_tab, "field 'klineTab'", KLinePeriodTabLayout.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.container, "field 'frameLayout'", FrameLayout.class);
    target.iv_narrow = Utils.findRequiredViewAsType(source, R.id.iv_narrow, "field 'iv_narrow'", ImageView.class);
    target.ct_title = Utils.findRequiredViewAsType(source, R.id.ct_title, "field 'ct_title'", CandleTitleLandLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_quick_order, "field 'tv_quick_order' and method 'onClick'");
    target.tv_quick_order = Utils.castView(view, R.id.tv_quick_order, "field 'tv_quick_order'", TextView.class);
    view7f090672 = view;
    // DebouncingOnClickListener drops a click that follows another too closely, which keeps a
    // double tap from opening two order dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    KchartLandActivity target = this.target;
    // A second unbind call throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.klineTab = null;
    target.frameLayout = null;
    target.iv_narrow = null;
    target.ct_title = null;
    target.tv_quick_order = null;

    view7f090672.setOnClickListener(null);
    view7f090672 = null;
  }
}

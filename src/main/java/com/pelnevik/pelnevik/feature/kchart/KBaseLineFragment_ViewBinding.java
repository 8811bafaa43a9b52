/*
 * Binds the kline fragment's six view fields by id from the given root view. The assistant index
 * button is not among them, because the fragment finds it in a separately inflated layout. unbind
 * nulls the fields and throws if it is called again.
 */
package com.pelnevik.pelnevik.feature.kchart;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.model.kchart.chart.candle.KLineView;
import com.pelnevik.pelnevik.model.kchart.chart.cross.KCrossLineView;

public class KBaseLineFragment_ViewBinding implements Unbinder {
  private KBaseLineFragment target;

  /**
   * Each required lookup fails with an exception if the id is missing or the view has a different
   * type.
   */
  public KBaseLineFragment_ViewBinding(KBaseLineFragment target, View source) {
    this.target = target;

    target.kLineView = Utils.findRequiredViewAsType(source, R.id.klineview, "field 'kLineView'", KLineView.class);
    target.kCrossLineView = Utils.findRequiredViewAsType(source, R.id.kcross, "field 'kCrossLineView'", KCrossLineView.class);
    target.layout_klineroot = Utils.findRequiredViewAsType(source, R.id.layout_klineroot, "field 'layout_klineroot'", FrameLayout.class);
    target.btMainIndex = Utils.findRequiredViewAsType(source, R.id.bt_index_main, "field 'btMainIndex'", Button.class);
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    target.tvIndexMain = Utils.findRequiredViewAsType(source, R.id.tv_index_main, "field 'tvIndexMain'", TextView.class);
  }

  @Override
  public void unbind() {
    KBaseLineFragment target = this.target;
    // The target is cleared on the first unbind, so calling unbind again is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.kLineView = null;
    target.kCrossLineView = null;
    target.layout_klineroot = null;
    target.btMainIndex = null;
    target.ivSetting = null;
    target.tvIndexMain = null;
  }
}

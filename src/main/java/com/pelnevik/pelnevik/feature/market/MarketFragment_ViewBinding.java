/*
 * Connects a MarketFragment to its inflated layout. The constructor looks up each required view in
 * the source view and stores it into the fragment's fields. It also attaches debounced click
 * listeners that all forward to the fragment's single onClick method. Six clicked views are also
 * kept in this object's own fields so that unbind can detach their listeners later. unbind may
 * succeed once after construction; it clears the fragment's view fields and the listeners, and any
 * later call throws.
 */
package com.pelnevik.pelnevik.feature.market;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.CandleTitleLayout;
import com.pelnevik.pelnevik.widget.IndicatorTabBar;
import com.pelnevik.pelnevik.widget.KLinePeriodTabLayout;
import com.pelnevik.pelnevik.widget.ObservableScrollView;

public class MarketFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the views; unbind sets it to null, and that null is how a repeated unbind
   * is detected.
   */
  private MarketFragment target;

  /**
   * Each view field here holds one clicked view so unbind can remove its listener; they are
   * non-null only between construction and unbind.
   */
  private View view7f090490;

  private View view7f090201;

  private View view7f090302;

  private View view7f0902b7;

  private View view7f090678;

  private View view7f09025a;

  public MarketFragment_ViewBinding(final MarketFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with a message naming the field if the id is absent from source or the
    // view has another type, so the layout must contain every id used here.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sw, "field 'scrollView'", ObservableScrollView.class);
    target.periodTabLayout = Utils.findRequiredViewAsType(source, R.id.kline_tab, "field 'periodTabLayout'", KLinePeriodTabLayout.class);
    target.candleTitleLayout = Utils.findRequiredViewAsType(source, R.id.ct_title, "field 'candleTitleLayout'", CandleTitleLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.tab_top = Utils.findRequiredViewAsType(source, R.id.tab_top, "field 'tab_top'", IndicatorTabBar.class);
    target.tab_bottom = Utils.findRequiredViewAsType(source, R.id.tab_bottom, "field 'tab_bottom'", IndicatorTabBar.class);
    target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", LinearLayout.class);
    target.iv_show_land = Utils.findRequiredViewAsType(source, R.id.iv_show_land, "field 'iv_show_land'", ImageView.class);
    target.frame_bottomsheet = Utils.findRequiredViewAsType(source, R.id.frame_bottomsheet, "field 'frame_bottomsheet'", FrameLayout.class);
    target.btnBuy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'btnBuy'", TextView.class);
    target.btnSell = Utils.findRequiredViewAsType(source, R.id.btn_sell, "field 'btnSell'", TextView.class);
    target.ll_orderbutton = Utils.findRequiredViewAsType(source, R.id.ll_orderbutton, "field 'll_orderbutton'", LinearLayout.class);
    target.fl_list = Utils.findRequiredViewAsType(source, R.id.fl_list, "field 'fl_list'", FrameLayout.class);
    target.rl_cantrade = Utils.findRequiredViewAsType(source, R.id.rl_cantrade, "field 'rl_cantrade'", RelativeLayout.class);
    // line is bound as a plain View with no cast.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    // Views that are both a field and a click target are fetched as plain View first, then cast
    // for the field, and the same instance receives the listener.
    view = Utils.findRequiredView(source, R.id.symboltitle, "field 'symbolNameTitle' and method 'onClick'");
    target.symbolNameTitle = Utils.castView(view, R.id.symboltitle, "field 'symbolNameTitle'", TextView.class);
    view7f090490 = view;
    // DebouncingOnClickListener drops clicks that arrive right after a handled one; every listener
    // here passes the clicked view to onClick, which must tell the sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.indentityType = Utils.findRequiredViewAsType(source, R.id.iv_demo, "field 'indentityType'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'backIcon' and method 'onClick'");
    target.backIcon = Utils.castView(view, R.id.iv_back, "field 'backIcon'", ImageView.class);
    view7f090201 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.kchartContentParenView = Utils.findRequiredViewAsType(source, R.id.rl_kchart, "field 'kchartContentParenView'", RelativeLayout.class);
    target.rl_recharge = Utils.findRequiredViewAsType(source, R.id.rl_recharge, "field 'rl_recharge'", RelativeLayout.class);
    // ll_sell, ll_buy, tv_recharge and iv_rulers are click targets only and get no field in the
    // fragment.
    view = Utils.findRequiredView(source, R.id.ll_sell, "method 'onClick'");
    view7f090302 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_buy, "method 'onClick'");
    view7f0902b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recharge, "method 'onClick'");
    view7f090678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_rulers, "method 'onClick'");
    view7f09025a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Target is read into a local before the field is nulled, so the fragment's fields below can
    // still be cleared while a second call sees null and throws.
    MarketFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.periodTabLayout = null;
    target.candleTitleLayout = null;
    target.container = null;
    target.tab_top = null;
    target.tab_bottom = null;
    target.ll_top = null;
    target.iv_show_land = null;
    target.frame_bottomsheet = null;
    target.btnBuy = null;
    target.btnSell = null;
    target.ll_orderbutton = null;
    target.fl_list = null;
    target.rl_cantrade = null;
    target.line = null;
    target.symbolNameTitle = null;
    target.toolbar = null;
    target.indentityType = null;
    target.backIcon = null;
    target.kchartContentParenView = null;
    target.rl_recharge = null;

    // Removing the listeners means the views no longer hold callbacks into the fragment after
    // unbinding.
    view7f090490.setOnClickListener(null);
    view7f090490 = null;
    view7f090201.setOnClickListener(null);
    view7f090201 = null;
    view7f090302.setOnClickListener(null);
    view7f090302 = null;
    view7f0902b7.setOnClickListener(null);
    view7f0902b7 = null;
    view7f090678.setOnClickListener(null);
    view7f090678 = null;
    view7f09025a.setOnClickListener(null);
    view7f09025a = null;
  }
}

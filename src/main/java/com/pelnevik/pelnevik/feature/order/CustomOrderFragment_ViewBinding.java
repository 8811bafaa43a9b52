// Generated code from Butter Knife. Do not modify!
package com.pelnevik.pelnevik.feature.order;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.IndicatorTabBar;
import com.pelnevik.pelnevik.widget.orderwidget.BuyOrSellButtonNew;
import com.pelnevik.pelnevik.widget.orderwidget.ProfitLossDataGroupView;
import com.pelnevik.pelnevik.widget.orderwidget.SetDataRowView;
import com.pelnevik.pelnevik.widget.orderwidget.TradeHandDataRowView;
import java.lang.IllegalStateException;
import java.lang.Override;

public class CustomOrderFragment_ViewBinding implements Unbinder {
  private CustomOrderFragment target;

  /**
   * Clickable views are held so unbind can remove their listeners.
   */
  private View view7f090836;

  private View view7f0908e9;

  private View view7f0906bb;

  @UiThread
  public CustomOrderFragment_ViewBinding(final CustomOrderFragment target, View source) {
    this.target = target;

    View view;
    // Each required view throws IllegalStateException if its id is missing or its type differs.
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", IndicatorTabBar.class);
    // btn_buy, btn_sell and tv_submit all go to target.onClick; DebouncingOnClickListener drops
    // repeated clicks that come before it re-enables.
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btn_buy' and method 'onClick'");
    target.btn_buy = Utils.castView(view, R.id.btn_buy, "field 'btn_buy'", BuyOrSellButtonNew.class);
    view7f090836 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sell, "field 'btn_sell' and method 'onClick'");
    target.btn_sell = Utils.castView(view, R.id.btn_sell, "field 'btn_sell'", BuyOrSellButtonNew.class);
    view7f0908e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.orderPriceRowView = Utils.findRequiredViewAsType(source, R.id.orderPriceRowView, "field 'orderPriceRowView'", SetDataRowView.class);
    target.orderHandRowView = Utils.findRequiredViewAsType(source, R.id.orderHandRowView, "field 'orderHandRowView'", TradeHandDataRowView.class);
    target.profitlossGroupView = Utils.findRequiredViewAsType(source, R.id.profitlossGroupView, "field 'profitlossGroupView'", ProfitLossDataGroupView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onClick'");
    target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    view7f0906bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomOrderFragment target = this.target;
    // target is cleared by the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tablayout = null;
    target.btn_buy = null;
    target.btn_sell = null;
    target.orderPriceRowView = null;
    target.orderHandRowView = null;
    target.profitlossGroupView = null;
    target.tv_submit = null;

    // The listeners capture target, so clearing them and dropping the views leaves no path from
    // these views back to the fragment.
    view7f090836.setOnClickListener(null);
    view7f090836 = null;
    view7f0908e9.setOnClickListener(null);
    view7f0908e9 = null;
    view7f0906bb.setOnClickListener(null);
    view7f0906bb = null;
  }
}

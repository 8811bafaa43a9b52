/*
 * Binds CloseOrderActivity's views by id and wires its clicks in the Butter Knife style used for
 * @BindView and @OnClick. The constructor looks up each required view, casts it into the activity
 * field, and routes the close, cut and add views to onViewClicked through debouncing listeners.
 * unbind clears the fields and detaches the listeners, and may run only once.
 */
package com.pelnevik.pelnevik.feature.order;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.DecimalEditText;
import com.pelnevik.pelnevik.widget.realtime.SimpleRealTimeTextView;

public class CloseOrderActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, and the check there rejects a second call.
   */
  private CloseOrderActivity target;

  /**
   * Kept only so that unbind can remove the listener set in the constructor; the next two fields
   * serve the same purpose.
   */
  private View view2131297613;

  private View view2131296783;

  private View view2131296782;

  public CloseOrderActivity_ViewBinding(CloseOrderActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public CloseOrderActivity_ViewBinding(final CloseOrderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is missing or of another type, and the string
    // names the field in that error.
    target.SRtvBuy = Utils.findRequiredViewAsType(source, R.id.SRtv_close_order_buy, "field 'SRtvBuy'", SimpleRealTimeTextView.class);
    target.SRtvSell = Utils.findRequiredViewAsType(source, R.id.SRtv_close_order_sell, "field 'SRtvSell'", SimpleRealTimeTextView.class);
    target.tvProfit = Utils.findRequiredViewAsType(source, R.id.tv_close_order_profit, "field 'tvProfit'", TextView.class);
    target.tvHaveHand = Utils.findRequiredViewAsType(source, R.id.tv_close_order_have_hand, "field 'tvHaveHand'", TextView.class);
    target.tvCloseHand = Utils.findRequiredViewAsType(source, R.id.Det_close_order_close_hand, "field 'tvCloseHand'", DecimalEditText.class);
    // The close view is looked up once and used both for the field and for the click.
    view = Utils.findRequiredView(source, R.id.tv_close_order, "field 'tvCloseOrder' and method 'onViewClicked'");
    target.tvCloseOrder = Utils.castView(view, R.id.tv_close_order, "field 'tvCloseOrder'", TextView.class);
    view2131297613 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The cut and add views get no field, only click wiring.
    view = Utils.findRequiredView(source, R.id.iv_close_order_cut, "method 'onViewClicked'");
    view2131296783 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_order_add, "method 'onViewClicked'");
    view2131296782 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CloseOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.SRtvBuy = null;
    target.SRtvSell = null;
    target.tvProfit = null;
    target.tvHaveHand = null;
    target.tvCloseHand = null;
    target.tvCloseOrder = null;

    // Detaching the listeners drops their references to the activity.
    view2131297613.setOnClickListener(null);
    view2131297613 = null;
    view2131296783.setOnClickListener(null);
    view2131296783 = null;
    view2131296782.setOnClickListener(null);
    view2131296782 = null;
  }
}

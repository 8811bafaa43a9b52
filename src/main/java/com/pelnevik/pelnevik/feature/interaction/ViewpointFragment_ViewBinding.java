/*
 * Connects the fragment's view fields to views found by id in its layout, and disconnects them
 * again. The constructor fills each field with a required lookup that fails if the id is missing
 * or the view has another type. unbind nulls those fields and its own target, so it can run only
 * once, and a second call throws IllegalStateException. After unbind the fragment's late network
 * callbacks see null views, which the null checks on refreshlayout in getData guard against.
 */
package com.pelnevik.pelnevik.feature.interaction;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.realtime.SimpleRealTimeTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ViewpointFragment_ViewBinding implements Unbinder {
  private ViewpointFragment target;

  public ViewpointFragment_ViewBinding(ViewpointFragment target, View source) {
    this.target = target;

    // The quoted field name is used only in the failure message for that lookup.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.ivViewpointAsk = Utils.findRequiredViewAsType(source, R.id.iv_viewpoint_ask, "field 'ivViewpointAsk'", ImageView.class);
    target.refreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshlayout'", SmartRefreshLayout.class);
    target.tvQuoRealTimeLeft = Utils.findRequiredViewAsType(source, R.id.tvQuoRealTimeLeft, "field 'tvQuoRealTimeLeft'", SimpleRealTimeTextView.class);
    target.tvQuoCreAndDecLeft = Utils.findRequiredViewAsType(source, R.id.tvQuoCreAndDecLeft, "field 'tvQuoCreAndDecLeft'", SimpleRealTimeTextView.class);
    target.tvQuoRateLeft = Utils.findRequiredViewAsType(source, R.id.tvQuoRateLeft, "field 'tvQuoRateLeft'", SimpleRealTimeTextView.class);
    target.tvTrade = Utils.findRequiredViewAsType(source, R.id.tv_trade, "field 'tvTrade'", TextView.class);
    target.tvRecharge = Utils.findRequiredViewAsType(source, R.id.tv_recharge, "field 'tvRecharge'", TextView.class);
    target.tvSymbol = Utils.findRequiredViewAsType(source, R.id.tv_symbol, "field 'tvSymbol'", TextView.class);
    target.llTrade = Utils.findRequiredViewAsType(source, R.id.ll_trade, "field 'llTrade'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ViewpointFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.ivViewpointAsk = null;
    target.refreshlayout = null;
    target.tvQuoRealTimeLeft = null;
    target.tvQuoCreAndDecLeft = null;
    target.tvQuoRateLeft = null;
    target.tvTrade = null;
    target.tvRecharge = null;
    target.tvSymbol = null;
    target.llTrade = null;
  }
}

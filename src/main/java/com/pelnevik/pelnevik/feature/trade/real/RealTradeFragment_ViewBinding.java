/*
 * Connects RealTradeFragment's four view fields to the views with matching ids under a given root
 * view, and clears them again on unbind. The constructor runs on the UI thread after the layout
 * exists. unbind may be called only once, because a second call finds target already cleared and
 * throws.
 */
package com.pelnevik.pelnevik.feature.trade.real;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.IndicatorTabBar;
import com.pelnevik.pelnevik.widget.tradecapital.TradeCapitaltInfoView;

public class RealTradeFragment_ViewBinding implements Unbinder {
    private RealTradeFragment target;

    @UiThread
    public RealTradeFragment_ViewBinding(RealTradeFragment target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is absent or the view has a
        // different type.
        target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", IndicatorTabBar.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
        target.tradeCapitaltInfoView = Utils.findRequiredViewAsType(source, R.id.tradeCapitaltInfoView, "field 'tradeCapitaltInfoView'", TradeCapitaltInfoView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RealTradeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields is what lets a repeated unbind be detected by the
        // check above.
        this.target = null;

        target.tablayout = null;
        target.viewPager = null;
        target.appbar = null;
        target.tradeCapitaltInfoView = null;
    }
}

/*
 * Binds MarketListFragment's layout views to its fields and sends clicks on five views to its one
 * onViewClicked method, then undoes this in unbind. The constructor finds each view by resource id
 * inside the source view and casts it to the field's type. It also keeps each clickable view in a
 * private field so unbind can later detach its listener. Every lookup is required, so a layout
 * without any of these ids fails during construction and never leaves a null field. unbind clears
 * target, so a second call throws.
 */
package com.pelnevik.pelnevik.feature.market;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.MarketListBottomSheet;
import com.pelnevik.pelnevik.widget.TabLayout;

public class MarketListFragment_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and cleared in unbind; null afterwards marks the binding as already
     * released.
     */
    private MarketListFragment target;

    /**
     * Holds the login row that got a click listener, kept only so unbind can clear it; the next
     * four fields do the same for the add-market text, first-recharge layout, list-place view and
     * close view.
     */
    private View view7f09018d;

    private View view7f090507;

    private View view7f09041d;

    private View view7f090190;

    private View view7f09020d;


    public MarketListFragment_ViewBinding(final MarketListFragment target, View source) {

        this.target = target;

        target.tabLin = Utils.findRequiredViewAsType(source, R.id.fragment_market_list_rl, "field 'tabLin'", LinearLayout.class);

        target.marketListBottomSheet = Utils.findRequiredViewAsType(source, R.id.fragment_market_list_bottom, "field 'marketListBottomSheet'", MarketListBottomSheet.class);

        // Found as a plain View first so the same object can be cast into the field and also given
        // a listener.
        View view = Utils.findRequiredView(source, R.id.fragment_market_list_ll_login, "field 'linearLayoutLogin' and method 'onViewClicked'");

        target.linearLayoutLogin = Utils.castView(view, R.id.fragment_market_list_ll_login, "field 'linearLayoutLogin'", LinearLayout.class);

        this.view7f09018d = view;

        // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked) {

                // Every listener here forwards to the same method and passes the clicked view, so
                // the handler can tell the five sources apart.
                target.onViewClicked(clicked);
            }
        });

        target.tvLogin = Utils.findRequiredViewAsType(source, R.id.fragment_market_list_tv_login, "field 'tvLogin'", TextView.class);

        View view2 = Utils.findRequiredView(source, R.id.tv_add_market, "field 'tvAddMarket' and method 'onViewClicked'");

        target.tvAddMarket = Utils.castView(view2, R.id.tv_add_market, "field 'tvAddMarket'", TextView.class);

        this.view7f090507 = view2;

        view2.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked) {

                target.onViewClicked(clicked);
            }
        });

        View view3 = Utils.findRequiredView(source, R.id.rl_first_recharge, "field 'rlFirstRecharge' and method 'onViewClicked'");

        target.rlFirstRecharge = Utils.castView(view3, R.id.rl_first_recharge, "field 'rlFirstRecharge'", RelativeLayout.class);

        this.view7f09041d = view3;

        view3.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked) {

                target.onViewClicked(clicked);
            }
        });

        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerview'", RecyclerView.class);

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tl_market, "field 'mTabLayout'", TabLayout.class);

        // Only the click is wired here, because the fragment has no field for this view; the
        // reference lives solely in view7f090190.
        View view6 = Utils.findRequiredView(source, R.id.fragment_market_tv_list_place, "method 'onViewClicked'");

        this.view7f090190 = view6;

        view6.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked) {

                target.onViewClicked(clicked);
            }
        });

        // Like the list-place view, the close view is kept only in view7f09020d for its listener.
        View view7 = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");

        this.view7f09020d = view7;

        view7.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked) {

                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {

        MarketListFragment target = this.target;

        // Guards against a second unbind after target has already been nulled.
        if (target == null) {

            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        // Nulling the fields leaves the fragment with no view references once its view hierarchy
        // is gone.
        target.tabLin = null;

        target.marketListBottomSheet = null;

        target.linearLayoutLogin = null;

        target.tvLogin = null;

        target.tvAddMarket = null;

        target.rlFirstRecharge = null;

        target.recyclerview = null;

        target.mTabLayout = null;

        // Listeners are detached before the stored views are dropped; all five stores are non-null
        // here because the constructor either set them all or threw.
        this.view7f09018d.setOnClickListener(null);

        this.view7f09018d = null;

        this.view7f090507.setOnClickListener(null);

        this.view7f090507 = null;

        this.view7f09041d.setOnClickListener(null);

        this.view7f09041d = null;

        this.view7f090190.setOnClickListener(null);

        this.view7f090190 = null;

        this.view7f09020d.setOnClickListener(null);

        this.view7f09020d = null;
    }
}

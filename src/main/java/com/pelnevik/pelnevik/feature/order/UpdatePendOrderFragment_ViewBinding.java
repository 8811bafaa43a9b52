/*
 * Connects UpdatePendOrderFragment to the views in a root view and later releases them. The
 * constructor looks up five required views by id and stores them in the fragment's fields. It also
 * sends clicks on the submit view to the fragment's onClick through a debouncing listener. unbind
 * nulls those fields and detaches the click listener, and it may run only once per binding.
 */
package com.pelnevik.pelnevik.feature.order;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.orderwidget.BuyOrSellButton;
import com.pelnevik.pelnevik.widget.orderwidget.ProfitLossDataGroupView;
import com.pelnevik.pelnevik.widget.orderwidget.SetDataRowView;

public class UpdatePendOrderFragment_ViewBinding implements Unbinder {
    private UpdatePendOrderFragment target;

    private View tvSubmitView;

    public UpdatePendOrderFragment_ViewBinding(final UpdatePendOrderFragment target, View source) {
        this.target = target;

        target.btn_sell = Utils.findRequiredViewAsType(source, R.id.btn_sell, "field 'btn_sell'", BuyOrSellButton.class);
        target.btn_buy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'btn_buy'", BuyOrSellButton.class);
        target.orderPriceRowView = Utils.findRequiredViewAsType(source, R.id.orderPriceRowView, "field 'orderPriceRowView'", SetDataRowView.class);
        target.tv_volume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tv_volume'", TextView.class);
        target.profitlossGroupView = Utils.findRequiredViewAsType(source, R.id.profitlossGroupView, "field 'profitlossGroupView'", ProfitLossDataGroupView.class);

        tvSubmitView = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
        // ButterKnife's DebouncingOnClickListener filters out rapid repeat clicks, so a quick
        // double tap on submit reaches target.onClick once.
        tvSubmitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        UpdatePendOrderFragment target = this.target;
        // A second unbind finds target already null and throws, so the owner must call it exactly
        // once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.btn_sell = null;
        target.btn_buy = null;
        target.orderPriceRowView = null;
        target.tv_volume = null;
        target.profitlossGroupView = null;

        // The anonymous listener captures the fragment, so it is detached here as well as the view
        // reference being dropped.
        tvSubmitView.setOnClickListener(null);
        tvSubmitView = null;
    }
}

/*
 * Connects the fragment's annotated view fields and its submit handler to views in the inflated
 * layout, and undoes those links on unbind. The constructor resolves every field and attaches the
 * click listener. unbind nulls them in the same set and can run only once.
 */
package com.pelnevik.pelnevik.feature.order;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.orderwidget.ProfitLossDataGroupView;

public class SetStopOrLossFragment_ViewBinding implements Unbinder {
    private SetStopOrLossFragment target;

    private View submitView;

    public SetStopOrLossFragment_ViewBinding(final SetStopOrLossFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type. The
        // quoted description names the field in that error.
        target.profitlossGroupView = Utils.findRequiredViewAsType(source, R.id.profitlossdataGroupView, "field 'profitlossGroupView'", ProfitLossDataGroupView.class);
        target.tvCommand = Utils.findRequiredViewAsType(source, R.id.tv_command, "field 'tvCommand'", TextView.class);
        target.tvVolume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tvVolume'", TextView.class);
        target.tvOpenPrice = Utils.findRequiredViewAsType(source, R.id.tv_openprice, "field 'tvOpenPrice'", TextView.class);
        target.tvProfit = Utils.findRequiredViewAsType(source, R.id.tv_profit, "field 'tvProfit'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
        submitView = view;
        // The debouncing listener drops rapid repeated clicks, on top of the fragment's own
        // isDoubleClick check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        SetStopOrLossFragment target = this.target;
        // target is cleared before the fields so that a second unbind call throws instead of
        // touching the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.profitlossGroupView = null;
        target.tvCommand = null;
        target.tvVolume = null;
        target.tvOpenPrice = null;
        target.tvProfit = null;

        submitView.setOnClickListener(null);
        submitView = null;
    }
}

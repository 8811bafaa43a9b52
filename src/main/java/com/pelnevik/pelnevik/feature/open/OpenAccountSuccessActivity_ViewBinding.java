/*
 * Connects OpenAccountSuccessActivity to its layout: the constructor finds tv_account for the
 * account field and hooks the three clickable views to onViewClicked, and unbind undoes both. Each
 * clickable view gets a DebouncingOnClickListener that forwards the tapped view, so onViewClicked
 * can switch on its id. The three view fields keep those views only so unbind can detach their
 * listeners.
 */
package com.pelnevik.pelnevik.feature.open;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;

public class OpenAccountSuccessActivity_ViewBinding implements Unbinder {
    private OpenAccountSuccessActivity target;

    private View view2131297027;
    private View view2131297692;
    private View view2131297325;

    /**
     * Searches the window's decor view, so the activity's content view must already be set when
     * this runs.
     */
    public OpenAccountSuccessActivity_ViewBinding(OpenAccountSuccessActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public OpenAccountSuccessActivity_ViewBinding(final OpenAccountSuccessActivity target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException if tv_account is missing or is not a TextView, naming the
        // field in the message.
        target.tvMt4Account = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvMt4Account'", TextView.class);
        // view2131297027 holds ll_service, view2131297692 holds tv_go_home and view2131297325
        // holds rl_recharge.
        view = Utils.findRequiredView(source, R.id.ll_service, "method 'onViewClicked'");
        view2131297027 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_go_home, "method 'onViewClicked'");
        view2131297692 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_recharge, "method 'onViewClicked'");
        view2131297325 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        OpenAccountSuccessActivity target = this.target;
        // target is cleared first, so a second unbind call throws instead of repeating the
        // cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMt4Account = null;

        // Removing the listeners stops the views from keeping a reference to the activity after
        // unbinding.
        view2131297027.setOnClickListener(null);
        view2131297027 = null;
        view2131297692.setOnClickListener(null);
        view2131297692 = null;
        view2131297325.setOnClickListener(null);
        view2131297325 = null;
    }
}

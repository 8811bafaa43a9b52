/*
 * Binds BankCardFailActivity's help text view and sends taps on the audit-more and customer
 * service views through debounced listeners to onViewClicked. The clickable views are held in
 * view7f090513 and view7f090570 so unbind can detach them.
 */
package com.pelnevik.pelnevik.feature.account.verify;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.textview.TextViewDrawable;

public class BankCardFailActivity_ViewBinding implements Unbinder {
    private BankCardFailActivity target;

    private View view7f090513;
    private View view7f090570;

    public BankCardFailActivity_ViewBinding(BankCardFailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BankCardFailActivity_ViewBinding(final BankCardFailActivity target, View source) {
        this.target = target;

        View view;
        // Throws if tv_help is missing from the layout or is not a TextViewDrawable.
        target.tvHelp = Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'tvHelp'", TextViewDrawable.class);
        view = Utils.findRequiredView(source, R.id.tv_audit_more, "method 'onViewClicked'");
        view7f090513 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_customer_service, "method 'onViewClicked'");
        view7f090570 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BankCardFailActivity target = this.target;
        // unbind works only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHelp = null;

        // Detaching the listeners drops their references to the target activity.
        view7f090513.setOnClickListener(null);
        view7f090513 = null;
        view7f090570.setOnClickListener(null);
        view7f090570 = null;
    }
}

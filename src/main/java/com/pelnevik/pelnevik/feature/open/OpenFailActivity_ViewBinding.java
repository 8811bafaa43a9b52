/*
 * Binds OpenFailActivity's toolbar, two text views and customer service button, and sends taps on
 * that button through a DebouncingOnClickListener to the no-argument onViewClicked. The button is
 * both a field and a click target, so it is found once, cast to RoundButton, and kept in
 * view2131297648 so unbind can remove its listener.
 */
package com.pelnevik.pelnevik.feature.open;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.textview.RoundButton;

public class OpenFailActivity_ViewBinding implements Unbinder {
    private OpenFailActivity target;

    private View view2131297648;

    public OpenFailActivity_ViewBinding(OpenFailActivity target) {
        // Uses the window's decor view, so the activity's content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    public OpenFailActivity_ViewBinding(final OpenFailActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvHelp = Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'tvHelp'", TextView.class);
        target.tvAuditMore = Utils.findRequiredViewAsType(source, R.id.tv_audit_more, "field 'tvAuditMore'", TextView.class);
        // Found once as a plain View for the listener; castView then checks it is a RoundButton
        // and throws if it is not.
        view = Utils.findRequiredView(source, R.id.tv_customer_service, "field 'tvCustomerService' and method 'onViewClicked'");
        target.tvCustomerService = Utils.castView(view, R.id.tv_customer_service, "field 'tvCustomerService'", RoundButton.class);
        view2131297648 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The tapped view is not passed on, because onViewClicked takes no arguments.
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        OpenFailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind call throw.
        this.target = null;

        target.toolbar = null;
        target.tvHelp = null;
        target.tvAuditMore = null;
        target.tvCustomerService = null;

        // Dropping the listener stops the button from keeping a reference to the activity.
        view2131297648.setOnClickListener(null);
        view2131297648 = null;
    }
}

/*
 * Connects OpenDemoSuccActivity to its layout: four fields (two text views and the two binding
 * panels) are looked up in source, and six clickable views each get a DebouncingOnClickListener
 * that passes the tapped view to onViewClicked. The six view fields hold those views only so
 * unbind can remove their listeners. unbind may run once: it clears target first, then the
 * activity's fields, then each listener.
 */
package com.pelnevik.pelnevik.feature.open;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;

public class OpenDemoSuccActivity_ViewBinding implements Unbinder {
    private OpenDemoSuccActivity target;

    /**
     * view2131297032 holds ll_take_part, view2131297692 tv_go_home, view2131296769 iv_back,
     * view2131297961 tv_service, view2131297823 tv_no_binding_trade and view2131298012 tv_trade.
     */
    private View view2131297032;
    private View view2131297692;
    private View view2131296769;
    private View view2131297961;
    private View view2131297823;
    private View view2131298012;

    /**
     * Searches the activity's decor view, so its content view must already be set.
     */
    public OpenDemoSuccActivity_ViewBinding(OpenDemoSuccActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public OpenDemoSuccActivity_ViewBinding(final OpenDemoSuccActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws IllegalStateException if the id is absent or its view has the wrong
        // class, naming the field in the message.
        target.tvDemoAccount = Utils.findRequiredViewAsType(source, R.id.tv_demo_account, "field 'tvDemoAccount'", TextView.class);
        target.tvTakePart = Utils.findRequiredViewAsType(source, R.id.tv_take_part, "field 'tvTakePart'", TextView.class);
        target.llNoBinding = Utils.findRequiredViewAsType(source, R.id.ll_no_binding, "field 'llNoBinding'", LinearLayout.class);
        target.llIsBinding = Utils.findRequiredViewAsType(source, R.id.ll_is_binding, "field 'llIsBinding'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_take_part, "method 'onViewClicked'");
        view2131297032 = view;
        // The debouncing listener drops rapid repeat clicks on top of the
        // AppUtil.isFastDoubleClick check inside onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tv_go_home and iv_back reach the same onViewClicked, where their case labels share the
        // go-home branch.
        view = Utils.findRequiredView(source, R.id.tv_go_home, "method 'onViewClicked'");
        view2131297692 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view2131296769 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tv_service leads to the only branch that leaves the activity open after its action.
        view = Utils.findRequiredView(source, R.id.tv_service, "method 'onViewClicked'");
        view2131297961 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_no_binding_trade, "method 'onViewClicked'");
        view2131297823 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tv_trade shares its branch with tv_no_binding_trade, both opening MainActivity with
        // argument 1.
        view = Utils.findRequiredView(source, R.id.tv_trade, "method 'onViewClicked'");
        view2131298012 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        OpenDemoSuccActivity target = this.target;
        // target is cleared before the fields, so calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDemoAccount = null;
        target.tvTakePart = null;
        target.llNoBinding = null;
        target.llIsBinding = null;

        // Each listener is removed before its field is cleared, in the same order the constructor
        // attached them.
        view2131297032.setOnClickListener(null);
        view2131297032 = null;
        view2131297692.setOnClickListener(null);
        view2131297692 = null;
        view2131296769.setOnClickListener(null);
        view2131296769 = null;
        view2131297961.setOnClickListener(null);
        view2131297961 = null;
        view2131297823.setOnClickListener(null);
        view2131297823 = null;
        view2131298012.setOnClickListener(null);
        view2131298012 = null;
    }
}

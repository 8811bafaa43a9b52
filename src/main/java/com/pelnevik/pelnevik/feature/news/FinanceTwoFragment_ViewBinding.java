/*
 * Connects FinanceTwoFragment's recyclerView and refreshlayout fields to the inflated layout and
 * later clears them. The constructor finds each id and casts the view, throwing immediately if the
 * view is missing or has the wrong type. unbind sets both fields to null, which is why the
 * fragment's callbacks guard refreshlayout against null. Calling unbind twice throws.
 */
package com.pelnevik.pelnevik.feature.news;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FinanceTwoFragment_ViewBinding implements Unbinder {
    private FinanceTwoFragment target;

    @UiThread
    public FinanceTwoFragment_ViewBinding(FinanceTwoFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.refreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshlayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FinanceTwoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshlayout = null;
    }
}

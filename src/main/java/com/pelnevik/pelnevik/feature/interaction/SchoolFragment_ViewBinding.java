/*
 * Binds the tab bar and the pager of a SchoolFragment from its inflated layout, and unbind clears
 * those fields again.
 */
package com.pelnevik.pelnevik.feature.interaction;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.IndicatorTabBar;

public class SchoolFragment_ViewBinding implements Unbinder {
    private SchoolFragment target;

    public SchoolFragment_ViewBinding(SchoolFragment target, View source) {
        this.target = target;

        // Fails, naming the field, if the layout lacks this id or the view has another type.
        target.tb_school = Utils.findRequiredViewAsType(source, R.id.tb_school, "field 'tb_school'", IndicatorTabBar.class);
        target.vp_school = Utils.findRequiredViewAsType(source, R.id.vp_school, "field 'vp_school'", ViewPager.class);
    }

    @Override
    public void unbind() {
        SchoolFragment target = this.target;
        // target is cleared on the first unbind, so any later call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tb_school = null;
        target.vp_school = null;
    }
}

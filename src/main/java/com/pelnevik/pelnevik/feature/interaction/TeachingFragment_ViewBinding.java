/*
 * Binds the views of a TeachingFragment from a root view into the fragment's fields. It wires five
 * of them (the three order tabs, the open-tips row and the means toggle) to the fragment's single
 * onViewClicked handler. Those five views are also kept in this object's own fields so that unbind
 * can detach their listeners after nulling every fragment field. Construction must follow
 * inflation of the layout, and unbind is allowed only once.
 */
package com.pelnevik.pelnevik.feature.interaction;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.IndicatorTabBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TeachingFragment_ViewBinding implements Unbinder {
    private TeachingFragment target;

    /**
     * Each of these fields holds one clickable view only so that unbind can remove its listener.
     * They are set in the constructor and nulled in unbind.
     */
    private View view7f09058c;
    private View view7f0905f2;
    private View view7f0905ab;
    private View view7f0902ee;
    private View view7f0905e2;

    /**
     * target is final because each anonymous click listener below captures it. Until unbind
     * removes the listeners, the fragment stays reachable from these views.
     */
    public TeachingFragment_ViewBinding(final TeachingFragment target, View source) {
        this.target = target;

        target.layoutTeachingRefresh = Utils.findRequiredViewAsType(source, R.id.layout_teaching_refresh, "field 'layoutTeachingRefresh'", SmartRefreshLayout.class);
        target.img_grade_order = Utils.findRequiredViewAsType(source, R.id.img_grade_order, "field 'img_grade_order'", ImageView.class);
        target.teaching_tab = Utils.findRequiredViewAsType(source, R.id.teaching_tab, "field 'teaching_tab'", IndicatorTabBar.class);
        View view;
        // The lookup is split into findRequiredView and then castView so the untyped view can also
        // receive a click listener. The description names both the field and the method, for the
        // error raised when the id is missing.
        view = Utils.findRequiredView(source, R.id.tv_first_order, "field 'tv_first_order' and method 'onViewClicked'");
        target.tv_first_order = Utils.castView(view, R.id.tv_first_order, "field 'tv_first_order'", AppCompatTextView.class);
        view7f09058c = view;
        // Clicks on all five wired views go to the same onViewClicked, so the fragment must tell
        // them apart by the view it is passed, for example by its id. The debouncing listener
        // filters rapid repeated clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_middle_order, "field 'tv_middle_order' and method 'onViewClicked'");
        target.tv_middle_order = Utils.castView(view, R.id.tv_middle_order, "field 'tv_middle_order'", AppCompatTextView.class);
        view7f0905f2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_higher_order, "field 'tv_higher_order' and method 'onViewClicked'");
        target.tv_higher_order = Utils.castView(view, R.id.tv_higher_order, "field 'tv_higher_order'", AppCompatTextView.class);
        view7f0905ab = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rv_label = Utils.findRequiredViewAsType(source, R.id.rv_label, "field 'rv_label'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ll_open_tips, "field 'll_open_tips' and method 'onViewClicked'");
        target.ll_open_tips = Utils.castView(view, R.id.ll_open_tips, "field 'll_open_tips'", LinearLayout.class);
        view7f0902ee = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.img_open_tips = Utils.findRequiredViewAsType(source, R.id.img_open_tips, "field 'img_open_tips'", ImageView.class);
        target.rv_teachinge_video = Utils.findRequiredViewAsType(source, R.id.rv_teachinge_video, "field 'rv_teachinge_video'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_means_isChecked, "field 'tv_means_isChecked' and method 'onViewClicked'");
        target.tv_means_isChecked = Utils.castView(view, R.id.tv_means_isChecked, "field 'tv_means_isChecked'", AppCompatTextView.class);
        view7f0905e2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.recyclerMeans = Utils.findRequiredViewAsType(source, R.id.recycler_means, "field 'recyclerMeans'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        TeachingFragment target = this.target;
        // A second call throws here because the first call set target to null before clearing
        // anything.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutTeachingRefresh = null;
        target.img_grade_order = null;
        target.teaching_tab = null;
        target.tv_first_order = null;
        target.tv_middle_order = null;
        target.tv_higher_order = null;
        target.rv_label = null;
        target.ll_open_tips = null;
        target.img_open_tips = null;
        target.rv_teachinge_video = null;
        target.tv_means_isChecked = null;
        target.recyclerMeans = null;

        // Listeners are removed after the fragment fields are cleared; without this step the
        // captured fragment would stay reachable from these views. Each view field is non-null at
        // this point, because an instance exists only after its constructor has completed.
        view7f09058c.setOnClickListener(null);
        view7f09058c = null;
        view7f0905f2.setOnClickListener(null);
        view7f0905f2 = null;
        view7f0905ab.setOnClickListener(null);
        view7f0905ab = null;
        view7f0902ee.setOnClickListener(null);
        view7f0902ee = null;
        view7f0905e2.setOnClickListener(null);
        view7f0905e2 = null;
    }
}

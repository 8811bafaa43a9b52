/*
 * Looks up six required child views of a SelectedFragment inside a given root view and stores them
 * in the fragment's fields, then nulls those fields again on unbind. The constructor needs the
 * root view already inflated, and unbind may run only once per instance.
 */
package com.pelnevik.pelnevik.feature.interaction;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.viewgroup.CourseView;
import com.pelnevik.pelnevik.widget.viewgroup.InteractionView;
import com.pelnevik.pelnevik.widget.viewgroup.LiveBroadcastView;
import com.pelnevik.pelnevik.widget.viewgroup.NewVideoView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SelectedFragment_ViewBinding implements Unbinder {
    /**
     * This is the fragment whose fields get filled. unbind sets it to null, which is how a second
     * unbind call is detected.
     */
    private SelectedFragment target;

    public SelectedFragment_ViewBinding(SelectedFragment target, View source) {
        this.target = target;

        // Each lookup throws an error naming the quoted field when the id is missing from source
        // or the view has another type. A constructor that returns has therefore filled every
        // field.
        target.layoutSelectedRefresh = Utils.findRequiredViewAsType(source, R.id.layout_selected_refresh, "field 'layoutSelectedRefresh'", SmartRefreshLayout.class);
        target.viewLive = Utils.findRequiredViewAsType(source, R.id.view_live, "field 'viewLive'", LiveBroadcastView.class);
        target.viewVideo = Utils.findRequiredViewAsType(source, R.id.view_video, "field 'viewVideo'", NewVideoView.class);
        target.viewCourse = Utils.findRequiredViewAsType(source, R.id.view_course, "field 'viewCourse'", CourseView.class);
        target.interactionView = Utils.findRequiredViewAsType(source, R.id.interactionView, "field 'interactionView'", InteractionView.class);
        target.ivBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'ivBanner'", ImageView.class);
    }

    @Override
    public void unbind() {
        SelectedFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutSelectedRefresh = null;
        target.viewLive = null;
        target.viewVideo = null;
        target.viewCourse = null;
        target.interactionView = null;
        target.ivBanner = null;
    }
}

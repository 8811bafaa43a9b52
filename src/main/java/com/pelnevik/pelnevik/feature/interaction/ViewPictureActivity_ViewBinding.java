/*
 * Binds the single view pager of a ViewPictureActivity into its field and nulls it on unbind,
 * which may be called only once.
 */
package com.pelnevik.pelnevik.feature.interaction;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.viewpager.ViewPagerFixed;

public class ViewPictureActivity_ViewBinding implements Unbinder {
    private ViewPictureActivity target;

    public ViewPictureActivity_ViewBinding(ViewPictureActivity target) {
        // Uses the window's decor view as the root, so the activity's content must already be set
        // or the required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    public ViewPictureActivity_ViewBinding(ViewPictureActivity target, View source) {
        this.target = target;

        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPagerFixed.class);
    }

    @Override
    public void unbind() {
        ViewPictureActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewpager = null;
    }
}

// Stand-in for SmartRefreshLayout 1.x (not served by any registry): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * A header shown above the content while it is pulled down and while a refresh runs. Heights and
 * offsets are in pixels; percent is offset / headerHeight.
 */
public interface RefreshHeader {

    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    void onInitialized(RefreshKernel kernel, int height, int extendHeight);

    boolean isSupportHorizontalDrag();

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    /** Called while the finger drags the header. */
    void onPulling(float percent, int offset, int headerHeight, int extendHeight);

    /** Called while the header moves on its own (spring back, auto refresh). */
    void onReleasing(float percent, int offset, int headerHeight, int extendHeight);

    /** Called when the finger lets go beyond the header height, before the refresh starts. */
    void onReleased(RefreshLayout layout, int height, int extendHeight);

    /** Called when the refresh starts. */
    void onStartAnimator(RefreshLayout layout, int headerHeight, int extendHeight);

    /** Called when the refresh ends; returns how many milliseconds to wait before closing. */
    int onFinish(RefreshLayout layout, boolean success);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}

package com.welmelor.tools;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.welmelor.R;

/**
 * 列表页的空数据状态：页面布局中的 view_nodata 在没有数据时显示。
 */
public class ViewState {
    private View viewNoData;

    private ViewState(View root) {
        // The layout must contain view_nodata, or both show methods throw.
        viewNoData = root.findViewById(R.id.view_nodata);
    }

    /**
     * Binds to the fragment's view, so call it once the view exists (initView or later).
     */
    public static ViewState binding(Fragment fragment) {
        return new ViewState(fragment.getView());
    }

    public static ViewState binding(Activity activity) {
        // The decor view covers the whole window, so the id is found anywhere in the content.
        return new ViewState(activity.getWindow().getDecorView());
    }

    public void showNoData() {
        viewNoData.setVisibility(View.VISIBLE);
    }

    public void showHaveData() {
        viewNoData.setVisibility(View.GONE);
    }
}

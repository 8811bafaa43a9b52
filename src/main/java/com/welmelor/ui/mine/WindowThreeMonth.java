package com.welmelor.ui.mine;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welmelor.R;

/**
 * 资金明细的时间筛选下拉框：近一周/近一月/近三月，或自选起止日期。The host sets the listeners on
 * rgTime, tvBeginTime, tvEndTime and tvSure.
 */
public class WindowThreeMonth {
    protected PopupWindow window;

    public RadioGroup rgTime;
    public TextView tvBeginTime;
    public TextView tvEndTime;
    public TextView tvSure;

    public WindowThreeMonth(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.ant_window_three_month, null, false);

        window = new PopupWindow(contentView,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        // 0xffffff has alpha 0, so the background is fully transparent. Setting one lets outside
        // touches dismiss the popup on older platform versions.
        window.setBackgroundDrawable(new ColorDrawable(0xffffff));

        initView();
    }

    private void initView() {
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        ViewGroup viewGroup = (ViewGroup) window.getContentView();
        // The layout's second child is a tap-to-close area, so it must stay at index 1.
        View viewHint = viewGroup.getChildAt(1);
        viewHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rgTime = window.getContentView().findViewById(R.id.rg_time);
        tvBeginTime = window.getContentView().findViewById(R.id.tv_begin_time);
        tvEndTime = window.getContentView().findViewById(R.id.tv_end_time);
        tvSure = window.getContentView().findViewById(R.id.tv_sure);
    }

    public void setListener(PopupWindow.OnDismissListener listener) {
        window.setOnDismissListener(listener);
    }

    /**
     * Checks the remembered preset (nothing for -1, a custom range) and shows the current range.
     */
    public void show(View view, int timeType, String beginTime, String endTime) {
        // A second show call while the popup is open does nothing, so edits in progress are kept.
        if (!window.isShowing()) {
            // timeType is a radio button id. -1 clears all presets for a custom range.
            rgTime.check(timeType);
            // The begin and end texts are shown exactly as given, so the host chooses their
            // format.
            tvBeginTime.setText(beginTime);
            tvEndTime.setText(endTime);
            // The popup is at least as wide as the anchor view.
            window.getContentView().setMinimumWidth(view.getWidth());
            window.showAsDropDown(view, 0, 0);
        }
    }

    public void dismiss() {
        if (window.isShowing()) {
            window.dismiss();
        }
    }
}

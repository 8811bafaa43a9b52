package com.welmelor.ui.mine;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.welmelor.R;

/**
 * 资金明细的分类筛选下拉框：全部/卖出/买入/MT4出金/存入MT4。The host sets the listener on rgType.
 */
public class WindowAllClassify {
    protected PopupWindow window;

    public RadioGroup rgType;

    public WindowAllClassify(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.ant_window_all_classify, null, false);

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
        rgType = window.getContentView().findViewById(R.id.rg_type);
    }

    public void setListener(PopupWindow.OnDismissListener listener) {
        window.setOnDismissListener(listener);
    }

    public void show(View view, int classifyType) {
        // A second show call while the popup is open does nothing, so the current choice isn't
        // reset.
        if (!window.isShowing()) {
            // classifyType is a radio button id. -1 clears the selection.
            rgType.check(classifyType);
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

/*
 * A full-width drop-down popup with a number field. Tapping the tv_shai view reports the field's
 * text to the OnSelectedListener and closes the popup, while tapping the layout's second child
 * only closes it. Create it with a context, set the listeners, then call show with the anchor
 * view.
 */
package com.welmelor.ui.trade;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welmelor.R;
import com.welmelor.tools.ViewUtil;

public class WindowLimit {
    protected PopupWindow window;
    private OnSelectedListener selectedListener;

    protected EditText editText;
    protected TextView textView;

    public WindowLimit(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.ant_window_limit, null, false);

        window = new PopupWindow(contentView,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        // The colour's alpha byte is 0, so the background is fully transparent.
        window.setBackgroundDrawable(new ColorDrawable(0xffffff));

        initView();
    }

    private void initView() {
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        ViewGroup viewGroup = (ViewGroup) window.getContentView();
        // Relies on the layout root having its tap-to-close area at child index 1.
        View viewHint = viewGroup.getChildAt(1);
        viewHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        editText = (EditText) window.getContentView().findViewById(R.id.et_number);
        textView = (TextView) window.getContentView().findViewById(R.id.tv_shai);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedListener != null) {
                    // The text is reported before dismiss is called, so onSelected runs ahead of
                    // the dismiss listener.
                    selectedListener.onSelected(ViewUtil.getText(editText));
                }
                dismiss();
            }
        });
    }

    public void setListener(PopupWindow.OnDismissListener listener) {
        window.setOnDismissListener(listener);
    }

    public void setSelectedListener(OnSelectedListener listener) {
        selectedListener = listener;
    }

    /**
     * Calls while the popup is visible are ignored. The content is at least as wide as the anchor
     * and hangs directly below it.
     */
    public void show(View view) {
        if (!window.isShowing()) {
            //设置弹窗宽度
            window.getContentView().setMinimumWidth(view.getWidth());
            window.showAsDropDown(view,0,0);
        }
    }


    /**
     * Both close paths go through here, so a listener set with setListener fires for either one.
     */
    public void dismiss() {
        if (window.isShowing()) {
            window.dismiss();
        }
    }

    public interface OnSelectedListener {
        void onSelected(String value);
    }
}

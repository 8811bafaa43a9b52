package com.pelnevik.pelnevik.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.widget.FilterController;

/**
 * Bottom sheet holding the calendar filter (country and importance grids). The controller owns
 * the views and reports reset and confirm; the caller decides when to dismiss.
 */
public class MessageDialog extends Dialog {
    /**
     * Set at the end of the constructor, so it can be used once the dialog exists.
     */
    public FilterController controller;

    /**
     * context must be an Activity, which the filter controller needs.
     */
    public MessageDialog(Context context) {
        super(context, R.style.bottomDialog);
        View contentView = View.inflate(context, R.layout.dialog_calendar_filter, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // The cast fails for a context that is not an Activity; the controller needs the inflated
        // content view, so it comes after setContentView.
        controller = new FilterController((Activity) context, contentView);
    }
}

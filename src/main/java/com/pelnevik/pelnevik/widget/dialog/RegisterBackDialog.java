/*
 * Builds a centred dialog from the dialog_register_back layout, sized to 77% of the display width.
 * It exposes its button and message views as public fields for the caller to wire up. The
 * constructor stores the context and runs initDialog, which inflates, sizes the window and then
 * calls initView to look the views up.
 */
package com.pelnevik.pelnevik.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelnevik.pelnevik.R;

public class RegisterBackDialog extends Dialog {
    public CheckBox checkBox;
    private Context context;
    public TextView tvCancle;
    public TextView tvMessage;
    public TextView tvOk;
    public TextView tvTitle;

    public RegisterBackDialog(Context context) {
        super(context, R.style.Dialog_normal);
        this.context = context;
        initDialog();
    }

    private void initDialog() {
        View view = View.inflate(this.context, R.layout.dialog_register_back, null);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        setCancelable(false);
        Window window = getWindow();
        // 17 is the value of Gravity.CENTER.
        window.setGravity(17);
        WindowManager.LayoutParams attributes = window.getAttributes();
        Display defaultDisplay = window.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        // Float multiplication then truncation: a 1080 px wide display gives 831 px.
        attributes.width = (int) (((float) point.x) * 0.77f);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        initView(view);
    }

    private void initView(View view) {
        // The left button id goes to tvCancle and the right button id to tvOk.
        this.tvCancle = (TextView) view.findViewById(R.id.tv_leftbnt);
        this.tvOk = (TextView) view.findViewById(R.id.tv_rightbtn);
        this.tvMessage = (TextView) view.findViewById(R.id.tv_message);
    }

    public void show() {
        super.show();
    }
}

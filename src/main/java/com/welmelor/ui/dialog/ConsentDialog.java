package com.welmelor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welmelor.R;

/**
 * 确认弹窗：需勾选同意框的操作确认（取消交易、放行）。The caller sets tvOk's listener and checks
 * checkBox there; cancel dismisses.
 */
public class ConsentDialog extends Dialog {

    public TextView tvTitle;
    public TextView tvMessage;
    public TextView tvMsgTips;
    public CheckBox checkBox;
    public TextView tvCancle;
    public TextView tvOk;

    public ConsentDialog(Context context) {
        super(context, R.style.antDialog);
        View vRoot = View.inflate(context, R.layout.ant_dialog_consent, null);
        setContentView(vRoot);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = window.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        d.getSize(size);
        // 80% of the display width, e.g. 1080 px gives 864 px.
        lp.width = (int) (size.x * 0.8f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        tvTitle = vRoot.findViewById(R.id.tv_title);
        tvMessage = vRoot.findViewById(R.id.tv_message);
        tvMsgTips = vRoot.findViewById(R.id.tv_msg_tips);
        checkBox = vRoot.findViewById(R.id.checkbox);
        tvCancle = vRoot.findViewById(R.id.tv_cancle);
        // tvOk gets no listener here and does nothing until the caller sets one.
        tvOk = vRoot.findViewById(R.id.tv_ok);
        // Only cancel dismisses on its own; the caller's tvOk listener must dismiss if the dialog
        // should close.
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

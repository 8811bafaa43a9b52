package com.welmelor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.welmelor.R;

/**
 * 提示弹窗：标题、内容、取消、确定。Both buttons dismiss until a caller sets its own listener.
 */
public class MessageDialog extends Dialog {

    public TextView tvTitle;
    public TextView tvMessage;
    public TextView tvCancle;
    public TextView tvOk;

    public MessageDialog(Context context) {
        super(context, R.style.antDialog);
        View vRoot = View.inflate(context, R.layout.ant_dialog_message, null);
        setContentView(vRoot);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = window.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        d.getSize(size);
        // 80% of the display width, e.g. 720 px gives 576 px.
        lp.width = (int) (size.x * 0.8f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        tvTitle = vRoot.findViewById(R.id.tv_title);
        tvMessage = vRoot.findViewById(R.id.tv_message);
        tvCancle = vRoot.findViewById(R.id.tv_cancle);
        tvOk = vRoot.findViewById(R.id.tv_ok);
        // A caller's setOnClickListener replaces this shared listener, so its own handler must
        // dismiss if wanted.
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        tvCancle.setOnClickListener(dismiss);
        tvOk.setOnClickListener(dismiss);
    }
}

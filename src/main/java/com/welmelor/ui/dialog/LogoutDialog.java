package com.welmelor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.welmelor.R;

/**
 * 底部退出登录弹窗；the caller sets tvOutlogin's action, cancel dismisses.
 */
public class LogoutDialog extends Dialog {

    public TextView tvOutlogin;
    public TextView tvCancel;

    public LogoutDialog(Context context) {
        super(context, R.style.antBottomDialog);
        View vRoot = View.inflate(context, R.layout.ant_dialog_logout, null);
        setContentView(vRoot);
        // An outside tap also closes it, with no caller action.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // tvOutlogin has no listener here; the caller's listener must dismiss if the dialog should
        // close.
        tvOutlogin = vRoot.findViewById(R.id.tv_outlogin);
        tvCancel = vRoot.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

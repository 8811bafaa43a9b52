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
 * 底部两项选择弹窗；the caller sets the text and action of shareType and AccountType.
 */
public class LoginDialog extends Dialog {

    public TextView shareType;
    public TextView AccountType;
    public TextView tvCancel;

    public LoginDialog(Context context) {
        super(context, R.style.antBottomDialog);
        View vRoot = View.inflate(context, R.layout.ant_dialog_login, null);
        setContentView(vRoot);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width and pinned to the bottom; the height follows the layout.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // shareType and AccountType get no listener here; each does nothing until the caller sets
        // one.
        shareType = vRoot.findViewById(R.id.tv_share_type);
        AccountType = vRoot.findViewById(R.id.tv_account_type);
        tvCancel = vRoot.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

package com.welmelor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welmelor.R;

/**
 * 加载中弹窗
 */
public class LoadingDialog extends Dialog {

    private TextView tvMessage;

    public LoadingDialog(Context context) {
        super(context, R.style.antDialog);
        View vRoot = View.inflate(context, R.layout.ant_dialog_loading, null);
        setContentView(vRoot);
        // Found in the constructor, so setMessage may be called before show.
        tvMessage = vRoot.findViewById(R.id.tv_message);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }
}

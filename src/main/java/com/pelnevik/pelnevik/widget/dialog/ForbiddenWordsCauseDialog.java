package com.pelnevik.pelnevik.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.pelnevik.pelnevik.R;

/**
 * Picker sheet for mute reasons, pinned to the bottom of the screen. It sets no click behaviour
 * itself; the caller attaches listeners to the public option views.
 */
public class ForbiddenWordsCauseDialog extends Dialog {
    private Context context;
    /**
     * Filled in the constructor; the caller adds listeners afterwards, and a tap does not dismiss
     * the sheet by itself.
     */
    public RelativeLayout btn_jilv;
    public RelativeLayout btn_guanggao;
    public RelativeLayout btn_daoluan;
    public RelativeLayout btn_other;

    public ForbiddenWordsCauseDialog(Context context) {
        super(context, R.style.bottomDialog);
        this.context = context;
        initDialog();
    }

    /**
     * 初始化Dialog宽度
     */
    private void initDialog() {
        // Inflated without a parent, so the window attributes below decide the sheet size.
        View contentView = View.inflate(context, R.layout.dialog_forbidden_words_cause_select, null);
        setContentView(contentView);
        // A touch outside the sheet dismisses it.
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        //获取弹窗的控件，初始化界面
        btn_jilv = (RelativeLayout) contentView.findViewById(R.id.btn_jilv);
        btn_guanggao = (RelativeLayout) contentView.findViewById(R.id.btn_guanggao);
        btn_daoluan = (RelativeLayout) contentView.findViewById(R.id.btn_daoluan);
        btn_other = (RelativeLayout) contentView.findViewById(R.id.btn_other);
    }
}

/*
 * Bottom-anchored, full-width picker that offers six mute durations as row views. It only finds
 * the rows and exposes them as public fields. The caller attaches click listeners after
 * construction and decides what each choice does and when to dismiss.
 */
package com.pelnevik.pelnevik.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.pelnevik.pelnevik.R;

public class ForbiddenWordsTimeDialog extends Dialog {
    private Context context;
    public RelativeLayout btn_ten_minutes;
    public RelativeLayout btn_one_hour;
    public RelativeLayout btn_one_day;
    public RelativeLayout btn_seven_day;
    public RelativeLayout btn_thirty_day;
    public RelativeLayout btn_forever;

    public ForbiddenWordsTimeDialog(Context context) {
        super(context, R.style.bottomDialog);
        this.context = context;
        initDialog();

    }

    /**
     * 初始化Dialog宽度
     */
    private void initDialog() {

        // Window parameters are applied after setContentView: the width fills the screen, the
        // height wraps the rows, and gravity keeps the dialog at the bottom.
        View contentView = View.inflate(context, R.layout.dialog_forbidden_words_time_select, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        //获取弹窗的控件，初始化界面
        initView(contentView);
    }

    /**
     * 初始化控件
     */
    private void initView(View contentView) {
        // Assigned while the constructor runs, so a caller can attach listeners to these fields as
        // soon as it has created the dialog.
        btn_ten_minutes = (RelativeLayout) contentView.findViewById(R.id.btn_ten_minutes);
        btn_one_hour = (RelativeLayout) contentView.findViewById(R.id.btn_one_hour);
        btn_one_day = (RelativeLayout) contentView.findViewById(R.id.btn_one_day);
        btn_seven_day = (RelativeLayout) contentView.findViewById(R.id.btn_seven_day);
        btn_thirty_day = (RelativeLayout) contentView.findViewById(R.id.btn_thirty_day);
        btn_forever = (RelativeLayout) contentView.findViewById(R.id.btn_forever);
    }

}

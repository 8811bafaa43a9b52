/*
 * Centered dialog for muting a user. The moderator taps the duration field or the reason field,
 * and each opens a picker dialog whose rows write a fixed label back into that field; the
 * moderator then confirms with OK. OK checks that both fields have moved off their prompt text. It
 * maps the labels to a minute count and a numeric reason code, then sends these, the reason label,
 * the target id and the token through HttpManage. The response is handled on the main thread and
 * reported by toast. The label strings written by the picker listeners must stay identical to the
 * ones tested in the OK handler, or a choice falls through to a default value.
 */
package com.pelnevik.pelnevik.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.model.http.HttpManage;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONObject;

public class ForbiddenWordsDialog extends Dialog {
    private Context context;
    /**
     * Public so callers can reach the views; all five are assigned in initView while the
     * constructor runs.
     */
    public TextView btnOk;
    public TextView btnCancle;
    public TextView tvClose;
    public TextView tvTime;
    public TextView tvCause;
    /**
     * Identify the user to mute and authorize the request; both are passed unchanged to
     * HttpManage.forbiddenWords.
     */
    private String id;
    private String token;

    public ForbiddenWordsDialog(Context context, String id, String token) {
        super(context, R.style.dialog);
        this.context = context;
        this.id = id;
        this.token = token;
        // Runs in the constructor, so every view and listener exists as soon as the dialog is
        // built, before show().
        initDialog();

    }

    /**
     * 初始化Dialog宽度
     */
    private void initDialog() {

        // Inflated with no parent, so the window parameters set below decide the dialog's size.
        View contentView = View.inflate(context, R.layout.dialog_forbidden_words, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Display d = dialogWindow.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        d.getSize(size);
        //设置dialog的宽度为当前手机屏幕的宽度*0.85
        lp.width = (int) (size.x * 0.85F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        //获取弹窗的控件，初始化界面
        initView(contentView);
    }

    /**
     * 初始化控件
     */
    private void initView(View contentView) {
        btnOk = (TextView) contentView.findViewById(R.id.tv_ok);
        btnCancle = (TextView) contentView.findViewById(R.id.tv_cancel);
        tvClose = (TextView) contentView.findViewById(R.id.tv_close);
        tvTime = (TextView) contentView.findViewById(R.id.tv_time);
        tvCause = (TextView) contentView.findViewById(R.id.tv_cause);

        // Cancel and the close view both dismiss without sending anything.
        btnCancle.setOnClickListener(v -> {
            dismiss();
        });

        tvClose.setOnClickListener(v -> {
            dismiss();
        });
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker is created on every tap. Its row views are looked up in its
                // constructor, so listeners can be attached right after show().
                ForbiddenWordsTimeDialog forbiddenWordsTimeDialog = new ForbiddenWordsTimeDialog(context);
                forbiddenWordsTimeDialog.show();
                forbiddenWordsTimeDialog.btn_forever.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each row writes a label that the OK handler later maps to minutes, so
                        // these strings must match that mapping exactly.
                        tvTime.setText("永久");
                        forbiddenWordsTimeDialog.dismiss();
                    }
                });
                forbiddenWordsTimeDialog.btn_one_day.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvTime.setText("1天");
                        forbiddenWordsTimeDialog.dismiss();
                    }
                });
                forbiddenWordsTimeDialog.btn_one_hour.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvTime.setText("1小时");
                        forbiddenWordsTimeDialog.dismiss();
                    }
                });
                forbiddenWordsTimeDialog.btn_seven_day.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvTime.setText("7天");
                        forbiddenWordsTimeDialog.dismiss();
                    }
                });
                forbiddenWordsTimeDialog.btn_ten_minutes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvTime.setText("10分钟");
                        forbiddenWordsTimeDialog.dismiss();
                    }
                });
                forbiddenWordsTimeDialog.btn_thirty_day.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvTime.setText("30天");
                        forbiddenWordsTimeDialog.dismiss();
                    }
                });
            }
        });
        tvCause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new reason picker is created on every tap, and its public row views are wired
                // here after show().
                ForbiddenWordsCauseDialog forbiddenWordsCauseDialog = new ForbiddenWordsCauseDialog(context);
                forbiddenWordsCauseDialog.show();
                forbiddenWordsCauseDialog.btn_jilv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The OK handler matches these labels to reason codes 1 to 4 and also
                        // sends the label itself as the reason text.
                        tvCause.setText("扰乱课堂纪律");
                        forbiddenWordsCauseDialog.dismiss();
                    }
                });
                forbiddenWordsCauseDialog.btn_guanggao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvCause.setText("发送营销广告");
                        forbiddenWordsCauseDialog.dismiss();
                    }
                });
                forbiddenWordsCauseDialog.btn_daoluan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvCause.setText("恶意捣乱");
                        forbiddenWordsCauseDialog.dismiss();
                    }
                });
                forbiddenWordsCauseDialog.btn_other.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvCause.setText("其他原因");
                        forbiddenWordsCauseDialog.dismiss();
                    }
                });
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //禁言时长：10分钟、1小时、1天、7天、30天、永久
                //禁言理由：1.扰乱课堂纪律,2.发送营销广告,3.恶意捣乱,4.其他原因。
                //判断弹窗上面的2个text设置是否未选择。
                if ("点击选择禁言时长".equals(tvTime.getText().toString())) {
                    //请选择禁言时长
                    Toast.makeText(context, "请选择禁言时长！", Toast.LENGTH_SHORT).show();
                } else if ("点击选择禁言原因".equals(tvCause.getText().toString())) {
                    //请选择禁言原因
                    Toast.makeText(context, "请选择禁言原因！", Toast.LENGTH_SHORT).show();
                } else {
                    // Minutes per label: 1 hour = 60, 1 day = 24 × 60 = 1440, 7 days = 7 × 1440 =
                    // 10080, and 30 days = 30 × 1440 = 43200. The permanent choice is sent as its
                    // label text rather than a number, and any unrecognised label falls back to
                    // 10.
                    String time = "";
                    if ("10分钟".equals(tvTime.getText().toString())) {
                        time = "10";
                    } else if ("1小时".equals(tvTime.getText().toString())) {
                        time = "60";
                    } else if ("1天".equals(tvTime.getText().toString())) {
                        time = "1440";
                    } else if ("7天".equals(tvTime.getText().toString())) {
                        time = "10080";
                    } else if ("30天".equals(tvTime.getText().toString())) {
                        time = "43200";
                    } else if ("永久".equals(tvTime.getText().toString())) {
                        time = "永久";
                    } else {
                        time = "10";
                    }
                    // The reason code stays 1 when the label matches none of the four choices.
                    String cause = "1";
                    if ("扰乱课堂纪律".equals(tvCause.getText().toString())) {
                        cause = "1";
                    } else if ("发送营销广告".equals(tvCause.getText().toString())) {
                        cause = "2";
                    } else if ("恶意捣乱".equals(tvCause.getText().toString())) {
                        cause = "3";
                    } else if ("其他原因".equals(tvCause.getText().toString())) {
                        cause = "4";
                    }
                    // The request runs asynchronously while the dialog closes at once. The result
                    // toasts use the stored context rather than the dialog, so they still appear
                    // after dismissal.
                    forbiddenWords(time, cause, tvCause.getText().toString());
                    dismiss();
                }
            }
        });
    }

    /**
     * Sends the mute request and reports the outcome by toast; observeOn moves result handling
     * onto the Android main thread, so both toasts are shown from there.
     */
    private void forbiddenWords(String time, String cause, String causeStr) {
        HttpManage.forbiddenWords(id, token, time, cause, causeStr)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    JSONObject jsonObject = new JSONObject(s);
                    // Status 0 counts as success; any other value shows the response's message
                    // field instead.
                    int status = jsonObject.optInt("Status");
                    if (status == 0) {
                        Toast.makeText(context, "禁言成功！", Toast.LENGTH_SHORT).show();
                    } else {
                        String message = jsonObject.optString("message");
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                }, throwable -> {
                    // A request that ends in error shows a generic failure toast, because no
                    // server message is available in that case.
                    Toast.makeText(context, "禁言失败！", Toast.LENGTH_SHORT).show();
                });
    }
}

package com.welmelor.ui.trade;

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
import com.welmelor.network.HttpCallBack;
import com.welmelor.network.HttpManage;
import com.welmelor.tools.JsonUtil;
import com.welmelor.utils.ToastUtil;

/**
 * 买家确认付款弹窗: reports the payment to the seller (confirm payment). On a successful reply the
 * success listener runs.
 */
public class DialogPayway extends Dialog {
    private String paytype;
    private String orderId;
    private TextView tvOk;
    private onDialogSuccessListner successListner;

    public DialogPayway(Context context, String paytype, String orderId, String type) {
        super(context, R.style.antDialog);
        this.paytype = paytype;
        this.orderId = orderId;
        initDialog(context);
    }

    private void initDialog(Context context) {
        View vRoot = View.inflate(context, R.layout.ant_dialog_message, null);
        setContentView(vRoot);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = window.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        d.getSize(size);
        // The dialog is 80% of the screen width, e.g. 1080 px wide gives 864 px.
        lp.width = (int) (size.x * 0.8f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        TextView tvTitle = vRoot.findViewById(R.id.tv_title);
        TextView tvMessage = vRoot.findViewById(R.id.tv_message);
        TextView tvCancle = vRoot.findViewById(R.id.tv_cancle);
        tvOk = vRoot.findViewById(R.id.tv_ok);
        tvTitle.setText("确认付款");
        tvMessage.setText("请确认您已按订单金额向卖家付款");
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    private void commit() {
        // Disabled while the request runs so one tap sends one request.
        tvOk.setEnabled(false);
        HttpCallBack callBack = new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                if (JsonUtil.isSuccess(result)) {
                    // The listener is optional. This dialog doesn't dismiss itself on success, so
                    // the listener must do it if needed.
                    if (successListner != null) {
                        successListner.isSuccess();
                    }
                } else {
                    ToastUtil.showToast(JsonUtil.getMessage(result));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Network errors show a fixed retry message instead of the throwable.
                ToastUtil.showToast("提交失败，请重试");
            }

            @Override
            public void onComplete() {
                // The button is re-enabled in onComplete, which allows a retry after either
                // outcome.
                tvOk.setEnabled(true);
            }
        };
        // paytype is sent as passed to the constructor.
        HttpManage.pushVoucher(orderId, "", paytype, callBack);
    }

    public void setOnSuccessListener(onDialogSuccessListner listener) {
        successListner = listener;
    }

    public interface onDialogSuccessListner {
        void isSuccess();
    }
}

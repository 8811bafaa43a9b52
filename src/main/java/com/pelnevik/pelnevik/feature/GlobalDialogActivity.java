/*
 * Shows a login-expired prompt as a standalone activity, so it can be raised from any context. The
 * left button only closes it; the right button opens the login screen and then closes it.
 */
package com.pelnevik.pelnevik.feature;

import android.content.Context;
import android.content.Intent;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.feature.account.login.LoginActivity;
import com.pelnevik.pelnevik.widget.dialog.JFBaseDialog;
import com.pelnevik.pelnevik.widget.dialog.callback.OnDialogCallback;

/**
 * @ClassName: GlobalDialogActivity
 * @Description: 全局弹框
 */
public class GlobalDialogActivity extends BaseActivity {

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_dialog;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Each button dismisses the dialog before calling finish(), so the dialog window does not
        // outlive the activity hosting it; the right button starts the login screen from the
        // application context.
        JFBaseDialog dialog = new JFBaseDialog.Builder(this)
                .setTitle("提示")
                .setMessage("登录已失效，请重新登录")
                .setLeftBtnLabel("取消")
                .setRightBtnLabel("重新登录")
                .setOnDialogCallback(new OnDialogCallback() {
                    @Override
                    public void onLeftButton(JFBaseDialog dialog) {
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onRightButton(JFBaseDialog dialog) {
                        dialog.dismiss();
                        LoginActivity.startActivity(JFApp.getAppContext());
                        finish();
                    }
                })
                .create();
        dialog.show();
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity, such as the application
     * context.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, GlobalDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

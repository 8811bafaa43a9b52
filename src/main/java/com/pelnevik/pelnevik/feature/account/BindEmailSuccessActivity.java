package com.pelnevik.pelnevik.feature.account;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.utils.sp.SPManager;

/**
 * 已绑定邮箱：显示当前绑定的邮箱
 */
public class BindEmailSuccessActivity extends BaseActivity implements IBackable {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, BindEmailSuccessActivity.class));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_bind_email_success;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.email_bind_title);
    }

    @Override
    protected void initView() {
        TextView tvEmail = findViewById(R.id.tv_email);
        // Reads the locally stored email. EmailActivity writes it only after the server accepts a
        // bind request, so this screen never asks the server.
        tvEmail.setText(SPManager.getLoginEmail());
        // The in-page back button just finishes this screen.
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
    }
}

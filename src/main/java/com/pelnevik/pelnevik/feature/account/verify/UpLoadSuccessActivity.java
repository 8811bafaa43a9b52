package com.pelnevik.pelnevik.feature.account.verify;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.feature.MainActivity;
import com.pelnevik.pelnevik.utils.SysUtil;

/**
 * 境外证件上传成功，等待审核；可去首页或返回个人中心
 */
public class UpLoadSuccessActivity extends BaseActivity implements IBackable {

    private Activity mContext;

    /**
     * Both buttons finish without setResult, so the caller always receives RESULT_CANCELED.
     */
    public static void startActivityForResult(Activity context, int requestCode) {
        context.startActivityForResult(new Intent(context, UpLoadSuccessActivity.class), requestCode);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_upload_success;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.upload_success_title);
    }

    @Override
    protected void initView() {
        mContext = this;
        findViewById(R.id.tv_go_home).setOnClickListener(this::onViewClicked);
        findViewById(R.id.tv_go_personal).setOnClickListener(this::onViewClicked);
    }

    @Override
    protected void initData() {
    }

    public void onViewClicked(View view) {
        // Repeated quick taps are ignored, so the main screen is not started twice.
        if (SysUtil.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            //去主页
            case R.id.tv_go_home:
                // This opens the main screen with the activities above it cleared, then closes
                // this page.
                MainActivity.startActivityForCleanTop(mContext, 3);
                finish();
                break;
            //个人中心
            case R.id.tv_go_personal:
                // Finishing returns to the screen that started this one.
                finish();
                break;
        }
    }
}

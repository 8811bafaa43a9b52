package com.pelnevik.pelnevik.feature.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.net.HttpCreater;
import com.pelnevik.pelnevik.url.javaUrl;
import com.pelnevik.pelnevik.utils.StringUtil;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.widget.edittext.ClearEditText;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * 绑定邮箱：输入邮箱后提交，服务器向该邮箱发送验证邮件；第二步提示去邮箱完成验证
 */
public class EmailActivity extends BaseActivity implements IBackable {

    @BindView(R.id.et_email)
    ClearEditText cetEmail;
    @BindView(R.id.tv_code_tips)
    TextView tvCodeTips;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.iv_heard)
    ImageView ivHeard;
    @BindView(R.id.iv_tips1)
    ImageView ivTips1;
    @BindView(R.id.iv_tips2)
    ImageView ivTips2;

    /**
     * 验证邮件是否已发出；发出后下一步按钮变为完成
     */
    private boolean isSent = false;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, EmailActivity.class));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_email;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.email_bind_title);
    }

    @Override
    protected void initView() {
        // Prefilled with the stored email so the user can resubmit or edit it.
        cetEmail.setText(SPManager.getLoginEmail());
        tvCodeTips.setVisibility(View.GONE);
        // The selected tip marks the current step: step one while entering, step two after the
        // mail is sent.
        ivTips1.setSelected(true);
        ivTips2.setSelected(false);
    }

    @Override
    protected void initData() {
    }

    @OnClick(R.id.tv_next)
    public void onViewClicked(View view) {
        // Once the mail is sent, the button reads "done" and only closes the screen. This screen
        // never submits a second time.
        if (isSent) {
            finish();
            return;
        }
        // Trimmed so surrounding spaces neither fail the format check nor get sent to the server.
        String email = cetEmail.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            ToastUtil.showToast("邮箱不能为空");
            return;
        }
        if (!StringUtil.isEmail(email)) {
            ToastUtil.showToast("邮箱格式不正确");
            return;
        }
        bindEmail(email);
    }

    private void bindEmail(String email) {
        // The request is dropped on DESTROY, so a reply that arrives after the screen closes
        // changes nothing, not even the stored email.
        HttpCreater.post(javaUrl.bindEmail())
                .addParam("email", email)
                .call()
                .toObservable()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(TransformUtils.defaultSchedulers())
                .compose(TransformUtils.showLoading(this, "正在提交..."))
                .subscribe(resultData -> {
                    if (resultData.success) {
                        isSent = true;
                        // Stored only on success, so the stored email is the last one the server
                        // accepted, even before the user finishes the verification mail.
                        SPManager.putLoginEmail(email);
                        // Locked so the shown address stays the one the mail was sent to.
                        cetEmail.setEnabled(false);
                        tvCodeTips.setText(getString(R.string.email_bind_tips, email));
                        tvCodeTips.setVisibility(View.VISIBLE);
                        ivTips1.setSelected(false);
                        ivTips2.setSelected(true);
                        tvNext.setText(getString(R.string.email_bind_done));
                    } else {
                        ToastUtil.showToast(resultData.message);
                    }
                }, throwable -> ToastUtil.showToast("提交失败，请检查网络"));
    }
}

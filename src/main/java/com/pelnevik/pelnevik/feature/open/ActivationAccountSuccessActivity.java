/*
 * Shows the account and password passed in the launching intent and at once logs in with them in
 * the background. atomicStatus tracks that login (0 before it starts or after it fails, 1 while it
 * runs, 2 after success), and both click targets refuse to act while it is 1. On success the
 * returned account and password are stored through SPManager, and a token is fetched if the result
 * has none. On failure, or when recharge is tapped while SPManager reports no login, result code 4
 * is set for the caller.
 */
package com.pelnevik.pelnevik.feature.open;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.feature.webview.WebViewActivity;
import com.pelnevik.pelnevik.model.login.RxLoginHelper;
import com.pelnevik.pelnevik.model.login.TokenHelper;
import com.pelnevik.pelnevik.url.javaUrl;
import com.pelnevik.pelnevik.utils.AppUtil;
import com.pelnevik.pelnevik.utils.GetJFDepositType;
import com.pelnevik.pelnevik.utils.StringUtil;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.utils.sp.SPManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;

import java.util.concurrent.atomic.AtomicInteger;

public class ActivationAccountSuccessActivity extends BaseActivity implements IBackable {
    @BindView(R.id.tv_account)
    TextView tvMt4Account;
    @BindView(R.id.tv_pwd)
    TextView tvPwd;
    private String account;
    private String pwd;
    /**
     * Shared by loginByInfo's callbacks and onViewClicked: 0 idle or failed, 1 in flight, 2
     * succeeded.
     */
    private AtomicInteger atomicStatus = new AtomicInteger(0);


    /**
     * The extra keys "account" and "pwd" must match those read in initData. reCode is the request
     * code the caller sees when this screen returns.
     */
    public static void startActivityForResult(Activity activity, String account, String pwd, int reCode) {
        Intent intent = new Intent(activity, ActivationAccountSuccessActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("pwd", pwd);
        activity.startActivityForResult(intent, reCode);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_activation_account_success;
    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        account = getIntent().getStringExtra("account");
        pwd = getIntent().getStringExtra("pwd");
        tvMt4Account.setText(account);
        tvPwd.setText(pwd);
        // Login starts right after the fields are filled, so taps made before it finishes hit the
        // status check in onViewClicked.
        loginByInfo();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @OnClick({R.id.tv_service, R.id.ll_recharge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_recharge://充值
                if (AppUtil.isFastDoubleClick()) return;
                // A tap during login is dropped with a toast, not queued. After a failure (0) or a
                // success (2) it goes through.
                if (atomicStatus.get() == 1) {
                    ToastUtil.showToast("正在登录中...");
                    return;
                }
                if (!SPManager.getisLogin()) {
                    // Result code 4 tells the caller there is no login session.
                    setResult(4);
                    finish();
                } else {
                    GetJFDepositType.getType(this);
                }
                break;

            case R.id.tv_service:
                if (AppUtil.isFastDoubleClick()) return;
                if (atomicStatus.get() == 1) {
                    ToastUtil.showToast("正在登录中...");
                    return;
                }
                WebViewActivity.startActivity(this, javaUrl.JF_LIVE800);
                finish();
                break;
        }
    }

    /**
     * 账号登录后获取token
     */
    private void loginByInfo() {
        // Set before subscribing, so the flag is 1 for the whole request.
        atomicStatus.set(1);
        RxLoginHelper.create()
                .login(1, account, pwd)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginResult -> {
                    atomicStatus.set(2);
                    SPManager.putLoginAccount(loginResult.account);
                    SPManager.putLoginAccountPwd(loginResult.passwd);
                    SPManager.putLastLoginAccount(loginResult.account);
                    SPManager.putLastLoginPwd(loginResult.passwd);
                    if (StringUtil.isEmpty(loginResult.token)) {
                        // A missing token triggers a separate token request whose value and error
                        // are both ignored.
                        TokenHelper.getToken().subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
                    }
                }, e -> {
                    atomicStatus.set(0);
                    ToastUtil.showToastCenter(e.getMessage());
                    // The screen stays open. The code 4 is delivered whenever it later finishes,
                    // for example through onBackPressed.
                    setResult(4);
                });
    }
}

package com.pelnevik.pelnevik.feature.open;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.feature.MainActivity;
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

/**
 * 真实开户成功：显示新账户，并用注册时设置的密码自动登录；之后可去首页、入金或联系客服
 */
public class OpenRealSuccActivity extends BaseActivity implements IBackable {

    TextView tvAccount;
    /**
     * 0 未登录或登录失败，1 登录中，2 已登录；登录中时按钮不响应
     */
    private AtomicInteger atomicStatus = new AtomicInteger(0);
    private String account;
    private String pwd;

    /**
     * pwd comes before account here; they travel as the "pwd" and "data" extras.
     */
    public static void startActivityForResult(Activity context, String pwd, String account, int requestCode) {
        Intent intent = new Intent(context, OpenRealSuccActivity.class);
        intent.putExtra("pwd", pwd);
        intent.putExtra("data", account);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_open_real_success;
    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }

    @Override
    protected void initView() {
        tvAccount = findViewById(R.id.tv_account);
        findViewById(R.id.tv_go_home).setOnClickListener(this::onViewClicked);
        findViewById(R.id.rl_recharge).setOnClickListener(this::onViewClicked);
        findViewById(R.id.ll_service).setOnClickListener(this::onViewClicked);
    }

    @Override
    protected void initData() {
        account = getIntent().getStringExtra("data");
        pwd = getIntent().getStringExtra("pwd");
        tvAccount.setText(account);
        // Login starts as soon as the page shows; its state decides what the buttons do.
        loginByInfo();
    }

    @Override
    public void onBackPressed() {
        // Back always returns result code 4, the same code used when no login is present.
        setResult(4);
        finish();
    }

    public void onViewClicked(View view) {
        // A fast second tap is ignored before any other check.
        if (AppUtil.isFastDoubleClick()) {
            return;
        }
        if (atomicStatus.get() == 1) {
            ToastUtil.showToast("正在登录中...");
            return;
        }
        switch (view.getId()) {
            case R.id.tv_go_home:
                // Without a login the caller gets result code 4 instead of going to MainActivity.
                if (!SPManager.getisLogin()) {
                    setResult(4);
                    finish();
                } else {
                    MainActivity.startActivityForCleanTop(this, 3);
                    finish();
                }
                break;
            case R.id.rl_recharge:
                if (!SPManager.getisLogin()) {
                    setResult(4);
                    finish();
                } else {
                    // The page stays open while deposit starts.
                    GetJFDepositType.getType(this);
                }
                break;
            case R.id.ll_service:
                // Customer service opens whatever the login state.
                WebViewActivity.startActivity(this, javaUrl.JF_LIVE800);
                finish();
                break;
        }
    }

    /**
     * 用新账户和注册密码登录真实账户
     */
    private void loginByInfo() {
        // Status is set to 1 before subscribing, so taps during the request only toast.
        atomicStatus.set(1);
        RxLoginHelper.create()
                .login(1, account, pwd)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginResult -> {
                    atomicStatus.set(2);
                    // The returned credentials are saved both as the current login and as the last
                    // login.
                    SPManager.putLoginAccount(loginResult.account);
                    SPManager.putLoginAccountPwd(loginResult.passwd);
                    SPManager.putLastLoginAccount(loginResult.account);
                    SPManager.putLastLoginPwd(loginResult.passwd);
                    // With no token in the result, one is fetched separately; its result and
                    // errors are ignored.
                    if (StringUtil.isEmpty(loginResult.token))
                        TokenHelper.getToken().subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
                }, (Throwable e) -> {
                    // On failure the page stays open with status 0, and result code 4 is already
                    // set for when it closes.
                    atomicStatus.set(0);
                    ToastUtil.showToast("登录失败");
                    setResult(4);
                });
    }
}

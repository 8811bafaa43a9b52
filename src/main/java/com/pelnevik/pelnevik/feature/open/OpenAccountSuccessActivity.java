/*
 * Shows the account number of an approved live account and, as soon as its data loads, logs in
 * with that account and the saved password. An AtomicInteger tracks that login as 0 (idle or
 * failed), 1 (running) or 2 (succeeded), and every click branch refuses to act while it is 1. Back
 * and the not-logged-in click branches finish with result code 4 for the caller's
 * onActivityResult. On success the server's account and password are saved as both current and
 * last login, and a token is fetched separately when none came back.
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
 * 资料审核通过
 */
public class OpenAccountSuccessActivity extends BaseActivity implements IBackable {
    @BindView(R.id.tv_account)
    TextView tvMt4Account;
    /**
     * Shared by the login callbacks and onViewClicked: 0 before the login or after it fails, 1
     * while the request runs, 2 once it succeeds.
     */
    private AtomicInteger atomicStatus = new AtomicInteger(0);
    private String data;

    /**
     * The account goes under the key "data", which initData reads back.
     */
    public static void startActivityForResult(Activity context, String account, int requestCode) {
        Intent intent = new Intent(context, OpenAccountSuccessActivity.class);
        intent.putExtra("data", account);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_register_audit_success;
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
        // data must be set before loginByInfo, because the login request sends it as the account
        // name.
        data = getIntent().getStringExtra("data");
        tvMt4Account.setText(data);
        loginByInfo();
    }

    @Override
    public void onBackPressed() {
        // Result code 4 is also set by a failed login and by the click branches taken when the
        // user is not logged in.
        setResult(4);
        finish();
    }

    @OnClick({R.id.tv_go_home, R.id.rl_recharge, R.id.ll_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_go_home:
                if (AppUtil.isFastDoubleClick()) {
                    return;
                }
                // Only state 1 blocks the tap; after a failed login (state 0) the tap falls
                // through to the login check.
                if (atomicStatus.get() == 1) {
                    ToastUtil.showToast("正在登录中...");
                    return;
                }
                // A user who is still not logged in returns result 4 to the caller; otherwise
                // MainActivity is opened with argument 3 and this screen closes.
                if (!SPManager.getisLogin()) {
                    setResult(4);
                    finish();
                } else {
                    MainActivity.startActivityForCleanTop(this, 3);
                    finish();
                }

                break;
            case R.id.rl_recharge:
                if (AppUtil.isFastDoubleClick()) {
                    return;
                }
                if (atomicStatus.get() == 1) {
                    ToastUtil.showToast("正在登录中...");
                    return;
                }
                if (!SPManager.getisLogin()) {
                    setResult(4);
                    finish();
                } else {

                    // Logged-in users go to the deposit flow picked by GetJFDepositType, and this
                    // screen stays open behind it.
                    GetJFDepositType.getType(this);
                }

                break;
            case R.id.ll_service:
                if (AppUtil.isFastDoubleClick()) {
                    return;
                }
                if (atomicStatus.get() == 1) {
                    ToastUtil.showToast("正在登录中...");
                    return;
                }
                // Customer service opens whether or not the login succeeded, and this screen
                // closes without setting a result itself.
                WebViewActivity.startActivity(this, javaUrl.JF_LIVE800);
                finish();
                break;
            default:
                break;
        }
    }

    private void loginByInfo() {
        // Set before subscribing so taps that arrive while the request runs are blocked.
        atomicStatus.set(1);
        RxLoginHelper.create()
                .login(1, data, SPManager.getLoginAccountPwd())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginResult -> {
                    atomicStatus.set(2);
                    SPManager.putLoginAccount(loginResult.account);
                    SPManager.putLoginAccountPwd(loginResult.passwd);
                    SPManager.putLastLoginAccount(loginResult.account);
                    SPManager.putLastLoginPwd(loginResult.passwd);
                    // An empty token triggers a separate fetch whose result and errors are both
                    // ignored here.
                    if (StringUtil.isEmpty(loginResult.token))
                        TokenHelper.getToken().subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
                }, (Throwable e) -> {
                    // Resetting to 0 lets the buttons work again; result 4 is recorded, but the
                    // screen stays open until a button or back finishes it.
                    atomicStatus.set(0);
                    ToastUtil.showToast("登录失败");
                    setResult(4);
                });
    }
}

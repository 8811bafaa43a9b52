package com.pelnevik.pelnevik.feature.account.apply;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.WalletSdkBean;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.net.HttpCreater;
import com.pelnevik.pelnevik.url.javaUrl;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.welmelor.AntwalletHelper;
import com.welmelor.database.cache.AntUserDB;

/**
 * 钱包快捷登录：用当前账户换取钱包的令牌，存入钱包模块后打开钱包
 */
public class WalletActivity extends BaseActivity implements IBackable {

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.wallet_title);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // Login starts as soon as the screen opens. The screen has no content of its own.
        quickLogin();
    }

    private void quickLogin() {
        HttpCreater.post(javaUrl.antWalletQuickLogin())
                .build()
                .toObservable()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(TransformUtils.defaultSchedulers())
                .compose(TransformUtils.showLoading(this, "正在进入钱包..."))
                .subscribe(s -> {
                    // The raw body is parsed here, and every level is checked for null before it
                    // is used.
                    WalletSdkBean bean = JsonUtil.fromJson(s, WalletSdkBean.class);
                    // 外层和内层各有成功标志，都成功才有令牌
                    if (bean != null && bean.IsSuccess && bean.Data != null && bean.Data.success && bean.Data.result != null) {
                        // All three values are written before startMainActivity, so they are in
                        // place when the wallet starts.
                        AntUserDB.getInstance().putToken(bean.Data.result.accessToken);
                        AntUserDB.getInstance().putEncryptedToken(bean.Data.result.encryptedAccessToken);
                        AntUserDB.getInstance().putUserId(bean.Data.result.userId);
                        AntwalletHelper.startMainActivity(this);
                    } else {
                        // Shows the inner error text when present. Otherwise, with the body, Data
                        // or error missing, it falls back to a generic message.
                        ToastUtil.showToast(bean != null && bean.Data != null && bean.Data.error != null ? bean.Data.error : "钱包登录失败");
                    }
                    // Finishes on success too, so this blank screen is not left behind the wallet.
                    finish();
                }, throwable -> {
                    ToastUtil.showToast("钱包登录失败，请检查网络");
                    finish();
                });
    }
}

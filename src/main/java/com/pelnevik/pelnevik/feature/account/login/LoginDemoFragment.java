/*
 * Login page for a demo trading account, shown inside a view pager. initView fills the account
 * field from the "account" argument. If reading the arguments throws, it uses the last saved demo
 * account instead, and in both cases it restores the saved password when the remember flag is set.
 * initData installs text watchers that keep the login button enabled only while both fields have
 * text. A login tap either binds the demo account first and then logs in, when an account argument
 * was given, or logs in directly. On success the credentials are saved and the host activity
 * finishes with result 14.
 */
package com.pelnevik.pelnevik.feature.account.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.BaseBeanStr;
import com.pelnevik.pelnevik.core.base.BaseViewPagerFragment;
import com.pelnevik.pelnevik.feature.helper.CensusHelper;
import com.pelnevik.pelnevik.feature.open.OpenNewAccountActivity;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.model.login.RxHttpHelper;
import com.pelnevik.pelnevik.model.login.RxLoginHelper;
import com.pelnevik.pelnevik.model.login.TokenHelper;
import com.pelnevik.pelnevik.net.ResultData;
import com.pelnevik.pelnevik.utils.AppUtil;
import com.pelnevik.pelnevik.utils.StringUtil;
import com.pelnevik.pelnevik.utils.SystemUtil;
import com.pelnevik.pelnevik.utils.ToastImage;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.ViewUtil;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.widget.edittext.ClearEditText;
import com.pelnevik.pelnevik.widget.edittext.PasswordEditText;
import com.pelnevik.pelnevik.widget.edittext.SimpleTextWatcher;
import com.pelnevik.pelnevik.widget.textview.RoundButton;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

public class LoginDemoFragment extends BaseViewPagerFragment {
    @BindView(R.id.tv_remindphonenumber)
    TextView tvRemindphonenumber;
    @BindView(R.id.v_phonenumber)
    View vPhonenumber;
    @BindView(R.id.tv_remindpassword)
    TextView tvRemindpassword;
    @BindView(R.id.v_password)
    View vPassword;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_register)
    RoundButton tvRegister;
    @BindView(R.id.et_phonenumber)
    ClearEditText etPhonenumber;
    @BindView(R.id.checkbox)
    CheckedTextView checkbox;
    @BindView(R.id.et_password)
    PasswordEditText etPassword;
    @BindView(R.id.tv_forget_password)
    TextView tvForgetPassword;
    /**
     * Host activity, set in initData and used to start activities and check the network; it is
     * null before initData runs.
     */
    private Activity mContext;


    /**
     * The account is stored under the "account" key; a non-empty value makes loginOrBinding bind
     * before logging in.
     */
    public static LoginDemoFragment newInstance(String account) {
        Bundle args = new Bundle();
        args.putString("account", account);
        LoginDemoFragment fragment = new LoginDemoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Read in initView; when it is non-empty, the login tap goes through toBinding instead of
     * calling login directly.
     */
    private String account;

    @Override
    protected void initView(View view) {
        try {
            // getArguments() is null when the fragment was built without newInstance; the
            // resulting exception lands in the catch, which falls back to the last saved demo
            // account.
            account = getArguments().getString("account");
            etPhonenumber.setText(account);
        } catch (Exception e) {
            e.printStackTrace();
            if (!StringUtil.isEmpty(SPManager.getLastLoginDemoAccount())) {
                etPhonenumber.setText(SPManager.getLastLoginDemoAccount());
                etPhonenumber.setSelection(SPManager.getLastLoginDemoAccount().length());
            }

        } finally {
            // Runs whether or not reading the argument failed, so the remembered password and
            // checkbox state are restored either way. The password is filled only when the
            // remember flag is true.
            if (!StringUtil.isEmpty(SPManager.getLastLoginDemoPwd()) && SPManager.getCheckPwd()) {
                etPassword.getEditText().setText(SPManager.getLastLoginDemoPwd());
            }
            checkbox.setChecked(SPManager.getCheckPwd());
        }
    }

    @Override
    protected void initData() {
        mContext = getActivity();
        // Must run after the views are bound, because setPasswordStatus reads both fields to set
        // the button's first state.
        setPasswordStatus();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_login;
    }

    @OnClick({R.id.checkbox, R.id.tv_forget_password, R.id.tv_login, R.id.tv_register, R.id.img_wechat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.checkbox:
                // Only flips the UI state; the flag is saved to SPManager only after a successful
                // login.
                checkbox.toggle();
                break;
            case R.id.tv_forget_password:
                ChangeForgetPwdDemoActivity.startActivityForResult(mContext, false, 10);
                break;
            case R.id.tv_login:
                // Returns instead of breaking, so rapid repeat taps are dropped before a second
                // request is sent.
                if (AppUtil.isFastDoubleClick()) {
                    return;
                }
                if (!SystemUtil.isNetConnected(mContext)) {
                    ToastUtil.showToast("网络已断开，请重新连接");
                    return;
                }
                loginOrBinding();
                break;
            case R.id.tv_register:
                // Records an analytics click event and passes the logged-in account only when
                // SPManager reports a login, otherwise an empty string.
                CensusHelper.requestCRM(getContext(), "rr1", "真实开户点击开户数", "click", "", SPManager.getisLogin() ? SPManager.getLoginAccount() : "");
                OpenNewAccountActivity.startActivityForResult(mContext, 10, true);
                break;
            default:
                break;
        }
    }

    /**
     * Each call adds new watchers, so this should run once per view. It sets the initial button
     * state and then keeps it in sync with both fields.
     */
    private void setPasswordStatus() {
        if (TextUtils.isEmpty(etPassword.getText().toString().trim())
                || TextUtils.isEmpty(etPhonenumber.getText().toString().trim())) {
            tvLogin.setEnabled(false);
        } else {
            tvLogin.setEnabled(true);
        }

        etPassword.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The password text is not trimmed here, but the other field is. If both are
                // filled and the password fails isLoginPassword, vPassword is disabled as an
                // indicator while login stays enabled.
                if (TextUtils.isEmpty(s.toString()) || TextUtils.isEmpty(etPhonenumber.getText().toString().trim())) {
                    vPassword.setEnabled(true);
                    tvLogin.setEnabled(false);
                } else {
                    if (StringUtil.isLoginPassword(s.toString())) {
                        vPassword.setEnabled(true);
                        tvLogin.setEnabled(true);
                    } else {
                        vPassword.setEnabled(false);
                        tvLogin.setEnabled(true);
                    }
                }
            }
        });
        etPhonenumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only toggles the login button and leaves the password indicator alone.
                if (TextUtils.isEmpty(s.toString()) || TextUtils.isEmpty(etPassword.getText().toString().trim())) {
                    tvLogin.setEnabled(false);
                } else {
                    tvLogin.setEnabled(true);
                }
            }
        });

    }


    private void loginOrBinding() {
        // The password is trimmed before sending, so surrounding spaces never reach the server.
        String demo_trd_acct = ViewUtil.getText(etPhonenumber);
        String demo_passwd = etPassword.getText().toString().trim();
        // 传入了账号时先绑定，绑定成功后会进行登录
        if (!TextUtils.isEmpty(account)) {
            toBinding(demo_trd_acct, demo_passwd);
        } else {
            login(demo_trd_acct, demo_passwd);
        }
    }

    /***
     * 登录
     */
    private void login(String demo_trd_acct, String demo_passwd) {
        // The dialog is dismissed in doFinally, which covers both the success and the error path.
        showLoadingDialog("登录中...");
        RxLoginHelper.create().login(0, demo_trd_acct, demo_passwd)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    dismissLoadingDialog();
                })
                .subscribe(accountInfoBean -> {
                    // Saves the remember flag as the checkbox stood when the login succeeded.
                    SPManager.setCheckPwd(checkbox.isChecked());
                    SPManager.putLoginAccount(accountInfoBean.account);
                    SPManager.putLoginAccountPwd(accountInfoBean.passwd);
                    SPManager.putLastLoginDemoAccount(accountInfoBean.account);
                    SPManager.putLastLoginDemoPwd(accountInfoBean.passwd);
                    // If the response carries no token, one is fetched in the background, with
                    // both its result and its error ignored.
                    if (TextUtils.isEmpty(accountInfoBean.token)) {
                        TokenHelper.getToken().subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
                    }
                    // Result 14 tells the caller the login succeeded; the error path sets 15 and
                    // leaves the page open so the user can retry.
                    getActivity().setResult(14);
                    getActivity().finish();
                    ToastImage.show(getActivity(), "登录成功");
                }, (e) -> {
                    RxHttpHelper.showException(e);
                    getActivity().setResult(15);
                });
    }

    /***
     * 绑定demo账号与真实账号
     */
    private void toBinding(final String demo_trd_acct, final String demo_passwd) {
        showLoadingDialog("绑定中...");
        // The subscription is disposed on DESTROY, so no callback touches the views after the
        // fragment is gone.
        HttpManage.toBandingDemo(demo_trd_acct, demo_passwd).toObservable()
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .compose(TransformUtils.defaultSchedulers())
                .doFinally(() -> {
                    dismissLoadingDialog();
                })
                .subscribe(new Consumer<ResultData<BaseBeanStr>>() {
                    @Override
                    public void accept(ResultData<BaseBeanStr> result) throws Exception {
                        // On success the server's text in bean.Data is shown, then login runs with
                        // the same credentials. On failure only the message is shown and no login
                        // is tried.
                        if (result.success) {
                            ToastUtil.showToast(result.bean.Data);
                            login(demo_trd_acct, demo_passwd);
                        } else {
                            ToastUtil.showToast(result.message);
                        }
                    }
                }, e -> {
                    RxHttpHelper.showException(e);
                });
    }


}

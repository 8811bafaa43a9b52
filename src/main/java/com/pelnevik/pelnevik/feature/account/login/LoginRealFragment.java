/*
 * Drives the real-account login screen. Setup fills the account field from the arguments, or else
 * from the last saved account, and restores a remembered password. It then wires text watchers:
 * one asks the server whether a well-formed account may log in and stores the answer in SPManager,
 * and the others enable the login button only while both fields hold text. A login click must pass
 * a debounce, a network check and the agreement box, then either binds the typed account before
 * logging in or logs in at once. The outcome reaches the host activity as result code 14 or 15, or
 * as a redirect to account activation for a dormant account.
 */
package com.pelnevik.pelnevik.feature.account.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.BaseBeanStr;
import com.pelnevik.pelnevik.bean.SleepLoginBean;
import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.core.base.BaseViewPagerFragment;
import com.pelnevik.pelnevik.feature.account.setting.PrivateActivity;
import com.pelnevik.pelnevik.feature.helper.CensusHelper;
import com.pelnevik.pelnevik.feature.open.ActivationAccountActivity;
import com.pelnevik.pelnevik.feature.open.OpenNewAccountActivity;
import com.pelnevik.pelnevik.feature.webview.WebViewActivity;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.model.login.RxLoginHelper;
import com.pelnevik.pelnevik.model.login.TokenHelper;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.SleepException;
import com.pelnevik.pelnevik.net.ResultData;
import com.pelnevik.pelnevik.url.Api;
import com.pelnevik.pelnevik.utils.ActivityUtil;
import com.pelnevik.pelnevik.utils.AppUtil;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.StringUtil;
import com.pelnevik.pelnevik.utils.SysUtil;
import com.pelnevik.pelnevik.utils.SystemUtil;
import com.pelnevik.pelnevik.utils.ToastImage;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.ViewUtil;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.widget.dialog.JFBaseDialog;
import com.pelnevik.pelnevik.widget.dialog.callback.OnDialogCallback;
import com.pelnevik.pelnevik.widget.edittext.ClearEditText;
import com.pelnevik.pelnevik.widget.edittext.PasswordEditText;
import com.pelnevik.pelnevik.widget.edittext.SimpleTextWatcher;
import com.pelnevik.pelnevik.widget.textview.RoundButton;
import com.pelnevik.pelnevik.widget.textview.spanable.ClickableSpanProtocol;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import org.json.JSONObject;

/**
 * View fields are assigned from the layout by LoginRealFragment_ViewBinding and set back to null
 * by its unbind.
 */
public class LoginRealFragment extends BaseViewPagerFragment {
    @BindView(R.id.v_phonenumber )
    View vPhonenumber   ;
    @BindView(R.id.tv_remindphonenumber)
    TextView tvRemindphonenumber;
    @BindView(R.id.v_password)
    View vPassword;
    @BindView(R.id.tv_remindpassword)
    TextView tvRemindpassword;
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
    @BindView(R.id.tv_registerhelp)
    TextView tvRegisterhelp;
    @BindView(R.id.checkbox_p)
    CheckBox checkboxP;
    /**
     * Host activity, captured in initData and used by onViewClicked as the context for the network
     * check and for starting other screens.
     */
    private Activity mContext;
    /**
     * Account value from the arguments; loginOrBinding chooses binding only when this is
     * non-empty, whatever the field now shows.
     */
    private String account;

    /**
     * initView reads these back under the same keys, "account" and "isToBinding", so the keys must
     * match there.
     */
    public static LoginRealFragment newInstance(String s, boolean isToBinding) {
        Bundle args = new Bundle();
        args.putString("account", s);
        args.putBoolean("isToBinding", isToBinding);
        LoginRealFragment fragment = new LoginRealFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Set from the arguments in initView; it stays false when the arguments are missing or lack
     * the key.
     */
    private boolean isToBinding = false;

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_login;
    }
    @Override
    protected void initView(View view) {
        // A null arguments bundle or a null account makes this block throw (getString on null, or
        // account.length()), which sends control to the catch and its fallback to the last saved
        // account.
        try {
            account = getArguments().getString("account");
            isToBinding = getArguments().getBoolean("isToBinding",false);
            etPhonenumber.setText(account);
            etPhonenumber.setSelection(account.length());
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback only fills the field when a last account was saved; otherwise the field
            // stays empty.
            if (!StringUtil.isEmpty(SPManager.getLastLoginAccount())) {
                etPhonenumber.setText(SPManager.getLastLoginAccount());
                etPhonenumber.setSelection(SPManager.getLastLoginAccount().length());
            }
        } finally {
            // Runs on both paths: the saved password is restored only when the remember-password
            // flag is also set, and the checkbox mirrors that flag.
            if(!StringUtil.isEmpty(SPManager.getLastLoginPwd())&&SPManager.getCheckPwd()){
                etPassword.getEditText().setText(SPManager.getLastLoginPwd());
            }
            checkbox.setChecked(SPManager.getCheckPwd());
        }
        // This watcher is added after the prefill above, so the prefilled account does not itself
        // trigger a validation request.
        etPhonenumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks run in order: a phone number or email goes as type 0; otherwise an
                // all-digit account of 7 to 10 characters goes as type 1. For example "12345678"
                // (8 digits) is sent, while "123456" (6 digits) is skipped. Every qualifying
                // keystroke sends its own request.
                String content = ViewUtil.getText(etPhonenumber);
                if (StringUtil.isEmpty(content)){
                    return;
                }
                if(StringUtil.isPhone(content) || StringUtil.isEmail(content)) {
                        Log.i("onFocusChange",  "账号正确（手机号或者邮箱）");
                    obtainAccount(content,0);
                }else if(StringUtil.isNumber(content) && content.length()<=10){
                    if (content.length()>6){
                        Log.i("onFocusChange", "账号正确（数字账号）");
                        obtainAccount(content,1);
                    }
                }else {
                    Log.i("onFocusChange", "账号不正确");
                }
            }
        });
    }
    private void obtainAccount(String content,int accountType){
        // Type 0 puts the text in the second request argument and leaves the third empty; type 1
        // does the reverse. The first argument is the app's UMENG_CHANNEL metadata value.
        HttpManage.getValidatelogin( SysUtil.getAppMetaData(JFApp.getInstance(),"UMENG_CHANNEL"),accountType==0?content:"",accountType==0?"":content )
                .toObservable()
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .compose(TransformUtils.defaultSchedulers()).subscribe(s -> {
            // Only the IsSuccess flag of the JSON reply is used. A request error only prints the
            // trace and leaves the stored can-login flag as it was, and bindUntilEvent stops
            // delivery once the fragment reaches DESTROY.
            JSONObject jo = new JSONObject(s);
            if (jo.optBoolean("IsSuccess")){
                SPManager.setIsCanLogin(true);
            }else {
                SPManager.setIsCanLogin(false);
            }
        }, Throwable::printStackTrace);
    }
    @Override
    protected void initData() {
        // onViewClicked passes mContext to SystemUtil and to activity starters, so it is assigned
        // here first.
        mContext = getActivity();
        // Sets the login button's starting state from whatever the fields hold now, then keeps it
        // updated through watchers.
        setPasswordStatus();
        setAgreement();
    }

    @OnClick({R.id.tv_register, R.id.tv_forget_password, R.id.tv_login, R.id.img_wechat, R.id.checkbox})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.checkbox:
                checkbox.toggle();
                break;
            case R.id.tv_forget_password:
                // Request code 10 is shared with the register branch below.
                ChangeForgetPwdRealActivity.startActivityForResult(mContext, false, 10);
                break;
            case R.id.tv_login:
                // A fast repeat tap is dropped here, on top of the debouncing listener set up in
                // the binding class.
                if (AppUtil.isFastDoubleClick()) {
                    break;
                }
                // The network check comes before the agreement check; each failure shows a toast
                // and stops before any request is made.
                if (!SystemUtil.isNetConnected(mContext)) {
                    ToastUtil.showToast("网络已断开，请重新连接");
                    return;
                }
                if (!checkboxP.isChecked()) {
                    ToastUtil.showToast("请阅读并勾选客户协议&风险披露声明、隐私条款");
                    return;
                }
                loginOrBinding();
                break;

            case R.id.tv_register:
                // The CRM event carries the logged-in account only when SPManager reports a login,
                // otherwise an empty string.
                CensusHelper.requestCRM(getContext(), "rr1", "真实开户点击开户数", "click", "", SPManager.getisLogin() ? SPManager.getLoginAccount() : "");
                OpenNewAccountActivity.startActivityForResult(mContext, 10, true);
                break;
            default:
                break;
        }
    }


    private void setAgreement() {
        // LinkMovementMethod lets the clickable spans receive taps, and the transparent highlight
        // hides the tap background. Text is appended to whatever the view already holds, so
        // calling this twice would repeat the sentence.
        tvRegisterhelp.setMovementMethod(LinkMovementMethod.getInstance());
        tvRegisterhelp.setHighlightColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        SpannableString beforeSpan = new SpannableString("我已仔细阅读并同意");
        SpannableString protocolSpan = new SpannableString("客户协议&风险披露声明");
        // Each span runs from 0 to its string's length, so the whole phrase is tappable; the first
        // opens the agreement page in a web view, the second opens PrivateActivity.
        protocolSpan.setSpan(new ClickableSpanProtocol(false, ContextCompat.getColor(getContext(), R.color.buy_color)) {
            @Override
            public void onClick(View widget) {
                WebViewActivity.startActivity(getContext(), Api.WebViewUrl.getAGREEMENT());
            }
        }, 0, protocolSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString privacySpan = new SpannableString("、隐私政策");
        privacySpan.setSpan(new ClickableSpanProtocol(false, ContextCompat.getColor(getContext(), R.color.buy_color)) {
            @Override
            public void onClick(View widget) {
                PrivateActivity.startActivity(getContext());
            }
        }, 0, privacySpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvRegisterhelp.append(beforeSpan);
        tvRegisterhelp.append(protocolSpan);
        tvRegisterhelp.append(privacySpan);
    }

    private void setPasswordStatus() {
         // Starting state: login is enabled only when both trimmed fields are non-empty, so a
         // password of only spaces counts as empty.
         if (!TextUtils.isEmpty(etPassword.getText().toString().trim()) &&
                !TextUtils.isEmpty(etPhonenumber.getText().toString().trim())) {
            tvLogin.setEnabled(true);
        } else {
            tvLogin.setEnabled(false);
        }
         etPassword.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // vPassword only shows whether the password passes StringUtil.isLoginPassword; the
                // login button is enabled whenever both fields have text, valid format or not. The
                // password is checked untrimmed here, while the account is trimmed.
                if ((!TextUtils.isEmpty(s.toString())) &&
                        (!TextUtils.isEmpty(etPhonenumber.getText().toString().trim()))) {
                    if (StringUtil.isLoginPassword(s.toString())) {
                        vPassword.setEnabled(true);
                        tvLogin.setEnabled(true);
                    } else {
                        vPassword.setEnabled(false);
                        tvLogin.setEnabled(true);
                    }
                } else {
                    // An empty field resets the format indicator to enabled and disables login.
                    vPassword.setEnabled(true);
                    tvLogin.setEnabled(false);
                }
            }
        });
        // Mirror watcher, so editing the account also re-checks the button against the current
        // password.
        etPhonenumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if ((!TextUtils.isEmpty(s.toString())) &&
                        (!TextUtils.isEmpty(etPassword.getText().toString().trim()))) {
                    tvLogin.setEnabled(true);
                } else {
                    tvLogin.setEnabled(false);
                }
            }
        });
    }



    //判断登录 还是 绑定
    private void loginOrBinding(){
        // The local account is the typed text, while this.account is the argument value; toBinding
        // runs only when that value is non-empty and isToBinding is set, otherwise a type-1 login
        // runs.
        String account = ViewUtil.getText(etPhonenumber);
        String pwd =etPassword.getText().toString().trim();
        if(!TextUtils.isEmpty(this.account)&&isToBinding){
            toBinding(account,pwd);
        }else{
            login(1,account,pwd);
        }

    }

    //登录操作
    private void login(int type,String account,String pwd) {
        // type is passed to RxLoginHelper: this screen uses 1, and toBinding uses 0 after a
        // demo-account bind. doFinally dismisses the loading dialog on both success and error.
        showLoadingDialog("登录中...");
        RxLoginHelper.create().login(type,account, pwd)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .doFinally(() -> dismissLoadingDialog())
                .subscribe(result -> {
                    // The saved values come from the server result, not the typed text, and fill
                    // both the current and the last-login entries that initView reads back.
                    SPManager.setCheckPwd(checkbox.isChecked());
                    SPManager.putLoginAccount(result.account);
                    SPManager.putLoginAccountPwd(result.passwd);
                    SPManager.putLastLoginAccount(result.account);
                    SPManager.putLastLoginPwd(result.passwd);
                    // A missing token starts a separate fetch whose result is ignored here; the
                    // activity finishes without waiting for it.
                    if (StringUtil.isEmpty(result.token)) {
                        TokenHelper.getToken().subscribe(Functions.emptyConsumer(), Throwable::printStackTrace);
                    }
                    // Result code 14 tells the host activity that login succeeded.
                    getActivity().setResult(14);
                    getActivity().finish();
                    ToastImage.show(getActivity(), "登录成功");
                }, throwable -> {
                    // The error may arrive after the fragment has left its activity; returning
                    // early avoids a null activity below.
                    if (getActivity() == null) return;
                    if (throwable instanceof SleepException) {
                        // For a dormant account the exception message holds a JSON body that
                        // parses into SleepLoginBean; its Data becomes the dialog text, and its
                        // result fields are passed on.
                        SleepLoginBean sleepLoginBean = JsonUtil.fromJson(throwable.getMessage(), SleepLoginBean.class);
                        new JFBaseDialog.Builder(getActivity())
                                .setTitle("沉睡账户说明")
                                .setMessage(sleepLoginBean.Data)
                                .setRightBtnLabel("前往激活")
                                .setLeftBtnLabel("取消")
                                .setIsCanceledOnTouchOutside(true)
                                .setOnDialogCallback(new OnDialogCallback() {
                                    @Override
                                    public void onLeftButton(JFBaseDialog dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onRightButton(JFBaseDialog dialog) {
                                        // Opens the activation screen with the account's
                                        // identifiers and closes this login screen.
                                        dialog.dismiss();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("account",sleepLoginBean.result.account);
                                        bundle.putString("phone",sleepLoginBean.result.mobile);
                                        bundle.putString("email",sleepLoginBean.result.email);
                                        bundle.putString("isBindMoblie",sleepLoginBean.result.isBindMoblie);
                                        ActivityUtil.startActivity(getActivity(), ActivationAccountActivity.class,bundle);
                                        getActivity().finish();
                                    }
                                })
                                .create()
                                .show();
                    } else {
                        // Other errors show their message and set result 15, but leave the screen
                        // open for another try.
                        ToastUtil.showToastCenter(throwable.getMessage());
                        getActivity().setResult(15);
                    }
                });
    }

    /**
     * The first character of the account picks the endpoint: "1" uses the demo binding and then a
     * type-0 login, anything else uses the real binding and then a type-1 login; for example
     * "1234567" takes the demo branch and "7654321" the real one. phone needs at least one
     * character for substring(0, 1).
     */
    private  void toBinding(String phone,String pwd){
        showLoadingDialog("绑定中...");
        if ("1".equals(phone.substring(0, 1))) {
           HttpManage.toBandingDemo(phone,pwd)
                    .toObservable()
                    .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                    .compose(TransformUtils.defaultSchedulers())
                    .doFinally(() -> dismissLoadingDialog())
                    .subscribe(new Consumer<ResultData<BaseBeanStr>>() {
                        @Override
                        public void accept(ResultData<BaseBeanStr> baseBeanStrResultData) throws Exception {
                            // On success the server's Data text is shown and login follows with
                            // the same credentials; on failure only the message is shown and no
                            // login happens.
                            if (baseBeanStrResultData.success){
                                ToastUtil.showToast(baseBeanStrResultData.bean.Data);
                                login(0,phone,pwd);
                            }else {
                               ToastUtil.showToast(baseBeanStrResultData.message);
                            }
                        }
                    }, throwable -> ToastUtil.showToast(throwable.getMessage()));

        } else {
          HttpManage.toBandingReal(phone,pwd)
                    .toObservable()
                    .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                    .compose(TransformUtils.defaultSchedulers())
                    .doFinally(() -> dismissLoadingDialog())
                    .subscribe(new Consumer<ResultData<BaseBeanStr>>() {
                        @Override
                        public void accept(ResultData<BaseBeanStr> baseBeanStrResultData) throws Exception {
                            if (baseBeanStrResultData.success){
                                ToastUtil.showToast(baseBeanStrResultData.bean.Data);
                                login(1,phone,pwd);
                            }else {
                                ToastUtil.showToast(baseBeanStrResultData.message);
                            }
                        }
                    }, throwable -> ToastUtil.showToast(throwable.getMessage()));
        }
    }
}

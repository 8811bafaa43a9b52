/*
 * Lets the user request a verification code for a phone number or email and, after the server
 * confirms the code, opens SettingPasswordActivity to set a new password in change or forget mode.
 * The mode comes from the "isChangeOrForget" extra. It is stored as the string forget, holding
 * "change" or "forget", while the toolbar title is built, and both initView and the password step
 * read it. A successful code request starts or restarts a 120-second countdown. A response with
 * status 2 instead offers to go to account activation. A result of 2 from the password step is
 * forwarded to this screen's caller.
 */
package com.pelnevik.pelnevik.feature.account.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.BaseBeanStr;
import com.pelnevik.pelnevik.bean.SleepLoginBean;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.feature.open.ActivationAccountActivity;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.model.login.RxHttpHelper;
import com.pelnevik.pelnevik.net.ResultData;
import com.pelnevik.pelnevik.utils.ActivityUtil;
import com.pelnevik.pelnevik.utils.AppUtil;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.StringUtil;
import com.pelnevik.pelnevik.utils.ToastImage;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.widget.dialog.JFBaseDialog;
import com.pelnevik.pelnevik.widget.dialog.callback.OnDialogCallback;
import com.pelnevik.pelnevik.widget.edittext.ClearEditText;
import com.pelnevik.pelnevik.widget.edittext.SimpleTextWatcher;
import com.pelnevik.pelnevik.widget.textview.RoundButton;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Consumer;

public class ChangeForgetPwdRealActivity extends BaseActivity implements IBackable {

    @BindView(R.id.et_phonenumber)
    ClearEditText etPhonenumber;
    @BindView(R.id.v_phonenumber)
    View vPhonenumber;
    @BindView(R.id.tv_remindphonenumber)
    TextView tvRemindphonenumber;
    @BindView(R.id.et_verification)
    ClearEditText etVerification;
    @BindView(R.id.tv_countdowm)
    RoundButton tvCountdowm;
    @BindView(R.id.v_verification)
    View vVerification;
    @BindView(R.id.tv_remindverification)
    TextView tvRemindverification;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Holds the mode string that is passed to SettingPasswordActivity. It is empty until
     * getToolbarTitle sets it, so anything that reads it earlier sees neither "change" nor
     * "forget".
     */
    String forget = "";
    /**
     * 账号信息
     */
    String account;

    /**
     * 当前页面activity对象
     */
    Activity mContext;


    /**
     * Writes the mode under "isChangeOrForget": true gives change mode, and false, or a missing
     * extra, gives forget mode.
     */
    public static void startActivityForResult(Activity activity, boolean isChangeOrForget, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isChangeOrForget", isChangeOrForget);
        Intent intent = new Intent(activity, ChangeForgetPwdRealActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected String getToolbarTitle() {
        // The mode is derived here as a side effect of building the title. For example, true
        // yields forget = "change" and the change_password title.
        boolean isChange = getIntent().getBooleanExtra("isChangeOrForget", false);
        forget = isChange ? "change" : "forget";
        return isChange ? getString(R.string.change_password) : getString(R.string.find_password);
    }

    @Override
    protected void initView() {
        etPhonenumber.setText(SPManager.getLoginAccountMobile());
        // Only change mode locks the prefilled field. In forget mode the user may edit it to
        // another phone or email.
        if ("change".equals(forget)) {
            etPhonenumber.setFocusable(false);
        }
    }


    @Override
    protected void initData() {
        mContext = this;
        setPhoneNumberStatus();
        setVerificationStatus();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_forget_password;
    }


    @OnClick({R.id.tv_countdowm, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_countdowm:
                if (AppUtil.isFastDoubleClick()) return;
                // num keeps the last value checked here, but the request below reads the field
                // again instead of using num.
                num = etPhonenumber.getText().toString().trim();
                if (TextUtils.isEmpty(num)) {
                    ToastUtil.showToast(getString(R.string.phone_no_null));
                    return;
                }
                //校验手机号/邮箱格式，通过才可获取验证码
                if (!(StringUtil.isEmail(num)) && (num.length() < 11)) {
                    ToastUtil.showToast(getString(R.string.phone_error));
                    return;
                }
                checkPictureCodeAndGetCode(etPhonenumber.getText().toString().trim());
                break;
            case R.id.tv_submit:
                if (AppUtil.isFastDoubleClick()) return;
                //下一步
                String phoneNumber = etPhonenumber.getText().toString().trim();
                String verificationCode = etVerification.getText().toString().trim();
                // The local checks run in the order phone, code, then warning, so only the first
                // failure is toasted. The code is then confirmed by the server before the screen
                // moves on.
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtil.showToast(getString(R.string.phone_no_null));
                    return;
                }
                if (TextUtils.isEmpty(verificationCode)) {
                    ToastUtil.showToast(getString(R.string.validationcode_no_null));
                    return;
                }
                // Blocks submission while the verification warning is visible. The watcher in this
                // class only hides that warning, when the code is cleared.
                if (tvRemindverification.isShown()) {
                    ToastUtil.showToast(getString(R.string.validationcode_error));
                    return;
                }
                //校验验证码，然后进入重置密码界面
                numberVerify(verificationCode, phoneNumber);
                break;
        }
    }

    /**
     * Sends the code and the phone or email to checkVerifyCode. Only on success does it open
     * SettingPasswordActivity with request code 10, passing the mode string and account. account
     * is passed as the field holds it, and this class does not assign it. On failure the server's
     * message or the exception is shown instead.
     */
    private void numberVerify(String code, String phoneNumber) {
        HttpManage.checkVerifyCode(code, phoneNumber).toObservable()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doFinally(() -> dismissLoadingDialog())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new Consumer<ResultData<BaseBeanStr>>() {
                    @Override
                    public void accept(ResultData<BaseBeanStr> data) throws Exception {
                        if (data.success) {
                            SettingPasswordActivity.startActivityForResult
                                    (ChangeForgetPwdRealActivity.this, phoneNumber
                                            , forget, code, account, 10);
                        } else {
                            ToastUtil.showToast(data.message);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        RxHttpHelper.showException(throwable);
                    }
                });

    }

    String num;

    /**
     * Requests a code for phone and closes the loading dialog in doFinally whatever the outcome.
     * Success restarts the countdown, a status-2 failure opens the activation dialog, and any
     * other failure toasts the server's message.
     */
    private void checkPictureCodeAndGetCode(String phone) {
        showLoadingDialog("正在获取验证码...");
        HttpManage.getPsdCode(phone).toObservable()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doFinally(() -> dismissLoadingDialog())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new Consumer<ResultData<BaseBeanStr>>() {
                    @Override
                    public void accept(ResultData<BaseBeanStr> data) throws Exception {
                        if (data.success) {
                            // Calling cancel before start makes a repeated request restart the
                            // countdown from the full 120 s.
                            if (timer != null) {
                                timer.cancel();
                                timer.start();
                            }
                            if (!mContext.isFinishing()) {
                                ToastImage.show(mContext, getString(R.string.validationcode_sendout));
                            }

                        } else {
                            // Status 2 marks the dormant-account case. The raw response text
                            // data.origin is parsed as SleepLoginBean. Its Data field becomes the
                            // dialog message, and its result fields feed the activation screen.
                            if (data.status == 2) {
                                SleepLoginBean bean = JsonUtil.fromJson(data.origin, SleepLoginBean.class);
                                new JFBaseDialog.Builder(mContext)
                                        .setTitle("沉睡账户说明")
                                        .setMessage(bean.Data)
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
                                                // Accepting passes account, mobile, email and
                                                // isBindMoblie from the parsed result to
                                                // ActivationAccountActivity, then finishes this
                                                // screen so Back does not return here. Cancelling
                                                // only closes the dialog.
                                                dialog.dismiss();
                                                Bundle bundle = new Bundle();
                                                bundle.putString("account", bean.result.account);
                                                bundle.putString("phone", bean.result.mobile);
                                                bundle.putString("email", bean.result.email);
                                                bundle.putString("isBindMoblie", bean.result.isBindMoblie);
                                                ActivityUtil.startActivity(mContext, ActivationAccountActivity.class, bundle);
                                                finish();
                                            }
                                        }).create().show();
                            } else {
                                ToastUtil.showToast(data.message);
                            }
                        }
                    }
                    //获取验证码失败处理
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        RxHttpHelper.showException(throwable);
                    }
                });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted. A result of 2 from the password step is passed back as 2,
        // and this screen closes.
        if (resultCode == 2) {
            setResult(2);
            finish();
        }
    }


    /**
     * 120秒倒计时
     */
    private CountDownTimer timer = new CountDownTimer(120 * 1000, 1000) {
        // Called every second during the 120 s countdown. It shows whole seconds by integer
        // division, so 59900 ms becomes "59s", and keeps the button disabled.
        @Override
        public void onTick(long millisUntilFinished) {
            if (!mContext.isFinishing()) {
                tvCountdowm.setEnabled(false);
                tvCountdowm.setText(millisUntilFinished / 1000 + "s");
            }
        }

        @Override
        public void onFinish() {
            // After 120 s the button is re-enabled and gets its label back. The views of a
            // finishing screen are left untouched.
            if (!mContext.isFinishing()) {
                tvCountdowm.setEnabled(true);
                tvCountdowm.setText(getString(R.string.get_verification));
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that no tick touches views after destruction. Pending requests
        // are dropped by bindUntilEvent(DESTROY).
        timer.cancel();
    }

    /**
     * 验证码输入框设置
     */
    private void setVerificationStatus() {
        etVerification.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the code hides the warning and enables vVerification. Typed text
                // changes neither.
                if (TextUtils.isEmpty(editable.toString())) {
                    tvRemindverification.setVisibility(View.INVISIBLE);
                    vVerification.setEnabled(true);
                }
            }
        });
    }


    /**
     * 手机号码输入框设置
     */
    private void setPhoneNumberStatus() {
        etPhonenumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text shows no warning. Any other text shows tvRemindphonenumber and
                // disables vPhonenumber unless StringUtil accepts it as a phone or an email. This
                // is re-evaluated on every edit.
                if (TextUtils.isEmpty(editable.toString())) {
                    tvRemindphonenumber.setVisibility(View.INVISIBLE);
                    vPhonenumber.setEnabled(true);
                } else {
                    if (StringUtil.isPhone(editable.toString())
                            || StringUtil.isEmail(editable.toString())) {
                        tvRemindphonenumber.setVisibility(View.INVISIBLE);
                        vPhonenumber.setEnabled(true);
                    } else {
                        tvRemindphonenumber.setVisibility(View.VISIBLE);
                        vPhonenumber.setEnabled(false);
                    }
                }
            }
        });
    }
}

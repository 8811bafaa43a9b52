/*
 * Lets the user request a verification code for a phone number or email, then moves on to setting
 * a new password, in either change or forget mode. startActivityForResult stores the mode under
 * the extra "isChangeOrForget", and getToolbarTitle reads it into isChange.
 * checkPictureCodeAndGetCode then uses isChange to pick which code request to send. A successful
 * request starts the shared 120-second timer, which locks the code button until it runs out, and
 * onDestroy cancels it. Submitting checks only the local fields before opening
 * SettingPasswordActivity with request code 10, and a result of 2 from there is handed back to
 * this screen's caller.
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
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.model.login.RxHttpHelper;
import com.pelnevik.pelnevik.net.ResultData;
import com.pelnevik.pelnevik.utils.AppUtil;
import com.pelnevik.pelnevik.utils.StringUtil;
import com.pelnevik.pelnevik.utils.ToastImage;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.widget.edittext.ClearEditText;
import com.pelnevik.pelnevik.widget.edittext.SimpleTextWatcher;
import com.pelnevik.pelnevik.widget.textview.RoundButton;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Consumer;

public class ChangeForgetPwdDemoActivity extends BaseActivity implements IBackable {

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
     * 是否修改密码
     */
    boolean isChange;
    /**
     * 账号信息
     */
    String account;

    /**
     * 当前页面activity对象
     */
    Activity mContext;


    /**
     * Packs the mode under the key that getToolbarTitle reads back: true selects change mode and
     * false selects forget mode.
     */
    public static void startActivityForResult(Activity activity, boolean isChangeOrForget, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isChangeOrForget", isChangeOrForget);
        Intent intent = new Intent(activity, ChangeForgetPwdDemoActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected String getToolbarTitle() {
        // This is the only place isChange is assigned, so the mode is captured while the title is
        // built. A missing extra defaults to false, which means forget mode.
        isChange = getIntent().getBooleanExtra("isChangeOrForget", false);
        return isChange ? getString(R.string.change_password) : getString(R.string.find_password);
    }

    @Override
    protected void initView() {
        // Fills the field with the stored login mobile and makes it non-focusable, so the user
        // cannot type a different number or email in either mode.
        etPhonenumber.setText(SPManager.getLoginAccountMobile());
        etPhonenumber.setFocusable(false);
    }


    @Override
    protected void initData() {
        // mContext must be set before any timer or network callback runs, because those callbacks
        // call mContext.isFinishing().
        mContext = this;
        setPhoneNumberStatus();
        setVerificationStatus();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_modify_psd;
    }


    @OnClick({R.id.tv_countdowm, R.id.tv_submit})
    public void onViewClicked(View view) {
        // Both buttons share this guard, so a rapid repeat tap on either one is dropped before any
        // validation runs.
        if (AppUtil.isFastDoubleClick()) return;
        switch (view.getId()) {
            case R.id.tv_countdowm:
                String number = etPhonenumber.getText().toString().trim();
                if (TextUtils.isEmpty(etPhonenumber.getText().toString().trim())) {
                    ToastUtil.showToast(getString(R.string.phone_no_null));
                    return;
                }
                //校验手机号/邮箱格式，通过才可获取验证码
                if (!(StringUtil.isEmail(number)) && (number.length() < 11)) {
                    ToastUtil.showToast(getString(R.string.phone_error));
                    return;
                }
                checkPictureCodeAndGetCode();
                break;
            case R.id.tv_submit:
                //下一步
                String phoneNumber = etPhonenumber.getText().toString().trim();
                // The code is not checked with the server here. It is forwarded with the mode
                // "forget", the trimmed phone or email, and account to SettingPasswordActivity
                // under request code 10.
                String verificationCode = etVerification.getText().toString().trim();
                // Phone is checked before code, so when both fields are empty only phone_no_null
                // is shown.
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtil.showToast(getString(R.string.phone_no_null));
                    return;
                }
                if (TextUtils.isEmpty(verificationCode)) {
                    ToastUtil.showToast(getString(R.string.validationcode_no_null));
                    return;
                }
                // Blocks submission while the verification warning is visible. In this class the
                // verification watcher only ever hides that warning, when the code is cleared.
                if (tvRemindverification.isShown()) {
                    ToastUtil.showToast(getString(R.string.validationcode_error));
                    return;
                }
                //跳转到设置新密码页面
                SettingPasswordActivity.startActivityForResult
                        (this, phoneNumber, "forget", verificationCode, account, 10);
                break;
        }
    }


    private void checkPictureCodeAndGetCode() {
        // The loading dialog opened here is closed in the doFinally of whichever request runs,
        // whether it ends in success, a failure response or an error.
        showLoadingDialog("正在获取验证码...");
        // Forget mode sends the code to the typed phone or email. Change mode calls
        // antSimulatorSendcode with no argument, so the field's text is not sent.
        if (!isChange) {
//            忘记密码：FORGET
            HttpManage.getPsdCode(etPhonenumber.getText().toString().trim()).toObservable()
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .compose(TransformUtils.defaultSchedulers())
                    .doFinally(() -> dismissLoadingDialog())
                    .subscribe(new Consumer<ResultData<BaseBeanStr>>() {
                        @Override
                        public void accept(ResultData<BaseBeanStr> data) throws Exception {
                            // On success the countdown starts, and the "sent" notice appears only
                            // if the activity is not finishing. On failure the server's message is
                            // toasted and the button stays enabled.
                            if (data.success) {
                                timer.start();
                                if (!mContext.isFinishing()) {
                                    ToastImage.show(mContext, getString(R.string.validationcode_sendout));
                                }

                            } else {
                                ToastUtil.showToast(data.message);
                            }
                        }
                        //获取验证码失败处理
                    }, e -> RxHttpHelper.showException(e));
        } else {
//            修改密码：CHANGE
            HttpManage.antSimulatorSendcode().toObservable()
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .compose(TransformUtils.defaultSchedulers())
                    .doFinally(() -> dismissLoadingDialog())
                    .subscribe(new Consumer<ResultData<BaseBeanStr>>() {
                        @Override
                        public void accept(ResultData<BaseBeanStr> data) throws Exception {
                            if (data.success) {
                                timer.start();
                                if (!mContext.isFinishing()) {
                                    ToastImage.show(mContext, getString(R.string.validationcode_sendout));
                                }

                            } else {
                                ToastUtil.showToast(data.message);
                            }
                        }
                        //获取验证码失败处理
                    }, e -> RxHttpHelper.showException(e));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted. When the password step finishes with 2, this screen passes
        // 2 to its own caller and closes, so both screens leave the stack together.
        if (resultCode == 2) {
            setResult(2);
            finish();
        }
    }


    /**
     * 120秒倒计时
     */
    private CountDownTimer timer = new CountDownTimer(120 * 1000, 1000) {
        // Called every second during the 120 s countdown. Remaining time is shown in whole seconds
        // by integer division, so 45300 ms shows "45s". The button is disabled on each tick so it
        // cannot be tapped mid-countdown.
        @Override
        public void onTick(long millisUntilFinished) {
            if (!mContext.isFinishing()) {
                tvCountdowm.setEnabled(false);
                tvCountdowm.setText(millisUntilFinished / 1000 + "s");
            }
        }

        @Override
        public void onFinish() {
            // Once 120 s have passed, the button is re-enabled and gets its label back. The
            // isFinishing check skips view updates for a screen that is closing.
            if (!mContext.isFinishing()) {
                tvCountdowm.setEnabled(true);
                tvCountdowm.setText(getString(R.string.get_verification));
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls after destruction.
        // bindUntilEvent(DESTROY) does the same for pending requests.
        timer.cancel();
    }

    /**
     * 验证码输入框设置
     */
    private void setVerificationStatus() {
        etVerification.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Only the empty case is handled: clearing the code hides the verification warning
                // and enables vVerification. Typed text leaves both unchanged.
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
                // Empty text clears the warning instead of flagging it. Otherwise the warning is
                // shown and vPhonenumber is disabled exactly when StringUtil accepts the text as
                // neither a phone nor an email.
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

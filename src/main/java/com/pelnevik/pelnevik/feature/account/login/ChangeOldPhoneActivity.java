/*
 * Verifies the phone number stored for the logged-in account with an SMS code before the user may
 * bind a new number. The stored mobile is shown read-only. Tapping the countdown button asks
 * HttpManage.sendCode for a code; on success it starts a 120-second timer that keeps the button
 * disabled. Submitting sends the typed code to HttpManage.switchPhone, and on success it opens
 * ChangeNewPhoneActivity with vtype "1" and closes. Users who get no code go straight to
 * ChangeNewPhoneActivity with vtype "2" when AuthenticationHelper reports "认证成功"; anyone else sees
 * a dialog offering identity authentication or customer service.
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
import com.pelnevik.pelnevik.feature.helper.AuthenticationHelper;
import com.pelnevik.pelnevik.feature.helper.CensusHelper;
import com.pelnevik.pelnevik.feature.webview.WebViewActivity;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.model.login.RxHttpHelper;
import com.pelnevik.pelnevik.net.ResultData;
import com.pelnevik.pelnevik.url.javaUrl;
import com.pelnevik.pelnevik.utils.ActivityUtil;
import com.pelnevik.pelnevik.utils.AppUtil;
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

public class ChangeOldPhoneActivity extends BaseActivity implements IBackable {

    @BindView(R.id.tv_phonenumber)
    TextView tvPhone;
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
    @BindView(R.id.tv_not_get_code)
    TextView tvNotGetCode;
    /**
     * Assigned in initData. The timer callbacks and the send-code success handler dereference it,
     * so the timer must not be started before initData has run.
     */
    Activity mContext;
    String forget = "";
    String num;
    String account;

    /**
     * Counts down 120000 ms in 1000 ms ticks, and each tick shows the whole seconds left: for
     * example 45300 ms shows as "45s". When it finishes, the button is enabled again with its
     * original label. Both callbacks skip view updates once the activity is finishing.
     */
    private CountDownTimer timer = new CountDownTimer(120000, 1000) {
        @Override
        public void onTick(final long millisUntilFinished) {
            if (!mContext.isFinishing()) {
                tvCountdowm.setEnabled(false);
                tvCountdowm.setText((millisUntilFinished / 1000) + "s");
            }
        }

        @Override
        public void onFinish() {
            if (!mContext.isFinishing()) {
                tvCountdowm.setEnabled(true);
                tvCountdowm.setText(getString(R.string.get_verification));
            }
        }
    };

    @Override
    protected void initView() {
        // The send-code and submit handlers read the number back from this view, not from
        // SPManager, so what is shown here is what gets checked and sent.
        tvPhone.setText(SPManager.getLoginAccountMobile());
    }

    @Override
    protected void initData() {
        mContext = this;
        //验证验证码
        setVerificationStatus();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_change_old_phone;
    }

    @Override
    protected String getToolbarTitle() {
        return "旧版手机号验证";
    }

    @OnClick({R.id.tv_countdowm, R.id.tv_not_get_code, R.id.tv_submit})
    public void onViewClicked(View view) {
        // Returns early when AppUtil reports a rapid repeat click, so one tap cannot fire two
        // requests or open two screens.
        if (AppUtil.isFastDoubleClick()) return;
        switch (view.getId()) {
            case R.id.tv_countdowm:
                //获取验证码
                num = tvPhone.getText().toString().trim();
                if (TextUtils.isEmpty(num)) {
                    ToastUtil.showToast("手机号不能为空");
                    return;
                }
                // Only the length is checked: 10 characters are rejected, while 11 or more
                // characters pass unchanged to the send-code request.
                if (num.length() < 11) {
                    ToastUtil.showToast("手机号格式错误");
                    return;
                }
                checkPictureCodeAndGetCode(tvPhone.getText().toString().trim());
                break;
            case R.id.tv_not_get_code:
                // Already-authenticated users skip code verification and go straight to binding
                // with vtype "2". finish removes this screen from the back stack.
                if ("认证成功".equals(AuthenticationHelper.getAuthenticationStatus())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("vtype", "2");
                    ActivityUtil.startActivity(this, ChangeNewPhoneActivity.class, bundle);
                    finish();
                } else {
                    notGetCodeDialog();
                }
                break;
            case R.id.tv_submit:
                //提交
                String phone = tvPhone.getText().toString().trim();
                String code = etVerification.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast("手机号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToast(getString(R.string.validationcode_no_null));
                    return;
                }
                // The reminder view's visibility works as an error flag, and submission is blocked
                // while it is showing. The watcher in setVerificationStatus hides it again once
                // the code field is cleared.
                if (tvRemindverification.isShown()) {
                    ToastUtil.showToast(getString(R.string.validationcode_error));
                    return;
                }
                switchPhone(code);
                break;
        }
    }

    /**
     * The left button dismisses the dialog, opens the authentication flow through
     * AuthenticationHelper and finishes this screen. The right button dismisses it, reports a
     * click event to CensusHelper and opens customer service in WebViewActivity, leaving this
     * screen open. The event carries the account only when logged in, otherwise an empty string.
     */
    private void notGetCodeDialog() {
        new JFBaseDialog.Builder(this).setTitle("温馨提示")
                .setMessage("如果您的手机无法获取验证码，需要完成实名认证方可绑定新手机号码或联系人工客服解决。")
                .setLeftBtnLabel("实名认证").setRightBtnLabel("人工客服").setOnDialogCallback(new OnDialogCallback() {
            @Override
            public void onLeftButton(JFBaseDialog dialog) {
                dialog.dismiss();
                AuthenticationHelper.jumpAuthenticationStatus(ChangeOldPhoneActivity.this);
                finish();
            }

            @Override
            public void onRightButton(JFBaseDialog dialog) {
                dialog.dismiss();
                CensusHelper.requestCRM(ChangeOldPhoneActivity.this, "z8", "点击联系客服",
                        "click", "2",
                        SPManager.getisLogin() ? SPManager.getLoginAccount() : "");
                WebViewActivity.startActivity(ChangeOldPhoneActivity.this, javaUrl.JF_LIVE800);
            }
        }).create().show();
    }

    /**
     * 获取验证码
     */
    private void checkPictureCodeAndGetCode(String phone) {
        // The loading dialog opened here is closed by doFinally. That runs on success, on error,
        // or when the DESTROY binding disposes the request, so the dialog is closed whichever way
        // the call ends.
        showLoadingDialog("正在获取验证码...");
        HttpManage.sendCode(phone).toObservable()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doFinally(() -> dismissLoadingDialog())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new Consumer<ResultData<BaseBeanStr>>() {
                    @Override
                    public void accept(ResultData<BaseBeanStr> data) throws Exception {
                        // A response with success false is a refusal from the server and only its
                        // message is shown, without starting the timer. Thrown errors go to the
                        // second consumer and RxHttpHelper.showException instead.
                        if (data.success) {
                            if (timer != null) {
                                // Cancelling before starting restarts the countdown from 120 s
                                // when one is already running, rather than leaving the earlier
                                // countdown's ticks writing to the same button.
                                timer.cancel();
                                timer.start();
                            }
                            //验证码发送成功
                            if (!mContext.isFinishing()) {
                                ToastImage.show(mContext, getString(R.string.validationcode_sendout));
                            }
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

    //验证原手机号码验证码是否正确
    private void switchPhone(String code) {
        showLoadingDialog("正在验证...");
        // Only the code is sent. The number on screen is validated locally in onViewClicked but is
        // not passed to this request.
        HttpManage.switchPhone(code).toObservable()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doFinally(() -> dismissLoadingDialog())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new Consumer<ResultData<BaseBeanStr>>() {
                    @Override
                    public void accept(ResultData<BaseBeanStr> data) throws Exception {
                        // vtype "1" marks the code-verification path, distinct from the "2" set by
                        // the no-code shortcut for authenticated users.
                        if (data.success) {
                            Bundle bundle = new Bundle();
                            bundle.putString("vtype", "1");
                            ActivityUtil.startActivity(ChangeOldPhoneActivity.this, ChangeNewPhoneActivity.class, bundle);
                            finish();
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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //通知上一个页面
        if (resultCode == 2) {
            setResult(2);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so the timer cannot touch views after the activity is destroyed.
        timer.cancel();
    }

    /**
     * Clearing the code field hides the error reminder and re-enables the underline view, which
     * also lifts the submit block tied to the reminder. Non-empty text leaves both unchanged.
     */
    private void setVerificationStatus() {
        etVerification.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    tvRemindverification.setVisibility(View.INVISIBLE);
                    vVerification.setEnabled(true);
                }
            }
        });
    }

}

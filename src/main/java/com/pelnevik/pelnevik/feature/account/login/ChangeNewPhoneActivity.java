/*
 * Lets a user replace the phone number bound to an account by entering a number, requesting an SMS
 * code and then submitting both with the vtype from the launching Intent. initData adds text
 * watchers that show or hide the inline hints. onViewClicked checks the input before it calls
 * checkPictureCodeAndGetCode or bindingPhone. Each network call shows a loading dialog, is
 * disposed on the DESTROY event, and reports its outcome with toasts or a dialog. One shared
 * CountDownTimer locks the code button for 120 seconds after each successful send, and onDestroy
 * cancels it.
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
import com.pelnevik.pelnevik.widget.dialog.JFBaseDialog;
import com.pelnevik.pelnevik.widget.dialog.callback.OnDialogCallback;
import com.pelnevik.pelnevik.widget.edittext.ClearEditText;
import com.pelnevik.pelnevik.widget.edittext.SimpleTextWatcher;
import com.pelnevik.pelnevik.widget.textview.RoundButton;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Consumer;

public class ChangeNewPhoneActivity extends BaseActivity implements IBackable {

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
     * Holds the trimmed number from the last code-button click; only the countdown branch of
     * onViewClicked writes it.
     */
    String num;
    /**
     * Set to this in initData; the timer and the response callbacks read it, so they rely on
     * initData having run first.
     */
    Activity mContext;
    /**
     * The "2" default lasts only until initData, which replaces it with the Intent's "vtype"
     * extra, or null if that extra is missing. bindingPhone sends this value to the server.
     */
    String vtype = "2";
    String account;
    // 120-second countdown before another verification code can be requested
    private CountDownTimer timer = new CountDownTimer(120000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Skips view updates once the activity is finishing. The label shows whole seconds
            // left, so 119500 ms remaining gives "119s", and the button stays disabled for the
            // whole run.
            if (!mContext.isFinishing()) {
                tvCountdowm.setEnabled(false);
                tvCountdowm.setText(millisUntilFinished / 1000 + "s");
            }
        }

        @Override
        public void onFinish() {
            // Runs after the full 120 s and turns the button back into the code-request button.
            if (!mContext.isFinishing()) {
                tvCountdowm.setEnabled(true);
                tvCountdowm.setText(ChangeNewPhoneActivity.this.getString(R.string.get_verification));
            }
        }
    };

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        mContext = this;
        vtype = getIntent().getStringExtra("vtype");
        // Registers the watchers that keep the phone and code hints in step with the text as the
        // user types.
        setPhoneNumberStatus();
        setVerificationStatus();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_change_new_phone;
    }

    @Override
    protected String getToolbarTitle() {
        return "更换绑定手机号";
    }


    @OnClick({R.id.tv_countdowm, R.id.tv_submit})
    public void onViewClicked(View view) {
        // Adds a second guard on top of the binding's debouncing: a click that
        // AppUtil.isFastDoubleClick reports as too fast is ignored entirely.
        if (AppUtil.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_countdowm:
                num = etPhonenumber.getText().toString().trim();
                if (TextUtils.isEmpty(num)) {
                    ToastUtil.showToast("手机号不能为空");
                    return;
                }
                // Checks only the length, so a 10-character entry is rejected and anything of 11
                // or more characters goes to the server. The submit branch has no such check.
                if (num.length() < 11) {
                    ToastUtil.showToast("手机号格式错误");
                    return;
                }
                // Reads and trims the field again instead of passing num; both give the same
                // string.
                checkPictureCodeAndGetCode(etPhonenumber.getText().toString().trim());
                break;
            case R.id.tv_submit:
                String phone = etPhonenumber.getText().toString().trim();
                String code = etVerification.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast("手机号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToast(getString(R.string.validationcode_no_null));
                    return;
                }
                // A visible code hint counts as an error, and submission is refused while it
                // shows.
                if (tvRemindverification.isShown()) {
                    ToastUtil.showToast(getString(R.string.validationcode_error));
                    return;
                }
                bindingPhone(phone, code);
                break;
            default:
                break;
        }
    }

    private void checkPictureCodeAndGetCode(String phone) {
        // doFinally dismisses this dialog whether the request succeeds, fails or is disposed on
        // destroy.
        showLoadingDialog("正在获取验证码...");
        HttpManage.sendCode(phone).toObservable()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doFinally(this::dismissLoadingDialog)
                .compose(TransformUtils.<ResultData<BaseBeanStr>>defaultSchedulers())
                .subscribe(new Consumer<ResultData<BaseBeanStr>>() {
                    @Override
                    public void accept(ResultData<BaseBeanStr> data) throws Exception {
                        if (data.success) {
                            // Calling cancel and then start restarts the countdown at 120 s, even
                            // if an earlier one is still running.
                            if (timer != null) {
                                timer.cancel();
                                timer.start();
                            }
                            if (!mContext.isFinishing()) {
                                ToastImage.show(mContext, getString(R.string.validationcode_sendout));
                            }
                        } else {
                            // Status 2 means a dormant account. The raw response in data.origin is
                            // parsed again as SleepLoginBean, and its Data text fills a dialog
                            // that offers activation.
                            if (data.status == 2) {
                                final SleepLoginBean bean = JsonUtil.fromJson(data.origin, SleepLoginBean.class);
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
                                                // Passes account, phone, email and isBindMoblie from
                                                // the response to ActivationAccountActivity, then
                                                // closes this screen.
                                                dialog.dismiss();
                                                Bundle b = new Bundle();
                                                b.putString("account", bean.result.account);
                                                b.putString("phone", bean.result.mobile);
                                                b.putString("email", bean.result.email);
                                                b.putString("isBindMoblie", bean.result.isBindMoblie);
                                                ActivityUtil.startActivity(mContext, ActivationAccountActivity.class, b);
                                                finish();
                                            }
                                        })
                                        .create()
                                        .show();
                            } else {
                                // Any other failure status shows the server's message.
                                ToastUtil.showToast(data.message);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Network and parsing errors go to the shared exception handler instead of
                        // the success consumer.
                        RxHttpHelper.showException(e);
                    }
                });
    }

    private void bindingPhone(String phone, String code) {
        showLoadingDialog("正在绑定...");
        // Sends the number and code with the vtype from the launching Intent.
        HttpManage.bindingPhone(phone, code, vtype).toObservable()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doFinally(this::dismissLoadingDialog)
                .compose(TransformUtils.<ResultData<BaseBeanStr>>defaultSchedulers())
                .subscribe(new Consumer<ResultData<BaseBeanStr>>() {
                    @Override
                    public void accept(ResultData<BaseBeanStr> data) throws Exception {
                        if (data.success) {
                            // On success opens ChangePhoneSuccessActivity and leaves this screen
                            // on the stack.
                            ActivityUtil.startActivity(ChangeNewPhoneActivity.this, ChangePhoneSuccessActivity.class);
                        } else {
                            ToastUtil.showToast(data.message);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        RxHttpHelper.showException(e);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a started activity returns result code 2, the same code goes back to this screen's
        // caller and this screen closes too.
        if (resultCode == 2) {
            setResult(2);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending ticks so the timer does not go on changing the button after the
        // activity is destroyed.
        timer.cancel();
    }

    private void setVerificationStatus() {
        etVerification.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Handles only the cleared field: it hides the hint and re-enables vVerification.
                // Nothing in this watcher shows the hint.
                if (TextUtils.isEmpty(s.toString())) {
                    tvRemindverification.setVisibility(View.INVISIBLE);
                    vVerification.setEnabled(true);
                }
            }
        });
    }

    private void setPhoneNumberStatus() {
        etPhonenumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    tvRemindphonenumber.setVisibility(View.INVISIBLE);
                    vPhonenumber.setEnabled(true);
                } else if (!StringUtil.isPhone(s.toString()) && !StringUtil.isEmail(s.toString())) {
                    tvRemindphonenumber.setVisibility(View.VISIBLE);
                    vPhonenumber.setEnabled(false);
                } else {
                    tvRemindphonenumber.setVisibility(View.INVISIBLE);
                    vPhonenumber.setEnabled(true);
                }


            }
        });
    }
}

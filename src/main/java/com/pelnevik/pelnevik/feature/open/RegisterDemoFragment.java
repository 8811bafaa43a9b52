/*
 * Runs a sign-up form for a simulated account with two branches: a mainland branch keyed by an
 * 11-digit phone number, and an other-region branch keyed by an email or QQ number, with
 * issueCountry choosing between them. Text watchers enable each branch's submit layout once its
 * three fields are non-empty, and two server flags fetched in initView decide whether the region
 * picker shows and whether a slider captcha comes before a code request. A code request runs
 * getDemoValidate, then either the captcha dialog and handleCallback or sendCode directly. A
 * successful send starts the 120-second countdown shared by both code buttons. register checks the
 * active branch, posts the form, stores the account locally and opens the success screen.
 */
package com.pelnevik.pelnevik.feature.open;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.BaseBeanStr;
import com.pelnevik.pelnevik.bean.TencentBean;
import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.core.base.BaseViewPagerFragment;
import com.pelnevik.pelnevik.feature.account.login.LoginActivity;
import com.pelnevik.pelnevik.feature.helper.CensusHelper;
import com.pelnevik.pelnevik.feature.webview.WebViewActivity;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.model.login.RxHttpHelper;
import com.pelnevik.pelnevik.model.push.ExampleUtil;
import com.pelnevik.pelnevik.net.HttpCreater;
import com.pelnevik.pelnevik.net.HttpListener;
import com.pelnevik.pelnevik.net.ResultData;
import com.pelnevik.pelnevik.url.Api;
import com.pelnevik.pelnevik.url.javaUrl;
import com.pelnevik.pelnevik.utils.AppUtil;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.StringUtil;
import com.pelnevik.pelnevik.utils.SystemUtil;
import com.pelnevik.pelnevik.utils.ToastImage;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.widget.AddressTypeSpinner;
import com.pelnevik.pelnevik.widget.edittext.BankCardTextWatcher;
import com.pelnevik.pelnevik.widget.edittext.ClearEditText;
import com.pelnevik.pelnevik.widget.edittext.PasswordEditText;
import com.pelnevik.pelnevik.widget.edittext.SimpleTextWatcher;
import com.pelnevik.pelnevik.widget.textview.RoundButton;
import com.pelnevik.pelnevik.widget.textview.spanable.ClickableSpanProtocol;
import com.tencent.captchasdk.TCaptchaDialog;
import com.tencent.captchasdk.TCaptchaPopupActivity;
import com.tencent.captchasdk.TCaptchaVerifyListener;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.functions.Consumer;

import java.net.URLEncoder;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Expects to be hosted by OpenNewAccountActivity, because the login link casts getActivity() to
 * that type, and to be created through newInstance so that getArguments() is not null in initView.
 */
public class RegisterDemoFragment extends BaseViewPagerFragment {
    @BindView(R.id.et_phonenumber)
    ClearEditText etPhonenumber;
    @BindView(R.id.et_verification)
    ClearEditText etVerification;
    @BindView(R.id.et_password)
    PasswordEditText etPassword;
    @BindView(R.id.tv_registerhelp)
    TextView tvRegisterhelp;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.tv_countdowm)
    RoundButton tvCountdowm;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.ll_bg)
    LinearLayout llBg;
    @BindView(R.id.ll_submit)
    LinearLayout llSubmit;
    @BindView(R.id.ll_overseas_submit)
    LinearLayout llOverseasSubmit;
    @BindView(R.id.tv_select_address)
    TextView tvSelectAddress;
    @BindView(R.id.ll_mainland)
    LinearLayout llMainland;
    @BindView(R.id.ll_overseas)
    LinearLayout llOverseas;
    @BindView(R.id.et_overseas_email)
    ClearEditText etOverseasEmail;
    @BindView(R.id.et_overseas_verification)
    ClearEditText etOverseasVerification;
    @BindView(R.id.tv_overseas_countdowm)
    RoundButton tvOverseasCountdowm;
    @BindView(R.id.et_overseas_password)
    PasswordEditText etOverseasPassword;

    /**
     * Time in milliseconds of the last phone-number report sent by the phone watcher; a valid
     * number entered within 500 ms of it is not reported.
     */
    long last = 0;
    /**
     * Argument from newInstance; only the exact value "1" makes a successful registration also
     * call toBinding.
     */
    String isBinding;
    /**
     * Prefill for the phone field, read from the arguments in initView; null or empty leaves the
     * field blank.
     */
    String phoneOrEmail = "";
    /**
     * Region label last picked in the spinner, handed back to the spinner through setSelected;
     * empty until the first pick.
     */
    String address = "";
    /**
     * Captured by register just before the request and read again by its success callback, so the
     * callback uses the submitted values, not the live field text; phoneNum is assigned only on
     * the mainland branch.
     */
    String pwd, smsCode, phoneNum;
    /**
     * Email or QQ number for the other-region branch; getDemoValidate and sendCode clear it when
     * issueCountry is 1, so mainland requests carry no email.
     */
    String overseasEmail = "";
    //选中的国籍
    int issueCountry = 1;

    // 每 1000 毫秒回调 onTick() 直至总时长 120000 毫秒时结束，然后回调 onFinish()
    private CountDownTimer timer = new CountDownTimer(2 * 60 * 1000, 1000) {
        // Writes the remaining whole seconds to both code buttons and keeps them disabled, e.g.
        // 119999 ms left shows "119s"; the isFinishing check skips view updates once the host
        // activity is closing.
        @Override
        public void onTick(long millisUntilFinished) {
            if (!getActivity().isFinishing()) {
                tvCountdowm.setEnabled(false);
                tvCountdowm.setText(millisUntilFinished / 1000 + "s");
                tvOverseasCountdowm.setEnabled(false);
                tvOverseasCountdowm.setText(millisUntilFinished / 1000 + "s");
            }
        }

        // After the full two minutes, re-enables both code buttons and restores their default
        // label.
        @Override
        public void onFinish() {
            if (!getActivity().isFinishing()) {
                tvCountdowm.setEnabled(true);
                tvCountdowm.setText(getString(R.string.get_verification));
                tvOverseasCountdowm.setEnabled(true);
                tvOverseasCountdowm.setText(getString(R.string.get_verification));

            }
        }
    };
    /**
     * Whether the captcha must be passed before sendCode; it starts true, and only a reply from
     * sliderSwitch() with Data "1" sets it false.
     */
    boolean sliderSwitch = true;

    /**
     * Stores both strings as arguments that initView reads back; either may be null.
     */
    public static RegisterDemoFragment newInstance(String isBinding, String phoneOrEmail) {
        Bundle bundle = new Bundle();
        bundle.putString("isBinding", isBinding);
        bundle.putString("phoneOrEmail", phoneOrEmail);
        RegisterDemoFragment fragment = new RegisterDemoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getScreenName() {
        return "";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_register_demo;
    }

    /**
     * Both submit layouts start disabled, and only the watchers added later by setCheckStatus
     * enable them. The two server requests started here reply asynchronously and set the picker
     * visibility and sliderSwitch.
     */
    @Override
    protected void initView(View view) {
        llSubmit.setEnabled(false);
        llOverseasSubmit.setEnabled(false);
        tvLogin.setText(Html.fromHtml("<font color='#4d4f53'>" + "已有账户？" + "</font>" + " 立即登录 >"));
        etPhonenumber.requestFocus();
        isBinding = getArguments().getString("isBinding");
        phoneOrEmail = getArguments().getString("phoneOrEmail");
        if (!TextUtils.isEmpty(phoneOrEmail)) {
            etPhonenumber.setText(phoneOrEmail);
        }
        phoneRegisterRealTextWatcher();
        sliderSwitch();
        overseasReg();
        // The picker offers three regions. The mainland entry shows the phone form and its submit
        // layout and sets issueCountry to 1. The two others show the email form and set 3 or 5.
        // register, getDemoValidate and sendCode read issueCountry to choose which fields to use.
        tvSelectAddress.setOnClickListener(view1 -> {
            final String[] addressTypes = new String[]{"中国大陆地区", "中国澳门", "其他地区"};
            AddressTypeSpinner spinner = new AddressTypeSpinner(getContext(), addressTypes, R.layout.item_spinner_symbol, 1);
            spinner.setOnSelectedListener(position -> {
                spinner.dismiss();
                address = addressTypes[position];
                tvSelectAddress.setText(address);
                if ("中国大陆地区".equals(address)) {
                    llMainland.setVisibility(View.VISIBLE);
                    llOverseas.setVisibility(View.GONE);
                    llOverseasSubmit.setVisibility(View.GONE);
                    llSubmit.setVisibility(View.VISIBLE);
                    issueCountry = 1;
                } else {
                    llMainland.setVisibility(View.GONE);
                    llOverseas.setVisibility(View.VISIBLE);
                    llOverseasSubmit.setVisibility(View.VISIBLE);
                    llSubmit.setVisibility(View.GONE);
                    if ("中国澳门".equals(address)) {
                        issueCountry = 3;
                    } else if ("其他地区".equals(address)) {
                        issueCountry = 5;
                    }
                }
            });
            spinner.show(view1);
            spinner.setSelected(address);
        });
    }

    @Override
    protected void initData() {
        setAgreement();
        setCheckStatus();
    }

    /**
     * Reports the phone number to CensusHelper only when, with spaces removed, it is exactly 11
     * characters and passes StringUtil.isPhone; empty or shorter input reports nothing.
     */
    private void phoneRegisterRealTextWatcher() {
        TextWatcher phoneTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence characterSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence editable, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String numberCheck = editable.toString().replace(" ", "").trim();
                if (TextUtils.isEmpty(numberCheck)) {
                    return;
                }
                if (numberCheck.length() == 11) {
                    if (StringUtil.isPhone(numberCheck)) {
                        // Throttle: a valid number 300 ms after the last report is dropped and
                        // last stays unchanged, so the next valid edit after the 500 ms window is
                        // reported.
                        if ((System.currentTimeMillis() - last) <= 500) {
                            return;
                        }
                        last = System.currentTimeMillis();
                        CensusHelper.requestCRM(getContext(), "rd2", "模拟开户开户填写手机号", "input", "", editable.toString().replace(" ", "").trim());
                    }
                }
            }
        };
        etPhonenumber.addTextChangedListener(phoneTextWatcher);
    }

    /**
     * Both submit layouts call register, which picks the branch from issueCountry, not from which
     * layout was tapped.
     */
    @OnClick({R.id.ll_submit, R.id.tv_countdowm, R.id.tv_overseas_countdowm, R.id.tv_login, R.id.ll_overseas_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_overseas_submit:
            case R.id.ll_submit:
                register();
                break;
            // The other-region code button rejects an empty value or one checkEmail refuses before
            // any request is made; the value read here is read again inside getDemoValidate.
            case R.id.tv_overseas_countdowm:
                if (AppUtil.isFastDoubleClick()) {
                    return;
                }
                overseasEmail = etOverseasEmail.getText().toString().trim();
                if (TextUtils.isEmpty(overseasEmail)) {
                    ToastUtil.showToast("邮箱不能为空");
                    return;
                }
                if (!checkEmail(overseasEmail)) {
                    ToastUtil.showToast("请输入正确的邮箱或QQ");
                    return;
                }
                getDemoValidate();
                break;
            // Mainland checks run in order on the space-stripped number: empty, fewer than 11
            // characters, then StringUtil.isPhone; the first failure shows a toast and sends no
            // request.
            case R.id.tv_countdowm:
                if (AppUtil.isFastDoubleClick()) {
                    return;
                }
                if (TextUtils.isEmpty(getPhoneNumber())) {
                    ToastUtil.showToast("手机号码不能为空");
                    return;
                } else if (getPhoneNumber().length() < 11) {
                    ToastUtil.showToast("手机号码错误");
                    return;
                } else if (!StringUtil.isPhone(getPhoneNumber())) {
                    ToastUtil.showToast("手机号码错误");
                    return;
                }
                getDemoValidate();
                break;
            // Always closes the host activity; when it was not opened from the login screen,
            // LoginActivity is started as well.
            case R.id.tv_login:
                OpenNewAccountActivity activity1 = (OpenNewAccountActivity) getActivity();
                if (activity1.isFromLogin) {
                    activity1.finish();
                } else {
                    activity1.finish();
                    LoginActivity.startActivity(activity1);
                }
                break;
        }
    }

    /**
     * Only the text after the agreement title is clickable, because the span runs from the title's
     * length to the end of the combined string. LinkMovementMethod lets the span receive taps, and
     * the transparent highlight removes the press tint.
     */
    private void setAgreement() {
        tvRegisterhelp.setMovementMethod(LinkMovementMethod.getInstance());
        tvRegisterhelp.setHighlightColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        String agreementTitle = getResources().getString(R.string.register_agreement);
        String agreementContent = getResources().getString(R.string.register_agreement_content);
        SpannableString spannableString = new SpannableString(agreementTitle + agreementContent);
        ClickableSpanProtocol clickableSpanProtocol = new ClickableSpanProtocol(false, ContextCompat.getColor(getContext(), R.color.buy_color)) {
            @Override
            public void onClick(View widget) {
                WebViewActivity.startActivity(getContext(), Api.WebViewUrl.getAGREEMENT() + "?isApp=1&platform=宝富");
            }
        };
        spannableString.setSpan(clickableSpanProtocol, agreementTitle.length(), (agreementTitle + agreementContent).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvRegisterhelp.setText(spannableString);

    }


    /**
     * Each watcher re-checks its own branch when one of that branch's three fields changes and
     * enables its submit layout only if all three are non-empty. None of them reads the checkbox,
     * so register checks the agreement again before submitting.
     */
    private void setCheckStatus() {
        // Attached before the state watcher below; the phone checks use getPhoneNumber or raw
        // emptiness, so characters added by this watcher don't change whether the field counts as
        // filled.
        BankCardTextWatcher.bind(etPhonenumber);
        etPhonenumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString()) || TextUtils.isEmpty(etVerification.getText()) || TextUtils.isEmpty(etPassword.getEditText().getText())) {
                    llSubmit.setEnabled(false);
                } else {
                    llSubmit.setEnabled(true);
                }
            }
        });
        etVerification.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString()) || TextUtils.isEmpty(getPhoneNumber()) || TextUtils.isEmpty(etPassword.getEditText().getText())) {
                    llSubmit.setEnabled(false);
                } else {
                    llSubmit.setEnabled(true);
                }
            }
        });
        etPassword.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString()) || TextUtils.isEmpty(etVerification.getText()) || TextUtils.isEmpty(getPhoneNumber())) {
                    llSubmit.setEnabled(false);
                } else {
                    llSubmit.setEnabled(true);
                }
            }
        });
        etOverseasEmail.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString()) || TextUtils.isEmpty(etOverseasVerification.getText()) || TextUtils.isEmpty(etOverseasPassword.getEditText().getText())) {
                    llOverseasSubmit.setEnabled(false);
                } else {
                    llOverseasSubmit.setEnabled(true);
                }
            }
        });
        etOverseasVerification.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString()) || TextUtils.isEmpty(etOverseasEmail.getText()) || TextUtils.isEmpty(etOverseasPassword.getEditText().getText())) {
                    llOverseasSubmit.setEnabled(false);
                } else {
                    llOverseasSubmit.setEnabled(true);
                }
            }
        });
        etOverseasPassword.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString()) || TextUtils.isEmpty(etOverseasVerification.getText()) || TextUtils.isEmpty(etOverseasEmail.getText())) {
                    llOverseasSubmit.setEnabled(false);
                } else {
                    llOverseasSubmit.setEnabled(true);
                }
            }
        });
        // Updates only the branch selected by issueCountry. Unticking always disables its submit
        // layout; ticking enables it only when that branch's three fields are non-empty.
        checkbox.setOnCheckedChangeListener((compoundButton, b) -> {
            if (issueCountry == 1) {
                if (TextUtils.isEmpty(etVerification.getText()) || TextUtils.isEmpty(getPhoneNumber()) || TextUtils.isEmpty(etPassword.getEditText().getText()) || !b) {
                    llSubmit.setEnabled(false);
                } else {
                    llSubmit.setEnabled(true);
                }
            } else {
                if (TextUtils.isEmpty(etOverseasVerification.getText()) || TextUtils.isEmpty(etOverseasEmail.getText()) || TextUtils.isEmpty(etOverseasPassword.getEditText().getText()) || !b) {
                    llOverseasSubmit.setEnabled(false);
                } else {
                    llOverseasSubmit.setEnabled(true);
                }
            }
        });
    }

    /**
     * 验证验证码发送状态
     */
    private void getDemoValidate() {
        // On the mainland branch overseasEmail is cleared, so only the phone field is sent. On
        // other branches the phone field's current text is still sent, together with the email
        // after QQEmail.
        if (issueCountry==1){
            overseasEmail ="";
        }else {
            overseasEmail = etOverseasEmail.getText().toString().trim();
        }
        // Bound to DESTROY, with a loading dialog while the request is pending. On success it logs
        // a CRM event with the stored login account when logged in; on failure it toasts the
        // server message and goes no further.
        HttpManage.getDemoValidate(getPhoneNumber(), QQEmail(overseasEmail)).toObservable()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(TransformUtils.<ResultData<BaseBeanStr>>showLoading(getActivity(), "加载中..."))
                .compose(TransformUtils.<ResultData<BaseBeanStr>>defaultSchedulers())
                .subscribe(new Consumer<ResultData<BaseBeanStr>>() {
                    @Override
                    public void accept(ResultData<BaseBeanStr> baseBeanStrResultData) throws Exception {
                        if (baseBeanStrResultData.success) {
                            CensusHelper.requestCRM(getContext(), "rr3", "真实开户发送验证码", "click", "", SPManager.getisLogin() ? SPManager.getLoginAccount() : "");
                            // sendCode("") sends empty ticket and randStr values, which is the
                            // path used when the captcha is switched off.
                            if (sliderSwitch) {
                                isNoShowPictureCode();
                            } else {
                                sendCode("");
                            }
                        } else {
                            ToastUtil.showToast(baseBeanStrResultData.message);
                        }
                    }
                }, e -> RxHttpHelper.showException(e));
    }

    /**
     * 提交注册信息
     */
    private void register() {
        // Guards run in order: double-tap, network, agreement checkbox, then the checks for the
        // branch selected by issueCountry. The first failure shows a toast and returns before any
        // report or request.
        if (AppUtil.isFastDoubleClick()) {
            return;
        }
        if (!SystemUtil.isNetConnected(getContext())) {
            ToastUtil.showToast("网络已断开，请重新连接");
            return;
        }
        if (!checkbox.isChecked()) {
            ToastUtil.showToast("请阅读并勾选客户协议&风险披露声明、隐私条款");
            return;
        }
        //验证输入的信息
        if (issueCountry == 1) {
            phoneNum = getPhoneNumber();
            smsCode = etVerification.getText().toString().trim();
            pwd = etPassword.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNum)) {
                ToastUtil.showToast("手机号码不能为空");
                return;
            }
            if (!StringUtil.isPhone(phoneNum)) {
                ToastUtil.showToast("手机号码不正确");
                return;
            }
            if (TextUtils.isEmpty(smsCode)) {
                ToastUtil.showToast("校验码不能为空");
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                ToastUtil.showToast("密码不能为空");
                return;
            } else if (!StringUtil.isLoginPassword(pwd)) {
                ToastUtil.showToast("密码格式不正确，请设置6~12位密码（字母+数字不含空格）");
                return;
            }
        } else {
            overseasEmail = etOverseasEmail.getText().toString().trim();
            smsCode = etOverseasVerification.getText().toString().trim();
            pwd = etOverseasPassword.getText().toString().trim();
            if (TextUtils.isEmpty(overseasEmail)) {
                ToastUtil.showToast("邮箱不能为空");
                return;
            }
            if (!checkEmail(overseasEmail)) {
                ToastUtil.showToast("请输入正确的邮箱或QQ");
                return;
            }
            if (TextUtils.isEmpty(smsCode)) {
                ToastUtil.showToast("验证码不能为空");
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                ToastUtil.showToast("密码不能为空");
                return;
            } else if (!StringUtil.isLoginPassword(pwd)) {
                ToastUtil.showToast("密码格式不正确，请设置6~12位密码（字母+数字不含空格）");
                return;
            }
        }
        // Sent only after every check has passed, so incomplete attempts are not counted.
        CensusHelper.requestCRM(getContext(), "rd3", "模拟开户提交资料数", "click", "", "");
        // This call is bound to the destroy event, so its callback does not run after the fragment
        // is destroyed.
        HttpManage.ToRegisteSirmula(ExampleUtil.getDeviceImei(JFApp.getInstance()), phoneNum, pwd, smsCode, QQEmail(overseasEmail), issueCountry).toObservable()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(TransformUtils.<ResultData<BaseBeanStr>>showLoading(getActivity(), "加载中..."))
                .compose(TransformUtils.<ResultData<BaseBeanStr>>defaultSchedulers())
                .subscribe(new Consumer<ResultData<BaseBeanStr>>() {
                    @Override
                    public void accept(ResultData<BaseBeanStr> baseBeanStrResultData) throws Exception {
                        // Stores the phone, the email after QQEmail, and issueCountry as text
                        // (e.g. "3"). It then opens the success screen with the returned Data as a
                        // string and request code 10, and finishes the host activity.
                        if (baseBeanStrResultData.success) {
                            SPManager.putLoginAccountMobile(phoneNum);
                            SPManager.putLoginEmail(QQEmail(overseasEmail));
                            SPManager.putIsSueCountry(issueCountry + "");
                            // toBinding's request has no lifecycle binding, so its reply is still
                            // handled after the finish call below.
                            if (isBinding != null && "1".equals(isBinding)) {
                                toBinding(baseBeanStrResultData.bean.Data, pwd);
                            }
                            OpenDemoSuccActivity.startActivityForResult(getActivity(), false, phoneNum, pwd, baseBeanStrResultData.bean.Data.toString(), 10);
                            getActivity().finish();
                        } else {
                            // A failure message containing 黑名单 opens OpenFailActivity; any other
                            // failure message is shown as a toast.
                            String isblack = baseBeanStrResultData.message;
                            if (isblack.contains("黑名单"))
                                OpenFailActivity.startActivity(getActivity());
                            else ToastUtil.showToast(baseBeanStrResultData.message);
                        }
                    }
                }, e -> RxHttpHelper.showException(e));
    }

    /**
     * Posts the Data string returned by registration together with the password; success toasts
     * the server's Data text, failure toasts its message.
     */
    private void toBinding(String bindData, String password) {
        HttpManage.toBandingDemo(bindData, password).toObservable()
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new Consumer<ResultData<BaseBeanStr>>() {
                    @Override
                    public void accept(ResultData<BaseBeanStr> baseBeanStrResultData) throws Exception {
                        if (baseBeanStrResultData.success) {
                            ToastUtil.showToast(baseBeanStrResultData.bean.Data);
                        } else {
                            ToastUtil.showToast(baseBeanStrResultData.message);
                        }
                    }
                }, e -> RxHttpHelper.showException(e));
    }

    Intent intent;

    /**
     * Fetches the captcha app id from the server, then shows TCaptchaDialog with that id and a
     * JSON string holding the phone number as uin, or "{}" when the phone field is empty. The
     * dialog's result goes to handleCallback. Any exception while building the JSON or the dialog
     * is printed and no dialog appears.
     */
    private void isNoShowPictureCode() {
        intent = new Intent(getContext(),
                TCaptchaPopupActivity.class);
        HttpCreater.post(javaUrl.getAppid()).callback(BaseBeanStr.class, new HttpListener<BaseBeanStr>() {
            @Override
            public void onSuccess(ResultData<BaseBeanStr> resultData) {
                super.onSuccess(resultData);
                try {
                    intent.putExtra("appid", String.valueOf(resultData.bean.Data));
                    JSONObject jsonObject = new JSONObject();
                    if (getPhoneNumber() != null && getPhoneNumber().length() > 0) {
                        jsonObject.put("uin", getPhoneNumber());
                        intent.putExtra("map", URLEncoder.encode(jsonObject.toString(), "utf-8"));
                    }
                    TCaptchaDialog dialog = new TCaptchaDialog(
                            getContext(),
                            resultData.bean.Data,
                            new TCaptchaVerifyListener() {
                                @Override
                                public void onVerifyCallback(JSONObject jsonObject) {
                                    handleCallback(jsonObject);
                                }
                            }, jsonObject.toString());
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * 获取发送验证码
     * ticket 第一次验证码校验标识
     * randstr 第二次验证码校验标识
     */
    private void sendCode(String verifyResult) {
        // verifyResult is the captcha JSON text from handleCallback, or empty when the captcha is
        // off. Both ticket and randstr are parsed from it as a TencentBean; empty input gives
        // empty strings for both without parsing.
        if (issueCountry==1){
            overseasEmail ="";
        }else {
            overseasEmail = etOverseasEmail.getText().toString().trim();
        }
        String ticket = TextUtils.isEmpty(verifyResult) ? "" : (JsonUtil.fromJson(verifyResult, TencentBean.class)).ticket;
        String randStr = !TextUtils.isEmpty(verifyResult) ? (JsonUtil.fromJson(verifyResult, TencentBean.class)).randstr : "";
        HttpManage.getToSendCode(getPhoneNumber(), ticket, randStr, QQEmail(overseasEmail)).toObservable()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(TransformUtils.<ResultData<String>>showLoading(getActivity(), "加载中..."))
                .compose(TransformUtils.<ResultData<String>>defaultSchedulers())
                .subscribe(new Consumer<ResultData<String>>() {
                    @Override
                    public void accept(ResultData<String> stringResultData) throws Exception {
                        // Only a successful send starts the countdown, so a failed send leaves the
                        // code buttons enabled for another try.
                        if (stringResultData.success) {
                            timer.start();
                            ToastImage.show(getActivity(), getString(R.string.validationcode_sendout));
                        } else {
                            ToastUtil.showToast(stringResultData.message);
                        }
                    }
                }, e -> RxHttpHelper.showException(e));
    }

    /**
     * The region picker shows only for a successful reply with Data "2". A reply of "1", any other
     * value, a failed reply or an error hides it, which leaves the form on the mainland branch
     * with issueCountry 1.
     */
    private void overseasReg() {
        HttpManage.overseasReg().toObservable()
                .compose(TransformUtils.<ResultData<BaseBeanStr>>defaultSchedulers())
                .compose(this.<ResultData<BaseBeanStr>>bindUntilEvent(com.trello.rxlifecycle2.android.FragmentEvent.DESTROY))
                .subscribe(new Consumer<ResultData<BaseBeanStr>>() {
                    @Override
                    public void accept(ResultData<BaseBeanStr> dataResultData) throws Exception {
                        if (dataResultData.success) {
                            if ("2".equals(dataResultData.bean.Data)) {
                                tvSelectAddress.setVisibility(View.VISIBLE);
                            } else if ("1".equals(dataResultData.bean.Data)) {
                                tvSelectAddress.setVisibility(View.GONE);
                            } else {
                                tvSelectAddress.setVisibility(View.GONE);
                            }
                        } else {
                            tvSelectAddress.setVisibility(View.GONE);
                        }
                    }
                }, e -> {
                    tvSelectAddress.setVisibility(View.GONE);
                });
    }

    /**
     * Only a successful reply with Data "1" turns the captcha off. "2", any other value, a failed
     * reply or an error all keep it on.
     */
    private void sliderSwitch() {
        HttpManage.sliderSwitch().toObservable()
                .compose(TransformUtils.<ResultData<BaseBeanStr>>defaultSchedulers())
                .compose(this.<ResultData<BaseBeanStr>>bindUntilEvent(com.trello.rxlifecycle2.android.FragmentEvent.DESTROY))
                .subscribe(new Consumer<ResultData<BaseBeanStr>>() {
                    @Override
                    public void accept(ResultData<BaseBeanStr> dataResultData) throws Exception {
                        if (dataResultData.success) {
                            if ("2".equals(dataResultData.bean.Data)) {
                                sliderSwitch = true;
                            } else if ("1".equals(dataResultData.bean.Data)) {
                                sliderSwitch = false;
                            } else {
                                sliderSwitch = true;
                            }
                        } else {
                            sliderSwitch = true;
                        }
                    }
                }, e -> sliderSwitch = true);
    }

    /**
     * 滑块验证后的回调方法
     */
    private void handleCallback(JSONObject jsonObject) {
        // ret 0 means the captcha was passed and leads to sendCode with the result JSON. Any other
        // ret, including -1001, sends no code, so the user must tap the code button again. A
        // missing or non-integer ret throws and is only printed.
        try {
            int ret = jsonObject.getInt("ret");
            if (ret == 0) {

                String toastMsg = String.format("验证成功:%s", jsonObject.toString());
                // Cuts the JSON back out of the formatted text, from the first "{" to the last
                // "}". For example, the prefix followed by {"ret":0,"ticket":"t","randstr":"r"}
                // trims to that object, which is what sendCode parses.
                toastMsg = toastMsg.substring(toastMsg.indexOf("{"), toastMsg.lastIndexOf("}") + 1);
                sendCode(toastMsg);
            } else if (ret == -1001) {
                String toastMsg = String.format("验证码加载错误:%s", jsonObject.toString());
                //验证码加载错误
            } else {
                //用戶(可能)關閉驗證碼未驗證成功
                String toastMsg = String.format("用戶(可能)關閉驗證碼未驗證成功:%s", jsonObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true for empty input, for anything StringUtil.isEmail accepts, or for text matching
     * an optional minus followed by digits that is 5 to 12 characters long and does not start with
     * 0. Because && binds tighter than ||, the length and leading-zero rules apply only to the
     * numeric case: "12345" passes, while "1234" and "01234" fail.
     */
    private boolean checkEmail(String email) {
        Pattern pattern = Pattern.compile("^-?[0-9]+");
        if (TextUtils.isEmpty(email) || (StringUtil.isEmail(email) || (pattern.matcher(email).matches()) && !"0".equals(email.substring(0, 1)) && email.length() > 4 && email.length() < 13)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * QQ邮箱tagQQ=拼接上@qq.com
     */
    private String QQEmail(String email) {
        // Null or empty input is returned unchanged, which is what the mainland branch sends as
        // its email.
        if (TextUtils.isEmpty(email)) {
            return email;
        }
        Pattern pattern = Pattern.compile("^-?[0-9]+");
        if (pattern.matcher(email).matches() && !"0".equals(email.substring(0)) && email.length() > 4 && email.length() < 13) {
            return email + "@qq.com";
        } else {
            return email;
        }
    }

    /**
     * Removes every space before trimming, so a field showing "123 4567 8901" yields
     * "12345678901", 11 characters. Every phone check and every request reads the number through
     * this method.
     */
    private String getPhoneNumber() {
        return etPhonenumber.getText().toString().replace(" ", "").trim();
    }

    /**
     * Cancels the countdown so onTick and onFinish stop touching views after destruction; setting
     * it to null makes the guard skip the cancel on any later call.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}

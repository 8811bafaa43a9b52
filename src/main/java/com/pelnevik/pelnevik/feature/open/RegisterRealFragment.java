/*
 * Drives a real-account sign-up form with two modes, chosen by a region selector: mainland (phone
 * number plus SMS code) and non-mainland (email or QQ number plus a code sent there). Both modes
 * also need a password and a ticked agreement box. On start it asks the server whether to show the
 * region selector and whether a slider captcha is required, and it loads a footer banner. Text
 * watchers enable each submit button. Requesting a code runs getValidate, then optionally the
 * captcha (isNoShowPictureCode, then handleCallback), then sendCode, which starts one 120-second
 * countdown shared by both code buttons. issueCountry decides which fields register reads and
 * which registration type it sends.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.BaseBeanStr;
import com.pelnevik.pelnevik.bean.TencentBean;
import com.pelnevik.pelnevik.core.base.BaseViewPagerFragment;
import com.pelnevik.pelnevik.feature.account.login.LoginActivity;
import com.pelnevik.pelnevik.feature.account.setting.PrivateActivity;
import com.pelnevik.pelnevik.feature.helper.CensusHelper;
import com.pelnevik.pelnevik.feature.helper.DataHelper;
import com.pelnevik.pelnevik.feature.webview.WebViewActivity;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.model.login.RxHttpHelper;
import com.pelnevik.pelnevik.net.HttpCreater;
import com.pelnevik.pelnevik.net.HttpListener;
import com.pelnevik.pelnevik.net.ResultData;
import com.pelnevik.pelnevik.url.Api;
import com.pelnevik.pelnevik.url.javaUrl;
import com.pelnevik.pelnevik.utils.ActivityUtils;
import com.pelnevik.pelnevik.utils.AppUtil;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.StringUtil;
import com.pelnevik.pelnevik.utils.SystemUtil;
import com.pelnevik.pelnevik.utils.ToastImage;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.widget.AddressTypeSpinner;
import com.pelnevik.pelnevik.widget.dialog.JFBaseDialog;
import com.pelnevik.pelnevik.widget.dialog.callback.OnDialogCallback;
import com.pelnevik.pelnevik.widget.edittext.BankCardTextWatcher;
import com.pelnevik.pelnevik.widget.edittext.ClearEditText;
import com.pelnevik.pelnevik.widget.edittext.PasswordEditText;
import com.pelnevik.pelnevik.widget.edittext.SimpleTextWatcher;
import com.pelnevik.pelnevik.widget.textview.RoundButton;
import com.pelnevik.pelnevik.widget.textview.spanable.ClickableSpanProtocol;
import com.tencent.captchasdk.TCaptchaDialog;
import com.tencent.captchasdk.TCaptchaPopupActivity;
import com.tencent.captchasdk.TCaptchaVerifyListener;
import com.tencent.stat.StatService;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.functions.Consumer;

import java.net.URLEncoder;
import java.util.Properties;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RegisterRealFragment extends BaseViewPagerFragment {
    /**
     * Views bound by ButterKnife; the mainland fields sit inside llMainland and the non-mainland
     * fields inside llOverseas, and only one group is visible at a time.
     */
    @BindView(R.id.et_phonenumber)
    ClearEditText etPhonenumber;//手机号码
    @BindView(R.id.et_verification)
    ClearEditText etVerification;//验证码
    @BindView(R.id.tv_countdowm)
    RoundButton tvCountdowm;//获取验证码
    @BindView(R.id.ll_mainland)
    LinearLayout llMainland;
    @BindView(R.id.et_email)
    ClearEditText etEmail;//邮箱
    @BindView(R.id.et_password)
    PasswordEditText etPassword;//密码
    @BindView(R.id.et_real_name)
    EditText etRealName;//真实姓名
    @BindView(R.id.et_id_card)
    EditText etIdCard;//身份证
    @BindView(R.id.ll_submit)
    LinearLayout llSubmit;//提交资料
    @BindView(R.id.checkbox)
    CheckBox checkbox;//协议checkbox
    @BindView(R.id.tv_registerhelp)
    TextView tvRegisterhelp;//协议文案
    @BindView(R.id.tv_submit)
    TextView tvSubmit;//底部显示文案
    @BindView(R.id.iv_banner)
    ImageView ivBanner;//底部显示图片
    @BindView(R.id.tv_login)
    TextView tvLogin;//登录
    @BindView(R.id.tv_select_address)
    TextView tvSelectAddress;//地区选择
    @BindView(R.id.ll_overseas)
    LinearLayout llOverseas;
    @BindView(R.id.ll_overseas_submit)
    LinearLayout llOverseasSubmit;//海外提交
    @BindView(R.id.et_overseas_email)
    ClearEditText etOverseasEmail;//海外邮箱
    @BindView(R.id.et_overseas_verification)
    ClearEditText etOverseasVerification;//海外验证码
    @BindView(R.id.tv_overseas_countdowm)
    RoundButton tvOverseasCountdowm;//海外获取验证码
    @BindView(R.id.et_overseas_password)
    PasswordEditText etOverseasPassword;//海外密码
    @BindView(R.id.tv_overseas_submit)
    TextView tvOverseasSubmit;
    @BindView(R.id.ll_bg)
    LinearLayout llBg;
    /**
     * Time in milliseconds of the last phone-number analytics report, used to drop reports that
     * come within 500 ms of the previous one.
     */
    long last = 0;
    /**
     * Holds the email or QQ value read by the code-button handler or by register; in mainland mode
     * it may stay empty, because checkEmail accepts an empty value.
     */
    String email = "";
    /**
     * Filled by register only in mainland mode; in non-mainland mode it keeps whatever an earlier
     * mainland attempt stored, or stays empty.
     */
    String phoneNum = "";
    String smsCode = "";
    String pwd = "";
    String realName = "";
    String idCard = "";
    String address = "";
    /**
     * Email used when requesting a verification code; it is reset to empty in mainland mode so
     * only the phone number identifies the target.
     */
    String overseasEmail = "";
    /**
     * Region code sent to the server: 1 for mainland (the default), 3 for the Macau choice and 5
     * for the other-regions choice.
     */
    int issueCountry = 1;

    /**
     * Creates the fragment with an empty arguments bundle; nothing is read back from the arguments
     * in this class.
     */
    public static RegisterRealFragment newInstance() {
        Bundle args = new Bundle();
        RegisterRealFragment fragment = new RegisterRealFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_register_real;
    }

    @Override
    protected void initView(View mView) {
        // Renders the first part of the login prompt in grey and leaves the rest in the view's
        // default colour.
        tvLogin.setText(Html.fromHtml("<font color='#4d4f53'>已有账户？</font> 立即登录 >"));
        llSubmit.setEnabled(false);
        llOverseasSubmit.setEnabled(false);
        etPhonenumber.requestFocus();
        try {
            // Prepares the captcha popup intent once; isNoShowPictureCode later adds appid and map
            // extras to it.
            intent = new Intent(getContext(), TCaptchaPopupActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        phoneRegisterRealTextWatcher();
        getImg();
        sliderSwitch();
        overseasReg();
        //地区选择
        tvSelectAddress.setOnClickListener(v -> {
            String[] addressType = new String[]{"中国大陆地区", "中国澳门", "其他地区"};
            AddressTypeSpinner addressTypeSpinner = new AddressTypeSpinner(getContext(), addressType, R.layout.item_spinner_symbol, 1);
            final AddressTypeSpinner finalAddressTypeSpinner = addressTypeSpinner;
            // The listener needs the final copy of the spinner so it can dismiss the popup from
            // inside the callback.
            addressTypeSpinner.setOnSelectedListener(position -> {
                finalAddressTypeSpinner.dismiss();
                address = addressType[position];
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
            addressTypeSpinner.show(v);
            // Marks the current choice in the list; it is called after show so the popup already
            // exists.
            addressTypeSpinner.setSelected(address);
        });
    }


    @Override
    protected void initData() {
        setAgreement();
        setCheckStatus();
    }

    @Override
    protected String getScreenName() {
        return "";
    }

    /**
     * 手机号输入监听
     */
    private void phoneRegisterRealTextWatcher() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are removed before the length check. Example: "138 0013 8000" becomes
                // "13800138000", length 11, so it qualifies.
                String number = s.toString().replace(" ", "").trim();
                if (!TextUtils.isEmpty(number) && number.length() == 11 && StringUtil.isPhone(number)) {
                    if (System.currentTimeMillis() - last <= 500) {
                        return;
                    }
                    last = System.currentTimeMillis();
                    CensusHelper.requestCRM(getContext(), "rr2", "真实开户开户填写手机号", "input", "", number);
                }
            }
        };
        etPhonenumber.addTextChangedListener(textWatcher);
    }

    @OnClick({R.id.ll_overseas_submit, R.id.ll_submit, R.id.tv_countdowm, R.id.tv_overseas_countdowm, R.id.tv_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_overseas_submit:
            case R.id.ll_submit://注册
                register();
                break;
            case R.id.tv_countdowm://手机验证码
                // Each branch returns early on a rapid repeat tap, so one tap sends at most one
                // code request or one navigation.
                if (AppUtil.isFastDoubleClick()) {
                    return;
                }
                // The phone number is checked in three steps: empty, shorter than 11 characters,
                // then the StringUtil.isPhone pattern. Each failure shows a toast and sends no
                // request.
                if (TextUtils.isEmpty(getPhoneNumber())) {
                    ToastUtil.showToast("手机号码不能为空");
                    return;
                }
                if (getPhoneNumber().length() < 11) {
                    ToastUtil.showToast("手机号码错误");
                    return;
                }
                if (!StringUtil.isPhone(getPhoneNumber())) {
                    ToastUtil.showToast("手机号码错误");
                    return;
                }
                getValidate();
                break;
            case R.id.tv_login://登录
                if (AppUtil.isFastDoubleClick()) {
                    return;
                }
                // Casts the host to OpenNewAccountActivity, so this fragment assumes it is hosted
                // there. If the user came from the login screen, finishing returns there;
                // otherwise the login screen is opened after finishing.
                OpenNewAccountActivity fatherActivity = (OpenNewAccountActivity) getActivity();
                if (fatherActivity.isFromLogin) {
                    fatherActivity.finish();
                } else {
                    fatherActivity.finish();
                    LoginActivity.startActivity(fatherActivity);
                }
                break;
            case R.id.tv_overseas_countdowm://邮箱验证码
                if (AppUtil.isFastDoubleClick()) {
                    return;
                }
                // Here the email is required, unlike checkEmail alone, which would accept an empty
                // value.
                email = etOverseasEmail.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    ToastUtil.showToast("邮箱不能为空");
                    return;
                }
                if (!checkEmail(email)) {
                    ToastUtil.showToast("请输入正确的邮箱或QQ");
                    return;
                }
                getValidate();
                break;
        }
    }

    /*
          注册协议
         */
    private void setAgreement() {
        // LinkMovementMethod makes the clickable spans react to taps, and the transparent
        // highlight hides the tap flash.
        tvRegisterhelp.setMovementMethod(LinkMovementMethod.getInstance());
        tvRegisterhelp.setHighlightColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        SpannableString spannableString1 = new SpannableString("我已仔细阅读并同意");
        SpannableString spannableString2 = new SpannableString("客户协议&风险披露声明");
        ClickableSpanProtocol clickableSpan2 = new ClickableSpanProtocol(false, ContextCompat.getColor(getContext(), R.color.buy_color)) {
            @Override
            public void onClick(View view) {
                WebViewActivity.startActivity(getContext(), Api.WebViewUrl.getAGREEMENT());
            }
        };
        // The span covers all 11 characters of the agreement text (4 + 1 + 6), so the whole phrase
        // opens the agreement page.
        spannableString2.setSpan(clickableSpan2, 0, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString spannableString3 = new SpannableString("、隐私政策");
        ClickableSpanProtocol clickableSpan3 = new ClickableSpanProtocol(false, ContextCompat.getColor(getContext(), R.color.buy_color)) {
            @Override
            public void onClick(View view) {
                PrivateActivity.startActivity(getContext());
            }
        };
        // The span covers all 5 characters, the separator included, and opens the privacy screen.
        spannableString3.setSpan(clickableSpan3, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvRegisterhelp.append(spannableString1);
        tvRegisterhelp.append(spannableString2);
        tvRegisterhelp.append(spannableString3);
    }

    /*
     设置注册按钮的状态在注册条件满足的情况下，注册按钮才可点击。
     */
    private void setCheckStatus() {
        etVerification.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Uses getPhoneNumber rather than the raw text, so a field holding only spaces
                // counts as empty.
                if (!TextUtils.isEmpty(editable.toString()) &&
                        !TextUtils.isEmpty(getPhoneNumber()) &&
                        !TextUtils.isEmpty(etPassword.getEditText().getText())) {
                    llSubmit.setEnabled(true);
                } else {
                    llSubmit.setEnabled(false);
                }
            }
        });
        // Attached before the availability watcher below, so both watchers get each phone-number
        // change, in the order they were added.
        BankCardTextWatcher.bind(etPhonenumber);

        etPhonenumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString()) &&
                        !TextUtils.isEmpty(etVerification.getText()) &&
                        !TextUtils.isEmpty(etPassword.getEditText().getText())) {
                    llSubmit.setEnabled(true);
                } else {
                    llSubmit.setEnabled(false);
                }
            }
        });
        etPassword.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString()) &&
                        !TextUtils.isEmpty(etVerification.getText()) &&
                        !TextUtils.isEmpty(getPhoneNumber())) {
                    // Example: a 5-character password keeps the button disabled even when the
                    // other fields are filled, and a 6-character one enables it.
                    if (editable.length() >= 6 && editable.length() <= 12) {
                        llSubmit.setEnabled(true);
                    } else {
                        llSubmit.setEnabled(false);
                    }
                } else {
                    llSubmit.setEnabled(false);
                }
            }
        });

        //海外
        etOverseasEmail.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString()) &&
                        !TextUtils.isEmpty(etOverseasVerification.getText()) &&
                        !TextUtils.isEmpty(etOverseasPassword.getEditText().getText())) {
                    llOverseasSubmit.setEnabled(true);
                } else {
                    llOverseasSubmit.setEnabled(false);
                }
            }
        });
        etOverseasVerification.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString()) &&
                        !TextUtils.isEmpty(etOverseasEmail.getText()) &&
                        !TextUtils.isEmpty(etOverseasPassword.getEditText().getText())) {
                    llOverseasSubmit.setEnabled(true);
                } else {
                    llOverseasSubmit.setEnabled(false);
                }
            }
        });
        etOverseasPassword.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString()) &&
                        !TextUtils.isEmpty(etOverseasVerification.getText()) &&
                        !TextUtils.isEmpty(etOverseasEmail.getText())) {
                    if (editable.length() >= 6 && editable.length() <= 12) {
                        llOverseasSubmit.setEnabled(true);
                    } else {
                        llOverseasSubmit.setEnabled(false);
                    }
                } else {
                    llOverseasSubmit.setEnabled(false);
                }
            }
        });
    }

    /**
     * Asks the server whether the region selector is available. "2" shows it, "1" hides it, and
     * any other successful value leaves it as it is. A failed result or an error hides it, which
     * keeps the form in mainland mode.
     */
    private void overseasReg() {

        HttpManage.overseasReg()
                .toObservable()
                .compose(TransformUtils.defaultSchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<ResultData<BaseBeanStr>>() {
                    @Override
                    public void accept(ResultData<BaseBeanStr> baseBeanStrResultData) throws Exception {
                        if (baseBeanStrResultData.success) {
                            if ("2".equals(baseBeanStrResultData.bean.Data)) {//开启
                                tvSelectAddress.setVisibility(View.VISIBLE);
                            } else if ("1".equals(baseBeanStrResultData.bean.Data)) {//关闭
                                tvSelectAddress.setVisibility(View.GONE);
                            }
                        } else {
                            tvSelectAddress.setVisibility(View.GONE);
                        }
                    }
                }, throwable -> {
                    tvSelectAddress.setVisibility(View.GONE);
                });
    }


    /* 滑块控制 */
    boolean sliderSwitch = true;

    /**
     * Sets sliderSwitch, which getValidate reads to choose between showing the captcha and sending
     * the code directly. Only a successful "1" turns the captcha off; any other value, a failed
     * result or a network error keeps it on. The field starts true, so a tap before the reply
     * arrives still goes through the captcha.
     */
    private void sliderSwitch() {

        HttpManage.sliderSwitch()
                .toObservable()
                .compose(TransformUtils.defaultSchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<ResultData<BaseBeanStr>>() {
                    @Override
                    public void accept(ResultData<BaseBeanStr> baseBeanStrResultData) throws Exception {
                        if (baseBeanStrResultData.success) {
                            if ("2".equals(baseBeanStrResultData.bean.Data)) {//开启
                                sliderSwitch = true;
                            } else if ("1".equals(baseBeanStrResultData.bean.Data)) {//关闭
                                sliderSwitch = false;
                            } else {
                                sliderSwitch = true;
                            }
                        } else {
                            sliderSwitch = true;
                        }
                    }
                }, throwable -> {
                    sliderSwitch = true;
                });
    }

    /**
     * Shared 120-second countdown that ticks once a second and drives both code buttons at once,
     * so switching regions cannot request a second code during the wait. Example: a tick with
     * 119500 ms left shows "119s". onFinish re-enables both buttons and restores their label.
     */
    private CountDownTimer timer = new CountDownTimer(120 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (!getActivity().isFinishing()) {
                tvCountdowm.setEnabled(false);
                tvCountdowm.setText(millisUntilFinished / 1000 + "s");
                tvOverseasCountdowm.setEnabled(false);
                tvOverseasCountdowm.setText(millisUntilFinished / 1000 + "s");
            }
        }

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
     * Uses the first picture entry whose type is "12" to fill the footer caption and banner image.
     * An unsuccessful or empty result leaves the defaults, and errors are ignored.
     */
    private void getImg() {
        DataHelper.getPicture()
                .subscribe(result -> {
                    if (!result.IsSuccess || result.Data == null || result.Data.size() == 0) {
                        return;
                    }

                    for (int i = 0; i < result.Data.size(); i++) {
                        if (result.Data.get(i).type.equals("12")) {
                            tvSubmit.setText(result.Data.get(i).remarks);
                            Glide.with(getContext())
                                    .load(result.Data.get(i).imgUrl)
                                    .into(ivBanner);
                            break;
                        }
                    }
                }, throwable -> { });
    }

    //     注册   提交开户资料
    private void register() {
        // The analytics event is recorded before the double-tap and network checks, so it counts
        // every tap, including ones that are then dropped.
        Properties properties = new Properties();
        StatService.trackCustomKVEvent(getContext(), "kaihu_referring", properties);
        if (AppUtil.isFastDoubleClick()) {
            return;
        }
        if (!SystemUtil.isNetConnected(getContext())) {
            ToastUtil.showToast("网络已断开，请重新连接");
            return;
        }


        // The agreement checkbox is checked before any field, so an unticked box is reported first
        // even when fields are also invalid.
        if (!checkbox.isChecked()) {
            ToastUtil.showToast("请阅读并勾选客户协议&风险披露声明、隐私条款");
            return;
        }

        // Mainland order: phone empty, phone pattern, code empty, optional email/QQ format,
        // password empty, password format. The first failure shows a toast and stops. Real name
        // and ID card are read into fields here.
        if (issueCountry == 1) {
            //中国大陆
            email = etEmail.getText().toString().trim();
            phoneNum = getPhoneNumber();
            smsCode = etVerification.getText().toString().trim();
            pwd = etPassword.getText().toString().trim();
            realName = etRealName.getText().toString().trim();
            idCard = etIdCard.getText().toString().trim();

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
            if (!checkEmail(email)) {
                ToastUtil.showToast("请输入正确的邮箱或QQ");
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                ToastUtil.showToast("密码不能为空");
                return;
            }
            if (!StringUtil.isLoginPassword(pwd)) {
                ToastUtil.showToast("密码格式不正确，请设置6~12位密码（字母+数字不含空格）");
                return;
            }

            //海外注册
        } else {
            // Non-mainland order: email empty, email/QQ format, code empty, password empty,
            // password format.
            email = etOverseasEmail.getText().toString().trim();
            smsCode = etOverseasVerification.getText().toString().trim();
            pwd = etOverseasPassword.getText().toString().trim();

            if (TextUtils.isEmpty(email)) {
                ToastUtil.showToast("邮箱不能为空");
                return;
            }
            if (!checkEmail(email)) {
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
            }
            if (!StringUtil.isLoginPassword(pwd)) {
                ToastUtil.showToast("密码格式不正确，请设置6~12位密码（字母+数字不含空格）");
                return;
            }
        }


        // The analytics account is the stored login account only when a user is already logged in;
        // otherwise it is empty.
        CensusHelper.requestCRM(getContext(), "rr4", "真实开户提交资料数", "click", "",
                SPManager.getisLogin() ? SPManager.getLoginAccount() : "");
        Properties properties1 = new Properties();
        properties1.setProperty("phoneNumber", phoneNum);
        StatService.trackCustomKVEvent(getContext(), "kaihu_Phone", properties1);
        showLoadingDialog("加载中...");
        HttpManage.register(issueCountry == 1 ? "2" : "3",
                issueCountry + "",
                phoneNum,
                QQEmail(email),
                pwd,
                smsCode)
                .toObservable()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(TransformUtils.defaultSchedulers())
                .doFinally(() -> dismissLoadingDialog())
                .subscribe(result -> {
                    // On success it stores the phone, normalised email and region for later
                    // screens. It removes any open login screen from the tracked stack, then opens
                    // the success screen with the password, the returned account and request code
                    // 10, and closes this activity.
                    if (result.success) {
                        SPManager.putLoginAccountMobile(phoneNum);
                        SPManager.putLoginEmail(QQEmail(email));
                        SPManager.putIsSueCountry(issueCountry + "");
                        ToastUtil.showToast("开户成功");
                        if (LoginActivity.content != null) {
                            ActivityUtils.getInstance().removeActivity(LoginActivity.content);
                        }
                        OpenRealSuccActivity.startActivityForResult(getActivity(), pwd, result.bean.Data.account, 10);
                        getActivity().finish();
                    } else if (result.message.contains("黑名单")) {
                        OpenFailActivity.startActivity(getActivity());
                    } else if (result.message.contains("未满18周岁")) {
                        new JFBaseDialog.Builder(getActivity())
                                .setMessage(result.message)
                                .setLeftBtnLabel("取消")
                                .setRightBtnLabel("注册体验账户")
                                .setOnDialogCallback(new OnDialogCallback() {
                                    @Override
                                    public void onLeftButton(JFBaseDialog baseDialog) {
                                        baseDialog.dismiss();
                                    }

                                    @Override
                                    public void onRightButton(JFBaseDialog baseDialog) {
                                        baseDialog.dismiss();
                                        CensusHelper.requestCRM(getContext(), "rd1", "模拟开户点击开户数", "click", "",
                                                SPManager.getisLogin() ? SPManager.getLoginAccount() : "");
                                        OpenNewAccountActivity mActivity = (OpenNewAccountActivity) getActivity();
                                        // Switches the host activity to the fragment at index 1,
                                        // the one reached through the demo-account choice.
                                        mActivity.swtichFragment(1);
                                    }
                                }).create().show();
                    } else {
                        ToastUtil.showToast(result.message);
                    }
                }, throwable -> {
                    RxHttpHelper.showException(throwable);
                });
    }

    /**
     * 获取验证码
     */
    private void getValidate() {
        Properties properties = new Properties();
        StatService.trackCustomKVEvent(getContext(), "kaihu_sendcode", properties);
        if (issueCountry == 1) {
            overseasEmail = "";
        } else {
            overseasEmail = etOverseasEmail.getText().toString().trim();
        }
        HttpManage.getValidate(getPhoneNumber(), QQEmail(overseasEmail))
                .toObservable()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(TransformUtils.showLoading(getActivity(), "加载中..."))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new Consumer<ResultData<BaseBeanStr>>() {
                    @Override
                    public void accept(ResultData<BaseBeanStr> result) throws Exception {
                        if (result.success) {
                            CensusHelper.requestCRM(getContext(), "rr3", "真实开户发送验证码", "click", "",
                                    SPManager.getisLogin() ? SPManager.getLoginAccount() : "");
                            if (sliderSwitch) {
                                isNoShowPictureCode();
                            } else {
                                sendCode("");
                            }
                        } else {
                            ToastUtil.showToast(result.message);
                        }
                    }
                }, throwable -> {
                    RxHttpHelper.showException(throwable);
                });
    }

    /**
     * Fetches the captcha app id, puts it on the prepared intent, and adds the phone number as
     * "uin" in a URL-encoded JSON "map" extra when one is entered. It then shows the captcha
     * dialog with the same JSON; the dialog's result goes to handleCallback. Any exception is only
     * printed, so the user sees nothing if this step fails.
     */
    private void isNoShowPictureCode() {
        HttpCreater.post(javaUrl.getAppid())
                .callback(BaseBeanStr.class, new HttpListener<BaseBeanStr>() {
                    @Override
                    public void onSuccess(ResultData<BaseBeanStr> result) {
                        super.onSuccess(result);
                        try {
                            intent.putExtra("appid", String.valueOf(result.bean.Data));
                            JSONObject jsonObject = new JSONObject();
                            if (getPhoneNumber() != null && getPhoneNumber().length() > 0) {
                                jsonObject.put("uin", getPhoneNumber());
                                intent.putExtra("map", URLEncoder.encode(jsonObject.toString(), "utf-8"));
                            }
                            TCaptchaDialog tCaptchaDialog = new TCaptchaDialog(getContext(), result.bean.Data,
                                    new TCaptchaVerifyListener() {
                                        @Override
                                        public void onVerifyCallback(JSONObject jsonResult) {
                                            handleCallback(jsonResult);
                                        }
                                    }, jsonObject.toString());
                            tCaptchaDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Final step: sends the code request with the captcha ticket and random string taken from the
     * JSON, or with empty strings when the captcha was skipped, as sendCode("") does. On success
     * it starts the shared countdown and shows a confirmation; otherwise it shows the server
     * message.
     */
    private void sendCode(String json) {
        if (issueCountry == 1) {
            overseasEmail = "";
        } else {
            overseasEmail = etOverseasEmail.getText().toString().trim();
        }
        // The JSON is parsed twice, once for each value; an empty json means no captcha was shown.
        String ticket = TextUtils.isEmpty(json) ? "" : JsonUtil.fromJson(json, TencentBean.class).ticket;
        String randstr = TextUtils.isEmpty(json) ? "" : JsonUtil.fromJson(json, TencentBean.class).randstr;

        HttpManage.getToSendCode(getPhoneNumber(), ticket, randstr, QQEmail(overseasEmail))
                .toObservable()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(TransformUtils.showLoading(getActivity(), "加载中..."))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new Consumer<ResultData<String>>() {
                    @Override
                    public void accept(ResultData<String> result) throws Exception {
                        if (result.success) {
                            timer.start();
                            ToastImage.show(getActivity(), getString(R.string.validationcode_sendout));
                        } else {
                            ToastUtil.showToast(result.message);
                        }
                    }
                }, throwable -> {
                    RxHttpHelper.showException(throwable);
                });
    }

    /**
     * Only ret 0 goes on to send the code. The result is wrapped in a prefixed string, and the
     * text from the first "{" to the last "}" is cut out again. This recovers
     * jsonResult.toString() for sendCode to parse. Any other ret sends nothing.
     */
    private void handleCallback(final JSONObject jsonResult) {
        try {
            int ret = jsonResult.getInt("ret");
            if (ret == 0) {
                String sTicket = String.format("验证成功:%s", jsonResult.toString());
                int start = sTicket.indexOf("{");
                sTicket = sTicket.substring(start, sTicket.lastIndexOf("}") + 1);
                sendCode(sTicket);
            } else if (ret == -1001) {
                String sTicket = String.format("验证码加载错误:%s", jsonResult.toString());
            } else {
                String sTicket = String.format("用戶(可能)关闭验证码未验证成功:%s", jsonResult.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the phone field without spaces, so every check and request sees only the digits.
     * Example: "138 0013 8000" gives "13800138000".
     */
    private String getPhoneNumber() {
        return etPhonenumber.getText().toString().replace(" ", "").trim();
    }

    /**
     * Captcha popup intent created in initView; it stays null if that creation threw.
     */
    Intent intent;


    /**
     * 验证是否是QQ/邮箱
     *
     * @param account
     * @return
     */
    private boolean checkEmail(String account) {
        Pattern pattern = Pattern.compile("^-?[0-9]+");
        if (TextUtils.isEmpty(account) ||
                StringUtil.isEmail(account) ||
                (pattern.matcher(account).matches()
                        && !"0".equals(account.substring(0, 1))
                        && (account.length() > 4 && account.length() < 13))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * qq带@
     *
     * @param qq
     * @return
     */
    private String QQEmail(String qq) {
        if (TextUtils.isEmpty(qq)) {
            return qq;
        }
        Pattern pattern = Pattern.compile("^-?[0-9]+");
        if (pattern.matcher(qq).matches()
                && !"0".equals(qq.substring(0))
                && (qq.length() > 4 && qq.length() < 13)) {
            qq += "@qq.com";
        }
        return qq;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

}

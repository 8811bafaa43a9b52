/*
 * Activates an account with a verification code sent to the user's phone or email. initData reads
 * the account and contact from the launching intent's extras. isBindMoblie equal to "1" selects
 * the phone; any other value selects the email, and that choice sets the phone and email arguments
 * of every request. Tapping the count-down button fetches a captcha app id, shows the Tencent
 * captcha dialog and, once the check passes, requests the code and starts a two-minute countdown.
 * Submitting needs the agreement box ticked and a non-empty code; on success the returned account
 * and password go to the success screen and this activity closes.
 */
package com.pelnevik.pelnevik.feature.open;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.ActivationBean;
import com.pelnevik.pelnevik.bean.BaseBeanStr;
import com.pelnevik.pelnevik.bean.TencentBean;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.feature.account.setting.PrivateActivity;
import com.pelnevik.pelnevik.feature.webview.WebViewActivity;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.model.login.RxHttpHelper;
import com.pelnevik.pelnevik.net.HttpCreater;
import com.pelnevik.pelnevik.net.HttpListener;
import com.pelnevik.pelnevik.net.ResultData;
import com.pelnevik.pelnevik.url.Api;
import com.pelnevik.pelnevik.url.javaUrl;
import com.pelnevik.pelnevik.utils.ActivityUtil;
import com.pelnevik.pelnevik.utils.AppUtil;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.SystemUtil;
import com.pelnevik.pelnevik.utils.ToastImage;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.widget.edittext.ClearEditText;
import com.pelnevik.pelnevik.widget.textview.RoundButton;
import com.pelnevik.pelnevik.widget.textview.spanable.ClickableSpanProtocol;
import com.tencent.captchasdk.TCaptchaDialog;
import com.tencent.captchasdk.TCaptchaPopupActivity;
import com.tencent.captchasdk.TCaptchaVerifyListener;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Consumer;

import java.net.URLEncoder;

import org.json.JSONObject;

public class ActivationAccountActivity extends BaseActivity implements IBackable {

    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_phone_email)
    TextView tvPhoneEmail;
    @BindView(R.id.et_verification)
    ClearEditText etVerification;
    @BindView(R.id.tv_count_down)
    RoundButton tvCountDown;
    @BindView(R.id.tv_register_help)
    TextView tvRegisterHelp;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    Intent intent;
    /**
     * Only "1" selects the phone; null or any other value falls through to the email in every
     * branch below.
     */
    String isBindMoblie = "";//  0邮箱，1手机
    String account = "";
    String phone = "";
    String email = "";
    /**
     * Holds the code text read from the input when submit is tapped.
     */
    String code = "";
    Activity activity = this;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_activation_account;
    }

    @Override
    protected String getToolbarTitle() {
        return "账户激活";
    }

    @Override
    protected void initView() {
        setAgreement();//同意客户协议
    }

    @Override
    protected void initData() {
        try {
            // Later filled with the app id and uin map once isNoShowPictureCode receives the app
            // id.
            intent = new Intent(this, TCaptchaPopupActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Requires extras on the launching intent; getExtras() returns null when there are none,
        // and the reads below would then throw.
        Bundle bundle = getIntent().getExtras();
        isBindMoblie = bundle.getString("isBindMoblie");//  0邮箱，1手机
        phone = bundle.getString("phone");
        email = bundle.getString("email");
        account = bundle.getString("account");
        if ("1".equals(isBindMoblie)) {
            tvPhoneEmail.setText(phone);
        } else {
            tvPhoneEmail.setText(email);
        }
        tvAccount.setText(account);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The double-click and connectivity checks run before the switch, so even the support link is
     * blocked while offline.
     */
    @OnClick({R.id.ll_service, R.id.ll_submit, R.id.tv_count_down})
    public void onViewClicked(View view) {
        if (AppUtil.isFastDoubleClick()) {
            return;
        }
        if (!SystemUtil.isNetConnected(activity)) {
            ToastUtil.showToast("网络已断开，请重新连接");
            return;
        }
        switch (view.getId()) {
            case R.id.ll_service:
                WebViewActivity.startActivity(ActivationAccountActivity.this, javaUrl.JF_LIVE800);
                break;
            case R.id.ll_submit://点击提交
                activation();
                break;
            case R.id.tv_count_down://验证码
                isNoShowPictureCode();
                break;
        }
    }

    /**
     * Builds the agreement line from a plain lead-in and two clickable segments.
     * LinkMovementMethod lets the spans receive taps, and the transparent highlight hides the tap
     * background.
     */
    private void setAgreement() {
        tvRegisterHelp.setMovementMethod(LinkMovementMethod.getInstance());
        tvRegisterHelp.setHighlightColor(ContextCompat.getColor(activity, android.R.color.transparent));
        SpannableString helpText = new SpannableString("我已仔细阅读并同意");
        SpannableString agreement = new SpannableString("客户协议&风险披露声明");
        // Each span covers its whole string, so a tap anywhere in that segment opens its page.
        agreement.setSpan(new ClickableSpanProtocol(false, ContextCompat.getColor(activity, R.color.buy_color)) {
            @Override
            public void onClick(View widget) {
                WebViewActivity.startActivity(activity, Api.WebViewUrl.getAGREEMENT() + "?isApp=1&platform=宝富");
            }
        }, 0, agreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString privacy = new SpannableString("、隐私政策");
        privacy.setSpan(new ClickableSpanProtocol(false, ContextCompat.getColor(activity, R.color.buy_color)) {
            @Override
            public void onClick(View widget) {
                PrivateActivity.startActivity(activity);
            }
        }, 0, privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvRegisterHelp.append(helpText);
        tvRegisterHelp.append(agreement);
        tvRegisterHelp.append(privacy);
    }

    /*提交激活*/
    private void activation() {
        // The agreement box is checked first, then the code; either failure stops before any
        // request.
        if (!checkbox.isChecked()) {
            ToastUtil.showToast("请阅读并勾选客户协议&风险披露声明、隐私条款");
            return;
        }
        code = etVerification.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast("验证码不能为空");
            return;
        }
        showLoadingDialog("加载中...");
        // Only the selected contact is sent and the other is an empty string. For example, a
        // phone-bound account sends (account, phone, "", code).
        HttpManage.activation(account,
                "1".equals(isBindMoblie) ? phone : "",
                "1".equals(isBindMoblie) ? "" : email,
                code).
                toObservable().
                compose(bindUntilEvent(ActivityEvent.DESTROY)).
                compose(TransformUtils.defaultSchedulers()).
                doFinally(() -> dismissLoadingDialog()).subscribe(data -> {
            // doFinally hides the loading dialog on success, error or disposal alike. On success
            // the bean is cast to ActivationBean to read the returned account and password.
            if (data.success) {
                Bundle bundle = new Bundle();
                bundle.putString("account", ((ActivationBean) data.bean).Data.account);
                bundle.putString("pwd", ((ActivationBean) data.bean).Data.pwd);
                ActivityUtil.startActivity(activity, ActivationAccountSuccessActivity.class, bundle);
                finish();
            } else {
                ToastUtil.showToast(data.message);
            }
        }, e -> RxHttpHelper.showException(e));
    }

    /**
     * 携带图形验证结果向服务器请求发送验证码
     */
    private void sendCode(String ret) {
        // ret is the captcha result JSON. An empty ret gives an empty ticket and randstr;
        // otherwise each value is parsed from it.
        String ticket = TextUtils.isEmpty(ret) ? "" : JsonUtil.fromJson(ret, TencentBean.class).ticket;
        String randstr = TextUtils.isEmpty(ret) ? "" : JsonUtil.fromJson(ret, TencentBean.class).randstr;
        HttpManage.
                getToSendCode("1".equals(isBindMoblie) ? phone : "", ticket, randstr,
                        "1".equals(isBindMoblie) ? "" : email)
                .toObservable()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(TransformUtils.showLoading(this, "加载中..."))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new Consumer<ResultData<String>>() {
                    @Override
                    public void accept(ResultData<String> data) throws Exception {
                        if (data.success) {
                            // The countdown starts only after the server accepts the send, and it
                            // disables the button for 120 seconds.
                            timer.start();
                            ToastImage.show(ActivationAccountActivity.this, getString(R.string.validationcode_sendout));
                        } else {
                            ToastUtil.showToast(data.message);
                        }
                    }
                }, e -> RxHttpHelper.showException(e));
    }

    /**
     * 获取腾讯AppId后弹出图形验证码
     */
    private void isNoShowPictureCode() {
        //获取腾讯AppId
        HttpCreater.post(javaUrl.getAppid()).callback(BaseBeanStr.class, new HttpListener<BaseBeanStr>() {
            @Override
            public void onSuccess(ResultData<BaseBeanStr> data) {
                super.onSuccess(data);
                try {
                    // Stores the app id from the response on the prepared intent as a string.
                    intent.putExtra("appid", "" + data.bean.Data);
                    JSONObject map = new JSONObject();
                    String key = "";
                    // uin is the phone or email chosen by isBindMoblie. An empty value leaves the
                    // map empty and skips the encoded extra, so the dialog then receives "{}".
                    if ("1".equals(isBindMoblie)) {
                        key = phone;
                    } else {
                        key = email;
                    }
                    if (!TextUtils.isEmpty(key)) {
                        map.put("uin", key);
                        intent.putExtra("map", URLEncoder.encode(map.toString(), "utf-8"));
                    }
                    // The dialog takes the app id and the map's JSON text and passes its result to
                    // handleCallback.
                    TCaptchaDialog tcDialog = new TCaptchaDialog(ActivationAccountActivity.this,
                            data.bean.Data, new TCaptchaVerifyListener() {
                        @Override
                        public void onVerifyCallback(JSONObject jsonObject) {
                            handleCallback(jsonObject);
                        }
                    }, map.toString());
                    tcDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 处理腾讯图形验证码回调
     */
    private void handleCallback(JSONObject jsonObject) {
        try {
            // getInt throws if ret is missing; control then reaches the catch below and no code is
            // requested.
            int ret = jsonObject.getInt("ret");
            // Only ret 0 goes on to request a code.
            switch (ret) {
                case 0: // 验证成功
                    String pushTello = String.format("验证成功:%s", jsonObject.toString());
                    // The result JSON is put into a message and then cut back out from its first
                    // '{' to its last '}'. For example, prefix:{"ret":0,...} yields {"ret":0,...},
                    // which sendCode parses.
                    sendCode(pushTello.substring(pushTello.indexOf("{"), pushTello.lastIndexOf("}") + 1));
                    break;
                case -1001:
                    String pushFailure = String.format("验证码加载错误:%s", jsonObject.toString());
                    break;
                default:
                    String pushClose = String.format("用戶(可能)关闭验证码未验证成功:%s", jsonObject.toString());
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*消息倒计时*/
    private CountDownTimer timer = new CountDownTimer(120000, 1000) {
        /**
         * 每隔一秒回调一次，更新剩余时间
         * @param millisUntilFinished 剩余毫秒数
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // isFinishing skips view updates while the activity is closing. The label shows whole
            // seconds by integer division, so 119980 ms shows "119s".
            if (!isFinishing()) {
                tvCountDown.setEnabled(false);
                tvCountDown.setText(millisUntilFinished / 1000 + "s");
            }
        }

        /**
         * 倒计时完成时被调用
         */
        @Override
        public void onFinish() {
            if (!isFinishing()) {
                // Re-enables the button and restores its label so a new code can be requested.
                tvCountDown.setEnabled(true);
                tvCountDown.setText(getString(R.string.get_verification));
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // Cancelling stops further onTick and onFinish calls once the activity is destroyed.
            timer.cancel();//计时器清除
            timer = null;
        }
    }


}

package com.welmelor.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.captchasdk.TCaptchaDialog;
import com.tencent.captchasdk.TCaptchaVerifyListener;
import com.welmelor.R;
import com.welmelor.base.BaseMvpActivity;
import com.welmelor.mvp.contract.LoginView;
import com.welmelor.mvp.model.CedeBean;
import com.welmelor.mvp.model.LoginResultBean;
import com.welmelor.mvp.presenter.LoginPresenter;
import com.welmelor.tools.JsonUtil;
import com.welmelor.tools.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号 + 短信验证码登录。Sending the code first passes the Tencent captcha, whose app id comes
 * from the server; the captcha's ticket and randstr go with the code request.
 */
public class LoginActivity extends BaseMvpActivity<LoginView, LoginPresenter> implements LoginView {
    /**
     * smstype of the code request for login.
     */
    private static final String SMS_TYPE_LOGIN = "1";

    private EditText etPhone;
    private EditText etCode;
    private TextView tvGetCode;
    private TextView tvLogin;
    private String captchaAppId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ant_activity_login);
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void initViews() {
        tvTitle.setText("登录");
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        tvGetCode = findViewById(R.id.tv_get_code);
        tvLogin = findViewById(R.id.tv_login);

        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtil.isEmpty(etPhone)) {
                    showToast("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(captchaAppId)) {
                    // The app id has not arrived yet; ask again so the next tap can go on.
                    mPresenter.getAppid();
                    showToast("请稍后再试");
                    return;
                }
                // No SMS is requested before the captcha; the captcha's result arrives in
                // handleCallback.
                TCaptchaDialog dialog = new TCaptchaDialog(LoginActivity.this, captchaAppId, new TCaptchaVerifyListener() {
                    @Override
                    public void onVerifyCallback(JSONObject jsonObject) {
                        handleCallback(jsonObject);
                    }
                }, null);
                dialog.show();
            }
        });

        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtil.isEmpty(etPhone)) {
                    showToast("请输入手机号");
                    return;
                }
                if (ViewUtil.isEmpty(etCode)) {
                    showToast("请输入验证码");
                    return;
                }
                // The waiting dialog is hidden again by showError, showResposeStr, hideDialog or
                // toMain.
                showWaitingDialog("登录中...");
                mPresenter.getToLogin(ViewUtil.getText(etPhone), ViewUtil.getText(etCode));
            }
        });
    }

    @Override
    protected void loadData() {
        mPresenter.getAppid();
    }

    /**
     * 腾讯图形验证码回调：ret 0 means passed; anything else (closed, load error) sends nothing.
     */
    private void handleCallback(JSONObject jsonObject) {
        try {
            // getInt throws when ret is missing; that is caught, and no code is sent.
            if (jsonObject.getInt("ret") == 0) {
                // etPhone is read at callback time, so a number edited during the captcha is the
                // one sent.
                mPresenter.getAppCode(ViewUtil.getText(etPhone), jsonObject.optString("randstr"),
                        SMS_TYPE_LOGIN, jsonObject.optString("ticket"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*验证码倒计时*/
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Disabled on every tick, so no second code can be requested during the 60 s.
            tvGetCode.setEnabled(false);
            // Integer division truncates, e.g. 59400 ms shows "59s".
            tvGetCode.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            tvGetCode.setEnabled(true);
            tvGetCode.setText("获取验证码");
        }
    };

    /**
     * The reply's result holds the captcha app id, either directly or as the appId field of an
     * object.
     */
    @Override
    public void getAppid(String str) {
        // A failed reply leaves captchaAppId empty, and the next code tap asks for it again.
        if (!JsonUtil.isSuccess(str)) {
            return;
        }
        String result = JsonUtil.getResult(str);
        try {
            // Text that is not a JSON object makes the constructor throw, and the raw result is
            // then used as the id.
            captchaAppId = new JSONObject(result).optString("appId");
        } catch (JSONException e) {
            captchaAppId = result;
        }
    }

    @Override
    public void sendCodeSucc(CedeBean ce) {
        // The countdown starts only when the server accepted the send; the message shows either
        // way.
        if (ce.result.succeeded) {
            timer.start();
        }
        showToast(ce.result.message);
    }

    @Override
    public void showCodeError() {
        showToast("验证码发送失败");
    }

    @Override
    public void showError(String msg) {
        hideWaitingDialog();
        showToast(msg);
    }

    @Override
    public void showResposeStr(String str) {
        hideWaitingDialog();
        showToast(str);
    }

    @Override
    public void showSuccess() {
        showToast("登录成功");
    }

    @Override
    public void postToSetPsdData(LoginResultBean bean) {
    }

    /**
     * The profile has been saved; the wallet's main screen is brought to the front.
     */
    @Override
    public void toMain() {
        hideWaitingDialog();
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity through onNewIntent instead of
        // creating another.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void hideDialog() {
        hideWaitingDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks from touching tvGetCode after the activity is gone.
        timer.cancel();
    }
}

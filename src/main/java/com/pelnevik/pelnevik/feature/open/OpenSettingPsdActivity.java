/*
 * Collects an email or QQ number and a password for one account-opening step and submits them with
 * a phone number taken from the launching intent. initView toggles the submit button as the
 * password text changes, and a click on submit runs register. register guards against repeat taps
 * and a lost network, validates the inputs, records statistics events, and then sends
 * HttpManage.register. The request is bound to the activity's DESTROY event. On success it stores
 * the returned mobile and email, opens the success screen and finishes; on failure it picks a
 * reaction from the server message text.
 */
package com.pelnevik.pelnevik.feature.open;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.feature.helper.CensusHelper;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.model.login.RxHttpHelper;
import com.pelnevik.pelnevik.utils.AppUtil;
import com.pelnevik.pelnevik.utils.StringUtil;
import com.pelnevik.pelnevik.utils.SystemUtil;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.widget.dialog.JFBaseDialog;
import com.pelnevik.pelnevik.widget.dialog.callback.OnDialogCallback;
import com.pelnevik.pelnevik.widget.edittext.ClearEditText;
import com.pelnevik.pelnevik.widget.edittext.PasswordEditText;
import com.pelnevik.pelnevik.widget.edittext.SimpleTextWatcher;
import com.tencent.stat.StatService;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.Properties;
import java.util.regex.Pattern;

public class OpenSettingPsdActivity extends BaseActivity implements IBackable {

    @BindView(R.id.et_password)
    PasswordEditText etPsd;
    @BindView(R.id.ll_submit)
    LinearLayout llSubmit;
    @BindView(R.id.et_email)
    ClearEditText etEmail;

    /**
     * Refilled by register on every submit; pwd is read again inside the success callback when the
     * success screen is opened.
     */
    String email = "";
    String phoneNum = "";
    String pwd = "";

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_open_setting_psd;
    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Runs after every edit, so clearing the field disables the submit button at once and
        // typing any character enables it again.
        etPsd.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                //密码为空时禁用提交按钮
                if (TextUtils.isEmpty(editable.toString()))
                    llSubmit.setEnabled(false);
                else
                    llSubmit.setEnabled(true);
            }
        });
    }

    @OnClick(R.id.ll_submit)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_submit:
                register(); //注册
                break;
        }
    }

    private void register() {
        // This event is recorded before the double-click guard, so every tap counts, including
        // taps that are ignored below.
        StatService.trackCustomKVEvent(this, "kaihu_referring", new java.util.Properties());
        //防止连续点击
        if (AppUtil.isFastDoubleClick()) {
            return;
        }

        // Checked before reading any input, so an offline tap only shows a toast and sends
        // nothing.
        if (!SystemUtil.isNetConnected(this)) {
            ToastUtil.showToast("网络已断开，请重新连接");
            return;
        }
        email = etEmail.getText().toString().trim();
        // The phone number is not typed on this screen; it is read on each submit from the
        // "encryptionPhone" extra of the intent that started the activity.
        phoneNum = getIntent().getStringExtra("encryptionPhone");
        pwd = etPsd.getText().toString().trim();

        // checkEmail also accepts empty input, so the email/QQ field is optional and only a
        // non-empty, malformed value stops the submit.
        if (!checkEmail(email)) {
            ToastUtil.showToast("请输入正确的邮箱或QQ");
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showToast("密码不能为空");
            return;
        }
        // The empty check comes first so that an empty password gets its own message rather than
        // the format message.
        if (!StringUtil.isLoginPassword(pwd)) {
            ToastUtil.showToast("密码格式不正确，请设置6~12位密码（字母+数字不含空格）");
            return;
        }
        // The account is sent only when SPManager reports a logged-in user; otherwise an empty
        // string goes in its place.
        CensusHelper.requestCRM(OpenSettingPsdActivity.this, "rr4", "真实开户提交资料数", "click", "", SPManager.getisLogin()?  SPManager.getLoginAccount(): "");
        Properties properties = new Properties();
        properties.setProperty("phoneNumber", phoneNum);
        StatService.trackCustomKVEvent(this, "kaihu_Phone", properties);
        HttpManage.register("1", "1", phoneNum, QQEmail(email), pwd, "")
                .toObservable()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(TransformUtils.showLoading(this,"正在提交..."))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(registerBeanResultData -> {
                    // On success the server's mobile and email are saved locally before
                    // navigating, so the next screen can read them from SPManager.
                    if(registerBeanResultData.success){
                        SPManager.putLoginAccountMobile(registerBeanResultData.bean.Data.jfUser.mobile);
                        SPManager.putLoginEmail(registerBeanResultData.bean.Data.jfUser.email);
                        SPManager.putIsSueCountry("1");
                        ToastUtil.showToast("开户成功");
                        // Request code 10 is passed along with the password the user just entered
                        // and the account returned by the server.
                        OpenRealSuccActivity.startActivityForResult(OpenSettingPsdActivity.this, pwd, registerBeanResultData.bean.Data.account,10);
                        // Finishing removes this form from the back stack, so Back from the
                        // success screen does not return to it.
                        finish();
                    } else {
                        // Failures are told apart only by substrings of the server message. A
                        // blacklist message opens the failure screen, an under-18 message offers a
                        // demo account, and any other message is shown as a toast.
                        if (registerBeanResultData.message.contains("黑名单")) {
                            OpenFailActivity.startActivity(OpenSettingPsdActivity.this);
                        } else if (registerBeanResultData.message.contains("未满18周岁")) {
                            new JFBaseDialog.Builder(OpenSettingPsdActivity.this)
                                    .setMessage(registerBeanResultData.message)
                                    .setLeftBtnLabel("取消")
                                    .setRightBtnLabel("注册体验账户")
                                    .setOnDialogCallback(new OnDialogCallback() {
                                        @Override
                                        public void onLeftButton(JFBaseDialog dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onRightButton(JFBaseDialog dialog) {
                                            dialog.dismiss();
                                            // The demo-account click is recorded before the demo
                                            // registration screen is opened.
                                            CensusHelper.requestCRM(OpenSettingPsdActivity.this, "rd1", "模拟开户点击开户数", "click", "", SPManager.getisLogin()?  SPManager.getLoginAccount(): "");
                                            OpenNewAccountActivity.startActivity(OpenSettingPsdActivity.this);
                                        }
                                    })
                                    .create()
                                    .show();
                        } else {
                            ToastUtil.showToast(registerBeanResultData.message);
                        }
                    }
                }, e-> RxHttpHelper.showException(e));

    }

    /**
     * Returns true for empty input, for anything StringUtil.isEmail accepts, or for a digit string
     * that does not start with '0' and is 5 to 12 characters long. Examples: "12345" gives true,
     * "01234" gives false because of the leading zero, and "1234" gives false because it is too
     * short.
     */
    private boolean checkEmail(String xf) {
        Pattern pattern = Pattern.compile("^-?[0-9]+");
        if (TextUtils.isEmpty(xf) || StringUtil.isEmail(xf) || (pattern.matcher(xf).matches() && !"0".equals(xf.substring(0,1)) && xf.length() > 4 && xf.length() < 13)) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * An empty value is returned unchanged. substring(0) is the whole string, so this test only
     * excludes exactly "0". Leading-zero numbers never get here from register, because checkEmail
     * has already rejected them.
     */
    private String QQEmail(String xf) {//纯数字的QQ号补全为QQ邮箱
        if (TextUtils.isEmpty(xf)) {
            return xf;
        }
        Pattern pattern = Pattern.compile("^-?[0-9]+");
        if ((pattern.matcher(xf).matches() && !"0".equals(xf.substring(0)) && xf.length() > 4 && xf.length() < 13)) {
            xf = xf + "@qq.com";
        }
        return xf;
    }
}

/*
 * Verifies a one-click login token passed in the intent and, depending on the server reply, either
 * signs in with the last saved password or opens the login or password-setup screen.
 * loginTokenVerify makes the first request and hands off to login() when a saved password exists;
 * otherwise it routes directly. The loading dialog stays up across both requests, and every
 * response branch closes it and finishes this activity, which serves only as a host for this flow.
 */
package com.pelnevik.pelnevik.feature;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.LoginTokenBean;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.feature.account.login.LoginActivity;
import com.pelnevik.pelnevik.feature.open.OpenSettingPsdActivity;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.model.login.RxHttpHelper;
import com.pelnevik.pelnevik.model.login.RxLoginHelper;
import com.pelnevik.pelnevik.model.login.TokenHelper;
import com.pelnevik.pelnevik.utils.ActivityUtil;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.L;
import com.pelnevik.pelnevik.utils.StringUtil;
import com.pelnevik.pelnevik.utils.ToastImage;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.widget.dialog.LoadingDialog;

import io.reactivex.internal.functions.Functions;

import java.net.URLEncoder;

import org.json.JSONObject;

public class JVerificationDialogActivity extends BaseActivity {

    /**
     * Non-null only while the loading dialog is showing; showDialog ignores a second call until
     * closeDialog has reset it.
     */
    private Dialog dialogLoading;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_dialog;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Only failures thrown while setting up the request are caught here; errors from the
        // request itself reach the error consumer in loginTokenVerify.
        try{
            loginTokenVerify(getIntent().getStringExtra("token"),this);
        } catch (Throwable e){
            ToastUtil.showToast("发生错误");
            finish();
        }
    }

    /******************************************************************************************
     *************************************** 登录 - 快捷登录 ************************************
     ******************************************************************************************/

    /**
     * 校验极光一键登录 token，按结果直接登录或跳转到对应页面
     */
    private void loginTokenVerify(String token,Activity activity) {

        showDialog("正在提交，请稍等片刻");
        L.d("ceshi 极光一键登录验证token","123456");

        HttpManage.loginTokenVerify(token)
                .toObservable()
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(s -> {

                    // If the body is not valid JSON, RxJava passes the exception thrown in this
                    // consumer to the error consumer below, which opens the login screen.
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optBoolean("IsSuccess")) {
                        // If mapping or reading Data throws, for example when Data is missing,
                        // control goes to the catch below, which treats Data as a phone string.
                        try {
                            LoginTokenBean loginTokenBean = JsonUtil.fromJson(s,LoginTokenBean.class);
                            String account;

                            // The account is the returned mobile number when jfUser is present,
                            // otherwise the plain account field.
                            if (loginTokenBean.Data.jfUser == null) {
                                account = loginTokenBean.Data.account;
                            } else {
                                account = loginTokenBean.Data.jfUser.mobile;
                            }
                            String loginPwd = SPManager.getLastLoginPwd();
                            // With no saved password the login screen opens with the account
                            // filled in; otherwise login() signs in, and the dialog stays up until
                            // it finishes.
                            if (TextUtils.isEmpty(loginPwd)) {
                                LoginActivity.newInstance(activity, 0, account,false);
                                closeDialog();
                                finish();
                            } else {
                                login(account, loginPwd,activity);
                            }
                        } catch (Exception e) {
                            // Data is read as a raw string and URL-encoded as UTF-8 before being
                            // handed to the password-setup screen as encryptionPhone.
                            String returnPhone = URLEncoder.encode(jsonObject.optString("Data"), "UTF-8");
                            Bundle mBundle = new Bundle();
                            mBundle.putString("encryptionPhone", returnPhone);
                            ActivityUtil.startActivity(activity, OpenSettingPsdActivity.class, mBundle);
                            closeDialog();
                            finish();
                        }
                    } else {
                        // Status 2 opens the login screen prefilled with result.jfUser.mobile; if
                        // any step of that path is missing, the account stays empty.
                        if ("2".equals(jsonObject.opt("Status"))){
                            String account = "";
                            try {
                                JSONObject json = jsonObject.getJSONObject("result");
                                json = json.getJSONObject("jfUser");
                                account = json.optString("mobile");
                            } catch (Throwable e) {
                            }
                            LoginActivity.newInstance(activity, 0, account,false);
                            closeDialog();
                            finish();
                        }else {
                            // Any other failure shows the server's Data text and opens the login
                            // screen with no account.
                            ToastUtil.showToast(jsonObject.optString("Data"));
                            ActivityUtil.startActivity(activity, LoginActivity.class);
                            closeDialog();
                            finish();
                        }



                    }

                }, e -> {
                    RxHttpHelper.showException(e);
                    ActivityUtil.startActivity(activity, LoginActivity.class);
                    closeDialog();
                    finish();
                });
    }

    /**
     * 直接登录
     *
     * @param username
     * @param pwd
     */
    private void login(String username, String pwd,Activity activity) {

        RxLoginHelper.create().login(1, username, pwd)
                .toObservable()
                .compose(TransformUtils.defaultSchedulers())
                .doFinally(() -> {
                    closeDialog();
                    finish();
                })
                .subscribe(loginResult -> {

                    // The returned account and password are stored both as the remembered
                    // credentials and as the last-login pair, which loginTokenVerify reads next
                    // time through getLastLoginPwd.
                    SPManager.setCheckPwd(true);
                    SPManager.putLoginAccount(loginResult.account);
                    SPManager.putLoginAccountPwd(loginResult.passwd);

                    SPManager.putLastLoginAccount(loginResult.account);
                    SPManager.putLastLoginPwd(loginResult.passwd);

                    // When the login reply carries no token, one is fetched separately, and both
                    // its result and any error are ignored.
                    if(StringUtil.isEmpty(loginResult.token)){
                        TokenHelper.getToken().subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
                    }
                    ToastImage.show(activity,"登录成功");
                    L.d("ceshi 登录成功","123456");
                }, e -> {
                    RxHttpHelper.showException(e);
                    // On failure the login screen opens prefilled with the account that was tried.
                    LoginActivity.newInstance(activity,0,username,false);
                });

    }

    private void showDialog(String message) {
        if (dialogLoading == null) {
            dialogLoading = LoadingDialog.createLoadingDialog(this, message);
            dialogLoading.show();
        }
    }

    private void closeDialog() {
        if (dialogLoading != null) {
            dialogLoading.dismiss();
            dialogLoading = null;
        }
    }
    @Override
    protected String getToolbarTitle() {
        return null;
    }

    /**
     * Stores the token under the key that initView reads; NEW_TASK allows starting from a
     * non-activity context.
     */
    public static void startActivity(Context context, String token) {
        Intent intent = new Intent(context, JVerificationDialogActivity.class);
        intent.putExtra("token", token);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

/*
 * Starts the deposit flow: it checks login, then identity verification, and only then opens the
 * deposit web page. Control passes from getType through a login check and an identity-state
 * request to one of three dialogs or to jumpRecharge, which fetches a token and hands off to
 * getJFDepositPage. That method makes sure an exchange rate is stored in SPManager before
 * startWebViewActivit resolves the server address and launches WebViewActivity. Each network step
 * that shows a non-cancelable progress dialog closes it on the outcomes it handles. The rate step
 * continues to the web page even when its request fails.
 */
package com.pelnevik.pelnevik.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.pelnevik.pelnevik.bean.IdentityStateBean;
import com.pelnevik.pelnevik.bean.RateBean;
import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.feature.account.login.LoginActivity;
import com.pelnevik.pelnevik.feature.account.login.LoginCallBackHelper;
import com.pelnevik.pelnevik.feature.account.verify.AuthenticationCallBackHelper;
import com.pelnevik.pelnevik.feature.helper.CensusHelper;
import com.pelnevik.pelnevik.feature.webview.WebHelper;
import com.pelnevik.pelnevik.feature.webview.WebViewActivity;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.model.login.RxHttpHelper;
import com.pelnevik.pelnevik.model.login.TokenHelper;
import com.pelnevik.pelnevik.net.HttpListener;
import com.pelnevik.pelnevik.net.ResultData;
import com.pelnevik.pelnevik.url.javaUrl;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.widget.dialog.JFBaseDialog;
import com.pelnevik.pelnevik.widget.dialog.callback.OnDialogCallback;
import com.tencent.stat.StatService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.Properties;

/**
 * 获取入金通道类型
 */

public class GetJFDepositType {

    /**
     * Entry point of the deposit flow; the identity-state callbacks cast the context to Activity,
     * so callers must pass an Activity.
     */
    public static void getType(final Context activity) {
        // Without a stored login flag the flow stops here after opening the login screen.
        if (!SPManager.getisLogin()) {
            LoginActivity.startActivity(activity);
        } else {
            // checkLogin decides when onSuccess runs; every step below runs only from that
            // callback.
            LoginCallBackHelper.checkLogin(activity, new LoginCallBackHelper.LoginCallBack() {
                @Override
                public void onSuccess() {
                    // The login flag is read again here, after checkLogin has run. A logged-in
                    // account whose real flag is false gets the customer-service dialog and no
                    // deposit path.
                    if (SPManager.getisLogin() && !SPManager.getIsReal()) {
                        jumpVerify(activity);
                    } else {
                        // Fails fast with a toast when offline, before any progress dialog is
                        // shown, so none is left open.
                        if (!SystemUtil.isNetConnected(JFApp.getInstance())) {
                            ToastUtil.showToast("网络不给力，请检查系统网络");
                            return;
                        }
                        // Not cancelable, so the user waits until doFinally dismisses it.
                        final ProgressDialog dialog = new ProgressDialog(activity);
                        dialog.setIndeterminate(true);
                        dialog.setCancelable(false);
                        dialog.setMessage("请求中...");
                        dialog.show();
                        // Requests the account's identity state; doFinally closes the progress
                        // dialog once the stream ends with success or error, or is disposed.
                        HttpManage.getIdentityState()
                                .toObservable()
                                .compose(TransformUtils.<IdentityStateBean>defaultSchedulers())
                                .doFinally(new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        dialog.dismiss();  //不论成功或失败都会调用，无结果返回finally也会调用
                                    }
                                })
                                .subscribe(new Consumer<IdentityStateBean>() {
                                    @Override
                                    public void accept(IdentityStateBean bean) throws Exception {
                                        if (bean.IsSuccess) {
                                            // The method is stored before branching, so the saved
                                            // value is current whichever dialog or page comes
                                            // next.
                                            SPManager.putAuthType(bean.Data.authenticationMethod);
                                            // Any non-zero method, for example 1 or 2, counts as
                                            // verified and goes straight to recharge.
                                            if (bean.Data.authenticationMethod == 0) {  //0:未认证
                                                jumpUpload((Activity) activity);
                                            } else { //已认证，去入金
                                                jumpRecharge((Activity) activity);
                                            }
                                        } else {
                                            // IsSuccess false means the state is unknown, so only
                                            // a retry notice is shown and neither verification nor
                                            // deposit is offered.
                                            showDialog((Activity) activity);
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable e) throws Exception {
                                        // A failed request only shows a toast; the progress dialog
                                        // is still closed by doFinally.
                                        ToastUtil.showToast("网络不给力，请检查系统网络");
                                    }
                                });
                    }


                }
            });
        }
    }

    //入金
    private static void jumpRecharge(final Activity activity) {
        // Gets a token first. The emitted Boolean is ignored, so true and false both continue the
        // deposit, while an error stops it and is shown by RxHttpHelper.
        TokenHelper.getToken()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean b) throws Exception {
                        // Reports a deposit-intent event, code d1, with the account name when
                        // logged in and an empty string otherwise, then a custom analytics event.
                        CensusHelper.requestCRM(activity, "d1", "入金意向数", "click", "", SPManager.getisLogin() ? SPManager.getLoginAccount() : "");
                        StatService.trackCustomKVEvent(activity, "JF_chonzhi", new Properties());
                        getJFDepositPage(activity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        RxHttpHelper.showException(e);
                    }
                });
    }

    /**
     * 入金通道
     */
    private static void getJFDepositPage(final Context activity) {
        // The device model is read once and passed along so it can be appended to the deposit URL.
        final String phoneModel = Build.MODEL;
        // A stored rate that is neither null nor empty skips the request; otherwise the rate is
        // fetched first.
        if (!TextUtils.isEmpty(SPManager.getRate())) {
            startWebViewActivit(activity, phoneModel);
        } else {
            final ProgressDialog mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage("请求中...");
            mProgressDialog.show();
            // Both onSuccess and onError go on to the web page, so the rate is best effort and the
            // deposit page opens even without it.
            HttpManage.getRate(new HttpListener<RateBean>() {
                @Override
                public void onSuccess(ResultData<RateBean> data) {
                    super.onSuccess(data);
                    mProgressDialog.dismiss();
                    // A missing Data leaves the stored rate empty, so the next call fetches it
                    // again.
                    if (data.bean.Data != null) {
                        SPManager.putRate(data.bean.Data.dollerRmbRate);
                    }
                    startWebViewActivit(activity, phoneModel);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    mProgressDialog.dismiss();
                    startWebViewActivit(activity, phoneModel);
                }
            });
        }


    }

    /**
     * Resolves a usable server address before opening the deposit page; the progress dialog stays
     * up until DetectionURL reports success or failure.
     */
    private static void startWebViewActivit(final Context activity, final String phoneModel) {
        final ProgressDialog mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("获取中...");
        mProgressDialog.show();

        DetectionURL url = new DetectionURL(activity);
        url.getNormalURL();
        url.setURLCallBack(new DetectionURL.URLCallBack() {
            @Override
            public void onSuccess() {
                mProgressDialog.dismiss();
                // Passes the configured recharge address through WebHelper.checkChargeParam, then
                // appends from and the model; for a model "X1" the tail is
                // "&from=jf24k&phoneModel=X1".
                WebViewActivity.startActivity(activity, WebHelper.checkChargeParam(javaUrl.WebViewUrl.getANT_DEPOSIT_RECHARGE()) + "&from=jf24k&phoneModel=" + phoneModel);
            }

            @Override
            public void onFail() {
                // On failure the dialog closes and nothing else happens; the user stays on the
                // current screen without a message.
                mProgressDialog.dismiss();
            }
        });
    }

    //体验账户不支持注资，提示联系在线客服
    private static void jumpVerify(final Context activity) {
        // The left button is hidden, so onLeftButton only dismisses; tapping outside also closes
        // the dialog.
        new JFBaseDialog.Builder(activity)
                .setTitle("温馨提示")
                .setMessage("体验账户不支持注资，如需更多体验资金请联系在线客服申领")
                .setRightBtnLabel("在线客服")
                .setHideLeftBtn(true)
                .setIsCanceledOnTouchOutside(true)
                .setOnDialogCallback(new OnDialogCallback() {
                    @Override
                    public void onLeftButton(JFBaseDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightButton(final JFBaseDialog dialog) {
                        dialog.dismiss();
                        // Logs a customer-service click, code z8 with value 10, before opening the
                        // live chat page.
                        CensusHelper.requestCRM(activity, "z8", "点击联系客服", "click", "10", SPManager.getisLogin() ? SPManager.getLoginAccount() : "");
                        WebViewActivity.startActivity(activity, javaUrl.JF_LIVE800);
                    }
                }).create().show();
    }

    //提示先完成基础认证
    private static void jumpUpload(final Activity activity) {
        // Shown when authenticationMethod is 0; the right button starts basic verification.
        new JFBaseDialog.Builder(activity)
                .setTitle("温馨提示")
                .setMessage("为保证您的资金安全，请您先完成基础认证，感谢您的配合。")
                .setRightBtnLabel("基础认证")
                .setHideLeftBtn(true)
                .setIsCanceledOnTouchOutside(true)
                .setOnDialogCallback(new OnDialogCallback() {
                    @Override
                    public void onLeftButton(JFBaseDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightButton(final JFBaseDialog dialog) {
                        dialog.dismiss();
                        // Only a successful verification continues to jumpRecharge, so the deposit
                        // resumes without the user starting again from getType.
                        AuthenticationCallBackHelper.checkAuthentication(activity, new AuthenticationCallBackHelper.AuthenticationCallBack() {
                            @Override
                            public void onSuccess() {
                                super.onSuccess();
                                jumpRecharge(activity);
                            }
                        });
                    }
                }).create().show();
    }

    /**
     * Shown when the identity-state response has IsSuccess false; both buttons only close it.
     */
    private static void showDialog(Activity activity){
        new JFBaseDialog.Builder(activity)
                .setTitle("温馨提示")
                .setMessage("请求认证失败，请稍后重试。")
                .setHideLeftBtn(true)
                .setRightBtnLabel("确定")
                .setIsCanceledOnTouchOutside(true)
                .setOnDialogCallback(new OnDialogCallback() {
                    @Override
                    public void onLeftButton(JFBaseDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightButton(JFBaseDialog dialog) {
                        dialog.dismiss();
                    }
                }).create().show();
    }
}

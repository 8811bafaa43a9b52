/*
 * Switches the app between the real account and the demo (experience) account. Dialog helpers
 * confirm with the user. They then open the account-opening or login screen, or call
 * switchAccount. switchAccount logs in with the stored bound account and the last password behind
 * a shared progress dialog. On success it saves the new credentials, refreshes MainActivity's
 * fragments, and fetches a token when the login reply has none. A dormant-account error leads to
 * the activation screen; any other error shows the exception and falls back to the login screen.
 */
package com.pelnevik.pelnevik.feature.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelnevik.pelnevik.bean.SleepLoginBean;
import com.pelnevik.pelnevik.feature.MainActivity;
import com.pelnevik.pelnevik.feature.account.login.LoginActivity;
import com.pelnevik.pelnevik.feature.open.ActivationAccountActivity;
import com.pelnevik.pelnevik.feature.open.OpenAccountActivity;
import com.pelnevik.pelnevik.model.login.RxHttpHelper;
import com.pelnevik.pelnevik.model.login.RxLoginHelper;
import com.pelnevik.pelnevik.model.login.TokenHelper;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.SleepException;
import com.pelnevik.pelnevik.utils.ActivityUtil;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.StringUtil;
import com.pelnevik.pelnevik.utils.ToastImage;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.widget.dialog.JFBaseDialog;
import com.pelnevik.pelnevik.widget.dialog.callback.OnDialogCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;

public class SwitchAccountHelper {
    /**
     * One progress dialog is shared across calls. It is recreated when a different Activity
     * shows it.
     */
    private static ProgressDialog mProgressDialog;

    /**
     * 账户切换？
     *
     * @param fromPage      来自哪个页面
     * @param toRealAccount 去往真实账户吗？
     */
    public static void switchDialog(final Activity context, final String fromPage, final boolean toRealAccount) {
        // Only the message depends on the direction. Confirming closes the dialog and calls
        // switchAccount with the same arguments.
        JFBaseDialog dialog = new JFBaseDialog.Builder(context)
                .setMessage(toRealAccount ? "即将切换至真实账户，是否继续？" : "即将切换至体验账户，是否继续？")
                .setRightBtnLabel("确认").setLeftBtnLabel("取消").setIsCanceledOnTouchOutside(true)
                .setOnDialogCallback(new OnDialogCallback() {

                    @Override
                    public void onLeftButton(JFBaseDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightButton(JFBaseDialog dialog) {
                        dialog.dismiss();
                        switchAccount(context, fromPage, toRealAccount);
                    }
                }).create();
        dialog.show();
    }

    //提示开立真实账户，或提示体验账户开立失败
    public static void toRegisterDialog(final Activity context, final boolean push) {
        // push picks the message. Confirming opens account opening with request code 10 only in
        // the push case; the failure message just closes.
        JFBaseDialog dialog = new JFBaseDialog.Builder(context)
                .setMessage(push ? "暂无真实账户，完善身份资料，即可升级为真实账户，领取超值豪华礼包？" : "体验账户开立失败，请稍后再试......")
                .setRightBtnLabel("确认").setLeftBtnLabel("取消").setIsCanceledOnTouchOutside(true)
                .setOnDialogCallback(new OnDialogCallback() {

                    @Override
                    public void onLeftButton(JFBaseDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightButton(JFBaseDialog dialog) {
                        dialog.dismiss();
                        if (push) {
                            OpenAccountActivity.startActivityForResult(context, 10);
                        }
                    }
                }).create();
        dialog.show();
    }

    //绑定真实或者模拟账号
    public static void bindingRealDialog(final Activity context, final boolean push) {
        JFBaseDialog dialog = new JFBaseDialog.Builder(context)
                .setMessage(push ? "尚未绑定真实账户，现在去绑定？" : "尚未绑定体验账户，现在去绑定？")
                .setRightBtnLabel("确认").setLeftBtnLabel("取消").setIsCanceledOnTouchOutside(true)
                .setOnDialogCallback(new OnDialogCallback() {

                    @Override
                    public void onLeftButton(JFBaseDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightButton(JFBaseDialog dialog) {
                        dialog.dismiss();
                        // push picks the real side, mode 0 with the stored real account. Otherwise
                        // it picks the demo side, mode 1 with the stored demo account.
                        LoginActivity.newInstance(context, push ? 0 : 1, push ? SPManager.getBindingAccount() : SPManager.getBindingDemoAccount(), true);
                    }
                }).create();
        dialog.show();
    }

    /**
     * 切换至真实或者模拟账号
     *
     * @param fromPage       来自哪个页面
     * @param toRealAccount  去往真实账户吗？
     */
    public static void switchAccount(Activity context, String fromPage, boolean toRealAccount) {
        // Needs both the bound account for the target side and the last login password. If either
        // is empty, the login screen opens instead, with 0 for real and 1 for demo.
        final String bindingAccount = toRealAccount ? SPManager.getBindingAccount() : SPManager.getBindingDemoAccount();
        final String loginAccountPwd = SPManager.getLastLoginPwd();
        if (TextUtils.isEmpty(bindingAccount) || TextUtils.isEmpty(loginAccountPwd)) {
            LoginActivity.startActivity(context, !toRealAccount ? 1 : 0);
            return;
        }
        showLoadingDialog("正在切换...", context);
        // The login call numbers the sides the other way round from LoginActivity: 1 for real, 0
        // for demo. Results are handled on the main thread, and doFinally closes the progress
        // dialog after both success and error.
        RxLoginHelper.create().login(!toRealAccount ? 0 : 1, bindingAccount, loginAccountPwd)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> dismissLoadingDialog())
                .subscribe(bean -> {
                    ToastImage.show(context, "切换成功");
                    SPManager.putLoginAccount(bindingAccount);
                    // Saves the password returned in the login reply, not the one that was sent.
                    SPManager.putLoginAccountPwd(bean.passwd);
                    // Only MainActivity is refreshed, and only for fromPage "home" or "mine".
                    // Other callers just see the toast.
                    if (context instanceof MainActivity) {
                        MainActivity mainActivity = (MainActivity) context;
                        if("home".equals(fromPage)){
                            mainActivity.refreshHomeFragments();
                        }else if("mine".equals(fromPage)){
                            mainActivity.refreshMineFragments();
                        }
                    }
                    if (StringUtil.isEmpty(bean.token)) {
                        // Fetched only when the login reply carried no token. Both the result and
                        // any error of this call are ignored.
                        TokenHelper.getToken().subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
                    }
                }, error -> {
                    if (error instanceof SleepException) {
                        // The exception message is parsed as JSON. Its Data text becomes the
                        // dialog message, and its result fields are passed to the activation
                        // screen.
                        SleepLoginBean bean = JsonUtil.fromJson(error.getMessage(), SleepLoginBean.class);
                        new JFBaseDialog.Builder(context).setTitle("沉眠账户说明")
                                .setMessage(bean.Data)
                                .setRightBtnLabel("前往激活").setLeftBtnLabel("取消")
                                .setIsCanceledOnTouchOutside(true)
                                .setOnDialogCallback(new OnDialogCallback() {
                                    @Override
                                    public void onLeftButton(JFBaseDialog dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onRightButton(JFBaseDialog dialog) {
                                        dialog.dismiss();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("account", bean.result.account);
                                        bundle.putString("phone", bean.result.mobile);
                                        bundle.putString("email", bean.result.email);
                                        bundle.putString("isBindMoblie", bean.result.isBindMoblie);
                                        ActivityUtil.startActivity(context, ActivationAccountActivity.class, bundle);
                                    }
                                }).create().show();
                    } else {
                        RxHttpHelper.showException(error);
                        // Any other error first shows the exception, then opens the login screen
                        // for the side that was requested.
                        LoginActivity.startActivity(context, !toRealAccount ? 1 : 0);
                    }
                });
    }

    /**
     * Shown when an action needs the real account. With no bound real account, confirming opens
     * account opening with request code 10. Otherwise it asks to switch through switchDialog with
     * fromPage "mine". The left button is hidden, so only confirming or touching outside closes
     * it.
     */
    public static void isSwitchDialog(final Activity context){
        JFBaseDialog dialog = new JFBaseDialog.Builder(context).setTitle("温馨提示")
                .setMessage(TextUtils.isEmpty(SPManager.getBindingAccount()) ? "您好，真实账户才能进行此操作，需要升级到真实账户么？" : "您好，真实账户才能进行此操作，需要切换到真实账户么？")
                .setRightBtnLabel(TextUtils.isEmpty(SPManager.getBindingAccount()) ? "升级至真实账户" : "切换至真实账户")
                .setHideLeftBtn(true)
                .setIsCanceledOnTouchOutside(true)
                .setOnDialogCallback(new OnDialogCallback() {

                    @Override
                    public void onLeftButton(JFBaseDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightButton(JFBaseDialog dialog) {
                        dialog.dismiss();
                        if (TextUtils.isEmpty(SPManager.getBindingAccount())) {
                            OpenAccountActivity.startActivityForResult(context, 10);
                        } else {
                            switchDialog(context, "mine", true);
                        }
                    }
                }).create();
        dialog.show();
    }

    /**
     * Reuses the shared dialog only when it was created for this same Activity, because a dialog
     * is tied to the window of the Activity it was built with. Exceptions from creating or showing
     * it are swallowed, and then no dialog appears.
     */
    protected static void showLoadingDialog(String msg , Activity context) {
        try {
            if (mProgressDialog == null || mProgressDialog.getOwnerActivity() != context) {
                mProgressDialog = new ProgressDialog(context);
                mProgressDialog.setOwnerActivity(context);
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setCancelable(false);
            }
            mProgressDialog.setMessage(msg);
            mProgressDialog.show();
        } catch (Exception e) {
            return;
        }
    }

    protected static void dismissLoadingDialog() {
        try {
            // Dismisses only while the dialog is showing, so a repeated call does nothing. Any
            // exception from dismiss is ignored.
            if (null != mProgressDialog && mProgressDialog.isShowing()) {
                mProgressDialog.setCancelable(false);
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

}

/*
 * Runs the settings screen. On each resume, rows are shown or hidden by login state, account type
 * and the app's channel meta-data. A single click handler sends every bound row to its action:
 * toggling the stored one-tap close setting, clearing the cache, opening web pages or other
 * screens, logging out, checking for an app update, or starting a password change. The password
 * change first tries phone-number verification through the verification SDK and falls back to a
 * code-based flow. Network calls are bound to the activity and disposed when it is destroyed.
 */
package com.pelnevik.pelnevik.feature.account.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.UpdateAppBean;
import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.core.session.SessionManager;
import com.pelnevik.pelnevik.feature.account.dialog.UpdateVersionDialog;
import com.pelnevik.pelnevik.feature.account.login.ChangeForgetPwdDemoActivity;
import com.pelnevik.pelnevik.feature.account.login.ChangeForgetPwdRealActivity;
import com.pelnevik.pelnevik.feature.account.login.ChangeOldPhoneActivity;
import com.pelnevik.pelnevik.feature.account.login.LoginActivity;
import com.pelnevik.pelnevik.feature.account.login.SettingPasswordActivity;
import com.pelnevik.pelnevik.feature.helper.DataHelper;
import com.pelnevik.pelnevik.feature.service.FloatingButtonService;
import com.pelnevik.pelnevik.feature.webview.WebHelper;
import com.pelnevik.pelnevik.feature.webview.WebViewActivity;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.model.login.RxHttpHelper;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.SocketDB;
import com.pelnevik.pelnevik.url.javaUrl;
import com.pelnevik.pelnevik.utils.ActivityUtil;
import com.pelnevik.pelnevik.utils.AppUtil;
import com.pelnevik.pelnevik.utils.CleanMessageUtil;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.SysUtil;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.widget.dialog.JFBaseDialog;
import com.pelnevik.pelnevik.widget.dialog.callback.OnDialogCallback;
import com.pelnevik.pelnevik.widget.rowview.CommonRowView;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Describe :设置
 */

public class SettingActivity extends BaseActivity  implements IBackable {


    @BindView(R.id.crv_address)
    CommonRowView crvAddress;
    @BindView(R.id.crv_cache)
    CommonRowView crvCache;
    @BindView(R.id.crv_update)
    CommonRowView crvUpdate;
    @BindView(R.id.crv_password)
    CommonRowView crvPassword;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.crv_change_phone)
    CommonRowView crvChangePhone;
    @BindView(R.id.crv_delete)
    CommonRowView crvDelete;
    @BindView(R.id.crv_fast_close_order)
    CommonRowView crvFastCloseOrder;
    @BindView(R.id.crv_fast_floating_button)
    CommonRowView crvFastFloatingButton;

    private Context mContext;
    private long tapTime;
    private int tapCount;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.setting);
    }

    @Override
    protected void initView() {
        mContext = this;
        // The debug entry always gets its click listener, but it is made visible only when the
        // stored debug flag is set. Otherwise it keeps the visibility given in the layout.
        findViewById(R.id.tv_debug).setOnClickListener(v -> startActivity(new Intent(SettingActivity.this, DebugActivity.class)));
        if (SPManager.getIsShowDebug()) {
            findViewById(R.id.tv_debug).setVisibility(View.VISIBLE);
        }
        // Shows the switch icon that matches the stored one-tap close setting. The click handler
        // redraws it the same way after each toggle.
        crvFastCloseOrder.arrow_icon.setImageResource(SPManager.getIsOpenFastCloseOrder() ? R.drawable.icon_kaiguan_kai : R.drawable.icon_kaiguan_guan);

    }

    @Override
    protected void initData() {
        getCacheSize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so visibility follows login changes made in screens opened from
        // here, such as LoginActivity. When logged out, the password row and the login/exit text
        // are both hidden instead of relabelled.
        if (SPManager.getisLogin()) {
            crvPassword.setVisibility(View.VISIBLE);
            tvLogin.setText(mContext.getString(R.string.exit));
        } else {
            crvPassword.setVisibility(View.GONE);
            tvLogin.setVisibility(View.GONE);
        }
        crvChangePhone.setVisibility(SPManager.getisLogin() ? View.VISIBLE : View.GONE);
        crvFastCloseOrder.setVisibility(SPManager.getisLogin() ? View.VISIBLE : View.GONE);
        crvFastFloatingButton.setVisibility(SPManager.getisLogin() ? View.VISIBLE : View.GONE);
        // The address row needs a logged-in real account and a channel meta-data value equal to
        // "JF_9996". The delete row below needs only the first two conditions.
        crvAddress.setVisibility(SPManager.getisLogin() && SPManager.getIsReal()
                && "JF_9996".equals(SysUtil.getAppMetaData(JFApp.getInstance(),"UMENG_CHANNEL"))
                ? View.VISIBLE : View.GONE);
        crvDelete.setVisibility(SPManager.getisLogin() && SPManager.getIsReal() ? View.VISIBLE : View.GONE);

    }

    /**
     * 缓存大小
     */
    private void getCacheSize() {
        // Fills the cache-size label and a version label made of the app name, a marker chosen by
        // channel (" gf_" for "JF_9996", " v_" otherwise) and the version name. For example, name
        // "App" with version "1.2" on another channel gives "App v_1.2". An exception at either
        // step is printed and skips the rest of the block.
        try {
            crvCache.setLabel(CleanMessageUtil.getTotalCacheSize(mContext));
            crvUpdate.setLabel(AppUtil.getAppName(mContext)
                    + ("JF_9996".equals(SysUtil.getAppMetaData(JFApp.getInstance(), "UMENG_CHANNEL")) ? " gf_" : " v_")
                    + AppUtil.getVersionName(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void getLogout() {
        // Tells the server about the logout. The reply and any error are both ignored, and the
        // local logout in the dialog goes ahead without waiting for this call.
        HttpManage.getLogOut()
                .toObservable()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                    }
                }, e -> {
                });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_setting;
    }

    @OnClick({R.id.crv_address, R.id.crv_cache, R.id.crv_delete, R.id.crv_update,
            R.id.crv_password, R.id.crv_change_phone, R.id.tv_login, R.id.tv_about_us,
            R.id.tv_private, R.id.crv_fast_close_order, R.id.crv_fast_floating_button})
    public void onViewClicked(View view) {
        // Each id listed in the OnClick annotation has a case here. A new row needs both its id in
        // that list and a case of its own.
        switch (view.getId()) {
            case R.id.crv_fast_close_order:
                //是否开启一键平仓按钮
                SPManager.putIsOpenFastCloseOrder(!SPManager.getIsOpenFastCloseOrder());
                crvFastCloseOrder.arrow_icon.setImageResource(SPManager.getIsOpenFastCloseOrder() ? R.drawable.icon_kaiguan_kai : R.drawable.icon_kaiguan_guan);
                break;
            case R.id.crv_address:
                WebViewActivity.startActivity(SettingActivity.this, WebHelper.checkParam(javaUrl.WebViewUrl.collectMoneyAddress()));
                break;
            case R.id.crv_cache:
                CleanMessageUtil.clearAllCache(getApplicationContext());
                ToastUtil.showToast("缓存清除成功！");
                // The label is set to "0K" directly instead of measuring the cache again after
                // clearing it.
                crvCache.setLabel("0K");
                break;
            case R.id.crv_change_phone:
                ActivityUtil.startActivity(SettingActivity.this, ChangeOldPhoneActivity.class);
                break;
            case R.id.crv_delete:
                WebViewActivity.startActivity(SettingActivity.this, WebHelper.checkParam(javaUrl.WebViewUrl.cancellation()));
                break;
            case R.id.crv_fast_floating_button:
                ActivityUtil.startActivity(SettingActivity.this, FastFloatingActivity.class);
                break;
            case R.id.crv_password:
                // The loading dialog opened here is closed on every path, either in the fallback
                // branches below or inside numberVerify.
                showLoadingDialog("");
                JVerificationInterface.getToken(this, 3000, new VerifyListener() {
                    @Override
                    public void onResult(int code, String token, String operator) {
                        // Only result code 2000 moves on to server verification. Any other code
                        // closes the dialog and falls back to codeChangePwd.
                        if (code == 2000) {
                            // The token is URL-encoded before it is sent. If encoding fails, the
                            // same fallback as a failed result is taken.
                            try {token = URLEncoder.encode(token, "UTF-8");
                                numberVerify(SPManager.getLoginAccountMobile(),token);
                            } catch (UnsupportedEncodingException e) {e.printStackTrace();
                                dismissLoadingDialog();
                                codeChangePwd();
                            }
                        } else {
                            dismissLoadingDialog();
                            codeChangePwd();
                        }
                    }
                });
                break;
            case R.id.tv_login:
                if (SPManager.getisLogin()) {
                    new JFBaseDialog.Builder(this)
                            .setMessage("是否要退出登录？")
                            .setLeftBtnLabel("取消")
                            .setRightBtnLabel("确定")
                            .setOnDialogCallback(new OnDialogCallback() {
                                @Override
                                public void onLeftButton(JFBaseDialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onRightButton(JFBaseDialog dialog) {
                                    // The local logout does not wait for the server. The session
                                    // is closed, the login flag cleared and the shared user value
                                    // posted as null. The floating button is stopped only if its
                                    // service reports itself started, and then the screen
                                    // finishes.
                                    getLogout();
                                    dialog.dismiss();
                                    //关闭socket
                                    SessionManager.close();
                                    SPManager.setIsLogin(false);
                                    DataHelper.liveUserBean.postValue(null);
                                    //关闭悬浮窗
                                    if(FloatingButtonService.isStarted){
                                        SPManager.putIsOpenFloatingButton(false);
                                        FloatingButtonService.removeView();
                                        stopService(new Intent(SettingActivity.this, FloatingButtonService.class));
                                    }
                                    finish();
                                }
                            }).create().show();

                } else {
                    LoginActivity.startActivity(SettingActivity.this);
                }

                break;
            case R.id.crv_update:
               check();
                break;
            case R.id.tv_about_us:
                WebViewActivity.startActivity(SettingActivity.this, WebHelper.checkParam(javaUrl.WebViewUrl.aboutUs()));
                break;
            case R.id.tv_private:
                PrivateActivity.startActivity(SettingActivity.this);
                break;

            default:
                break;
        }
    }

    private void numberVerify(String phone, String token) {
        // Sends the stored mobile number and the encoded token for verification. The result
        // decides between setting a password directly and the code-based change.
        HttpManage.numberVerify(phone, token)
                .toObservable()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(TransformUtils.defaultSchedulers())
                .doFinally(()-> dismissLoadingDialog())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        dismissLoadingDialog();
                        if (new JSONObject(s).optBoolean("IsSuccess")) {//本机号码校验通过则直接设置密码，否则走验证码修改密码
                            // Opens the password setup for this phone in "verify" mode with
                            // request code 10, the same code that codeChangePwd uses. A false or
                            // missing IsSuccess takes the else branch.
                            SettingPasswordActivity.startActivityForResult(SettingActivity.this, phone, "verify", "", "", 10);

                        } else {
                            codeChangePwd();
                        }
                    }
                }, e-> {
                    // An error closes the dialog and is handed to RxHttpHelper.showException
                    // instead of falling back to the code-based flow.
                    dismissLoadingDialog();
                    RxHttpHelper.showException(e);
                });

    }

    /**
     * Picks the demo or real password-change screen from SocketDB.isDemo(). Both are started with
     * true and request code 10.
     */
    private void codeChangePwd() {
        if (SocketDB.isDemo()) {
            ChangeForgetPwdDemoActivity.startActivityForResult(SettingActivity.this, true, 10);
        } else {
            ChangeForgetPwdRealActivity.startActivityForResult(SettingActivity.this, true, 10);
        }
    }

    private void check() {
        // The channel sent is "JF_9996" for a logged-in real account with a recharge count above 0
        // and an account level of at least 2. Otherwise it is the channel meta-data. For example,
        // a logged-in real account at level 1 sends the meta-data channel.
        String channel = SPManager.getisLogin()&&SPManager.getIsReal()
                &&SPManager.getRechargeNum()>0&&SPManager.getAccountLevel()>=2
                ?"JF_9996": SysUtil.getAppMetaData(JFApp.getInstance(),"UMENG_CHANNEL");
        HttpManage.updateAppVersion(AppUtil.getVersionName(this), channel)
                .toObservable()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(TransformUtils.defaultSchedulers())
                .compose(TransformUtils.showLoading(this, "正在获取最新版本信息..."))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // The response is sorted into three cases. A success with a non-empty Data
                        // string shows the update dialog. A success with an empty Data string
                        // means the app is up to date. A failed response and a network error each
                        // show their own toast.
                        if (new JSONObject(s).optBoolean("IsSuccess")) {
                            if (new JSONObject(s).optString("Data")!=null && !"".equals(new JSONObject(s).optString("Data"))) {
                                UpdateAppBean bean = JsonUtil.fromJson(s, UpdateAppBean.class);
                                UpdateVersionDialog dialog = new UpdateVersionDialog(SettingActivity.this);
                                dialog.setNewVersion(bean.Data.versionNo);
                                dialog.setUpdateInfo(bean.Data.description);
                                // An updateWay of exactly "0" makes the update forced. Any other
                                // value leaves it optional.
                                dialog.isForce(bean.Data.updateWay.equals("0"));
                                // The download address is UPDATE_APP_API followed by "JF_", the
                                // channel number and ".apk". For example, channelNo "9996" gives
                                // UPDATE_APP_API + "JF_9996.apk".
                                dialog.setUpdateUrl(javaUrl.UPDATE_APP_API + "JF_" + bean.Data.channelNo + ".apk");
                                dialog.show();
                            }else{
                                ToastUtil.showToast("当前已是最新版本");
                            }
                        } else {
                            ToastUtil.showToast("版本信息获取失败，请稍后重试！");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        ToastUtil.showToast("版本信息获取失败，请检查网络！");
                    }
                });
    }


}

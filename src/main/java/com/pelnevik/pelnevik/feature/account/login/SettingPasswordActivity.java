/*
 * Lets the user enter and confirm a new password, then submits it through one of four HttpManage
 * calls chosen by the demo-account flag and by the mode string passed in as pictureCode. Callers
 * launch it through startActivityForResult, which packs the phone number, mode, verification code
 * and account into the intent, and initView reads them back. Two text watchers installed in
 * initData keep newPassword and confirmNewPassword in step with the fields, toggle the hint views,
 * and enable the save button only when both values are non-empty. Clicking save runs register,
 * which repeats the checks before sending, and on success returns result code 2 and closes.
 */
package com.pelnevik.pelnevik.feature.account.login;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.BaseBeanStr;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.model.login.RxHttpHelper;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.SocketDB;
import com.pelnevik.pelnevik.net.ResultData;
import com.pelnevik.pelnevik.utils.AppUtil;
import com.pelnevik.pelnevik.utils.StringUtil;
import com.pelnevik.pelnevik.utils.ToastImage;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.widget.edittext.PasswordEditText;
import com.pelnevik.pelnevik.widget.edittext.SimpleTextWatcher;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Consumer;

/**
 * The bound view fields are filled by SettingPasswordActivity_ViewBinding and set back to null by
 * its unbind.
 */
public class SettingPasswordActivity extends BaseActivity implements IBackable {

    @BindView(R.id.et_newpassw)
    PasswordEditText etNewpassw;
    @BindView(R.id.v_remindnewpassw)
    View vRemindnewpassw;
    @BindView(R.id.tv_remindnewpassw)
    TextView tvRemindnewpassw;

    @BindView(R.id.et_confirmnewpassw)
    PasswordEditText etConfirmnewpassw;
    @BindView(R.id.v_confirmnewpassw)
    View vConfirmnewpassw;
    @BindView(R.id.tv_confirmnewpassw)
    TextView tvConfirmnewpassw;

    @BindView(R.id.tv_save)
    TextView tvSave;
    /**
     * newPassword and confirmNewPassword mirror the two fields' text and are written only by the
     * watchers. They stay null until the first edit, and TextUtils.isEmpty treats that null as
     * empty in every check.
     */
    private String newPassword;
    private String confirmNewPassword;
    /**
     * pictureCode carries the flow mode rather than an image value: register compares it with
     * "forget", "change" and "verify" to pick the request.
     */
    private String pictureCode;
    private String verificationCode;
    /**
     * mContext holds this activity for the success toast inside the anonymous consumers, where
     * "this" would refer to the consumer instead.
     */
    private Activity mContext;
    private String phoneNumber;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_setting_password;
    }

    private String account;

    /**
     * The extra keys must match those read in initView. After a successful save the caller
     * receives result code 2 for the given requestCode.
     */
    public static void startActivityForResult(Activity activity, String phoneNumber, String pictureCode, String verificationCode, String account, int requestCode) {
        Intent intent = new Intent(activity, SettingPasswordActivity.class);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("pictureCode", pictureCode);
        intent.putExtra("verificationCode", verificationCode);
        intent.putExtra("account", account);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.setting_password);
    }

    @Override
    protected void initView() {
        mContext=this;
        // A missing extra reads as null. pictureCode must be non-null for non-demo accounts,
        // because register calls equals on it.
        account = getIntent().getStringExtra("account");
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        pictureCode = getIntent().getStringExtra("pictureCode");
        verificationCode = getIntent().getStringExtra("verificationCode");

    }

    /**
     * The two watchers may be attached in either order, because each one reads the other's field
     * only when it runs.
     */
    @Override
    protected void initData() {
        //设置新密码的状态
        setNewPasswordStatus();
        //设置确认密码的状态
        setConfirNewPassword();
    }

    /**
     * 设置确认密码的状态
     */
    private void setConfirNewPassword() {
        // On each change, store the text and show the mismatch hint only when the confirmation is
        // non-empty and differs from newPassword. Then enable save when both values are non-empty.
        // Example: new "abc123" with confirm "abc12" shows the hint, and typing "3" hides it.
        etConfirmnewpassw.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                confirmNewPassword = s.toString();
                if (!TextUtils.isEmpty(s.toString())) {
                    // confirmNewPassword is non-empty here, so calling equals on it cannot fail,
                    // and a still-null newPassword simply compares unequal.
                    if (!confirmNewPassword.equals(newPassword)) {
                        tvConfirmnewpassw.setVisibility(View.VISIBLE);
                        vConfirmnewpassw.setEnabled(false);
                    } else {
                        tvConfirmnewpassw.setVisibility(View.INVISIBLE);
                        vConfirmnewpassw.setEnabled(true);
                    }
                } else {
                    tvConfirmnewpassw.setVisibility(View.INVISIBLE);
                    vConfirmnewpassw.setEnabled(true);
                }

                // Save is enabled as soon as both values are present, whether or not they are
                // valid or match; register performs the full checks.
                if (!TextUtils.isEmpty(confirmNewPassword) && !TextUtils.isEmpty(newPassword)) {
                    tvSave.setEnabled(true);
                } else {
                    tvSave.setEnabled(false);
                }
            }
        });
    }

    /**
     * 设置新密码的状态
     */
    private void setNewPasswordStatus() {
        // Validates the format with StringUtil.isLoginPassword. When the format passes, it
        // re-evaluates the confirmation hint, since editing the new password can make an existing
        // confirmation match or stop matching.
        etNewpassw.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                newPassword = s.toString();
                // Clearing the field hides the format hint instead of flagging the empty input;
                // the save button below then becomes disabled.
                if (TextUtils.isEmpty(s.toString())) {
                    tvRemindnewpassw.setVisibility(View.INVISIBLE);
                    vRemindnewpassw.setEnabled(true);
                } else if (StringUtil.isLoginPassword(s.toString())) {
                    tvRemindnewpassw.setVisibility(View.INVISIBLE);
                    vRemindnewpassw.setEnabled(true);
                    // Only re-check when a confirmation exists. An invalid new password takes the
                    // last branch and leaves the confirmation hint as it was.
                    if (!TextUtils.isEmpty(confirmNewPassword)) {
                        if (!confirmNewPassword.equals(newPassword)) {
                            tvConfirmnewpassw.setVisibility(View.VISIBLE);
                            vConfirmnewpassw.setEnabled(false);
                        } else {
                            tvConfirmnewpassw.setVisibility(View.INVISIBLE);
                            vConfirmnewpassw.setEnabled(true);
                        }
                    }
                } else {
                    tvRemindnewpassw.setVisibility(View.VISIBLE);
                    vRemindnewpassw.setEnabled(false);
                }

                if (!TextUtils.isEmpty(confirmNewPassword) && !TextUtils.isEmpty(newPassword)) {
                    tvSave.setEnabled(true);
                } else {
                    tvSave.setEnabled(false);
                }

            }
        });
    }

    /**
     * 保存
     */
    @OnClick(R.id.tv_save)
    public void onViewClicked() {
        // The click arrives through the debounced listener set up in the view binding.
        register();
    }

    /**
     * 校验输入并提交新密码
     */
    private void register() {
        // Checks run in this order and stop at the first failure, each with its own toast.
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.showToast("新密码不能为空");
            return;
        }

        if (!StringUtil.isLoginPassword(newPassword)) {
            ToastUtil.showToast("密码输入有误");
            return;
        }

        if (TextUtils.isEmpty(confirmNewPassword)) {
            ToastUtil.showToast("确认新密码不能为空");
            return;
        }

        if (!StringUtil.isLoginPassword(confirmNewPassword)) {
            ToastUtil.showToast("密码输入有误");
            return;
        }

        if (!newPassword.equals(confirmNewPassword)) {
            ToastUtil.showToast("确认密码和新密码设置不一样");
            return;
        }

        // When AppUtil.isFastDoubleClick reports true, return before showing the dialog or sending
        // a request. The validation toasts above still show.
        if (AppUtil.isFastDoubleClick()) {
            return;
        }

        // Each chain dismisses the dialog in doFinally, which runs on success, on error, or when
        // the subscription is disposed at activity destroy.
        showLoadingDialog("加载中...");
        // Demo accounts take priority: they skip the mode check entirely and send only the new
        // password and the verification code.
        if (SocketDB.isDemo()) {//模拟改密
            // bindUntilEvent(DESTROY) disposes the request if the activity is destroyed first, so
            // the consumer does not run on a finished activity.
            HttpManage.antSimulatorModify(newPassword, verificationCode).toObservable()
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .doFinally(() -> dismissLoadingDialog())
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(
                            new Consumer<ResultData<BaseBeanStr>>() {
                                @Override
                                public void accept(ResultData<BaseBeanStr> listBaseDTO) throws Exception {
                                    if (listBaseDTO.success) {
                                        ToastImage.show(mContext, "密码设置成功");
                                        // Result code 2 tells the caller the password was set;
                                        // finish follows so the caller receives it.
                                        setResult(2);
                                        finish();
                                    } else {
                                        // A server-side rejection shows the server's message,
                                        // while errors raised in the stream go to
                                        // RxHttpHelper.showException instead.
                                        ToastUtil.showToast(listBaseDTO.message);
                                    }
                                }
                            }, e -> RxHttpHelper.showException(e));

            return;
        }
        //忘记密码
        if (pictureCode.equals("forget")) {
            // The forgot flow is the only one that sends phoneNumber.
            HttpManage.forgotPassword(phoneNumber, newPassword, verificationCode).toObservable()
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .compose(TransformUtils.defaultSchedulers())
                    .doFinally(() -> dismissLoadingDialog())
                    .subscribe(
                            new Consumer<ResultData<BaseBeanStr>>() {
                                @Override
                                public void accept(ResultData<BaseBeanStr> listBaseDTO) throws Exception {
                                    if (listBaseDTO.success) {
                                        ToastImage.show(mContext, "密码设置成功");
                                        setResult(2);
                                        finish();
                                    } else {
                                        ToastUtil.showToast(listBaseDTO.message);
                                    }
                                }
                            }, e -> RxHttpHelper.showException(e));

            return;
        }
        //修改密码
        if (pictureCode.equals("change")) {
            // The first argument is "1" only when SPManager.getIsSueCountry() returns "1", and "2"
            // for anything else, including null, because the comparison is written as
            // "1".equals(...).
            HttpManage.changePwd(!"1".equals(SPManager.getIsSueCountry()) ? "2" : "1", verificationCode, newPassword).toObservable()
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .doFinally(() -> dismissLoadingDialog())
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(
                            new Consumer<ResultData<BaseBeanStr>>() {
                                @Override
                                public void accept(ResultData<BaseBeanStr> listBaseDTO) throws Exception {
                                    if (listBaseDTO.success) {
                                        ToastImage.show(mContext, "密码设置成功");
                                        setResult(2);
                                        finish();
                                    } else {
                                        ToastUtil.showToast(listBaseDTO.message);
                                    }
                                }
                            }, e -> RxHttpHelper.showException(e));
            return;
        }
        //验证后设置密码
        if (pictureCode.equals("verify")) {
            // The verify flow sends an empty first argument and no verification code, only the new
            // password.
            HttpManage.queryPasswordJG("", newPassword).toObservable()
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .doFinally(() -> dismissLoadingDialog())
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(
                            new Consumer<ResultData<BaseBeanStr>>() {
                                @Override
                                public void accept(ResultData<BaseBeanStr> listBaseDTO) throws Exception {
                                    if (listBaseDTO.success) {
                                        ToastImage.show(mContext, "密码设置成功");
                                        setResult(2);
                                        finish();
                                    } else {
                                        ToastUtil.showToast(listBaseDTO.message);
                                    }
                                }
                            }, e -> RxHttpHelper.showException(e));
        }
    }
}

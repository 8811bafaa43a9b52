/*
 * Collects a name and an identity number, sends them to the server and records the resulting auth
 * state. Launching through startActivityForResult stores the request code in a static field.
 * submit checks the two inputs and sends them with fixed country and credential values. On success
 * it stores auth type 1, then either sets result 19 or opens HighAuthenticationActivity, and
 * finishes. A rejected submission opens a dialog, and a request error only shows a toast.
 */
package com.pelnevik.pelnevik.feature.account.verify;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.feature.webview.WebViewActivity;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.url.javaUrl;
import com.pelnevik.pelnevik.utils.ActivityUtil;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.widget.dialog.JFBaseDialog;
import com.pelnevik.pelnevik.widget.dialog.callback.OnDialogCallback;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class BasicAuthenticationActivity extends BaseActivity implements IBackable {

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_idnumber)
    EditText etIdCard;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    String idCardType = "身份证";
    String idCard = "";
    String name = "";
    String input = "";
    /**
     * These two values, and input, which stays empty, go into every submission; nothing on this
     * screen changes them.
     */
    String credentialsType = "1";
    String issueCountry = "1";
    Activity mContext;
    /**
     * Because the field is static, submit reads the code from the latest startActivityForResult
     * call, whichever instance made it.
     */
    static int code;
    public static void startActivityForResult(Activity context,int c) {
        Intent intent = new Intent(context, BasicAuthenticationActivity.class);
        code = c;
        context.startActivityForResult(intent,code);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_basic_authentication;
    }

    @Override
    protected String getToolbarTitle() {
        return "基础认证";
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // submit and showDialog need an Activity for the loading indicator, navigation and the
        // dialog builder.
        mContext = this;
        // The stored login mobile is only shown; submit neither reads nor sends it.
        tvPhone.setText(SPManager.getLoginAccountMobile());
    }

    @OnClick({R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    private void submit() {
        name = etName.getText().toString();
        idCard = etIdCard.getText().toString();
        // Only emptiness is checked, so text made only of spaces passes. The name is checked
        // first, so at most one toast appears.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(idCard)) {
            ToastUtil.showToast("请输入身份证号");
            return;
        }

        // The subscription ends at DESTROY, so a late response does not touch a destroyed screen.
        // The loading indicator shows while the request is pending.
        HttpManage.userInfoSubmitNew("", "", "", "", issueCountry, name, credentialsType, idCard, input, 1)
                .toObservable()
                .compose(TransformUtils.defaultSchedulers())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(TransformUtils.showLoading(mContext,mContext.getString(R.string.loading)))
                .subscribe(
                        resultData -> {
                            if (resultData.success) {
                                ToastUtil.showToast("上传成功");
                                // The auth type is saved before either exit path, so it is
                                // recorded whichever way the screen closes.
                                SPManager.putAuthType(1);
                                // For example, when launched with code 19, result 19 is set and
                                // finish returns to the caller. Any other code opens
                                // HighAuthenticationActivity and sets no result.
                                if(code == 19){
                                    setResult(19);
                                }else {
                                    ActivityUtil.startActivity(mContext, HighAuthenticationActivity.class);
                                }
                                finish();
                            } else {
                                showDialog(resultData.message);
                            }
                        },
                        throwable -> {
                            // A failed request only shows a toast and leaves the screen open with
                            // the inputs intact for another try.
                            ToastUtil.showToast("上传失败：" + throwable.getMessage());
                        }
                );
    }

    /**
     * The dialog cannot be dismissed by tapping outside, so the user must choose a button. The
     * left button only closes it and keeps the inputs for resubmitting. The right button opens the
     * web page at javaUrl.JF_LIVE800 and finishes this screen.
     */
    public void showDialog(String msg){
        new JFBaseDialog.Builder(mContext)
                .setTitle("异常提示")
                .setMessage(msg)
                .setLeftBtnLabel("重新提交")
                .setRightBtnLabel("人工客服")
                .setIsCanceledOnTouchOutside(false)
                .setOnDialogCallback(new OnDialogCallback() {
                    @Override
                    public void onLeftButton(JFBaseDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightButton(JFBaseDialog dialog) {
                        dialog.dismiss();
                        WebViewActivity.startActivity(mContext,javaUrl.JF_LIVE800);
                        finish();
                    }
                })
                .create().show();

    }
}

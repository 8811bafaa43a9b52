/*
 * Collects a free-text feedback message of up to 300 characters and submits it through
 * HttpManage.feedBack. A live counter below the field tracks the length. The submit tap in
 * onViewClicked checks for empty text and guest status before calling getData, so only logged-in
 * users reach the network; guests are offered registration or login instead.
 */
package com.pelnevik.pelnevik.feature.account.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.BaseBeanStr;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.feature.account.login.LoginActivity;
import com.pelnevik.pelnevik.feature.open.OpenNewAccountActivity;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.SocketDB;
import com.pelnevik.pelnevik.net.ResultData;
import com.pelnevik.pelnevik.utils.InputFilters;
import com.pelnevik.pelnevik.utils.ToastImage;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.widget.dialog.JFBaseDialog;
import com.pelnevik.pelnevik.widget.dialog.callback.OnDialogCallback;
import com.pelnevik.pelnevik.widget.edittext.SimpleTextWatcher;

import io.reactivex.functions.Consumer;

public class FeedBackActivity extends BaseActivity implements IBackable {

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_length)
    TextView tvLength;
    private Activity mContext;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.feedback);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        mContext = this;
    }

    @Override
    protected void initData() {
        initEditText();
    }

    private void initEditText() {
        // The length filter uses the same 300 limit the counter shows, and its callback shows the
        // over-length toast.
        InputFilter[] filters = new InputFilter[]{
                new InputFilters.MyLengthFilter(300, () -> ToastUtil.showToast(getString(R.string.text_over_length)))
        };
        etContent.setFilters(filters);
        etContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Recounted after every change; for example, 42 characters show as 42/300. length
                // counts UTF-16 units, so some emoji count as two.
                tvLength.setText(s.toString().length() + "/300");
            }
        });
    }

    private void getData() {
        // The request is tied to the activity lifecycle, runs with the project's default
        // schedulers and shows a loading indicator while pending. The text is read at the moment
        // of the tap.
        HttpManage.feedBack(etContent.getText().toString())
                .toObservable()
                .compose(this.<ResultData<BaseBeanStr>>bindToLifecycle())
                .compose(TransformUtils.<ResultData<BaseBeanStr>>defaultSchedulers())
                .compose(TransformUtils.<ResultData<BaseBeanStr>>showLoading(mContext, getString(R.string.loading)))
                .subscribe(new Consumer<ResultData<BaseBeanStr>>() {
                    @Override
                    public void accept(ResultData<BaseBeanStr> resultData) throws Exception {
                        // A server-side failure shows the server's message; network errors show
                        // the error's message.
                        if (resultData.success) {
                            ToastImage.show(mContext, getString(R.string.submit_success));
                        } else {
                            ToastUtil.showToast(resultData.message);
                        }
                    }
                }, throwable -> ToastUtil.showToast(String.valueOf(throwable.getMessage())));
    }

    @OnClick({R.id.tv_submit})
    public void onViewClicked() {
        // Only a fully empty field is rejected; text made of spaces is submitted.
        if (TextUtils.isEmpty(etContent.getText().toString())) {
            ToastUtil.showToast(getString(R.string.text_over_content));
        } else if (!SocketDB.isGuest()) {
            getData();
        } else {
            // Guests get a dialog: the left button opens account registration with request code
            // 10, and the right opens login. Neither button submits the text.
            new JFBaseDialog.Builder(this)
                    .setMessage("登录才能提交，请先去登录")
                    .setLeftBtnLabel("立即注册")
                    .setRightBtnLabel("登录")
                    .setOnDialogCallback(new OnDialogCallback() {
                        @Override
                        public void onLeftButton(JFBaseDialog dialog) {
                            dialog.dismiss();
                            OpenNewAccountActivity.startActivityForResult(mContext, 10);
                        }

                        @Override
                        public void onRightButton(JFBaseDialog dialog) {
                            dialog.dismiss();
                            LoginActivity.startActivity(mContext);
                        }
                    })
                    .create()
                    .show();
        }
    }
}

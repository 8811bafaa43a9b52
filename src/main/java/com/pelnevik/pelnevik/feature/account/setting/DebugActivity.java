/*
 * Provides a screen for trying login by hand. The typed account and password are sent through
 * RxLoginHelper, and each outcome is appended with a millisecond timestamp to a scrolling log.
 * DebugActivity_ViewBinding fills the view fields before onViewClicked can fire. appendMsg posts
 * its work to the UI thread, so any callback can call it.
 */
package com.pelnevik.pelnevik.feature.account.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.model.login.RxLoginHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DebugActivity extends BaseActivity implements IBackable {

    /**
     * Produces stamps like 14:03:07:045. It is only used inside the UI-thread runnable in
     * appendMsg, so this SimpleDateFormat is never shared across threads.
     */
    SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss:SSS", Locale.getDefault());
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    public static void startActivity(Activity context) {
        Intent intent = new Intent(context, DebugActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.setting);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_debug;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Each tap calls loginTest five times. Every call subscribes on its own, so five login
     * requests run at once and their lines are appended in whatever order they finish.
     */
    @OnClick(R.id.tv_login)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                loginTest();
                loginTest();
                loginTest();
                loginTest();
                loginTest();
                break;
        }
    }

    public void loginTest() {
        // Account and password are read when the call is made, so later edits do not affect
        // requests already sent. Results and errors are delivered on the main thread.
        RxLoginHelper.create().login(1, etAccount.getText().toString(), etPassword.getText().toString())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                })
                .subscribe(loginResult -> {
                    appendMsg("成功登录\n");
                    appendMsg("token:" + loginResult.token + "\n");
                }, throwable -> {
                    appendMsg(throwable.getMessage() + "\n");
                });
    }


    /**
     * Appends one timestamped line and scrolls to the bottom so the newest entry stays visible.
     * Callers include their own trailing newline in msg.
     */
    public void appendMsg(String msg) {
        runOnUiThread(() -> {
            tvResult.append(format.format(new Date()) + " " + msg);
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        });
    }

}

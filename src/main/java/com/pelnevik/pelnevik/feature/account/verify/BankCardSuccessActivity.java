/*
 * Shows a result screen with two buttons and reports result code 4 to its caller when the user
 * backs out. Callers open it through startActivityForResult so they can receive that code. Each
 * button reopens MainActivity through startActivityForCleanTop, with argument 5 or 1. The taps
 * reach onViewClicked through the ButterKnife binding.
 */
package com.pelnevik.pelnevik.feature.account.verify;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.feature.MainActivity;
import com.pelnevik.pelnevik.utils.AppUtil;

public class BankCardSuccessActivity extends BaseActivity implements IBackable {
    /**
     * The caller's request code is passed straight through, so its onActivityResult can match the
     * result that onBackPressed sets.
     */
    public static void startActivityForResult(Activity activity, int code) {
        Intent intent = new Intent(activity, BankCardSuccessActivity.class);
        activity.startActivityForResult(intent, code);
    }

    @Override
    public void onBackPressed() {
        // The result is set before finish so the caller sees code 4. Without it the caller would
        // get the default canceled result.
        setResult(4);
        finish();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_bank_card_success;
    }

    @Override
    protected String getToolbarTitle() {
        return "绑定银行卡";
    }

    @Override
    protected void initView() {
    }

    @OnClick({R.id.tv_go_my, R.id.tv_go_trade})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_go_my:
                // Each branch checks for a rapid repeat tap first and returns early, so
                // MainActivity is not launched twice.
                if (AppUtil.isFastDoubleClick()) return;
                MainActivity.startActivityForCleanTop(this,5);
                break;
            case R.id.tv_go_trade:
                if (AppUtil.isFastDoubleClick()) return;
                MainActivity.startActivityForCleanTop(this,1);
                break;
        }
    }
}

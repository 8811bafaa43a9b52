/*
 * Confirmation screen shown when manual verification has succeeded. On creation it stores ID-card
 * status 1 and auth type 2 through SPManager. One button restarts MainActivity through
 * startActivityForCleanTop with argument 3 and closes this screen; the other only closes it.
 */
package com.pelnevik.pelnevik.feature.account.verify;

import android.app.Activity;
import android.view.View;

import butterknife.OnClick;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.feature.MainActivity;
import com.pelnevik.pelnevik.utils.SysUtil;
import com.pelnevik.pelnevik.utils.sp.SPManager;

public class ManualAuthenticationSuccessActivity extends BaseActivity implements IBackable {


    private Activity mContext;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_manual_authentication_success;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void initView() {
        // Written in initView, so both values are saved each time the screen is created, before
        // any button can be tapped.
        SPManager.putLoginIdCardStatus(1);
        SPManager.putAuthType(2);
    }

    @Override
    protected void initData() {
        // Set in initData and read only by the click handler below.
        mContext = this;
    }

    @OnClick({R.id.tv_go_home, R.id.tv_go_personal})
    public void onViewClicked(View view) {
        // Quick repeat taps are dropped here, on top of the debouncing done by the click listener.
        if (SysUtil.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            //去主页
            case R.id.tv_go_home:
                MainActivity.startActivityForCleanTop(mContext, 3);
                finish();
                break;
            //个人中心
            case R.id.tv_go_personal:
                finish();
                break;
        }
    }

    @Override
    protected String getToolbarTitle() {
        return "认证成功";
    }
}

/*
 * Shows a single-action page whose only button starts a login-authentication flow through
 * JVerificationHelper, passing false and the host activity. No view or data setup is needed.
 */
package com.pelnevik.pelnevik.feature.trade.guide;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.BaseFragment;
import com.pelnevik.pelnevik.feature.helper.JVerificationHelper;

/**
 * 引导注册的Fragment
 */
public class GuideRegisterFragment extends BaseFragment {

    public static GuideRegisterFragment newInstance() {
        Bundle args = new Bundle();
        GuideRegisterFragment fragment = new GuideRegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_trade_guide_register;
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected void initData() {
    }

    /**
     * Only one id is bound, so the default branch is not reached through the binding. The false
     * flag and the activity are passed to loginAuth unchanged.
     */
    @OnClick({R.id.fragment_trade_guide_register_login})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.fragment_trade_guide_register_login:
                JVerificationHelper.get().loginAuth(false, getActivity());
                break;
            default:
                break;
        }
    }
}

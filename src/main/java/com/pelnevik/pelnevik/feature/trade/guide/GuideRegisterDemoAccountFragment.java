/*
 * Shows a static page with two buttons: one starts the new-account activity for a result, and the
 * other opens login. The view and data hooks are empty, so all of the page's behaviour lives in
 * the click handler. The binding class wires the same handler to both buttons, and the handler
 * tells them apart by view id.
 */
package com.pelnevik.pelnevik.feature.trade.guide;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.BaseFragment;
import com.pelnevik.pelnevik.feature.account.login.LoginActivity;
import com.pelnevik.pelnevik.feature.open.OpenNewAccountActivity;

/**
 * 引导模拟页面注册的Fragment
 */
public class GuideRegisterDemoAccountFragment extends BaseFragment {

    public static GuideRegisterDemoAccountFragment newInstance() {
        Bundle args = new Bundle();
        GuideRegisterDemoAccountFragment fragment = new GuideRegisterDemoAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_guide_register_demo;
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
     * Registration passes the host activity, not this fragment, together with request code 10.
     * Login is started without a request code. Ids other than the two buttons fall through and do
     * nothing.
     */
    @OnClick({R.id.btn_register, R.id.btn_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register:
                OpenNewAccountActivity.startActivityForResult(getActivity(),10);
                break;
            case R.id.btn_login:
                LoginActivity.startActivity(getActivity());
                break;
            default:
                break;
        }
    }
}

package com.welmelor.base;

import android.os.Bundle;

/**
 * MVP页面基类：the presenter is created and attached before the subclass's setContentView, so
 * initViews and loadData can use mPresenter.
 */
public abstract class BaseMvpActivity<V, P extends BasePresenter<V>> extends BaseActivity {

    protected P mPresenter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the presenter exists when anything in onCreate uses it.
        mPresenter = createPresenter();
        // Unchecked cast: the subclass itself must implement V.
        mPresenter.attach((V) this);
        super.onCreate(savedInstanceState);
    }

    protected abstract P createPresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detach();
    }
}

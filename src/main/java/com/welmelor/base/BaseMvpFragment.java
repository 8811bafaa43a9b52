package com.welmelor.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * MVP Fragment基类：presenter is created and attached in onCreate, before the view exists.
 */
public abstract class BaseMvpFragment<V, P extends BasePresenter<V>> extends BaseFragment {

    protected P mPresenter;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        // Unchecked cast: the fragment must implement V.
        mPresenter.attach((V) this);
    }

    protected abstract P createPresenter();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter stays attached from onCreate to onDestroy, across every rebuild of the
        // view.
        mPresenter.detach();
    }
}

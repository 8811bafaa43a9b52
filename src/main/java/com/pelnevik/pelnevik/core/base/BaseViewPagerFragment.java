/*
 * Fragment base for ViewPager pages that defers data loading until the page is both visible and
 * its view is ready. setUserVisibleHint and onActivityCreated each record their half of that
 * condition and call prepareFetchData, so whichever arrives last triggers fetchData. Pages
 * implementing IForceFetchData fetch again each time they are shown.
 */
package com.pelnevik.pelnevik.core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelnevik.pelnevik.core.base.rx.RxFragment;
import com.pelnevik.pelnevik.utils.L;

public abstract class BaseViewPagerFragment extends RxFragment {

    /**
     * Together these three flags gate fetchData, and isDataInitiated stays true once the first
     * fetch has run.
     */
    protected boolean isViewInitiated;
    protected boolean isVisibleToUser;
    protected boolean isDataInitiated;
    private Unbinder unbind;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View inflate = inflater.inflate(getContentLayoutId(), container, false);
        unbind = ButterKnife.bind(this, inflate);
        initView(inflate);
        initData();
        L.e("fragment", getClass().getSimpleName() + ", onCreateView---");
        return inflate;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // The hint can arrive before the view exists, as with setUserVisibleHint(true) before
        // onCreateView. The fetch is then skipped here and happens once onActivityCreated sets
        // isViewInitiated.
        prepareFetchData();
    }

    private boolean prepareFetchData() {
        if (this instanceof IForceFetchData) {
            return prepareFetchData(true);
        } else {
            return prepareFetchData(false);
        }
    }

    protected abstract void initView(View inflate);

    protected abstract int getContentLayoutId();

    protected abstract void initData();


    private boolean prepareFetchData(boolean forceUpdate) {
        if (isVisibleToUser && isViewInitiated && (!isDataInitiated || forceUpdate)) {
            L.e("fragment", getClass().getSimpleName() + ", fetchData---");
            // isFirstFetch is true only on the first call, and forced refetches pass false.
            fetchData(!isDataInitiated);
            isDataInitiated = true;
            return true;
        }
        return false;
    }

    protected void fetchData(boolean isFirstFetch) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbind != null) {
            unbind.unbind();
        }
    }

    protected String getScreenName() {
        return null;
    }

}

/*
 * Base fragment that builds its view from getContentLayoutId, binds it with ButterKnife and then
 * calls initView and initData, all during onCreateView. Fragments implementing
 * IIncludeRequestStateView get their layout nested inside a parent layout that has a content frame
 * and a prompt frame. Those fragments also receive a controller for switching between the two
 * frames. The class reports page start and end to analytics under TAG and offers a findViewById
 * that requires the view to exist.
 */
package com.pelnevik.pelnevik.core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.rx.RxFragment;
import com.pelnevik.pelnevik.utils.AppAnalyticsUtils;
import com.pelnevik.pelnevik.utils.L;
import com.pelnevik.pelnevik.widget.requestStateview.IIncludeRequestStateView;
import com.pelnevik.pelnevik.widget.requestStateview.RequestStateViewContorler;

import java.util.Objects;

public abstract class BaseFragment extends RxFragment {

    protected Unbinder unbind;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this instanceof IIncludeRequestStateView) {
            return onCreateViewCustom(inflater, container, savedInstanceState);
        } else {
            return onCreateViewDefault(inflater, container, savedInstanceState);
        }

    }

    private View onCreateViewDefault(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View inflate = inflater.inflate(getContentLayoutId(), container, false);
        unbind = ButterKnife.bind(this, inflate);

        initView(inflate);
        initData();
        L.e(TAG, "onCreateView");

        return inflate;
    }

    private View onCreateViewCustom(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_parent, container, false);
        FrameLayout frameContent = view.findViewById(R.id.frame_content);
        FrameLayout frameLayout = view.findViewById(R.id.frame_prompt);
        // attachToRoot true places the subclass layout inside frame_content, so binding on the
        // wrapper view reaches both the subclass views and the frames.
        inflater.inflate(getContentLayoutId(), frameContent, true);
        unbind = ButterKnife.bind(this, view);

        if (this instanceof IIncludeRequestStateView) {
            IIncludeRequestStateView iIncludeRequestStateView = (IIncludeRequestStateView) this;
            // No controller is created when the config is null.
            if (iIncludeRequestStateView.getRequestStateViewConfig() != null) {
                RequestStateViewContorler contoler = new RequestStateViewContorler(frameContent, frameLayout, iIncludeRequestStateView.getRequestStateViewConfig());
                iIncludeRequestStateView.onRequestStateView(contoler);
            }

        }

        initView(view);
        initData();


        L.e(TAG, "onCreateView");

        return view;
    }


    public final <T extends View> T findViewById(int id) {
        // getView stays null until onCreateView has returned and again after onDestroyView.
        // Calling this from initView or initData inside onCreateView therefore throws a
        // NullPointerException with this message; use the view passed to initView there instead.
        Objects.requireNonNull(this.getView(), "BaseFragment getView is Null");
        return getView().findViewById(id);
    }


    /**
     * Optional hook, empty by default, called right after initView.
     */
    protected void initData() {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.e(TAG, "onDestroyView");

        if (unbind != null) {
            unbind.unbind();
        }
    }


    protected abstract int getContentLayoutId();

    protected abstract void initView(View view);


    @Override
    public void onResume() {
        // Page tracking is reported before the superclass callbacks here, whereas BaseActivity
        // reports after them.
        AppAnalyticsUtils.onPageStart(TAG);
        super.onResume();
    }

    @Override
    public void onPause() {
        AppAnalyticsUtils.onPageEnd(TAG);
        super.onPause();
    }

    protected String getScreenName() {
        return null;
    }

}

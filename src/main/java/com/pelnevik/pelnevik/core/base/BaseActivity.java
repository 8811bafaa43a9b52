/*
 * Base screen that every activity subclass extends to get its layout set up, bound views, a
 * configured toolbar, a shared loading dialog and analytics page tracking. onCreate picks a
 * content view: a plain one, or one wrapped with a request-state area when the subclass implements
 * IIncludeRequestStateView. It then binds views with ButterKnife, sets up the toolbar, and calls
 * the subclass hooks initView and initData in that order. Marker interfaces on the subclass switch
 * toolbar behaviour, and getResources pins the font scale to 1 so the system text-size setting
 * does not resize the app's text.
 */
package com.pelnevik.pelnevik.core.base;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.rx.RxActivity;
import com.pelnevik.pelnevik.utils.AppAnalyticsUtils;
import com.pelnevik.pelnevik.utils.QMUIStatusBarHelper;
import com.pelnevik.pelnevik.utils.StatusBarUtil;
import com.pelnevik.pelnevik.widget.requestStateview.IIncludeRequestStateView;
import com.pelnevik.pelnevik.widget.requestStateview.RequestStateViewContorler;

public abstract class BaseActivity extends RxActivity {

    private Unbinder unbind;

    public Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.onCreate(savedInstanceState);
        // The content view must be in place before ButterKnife.bind below, since binding looks up
        // the views declared in the getContentLayoutId layout.
        if (this instanceof IIncludeRequestStateView) {
            onCreateViewCustom(R.id.container, savedInstanceState);
        } else {
            onCreateViewDefault(R.id.container, savedInstanceState);
        }
        // Binding after setContentView lets the annotated fields resolve, and initView and
        // initData then run with the toolbar already set up.
        unbind = ButterKnife.bind(this);
        initBase();
        initView();
        initData();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // getResources is called for its side effect, which resets a non-default fontScale before
        // the superclass handles the change.
        if (newConfig.fontScale != 1) {
            getResources();
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Any font scale other than 1, for example 1.3 from a large system text setting, is
        // replaced by the default configuration, so text is drawn at scale 1; the update is
        // applied to the returned Resources object in place.
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    private void onCreateViewDefault(int containerId, Bundle savedInstanceState) {
        setContentView(getContentLayoutId());
    }

    private void onCreateViewCustom(int containerId, Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Wraps the subclass layout: it is inflated into frame_content, while frame_prompt beside
        // it holds the request-state prompts driven by the controller.
        View view = inflater.inflate(R.layout.activity_base_parent, null);
        FrameLayout frameContent = view.findViewById(R.id.frame_content);
        FrameLayout frameLayout = view.findViewById(R.id.frame_prompt);
        inflater.inflate(getContentLayoutId(), frameContent, true);
        setContentView(view);
        if (this instanceof IIncludeRequestStateView) {
            IIncludeRequestStateView iIncludeRequestStateView = (IIncludeRequestStateView) this;
            // The controller is only created and handed to the subclass when it supplies a config;
            // with a null config the subclass never receives one.
            if (iIncludeRequestStateView.getRequestStateViewConfig() != null) {
                RequestStateViewContorler contoler = new RequestStateViewContorler(frameContent, frameLayout, iIncludeRequestStateView.getRequestStateViewConfig());
                iIncludeRequestStateView.onRequestStateView(contoler);
            }

        }


    }

    private void initBase() {
        initToolbar();


    }

    private void initToolbar() {
        // The toolbar is optional: a layout without an R.id.toolbar view skips all toolbar setup,
        // and getToolbar then returns null.
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {

            toolbar.setTitle(getToolbarTitle());
            setSupportActionBar(toolbar);

            // The title is centred unless the activity implements IToolbarTitleGravityLeft.
            if (!(this instanceof IToolbarTitleGravityLeft)) {
                StatusBarUtil.centerToolbarTitle(toolbar);
            }

            // IBackable activities get a back arrow whose click behaves like the system back
            // button.
            if (this instanceof IBackable) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                toolbar.setNavigationIcon(R.drawable.icon_arrow_back);
                toolbar.setNavigationOnClickListener(v -> onBackPressed());


            }
        }

    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    protected String getToolbarTitle() {
        return "";
    }

    protected abstract int getContentLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected void showLoadingDialog(String message) {
        try {
            // The dialog is created once and reused, so later calls only change the message; it is
            // indeterminate and cannot be dismissed with Back.
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setCancelable(false); // 设置是否可以通过点击Back键取消
            }
            mProgressDialog.setMessage(message);
            mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void dismissLoadingDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.setCancelable(false);
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private ProgressDialog mProgressDialog;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind is still null when onCreate did not reach the binding step.
        if (unbind != null) {
            unbind.unbind();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are reported under TAG, paired with the calls in onPause below.
        AppAnalyticsUtils.onResume(this);
        AppAnalyticsUtils.onPageStart(TAG);
    }


    @Override
    protected void onPause() {
        super.onPause();
        AppAnalyticsUtils.onPause(this);
        AppAnalyticsUtils.onPageEnd(TAG);
    }
}

/*
 * Screen shown when account opening fails; its only action is the customer service button, which
 * opens the live chat URL in WebViewActivity and leaves this screen in the back stack. The layout
 * is avtivity_open_fail, getToolbarTitle returns null, and initView and initData do nothing, so
 * everything shown comes from the layout.
 */
package com.pelnevik.pelnevik.feature.open;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.feature.webview.WebViewActivity;
import com.pelnevik.pelnevik.model.http.result.CustomerServiceResult;
import com.pelnevik.pelnevik.url.javaUrl;
import com.pelnevik.pelnevik.utils.AppUtil;
import com.pelnevik.pelnevik.widget.textview.RoundButton;

public class OpenFailActivity extends BaseActivity implements IBackable {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_help)
    TextView tvHelp;
    @BindView(R.id.tv_audit_more)
    TextView tvAuditMore;
    @BindView(R.id.tv_customer_service)
    RoundButton tvCustomerService;
    private CustomerServiceResult customerServiceResult;

    /**
     * Started without extras or a request code, unlike the two success screens.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, OpenFailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.avtivity_open_fail;
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Fast double taps are dropped; the activity is not finished after the page opens.
     */
    @OnClick(R.id.tv_customer_service)
    public void onViewClicked() {
        if (AppUtil.isFastDoubleClick()) {
            return;
        }
        WebViewActivity.startActivity(this, javaUrl.JF_LIVE800);
    }

}

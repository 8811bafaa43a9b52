/*
 * Shows the failure screen after BankCardActivity's bind request is refused or errors. A help line
 * built with SpanUtils carries a clickable span that opens the customer service web page, and the
 * customer service button opens the same page. Leaving by the audit-more button or the back key
 * sets result 7 before finishing; BankCardActivity's onActivityResult acts only on code 4.
 */
package com.pelnevik.pelnevik.feature.account.verify;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.feature.webview.WebViewActivity;
import com.pelnevik.pelnevik.url.javaUrl;
import com.pelnevik.pelnevik.utils.AppUtil;
import com.pelnevik.pelnevik.utils.SpanUtils;
import com.pelnevik.pelnevik.widget.textview.TextViewDrawable;
import com.pelnevik.pelnevik.widget.textview.spanable.ClickableSpanProtocol;

/**
 * 绑定银行卡
 */

public class BankCardFailActivity extends BaseActivity implements IBackable {

    @BindView(R.id.tv_help)
    TextViewDrawable tvHelp;

    /**
     * Assigned in initData before setFailStatus builds the span whose click handler uses it.
     */
    private Activity mContext;

    public static void startActivityForResult(Activity context, int requestCode) {
        context.startActivityForResult(new Intent(context, BankCardFailActivity.class), requestCode);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_register_audit_fail;
    }

    @Override
    protected String getToolbarTitle() {
        return "绑定银行卡";
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        mContext = this;
        setFailStatus();
    }

    /**
     * 审核失败的状态
     */
    private void setFailStatus() {
        // The click span opens the customer service page, the same target as the customer service
        // button.
        tvHelp.setText(new SpanUtils().append(getString(R.string.remind_audit_more))
                .append(getString(R.string.call_customer_help))
                .setClickSpan(new ClickableSpanProtocol(false, getResources().getColor(R.color.new_register_color)) {
                    @Override
                    public void onClick(View view) {
                        WebViewActivity.startActivity(mContext, javaUrl.JF_LIVE800);
                    }
                })
                .setFlag(Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append("。")
                .create());
        // A transparent highlight hides the tap highlight on the link, and LinkMovementMethod is
        // what makes the span respond to touches.
        tvHelp.setHighlightColor(getResources().getColor(android.R.color.transparent));
        tvHelp.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick({R.id.tv_audit_more, R.id.tv_customer_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_audit_more:
                // Both buttons ignore taps that isFastDoubleClick reports as repeats.
                if (AppUtil.isFastDoubleClick())
                    return;
                // Result 7 goes back to whatever screen started this one with
                // startActivityForResult.
                setResult(7);
                finish();
                break;
            case R.id.tv_customer_service:
                if (AppUtil.isFastDoubleClick())
                    return;
                WebViewActivity.startActivity(mContext, javaUrl.JF_LIVE800);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key returns the same result 7 as the audit-more button, instead of the default
        // cancel result.
        setResult(7);
        finish();
    }
}

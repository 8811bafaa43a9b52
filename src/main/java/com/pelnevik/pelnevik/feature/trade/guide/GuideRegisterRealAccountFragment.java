/*
 * Shows a promotional page that fills five text views with styled text and has one button that
 * starts the account-opening activity for a result. Each text is built with SpanUtils, and as used
 * here each style call follows the appended segment it styles, so bold and red are applied one
 * segment at a time. No data is loaded.
 */
package com.pelnevik.pelnevik.feature.trade.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.BaseFragment;
import com.pelnevik.pelnevik.feature.open.OpenAccountActivity;
import com.pelnevik.pelnevik.utils.SpanUtils;

/**
 * 希望可以引导客户实名认证的Fragment
 */
public class GuideRegisterRealAccountFragment extends BaseFragment {

    @BindView(R.id.tv_content1)
    TextView tvContent1;
    @BindView(R.id.tv_content2)
    TextView tvContent2;
    @BindView(R.id.tv_content3)
    TextView tvContent3;
    @BindView(R.id.tv_content4)
    TextView tvContent4;
    @BindView(R.id.tv_remind)
    TextView tvRemind;

    public static GuideRegisterRealAccountFragment newInstance() {
        Bundle args = new Bundle();
        GuideRegisterRealAccountFragment fragment = new GuideRegisterRealAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_guide_register_real;
    }

    @Override
    protected void initView(View view) {
        // Each of the first three texts has three segments split by newlines: a bold heading, a
        // plain line, and a red last line. The red colour is looked up through getActivity(), so
        // this must run while the fragment is attached.
        tvContent1.setText(new SpanUtils()
                .append("T+0交易\n")
                .setBold()
                .append("单日\n")
                .append("即买即卖")
                .setForegroundColor(ContextCompat.getColor(getActivity(),R.color.unlogin_trade_page_text_color_red))
                .create());

        tvContent2.setText(new SpanUtils()
                .append("双向交易\n")
                .setBold()
                .append("买涨买跌\n")
                .append("都赚钱")
                .setForegroundColor(ContextCompat.getColor(getActivity(),R.color.unlogin_trade_page_text_color_red))
                .create());

        tvContent3.setText(new SpanUtils()
                .append("保证金交易\n")
                .setBold()
                .append("小资金撬动\n")
                .append("大财富")
                .setForegroundColor(ContextCompat.getColor(getActivity(),R.color.unlogin_trade_page_text_color_red))
                .create());

        // This text differs from the first three: after the bold heading and a plain line, the red
        // segment sits between two plain pieces, so only the middle of the last line is red.
        tvContent4.setText(new SpanUtils()
                .append("平台优势\n")
                .setBold()
                .append("香港金银贸易场\n第")
                .append("37号")
                .setForegroundColor(ContextCompat.getColor(getActivity(),R.color.unlogin_trade_page_text_color_red))
                .append("行员")
                .create());

        // A single line with the red segment placed between two plain pieces.
        tvRemind.setText(new SpanUtils()
                .append("完成实名认证开立真实账户，立领")
                .append("$2000")
                .setForegroundColor(ContextCompat.getColor(getActivity(),R.color.unlogin_trade_page_text_color_red))
                .append("超值大礼包")
                .create());
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected void initData() {
    }

    /**
     * Uses the same request code 10 as the demo page's register button, and passes the activity
     * rather than this fragment.
     */
    @OnClick({R.id.tv_approve})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_approve:
                OpenAccountActivity.startActivityForResult(getActivity(), 10);
                break;
            default:
                break;
        }
    }
}

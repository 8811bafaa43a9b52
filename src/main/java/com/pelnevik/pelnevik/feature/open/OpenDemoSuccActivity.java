/*
 * Shown after a demo account is opened: it displays the login name, reports a CRM event, and on
 * every start loads the promotional image entry of type "16". The first tap on any of its buttons
 * goes through checkOpen, which shows that image in a dialog and holds back the tap's action until
 * the user returns from the web page the image links to. Later taps run their action at once. The
 * num counter and mOpenWebCallBack carry the held-back action across onActivityResult with request
 * code 16.
 */
package com.pelnevik.pelnevik.feature.open;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.BandingBean;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.feature.MainActivity;
import com.pelnevik.pelnevik.feature.helper.CensusHelper;
import com.pelnevik.pelnevik.feature.helper.DataHelper;
import com.pelnevik.pelnevik.feature.webview.WebHelper;
import com.pelnevik.pelnevik.feature.webview.WebViewActivity;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.net.ResultData;
import com.pelnevik.pelnevik.url.javaUrl;
import com.pelnevik.pelnevik.utils.AppUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.widget.dialog.OpenSuccessShadeDialog;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Consumer;

public class OpenDemoSuccActivity extends BaseActivity implements IBackable {

    @BindView(R.id.tv_demo_account)
    TextView tvDemoAccount;
    @BindView(R.id.tv_take_part)
    TextView tvTakePart;
    @BindView(R.id.ll_no_binding)
    LinearLayout llNoBinding;
    @BindView(R.id.ll_is_binding)
    LinearLayout llIsBinding;
    private boolean isTips;
    private String phone;
    private String pwd;
    private String data;
    /**
     * 0 until checkOpen first shows the promo dialog; any other value makes checkOpen run
     * callbacks directly.
     */
    private int num = 0;
    /**
     * imgUrl and addressUrl stay null until getShade finds an entry of type "16".
     */
    private String imgUrl;
    private String addressUrl;
    /**
     * The action held back by the first tap, run when the promo web page returns with request code
     * 16.
     */
    private OpenWebCallBack mOpenWebCallBack;

    /**
     * isTips falls back to false when the extra is absent.
     */
    public static void startActivityForResult(Activity context, boolean isTips, String phoneNumber, String pwd, String loginName, int requestCode) {
        Intent intent = new Intent(context, OpenDemoSuccActivity.class);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("pwd", pwd);
        intent.putExtra("data", loginName);
        intent.putExtra("isTips", isTips);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_open_demo_success;
    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, including the return from the promo web page, so both URLs are
        // reloaded each time the screen becomes visible.
        getShade();
    }

    @Override
    protected void initData() {
        data = getIntent().getStringExtra("data");
        phone = getIntent().getStringExtra("phoneNumber");
        pwd = getIntent().getStringExtra("pwd");
        isTips = getIntent().getBooleanExtra("isTips", false);
        tvDemoAccount.setText(data);
        // 模拟开户提交资料数
        CensusHelper.requestCRM(OpenDemoSuccActivity.this, "rd4", "模拟开户提交资料数", "other",
                "", data);
        firstToLogin();
    }

    @Override
    public void onBackPressed() {
        // Back skips the promo dialog entirely: it sets result 4, opens MainActivity with argument
        // 3 and closes.
        setResult(4);
        MainActivity.startActivityForCleanTop(this, 3);
        finish();
    }

    private void doChangeSth() {

        // Looks the binding up by phone when SPManager.getIsSueCountry() is "1", otherwise by
        // login email; the subscription is dropped when the activity is destroyed.
        HttpManage
                .isBanding("1".equals(SPManager.getIsSueCountry()) ? phone : SPManager.getLoginEmail())
                .toObservable()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new Consumer<ResultData<BandingBean>>() {
                    @Override
                    public void accept(ResultData<BandingBean> data) throws Exception {
                        if (data.success) {
                            // An empty account shows the unbound panel and any other value shows
                            // the bound one; an unsuccessful response leaves both panels
                            // unchanged.
                            if (TextUtils.isEmpty(data.bean.Data.account)) {
                                //未绑定
                                llIsBinding.setVisibility(View.GONE);
                                llNoBinding.setVisibility(View.VISIBLE);
                            } else {
                                //已绑定
                                llIsBinding.setVisibility(View.VISIBLE);
                                llNoBinding.setVisibility(View.GONE);

                            }
                        }
                    }
                });

    }


    @OnClick({R.id.ll_take_part, R.id.tv_go_home,
            R.id.iv_back, R.id.tv_service, R.id.tv_no_binding_trade, R.id.tv_trade})
    public void onViewClicked(View view) {
        // One fast-click check covers all six ids before the switch.
        if (AppUtil.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_take_part:
                // 立即参与
                checkOpen(new OpenWebCallBack() {
                    @Override
                    public void onSuccess() {
                        OpenAccountActivity.startActivityForResult(OpenDemoSuccActivity.this, 10);
                        finish();
                    }
                });

                break;
            // tv_go_home has no break and falls into the iv_back case, so both go home.
            case R.id.tv_go_home:

            case R.id.iv_back:
                // 去首页
                checkOpen(new OpenWebCallBack() {
                    @Override
                    public void onSuccess() {
                        MainActivity.startActivityForCleanTop(OpenDemoSuccActivity.this, 3);
                        finish();
                    }
                });

                break;

            // Both trade buttons open MainActivity with argument 1 instead of 3.
            case R.id.tv_no_binding_trade:
            case R.id.tv_trade:
                checkOpen(new OpenWebCallBack() {
                    @Override
                    public void onSuccess() {
                        MainActivity.startActivityForCleanTop(OpenDemoSuccActivity.this, 1);
                        finish();
                    }
                });

                break;
            case R.id.tv_service:
                checkOpen(new OpenWebCallBack() {
                    @Override
                    public void onSuccess() {
                        // Unlike the other branches, this one keeps the screen open after opening
                        // the chat page; the event carries the login account only when the user is
                        // logged in.
                        CensusHelper.requestCRM(OpenDemoSuccActivity.this, "z8", "点击联系客服",
                                "click",
                                "6",
                                SPManager.getisLogin() ? SPManager.getLoginAccount() : "");
                        WebViewActivity.startActivity(OpenDemoSuccActivity.this, javaUrl.JF_LIVE800);
                    }
                });
                break;
        }
    }

    private void getShade() {
        // Keeps the first entry of type "16" and stops scanning; errors are ignored, so the URLs
        // keep their previous values.
        DataHelper.getPicture().subscribe(bean -> {

            if (bean.IsSuccess) {
                for (int i = 0; i < bean.Data.size(); i++) {
                    if (bean.Data.get(i).type.equals("16")) {

                        imgUrl = bean.Data.get(i).imgUrl;
                        addressUrl = bean.Data.get(i).url;
                        return;
                    }

                }
            }
        }, e -> {});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 0 for request 16 runs the held-back action; the extra num++ changes
        // nothing, because checkOpen only tests for 0.
        if (resultCode == 0) {
            if (requestCode == 16) {
                num++;
                mOpenWebCallBack.onSuccess();
            }
        }
    }

    /**
     * Example: a first tap on tv_trade with num 0 stores the trade callback, shows the dialog and
     * sets num to 1; tapping the image opens addressUrl for request 16, and coming back with
     * result 0 runs the trade callback. If the dialog closes without the image being tapped, that
     * action never runs, but num is already 1, so the next tap on any button runs its own callback
     * immediately.
     */
    public void checkOpen(OpenWebCallBack mOpenWebCallBack) {
        if (num == 0) {
            this.mOpenWebCallBack = mOpenWebCallBack;
            OpenSuccessShadeDialog dialog =
                    new OpenSuccessShadeDialog(this, imgUrl);
            dialog.show();
            num++;
            dialog.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes as the page opens; the held-back action waits for
                    // onActivityResult.
                    WebViewActivity.startActivityForResult(OpenDemoSuccActivity.this, WebHelper.checkParam(addressUrl), 16);
                    dialog.dismiss();
                }
            });

        } else {
            mOpenWebCallBack.onSuccess();
        }
    }

    private void firstToLogin() {
    }
}

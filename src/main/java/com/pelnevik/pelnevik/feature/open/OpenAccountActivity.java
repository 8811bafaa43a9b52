/*
 * Collects a name and an identity number and submits them to upgrade to a real account.
 * issueCountry, read from SPManager with "1" as the default, chooses the form. For "1" the region
 * and ID-type pickers are hidden and the number must pass checkIdCard. For any other value the
 * pickers are shown and any non-empty number is accepted, with each picker setting issueCountry or
 * credentialsType. Submit is enabled only when both fields are non-empty and the agreement box is
 * checked, and it asks for READ_PHONE_STATE before register runs. On success the account is bound,
 * the success screen opens and this one finishes. A child result of 4 logs the user out.
 */
package com.pelnevik.pelnevik.feature.open;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.BaseBeanStr;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.core.session.SessionManager;
import com.pelnevik.pelnevik.feature.account.login.LoginActivity;
import com.pelnevik.pelnevik.feature.helper.CensusHelper;
import com.pelnevik.pelnevik.feature.helper.DataHelper;
import com.pelnevik.pelnevik.feature.webview.WebViewActivity;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.net.ResultData;
import com.pelnevik.pelnevik.url.Api;
import com.pelnevik.pelnevik.url.javaUrl;
import com.pelnevik.pelnevik.utils.AppUtil;
import com.pelnevik.pelnevik.utils.StringUtil;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.widget.AddressTypeSpinner;
import com.pelnevik.pelnevik.widget.edittext.ClearEditText;
import com.pelnevik.pelnevik.widget.edittext.SimpleTextWatcher;
import com.pelnevik.pelnevik.widget.textview.spanable.ClickableSpanProtocol;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Consumer;

public class OpenAccountActivity extends BaseActivity implements IBackable {
    @BindView(R.id.tv_registerhelp)
    TextView tvRegisterHelp;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.ll_submit)
    LinearLayout llSubmit;
    @BindView(R.id.et_name)
    ClearEditText etName;
    @BindView(R.id.et_identity)
    ClearEditText etIdentity;
    @BindView(R.id.tv_select_address)
    TextView tvSelectAddress;
    @BindView(R.id.tv_select_id_type)
    TextView tvSelectIdType;
    @BindView(R.id.ll_select_address)
    LinearLayout llSelectAddress;
    @BindView(R.id.ll_select_id_type)
    LinearLayout llSelectIdType;
    @BindView(R.id.iv_banner)
    ImageView ivBanner;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Overwritten in initView from SPManager and sent unchanged to toGetRealAccount.
     */
    String issueCountry = "1";// 发证地区：1默认；3中国澳门；5其他地区
    /**
     * Codes 1 to 4 follow the order of the ID-type picker's entries. It stays "1" if that picker
     * is never used, even when the pickers are visible.
     */
    String credentialsType = "1";

    /**
     * The last label chosen in each picker, passed back to it for preselection when it reopens.
     * Both are empty until a choice is made.
     */
    String address = "";
    String idType = "";

    /**
     * Used inside lambdas and anonymous classes, where this would name the inner object.
     */
    Activity mContext;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, OpenAccountActivity.class));
    }

    public static void startActivityForResult(Activity activity, int reCode) {
        activity.startActivityForResult(new Intent(activity, OpenAccountActivity.class), reCode);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_open_account;
    }

    @Override
    protected String getToolbarTitle() {
        return "升级真实账户";
    }

    @Override
    protected void initView() {
        mContext = this;
        issueCountry = SPManager.getIsSueCountry();
        // Stays disabled until the watchers from setCheckStatus see all three conditions hold.
        llSubmit.setEnabled(false);
        // An empty stored value is normalised to "1", so register's "1".equals check takes the
        // ID-card path.
        if ("1".equals(issueCountry) || TextUtils.isEmpty(issueCountry)) {
            issueCountry = "1";
            llSelectAddress.setVisibility(View.GONE);
            llSelectIdType.setVisibility(View.GONE);
            etIdentity.setHint("请输入身份证号码");
        } else {
            llSelectAddress.setVisibility(View.VISIBLE);
            llSelectIdType.setVisibility(View.VISIBLE);
            etIdentity.setHint("请输入证件号");
            // For a stored value other than 3 or 5, the address label keeps the text the layout
            // gives it.
            if ("3".equals(issueCountry)) {
                tvSelectAddress.setText("中国澳门");

            } else if ("5".equals(issueCountry)) {
                tvSelectAddress.setText("其他地区");
            }
        }
        // A new picker is built on each tap. The selected index maps into sf, so the first entry
        // sets issueCountry to "3" and the second to "5".
        tvSelectAddress.setOnClickListener(v -> {
            String[] sf = {"中国澳门", "其他地区"};
            AddressTypeSpinner addressTypeSpinner = new AddressTypeSpinner(mContext, sf,
                    R.layout.item_spinner_symbol, 1);
            addressTypeSpinner.setOnSelectedListener(position -> {
                addressTypeSpinner.dismiss();
                address = sf[position];
                tvSelectAddress.setText(address);
                if ("中国澳门".equals(address)) {
                    issueCountry = "3";
                } else if ("其他地区".equals(address)) {
                    issueCountry = "5";
                }
            });
            addressTypeSpinner.show(v);
            addressTypeSpinner.setSelected(address);
        });

        tvSelectIdType.setOnClickListener(v -> {
            // Choosing the entry at index i sets credentialsType to i+1, e.g. the second entry
            // sends "2".
            String[] sf = {"身份证", "护照", "居民永久居住证", "其他"};
            AddressTypeSpinner addressTypeSpinner = new AddressTypeSpinner(mContext, sf,
                    R.layout.item_spinner_symbol, 1);
            addressTypeSpinner.setOnSelectedListener(position -> {
                addressTypeSpinner.dismiss();
                idType = sf[position];
                tvSelectIdType.setText(idType);
                if ("身份证".equals(idType)) {
                    credentialsType = "1";
                } else if ("护照".equals(idType)) {
                    credentialsType = "2";
                } else if ("居民永久居住证".equals(idType)) {
                    credentialsType = "3";
                } else if ("其他".equals(idType)) {
                    credentialsType = "4";
                }

            });
            addressTypeSpinner.show(v);
            addressTypeSpinner.setSelected(idType);
        });

    }

    @Override
    protected void initData() {
        // Loads the banner, builds the agreement link and wires the submit-enable rules.
        getImg();
        setAgreement();
        setCheckStatus();
    }

    /**
     * The three listeners apply one rule. Each takes its own new value and reads the other two
     * widgets directly, so typing a name while the identity is empty keeps submit disabled.
     */
    private void setCheckStatus() {
        etIdentity.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString()) && !TextUtils.isEmpty(etName.getText()) && checkbox
                        .isChecked()) {
                    llSubmit.setEnabled(true);
                } else {
                    llSubmit.setEnabled(false);
                }
            }
        });

        etName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString()) && !TextUtils.isEmpty(etIdentity.getText()) && checkbox
                        .isChecked()) {
                    llSubmit.setEnabled(true);
                } else {
                    llSubmit.setEnabled(false);
                }
            }
        });

        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!TextUtils.isEmpty(etName.getText()) && !TextUtils.isEmpty(etIdentity.getText()) && b) {
                    llSubmit.setEnabled(true);
                } else {
                    llSubmit.setEnabled(false);
                }
            }
        });
    }

    private void setAgreement() {
        // LinkMovementMethod lets the ClickableSpan receive taps. The transparent highlight hides
        // the pressed colour.
        tvRegisterHelp.setMovementMethod(LinkMovementMethod.getInstance());
        tvRegisterHelp.setHighlightColor(ContextCompat.getColor(this, android.R.color.transparent));
        String agreement = getResources().getString(R.string.register_agreement);
        String readAndagree = getResources().getString(R.string.register_agreement_content);
        SpannableString spannableString = new SpannableString(agreement + readAndagree);
        // Only the second string is clickable: the span runs from agreement.length() to the
        // combined length. For a 5-character prefix and 8-character content, that is [5, 13).
        spannableString.setSpan(new ClickableSpanProtocol(false, ContextCompat.getColor(mContext, R.color.buy_color)) {
            @Override
            public void onClick(View v) {
                WebViewActivity.startActivity(mContext, Api.WebViewUrl.getAGREEMENT() + "?isApp=1&platform=宝富");
            }
        }, agreement.length(), (agreement + readAndagree).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvRegisterHelp.setText(spannableString);
    }

    @OnClick({R.id.ll_submit, R.id.tv_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_submit:
                // register runs only if the permission is granted. A denial does nothing and shows
                // no message.
                new RxPermissions(this)
                        .request(Manifest.permission.READ_PHONE_STATE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {
                                if (aBoolean) {
                                    register();
                                }
                            }
                        });
                break;

            case R.id.tv_service:
                // An empty account is reported to CRM when no user is logged in.
                String loginAccountZ8 = "";
                CensusHelper.requestCRM(mContext, "z8", "点击联系客服", "click", "9", SPManager.getisLogin() ? SPManager
                        .getLoginAccount() : loginAccountZ8);
                WebViewActivity.startActivity(mContext, javaUrl.JF_LIVE800);
                finish();
                break;
        }
    }

    private void getImg() {
        DataHelper.getPicture()
                .subscribe(bean -> {
                    // It fails quietly. An unsuccessful response, a null or empty list, or an
                    // error leaves the banner and button text as the layout set them.
                    if (!bean.IsSuccess || bean.Data == null || bean.Data.size() == 0) return;

                    for (int i = 0; i < bean.Data.size(); i++) {
                        // The first entry whose type is "12" supplies both the button text and the
                        // banner image, and the loop stops there.
                        if (bean.Data.get(i).type.equals("12")) {
                            tvSubmit.setText(bean.Data.get(i).remarks);
                            Glide.with(this).load(bean.Data.get(i).imgUrl).into(ivBanner);
                            return;
                        }
                    }
                }, throwable -> { });
    }

    private void register() {
        String name = etName.getText().toString().trim();
        String identity = etIdentity.getText().toString().trim();
        // The double-tap guard runs after the fields are read. Checks then run in order: empty
        // name, name containing a digit, then identity.
        if (AppUtil.isFastDoubleClick()) return;
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast("请输入姓名");
            return;
        }
        if (StringUtil.hasDigit(name)) {
            ToastUtil.showToast("姓名格式不对");
            return;
        }
        // Region "1" is the only one whose number format is validated. Other regions only need a
        // non-empty number.
        if ("1".equals(issueCountry)) {
            if (TextUtils.isEmpty(identity)) {
                ToastUtil.showToast("请输入身份证号");
                return;
            } else if (!StringUtil.checkIdCard(identity)) {
                ToastUtil.showToast("身份证号不正确");
                return;
            }
        } else {
            if (TextUtils.isEmpty(identity)) {
                ToastUtil.showToast("请输入证件号码");
                return;
            }
        }

        // The request is disposed on DESTROY and shows a loading dialog while it runs.
        HttpManage.toGetRealAccount(issueCountry, name, identity, credentialsType)
                .toObservable()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(TransformUtils.showLoading(mContext, "加载中..."))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new Consumer<ResultData<BaseBeanStr>>() {
                    @Override
                    public void accept(ResultData<BaseBeanStr> beanResultData) throws Exception {
                        if (beanResultData.success) {
                            String loginAccountZ16 = "";
                            CensusHelper.requestCRM(OpenAccountActivity.this, "z16", "实名认证", "click",
                                    "认证成功", SPManager.getisLogin() ? SPManager.getLoginAccount() : loginAccountZ16);
                            // The password stored at login is reused to bind the new account.
                            String pwd = SPManager.getLoginAccountPwd();
                            // Binding runs alongside the screen change and is not tied to this
                            // activity's lifecycle. Its toast shows only on success.
                            toBinding(beanResultData.bean.Data, pwd);
                            // Data from the response is passed both as the passport to toBinding
                            // and to the success screen.
                            OpenAccountSuccessActivity.startActivityForResult(mContext, beanResultData.bean.Data, 10);
                            finish();
                        } else {
                            String loginAccountZ16 = "";
                            CensusHelper.requestCRM(OpenAccountActivity.this, "z16", "实名认证", "click",
                                    beanResultData.message, SPManager.getisLogin() ? SPManager.getLoginAccount() : loginAccountZ16);
                            ToastUtil.showToast(beanResultData.message);
                        }
                    }
                }, throwable -> { });
    }

    private void toBinding(String passport, String pwd) {
        HttpManage.toBandingReal(passport, pwd)
                .toObservable()
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new Consumer<ResultData<BaseBeanStr>>() {
                    @Override
                    public void accept(ResultData<BaseBeanStr> beanResultData) throws Exception {
                        if (beanResultData.success) {
                            ToastUtil.showToast(beanResultData.bean.Data);
                        }
                    }
                }, throwable -> { });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 4 is handled. It clears the session, marks the user logged out, opens login
        // and passes 4 on to this screen's caller.
        if (resultCode == 4) {
            setResult(4);
            ToastUtil.showToast("请重新登录");
            SessionManager.close();
            SPManager.setIsLogin(false);
            LoginActivity.startActivityClearTop(this);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}

/*
 * Lets a logged-in user bind a bank card. It pre-fills the account name and a masked ID number
 * from SPManager, looks up the bank from the first six card digits as they are typed, and lets the
 * user pick a country, province and city in a bottom dialog. Text watchers on the card number,
 * branch name and region fields turn the submit button on and off. On submit, register checks the
 * form and sends the card number, the looked-up bankId, the picked region ids, the branch name and
 * the phone number. It then opens the success or failure screen. Region lists are fetched when
 * DataHelper's shared collections are empty and kept there for later pickers.
 */
package com.pelnevik.pelnevik.feature.account.verify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.AddressBean;
import com.pelnevik.pelnevik.bean.BankCardBean;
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
import com.pelnevik.pelnevik.url.javaUrl;
import com.pelnevik.pelnevik.utils.AppUtil;
import com.pelnevik.pelnevik.utils.StringUtil;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.widget.dialog.BottomDialog;
import com.pelnevik.pelnevik.widget.edittext.ClearEditText;
import com.pelnevik.pelnevik.widget.edittext.SimpleTextWatcher;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/**
 * 绑定银行卡
 *
 */

public class BankCardActivity extends BaseActivity implements IBackable {

    /**
     * BankCardActivity_ViewBinding fills these fields from the layout ids and sets them back to
     * null in unbind.
     */
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.et_name)
    ClearEditText etName;
    @BindView(R.id.et_identity)
    ClearEditText etIdentity;
    @BindView(R.id.et_bankcard_no)
    ClearEditText etBankcardNo;
    @BindView(R.id.et_subbankcard_name)
    ClearEditText etSubbankcardName;
    @BindView(R.id.et_phonenumber)
    ClearEditText etPhonenumber;
    @BindView(R.id.et_subbank_address)
    ClearEditText etbankAddress;
    @BindView(R.id.et_subbank_name)
    ClearEditText etBankName;

    /**
     * Set to this in initView and used as the Context for opening other screens and for the
     * loading transformer.
     */
    private Activity mContext;

    /**
     * Region chosen in the bottom dialog; register sends countryId, provinceId and cityId taken
     * from these three fields.
     */
    private AddressBean.DataBean countryData;
    private AddressBean.DataBean.Province proData;
    private AddressBean.DataBean.Province.City cityData;
    /**
     * True while a bank lookup is still wanted for the current prefix. It is cleared after any
     * server reply and set again only when a lookup request errors.
     */
    private boolean isOk = true;
    /**
     * Id from the last successful lookup. It is null until then and reset to null whenever a new
     * prefix is looked up, and register refuses to submit while it is null.
     */
    private String bankId;
    /**
     * First six digits last sent to the lookup, compared with the current prefix to tell when the
     * card number has changed.
     */
    private String bankPrefix;

    /**
     * The caller gets no result this way; startActivityForResult is needed to receive the code 4
     * that onActivityResult passes on.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, BankCardActivity.class));
    }

    public static void startActivityForResult(Activity context, int requestCode) {
        context.startActivityForResult(new Intent(context, BankCardActivity.class), requestCode);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_bank_card;
    }

    @Override
    protected String getToolbarTitle() {
        return "绑定银行卡";
    }

    @Override
    protected void initView() {
        mContext = this;
    }


    @Override
    protected void initData() {
        // The name field is filled and locked only when a stored account name exists; otherwise
        // the user types it and register checks it.
        if (!TextUtils.isEmpty(SPManager.getLoginAccountName())) {
            etName.setText(SPManager.getLoginAccountName());
            etName.setEnabled(false);
            //禁止获取焦点，不弹出软键盘
            etName.setFocusable(false);
        }
        if (!TextUtils.isEmpty(SPManager.getLoginIdCardNo())) {
            // The field shows a masked number, so register reads the real number from SPManager
            // instead of this text while the field is disabled.
            etIdentity.setText(idCardNoHidden(SPManager.getLoginIdCardNo()));
            etIdentity.setEnabled(false);
            //禁止获取焦点，不弹出软键盘
            etIdentity.setFocusable(false);
        }

        // Only these three fields get watchers, so changes to the name, identity or phone fields
        // do not by themselves update the submit button.
        setSuBankCardNameStatus();
        setBankCardNoStatus();
        setBankAddressStatus();
    }

    /**
     * Masks only 18-character numbers by keeping the first 6 and last 4 characters, so
     * 123456789012345678 becomes "123456 **** 5678". Any other length, empty included, is returned
     * unchanged; the argument must not be null.
     */
    private String idCardNoHidden(String idcardNo) {
        if (idcardNo.length() != 18) {
            return idcardNo;
        }
        return idcardNo.substring(0, 6) + " **** " + idcardNo.substring(idcardNo.length() - 4);
    }

    /**
     * 设置银行卡卡号
     */
    private void setBankCardNoStatus() {

        etBankcardNo.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                // Spaces are removed, so "1234 5678 9012" becomes "123456789012" with prefix
                // "123456".
                String cardNo = String.valueOf(s).replace(" ", "").trim();
                // Below six digits no lookup runs, and the previous bankId and bank name stay as
                // they were.
                if (cardNo.length() >= 6) {
                    // isOk and bankPrefix let one bank lookup run per card prefix; isOk is set false
                    // after a reply, so later edits that keep the first 6 digits do not look up the
                    // bank again.
                    if (isOk || !cardNo.substring(0, 6).equals(bankPrefix)) {
                        // Clearing bankId makes register reject the form until the reply for this
                        // new prefix arrives.
                        bankPrefix = cardNo.substring(0, 6);
                        bankId = null;
                        // The lookup uses the first 6 digits with spaces removed, as in getBankCardNo.
                        HttpManage.getmatchingBank(bankPrefix)
                                .toObservable()
                                .compose(TransformUtils.<ResultData<BankCardBean>>defaultSchedulers())
                                .subscribe(new Consumer<ResultData<BankCardBean>>() {
                                    @Override
                                    public void accept(ResultData<BankCardBean> bankCardBeanResultData) throws Exception {
                                        // Only the first bank in the reply is used: its name fills
                                        // the bank-name field and its id becomes bankId.
                                        if (bankCardBeanResultData.success) {
                                            etBankName.setText(bankCardBeanResultData.bean.Data.get(0).bankName);
                                            bankId = (bankCardBeanResultData.bean.Data.get(0).bankId);
                                            isOk = false;
                                        } else {
                                            // A refused lookup also clears isOk, so more digits
                                            // with the same prefix do not ask again; only a
                                            // different prefix does.
                                            isOk = false;
                                            ToastUtil.showToast(bankCardBeanResultData.message);
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // A network or parsing error restores isOk, so the next
                                        // edit retries the lookup even if the prefix is unchanged.
                                        isOk = true;
                                    }
                                });
                    }

                }
                // Submit is enabled only when this field, the phone number and the branch name are
                // all non-empty. Each watcher checks its own field plus two others, so the button
                // follows whichever watched field changed last.
                if (TextUtils.isEmpty(s.toString()) ||
                        TextUtils.isEmpty(getPhoneNumber()) ||
                        TextUtils.isEmpty(etSubbankcardName.getText())) {
                    tvSubmit.setEnabled(false);
                } else {
                    tvSubmit.setEnabled(true);
                }
            }
        });
    }

    /***
     * 设置银行所在地区
     */

    private void setBankAddressStatus() {

        etbankAddress.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Checks the region text together with the card number and the branch name.
                if (TextUtils.isEmpty(s.toString()) ||
                        TextUtils.isEmpty(getBankCardNo()) ||
                        TextUtils.isEmpty(etSubbankcardName.getText())) {
                    tvSubmit.setEnabled(false);
                } else {
                    tvSubmit.setEnabled(true);
                }
            }
        });
    }

    /**
     * 设置开户行
     */
    private void setSuBankCardNameStatus() {
        etSubbankcardName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Checks the branch name together with the card number and the phone number.
                if (TextUtils.isEmpty(s.toString()) ||
                        TextUtils.isEmpty(getBankCardNo()) ||
                        TextUtils.isEmpty(getPhoneNumber())) {
                    tvSubmit.setEnabled(false);
                } else {
                    tvSubmit.setEnabled(true);
                }
            }
        });
    }

    /**
     * 获取手机号
     */
    private String getPhoneNumber() {
        // Spaces are stripped anywhere in the text, so "123 4567 8901" reads as "12345678901"; an
        // empty field gives an empty string.
        String phoneNumber = etPhonenumber.getText().toString();
        return phoneNumber.replace(" ", "").trim();
    }

    /***
     * 获取银行卡卡号
     */
    private String getBankCardNo() {
        // Uses the same space stripping as getPhoneNumber; the watchers, register and the submit
        // request all read the card number through it, so they see the same digits.
        String phoneNumber = etBankcardNo.getText().toString();
        return phoneNumber.replace(" ", "").trim();

    }

    /**
     * BankCardActivity_ViewBinding routes taps on the region field, the customer service text and
     * the submit button to this single handler.
     */
    @OnClick({R.id.et_subbank_address, R.id.tv_customer_service, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_subbank_address:
                showPick();
                break;
            case R.id.tv_customer_service:
                WebViewActivity.startActivity(mContext, javaUrl.JF_LIVE800);
                break;
            case R.id.tv_submit:
                register();
                break;
        }
    }

    /**
     * 选择银行所在地区
     */

    private void showPick() {

        // The lists are fetched if any of the three caches is empty; after a good fetch getAddress
        // opens the dialog itself, so the tap still ends in the picker.
        if (DataHelper.countryList.size() == 0 || DataHelper.provinceMap.size() == 0 || DataHelper.cityMap.size() == 0) {
            getAddress();
        } else {
            BottomDialog dialog = new BottomDialog(this);
            // The dialog starts on the first country and that country's first province, so both
            // lists must be non-empty for it to open.
            ArrayList<AddressBean.DataBean.Province> provinceList = DataHelper.provinceMap.get(DataHelper.countryList.get(0).countryId);
            ArrayList<AddressBean.DataBean.Province.City> cityList = DataHelper.cityMap.get(provinceList.get(0).provinceId);
            dialog.show(DataHelper.countryList, provinceList, cityList);
            dialog.setSelectedListener(new BottomDialog.OnSelectedListener() {
                @Override
                public void onSelected(AddressBean.DataBean countryData, AddressBean.DataBean.Province proData, AddressBean.DataBean.Province.City cityData) {
                    // The names are joined with no separator, and the picked objects are kept so
                    // register can send their ids.
                    etbankAddress.setText(countryData.name + "" + proData.name + "" + cityData.name);
                    BankCardActivity.this.countryData = countryData;
                    BankCardActivity.this.proData = proData;
                    BankCardActivity.this.cityData = cityData;
                    dialog.dismiss();
                }
            });
        }


    }

    private void getAddress() {
        // doFinally below closes this dialog whether the request succeeds, fails or is disposed
        // when the activity is destroyed.
        showLoadingDialog("正在获取数据...");
        HttpManage.getAddress()
                .compose(this.<ResultData<AddressBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> dismissLoadingDialog())
                .subscribe(data -> {
                    if (data.success) {
                        if (data.bean.Data != null && data.bean.Data.size() > 0) {
                            // Flattens the nested reply into DataHelper: each country goes into
                            // countryList, its provinces into provinceMap under countryId, and
                            // each province's cities into cityMap under provinceId. For example,
                            // one country with two provinces of three cities each adds one list
                            // entry, one provinceMap key and two cityMap keys.
                            for (int i = 0; i < data.bean.Data.size(); i++) {
                                ArrayList<AddressBean.DataBean.Province> proList = new ArrayList<>();
                                AddressBean.DataBean da = new AddressBean.DataBean();
                                da = data.bean.Data.get(i);
                                DataHelper.countryList.add(da);
                                for (int j = 0; j < da.jfSysProvince.size(); j++) {
                                    AddressBean.DataBean.Province pro = new AddressBean.DataBean.Province();
                                    pro = da.jfSysProvince.get(j);
                                    proList.add(pro);
                                    ArrayList<AddressBean.DataBean.Province.City> citList = new ArrayList<>();
                                    for (int k = 0; k < pro.jfSysCity.size(); k++) {
                                        AddressBean.DataBean.Province.City cit = new AddressBean.DataBean.Province.City();
                                        cit = pro.jfSysCity.get(k);
                                        citList.add(cit);
                                    }
                                    DataHelper.cityMap.put(pro.provinceId, citList);
                                }
                                DataHelper.provinceMap.put(da.countryId, proList);
                            }
                            // Once the caches are filled, the picker opens the same way as in
                            // showPick.
                            BottomDialog dialog = new BottomDialog(this);
                            ArrayList<AddressBean.DataBean.Province> provinceList = DataHelper.provinceMap.get(DataHelper.countryList.get(0).countryId);
                            ArrayList<AddressBean.DataBean.Province.City> cityList = DataHelper.cityMap.get(provinceList.get(0).provinceId);
                            dialog.show(DataHelper.countryList, provinceList, cityList);
                            dialog.setSelectedListener(new BottomDialog.OnSelectedListener() {
                                @Override
                                public void onSelected(AddressBean.DataBean countryData, AddressBean.DataBean.Province proData, AddressBean.DataBean.Province.City cityData) {
                                    etbankAddress.setText(countryData.name + "" + proData.name + "" + cityData.name);
                                    BankCardActivity.this.countryData = countryData;
                                    BankCardActivity.this.proData = proData;
                                    BankCardActivity.this.cityData = cityData;
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            ToastUtil.showToast("数据异常");
                        }
                    } else {
                        ToastUtil.showToast(data.message);
                    }
                }, throwable -> ToastUtil.showToast("数据异常"));
    }

    /**
     * Checks the form in a fixed order and stops with a toast at the first problem, then sends the
     * binding request.
     */
    private void register() {
        String name = etName.getText().toString().trim();
        // A locked field holds the masked text from idCardNoHidden, so the full stored number is
        // used instead.
        String identity = etIdentity.isEnabled() ? etIdentity.getText().toString().trim() : SPManager.getLoginIdCardNo();
        String bankName = etBankName.getText().toString().trim();
        String bankAddress = etbankAddress.getText().toString().trim();
        String subBankCardName = etSubbankcardName.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast("请输入姓名");
            return;
        } else if (StringUtil.hasDigit(name)) {
            ToastUtil.showToast("姓名格式不对");
            return;
        } else if (TextUtils.isEmpty(identity)) {
            ToastUtil.showToast("请输入身份证号码");
            return;
        } else if (TextUtils.isEmpty(getBankCardNo())) {
            ToastUtil.showToast("请输入您要绑定的银行卡号");
            return;
        } else if (TextUtils.isEmpty(bankName)) {
            ToastUtil.showToast("请填写银行名称");
            return;
        } else if (bankId == null) {
            ToastUtil.showToast("请填写银行名称");
            return;
        } else if (TextUtils.isEmpty(getPhoneNumber())) {
            ToastUtil.showToast("请输入银行卡的预留手机");
            return;
        } else if (TextUtils.isEmpty(bankAddress)) {
            ToastUtil.showToast("请选择银行所在地区");
            return;
        } else if (TextUtils.isEmpty(subBankCardName)) {
            ToastUtil.showToast("请输入开户行支行");
            return;
        }
        // Runs after validation, so a tap that isFastDoubleClick reports as a repeat sends no
        // request.
        if (AppUtil.isFastDoubleClick())
            return;
        // Records a click event with the card number and, when the user is logged in, the account.
        CensusHelper.requestCRM(this, "z17", "银行卡绑定", "click", getBankCardNo(), SPManager.getisLogin() ? SPManager.getLoginAccount() : "");
        // The subscription ends on DESTROY, shows a loading dialog while it runs, and uses the
        // scheduler setup from defaultSchedulers.
        HttpManage.getBindingBank(getBankCardNo(), bankId, countryData.countryId, proData.provinceId, cityData.cityId, subBankCardName, getPhoneNumber())
                .toObservable()
                .compose(this.<ResultData<BaseBeanStr>>bindUntilEvent(ActivityEvent.DESTROY))
                .compose(TransformUtils.<ResultData<BaseBeanStr>>showLoading(mContext, "加载中..."))
                .compose(TransformUtils.<ResultData<BaseBeanStr>>defaultSchedulers())
                .subscribe(new Consumer<ResultData<BaseBeanStr>>() {
                    @Override
                    public void accept(ResultData<BaseBeanStr> verifyResultBeanResultData) throws Exception {
                        if (verifyResultBeanResultData.success) {
                            // On success this screen closes and the success screen opens with
                            // request code 10.
                            BankCardActivity.this.finish();
                            BankCardSuccessActivity.startActivityForResult(mContext, 10);
                        } else {
                            // A refused bind shows the server message and opens the failure screen
                            // on top of this one, so the form is kept.
                            ToastUtil.showToast(verifyResultBeanResultData.message);
                            BankCardFailActivity.startActivityForResult(mContext, 10);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Request errors skip the toast and go straight to the failure screen.
                        BankCardFailActivity.startActivityForResult(mContext, 10);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 4 from any child screen, whatever the request code, ends the session. The
        // code is passed on to this screen's caller, the session is closed and the login screen
        // opens through its clear-top start.
        if (resultCode == 4) {
            setResult(4);

            ToastUtil.showToast("请重新登录");
            SessionManager.close();
            LoginActivity.startActivityClearTop(this);
            finish();
        }
    }
}

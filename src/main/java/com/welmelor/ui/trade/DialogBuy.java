/*
 * A bottom-sheet dialog for buying a listed item. As soon as it is built it starts three requests:
 * the order count (saved to HistoryDB), the payment time limit (shown as a tip) and the user's
 * payment accounts. Once the accounts arrive, the account picker opens. The picker writes platform
 * and platformaccount, and createOrder later reads them together with the item passed to setBean,
 * so setBean must run before the confirm button can work. createOrder checks the amount against
 * the item's limits, posts the order, and then opens the next screen or a message dialog depending
 * on the server's answer.
 */
package com.welmelor.ui.trade;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.Editable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welmelor.R;
import com.welmelor.app.TextListener;
import com.pelnevik.pelnevik.feature.webview.WebViewActivity;
import com.welmelor.bean.AccountInfoBean;
import com.welmelor.bean.CreateOrderBean;
import com.welmelor.bean.PageBean;
import com.welmelor.database.cache.AntUserDB;
import com.welmelor.database.cache.HistoryDB;
import com.welmelor.network.API;
import com.welmelor.network.HttpCallBack;
import com.welmelor.network.HttpManage;
import com.welmelor.tools.JsonUtil;
import com.welmelor.tools.ViewUtil;
import com.welmelor.ui.dialog.LoadingDialog;
import com.welmelor.ui.dialog.MessageDialog;
import com.welmelor.utils.NumUtil;
import com.welmelor.utils.ToastUtil;

import java.util.List;

public class DialogBuy extends Dialog {
    private Context context;
    private LoadingDialog loadingDialog;
    private RadioGroup radioGroup;
    private EditText editText;
    private TextView tvAll;
    private TextView tvName;
    private TextView tvPrice;
    private TextView tvShortName;
    private TextView tvResPrice;
    private TextView tvTips;
    private TextView tvBank;//显示
    private TextView tvWx;//显示
    private TextView tvZfb;//显示
    private TextView tvRange;
    private TextView tvPlatform;
    private PageBean.ItemsBean bean;
    /**
     * Stays null until find_accountinfo succeeds. Picker positions are mapped back into this list
     * to choose an account.
     */
    private List<AccountInfoBean.ResultBean> accbeans;
    /**
     * Set to "0" for the fixed wallet entry, otherwise to the account's platFormValue as a string.
     * It stays null until the picker or the preselection sets it, and createOrder sends it as is.
     */
    private String platform;        //支付类型
    private String platformaccount; //支付账户


    public DialogBuy(Context context) {
        super(context, R.style.antBottomDialog);
        this.context = context;
        loadingDialog = new LoadingDialog(context);
        initDialog();

    }


    private void initDialog() {
        View contentView = View.inflate(context, R.layout.ant_dialog_buy, null);
        setContentView(contentView);
        setCancelable(true);
        // The back key closes the dialog, but a tap outside it does not.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = window.getWindowManager().getDefaultDisplay();
        Point p = new Point();
        d.getSize(p);
        // -1 is MATCH_PARENT for both width and height. The display size read into p is not
        // applied to the layout.
        lp.width = -1;
        lp.height = -1;
        window.setAttributes(lp);
        initView(contentView);

    }


    private void initView(View view) {
        // This works through the dialog's own findViewById because setContentView has already run
        // in initDialog.
        tvTips = findViewById(R.id.tv_tips);
        tvTips.setText("");
        // These requests start during construction, before setBean, and their callbacks land
        // later. The tip text stays empty unless get_ordertime succeeds.
        HttpManage.get_ordernumber(new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                if (JsonUtil.isSuccess(result)) {
                    HistoryDB.putOrderCount(JsonUtil.getResult(result));
                }
            }
        });
        HttpManage.get_ordertime(new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                if (JsonUtil.isSuccess(result)) {
                    String minutes = JsonUtil.getResult(result);
                    tvTips.setText(String.format("该订单需要您在%s分钟之内支付", minutes));
                }
            }
        });

        tvPlatform = view.findViewById(R.id.tv_platform);
        // The platform row is hidden for every other package. It is still clicked from code at the
        // find_accountinfo callback, which runs the preselection below and opens the picker.
        if (!getContext().getPackageName().equals("com.xsantwallet")) {
            tvPlatform.setVisibility(View.GONE);
        }
        tvPlatform.setOnClickListener(view1 -> {
            PayList popupList = new PayList(getContext());
            // This empty array is kept when accbeans is still null in the other-package branch, so
            // the popup gets no entries.
            String[] strings = new String[0];
            // For this package the list always starts with the fixed wallet label, followed by
            // "platForm(account)" for each account. For example, two accounts give three entries,
            // with accounts at positions 1 and 2.
            if (getContext().getPackageName().equals("com.xsantwallet")) {
                if (accbeans == null || accbeans.isEmpty()) {
                    strings = new String[]{"蚂蚁钱包"};
                } else {
                    strings = new String[accbeans.size() + 1];
                    strings[0] = "蚂蚁钱包";
                    for (int i = 0; i < accbeans.size(); i++) {
                        AccountInfoBean.ResultBean resultBean = accbeans.get(i);
                        strings[i + 1] = resultBean.platForm + "(" + resultBean.account + ")";
                    }
                }
            } else {
                if (accbeans != null) {
                    strings = new String[accbeans.size()];
                    for (int i = 0; i < accbeans.size(); i++) {
                        AccountInfoBean.ResultBean resultBean = accbeans.get(i);
                        strings[i] = resultBean.platForm + "(" + resultBean.account + ")";
                    }
                }
                // Preselect the first account, if there is one
                if (accbeans != null && !accbeans.isEmpty()) {
                    tvPlatform.setText(accbeans.get(0).platForm);
                    if (accbeans.get(0).platForm.contains("蚂蚁钱包")) {
                        platform = "0";
                        platformaccount = "";
                    } else {
                        for (int i = 0; i < accbeans.size(); i++) {
                            if (accbeans.get(i).platForm.contains(accbeans.get(i).platForm)) {
                                platform = accbeans.get(i).platFormValue + "";
                                platformaccount = accbeans.get(i).account;
                                break;
                            }
                        }
                    }
                }
            }

            // The popup is shown with position 0 marked as selected. The selection listener is
            // attached after show.
            popupList.show(view1, strings, 0);
            popupList.setSelectedListener(new PayList.OnSelectedListener() {
                @Override
                public void onSelected(int location, String text) {
                    tvPlatform.setText(text);
                    // The chosen position maps to its account; where the list starts with the
                    // wallet entry, accounts sit one index further down.
                    if (text.contains("蚂蚁钱包")) {
                        platform = "0";
                        platformaccount = "";
                    } else {
                        // This offset is needed because the wallet entry takes position 0 for this
                        // package. For example, location 2 maps to accbeans index 1; for other
                        // packages location and index are equal.
                        int index = getContext().getPackageName().equals("com.xsantwallet") ? location - 1 : location;
                        platform = accbeans.get(index).platFormValue + "";
                        platformaccount = accbeans.get(index).account;
                    }
                }
            });

        });


        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
        });
        view.findViewById(R.id.tv_cancle).setOnClickListener(v -> {
            dismiss();
        });
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            createOrder();
        });
        tvName = view.findViewById(R.id.tv_name);
        tvPrice = view.findViewById(R.id.tv_price);
        tvRange = view.findViewById(R.id.tv_range);
        tvBank = view.findViewById(R.id.tv_bank);
        tvWx = view.findViewById(R.id.tv_wx);
        tvZfb = view.findViewById(R.id.tv_zfb);
        editText = view.findViewById(R.id.et_number);
        tvAll = view.findViewById(R.id.tv_all);
        tvShortName = view.findViewById(R.id.tv_shortname);
        tvResPrice = view.findViewById(R.id.tv_resprice);
        radioGroup = view.findViewById(R.id.radiogroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each preset button writes its amount into the field, which triggers the price
                // text watcher added in setBean.
                if (checkedId == R.id.rbtn_150) {
                    editText.setText("150");
                } else if (checkedId == R.id.rbtn_500) {
                    editText.setText("500");
                } else if (checkedId == R.id.rbtn_1000) {
                    editText.setText("1000");
                } else if (checkedId == R.id.rbtn_2000) {
                    editText.setText("2000");
                } else if (checkedId == R.id.rbtn_5000) {
                    editText.setText("5000");
                }
                ViewUtil.endFocus(editText);
            }
        });

        // On success this stores the account list and then clicks the platform row from code,
        // which preselects an account and opens the picker. onError only passes on to the base
        // callback, so accbeans stays null.
        HttpManage.find_accountinfo(new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                if (JsonUtil.isSuccess(result)) {
                    AccountInfoBean bean = JsonUtil.fromJson(result, AccountInfoBean.class);
                    accbeans = bean.result;
                    tvPlatform.performClick();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });

    }

    /**
     * Each call adds another text watcher to editText, so calling it more than once stacks
     * listeners.
     */
    public void setBean(PageBean.ItemsBean bean) {
        this.bean = bean;
        tvAll.setOnClickListener(v -> {
            // The max limit is cast to int before display, so 5000.9 becomes "5000".
            editText.setText("" + (int) DialogBuy.this.bean.maxTransactionMoney);
            ViewUtil.endFocus(editText);
        });
        editText.addTextChangedListener(new TextListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // The live price is the typed amount times exchangeRate. For example, 150 × 7.2 =
                // 1080, formatted by NumUtil; an empty field clears the price.
                if (ViewUtil.isEmpty(editText)) {
                    tvResPrice.setText("");
                } else {
                    tvResPrice.setText("价格 " + NumUtil.format(ViewUtil.getFloat(editText) * DialogBuy.this.bean.exchangeRate));
                }
            }
        });


        tvName.setText("购买 " + bean.goodName.replaceAll(" ",""));
        tvPrice.setText("¥" + bean.exchangeRate);
        tvRange.setText("限额（数量）: " + (int) bean.minTransactionMoney + " - " + (int) bean.maxTransactionMoney);
        editText.setHint("最大可买 " + (int) bean.maxTransactionMoney);
        tvShortName.setText(bean.goodName.replaceAll(" ",""));
        // The hint shows the price of the largest allowed amount, using the int-truncated max
        // times the rate.
        tvResPrice.setHint("价格 " + NumUtil.format((int) bean.maxTransactionMoney * bean.exchangeRate));
        // Each payment-method label is shown only when its flag equals 1, and is removed from the
        // layout otherwise.
        tvBank.setVisibility(bean.isBankCard == 1 ? View.VISIBLE : View.GONE);
        tvWx.setVisibility(bean.isWeChat == 1 ? View.VISIBLE : View.GONE);
        tvZfb.setVisibility(bean.isAlipay == 1 ? View.VISIBLE : View.GONE);

    }


    public void createOrder() {
        // This requires non-empty platform label text. With the hidden row and no accounts, the
        // label stays empty and the order is refused here.
        if (ViewUtil.isEmpty(tvPlatform)) {
            ToastUtil.showToast("请选择入金平台");
            return;
        }
        if (ViewUtil.isEmpty(editText)) {
            ToastUtil.showToast("请输入购买数量");
            return;
        }
        // Both limits are truncated to int before comparing. For example, limits 100.5–5000.9
        // accept integer amounts from 100 to 5000.
        if (ViewUtil.getInt(editText) < (int) bean.minTransactionMoney) {
            ToastUtil.showToast("购买数量不足");
            return;
        }
        if (ViewUtil.getInt(editText) > (int) bean.maxTransactionMoney) {
            ToastUtil.showToast("购买数量超出限额");
            return;
        }
        String amount = ViewUtil.getText(editText);
        // The user id from AntUserDB is sent as the public_key argument of create_order.
        String public_key = AntUserDB.getInstance().getUserId();
        // The loading dialog stays up until one of the callbacks below dismisses it.
        loadingDialog.show();
        HttpManage.create_order(bean.id, amount, public_key, platform, platformaccount, "", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                if (JsonUtil.isSuccess(result)) {
                    CreateOrderBean createOrderBean = JsonUtil.fromJson(result, CreateOrderBean.class);
                    // The server's order id is passed as the "orderid" extra. ACTION_UPDATEUI is
                    // broadcast before the purchase screen starts, and this dialog then closes.
                    String id = createOrderBean.result.id;
                    Intent intent = new Intent(getContext(), PurchaseActivity.class);
                    intent.putExtra("orderid", id);
                    getContext().sendBroadcast(new Intent().setAction(API.ACTION_UPDATEUI));
                    getContext().startActivity(intent);
                    dismiss();
                } else if (JsonUtil.getCode(result) != null) {
                    if (!JsonUtil.getCode(result).equals("kefu")) {
                        MessageDialog dialog = new MessageDialog(getContext());
                        dialog.tvMessage.setText("您当前还有未处理的订单，请先进行支付！");
                        // The cancel button is hidden, so OK is the only way out through the
                        // dialog's buttons. OK also closes this buy dialog.
                        dialog.tvCancle.setVisibility(View.GONE);
                        dialog.tvOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), BuyInfoActivity.class);
                                intent.putExtra("orderid", JsonUtil.getCode(result));
                                getContext().sendBroadcast(new Intent().setAction(API.ACTION_UPDATEUI));
                                getContext().startActivity(intent);
                                dialog.dismiss();
                                DialogBuy.this.dismiss();
                            }
                        });
                        dialog.show();
                    } else if (JsonUtil.getCode(result).equals("kefu")) {
                        // The "kefu" code shows a message whose OK opens the support page from
                        // API.appService in WebViewActivity. Neither dialog is dismissed there.
                        MessageDialog dialog = new MessageDialog(getContext());
                        dialog.tvMessage.setText(" 您今天订单已取消5次，无法下单，请联系客服！");
                        dialog.tvOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WebViewActivity.startActivity(getContext(), API.appService());
                            }
                        });
                        dialog.show();
                    } else {
                        ToastUtil.showToast(JsonUtil.getMessage(result));
                    }
                } else {
                    // A failed response with no code only shows the server's message as a toast.
                    ToastUtil.showToast(JsonUtil.getMessage(result));
                }
            }

            @Override
            public void onError(Throwable e) {
                // A network failure hides the loading dialog and shows a generic error toast. The
                // buy dialog stays open, so the user can retry.
                loadingDialog.dismiss();
                ToastUtil.showToast("创建订单出错");
            }
        });
    }


}

package com.welmelor.ui.trade;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welmelor.R;
import com.welmelor.app.TextListener;
import com.welmelor.bean.CreateOrderBean;
import com.welmelor.bean.PageBean;
import com.welmelor.database.cache.AntUserDB;
import com.welmelor.network.API;
import com.welmelor.network.HttpCallBack;
import com.welmelor.network.HttpManage;
import com.welmelor.tools.JsonUtil;
import com.welmelor.tools.ViewUtil;
import com.welmelor.ui.dialog.LoadingDialog;
import com.welmelor.utils.NumUtil;
import com.welmelor.utils.ToastUtil;

/**
 * 出售弹窗：向收购广告出售，数量须在广告限额内。Uses the buy dialog's layout; the goods come from
 * the wallet balance, so no deposit platform is chosen.
 */
public class DialogSell extends Dialog {
    private Context context;
    private LoadingDialog loadingDialog;
    private EditText editText;
    private TextView tvName;
    private TextView tvPrice;
    private TextView tvShortName;
    private TextView tvResPrice;
    private TextView tvRange;
    private TextView tvBank;
    private TextView tvWx;
    private TextView tvZfb;
    private PageBean.ItemsBean bean;

    public DialogSell(Context context) {
        super(context, R.style.antBottomDialog);
        this.context = context;
        loadingDialog = new LoadingDialog(context);
        initDialog();
    }

    private void initDialog() {
        View contentView = View.inflate(context, R.layout.ant_dialog_buy, null);
        setContentView(contentView);
        setCancelable(true);
        // Back and the close or cancel buttons dismiss the dialog, but a tap outside does not, so
        // a typed amount is not lost by a stray touch.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // -1 is MATCH_PARENT for both sides. The window fills the screen and the bottom gravity
        // places the sheet's content.
        lp.width = -1;
        lp.height = -1;
        window.setAttributes(lp);
        initView(contentView);
    }

    private void initView(View view) {
        // The buy layout is reused here. Its platform row is hidden because a sale takes the goods
        // from the wallet balance.
        view.findViewById(R.id.tv_platform).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_tips)).setText("");
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_cancle).setOnClickListener(v -> dismiss());
        TextView tvOk = view.findViewById(R.id.tv_ok);
        tvOk.setText("出售");
        tvOk.setOnClickListener(v -> createOrder());
        tvName = view.findViewById(R.id.tv_name);
        tvPrice = view.findViewById(R.id.tv_price);
        tvRange = view.findViewById(R.id.tv_range);
        tvBank = view.findViewById(R.id.tv_bank);
        tvWx = view.findViewById(R.id.tv_wx);
        tvZfb = view.findViewById(R.id.tv_zfb);
        editText = view.findViewById(R.id.et_number);
        tvShortName = view.findViewById(R.id.tv_shortname);
        tvResPrice = view.findViewById(R.id.tv_resprice);
        RadioGroup radioGroup = view.findViewById(R.id.radiogroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Setting the text fires the amount listener, so every preset also refreshes the
                // price line.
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
        view.findViewById(R.id.tv_all).setOnClickListener(v -> {
            // Fills in the ad's maximum cut to a whole number. This reads bean, so setBean must
            // have run first.
            editText.setText("" + (int) bean.maxTransactionMoney);
            ViewUtil.endFocus(editText);
        });
        editText.addTextChangedListener(new TextListener() {
            @Override
            public void afterTextChanged(Editable s) {
                if (ViewUtil.isEmpty(editText)) {
                    tvResPrice.setText("");
                } else {
                    // The price is amount times rate, e.g. 500 at a rate of 7 gives "价格 3500". An
                    // emptied field clears the line and the hint shows again.
                    tvResPrice.setText("价格 " + NumUtil.format(ViewUtil.getFloat(editText) * bean.exchangeRate));
                }
            }
        });
    }

    /**
     * Must be called before show: createOrder and the amount listener read the bean.
     */
    public void setBean(PageBean.ItemsBean bean) {
        this.bean = bean;
        // Spaces are stripped from the good's name both here and in the short name.
        tvName.setText("出售 " + bean.goodName.replaceAll(" ", ""));
        tvPrice.setText("¥" + bean.exchangeRate);
        tvRange.setText("限额（数量）: " + (int) bean.minTransactionMoney + " - " + (int) bean.maxTransactionMoney);
        editText.setHint("最大可卖 " + (int) bean.maxTransactionMoney);
        tvShortName.setText(bean.goodName.replaceAll(" ", ""));
        // The hint shows the price of the maximum amount, e.g. a maximum of 1000 at rate 7 gives
        // "价格 7000".
        tvResPrice.setHint("价格 " + NumUtil.format((int) bean.maxTransactionMoney * bean.exchangeRate));
        tvBank.setVisibility(bean.isBankCard == 1 ? View.VISIBLE : View.GONE);
        tvWx.setVisibility(bean.isWeChat == 1 ? View.VISIBLE : View.GONE);
        tvZfb.setVisibility(bean.isAlipay == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Checks a non-empty amount within the ad's limits, then creates the order; the seller goes
     * on to SellInfoActivity for it.
     */
    public void createOrder() {
        if (ViewUtil.isEmpty(editText)) {
            ToastUtil.showToast("请输入出售数量");
            return;
        }
        // Both limits are cut to whole numbers before comparing. With a maximum of 1000.9, the
        // largest accepted amount is 1000.
        if (ViewUtil.getInt(editText) < (int) bean.minTransactionMoney) {
            ToastUtil.showToast("出售数量不足");
            return;
        }
        if (ViewUtil.getInt(editText) > (int) bean.maxTransactionMoney) {
            ToastUtil.showToast("出售数量超出限额");
            return;
        }
        // The amount is sent as the typed text, not as the parsed number.
        String amount = ViewUtil.getText(editText);
        String userId = AntUserDB.getInstance().getUserId();
        // Both callbacks dismiss the loading dialog, so it never stays up after an answer.
        loadingDialog.show();
        // Platform "0" with an empty account is the wallet itself, as in the buy dialog.
        HttpManage.create_order(bean.id, amount, userId, "0", "", "", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                if (JsonUtil.isSuccess(result)) {
                    CreateOrderBean createOrderBean = JsonUtil.fromJson(result, CreateOrderBean.class);
                    Intent intent = new Intent(getContext(), SellInfoActivity.class);
                    // SellInfoActivity gets the new order's id under the "orderid" key.
                    intent.putExtra("orderid", createOrderBean.result.id);
                    // The broadcast goes out before the order screen opens, so screens listening
                    // for ACTION_UPDATEUI can refresh behind it.
                    getContext().sendBroadcast(new Intent().setAction(API.ACTION_UPDATEUI));
                    getContext().startActivity(intent);
                    dismiss();
                } else {
                    ToastUtil.showToast(JsonUtil.getMessage(result));
                }
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                ToastUtil.showToast("创建订单出错");
            }
        });
    }
}

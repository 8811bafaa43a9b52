/*
 * Shows the payment step of a trade order and handles the buyer's way of paying. The host
 * BuyInfoActivity supplies the order; loadData asks the presenter for fresh order details, and
 * getOrderDetailSucc then fetches the counterparty's supported payments through loadAgain.
 * loadAgain picks the entry whose code matches the order's payCode, stores it in resultBean and
 * feeds it to the one-row adapter and to changePayInfo, which chooses the visible rows and the
 * confirm-button behaviour for that code. A main-thread Handler re-posts message 1 to drive the
 * countdown on the confirm button, and the online branches stop that loop. Presenter callbacks
 * such as toAliPay and getQRsucc either open payment pages or hand scheme URLs to an installed app
 * through a temporary WebViewClient.
 */
package com.welmelor.ui.trade.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.welmelor.R;
import com.welmelor.app.AntTrackHelper;
import com.welmelor.base.BaseMvpFragment;
import com.pelnevik.pelnevik.feature.webview.WebHelper;
import com.pelnevik.pelnevik.feature.webview.WebViewActivity;
import com.welmelor.bean.OrderBean;
import com.welmelor.bean.PayTypeOneBean;
import com.welmelor.bean.PayTypeTwoBean;
import com.welmelor.bean.PaylistBean;
import com.welmelor.database.cache.AntUserDB;
import com.welmelor.mvp.contract.InvitePayView;
import com.welmelor.mvp.model.PaymentBean;
import com.welmelor.mvp.presenter.InvitePayPresenter;
import com.welmelor.network.API;
import com.welmelor.network.HttpCallBack;
import com.welmelor.network.HttpManage;
import com.welmelor.tools.JsonUtil;
import com.welmelor.tools.SpannableBuilder;
import com.welmelor.tools.ViewUtil;
import com.welmelor.ui.dialog.MessageDialog;
import com.welmelor.ui.mine.WebViewPayActivity;
import com.welmelor.ui.trade.BuyInfoActivity;
import com.welmelor.ui.trade.DialogPayway;
import com.welmelor.ui.trade.OrderInfoActivity;
import com.welmelor.ui.trade.QRCodeActivity;
import com.welmelor.ui.trade.TimeTool;
import com.welmelor.utils.AppUtils;
import com.welmelor.utils.NumUtil;
import com.welmelor.utils.ToastUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only works inside a BuyInfoActivity, because initView, the confirm listener and
 * getOrderDetailSucc all cast getActivity() to it.
 */
public class InvitePayFragment extends BaseMvpFragment<InvitePayView, InvitePayPresenter> implements InvitePayView {

    /**
     * Holds the voucher dialog opened by the confirm listener; it stays in this field so the
     * success callback can dismiss it.
     */
    public DialogPayway dialog;
    private LinearLayout llTime;
    private LinearLayout itemOrderId;
    private TextView tvOrderTime;
    private TextView tvOrderId;
    private TextView tvShounameCopy;
    private TextView tvCardnumCopy;
    private TextView tvPaylabel;
    private TextView tvPayaccCopy;
    private TextView tvRefNum;
    private TextView tvRefNumCopy;
    private TextView tvPaytype;
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Passed to DialogPayway as its fourth argument each time the confirm dialog is built.
     */
    private static final String PUSH_VOUCHER = "voucher";
    private ListAdapter adapter;
    /**
     * Stays false until the IsJudgeVersion request in loadData returns "true"; toAliPay reads it
     * to decide whether to run the installed-app check before a non-form payment.
     */
    private boolean needJudgeVersion;
    /**
     * The supported-payment entry whose code matches the order's payCode, set in loadAgain; while
     * it is null, changePayInfo does nothing.
     */
    private PaymentBean.ResultBean resultBean;

    TextView tvMoney;
    TextView tvPrice;
    TextView tvCount;
    ViewGroup itemCard;
    ViewGroup itemCardNum;
    ViewGroup itemPayAcc;
    ViewGroup itemQrCode;
    TextView tvShouname;
    TextView tvCardname;
    TextView tvCardnum;

    TextView tvPayacc;
    TextView tvQrcode;
    TextView tvCancle;
    TextView tvOk;
    ViewGroup llSecretKey;
    ViewGroup llPayee;
    TextView tvRedTips;
    ImageSpan imageSpan;
    ListView listview;

    /**
     * orderId and orderBean are copied from the host activity in initView; getOrderDetailSucc
     * writes fresh details back to the activity, not to this field.
     */
    String orderId;
    OrderBean orderBean;
    WebView webView;
    /**
     * Payment list received through setBean; onLinePayAli looks up its entry through the
     * presenter.
     */
    PaylistBean payBean;
    /**
     * Payment type as a string, set only by the offline branches of changePayInfo and read by the
     * confirm listener when it builds DialogPayway; it is null until one of those branches has
     * run.
     */
    String paytype;

    @Override
    protected int getLayoutId() {
        return R.layout.ant_fragment_invitepay;
    }

    /**
     * Adapter that shows at most one row, the order's own payment method, and wires its jump
     * buttons for the selected row.
     */
    class ListAdapter extends BaseAdapter {
        private PaymentBean.ResultBean items;
        /**
         * Index of the highlighted row; it starts at 0, and since getCount never exceeds 1, row 0
         * is the only row that can match it.
         */
        private int selected;
        /**
         * QR-code file name captured from the payment account while the selected row is bound, for
         * codes YWZ200 and YWZ600; the jump-button lambdas read it when tapped.
         */
        private String picPath;

        private void setItems(PaymentBean.ResultBean items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public void setSelected(int selected) {
            this.selected = selected;
            notifyDataSetChanged();
        }

        public int getSelected() {
            return selected;
        }


        @Override
        public int getCount() {
            // One row once setItems has supplied an entry, none before, so getView never runs with
            // a null items.
            if (items == null) return 0;
            return 1;
        }

        @Override
        public PaymentBean.ResultBean getItem(int position) {
            return items;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses a recycled row together with its ViewHolder tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ant_item_pay_way, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The title row is hidden when the title is empty; title must not be null, or isEmpty
            // throws.
            if (items.title.isEmpty()) {
                holder.tvTitle.setVisibility(View.GONE);
            } else {
                holder.tvTitle.setVisibility(View.VISIBLE);
                holder.tvTitle.setText(items.title);
            }

            holder.text.setText(items.name);
            // For the selected row the check icon is enabled, and for codes YWZ200, YWZ500 and
            // YWZ600 it is swapped for that code's jump button. The branch reads the fragment's
            // resultBean, which loadAgain sets to the same object as items.
            if (selected == position) {
                holder.ivIsCheck.setEnabled(true);
                if (resultBean.code.equals("YWZ100")) {
                }
                if (resultBean.code.equals("YWZ200")) {
                    picPath = resultBean.userPaymentAccount.qrCode;
                    holder.ivIsCheck.setVisibility(View.GONE);
                    holder.tvJumpAlipay.setVisibility(View.VISIBLE);
                }
                if (resultBean.code.equals("YWZ300")) {
                }
                if (resultBean.code.equals("YWZ400")) {
                }
                if (resultBean.code.equals("YWZ500")) {
                    holder.ivIsCheck.setVisibility(View.GONE);
                    holder.tvJumpBank.setVisibility(View.VISIBLE);
                }
                if (resultBean.code.equals("YWZ600")) {
                    picPath = resultBean.userPaymentAccount.qrCode;
                    holder.ivIsCheck.setVisibility(View.GONE);
                    holder.tvJumpWechat.setVisibility(View.VISIBLE);
                }
            } else {
                // Resets a row that is not selected to the plain check icon with all three jump
                // buttons hidden, which matters when a recycled view previously showed a jump
                // button.
                holder.ivIsCheck.setVisibility(View.VISIBLE);
                holder.ivIsCheck.setEnabled(false);
                holder.tvJumpWechat.setVisibility(View.GONE);
                holder.tvJumpAlipay.setVisibility(View.GONE);
                holder.tvJumpBank.setVisibility(View.GONE);
            }
            // The icon URL is the API icon base followed by the entry's icon path; Glide loads it
            // asynchronously into the header image.
            Glide.with(parent.getContext()).load(API.getIconBase() + items.icon).into(holder.ivHeader);

            // QR image URL is the API base, then /uploadFiles/images/qrCode/, then picPath; the
            // presenter receives a Glide request manager to fetch it.
            holder.tvJumpWechat.setOnClickListener(v -> {
                String url = API.api_base + "/uploadFiles/images/qrCode/" + picPath;
                // Without storage write permission, requestPermission asks for it and returns
                // false, so this tap does nothing and the user must tap again after granting.
                if (requestPermission()) {
                    mPresenter.jumWechat(Glide.with(getActivity()), url);
                }
            });

            // Same QR URL and permission gate as the WeChat button, but hands the image to the
            // presenter's returnBitMap.
            holder.tvJumpAlipay.setOnClickListener(v -> {
                String url = API.api_base + "/uploadFiles/images/qrCode/" + picPath;
                if (requestPermission()) {
                    mPresenter.returnBitMap(Glide.with(getActivity()), url);
                }
            });

            // Requests a pay URL for this order code with a waiting dialog shown; both the success
            // and the error paths hide that dialog before doing anything else.
            holder.tvJumpBank.setOnClickListener(v -> {//银行卡一键支付
                showWaitingDialog("加载中...");
                HttpManage.appAliPayUrl(orderBean.result.orderCode, new HttpCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        super.onSuccess(json);
                        hideWaitingDialog();
                        if (JsonUtil.isSuccess(json)) {
                            PayTypeOneBean bean = JsonUtil.fromJson(json, PayTypeOneBean.class);

                            // Scheme URLs are passed to the system as ACTION_VIEW intents, and
                            // http or https URLs open in WebViewActivity after
                            // WebHelper.checkParam; a URL with any other prefix, or a response
                            // that is not a success, leaves the screen unchanged.
                            if (bean.result.url.startsWith("alipays:") || bean.result.url.startsWith("alipay")) {
                                try {
                                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(bean.result.url)));
                                } catch (Exception e) {
                                    // Starting the intent throws when no installed app handles the
                                    // scheme; the dialog then offers to open the download page in
                                    // a browser.
                                    new AlertDialog.Builder(getContext())
                                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                                            .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                                    startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                                }
                                            }).setNegativeButton("取消", null).show();
                                }
                            } else if (bean.result.url.startsWith("http:") || bean.result.url.startsWith("https:")) {
                                WebViewActivity.startActivity(getContext(), WebHelper.checkParam(bean.result.url));
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network failure only closes the waiting dialog; no message is shown to
                        // the user.
                        super.onError(e);
                        hideWaitingDialog();
                    }
                });
            });
            return convertView;
        }

        public class ViewHolder {
            ImageView ivHeader;
            TextView text;
            ImageView ivIsCheck;
            TextView tvJumpAlipay;
            TextView tvJumpWechat;
            TextView tvJumpBank;
            TextView tvTitle;

            ViewHolder(View view) {
                text = view.findViewById(R.id.tv_text);
                ivHeader = view.findViewById(R.id.iv_header);
                ivIsCheck = view.findViewById(R.id.iv_is_check);
                tvJumpAlipay = view.findViewById(R.id.tv_jump_alipay);
                tvJumpWechat = view.findViewById(R.id.tv_jump_wechat);
                tvJumpBank = view.findViewById(R.id.tv_jump_bank);
                tvTitle = view.findViewById(R.id.tv_title);
            }
        }
    }

    @Override
    protected void initView() {
        // Clock icon aligned to the text baseline and inserted by showTime into the countdown
        // label.
        imageSpan = new ImageSpan(getContext(), R.drawable.ant_ic_shijian, DynamicDrawableSpan.ALIGN_BASELINE);

        BuyInfoActivity activity = (BuyInfoActivity) getActivity();
        orderId = activity.orderId;
        orderBean = activity.orderBean;

        webView = findViewById(R.id.webview);
        // JavaScript is turned on for the pages that toAliPay and getQRsucc load into this
        // WebView.
        webView.getSettings().setJavaScriptEnabled(true);
        tvMoney = findViewById(R.id.tv_money);
        tvPrice = findViewById(R.id.tv_price);
        tvCount = findViewById(R.id.tv_count);
        llTime = findViewById(R.id.item_time);
        tvOrderTime = findViewById(R.id.tv_order_time);
        itemCard = findViewById(R.id.item_card);
        itemCardNum = findViewById(R.id.item_cardnum);
        itemPayAcc = findViewById(R.id.item_payaccount);
        itemQrCode = findViewById(R.id.item_qrcode);
        itemOrderId = findViewById(R.id.item_order_id);

        tvShouname = findViewById(R.id.tv_shouname);
        tvOrderId = findViewById(R.id.tv_order_id);
        tvShounameCopy = findViewById(R.id.tv_shouname_copy);
        tvCardname = findViewById(R.id.tv_card);
        tvCardnum = findViewById(R.id.tv_cardnum);
        tvCardnumCopy = findViewById(R.id.tv_cardnum_copy);
        tvPaylabel = findViewById(R.id.tv_paylabel);
        tvPayacc = findViewById(R.id.tv_payacc);
        tvPayaccCopy = findViewById(R.id.tv_payacc_copy);
        tvQrcode = findViewById(R.id.tv_qrcode);
        tvRefNum = findViewById(R.id.tv_refnum);
        tvRefNumCopy = findViewById(R.id.tv_refnum_copy);
        tvRedTips = findViewById(R.id.tv_red_tips);

        llSecretKey = findViewById(R.id.ll_secret_key);
        llPayee = findViewById(R.id.ll_payee);
        tvCancle = findViewById(R.id.tv_cancle);
        tvOk = findViewById(R.id.tv_ok);
        listview = findViewById(R.id.listview);
        tvPaytype = findViewById(R.id.tv_paytype);

        // The adapter is empty until loadAgain calls setItems, so the list stays blank until then.
        adapter = new ListAdapter();
        listview.setAdapter(adapter);
        tvPaytype.setVisibility(View.VISIBLE);

        // Cancelling goes straight to the presenter with the order id; no confirmation is asked
        // here.
        tvCancle.setOnClickListener(v -> {
                    mPresenter.cancleOrder(getActivity(), orderId);
                }
        );
        // Default confirm behaviour; changePayInfo replaces it for codes YWZ300 and YWZ400 and
        // restores it for the others.
        tvOk.setOnClickListener(listner);
    }

    /**
     * 确认支付
     */
    View.OnClickListener listner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The check only works on the button's current text: once onLinePayAli has set the
            // label to 立即支付, this listener does nothing. The countdown and overdue labels both
            // contain 我已付款, so they open the voucher dialog.
            if (!ViewUtil.getText(tvOk).contains("立即支付")) {//不是马上去支付的按钮
                AntTrackHelper.get().trackEvent("ant_payok", null);
                //过了时间或者点解了我已付款
                dialog = new DialogPayway(getActivity(), paytype, orderId, PUSH_VOUCHER);
                // On success the dialog is closed and the host activity moves on through
                // loadWaitPass.
                dialog.show();
                dialog.setOnSuccessListener(new DialogPayway.onDialogSuccessListner() {
                    @Override
                    public void isSuccess() {
                        dialog.dismiss();
                        ((BuyInfoActivity) getActivity()).loadWaitPass();
                    }
                });
            }
        }
    };


    private void changePayInfo() {
        // Returns quietly while the matching payment entry has not arrived yet, for example when
        // setListData runs before loadAgain finishes.
        if (resultBean == null) return;
        if (resultBean.code.equals("YWZ100")) {
            // Each offline branch puts the default listener back and restarts the countdown,
            // because an earlier online branch may have replaced the listener and removed message
            // 1.
            tvOk.setOnClickListener(null);
            tvOk.setOnClickListener(listner);
            //银行卡转账
            if (!handler.hasMessages(1)) {
                handler.sendEmptyMessage(1);
            }
            itemCard.setVisibility(View.VISIBLE);
            itemCardNum.setVisibility(View.VISIBLE);
            itemPayAcc.setVisibility(View.GONE);
            itemQrCode.setVisibility(View.GONE);
            llSecretKey.setVisibility(View.VISIBLE);
            llPayee.setVisibility(View.VISIBLE);
            tvRedTips.setVisibility(View.VISIBLE);
            itemOrderId.setVisibility(View.VISIBLE);
            tvOrderId.setText(orderBean.result.orderCode);

            tvShouname.setText(resultBean.userPaymentAccount.paymentName);
            tvCardname.setText(resultBean.userPaymentAccount.branchBankName);
            tvCardnum.setText(resultBean.userPaymentAccount.paymentAccountNumber);

            // Prefixing with an empty string turns the numeric payment type into the String that
            // DialogPayway expects.
            paytype = "" + resultBean.userPaymentAccount.paymentType;
            setCopyListener(tvShouname, tvShounameCopy);
            setCopyListener(tvCardnum, tvCardnumCopy);
        }

        // Code YWZ200 shows the QR and account rows, labelled as an Alipay account, through
        // shoAliNoOnLine.
        if (resultBean.code.equals("YWZ200")) {
            //支付宝转款
            shoAliNoOnLine(resultBean);

        }

        // YWZ300 and YWZ400 share onLinePayAli, which returns true only when the presenter finds
        // no payment entry; the early return then skips the remaining checks.
        if (resultBean.code.equals("YWZ300")) {
            if (onLinePayAli(false)) return;
        }
        if (resultBean.code.equals("YWZ400")) {
            if (onLinePayAli(true)) return;
        }

        // Code YWZ500 shows only the payee, the order time and the order number; the card,
        // account, QR and secret-key rows are hidden.
        if (resultBean.code.equals("YWZ500")) {
            tvOk.setOnClickListener(null);
            tvOk.setOnClickListener(listner);
            //银行卡转账
            if (!handler.hasMessages(1)) {
                handler.sendEmptyMessage(1);
            }
            if (resultBean == null) return;

            // The order time is shown once here from createTime, while the running countdown lives
            // on the confirm button.
            itemCard.setVisibility(View.GONE);
            itemCardNum.setVisibility(View.GONE);
            itemPayAcc.setVisibility(View.GONE);
            itemQrCode.setVisibility(View.GONE);
            llSecretKey.setVisibility(View.GONE);
            llPayee.setVisibility(View.VISIBLE);
            llTime.setVisibility(View.VISIBLE);
            tvRedTips.setVisibility(View.VISIBLE);
            itemOrderId.setVisibility(View.VISIBLE);
            tvOrderId.setText(orderBean.result.orderCode);

            paytype = resultBean.userPaymentAccount.paymentType + "";
            tvShouname.setText(resultBean.userPaymentAccount.paymentName);
            tvOrderTime.setText(TimeTool.toDateTime(TimeTool.timestamp(orderBean.result.createTime)));
            setCopyListener(tvShouname, tvShounameCopy);
        }

        // Code YWZ600 is laid out like the Alipay QR branch, but with the WeChat account label.
        if (resultBean.code.equals("YWZ600")) {
            tvOk.setOnClickListener(null);
            tvOk.setOnClickListener(listner);
            //微信转账
            if (resultBean == null) return;

            if (!handler.hasMessages(1)) {
                handler.sendEmptyMessage(1);
            }
            itemCard.setVisibility(View.GONE);
            itemCardNum.setVisibility(View.GONE);
            itemPayAcc.setVisibility(View.GONE);
            itemQrCode.setVisibility(View.VISIBLE);
            llSecretKey.setVisibility(View.VISIBLE);
            llPayee.setVisibility(View.VISIBLE);
            tvRedTips.setVisibility(View.VISIBLE);
            llTime.setVisibility(View.VISIBLE);
            itemOrderId.setVisibility(View.VISIBLE);
            tvOrderId.setText(orderBean.result.orderCode);

            tvShouname.setText(resultBean.userPaymentAccount.paymentName);
            tvPaylabel.setText("微信账号");
            tvOrderTime.setText(TimeTool.toDateTime(TimeTool.timestamp(orderBean.result.createTime)));
            tvPayacc.setText(resultBean.userPaymentAccount.paymentAccountNumber);

            paytype = "" + resultBean.userPaymentAccount.paymentType;
            String name = resultBean.userPaymentAccount.qrCode;
            // The QR file name is captured in a local variable, so the viewer opens the code of
            // this entry even if resultBean changes later.
            tvQrcode.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), QRCodeActivity.class);
                intent.putExtra("url", API.api_base + "/uploadFiles/images/qrCode/" + name);
                startActivity(intent);
            });
            setCopyListener(tvShouname, tvShounameCopy);
            setCopyListener(tvPayacc, tvPayaccCopy);
        }
    }

    /**
     * Sets up the online-payment layout, where the confirm button starts payment instead of
     * confirming a transfer; isBussness chooses between the two kinds of tap handling.
     */
    private boolean onLinePayAli(boolean isBussness) {
        // Asks the presenter for entry 3 of payBean; null means no matching entry, and the method
        // returns true so changePayInfo stops.
        PaylistBean.ResultBean r = mPresenter.getPaybean(payBean, 3);
        if (r == null) return true;
        itemCard.setVisibility(View.GONE);
        itemCardNum.setVisibility(View.GONE);
        itemPayAcc.setVisibility(View.GONE);
        itemQrCode.setVisibility(View.GONE);
        llSecretKey.setVisibility(View.VISIBLE);
        llPayee.setVisibility(View.VISIBLE);
        llTime.setVisibility(View.VISIBLE);
        itemOrderId.setVisibility(View.VISIBLE);
        tvOrderId.setText(orderBean.result.orderCode);

        tvOrderTime.setText(TimeTool.toDateTime(TimeTool.timestamp(orderBean.result.createTime)));
        tvShouname.setText(r.paymentName);
        tvRedTips.setVisibility(View.VISIBLE);
        // The reference number is the last six characters of the order code, so "ORD1234567890"
        // shows "567890"; a code shorter than six characters makes substring throw.
        tvRefNum.setText(orderBean.result.orderCode.substring(orderBean.result.orderCode.length() - 6));
        setCopyListener(tvRefNum, tvRefNumCopy);
        setCopyListener(tvShouname, tvShounameCopy);

        // Stops the countdown so showTime cannot overwrite the 立即支付 label set next.
        handler.removeMessages(1);
        tvOk.setText("立即支付");
        // Replaces the confirm listener entirely, so the voucher dialog cannot open in this mode.
        tvOk.setOnClickListener(v -> {
            // With isBussness true, the tap only shows a dialog whose single button cancels the
            // order; otherwise the presenter is asked for the pay URL under a waiting dialog, and
            // hideDialog or toAliPay close that dialog.
            if (isBussness){
                showDialog("订单号不能重复生成，请到支付宝账单页面支付或者重新下单");
            }else {
                showWaitingDialog("加载中...");
                mPresenter.appPayUrl(orderBean.result.orderCode);
            }

        });
        return false;
    }

    /**
     * Lays out the non-online QR payment for code YWZ200 and restores the default confirm listener
     * and the countdown.
     */
    private void shoAliNoOnLine(PaymentBean.ResultBean resultBean) {
        tvOk.setOnClickListener(null);
        tvOk.setOnClickListener(listner);
        if (!handler.hasMessages(1)) {
            handler.sendEmptyMessage(1);
        }
        PaymentBean.ResultBean r = resultBean;
        itemCard.setVisibility(View.GONE);
        itemCardNum.setVisibility(View.GONE);
        itemPayAcc.setVisibility(View.GONE);
        llPayee.setVisibility(View.VISIBLE);
        llTime.setVisibility(View.VISIBLE);
        itemQrCode.setVisibility(View.VISIBLE);
        llSecretKey.setVisibility(View.VISIBLE);
        tvRedTips.setVisibility(View.VISIBLE);
        itemOrderId.setVisibility(View.VISIBLE);
        tvOrderId.setText(orderBean.result.orderCode);

        // Visibility is switched before this check, so even a null entry leaves the QR and payee
        // rows showing, but without text.
        if (r == null) return;

        tvOrderTime.setText(TimeTool.toDateTime(TimeTool.timestamp(orderBean.result.createTime)));
        tvShouname.setText(r.userPaymentAccount.paymentName);
        tvPaylabel.setText("支付宝账号");
        tvPayacc.setText(r.userPaymentAccount.paymentAccountNumber);

        paytype = "" + r.userPaymentAccount.paymentType;
        String name = r.userPaymentAccount.qrCode;
        tvQrcode.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), QRCodeActivity.class);
            intent.putExtra("url", API.api_base + "/uploadFiles/images/qrCode/" + name);
            startActivity(intent);
        });
        setCopyListener(tvShouname, tvShounameCopy);
        setCopyListener(tvPayacc, tvPayaccCopy);
    }

    @Override
    protected void loadData() {
        updateOrder();
        // The payment list belongs to the other side of the trade: if the current user is the
        // acceptant, the order creator's id is used, otherwise the acceptant's id.
        String id = AntUserDB.getInstance().getUserId().equals(orderBean.result.acceptantId) ? orderBean.result.createOrderUid : orderBean.result.acceptantId;
        loadPayInfo(id, orderId);
        //判断是否需要判断支付宝版本
        HttpManage.IsJudgeVersion(new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                // Only the literal result "true" turns the check on; any other result leaves the
                // flag false.
                if (JsonUtil.getResult(json).equals("true")) {
                    needJudgeVersion = true;
                }
            }
        });
        // Amount is shown with a ¥ prefix after NumUtil formatting; the unit price is shown as
        // received.
        tvMoney.setText("¥" + NumUtil.format(orderBean.result.orderRmbMoney));
        tvPrice.setText("交易单价: ¥" + orderBean.result.exchangeRate);
        // The quantity is cast to int, so any fractional part is dropped: 12.7 is shown as 12.
        tvCount.setText("交易数量: " + (int) orderBean.result.orderMjMoney);
        // Same last-six-characters reference as in onLinePayAli, shown before any payment entry is
        // known.
        tvRefNum.setText(orderBean.result.orderCode.substring(orderBean.result.orderCode.length() - 6));
        setCopyListener(tvRefNum, tvRefNumCopy);
        // Starts the countdown loop; later steps add messages only when none is pending.
        handler.sendEmptyMessage(1);
    }


    /**
     * Fetches the payment methods supported by the given user and binds the one that matches the
     * order's payCode.
     */
    private void loadAgain(String acceptantId) {
        HttpManage.getSupportPayments(acceptantId, new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                if (JsonUtil.isSuccess(json)) {
                    PaymentBean bean = JsonUtil.fromJson(json, PaymentBean.class);
                    // Each entry whose code equals payCode becomes resultBean and is bound again;
                    // with duplicate codes the last match wins.
                    for (int position = 0; position < bean.result.size(); position++) {
                        // An empty result list skips the loop body altogether, so the empty-list
                        // branch below never runs and the screen keeps its previous state.
                        if (orderBean.result.payCode.equals(bean.result.get(position).code)) {
                            resultBean = bean.result.get(position);
                            adapter.setItems(resultBean);
                            adapter.setSelected(0);
                            changePayInfo();
                        } else if (bean.result.size() <= 0) {
                            itemCard.setVisibility(View.GONE);
                            itemCardNum.setVisibility(View.GONE);
                            itemPayAcc.setVisibility(View.GONE);
                            itemQrCode.setVisibility(View.GONE);
                            llSecretKey.setVisibility(View.GONE);
                            llPayee.setVisibility(View.GONE);
                            llTime.setVisibility(View.GONE);
                            tvCancle.setVisibility(View.GONE);
                            tvOk.setVisibility(View.GONE);
                            showDialog("订单支付方式已经不存在，请取消订单");
                            return;
                        }
                    }
                } else {
                    ToastUtil.showToast(JsonUtil.getMessage(json));
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Single-button message dialog whose confirm action cancels the order through the presenter
     * and then closes the dialog.
     */
    private void showDialog(String message) {
        MessageDialog dialog = new MessageDialog(getContext());
        dialog.tvCancle.setVisibility(View.GONE);
        dialog.tvMessage.setText(message);
        dialog.tvOk.setText("确认取消订单");
        dialog.tvOk.setOnClickListener(v -> {
            mPresenter.httpCancleOrder(orderId, getActivity());
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    protected InvitePayPresenter createPresenter() {
        return new InvitePayPresenter();
    }

    /**
     * Created with the no-argument constructor while the fragment is built, so it uses that
     * thread's looper; every message, whatever its what, runs showTime.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showTime();
        }
    };

    /**
     * Updates the confirm-button countdown and decides when the next tick is posted, if at all.
     */
    private void showTime() {
        long timestamp = TimeTool.timestamp(orderBean.result.createTime);
        // Seconds elapsed since the order was created, rounded down.
        long s = (System.currentTimeMillis() - timestamp) / 1000;
        // Remaining seconds, with the order's time span given in minutes: a span of 15 and 100 s
        // elapsed give 900 - 100 = 800.
        long time = orderBean.result.orderTimeSpan * 60 - s;
        // Once time is up the label reads 我已付款; within the first 10 s overdue the order is
        // refreshed and the next tick comes after 2 s, between 10 and 29 s the delay is 6 s, and
        // from 30 s on no further tick is posted.
        if (time <= 0) {
            tvOk.setText("我已付款");
            if (Math.abs(time) < 10) {
                updateOrder();
                handler.sendEmptyMessageDelayed(1, 2000);
            } else if (Math.abs(time) < 30) {
                updateOrder();
                handler.sendEmptyMessageDelayed(1, 6000);
            }
        } else {
            // Builds the label from text, a space carrying the clock icon, 剩 and the remaining
            // time formatted by TimeTool.toYuTime from milliseconds, for example 800 s passed as
            // 800000.
            SpannableBuilder builder = SpannableBuilder.create();
            builder.append("我已付款  ");
            builder.append(" ", imageSpan);
            builder.append("剩");
            builder.append(TimeTool.toYuTime(time * 1000));
            tvOk.setText(builder);
            // Ticks once per second while time remains.
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    /**
     * Asks the presenter for the current order; getOrderDetailSucc handles the result.
     */
    public void updateOrder() {
        mPresenter.getOrderDetail(orderId);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending ticks so no showTime runs after the fragment is destroyed.
        handler.removeMessages(1);
    }

    //---------------------presenter处理方法

    private void loadPayInfo(String uuid, String orderId) {
        mPresenter.getPayList(uuid, orderId);
    }

    /**
     * Delegates to the presenter, which pairs the value view with its copy control.
     */
    public void setCopyListener(TextView textView, View view) {
        mPresenter.setCopy(getActivity(), textView, view);
    }

    @Override
    public void finish() {
        // Closing this view closes the whole host activity.
        getActivity().finish();
    }

    @Override
    public void setBean(PaylistBean bean) {
        payBean = bean;
    }

    @Override
    public void setListData(List<String> strings) {
        // The string list is not read; this callback only resets the selection, installs the
        // row-click handling and refreshes the layout.
        adapter.setSelected(0);
        // Every row click re-selects that row and lays out the screen again for the current
        // resultBean.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelected(position);
                changePayInfo();
            }
        });
        changePayInfo();
    }

    @Override
    public void showCopySuccess() {
        showToast("复制成功");
    }

    /**
     * Handles the pay-URL response JSON: form responses open an auto-submitting HTML page in
     * WebViewPayActivity, other responses load a URL into the hidden WebView, and failures show
     * the server message.
     */
    @Override
    public void toAliPay(String url) {
        hideWaitingDialog();
        if (JsonUtil.isSuccess(url)) {
            if (JsonUtil.isFormType(url)) {
                PayTypeTwoBean bean = JsonUtil.fromJson(url, PayTypeTwoBean.class);
                if (bean.success) {
                    StringBuilder builder = new StringBuilder();
                    // The form action is HTML-encoded, so quotes in the URL cannot break out of
                    // the single-quoted attribute.
                    builder.append("<form action='" + TextUtils.htmlEncode(String.valueOf(bean.result.model.formUrl)) + "' method='post' id='webform'>");

                    try {
                        // The JSON is parsed again because the form parameters are read as a
                        // generic map; only JSONException is caught, so missing result, model or
                        // params objects fail outside this catch.
                        JSONObject jsonObject = new JSONObject(url);
                        JSONObject result = jsonObject.optJSONObject("result");
                        JSONObject model = result.optJSONObject("model");
                        JSONObject params = model.optJSONObject("params");
                        Iterator<String> keys = params.keys();
                        while (keys.hasNext()) {
                            String next = keys.next();
                            // Each parameter becomes a hidden input, with name and value
                            // HTML-encoded: {"a":"1"} yields <input type='hidden' name='a'
                            // value='1' />.
                            builder.append("<input type='hidden' name='" + TextUtils.htmlEncode(next) + "' value='" + TextUtils.htmlEncode(params.getString(next)) + "' />");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The inline script submits the form as soon as the page loads, posting the
                    // parameters to the action URL.
                    builder.append("</form>" +
                            "<script type='text/javascript'>document.getElementById('webform').submit();</script>");

                    // After the payment page starts, the host activity is finished, so returning
                    // does not come back to this screen.
                    WebViewPayActivity.startActivity(getContext(), builder.toString());
                    finish();
                } else {
                    if (bean.error != null) {
                        showToast(bean.error.toString());
                    }
                }
            } else {
                // Only when the server switched the check on, and AppUtils.AliPayCanUse returns
                // false, does a dismiss-only dialog appear and the payment stop.
                if (needJudgeVersion) {
                    if (!AppUtils.AliPayCanUse(getContext())) {
                        MessageDialog dialog = new MessageDialog(getContext());
                        dialog.tvMessage.setText("您当前支付宝版本过高，请使用其他支付方式！");
                        dialog.tvOk.setOnClickListener(v -> dialog.dismiss());
                        dialog.tvCancle.setVisibility(View.GONE);
                        dialog.show();
                        return;
                    }
                }
                PayTypeOneBean bean = JsonUtil.fromJson(url, PayTypeOneBean.class);
                if (bean.success) {
                    // The scheme-handling client is installed only for the first 3 s of loading
                    // and then removed, so only redirects in that window are sent to an external
                    // app.
                    webView.setWebViewClient(webViewClient);
                    webView.loadUrl(bean.result.url);
                    webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            webView.setWebViewClient(null);
                        }
                    }, 3000);
                } else {
                    if (bean.error != null) {
                        showToast(bean.error.toString());
                    }
                }
            }
        } else {
            // The waiting dialog was already hidden at the top; this repeat has no further effect.
            hideWaitingDialog();
            showToast(JsonUtil.getMessage(url));
        }
    }

    @Override
    public void hideDialog() {
        hideWaitingDialog();
    }

    @Override
    public void getOrderDetailSucc(OrderBean orderBean) {
        ((BuyInfoActivity) getActivity()).orderBean = orderBean;
        // Any status other than 0 or 1 opens the order detail screen and finishes the host
        // activity; the payment list is still reloaded below in every case.
        if (orderBean.result.orderStatus != 0 && orderBean.result.orderStatus != 1) {
            Intent intent = new Intent(getActivity(), OrderInfoActivity.class);
            intent.putExtra("orderid", orderId);
            startActivity(intent);
            getActivity().finish();
        }
        loadAgain(orderBean.result.acceptantId);
    }


    /**
     * Sends alipay scheme URLs to the system and lets the WebView load every other URL itself.
     */
    WebViewClient webViewClient = new WebViewClient() {

        //shouldOverrideUrlLoading 处理具体的URL_Schemes
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The "alipay" prefix also covers "alipays:", so any URL starting with alipay is
            // handed to an external app.
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (Exception e) {
                    new AlertDialog.Builder(getContext())
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                }
                            }).setNegativeButton("取消", null).show();
                }
                // Returning true stops the WebView from trying to load a scheme it cannot render.
                return true;
            }
            return false;
        }
    };

    @Override
    public void getPayUrlFail() {
    }

    /**
     * Same temporary-client approach as in toAliPay: scheme redirects in the first 3 s of loading
     * are handed to an external app.
     */
    @Override
    public void getQRsucc(String url) {
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(url);
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.setWebViewClient(null);
            }
        }, 3000);
    }

    @Override
    public void savaBitmapWechat(Bitmap bitmap) {
        // Presenter callback with the downloaded QR bitmap; saving is handed back to the
        // presenter.
        mPresenter.saveImageToGallery(getActivity(), bitmap);
    }

    @Override
    public void showAddress(String address) {
        showToast("保存路径为：-->  " + address);
    }

    @Override
    public void showSuccess() {
        showToast("二维码保存成功，请到微信界面扫一扫支付！");
        // After the toast, the presenter is asked to take the user to WeChat so the saved code can
        // be scanned.
        mPresenter.getWechatApi(getActivity());
    }

    @Override
    public void showErro() {
        showToast("保存失败");
    }

    /**
     * Returns true only when storage write permission is already granted; otherwise it requests
     * the permission with code 100 and returns false, and the caller skips its action.
     */
    private boolean requestPermission() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            return false;
        }

        return true;
    }

}

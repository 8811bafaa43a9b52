/*
 * Shows the payment step of a buy order. It reads the order from the hosting BuyInfoActivity, asks
 * the presenter for the other party's payment methods, lists them, and fills the payee panel for
 * the selected method. changePayInfo does nothing until setBean has supplied payBean; setListData
 * selects the first row and reruns it, and so does each later row tap. A Handler tick on message 1
 * drives the countdown on the confirm button and, near expiry, polls order detail so
 * getOrderDetailSucc can leave once the status moves on. Online methods replace the countdown with
 * a pay-now action that fetches a pay URL and opens it through a form page, the hidden WebView or
 * an external app.
 */
package com.welmelor.ui.trade.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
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
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起交易部分
 */
public class InvitePayFragmentOld extends BaseMvpFragment<InvitePayView, InvitePayPresenter> implements InvitePayView {
    ViewGroup itemQrCode;
    ListView listview;
    TextView tvCancle;
    TextView tvOk;
    TextView tvCardname;
    TextView tvMoney;
    TextView tvPrice;
    TextView tvCount;
    ViewGroup itemCard;
    ViewGroup itemCardNum;
    ViewGroup itemPayAcc;
    TextView tvShouname;
    TextView tvCardnum;
    TextView tvPayacc;
    TextView tvPaylabel;
    TextView tvQrcode;
    private TextView tvShounameCopy;
    private TextView tvCardnumCopy;
    private TextView tvPayaccCopy;
    TextView tvRefNum;
    private TextView tvRefNumCopy;
    TextView tvRedTips;
    ViewGroup llSecretKey;
    ViewGroup llPayee;
    WebView webView;
    private ListAdapter adapter;
    String orderId;
    OrderBean orderBean;
    /**
     * Payment methods of the other party, set by setBean. changePayInfo and getView read it
     * through mPresenter.getPaybean, using key 1 with bank rows, 2 with WeChat rows and 3 with
     * Alipay rows.
     */
    PaylistBean payBean;
    String paytype;// 向服务器发送的支付方式
    /**
     * Clock icon that showTime draws inline before the remaining time on the confirm button.
     */
    ImageSpan imageSpan;
    private LinearLayout itemOrderId;
    /**
     * Set only when the version-check request answers "true". toAliPay then blocks the URL-type
     * pay flow when AppUtils.AliPayCanUse reports false.
     */
    private boolean needJudgeVersion;
    /**
     * Voucher dialog opened by listner. It is held in a field so that its success callback can
     * dismiss it.
     */
    public DialogPayway dialog;
    private LinearLayout llTime;
    private TextView tvOrderId;
    private TextView tvOrderTime;
    private TextView tvPaytype;

    /**
     * Passed to DialogPayway as its last argument when listner builds the voucher dialog.
     */
    private static final String PUSH_VOUCHER = "voucher";
    private List<LocalMedia> selectList = new ArrayList<>();
    private PaymentBean.ResultBean resultBean;

    @Override
    protected int getLayoutId() {
        return R.layout.ant_fragment_invitepay;
    }

    @Override
    protected void initView() {
        imageSpan = new ImageSpan(getContext(), R.drawable.ant_ic_shijian, ImageSpan.ALIGN_BASELINE);
        // The host must be BuyInfoActivity, or this cast throws ClassCastException. The order id
        // and bean are copied from it once, here.
        BuyInfoActivity activity = (BuyInfoActivity) getActivity();
        orderId = activity.orderId;
        orderBean = activity.orderBean;

        webView = findViewById(R.id.webview);
        // JavaScript is enabled because the pay pages that toAliPay and getQRsucc load run in this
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
        adapter = new ListAdapter();
        listview.setAdapter(adapter);
        tvPaytype.setVisibility(View.VISIBLE);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling is left to the presenter, using the order id taken from the host
                // activity.
                mPresenter.cancleOrder(getActivity(), orderId);
            }
        });

        // Returns at once while payBean is still null. setListData calls it again once the rows
        // exist.
        changePayInfo();
        // The default confirm action opens the voucher dialog. The online WeChat and Alipay
        // branches later swap in a pay-now listener.
        tvOk.setOnClickListener(listner);
    }

    /**
     * Sets up the payee panel and the confirm button for the adapter's selected row, matching the
     * row label by substring to bank, WeChat or Alipay. Offline methods show payee details with
     * copy triggers and keep the countdown running. Online methods hide every detail. The paytype
     * chosen here is what listner later passes to DialogPayway.
     */
    private void changePayInfo() {
        if (payBean == null) {
            return;
        }

        // Requires the adapter to hold an item at the selected index, which starts at 0.
        String item = adapter.getItem(adapter.getSelected());
        if (item.contains("银行")) {
            // Clearing and then re-setting the listener restores listner after an online branch
            // has replaced it.
            tvOk.setOnClickListener(null);
            tvOk.setOnClickListener(listner);
            // Restarting the tick also overwrites a leftover 立即支付 label, which listner checks
            // before it opens the dialog. hasMessages keeps a second tick chain from being
            // started.
            if (!handler.hasMessages(1)) {
                handler.sendEmptyMessage(1);
            }
            PaylistBean.ResultBean paybean = mPresenter.getPaybean(payBean,1);
            // A null entry leaves the panel as it was for the previous selection.
            if (paybean == null) {
                return;
            }
            // For an online bank method nothing is shown here. The row's own jump button in the
            // list starts the pay flow instead.
            if (paybean.isOnlinePay){
                itemCard.setVisibility(View.GONE);
                itemCardNum.setVisibility(View.GONE);
                itemPayAcc.setVisibility(View.GONE);
                itemQrCode.setVisibility(View.GONE);
                llSecretKey.setVisibility(View.GONE);
                llPayee.setVisibility(View.GONE);
                tvRedTips.setVisibility(View.INVISIBLE);
                paytype = "" + paybean.paymentType;
            }else {
                itemCard.setVisibility(View.VISIBLE);
                itemCardNum.setVisibility(View.VISIBLE);
                itemPayAcc.setVisibility(View.GONE);
                itemQrCode.setVisibility(View.GONE);
                llSecretKey.setVisibility(View.VISIBLE);
                llPayee.setVisibility(View.VISIBLE);
                tvRedTips.setVisibility(View.VISIBLE);
                tvShouname.setText(paybean.paymentName);
                tvCardname.setText(paybean.branchBankName);
                tvCardnum.setText(paybean.paymentAccountNumber);
                paytype = "" + paybean.paymentType;

                setCopyListener(tvShouname, tvShounameCopy);
                setCopyListener(tvCardname, tvCardname);
                setCopyListener(tvCardnum, tvCardnumCopy);
            }
        } else if (item.contains("微信")) {
            tvOk.setOnClickListener(null);
            tvOk.setOnClickListener(listner);
            PaylistBean.ResultBean paybean = mPresenter.getPaybean(payBean,2);
            if (paybean == null) {
                return;
            }
            if (paybean.isOnlinePay){
                itemCard.setVisibility(View.GONE);
                itemCardNum.setVisibility(View.GONE);
                itemPayAcc.setVisibility(View.GONE);
                itemQrCode.setVisibility(View.GONE);
                llSecretKey.setVisibility(View.GONE);
                llPayee.setVisibility(View.GONE);
                tvRedTips.setVisibility(View.INVISIBLE);
                // Stopping the tick keeps showTime from overwriting the pay-now label.
                handler.removeMessages(1);
                tvOk.setText("立即支付");
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the presenter's three-argument appPayUrl with "2". The Alipay
                        // branch below calls the one-argument overload.
                        mPresenter.appPayUrl(getActivity(),orderBean.result.orderCode,"2");

                    }
                });
            }else {
                // Offline WeChat is paid by transfer and voucher, so the countdown is restarted if
                // no tick is pending.
                if (!handler.hasMessages(1)) {
                    handler.sendEmptyMessage(1);
                }
                itemCard.setVisibility(View.GONE);
                itemCardNum.setVisibility(View.GONE);
                itemPayAcc.setVisibility(View.GONE);
                itemQrCode.setVisibility(View.VISIBLE);
                llSecretKey.setVisibility(View.VISIBLE);
                llPayee.setVisibility(View.GONE);
                tvRedTips.setVisibility(View.VISIBLE);
                tvShouname.setText(paybean.paymentName);
                tvPaylabel.setText("微信账号");
                tvPayacc.setText(paybean.paymentAccountNumber);
                paytype = "" + paybean.paymentType;
                //--------------二维码--------------
                final String name = paybean.qrCode;
                tvQrcode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), QRCodeActivity.class);
                        intent.putExtra("url", API.api_base + "/uploadFiles/images/qrCode/" + name);
                        startActivity(intent);
                    }
                });

                setCopyListener(tvShouname, tvShounameCopy);
                setCopyListener(tvPayacc, tvPayaccCopy);
            }
        } else if (item.contains("支付宝")) {
            PaylistBean.ResultBean paybean = mPresenter.getPaybean(payBean,3);
            if (paybean == null) {
                return;
            }
            if (paybean.isOnlinePay){
                itemCard.setVisibility(View.GONE);
                itemCardNum.setVisibility(View.GONE);
                itemPayAcc.setVisibility(View.GONE);
                itemQrCode.setVisibility(View.GONE);
                llSecretKey.setVisibility(View.GONE);
                llPayee.setVisibility(View.GONE);
                tvRedTips.setVisibility(View.INVISIBLE);
                handler.removeMessages(1);
                tvOk.setText("立即支付");
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // toAliPay hides this waiting dialog on every answer it handles.
                        showWaitingDialog("加载中...");
                        mPresenter.appPayUrl(orderBean.result.orderCode);

                    }
                });

            }else {
                showAlipayNoOnLine();
            }

        }
    }

    /**
     * Offline Alipay restores the voucher listener and the countdown, shows the QR item and the
     * account, and fills them from the key-3 entry. Visibility is set before the null check, so
     * with a null entry the panel appears with whatever text it held before.
     */
    private void showAlipayNoOnLine() {
        tvOk.setOnClickListener(null);
        tvOk.setOnClickListener(listner);

        if (!handler.hasMessages(1)) {
            handler.sendEmptyMessage(1);
        }
        itemCard.setVisibility(View.GONE);
        itemCardNum.setVisibility(View.GONE);
        itemPayAcc.setVisibility(View.GONE);
        llPayee.setVisibility(View.GONE);
        itemQrCode.setVisibility(View.VISIBLE);
        llSecretKey.setVisibility(View.VISIBLE);
        tvRedTips.setVisibility(View.VISIBLE);

        PaylistBean.ResultBean paybean = mPresenter.getPaybean(payBean,3);
        if (paybean == null) {
            return;
        }

        tvShouname.setText(paybean.paymentName);
        tvPaylabel.setText("支付宝账号");
        tvPayacc.setText(paybean.paymentAccountNumber);
        paytype = "" + paybean.paymentType;
        //--------------二维码--------------
        final String name = paybean.qrCode;
        tvQrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), QRCodeActivity.class);
                intent.putExtra("url", API.api_base + "/uploadFiles/images/qrCode/" + name);
                startActivity(intent);
            }
        });

        setCopyListener(tvShouname, tvShounameCopy);
        setCopyListener(tvPayacc, tvPayaccCopy);
    }

    /**
     * Requests the payment list and starts a version check. It then fills the amount, price, count
     * and reference from the host's order and starts the countdown.
     */
    @Override
    protected void loadData() {
        loadAgain();
        HttpManage.IsJudgeVersion(new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // Only an exact "true" result sets the flag. Otherwise it stays false and toAliPay
                // skips the version gate.
                if (JsonUtil.getResult(result).equals("true")) {
                    needJudgeVersion = true;
                }
            }
        });

        tvMoney.setText("¥" + NumUtil.format(orderBean.result.orderRmbMoney));
        tvPrice.setText("交易单价: " + "¥" + orderBean.result.exchangeRate);
        // The int cast drops any fractional part, so 12.9 shows as 12.
        tvCount.setText("交易数量: " + (int) orderBean.result.orderMjMoney);
        // The reference is the last six characters of the order code: for a 20-character code,
        // substring(14) returns characters 14 to 19. A code shorter than six makes substring throw
        // StringIndexOutOfBoundsException.
        int order = orderBean.result.orderCode.length();
        tvRefNum.setText(orderBean.result.orderCode.substring(order - 6));
        setCopyListener(tvRefNum, tvRefNumCopy);
        // First tick, sent unconditionally. The hasMessages checks in changePayInfo keep later
        // restarts from adding a second chain while this one is pending.
        handler.sendEmptyMessage(1);
    }

    /**
     * 刷新获取支付信息
     */
    private void loadAgain() {
        // Fetches the counterparty's methods. If the logged-in user is the order's acceptant, the
        // creator's uid is used; otherwise the acceptant's uid is used.
        loadPayInfo(AntUserDB.getInstance().getUserId().equals(orderBean.result.acceptantId) ? orderBean.result.createOrderUid : orderBean.result.acceptantId, orderId);
    }

    /**
     * 初始化presenter
     */
    @Override
    protected InvitePayPresenter createPresenter() {
        return new InvitePayPresenter();
    }

    /**
     * Default confirm action. While the label shows the countdown or 我已付款, it opens DialogPayway
     * with the current paytype and order id. Once a label containing 立即支付 is set, it does nothing.
     * On success the dialog closes and the host moves on through loadWaitPass.
     */
    View.OnClickListener listner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!ViewUtil.getText(tvOk).contains("立即支付")) {
                // paytype is still null if no payment entry has been applied yet.
                dialog = new DialogPayway(getActivity(), paytype, orderId, PUSH_VOUCHER);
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

    /**
     * 计时
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showTime();
        }
    };

    /**
     * Seconds left are orderTimeSpan minutes minus the seconds elapsed since createTime. Example:
     * a span of 15 with the order created 890 s ago gives 900 − 890 = 10, which is shown with the
     * clock icon and checked again in 1 s.
     */
    private void showTime() {
        long createTime = TimeTool.timestamp(orderBean.result.createTime);
        long now = System.currentTimeMillis();

        long intervalSecond = (now - createTime) / 1000;

        long restSecond = 60 * orderBean.result.orderTimeSpan - intervalSecond;
        // After expiry, order detail is polled every 2 s while under 10 s past the deadline and
        // every 6 s while under 30 s. From 30 s on no message is posted, so the chain ends.
        // Example: −1, −3 … −11 at 2 s steps, then −17, −23, −29, and at −35 it stops.
        if (restSecond <= 0) {
            tvOk.setText("我已付款");
            if (Math.abs(restSecond) < 10) {//几秒时进行订单状态刷新
                updateOrder();
                handler.sendEmptyMessageDelayed(1, 2000);
            } else if (Math.abs(restSecond) < 30) {//一会进行订单状态刷新
                updateOrder();
                handler.sendEmptyMessageDelayed(1, 6000);
            }
        } else {
            SpannableBuilder builder = SpannableBuilder.create();
            builder.append("我已付款  ");
            builder.append(" ", imageSpan);
            builder.append("剩");
            // TimeTool.toYuTime takes milliseconds, hence the multiplication by 1000.
            builder.append(TimeTool.toYuTime(restSecond * 1000));

            tvOk.setText(builder);
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    public void updateOrder() {
        // The result arrives in getOrderDetailSucc, which leaves this screen once the status is
        // neither 0 nor 1.
        mPresenter.getOrderDetail(orderId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending ticks stops showTime from running after the fragment is destroyed.
        handler.removeMessages(1);
    }

    private void loadPayInfo(String uid, String orderId) {
        mPresenter.getPayList(uid, orderId);
    }

    public void setCopyListener(final TextView view, final View copy) {
        // Passes the text view and its copy trigger to the presenter's setCopy.
        mPresenter.setCopy(getActivity(),view,copy);
    }

    @Override
    public void finish() {
        getActivity().finish();
    }

    @Override
    public void setBean(PaylistBean payBean) {
        // Stored only. Nothing is redrawn until changePayInfo or getView next run.
        this.payBean = payBean;
    }

    /**
     * Each new list resets the selection to the first row and rebinds the click listener. A tap
     * updates the selection and reruns changePayInfo so that the list and the panel agree.
     */
    @Override
    public void setListData(List<String> list) {
        adapter.setItems(list);
        adapter.setSelected(0);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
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
     * Handles the pay-URL answer. A form-type answer becomes a self-submitting HTML form posted to
     * formUrl, carrying each params entry as a hidden field; it is shown in WebViewPayActivity and
     * the host then closes. A URL-type answer loads in the hidden WebView. When the success flag
     * is false, the error is shown and the payment info is reloaded.
     */
    @Override
    public void toAliPay(String response) {
        hideWaitingDialog();
        if (JsonUtil.isSuccess(response)) {
            if (JsonUtil.isFormType(response)) {
                PayTypeTwoBean formResponse = JsonUtil.fromJson(response, PayTypeTwoBean.class);

                if (formResponse.success) {
                    StringBuilder form = new StringBuilder();
                    form.append("<form action='" + formResponse.result.model.formUrl + "' method='post' id='webform'>");
                    JSONObject object;
                    try {
                        object = new JSONObject(response).optJSONObject("result").optJSONObject("model").optJSONObject("params");


                        Iterator iterator = object.keys();
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();

                            // Each params key becomes one hidden input. For example, key amount
                            // with value 10 becomes a hidden input named amount holding 10.
                            form.append("<input type='hidden' name='" + key + "' value='" + object.getString(key) + "' />");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The trailing script submits the form by its id as soon as the page loads, so
                    // the user goes straight to formUrl.
                    form.append("</form><script type='text/javascript'>document.getElementById('webform').submit();</script>");
                    WebViewPayActivity.startActivity(getContext(), form.toString());
                    // finish closes the host activity, not just this fragment.
                    finish();
                } else {
                    // 错误信息
                    if (formResponse.error != null) {
                        showToast(formResponse.error.toString());
                    }
                    loadAgain();// 刷新获取支付信息
                }
            } else {
                // When the server asked for the check and AppUtils reports the installed Alipay as
                // unusable, a single-button notice is shown instead and the method returns without
                // paying.
                if (needJudgeVersion && !AppUtils.AliPayCanUse(getContext())) {
                    final MessageDialog dialog = new MessageDialog(getContext());
                    dialog.tvMessage.setText("您当前支付宝版本过高，请使用其他支付方式！");
                    dialog.tvOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.tvCancle.setVisibility(View.GONE);
                    dialog.show();
                    return;
                }

                PayTypeOneBean urlResponse = JsonUtil.fromJson(response, PayTypeOneBean.class);
                if (urlResponse.success) {

                    // The client is attached only for this load and removed after 3 s. Scheme
                    // redirects during the first load therefore go to an external app, and later
                    // navigation falls back to the WebView's default handling.
                    webView.setWebViewClient(webViewClient);

                    webView.loadUrl(urlResponse.result.url);
                    webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            webView.setWebViewClient(null);
                        }
                    }, 3000);
                } else {
                    // 错误信息
                    if (urlResponse.error != null) {
                        showToast(urlResponse.error.toString());
                    }
                    loadAgain();// 刷新获取支付信息
                }
            }

        } else {
            hideWaitingDialog();
            showToast(JsonUtil.getMessage(response));
        }
    }

    @Override
    public void hideDialog() {
        hideWaitingDialog();
    }

    @Override
    public void getOrderDetailSucc(OrderBean orderBean) {
        ((BuyInfoActivity) getActivity()).orderBean = orderBean;
        // Any status other than 0 or 1 opens OrderInfoActivity for this order and closes the host.
        // Closing the host also ends the countdown through onDestroy.
        if (orderBean.result.orderStatus != 0 && orderBean.result.orderStatus != 1) {
            Intent intent = new Intent(getActivity(), OrderInfoActivity.class);
            intent.putExtra("orderid", orderId);
            startActivity(intent);
            getActivity().finish();
        }
    }

    @Override
    public void getQRsucc(String res) {
        // Same hidden-WebView load, with the 3 s client window, as the URL branch of toAliPay,
        // here for the address the presenter returns.
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(res);
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.setWebViewClient(null);
            }
        }, 3000);
    }

    @Override
    public void getPayUrlFail() {
        // Re-fetches the payment methods so the panel reflects current data after a failed pay-URL
        // request.
        loadAgain();
    }

    /**
     * Sends URLs beginning with alipays: or alipay to an external app via ACTION_VIEW. If no app
     * handles them, startActivity throws and a dialog offers the download page. Returning true
     * stops the WebView from loading the scheme itself; other URLs return false and load in place.
     */
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (Exception e) {
                    new AlertDialog.Builder(getContext())
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                }
                            }).setNegativeButton("取消", null).show();
                }
                return true;
            }
            return false;
        }
    };

    @Override
    public void savaBitmapWechat(Bitmap resource) {
        // The bitmap is handed to the presenter's saveImageToGallery together with the activity.
        mPresenter.saveImageToGallery(getActivity(), resource);
    }

    @Override
    public void showAddress(String path) {
        showToast("保存路径为："+path);
    }

    @Override
    public void showSuccess() {
        showToast("二维码保存成功，请到微信界面扫一扫支付！");
        // After the save message, the presenter's getWechatApi is called with the activity.
        mPresenter.getWechatApi(getActivity());
    }

    @Override
    public void showErro() {
        showToast("保存失败");
    }

    /**
     * Lists payment-method labels with one selected row. The selected row may show a jump button
     * instead of the check mark: for WeChat and Alipay when the method is offline, and for bank
     * when it is online. picPath is shared by all rows and holds the QR file name of the last
     * selected WeChat or Alipay row drawn.
     */
    class ListAdapter extends BaseAdapter {
        private List<String> items;
        private int selected;

        private String picPath;


        private void setItems(List<String> items) {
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
            // Before setItems the list reports zero rows instead of failing.
            if (items == null) {
                return 0;
            } else {
                return items.size();
            }
        }

        @Override
        public String getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        public class ViewHolder {
            TextView text;
            ImageView ivHeader;
            ImageView ivIsCheck;
            TextView tvJumpWechat;
            TextView tvJumpAlipay;
            TextView tvJumpBank;

            ViewHolder(View itemView) {
                text = itemView.findViewById(R.id.tv_text);
                ivHeader = itemView.findViewById(R.id.iv_header);
                ivIsCheck = itemView.findViewById(R.id.iv_is_check);
                tvJumpAlipay = itemView.findViewById(R.id.tv_jump_alipay);
                tvJumpWechat = itemView.findViewById(R.id.tv_jump_wechat);
                tvJumpBank = itemView.findViewById(R.id.tv_jump_bank);
            }
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Standard holder reuse: a recycled row keeps its ViewHolder in its tag.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ant_item_pay_way, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The selected row enables the check icon. Unselected rows restore the check icon and
            // hide all three jump buttons, which also clears state left on a recycled view.
            if (selected == i) {
                holder.ivIsCheck.setEnabled(true);
                if (getItem(i).contains("微信")) {
                    PaylistBean.ResultBean paybean =  mPresenter.getPaybean(payBean,2);
                    picPath = paybean.qrCode;
                    if (!paybean.isOnlinePay){
                        holder.ivIsCheck.setVisibility(View.GONE);
                        holder.tvJumpWechat.setVisibility(View.VISIBLE);
                    }
                }
                if (getItem(i).contains("支付宝")) {
                    PaylistBean.ResultBean paybean = mPresenter.getPaybean(payBean,3);
                    picPath = paybean.qrCode;
                    if (!paybean.isOnlinePay){
                        holder.ivIsCheck.setVisibility(View.GONE);
                        holder.tvJumpAlipay.setVisibility(View.VISIBLE);
                    }
                }

                if (getItem(i).contains("银行")){
                    PaylistBean.ResultBean paybean =  mPresenter.getPaybean(payBean,1);
                    if (paybean.isOnlinePay){
                        holder.ivIsCheck.setVisibility(View.GONE);
                        holder.tvJumpBank.setVisibility(View.VISIBLE);
                    }
                }
            }else {
                holder.ivIsCheck.setVisibility(View.VISIBLE);
                holder.ivIsCheck.setEnabled(false);
                holder.tvJumpWechat.setVisibility(View.GONE);
                holder.tvJumpAlipay.setVisibility(View.GONE);
                holder.tvJumpBank.setVisibility(View.GONE);
            }
            // The bank entry is read for every row, so getView needs getPaybean(payBean, 1) to
            // return non-null. An online bank row is labelled 支付宝转账银行卡 instead of its server
            // label.
            PaylistBean.ResultBean paybean =  mPresenter.getPaybean(payBean,1);
            if (getItem(i).contains("银行")&&paybean.isOnlinePay){
                holder.text.setText("支付宝转账银行卡");
            }else {
                holder.text.setText(getItem(i));
            }
            if (getItem(i).contains("银行")) {
                holder.ivHeader.setImageResource(R.drawable.ant_bank_icon);
            }
            if (getItem(i).contains("微信")) {
                holder.ivHeader.setImageResource(R.drawable.ant_wechat_icon);
            }
            if (getItem(i).contains("支付宝")) {
                holder.ivHeader.setImageResource(R.drawable.ant_alipay_icon);
            }

            // Listeners are rebuilt on each bind, and the URL is built at click time, so it uses
            // picPath as it is at that moment.
            holder.tvJumpWechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = API.api_base + "/uploadFiles/images/qrCode/" + picPath;
                    // Without storage permission, this click only requests it and does nothing
                    // more.
                    if (requestPermission()){
                        mPresenter.jumWechat(Glide.with(getActivity()),url);
                    }

                }
            });

            holder.tvJumpAlipay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = API.api_base + "/uploadFiles/images/qrCode/" + picPath;
                    if (requestPermission()){
                        // The Alipay button calls returnBitMap where the WeChat button calls
                        // jumWechat. Both receive a Glide request manager and the image URL.
                        mPresenter.returnBitMap(Glide.with(getActivity()),url);
                    }
                }
            });

            holder.tvJumpBank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showWaitingDialog("加载中...");
                    // Online bank pay asks HttpManage for an app pay URL. Alipay scheme URLs open
                    // an external app with the same fallback dialog as webViewClient. http or
                    // https URLs open in WebViewActivity after WebHelper.checkParam. Any other
                    // URL, or an unsuccessful answer, only closes the waiting dialog.
                    HttpManage.appAliPayUrl(orderBean.result.orderCode, new HttpCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            hideWaitingDialog();
                            if (JsonUtil.isSuccess(result)){
                                PayTypeOneBean payTypeOneBean = JsonUtil.fromJson(result,PayTypeOneBean.class);
                                if (payTypeOneBean.result.url.startsWith("alipays:") ||payTypeOneBean.result.url.startsWith("alipay")) {
                                    try {
                                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(payTypeOneBean.result.url)));
                                    } catch (Exception e) {
                                        new AlertDialog.Builder(getContext())
                                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                                        startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                                    }
                                                }).setNegativeButton("取消", null).show();
                                    }
                                }else if (payTypeOneBean.result.url.startsWith("http:") || payTypeOneBean.result.url.startsWith("https:")){
                                    WebViewActivity.startActivity(getActivity(), WebHelper.checkParam(payTypeOneBean.result.url));
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // Errors only close the waiting dialog; no message is shown.
                            hideWaitingDialog();
                        }
                    });

                }
            });
            return view;
        }
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is already granted (0 is
     * PackageManager.PERMISSION_GRANTED). Otherwise it requests the permission with request code
     * 100 and returns false.
     */
    private boolean requestPermission() {
        if (ActivityCompat.checkSelfPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            ActivityCompat.requestPermissions(
                    getActivity(),
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                    100);
            return false;
        }
        return true;
    }

}

/*
 * Screen for buying an amount from the acceptantId it was started with: it loads that party's
 * payment methods and the user's linked receiving accounts, lets the user pick a method, an amount
 * and an account, and then creates an order. Intent extras supply the limits, rate and ids, while
 * presenter callbacks and direct HttpManage calls fill paymentBean, accbeans and the platform
 * fields that the click handlers read later. The amount comes either from a preset grid cell
 * supplied by the selected payment method or from the edit field, and every change recomputes
 * amount times rate. Once the server accepts an order, goToOrder branches on the method code to
 * open order details, save a QR image, or pass a payment URL or form to a WebView or another app.
 */
package com.welmelor.ui.trade;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.welmelor.R;
import com.welmelor.app.AntTrackHelper;
import com.welmelor.base.BaseMvpActivity;
import com.pelnevik.pelnevik.feature.webview.WebHelper;
import com.pelnevik.pelnevik.feature.webview.WebViewActivity;
import com.welmelor.bean.AccountInfoBean;
import com.welmelor.bean.CreateOrderBean;
import com.welmelor.bean.OrderBean;
import com.welmelor.bean.PayTypeOneBean;
import com.welmelor.bean.PayTypeTwoBean;
import com.welmelor.bean.PaylistBean;
import com.welmelor.database.cache.AntUserDB;
import com.welmelor.mvp.contract.PurchaseView;
import com.welmelor.mvp.model.ListAdapter;
import com.welmelor.mvp.model.PaymentBean;
import com.welmelor.mvp.model.SortAdapter;
import com.welmelor.mvp.presenter.PurchasePresenter;
import com.welmelor.network.API;
import com.welmelor.network.HttpCallBack;
import com.welmelor.network.HttpManage;
import com.welmelor.tools.JsonUtil;
import com.welmelor.tools.ViewUtil;
import com.welmelor.ui.dialog.MessageDialog;
import com.welmelor.ui.mine.WebViewPayActivity;
import com.welmelor.utils.AppUtils;
import com.welmelor.utils.NumUtil;
import com.welmelor.utils.ToastUtil;
import com.welmelor.view.NestListView;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PurchaseView so the presenter can push payment lists, payment URLs and QR-save
 * results back into this screen; several of those callbacks are left empty here.
 */
public class PurchaseActivity extends BaseMvpActivity<PurchaseView, PurchasePresenter> implements PurchaseView {

    /**
     * Payment-method list; its selected row decides which presets the grid shows and whether free
     * input is allowed.
     */
    private NestListView listView;
    private GridView gridView;
    private ListAdapter adapter;
    /**
     * Grid of preset amounts; a current item of -1 means no preset is chosen and the typed amount
     * is used instead.
     */
    private SortAdapter gridAdapter;
    /**
     * Hidden-page WebView that loads payment URLs so webViewClient can catch app-scheme redirects.
     */
    private WebView webView;

    private TextView tvbuytitle, tvchoicetype,tvalgorithm,tvplatform, tvsubmit, tvresult, tvbond, tvtips;
    private EditText etbuynum;

    /**
     * Inclusive bounds for the typed amount, read from the intent; both default to 0 when the
     * extra is absent.
     */
    private int minTransactionMoney;
    private int maxTransactionMoney;
    /**
     * Id sent with create_order to identify what is being bought.
     */
    private String beanId;
    private String acceptantId;
    /**
     * Null until SupportPaymentsSucc runs, so list taps and submit depend on that callback having
     * arrived.
     */
    private PaymentBean paymentBean;
    /**
     * Multiplier applied to the amount in changeNum; it defaults to 0, so a missing extra gives a
     * result of 0.
     */
    private double exchangeRate;
    private ScrollView scrollView;
    /**
     * Set only by toAliPayVersion; while false, checkAliVersion never blocks the payment-URL flow.
     */
    private boolean needJudgeVersion;
    /**
     * Kept from the last successful create_order so getQRsucc can open that order's details later.
     */
    private CreateOrderBean createOrderBean;
    private List<AccountInfoBean.ResultBean> accbeans;
    /**
     * Receiving platform value and account sent with the order; "0" with an empty account stands
     * for the fixed extra list entry.
     */
    private String platform,platformaccount;
    private LinearLayout llsdkvisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ant_activity_purchase);
    }

    @Override
    protected void initViews() {

        // All five extras are read before any view is set up, because the hint below embeds the
        // min and max limits.
        beanId = getIntent().getStringExtra("id");
        acceptantId = getIntent().getStringExtra("acceptantId");
        exchangeRate = getIntent().getDoubleExtra("exchangeRate", 0);
        minTransactionMoney = getIntent().getIntExtra("minTransactionMoney", 0);
        maxTransactionMoney = getIntent().getIntExtra("maxTransactionMoney", 0);

        webView = findViewById(R.id.webview);
        // Payment pages loaded into the hidden WebView need JavaScript to run their redirects.
        webView.getSettings().setJavaScriptEnabled(true);
        llsdkvisible=findViewById(R.id.ll_sdk_visible);
        tvchoicetype=findViewById(R.id.tv_choice_type);
        tvalgorithm=findViewById(R.id.tv_algorithm);
        tvbuytitle=findViewById(R.id.tv_buy_title);
        tvplatform=findViewById(R.id.tv_platform);
        scrollView=findViewById(R.id.scrollView);
        etbuynum = findViewById(R.id.et_buy_num);
        tvsubmit = findViewById(R.id.tv_submit);
        tvresult = findViewById(R.id.tv_result);
        listView = findViewById(R.id.listView);
        gridView = findViewById(R.id.gridView);
        tvtips = findViewById(R.id.tv_tips);
        tvbond = findViewById(R.id.tv_bond);

        tvTitle.setText("\u8d2d\u4e70USDAP");
        // The hint shows the allowed range as "min-max", for example limits 100 and 5000 give
        // "...100-5000...".
        etbuynum.setHint(new SpannableString("\u81ea\u5b9a\u4e49\u6570\u91cf\uff08\u9650\u989d" + minTransactionMoney + "-" + maxTransactionMoney + "\uff09"));
        adapter = new ListAdapter(this);
        listView.setAdapter(adapter);
        gridAdapter = new SortAdapter(this);
        gridView.setAdapter(gridAdapter);
        // Wiring must come after both adapters exist, since it registers a listener directly on
        // gridAdapter.
        onClick();
    }

    @Override
    protected void loadData() {
        // Three presenter requests start here; their results come back through the PurchaseView
        // callbacks below.
        mPresenter.getSupportPayments(acceptantId);
        mPresenter.IsJudgeVersion();
        mPresenter.findAccountinfo();
        // Fetches the linked accounts directly so the platform label and fields get a default
        // before the user opens the selector.
        HttpManage.find_accountinfo(new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                if (JsonUtil.isSuccess(result)) {
                    AccountInfoBean accountinfobean = JsonUtil.fromJson(result, AccountInfoBean.class);
                    accbeans = accountinfobean.result;
                    // Only a non-empty list changes anything; otherwise the label, platform and
                    // platformaccount keep their earlier values.
                    if (null != accbeans && !accbeans.isEmpty()) {
                        tvplatform.setText(accbeans.get(0).platForm + "(" + accbeans.get(0).account + ")");
                        // platFormValue is turned into a String by concatenation, since
                        // create_order takes the platform as text.
                        platform = accbeans.get(0).platFormValue + "";
                        platformaccount = accbeans.get(0).account;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

            }
        });
    }

    private void onClick() {
        // The extra SDK section is shown only when the app runs under that exact package name and
        // is hidden in every other build.
        if (getPackageName().equals("com.xsantwallet")) {
            llsdkvisible.setVisibility(View.VISIBLE);
        } else {
            llsdkvisible.setVisibility(View.GONE);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row tap marks the method, reloads the grid with that method's presets and
                // shows or hides free input by its flag; it reads paymentBean, so it relies on the
                // payment list having loaded.
                adapter.setSelected(position);

                grideShow(position, paymentBean);
                numberIsVisible(adapter.getItem(position).showNumberIsOpen);

            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a cell only moves the highlight; the amount recalculation comes through
                // the adapter's change listener below.
                gridAdapter.setCurrentItem(position);
                gridAdapter.notifyDataSetChanged();
            }
        });
        tvplatform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Builds the selector entries from accbeans every time it opens, so it always
                // reflects the latest account fetch.
                final PayList payList = new PayList(PurchaseActivity.this);
                String[] list = {};
                if (getPackageName().equals("com.xsantwallet")) {
                    if (null != accbeans && !accbeans.isEmpty()) {
                        // For that package the array has one extra slot at the end for a fixed
                        // entry, for example 2 accounts give indexes 0 and 1 for accounts and 2
                        // for the fixed entry.
                        list = new String[accbeans.size() + 1];
                        list[accbeans.size()] = "\u8682\u8681\u94b1\u5305";
                        for (int i = 0; i < accbeans.size(); i++) {
                            AccountInfoBean.ResultBean resultBean = accbeans.get(i);
                            list[i] = resultBean.platForm + "(" + resultBean.account + ")";
                        }
                    } else {
                        // With no linked accounts the selector offers only the fixed entry.
                        list = new String[]{"\u8682\u8681\u94b1\u5305"};
                    }
                } else {
                    if (null != accbeans) {
                        list = new String[accbeans.size()];
                        for (int i = 0; i < accbeans.size(); i++) {
                            AccountInfoBean.ResultBean resultBean = accbeans.get(i);
                            list[i] = resultBean.platForm + "(" + resultBean.account + ")";
                        }
                    }
                    // In the other build, opening the selector resets the label to the first
                    // account's platform and fills platform and platformaccount from an entry
                    // before the user picks anything.
                    tvplatform.setText(accbeans.get(0).platForm);
                    if(accbeans.get(0).platForm.contains("\u8682\u8681\u94b1\u5305")){
                        platform="0";
                        platformaccount="";
                    }else{

                        for (int i = 0; i < accbeans.size(); i++) {
                            if (accbeans.get(i).platForm.contains(accbeans.get(i).platForm)) {
                                platform = accbeans.get(i).platFormValue + "";
                                platformaccount = accbeans.get(i).account;
                                break;
                            }
                        }
                    }
                }
                // The list opens with index 0 marked, and the listener set next decides what a
                // later pick stores.
                payList.show(view, list, 0);
                payList.setSelectedListener(new PayList.OnSelectedListener() {
                    @Override
                    public void onSelected(int position, String itemName) {
                        tvplatform.setText(itemName);

                        // A pick whose text contains the fixed entry's name maps to platform "0"
                        // with no account; any other pick indexes accbeans by list position, which
                        // matches because accounts fill the array from index 0.
                        if(itemName.contains("\u8682\u8681\u94b1\u5305")){
                            platform="0";
                            platformaccount="";
                        }else{
                            platform = accbeans.get(position).platFormValue + "";
                            platformaccount = accbeans.get(position).account;
                        }

                    }
                });
            }
        });
        etbuynum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Clearing the field leaves the tip, grid selection and result as they were.
                    if (s.toString().isEmpty()) return;
                    // Example with limits 100 and 5000: "50" or "6000" shows the tip and "100"
                    // hides it, and the input is still accepted in both cases.
                    if (Double.parseDouble(s.toString()) < minTransactionMoney || Double.parseDouble(s.toString()) > maxTransactionMoney) {
                        tvtips.setVisibility(View.VISIBLE);
                        tvtips.setText("\u6570\u91cf\u8d85\u51fa\u9650\u989d");
                    } else {
                        tvtips.setVisibility(View.INVISIBLE);
                    }

                    // A typed value equal to a preset selects that cell; otherwise the selection
                    // is cleared to -1.
                    for (int i = 0; i < gridAdapter.getCount(); i++) {
                        if (gridAdapter.getItem(i).equals(s.toString())) {
                            gridAdapter.setCurrentItem(i);
                            gridAdapter.notifyDataSetChanged();
                            break;
                        } else {
                            gridAdapter.setCurrentItem(-1);
                            gridAdapter.notifyDataSetChanged();
                        }
                    }
                    // Text that cannot be parsed as a number throws above and ends in the empty
                    // catch, so the tip, grid and result stay unchanged.
                    changeNum(s.toString());
                } catch (Exception e) {
                }
            }

        });

        // The grid adapter reports its chosen preset through this listener, and the same
        // recalculation as typed input then runs.
        gridAdapter.setOnChangeNumListener(new SortAdapter.changeNumListner() {
            @Override
            public void toChangeNum(String price) {
                changeNum(price);
            }
        });

        tvsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // If payment methods never arrived, paymentBean is null and the exception
                    // lands in the empty catch, so the tap does nothing.
                    if (paymentBean.result.size() > 0) {

                        if (gridAdapter.getmCurrentItem() >= 0 || !TextUtils.isEmpty(etbuynum.getText().toString())) {
                            // A highlighted preset takes priority over typed text, so a grid
                            // choice wins even when the field has text.
                            String num = gridAdapter.getmCurrentItem() >= 0 ? gridAdapter.getcheckDate() : ViewUtil.getText(etbuynum);
                            goToOrder(adapter.getSelectedData(), num);

                        } else {
                            showToast("\u8bf7\u9009\u62e9\u6216\u8f93\u5165\u4e0b\u5355\u6570\u91cf");

                        }

                    } else {
                        showToast("\u8bf7\u9009\u62e9\u652f\u4ed8\u65b9\u5f0f");
                    }
                }catch (Exception e){

                }
            }

        });
    }

    /**
     * Presets come from the method's slash-separated showNumber, for example "100/500/1000" gives
     * three cells; an empty payment list leaves the grid unchanged.
     */
    private void grideShow(int position, PaymentBean paymentBean) {

        if (paymentBean.result.size()==0) return;
        PaymentBean.ResultBean data = paymentBean.result.get(position);
        String[] split = data.showNumber.split("/");
        gridAdapter.setList(split);
    }

    @Override
    protected PurchasePresenter createPresenter() {
        return new PurchasePresenter();
    }

    /**
     * Example: num "100" with exchangeRate 7.0 sets the formula to "100.0 * " plus the formatted
     * rate and "=", and sets the result to NumUtil.format(700.0); empty text counts as 0.
     */
    private void changeNum(String num) {
        double n1 = Double.parseDouble(num.isEmpty() ? "0" : num);
        String bond = NumUtil.format(exchangeRate);
        tvalgorithm.setText(n1 + " * " + bond + "=");
        tvresult.setText(NumUtil.format(n1 * exchangeRate) + "");
    }

    @Override
    public void SupportPaymentsSucc(PaymentBean bean) {
        // Stored before anything else because the list and submit handlers read paymentBean, and
        // the first method is shown as the default.
        this.paymentBean = bean;
        adapter.setItems(bean.result);
        grideShow(0, bean);
        numberIsVisible(bean.result.get(0).showNumberIsOpen);
    }

    private void numberIsVisible(boolean visible) {
        etbuynum.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void goToOrder(final PaymentBean.ResultBean selectedData, String num) {
        // Shows a waiting dialog and logs a tracking event with the method name, code and amount,
        // then creates the order; each code branch below hides the dialog at its own point.
        String userId = AntUserDB.getInstance().getUserId();
        showWaitingDialog("\u52a0\u8f7d\u4e2d...");

        Properties prop = new Properties();
        prop.setProperty("type", selectedData.name);
        prop.setProperty("code", selectedData.code);
        prop.setProperty("money", num);
        AntTrackHelper.get().trackEvent("ant_commitbuy", prop);
        // Sends the current platform and platformaccount values, so they are whatever was last set
        // by the account fetch or the selector.
        HttpManage.create_order(beanId, num, userId, platform,platformaccount, selectedData.code, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                if (JsonUtil.isSuccess(result)) {
                    createOrderBean = JsonUtil.fromJson(result, CreateOrderBean.class);

                    // The code branches below each compare against a distinct literal, so exactly
                    // one runs for a given method, or none for an unknown code.
                    if (selectedData.code.equals("YWZ100")) {
                        hideWaitingDialog();
                        String id = createOrderBean.result.id;
                        toOrderDetail(id);
                    }

                    if (selectedData.code.equals("YWZ200")) {

                        hideWaitingDialog();
                        // The QR image path is built from the API base, a fixed folder and the
                        // method's qrCode file name.
                        String url = API.api_base + "/uploadFiles/images/qrCode/" + selectedData.userPaymentAccount.qrCode;
                        // requestPermission returns false right after asking, so on this tap the
                        // QR image is neither fetched nor saved.
                        if (requestPermission())
                            mPresenter.returnBitMap(Glide.with(PurchaseActivity.this), url);

                    }

                    if (selectedData.code.equals("YWZ300")) {
                        // Needs the order's orderCode, which this code fetches through order
                        // details before requesting the payment URL.
                        HttpManage.get_order_detail(createOrderBean.result.id, new HttpCallBack() {
                            @Override
                            public void onSuccess(String result) {
                                if (!JsonUtil.isSuccess(result)) return;
                                OrderBean orderBean = JsonUtil.fromJson(result, OrderBean.class);
                                HttpManage.appAliPayUrl(orderBean.result.orderCode, new HttpCallBack() {
                                    @Override
                                    public void onSuccess(String result) {
                                        super.onSuccess(result);
                                        hideWaitingDialog();
                                        // When the version gate shows its dialog, the returned URL
                                        // is dropped and no page is loaded.
                                        if (checkAliVersion()) return;

                                        PayTypeOneBean aliPayBean = JsonUtil.fromJson(result, PayTypeOneBean.class);
                                        if (aliPayBean.success) {
                                            // The interceptor is attached only for 3000 ms after
                                            // loading, so app-scheme redirects in that window open
                                            // externally and later navigation runs inside the
                                            // WebView.
                                            webView.setWebViewClient(webViewClient);
                                            webView.loadUrl(aliPayBean.result.url);
                                            webView.postDelayed(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        webView.setWebViewClient(null);
                                                                    }
                                                                }, 3000);
                                        } else if (aliPayBean.error != null) {
                                            showToast(aliPayBean.error.toString());
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        hideWaitingDialog();
                                    }
                                });
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                hideWaitingDialog();
                            }
                        });
                    }

                    if (selectedData.code.equals("YWZ400")) {
                        HttpManage.get_order_detail(createOrderBean.result.id, new HttpCallBack() {
                            @Override
                            public void onSuccess(String result) {
                                if (!JsonUtil.isSuccess(result)) return;
                                hideWaitingDialog();
                                OrderBean orderBean = JsonUtil.fromJson(result, OrderBean.class);
                                // The presenter builds the payment form from this order code and
                                // replies through toAliPay.
                                mPresenter.appPayUrl(orderBean.result.orderCode);
                            }
                        });
                    }

                    if (selectedData.code.equals("YWZ500")) {
                        // Uses the orderCode from create_order directly, so it skips the
                        // order-detail request that the other URL flow makes.
                        HttpManage.appAliPayUrl(createOrderBean.result.orderCode, new HttpCallBack() {
                            @Override
                            public void onSuccess(String result) {
                                super.onSuccess(result);
                                hideWaitingDialog();
                                if (!JsonUtil.isSuccess(result)) return;
                                PayTypeOneBean aliPayBean = JsonUtil.fromJson(result, PayTypeOneBean.class);
                                // App-scheme URLs go to the installed app through ACTION_VIEW, and
                                // web URLs open in WebViewActivity; any other scheme is ignored.
                                if (aliPayBean.result.url.startsWith("alipays:") || aliPayBean.result.url.startsWith("alipay")) {
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(aliPayBean.result.url)));
                                    } catch (Exception e) {
                                        new AlertDialog.Builder(PurchaseActivity.this)
                                                .setMessage("\u672a\u68c0\u6d4b\u5230\u652f\u4ed8\u5b9d\u5ba2\u6237\u7aef\uff0c\u8bf7\u5b89\u88c5\u540e\u91cd\u8bd5\u3002")
                                                .setPositiveButton("\u7acb\u5373\u5b89\u88c5", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Uri uri = Uri.parse("https://d.alipay.com");
                                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                        startActivity(intent);
                                                    }
                                                }).setNegativeButton("\u53d6\u6d88", null).show();
                                    }
                                } else if (aliPayBean.result.url.startsWith("http:") || aliPayBean.result.url.startsWith("https:")) {
                                    WebViewActivity.startActivity(PurchaseActivity.this, WebHelper.checkParam(aliPayBean.result.url));
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                hideWaitingDialog();
                            }
                        });
                    }

                    if (selectedData.code.equals("YWZ600")) {

                        hideWaitingDialog();
                        String url = API.api_base + "/uploadFiles/images/qrCode/" + selectedData.userPaymentAccount.qrCode;
                        // Same permission gate as the QR branch above, but the presenter's WeChat
                        // path saves the image and then reports through savaBitmapWechat and
                        // showSuccess.
                        if (requestPermission())
                            mPresenter.jumWechat(Glide.with(PurchaseActivity.this), url);
                    }
                } else {
                    hideWaitingDialog();

                    try {
                        // A rejected order carries an error object whose numeric code picks the
                        // dialog or action below.
                        JSONObject object = new JSONObject(result);
                        final JSONObject resul = object.optJSONObject("error");
                        int code = resul.optInt("code");
                        // Code 4 opens SellInfoActivity with the order id from the error's details
                        // field and broadcasts a UI refresh first.
                        if (code == 4) {
                            final MessageDialog messageDialog2 = new MessageDialog(PurchaseActivity.this);
                            messageDialog2.tvMessage.setText(JsonUtil.getMessage(result));
                            messageDialog2.tvCancle.setVisibility(View.GONE);
                            messageDialog2.tvOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(PurchaseActivity.this, SellInfoActivity.class);
                                    intent.putExtra("orderid", resul.optString("details"));
                                    sendBroadcast(new Intent().setAction(API.ACTION_UPDATEUI));
                                    startActivity(intent);
                                    messageDialog2.dismiss();
                                }
                            });
                            messageDialog2.show();

                        } else if (code == 1) {

                            final MessageDialog messageDialog = new MessageDialog(PurchaseActivity.this);
                            messageDialog.tvMessage.setText("\u60a8\u5f53\u524d\u8fd8\u6709\u672a\u5904\u7406\u7684\u8ba2\u5355\uff0c\u8bf7\u5148\u8fdb\u884c\u652f\u4ed8\uff01");
                            messageDialog.tvCancle.setVisibility(View.GONE);
                            messageDialog.tvOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    toOrderDetail(JsonUtil.getCode(result));
                                    messageDialog.dismiss();
                                }
                            });
                            messageDialog.show();

                        } else if (code == 2) {
                            final MessageDialog meaageDialog3 = new MessageDialog(PurchaseActivity.this);
                            meaageDialog3.tvMessage.setText(" \u60a8\u4eca\u5929\u8ba2\u5355\u5df2\u53d6\u6d885\u6b21\uff0c\u65e0\u6cd5\u4e0b\u5355\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d\uff01");
                            meaageDialog3.tvOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    WebViewActivity.startActivity(PurchaseActivity.this, API.appService());
                                }
                            });
                            meaageDialog3.show();
                        } else if (code == 3) {
                            mPresenter.getSupportPayments(acceptantId);
                        } else {
                            ToastUtil.showToast(JsonUtil.getMessage(result));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                hideWaitingDialog();
                ToastUtil.showToast("\u521b\u5efa\u8ba2\u5355\u51fa\u9519");
            }
        });
    }


    /**
     * Returns true, after showing a one-button notice, only when the version flag is set and
     * AppUtils reports the app cannot be used; callers stop the payment flow on true.
     */
    private boolean checkAliVersion() {
        if (needJudgeVersion && !AppUtils.AliPayCanUse(PurchaseActivity.this)) {
            final MessageDialog messageDialog = new MessageDialog(PurchaseActivity.this);
            messageDialog.tvMessage.setText("\u60a8\u5f53\u524d\u652f\u4ed8\u5b9d\u7248\u672c\u8fc7\u9ad8\uff0c\u8bf7\u4f7f\u7528\u5176\u4ed6\u652f\u4ed8\u65b9\u5f0f\uff01");
            messageDialog.tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageDialog.dismiss();
                }
            });
            messageDialog.tvCancle.setVisibility(View.GONE);
            messageDialog.show();
            return true;
        }
        return false;
    }

    /**
     * Opens the buy order detail screen and asks other screens to refresh.
     *
     * @param orderCode id of the order to show
     */
    private void toOrderDetail(String orderCode) {
        Intent intent = new Intent(PurchaseActivity.this, BuyInfoActivity.class);
        intent.putExtra("orderid", orderCode);
        sendBroadcast(new Intent().setAction(API.ACTION_UPDATEUI));
        startActivity(intent);
    }

    /**
     * Shared by both payment-page loads and attached only for a short window each time.
     */
    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    new AlertDialog.Builder(PurchaseActivity.this)
                            .setMessage("\u672a\u68c0\u6d4b\u5230\u652f\u4ed8\u5b9d\u5ba2\u6237\u7aef\uff0c\u8bf7\u5b89\u88c5\u540e\u91cd\u8bd5\u3002")
                            .setPositiveButton("\u7acb\u5373\u5b89\u88c5", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri uri = Uri.parse("https://d.alipay.com");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            }).setNegativeButton("\u53d6\u6d88", null).show();
                }

                // Returning true stops the WebView from loading the scheme URL itself, whether or
                // not an external app opened it.
                return true;
            }
            // Ordinary URLs return false and load inside the WebView as usual.
            return false;
        }

    };


    /**
     * Asks for storage write access with request code 100 when it is missing and returns false at
     * once, without waiting for the user's answer.
     */
    private boolean requestPermission() {
        if (ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 100);
            return false;
        }
        return true;
    }

    @Override
    public void showCopySuccess() {
        showToast("\u590d\u5236\u6210\u529f");
    }

    @Override
    public void setBean(PaylistBean paylistBean) {
    }


    @Override
    public void toAliPay(String body) {
        // The waiting dialog is hidden first so it is gone even on a failed response, which shows
        // the server message instead.
        hideWaitingDialog();
        if (!JsonUtil.isSuccess(body)) {
            hideWaitingDialog();
            showToast(JsonUtil.getMessage(body));
            return;
        }
        PayTypeTwoBean aliPayBean = JsonUtil.fromJson(body, PayTypeTwoBean.class);
        if (aliPayBean.success) {
            StringBuilder stringBuilder = new StringBuilder();
            String url = aliPayBean.result.model.formUrl;

            // Builds an HTML form that posts to formUrl, adds each entry of result.model.params as
            // a hidden input, and appends a script that submits it on load.
            stringBuilder.append("<form action='" + url + "' method='post' id='webform'>");

            try {
                JSONObject jsonObject = new JSONObject(body);
                JSONObject params = jsonObject.optJSONObject("result").optJSONObject("model").optJSONObject("params");

                Iterator names = params.keys();
                while (names.hasNext()) {
                    String key = names.next().toString();
                    String value = params.getString(key);
                    stringBuilder.append("<input type='hidden' name='" + key + "' value='" + value + "' />");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            stringBuilder.append("</form><script type='text/javascript'>document.getElementById('webform').submit();</script>");
            // The finished HTML goes to WebViewPayActivity, and this screen closes so back
            // navigation does not return to the order form.
            WebViewPayActivity.startActivity(PurchaseActivity.this, stringBuilder.toString());
            finish();
        } else if (aliPayBean.error != null) {
            showToast(aliPayBean.error.toString());
        }
    }

    @Override
    public void hideDialog() {
        hideWaitingDialog();
    }

    @Override
    public void getQRsucc(String url) {
        hideWaitingDialog();
        // Loads the payment URL with the scheme interceptor for 3000 ms, then opens the created
        // order's details, so it relies on createOrderBean from the preceding create_order
        // success.
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(url);
        webView.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        webView.setWebViewClient(null);
                    }
                }, 3000);

        toOrderDetail(createOrderBean.result.id);
    }

    @Override
    public void savaBitmapWechat(Bitmap bitmap) {
        // The bitmap fetched for the WeChat flow is written to the gallery by the presenter, which
        // then reports through showSuccess, showErro or showAddress.
        mPresenter.saveImageToGallery(PurchaseActivity.this, bitmap);
    }

    @Override
    public void getPayUrlFail() {
    }

    @Override
    public void showAddress(String address) {
        showToast("\u4fdd\u5b58\u8def\u5f84\u4e3a\uff1a-->  " + address);
    }

    @Override
    public void showSuccess() {
        showToast("\u4e8c\u7ef4\u7801\u4fdd\u5b58\u6210\u529f\uff0c\u8bf7\u5230\u5fae\u4fe1\u754c\u9762\u626b\u4e00\u626b\u652f\u4ed8\uff01");
        // After the image is saved, the presenter moves on to the WeChat step.
        mPresenter.getWechatApi(PurchaseActivity.this);
    }

    @Override
    public void showErro() {
        showToast("\u4fdd\u5b58\u5931\u8d25");
    }

    @Override
    public void setListData(List<String> list) {

    }

    @Override
    public void getOrderDetailSucc(OrderBean orderBean) {
    }

    @Override
    public void toAliPayVersion() {
        // Turns on the version gate that checkAliVersion checks before the payment URL loads.
        needJudgeVersion = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The waiting dialog is hidden after the default back handling so it does not stay up
        // during a pending request.
        hideWaitingDialog();
    }
}

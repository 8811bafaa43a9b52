/*
 * Builds and submits a buy or sell trade for one symbol from a bottom-sheet dialog, either at the
 * live quote (market tab) or at an entered price (pending tab). Arguments from newInstance are
 * read in initView, which wires the inputs. initData then fills prices and subscribes to quote
 * updates, which keep the buttons, the price range and the profit/loss panel current. On submit,
 * the chosen path validates the inputs and fills a MonitorBean with timing and request data. It
 * hands the fields to TradeRequestHelper, whose callbacks show result dialogs and finish the
 * monitor record through sendLogModel.
 */
package com.pelnevik.pelnevik.feature.order;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.MonitorBean;
import com.pelnevik.pelnevik.constant.SymbolConst;
import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.core.base.BaseDialogFragment;
import com.pelnevik.pelnevik.feature.MainActivity;
import com.pelnevik.pelnevik.feature.helper.CensusHelper;
import com.pelnevik.pelnevik.feature.helper.SwitchAccountHelper;
import com.pelnevik.pelnevik.model.bus.RxBus;
import com.pelnevik.pelnevik.model.login.IpHelper;
import com.pelnevik.pelnevik.model.mt4trade.entity.QuoteEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.TradeOrderEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.TransactionEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.UserCapitalEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.paren.QuoteParenEntity;
import com.pelnevik.pelnevik.model.mt4trade.manager.QuoteManager;
import com.pelnevik.pelnevik.model.mt4trade.manager.TradeOrderManager;
import com.pelnevik.pelnevik.model.mt4trade.manager.helper.TradeRequestHelper;
import com.pelnevik.pelnevik.model.mt4trade.socket.callback.RequestCallback;
import com.pelnevik.pelnevik.model.mt4trade.util.ComputeCapitalHelper;
import com.pelnevik.pelnevik.model.mt4trade.util.SymbolUtil;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.SocketClient;
import com.pelnevik.pelnevik.model.push.ExampleUtil;
import com.pelnevik.pelnevik.url.javaUrl;
import com.pelnevik.pelnevik.utils.AppUtil;
import com.pelnevik.pelnevik.utils.DateUtil;
import com.pelnevik.pelnevik.utils.GetJFDepositType;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.StringUtil;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.widget.IndicatorTabBar;
import com.pelnevik.pelnevik.widget.dialog.JFBaseDialog;
import com.pelnevik.pelnevik.widget.dialog.JFTradeDialog;
import com.pelnevik.pelnevik.widget.dialog.callback.JFTradeOnDialogCallback;
import com.pelnevik.pelnevik.widget.dialog.callback.OnDialogCallback;
import com.pelnevik.pelnevik.widget.dialog.util.ContentInject;
import com.pelnevik.pelnevik.widget.dialog.util.DialogViewHolder;
import com.pelnevik.pelnevik.widget.orderwidget.BuyOrSellButtonNew;
import com.pelnevik.pelnevik.widget.orderwidget.ProfitLossDataConfig;
import com.pelnevik.pelnevik.widget.orderwidget.ProfitLossDataGroupView;
import com.pelnevik.pelnevik.widget.orderwidget.SetDataRowView;
import com.pelnevik.pelnevik.widget.orderwidget.TradeHandDataRowView;
import com.pelnevik.pelnevik.widget.orderwidget.control.HandDataContorl;
import com.pelnevik.pelnevik.widget.orderwidget.control.PendOrderPriceDataContorl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Direction and tab state live in isBuyType and isPend. Each change rebuilds the data controls of
 * the row views and the profit/loss panel, so the panel always checks against the current symbol,
 * direction and order kind.
 */
public class CustomOrderFragment extends BaseDialogFragment {
    /**
     * Chosen by the caller; it picks the capital and request helpers and the submit-button label.
     */
    private boolean isRealAccount;
    @BindView(R.id.tablayout)
    IndicatorTabBar tablayout;
    /**
     * Tab indexes; resetAllView compares the current tab against these two values to decide the
     * hand control mode.
     */
    private final int ORDER = 0;
    private final int PEND = 1;
    /**
     * The array length also sets the tab bar's column count, so adding a label widens the bar
     * without other changes.
     */
    private String[] tabs = {"市价", "挂单"};
    /**
     * True for buy and false for sell. Buy prices come from the ask and sell prices from the bid,
     * and the pending command code depends on it.
     */
    private boolean isBuyType = true;
    /**
     * Default only; initView always overwrites it from the arguments.
     */
    private String mSymbol = "GOLD";
    @BindView(R.id.btn_buy)
    BuyOrSellButtonNew btn_buy;
    @BindView(R.id.btn_sell)
    BuyOrSellButtonNew btn_sell;
    @BindView(R.id.orderPriceRowView)
    SetDataRowView orderPriceRowView;
    @BindView(R.id.orderHandRowView)
    TradeHandDataRowView orderHandRowView;
    @BindView(R.id.profitlossGroupView)
    ProfitLossDataGroupView profitlossGroupView;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    /**
     * True while the pending tab is selected. The quote handler uses it to decide whether to
     * refresh the price range.
     */
    private boolean isPend = false;
    /**
     * Created in initView, so the hand listener and getFreemargin can only run after it exists.
     */
    private ComputeCapitalHelper computeHelper;
    /**
     * Created in initData, after initView, with this fragment passed in.
     */
    private TradeRequestHelper requestHelper;
    private Activity activity;
    /**
     * Monitor record for the request in flight. A submit creates it, and sendLogModel fills, posts
     * and clears it. A second submit before a callback replaces the first record.
     */
    private MonitorBean model;
    private String uuid;
    /**
     * Wall-clock start of the last submit; sendLogModel subtracts it from the callback time.
     */
    private long startTime;
    private static final String IS_REAL_ACCOUNT = "is_real_account";
    private static final String SYMBOL = "curSymbol";
    private static final String IS_BUY_COMMAND = "is_buy_command";
    private static final String ORDER_TYPE = "order_type";

    public CustomOrderFragment() {
    }

    /**
     * Stores the symbol, direction and account kind in the arguments bundle, so initView can
     * restore them after the fragment is recreated.
     */
    public static CustomOrderFragment newInstance(String curSymbol, boolean isBuy, boolean isRealAccount) {
        Bundle bundle = new Bundle();
        CustomOrderFragment fragment = new CustomOrderFragment();
        bundle.putString(SYMBOL, curSymbol);
        bundle.putBoolean(IS_BUY_COMMAND, isBuy);
        bundle.putBoolean(IS_REAL_ACCOUNT, isRealAccount);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getScreenName() {
        return "下单";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Tells the base dialog fragment to show this content as a bottom sheet.
     */
    @Override
    protected boolean isBottomDialog() {
        return true;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initView(View view) {
        // Kept in a field so later dialogs and navigation use this activity even inside
        // asynchronous callbacks.
        activity = getActivity();
        mSymbol = getArguments().getString(SYMBOL);
        isBuyType = getArguments().getBoolean(IS_BUY_COMMAND);
        isRealAccount = getArguments().getBoolean(IS_REAL_ACCOUNT);
        // The column count and underline width must be set before initView(tabs) builds the tab
        // views.
        tablayout.setMaxColumn(tabs.length);
        tablayout.setUnderLineAdditionalWidth(getResources().getDimensionPixelSize(R.dimen.padding_m));
        tablayout.initView(tabs);
        // Exactly one direction button starts checked, matching the argument.
        btn_buy.setChecked(isBuyType);
        btn_sell.setChecked(!isBuyType);
        computeHelper = new ComputeCapitalHelper(isRealAccount);

        // Price edits update only the panel's price and redraw it. Stop-loss and take-profit
        // entries are kept.
        orderPriceRowView.setOnValueChangedListener(new SetDataRowView.OnValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                profitlossGroupView.getDataConfig().setPrice(value);
                profitlossGroupView.notifyDataChanged();
            }
        });
        // A hand edit feeds the panel and also recomputes the required margin. For example,
        // entering "0.5" passes the current trade order helper, the symbol, the direction and
        // "0.5" to computeBail, and the result is shown as text.
        orderHandRowView.setOnValueChangedListener(new SetDataRowView.OnValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                profitlossGroupView.getDataConfig().setHand(value);
                profitlossGroupView.notifyDataChanged();
                orderHandRowView.setBondAmount(String.valueOf(computeHelper.computeBail(TradeOrderManager.getInstance().getCurrentTradeOrderHelper(), mSymbol, isBuyType, value)));
            }
        });
        // Switching tabs flips isPend, shows the price row only for pending orders, relabels
        // submit and fully resets the inputs. Leftover stop-loss or price values from the other
        // order kind are therefore never submitted.
        tablayout.setOnTabSelectedListener(new IndicatorTabBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(IndicatorTabBar.TabView Tab) {
                if (Tab.getIndex() == 0) {
                    isPend = false;
                    orderPriceRowView.setVisibility(View.GONE);
                } else if (Tab.getIndex() == 1) {
                    isPend = true;
                    orderPriceRowView.setVisibility(View.VISIBLE);
                }
                // Real accounts always get one label; demo accounts get a label that depends on
                // the order kind.
                tv_submit.setText(isRealAccount ? "确认交易" : isPend ? "模拟挂单" : "模拟交易");
                resetAllView();
            }
        });
        // Sets the first label before any tab event fires; isPend is still false here, so a demo
        // account starts with the market label.
        tv_submit.setText(isRealAccount ? "确认交易" : isPend ? "模拟挂单" : "模拟交易");
    }

    /**
     * Fills the prices first, then builds the controls from them, then creates the request helper
     * and asks for free margin.
     */
    @Override
    protected void initData() {
        setPrice();
        resetAllView();
        requestHelper = new TradeRequestHelper(this, isRealAccount);
        getFreemargin();
        // Each quote event refreshes the displayed ask and bid. On the pending tab it also
        // rebuilds the price control so its allowed range follows the new quote. The profit/loss
        // panel is rebuilt with the current inputs, and free margin is fetched again. Errors are
        // swallowed, so a failed event does not end the subscription with a crash.
        RxBus.quoteBus.toAutoLifecycleObservable(this, QuoteParenEntity.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    setPrice();
                    if (isPend) {
                        orderPriceRowView.setDataContorl(new PendOrderPriceDataContorl(mSymbol, isBuyType));
                        orderPriceRowView.notifyRangeChanged();
                        orderPriceRowView.notifyValueLegalChanged();
                    }
                    // Unlike resetAllView, this keeps the user's stop-loss and take-profit
                    // entries, because resetAllInputValue is not called.
                    profitlossGroupView.setDataConfig(new ProfitLossDataConfig()
                            .setBuy(isBuyType)
                            .setSymbol(mSymbol)
                            .setHand(orderHandRowView.getValue())
                            .setPend(isPend)
                            .setPrice(orderPriceRowView.getValue()));
                    profitlossGroupView.notifyDataChanged();
                    getFreemargin();
                }, e -> {
                });
    }

    /**
     * Runs an asynchronous capital computation tied to this fragment's lifecycle and shows the
     * free margin as the usable margin. Errors leave the last value in place.
     */
    private void getFreemargin() {
        computeHelper.computeUserCapitalInfo()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((UserCapitalEntity entity) -> {
                    // Guards against the bound view being null when the result arrives.
                    if (orderHandRowView != null) {
                        orderHandRowView.setCanuseBondAmount(String.valueOf(entity.getFreemargin()));
                    }
                }, e -> {
                });
    }

    /**
     * Formats with the symbol's decimal format. The buy button shows the ask and the sell button
     * shows the bid.
     */
    private void setPrice() {
        QuoteEntity quote = QuoteManager.getInstance().getCurrentQuoteHelper().getQuote(mSymbol);
        DecimalFormat decimalFormat = TradeUtil.getDecimalFormat(mSymbol);
        // With no quote yet, the buttons keep whatever text they had. The market submit reads that
        // text as its price.
        if (quote != null) {
            btn_buy.setPrice(decimalFormat.format(quote.getAsk()));
            btn_sell.setPrice(decimalFormat.format(quote.getBid()));
        }
    }

    /**
     * Direction clicks flip the buttons and rebuild the direction-dependent controls. Submit
     * clicks go to the market or pending path according to the selected tab.
     */
    @OnClick({R.id.btn_buy, R.id.btn_sell, R.id.tv_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_buy:
                isBuyType = true;
                btn_buy.setChecked(isBuyType);
                btn_sell.setChecked(!isBuyType);
                resetComandView();
                break;
            case R.id.btn_sell:
                isBuyType = false;
                btn_buy.setChecked(isBuyType);
                btn_sell.setChecked(!isBuyType);
                resetComandView();
                break;
            case R.id.tv_submit:
                // Drops a repeated tap so one click cannot send two orders.
                if (isDoubleClick()) {
                    return;
                }
                if (tablayout.getCurrentTab().getIndex() == 0) {
                    sumbitOrder();
                } else if (tablayout.getCurrentTab().getIndex() == 1) {
                    sumbitPend();
                }
                break;
        }
    }

    /**
     * Checks, in order, that a hand was entered, is valid and is a whole multiple of the step. It
     * then checks the pending price and the panel's error text, showing a toast and returning at
     * the first failure. Only then does it pick a command and send the request.
     */
    private void sumbitPend() {
        if (StringUtil.isEmpty(orderHandRowView.getValue())) {
            ToastUtil.showToast("请输入手数");
            return;
        }
        if (!orderHandRowView.isVaild()) {
            ToastUtil.showToast("请输入正确手数");
            return;
        }
        // Both values are scaled by 100 and truncated to ints before the remainder. With step 0.1,
        // a hand of "0.15" gives 15 % 10 = 5 and is rejected, while "0.20" gives 20 % 10 = 0 and
        // passes.
        if (((int) (Float.parseFloat(orderHandRowView.getValue()) * 100)) % ((int) (orderHandRowView.getStep() * 100.0)) != 0) {
            ToastUtil.showToast("手数必须为" + orderHandRowView.getStep() + "的整数倍");
            return;
        }
        if (StringUtil.isEmpty(orderPriceRowView.getValue())) {
            ToastUtil.showToast("请输入挂单价格");
            return;
        }
        if (!orderPriceRowView.isVaild()) {
            ToastUtil.showToast("请输入正确的挂单价格");
            return;
        }
        // A non-empty message from the panel means stop-loss or take-profit is out of range, and
        // that message is shown as is.
        if (!StringUtil.isEmpty(profitlossGroupView.getErrorMsg())) {
            ToastUtil.showToast(profitlossGroupView.getErrorMsg());
            return;
        }
        String price = orderPriceRowView.getValue();
        int command;
        // The command depends on whether the price is at or above the control's threshold and on
        // the direction. At or above gives 4 for buy and 3 for sell; below gives 2 for buy and 5
        // for sell. The cast holds because resetAllView, resetComandView and the quote handler
        // only install PendOrderPriceDataContorl here.
        if (Double.parseDouble(price) >= ((PendOrderPriceDataContorl) orderPriceRowView.getiDataContorl()).getGreaterThanValue()) {
            if (isBuyType) {
                command = 4;
            } else {
                command = 3;
            }
        } else {
            if (isBuyType) {
                command = 2;
            } else {
                command = 5;
            }
        }
        String hand = orderHandRowView.getValue();
        String stopLoss = profitlossGroupView.getStopLoss();
        String takeProfit = profitlossGroupView.getTakeProfit();

        // Starts the monitor record. The start time taken here is what sendLogModel measures the
        // duration against.
        uuid = ExampleUtil.getDeviceImei(JFApp.getInstance());
        startTime = System.currentTimeMillis();
        model = new MonitorBean();
        model.Code = UUID.randomUUID().toString();
        model.ServerIP = "[Live]" + SPManager.getServerIP();
        model.FunctionName = "Android/creatependingorder";
        model.FunctionDescription = "[张三][v" + AppUtil.getVersionName(getContext()) + "]示例App交易挂单";
        model.RequestIP = IpHelper.getHelper().getIpAddress();

        // This entity only becomes the monitor record's parameters. The request itself gets the
        // separate string fields below.
        TransactionEntity entityPend = new TransactionEntity();
        entityPend.Data.Command = command;
        entityPend.Data.TransactionType = 75;
        entityPend.Data.Symbol = mSymbol;
        entityPend.Data.Price = Double.parseDouble(price);
        // Hands are sent as hundredths, rounded, so "0.15" becomes 15. The success dialog divides
        // by 100f to show it again.
        entityPend.Data.Volume = Math.round(Float.parseFloat(hand) * 100);
        entityPend.Data.StopLoss = stopLoss;
        entityPend.Data.TakeProfit = takeProfit;
        entityPend.Data.ExpiryType = 0;
        entityPend.Data.Expiration = "1970-01-01";
        String pendjson = JsonUtil.toJson(entityPend);
        model.Parames = pendjson;

        // The callbacks run after the request is sent. Each outcome first dismisses the loading
        // dialog and then closes the monitor record through sendLogModel.
        requestHelper.requestSubmitPend(command, mSymbol, price, hand, stopLoss, takeProfit, new RequestCallback() {
            @Override
            public void requestBegin() {
                showLoadingDialog("挂单中...");
            }

            @Override
            public void requestSuccess(TradeOrderEntity orderEntity) {
                dismissLoadingDialog();
                // The hand is saved per symbol only after success, so a failed order never changes
                // the remembered size.
                SPManager.putLastOrderHand(mSymbol, hand);
                sendLogModel(true, "creatependingorder", null);
                // Built on the activity, so the dialog does not depend on this sheet. The sheet
                // stays open unless the user chooses to view pending orders, which navigates and
                // finishes the activity.
                new JFTradeDialog.Builder(activity)
                        .setIcon(R.drawable.icon_order_success)
                        .setTitle("挂单成功")
                        .setContentLayoutId(R.layout.layout_pendorder_success, new ContentInject() {
                            @Override
                            public void onInject(DialogViewHolder holder) {
                                holder.setText(R.id.tv_order_id, orderEntity.getOrderId())
                                        .setText(R.id.tv_type, SymbolUtil.tradeDisNameBuyOrSell(orderEntity.getCommand()))
                                        .setText(R.id.tv_pendvolume, orderEntity.getVolume() / 100f + "")
                                        .setText(R.id.tv_symbol, SymbolConst.getCnName(orderEntity.getSymbol()))
                                        .setText(R.id.tv_pendprice, String.valueOf(orderEntity.getOpenPrice()))
                                        .setText(R.id.tv_pendtime, DateUtil.getHotItemTime(orderEntity.getOpenTime()));
                            }
                        })
                        .setLeftBtnLabel("继续交易")
                        .setRightBtnLabel("查看挂单")
                        .setOnDialogCallback(new JFTradeOnDialogCallback() {
                            @Override
                            public void onLeftButton(JFTradeDialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightButton(JFTradeDialog dialog) {
                                dialog.dismiss();
                                MainActivity.startActivityForCleanTop(activity, 14);
                                activity.finish();
                                dismiss();
                            }
                        })
                        .create()
                        .show();
            }

            @Override
            public void requestFailure(String msg) {
                dismissLoadingDialog();
                sendLogModel(false, "creatependingorder", msg);
                // Only an exact match on the price-changed message offers a retry. Any other
                // message gets a one-button dialog.
                if (("市场价格已改变").equals(msg)) {
                    new JFBaseDialog.Builder(activity)
                            .setMessage(msg)
                            .setLeftBtnLabel("取消")
                            .setRightBtnLabel("继续挂单")
                            .setOnDialogCallback(new OnDialogCallback() {
                                @Override
                                public void onLeftButton(JFBaseDialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onRightButton(JFBaseDialog dialog) {
                                    dialog.dismiss();
                                    // Retrying runs the whole method again: it re-validates the
                                    // current inputs, recomputes the command and starts a new
                                    // monitor record.
                                    sumbitPend();
                                }
                            })
                            .create()
                            .show();
                } else {
                    new JFBaseDialog.Builder(activity)
                            .setMessage(msg)
                            .setHideLeftBtn(true)
                            .setRightBtnLabel("确定")
                            .create()
                            .show();
                }
            }

            @Override
            public void requestTimeOut() {
                dismissLoadingDialog();
                // A timeout counts as a failure in the record, with the shown message as its
                // remark.
                sendLogModel(false, "creatependingorder", "挂单超时，请到交易中查看最新交易信息。");
                new JFBaseDialog.Builder(activity)
                        .setMessage("挂单超时，请到交易中查看最新交易信息。")
                        .setLeftBtnLabel("继续交易")
                        .setRightBtnLabel("查看挂单")
                        .setOnDialogCallback(new OnDialogCallback() {
                            @Override
                            public void onLeftButton(JFBaseDialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightButton(JFBaseDialog dialog) {
                                dialog.dismiss();
                                // Unlike the success path, this navigates without finishing the
                                // activity or dismissing the sheet.
                                MainActivity.startActivityForCleanTop(activity, 14);
                            }
                        })
                        .create()
                        .show();
            }
        });
    }

    /**
     * Same validation as the pending path, minus the price checks. The price is not typed in; it
     * is the text on the chosen direction's button, so it is the last quote displayed.
     */
    private void sumbitOrder() {
        if (StringUtil.isEmpty(orderHandRowView.getValue())) {
            ToastUtil.showToast("请输入手数");
            return;
        }
        if (!orderHandRowView.isVaild()) {
            ToastUtil.showToast("请输入正确手数");
            return;
        }
        // Same truncating check as the pending path: with step 0.01, "0.05" gives 5 % 1 = 0 and
        // passes.
        if (((int) (Float.parseFloat(orderHandRowView.getValue()) * 100)) % ((int) (orderHandRowView.getStep() * 100.0)) != 0) {
            ToastUtil.showToast("手数必须为" + orderHandRowView.getStep() + "的整数倍");
            return;
        }

        if (!StringUtil.isEmpty(profitlossGroupView.getErrorMsg())) {
            ToastUtil.showToast(profitlossGroupView.getErrorMsg());
            return;
        }
        // 0 = buy, 1 = sell
        int command = isBuyType ? 0 : 1;
        // Buy sends the ask text and sell the bid text, as setPrice formatted them.
        // Double.parseDouble below needs that text to be numeric.
        String price = isBuyType ? btn_buy.getPrice() : btn_sell.getPrice();
        String hand = orderHandRowView.getValue();
        String stopLoss = profitlossGroupView.getStopLoss();
        String takeProfit = profitlossGroupView.getTakeProfit();

        uuid = ExampleUtil.getDeviceImei(JFApp.getInstance());
        startTime = System.currentTimeMillis();
        model = new MonitorBean();
        model.Code = UUID.randomUUID().toString();
        model.ServerIP = "[Live]" + SPManager.getServerIP();
        model.FunctionName = "Create_Order";
        // The description includes the socket user type and the app version, so market records can
        // be told apart by account type.
        model.FunctionDescription = "下单[张三](Android)(" + SocketClient.userTypeInterface() + ")[v" + AppUtil.getVersionName(getContext()) + "]";
        model.RequestIP = IpHelper.getHelper().getIpAddress();

        TransactionEntity entity = new TransactionEntity();
        entity.Data.Command = command;
        entity.Data.TransactionType = 75;
        entity.Data.Price = Double.parseDouble(price);
        entity.Data.Symbol = mSymbol;
        // Same hundredths conversion as the pending path: "1.25" becomes 125.
        entity.Data.Volume = Math.round(Float.parseFloat(hand) * 100);
        entity.Data.MaxDeviation = 1000;
        entity.Data.StopLoss = stopLoss;
        entity.Data.TakeProfit = takeProfit;
        String jsonString = JsonUtil.toJson(entity);
        // The account goes into a separate JSON object appended to the entity JSON. A
        // JSONException only prints its trace, leaving the object empty.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account", SPManager.getLoginAccount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The two JSON strings are simply joined, with nothing between them.
        model.Parames = jsonString + jsonObject.toString();

        // Note that price comes before symbol here, while requestSubmitPend takes the symbol
        // first.
        requestHelper.requestSubmitOrder(command, price, mSymbol, hand, stopLoss, takeProfit, new RequestCallback() {
            @Override
            public void requestBegin() {
                showLoadingDialog("下单中...");
            }

            @Override
            public void requestSuccess(TradeOrderEntity orderEntity) {
                dismissLoadingDialog();
                // Remembers the last successful hand for this symbol, as the pending path does.
                SPManager.putLastOrderHand(mSymbol, hand);
                sendLogModel(true, "createorder", null);
                new JFTradeDialog.Builder(activity)
                        .setIcon(R.drawable.icon_order_success)
                        .setTitle("下单成功")
                        .setContentLayoutId(R.layout.dialog_order_success, new ContentInject() {
                            @Override
                            public void onInject(DialogViewHolder holder) {
                                holder.setText(R.id.tv_order_id, orderEntity.getOrderId())
                                        .setText(R.id.tv_type, SymbolUtil.tradeDisNameBuyOrSell(orderEntity.getCommand()))
                                        .setText(R.id.tv_volume, orderEntity.getVolume() / 100f + "")
                                        .setText(R.id.tv_symbol, SymbolConst.getCnName(orderEntity.getSymbol()))
                                        .setText(R.id.tv_openprice, String.valueOf(orderEntity.getOpenPrice()))
                                        .setText(R.id.tv_opentime, DateUtil.getHotItemTime(orderEntity.getOpenTime()));
                            }
                        })
                        .setLeftBtnLabel("查看持仓")
                        .setRightBtnLabel("继续下单")
                        .setOnDialogCallback(new JFTradeOnDialogCallback() {
                            @Override
                            public void onLeftButton(JFTradeDialog dialog) {
                                dialog.dismiss();
                                if (activity != null) {
                                    MainActivity.startActivityForCleanTop(activity, 1);
                                }
                                dismiss();
                            }

                            @Override
                            public void onRightButton(JFTradeDialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
                // The sheet closes as soon as the result dialog is shown. The result dialog lives
                // on the activity, so its buttons still work.
                dismiss();
            }

            @Override
            public void requestFailure(String msg) {
                dismissLoadingDialog();
                sendLogModel(false, "createorder", msg);
                // The price-changed message offers a retry through sumbitOrder, which picks up the
                // newest button price. The insufficient-funds message offers a switch to the demo
                // account or the deposit flow. Any other message gets a single confirm button.
                if (("市场价格已改变").equals(msg)) {
                    new JFBaseDialog.Builder(activity)
                            .setMessage(msg)
                            .setLeftBtnLabel("取消")
                            .setRightBtnLabel("继续下单")
                            .setOnDialogCallback(new OnDialogCallback() {
                                @Override
                                public void onLeftButton(JFBaseDialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onRightButton(JFBaseDialog dialog) {
                                    dialog.dismiss();
                                    sumbitOrder();
                                }
                            })
                            .create()
                            .show();
                } else if (("账户资金不足").equals(msg)) {
                    new JFBaseDialog.Builder(activity)
                            .setTitle("温馨提示")
                            .setMessage(msg + "，暂时无法下单")
                            .setLeftBtnLabel("切换至体验交易")
                            .setRightBtnLabel("前往充值")
                            .setOnDialogCallback(new OnDialogCallback() {
                                @Override
                                public void onLeftButton(JFBaseDialog dialog) {
                                    dialog.dismiss();
                                    SwitchAccountHelper.switchDialog(activity, "trade", false);
                                }

                                @Override
                                public void onRightButton(JFBaseDialog dialog) {
                                    dialog.dismiss();
                                    GetJFDepositType.getType(activity);
                                }
                            })
                            .create()
                            .show();
                } else {
                    new JFBaseDialog.Builder(activity)
                            .setMessage(msg)
                            .setHideLeftBtn(true)
                            .setRightBtnLabel("确定")
                            .create()
                            .show();
                }
            }

            @Override
            public void requestTimeOut() {
                // A timeout is logged as a failure with the displayed text. The user can then jump
                // to positions to check whether the order went through.
                dismissLoadingDialog();
                sendLogModel(false, "createorder", "下单超时，请到交易中查看最新交易信息。");
                new JFBaseDialog.Builder(activity)
                        .setMessage("下单超时，请到交易中查看最新交易信息。")
                        .setLeftBtnLabel("继续交易")
                        .setRightBtnLabel("查看持仓")
                        .setOnDialogCallback(new OnDialogCallback() {
                            @Override
                            public void onLeftButton(JFBaseDialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightButton(JFBaseDialog dialog) {
                                dialog.dismiss();
                                MainActivity.startActivityForCleanTop(activity, 1);
                            }
                        })
                        .create()
                        .show();
            }
        });
    }

    /**
     * Fills in timing and the outcome, then posts the record. Success sets both result flags to 1,
     * and anything else sets them to 0. For example, a start at 1000 ms and a callback at 1350 ms
     * gives 350 for both the total and the step time. A null detail leaves the remark untouched.
     */
    private void sendLogModel(boolean result, String funcName, String detail) {
        // Skips reporting when there is no open record, for example when a callback fires a second
        // time after the record was cleared.
        if (model != null) {
            long currentTime = System.currentTimeMillis();
            long totalTimes = currentTime - startTime;
            model.RequestStartTime = MonitorBean.toDateTime(startTime);//请求开始时间
            model.RequestEndTime = MonitorBean.toDateTime(currentTime);//请求结束时间
            model.TotalTimes = totalTimes;//请求总计时间
            model.P1Event = funcName;//请求方法
            model.P1Time = totalTimes;//请求方法时间
            model.P1Result = result ? 1 : 0;//(成功=1，其他=0)
            model.Result = result ? 1 : 0;//(成功=1，其他=0)
            if (detail != null) {
                model.Remark = detail;// 错误信息
            }
            postMaiDian(model);
        }
        // Cleared in every case, so each record is posted at most once.
        model = null;
    }

    /**
     * 埋点上报
     */
    public void postMaiDian(MonitorBean monitorBean) {
        // Serializes the record with Gson and hands the JSON to CensusHelper for the monitor
        // endpoint.
        Gson gson = new Gson();
        String json = gson.toJson(monitorBean);
        CensusHelper.sendJson(javaUrl.MONITOR_API, json);
    }

    /**
     * Full reset, used at start-up and on tab change. It rebuilds the panel config and clears its
     * inputs. It then rebuilds the hand control for market or pending mode and the price control
     * for the current direction.
     */
    private void resetAllView() {
        profitlossGroupView.setDataConfig(new ProfitLossDataConfig()
                .setPrice(orderPriceRowView.getValue())
                .setBuy(isBuyType)
                .setSymbol(mSymbol)
                .setHand(orderHandRowView.getValue())
                .setPend(isPend));
        profitlossGroupView.notifyDataChanged();
        profitlossGroupView.resetAllInputValue();
        // Tab 0 maps to a market order and tab 1 to pending; any other index also counts as a
        // market order.
        boolean isMarketOrder = tablayout.getCurrentTab().getIndex() == ORDER ? true : tablayout.getCurrentTab().getIndex() == PEND ? false : true;
        orderHandRowView.setDataContorl(new HandDataContorl(mSymbol, isMarketOrder));
        orderHandRowView.notifyDataChanged();
        orderPriceRowView.setDataContorl(new PendOrderPriceDataContorl(mSymbol, isBuyType));
        orderPriceRowView.notifyDataChanged();
    }

    /**
     * Lighter reset for a direction change. Only the profit/loss config and the direction-aware
     * price control are rebuilt. The hand control and the panel's typed stop-loss and take-profit
     * values are left as they are, and the config gets no price.
     */
    private void resetComandView() {
        profitlossGroupView.setDataConfig(new ProfitLossDataConfig()
                .setBuy(isBuyType)
                .setSymbol(mSymbol)
                .setHand(orderHandRowView.getValue())
                .setPend(isPend));
        profitlossGroupView.notifyDataChanged();
        orderPriceRowView.setDataContorl(new PendOrderPriceDataContorl(mSymbol, isBuyType));
        orderPriceRowView.notifyDataChanged();
    }
}

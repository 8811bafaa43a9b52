/*
 * Shows a screen for closing all or part of one open trade order. It looks up the order by id in
 * the current order helper, shows live bid and ask prices, and recomputes the profit for the lot
 * count typed in. Quote events and text edits both lead into refreshQuotationData, and the text
 * watcher keeps shou and profitVolume in step with the input field. The close button checks the
 * input, writes the lots to close into the order entity, asks for confirmation and sends the close
 * request. Each request fills a MonitorBean, which sendLogModel posts once when the request
 * succeeds, fails or times out.
 */
package com.pelnevik.pelnevik.feature.order;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.MonitorBean;
import com.pelnevik.pelnevik.constant.SymbolConst;
import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.feature.helper.CensusHelper;
import com.pelnevik.pelnevik.model.bus.RxBus;
import com.pelnevik.pelnevik.model.login.IpHelper;
import com.pelnevik.pelnevik.model.mt4trade.entity.QuoteEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.TradeOrderEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.paren.QuoteParenEntity;
import com.pelnevik.pelnevik.model.mt4trade.manager.QuoteManager;
import com.pelnevik.pelnevik.model.mt4trade.manager.TradeOrderManager;
import com.pelnevik.pelnevik.model.mt4trade.manager.helper.TradeOrderHelper;
import com.pelnevik.pelnevik.model.mt4trade.manager.helper.TradeRequestHelper;
import com.pelnevik.pelnevik.model.mt4trade.socket.callback.RequestCallback;
import com.pelnevik.pelnevik.model.mt4trade.util.SymbolUtil;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.SocketClient;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.SocketManager;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.TradeUtilNew;
import com.pelnevik.pelnevik.model.push.ExampleUtil;
import com.pelnevik.pelnevik.url.javaUrl;
import com.pelnevik.pelnevik.utils.AppUtil;
import com.pelnevik.pelnevik.utils.DateUtil;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.NumUtil;
import com.pelnevik.pelnevik.utils.StringUtil;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.widget.DecimalEditText;
import com.pelnevik.pelnevik.widget.dialog.JFBaseDialog;
import com.pelnevik.pelnevik.widget.dialog.callback.OnDialogCallback;
import com.pelnevik.pelnevik.widget.listener.TextListener;
import com.pelnevik.pelnevik.widget.orderwidget.control.HandDataContorl;
import com.pelnevik.pelnevik.widget.orderwidget.control.IDataContorl;
import com.pelnevik.pelnevik.widget.realtime.SimpleRealTimeTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * initData reads orderId and isRealAccountOrder, which initView takes from the launch intent, so
 * initView must run first.
 */
public class CloseOrderActivity extends BaseActivity implements IBackable {

    @BindView(R.id.SRtv_close_order_buy)
    SimpleRealTimeTextView SRtvBuy;
    @BindView(R.id.SRtv_close_order_sell)
    SimpleRealTimeTextView SRtvSell;
    @BindView(R.id.tv_close_order_profit)
    TextView tvProfit;
    @BindView(R.id.tv_close_order_have_hand)
    TextView tvHaveHand;
    @BindView(R.id.Det_close_order_close_hand)
    DecimalEditText tvCloseHand;
    @BindView(R.id.tv_close_order)
    TextView tvCloseOrder;

    /**
     * Falls back to true when the intent lacks the extra, and is passed to TradeRequestHelper.
     */
    private boolean isRealAccountOrder = true;
    private String orderId;
    private TradeOrderHelper orderHelper;
    private TradeRequestHelper requestHelper;
    /**
     * initData replaces this with the looked-up order, which may be null. The close button later
     * writes the lots to close into it.
     */
    private TradeOrderEntity tradeOrderEntity = new TradeOrderEntity();
    //初始手数
    private float volume;
    //平仓手数
    private float shou;
    //盈亏手数
    private float profitVolume;
    /**
     * 校验容器
     */
    private IDataContorl iDataContorl;
    private boolean isVaild = true;//输入的手数是否合法
    private String curSymbol;
    /**
     * sendCloseOrder builds one for each close request, and sendLogModel sets it back to null
     * after posting, so a second callback for the same request sends nothing.
     */
    private MonitorBean model;
    /**
     * Start of the current close request in milliseconds, used for the elapsed-time fields of the
     * monitor record.
     */
    private long startTime;
    private String uuid;

    /**
     * The extra keys written here must match the ones initView reads.
     */
    public static void startActivitys(Context context, boolean is_realaccount, String symbol, String orderId) {
        Intent intent = new Intent(context, CloseOrderActivity.class);
        intent.putExtra("curSymbol", symbol);
        intent.putExtra("is_realaccount", is_realaccount);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_close_order;
    }

    @Override
    protected String getToolbarTitle() {
        return "平仓";
    }

    @Override
    protected void initView() {
        isRealAccountOrder = getIntent().getBooleanExtra("is_realaccount", true);
        curSymbol = getIntent().getStringExtra("curSymbol");
        orderId = getIntent().getStringExtra("orderId");
        // Every edit re-validates the lots, including setText from initData and from the +/-
        // buttons. Exceptions are swallowed, so a bad edit cannot crash the watcher.
        tvCloseHand.addTextChangedListener(new TextListener() {

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    notifyValueLegalChanged();
                } catch (Exception ex) {
                }

            }
        });
        // Subscribes the socket to the mapped symbol, the same key that refreshQuotationData uses
        // for its lookup.
        List<String> list = new ArrayList<>();
        list.add(SymbolConst.getSymbol(curSymbol));
        SocketManager.get().subscribeTo(list);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        orderHelper = TradeOrderManager.getInstance().getCurrentTradeOrderHelper();
        requestHelper = new TradeRequestHelper(this, isRealAccountOrder);
        tradeOrderEntity = orderHelper.getTradeOrder(orderId);
        if (tradeOrderEntity != null) {
            // The stored volume is in hundredths of a lot, so 150 becomes 1.5. If no order is
            // found, volume stays 0.
            volume = tradeOrderEntity.getVolume() / 100f;
        }
        // Both the amount to close and the amount used for profit start at the full position.
        shou = volume;
        profitVolume = shou;
        tvHaveHand.setText(volume + "手");
        // Setting this text fires the watcher before iDataContorl exists, so this first value
        // skips the range check.
        tvCloseHand.setText("" + volume);
        // Created only after volume is set, because the order's lot count is one of its arguments.
        iDataContorl = new HandDataContorl(0.01, "", Double.valueOf(String.valueOf(volume)), 0.01);
        // Draws the prices once straight away.
        refreshQuotationData();
        // After that, each quote event on the bus redraws the prices and profit on the main
        // thread. Errors are ignored.
        RxBus.quoteBus.toAutoLifecycleObservable(this, QuoteParenEntity.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(entity -> refreshQuotationData(), e -> {

        });
    }

    /**
     * 刷新买卖报价，并按当前平仓手数重新计算盈亏。
     */
    public void refreshQuotationData() {
        // Looks up the quote by the mapped symbol. A quote with an empty symbol is treated as no
        // data and leaves the views unchanged.
        QuoteEntity quotationData = QuoteManager.getInstance().getCurrentQuoteHelper().getQuote(SymbolConst.getSymbol(curSymbol));
        if (TextUtils.isEmpty(quotationData.getSymbol()))
            return;
        // Each price is first rounded with the quote symbol's format and parsed back, then
        // formatted for display with curSymbol's format. The rounded bid or ask also feeds the
        // profit below.
        DecimalFormat pointFormat = TradeUtil.getDecimalFormat(quotationData.getSymbol());
        DecimalFormat showDecfromat = TradeUtil.getDecimalFormat(SymbolConst.getSymbol(curSymbol));
        SRtvBuy.setPriceText(showDecfromat.format(Double.parseDouble(pointFormat.format(quotationData.getAsk()))));
        SRtvSell.setPriceText(showDecfromat.format(Double.parseDouble(pointFormat.format(quotationData.getBid()))));
        // Without an order, only the prices update.
        if (tradeOrderEntity == null) {
            return;
        }
        //判断是平多还是平空。0代表做多，其余代表做空
        if (tradeOrderEntity.getCommand() == 0) {
            /**
             * 多单盈亏额=（卖出价-买入价）*交易手数*合约单位
             */
            tradeOrderEntity.setProfit((Double.parseDouble(pointFormat.format(quotationData.getBid())) -
                    tradeOrderEntity.getOpenPrice()) * profitVolume * TradeUtil.getContractUnit(tradeOrderEntity.getSymbol()));
        } else {
            /**
             * 空单盈亏额=（卖出价-买入价）*交易手数*合约单位
             */
            tradeOrderEntity.setProfit((tradeOrderEntity.getOpenPrice()
                    - Double.parseDouble(pointFormat.format(quotationData.getAsk()))) * profitVolume * TradeUtil.getContractUnit(tradeOrderEntity.getSymbol()));
        }
        // A long order's profit is (bid - open) × profitVolume × contract unit, and a short
        // order's is (open - ask) × profitVolume × contract unit. For example, open 1.1000, bid
        // 1.1050, 0.5 lots and a unit of 100000 give 0.005 × 0.5 × 100000 = 250. The raw figure
        // goes through covertProfit with the symbol and direction to get the shown value.
        double temp = TradeUtilNew.covertProfit(tradeOrderEntity.getSymbol(), tradeOrderEntity.getCommand(), tradeOrderEntity.getProfit());
        tvProfit.setText(NumUtil.format(temp));
        // The colour follows the raw profit, not the converted value, and zero counts as down.
        tvProfit.setTextColor(getResources().getColor(tradeOrderEntity.getProfit() > 0 ? R.color.price_up : R.color.price_down));
    }

    /**
     * Called on each edit. Input that does not parse is marked invalid.
     */
    public void notifyValueLegalChanged() {
        try {
            // shou takes the typed value before the range check, so the +/- buttons step from
            // whatever is typed, valid or not.
            double value = Double.parseDouble(tvCloseHand.getText().toString().trim());
            shou = (float) value;
            if (iDataContorl != null) {
                // While iDataContorl is null, neither view is applied and isVaild keeps its
                // previous value.
                if (!iDataContorl.isLegalRange(value)) {
                    setValueErrorView();
                } else {
                    setValueLegalView();
                }
            }
            // Keeps the cursor at the end, also after setText from the buttons.
            tvCloseHand.setSelection(tvCloseHand.getText().length());
        } catch (Exception ex) {
            // Empty or non-numeric text, and any exception from the views, end up here and mark
            // the input invalid.
            setValueErrorView();
        }


    }

    /**
     * Marks the input invalid and leaves profitVolume alone, so the profit keeps showing the last
     * legal amount.
     */
    protected void setValueErrorView() {
        tvCloseHand.setTextColor(getResources().getColor(R.color.price_up));
        isVaild = false;
    }

    protected void setValueLegalView() {
        tvCloseHand.setTextColor(getResources().getColor(R.color.text));
        isVaild = true;
        // Only legal input changes the profit basis, and the profit is then recomputed at once.
        profitVolume = Float.parseFloat(tvCloseHand.getText().toString().trim());
        refreshQuotationData();
    }


    /**
     * 平仓提示
     */
    private void closeOrder(TradeOrderEntity tradeOrderEntity) {
        // Only the right button sends the request; the left button just closes the dialog.
        new JFBaseDialog.Builder(this)
                .setMessage("是否确定平仓？")
                .setLeftBtnLabel("取消")
                .setRightBtnLabel("确定")
                .setOnDialogCallback(new OnDialogCallback() {
                    @Override
                    public void onLeftButton(JFBaseDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightButton(JFBaseDialog dialog) {
                        dialog.dismiss();
                        sendCloseOrder(tradeOrderEntity);
                    }
                })
                .create().show();
    }

    /**
     * Completes the pending monitor record with start time, end time, elapsed time and a 1/0
     * result, and sets the remark only when a message is given. Clearing model afterwards makes
     * later calls do nothing until sendCloseOrder builds a new record.
     */
    private void sendLogModel(boolean status, String result1) {
        if (model != null) {
            long endPoint = System.currentTimeMillis();
            long sumTime = endPoint - startTime;

            model.RequestStartTime = MonitorBean.toDateTime(startTime);
            model.RequestEndTime = MonitorBean.toDateTime(endPoint);
            model.TotalTimes = sumTime;

            model.P1Event = "closeorder";
            model.P1Time = sumTime;
            model.P1Result = status == true ? 1 : 0;

            model.Result = status == true ? 1 : 0;
            if (result1 != null) {
                model.Remark = result1;
            }

            postMaiDian(model);
            model = null;
        }
    }

    public void postMaiDian(MonitorBean model) {
        // Serializes the record with Gson and hands the JSON to CensusHelper for the monitor
        // endpoint.
        Gson gson = new Gson();
        String modelstr = gson.toJson(model);
        CensusHelper.sendJson(javaUrl.MONITOR_API, modelstr);
    }


    private void sendCloseOrder(TradeOrderEntity tradeOrderEntity) {
        uuid = ExampleUtil.getDeviceImei(JFApp.getInstance());
        // Every attempt, retries included, starts a new timer and a new record.
        startTime = System.currentTimeMillis();
        model = new MonitorBean();
        model.Code = UUID.randomUUID().toString();
        model.ServerIP = "[Live]" + SPManager.getServerIP();
        model.FunctionName = "Close_Order";
        model.FunctionDescription = "平仓" + "[李明]" + "(Android)(" + SocketClient.userTypeInterface() + ")" + "[v" + AppUtil.getVersionName(this) + "]";
        model.RequestIP = IpHelper.getHelper().getIpAddress();

        // Parames is the order JSON followed by a JSON object holding the login account. If the
        // put fails, that object stays empty.
        JSONObject params = new JSONObject();
        try {
            params.put("account", SPManager.getLoginAccount());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String paramst = JsonUtil.toJson(tradeOrderEntity);
        model.Parames = paramst + params.toString();

        // requestBegin shows a loading dialog. Each end state dismisses it and calls sendLogModel
        // before reacting.
        requestHelper.requestCloseOrder(tradeOrderEntity, new RequestCallback() {

            @Override
            public void requestBegin() {
                showLoadingDialog("请求中...");
            }


            @Override
            public void requestSuccess(TradeOrderEntity tradeOrderEntity) {
                dismissLoadingDialog();
                sendLogModel(true, null);
                // The result screen is filled from the entity the server returns: close time,
                // name, lots as volume / 100, profit, direction, close price and a colour by
                // profit sign. This screen then closes.
                CloseOrderOkActivity.startActivitys(CloseOrderActivity.this, DateUtil.getHotItemTime(tradeOrderEntity.getCloseTime()),
                        SymbolConst.getCnName(tradeOrderEntity.getSymbol()),
                        orderId, String.valueOf(tradeOrderEntity.getVolume() / 100f),
                        String.valueOf(tradeOrderEntity.getProfit()),
                        SymbolUtil.tradeDisName(tradeOrderEntity.getCommand()),
                        String.valueOf(tradeOrderEntity.getClosePrice()),
                        (tradeOrderEntity.getProfit() > 0 ? R.color.price_up : R.color.price_down));
                finish();
            }

            @Override
            public void requestFailure(String message) {
                dismissLoadingDialog();
                // For this one server message the user can retry. The retry resends the same
                // entity with the same lots and starts a fresh monitor record.
                if ("市场价格已改变".equals(message)) {
                    sendLogModel(false, message);
                    new JFBaseDialog.Builder(CloseOrderActivity.this)
                            .setMessage(message)
                            .setLeftBtnLabel("取消")
                            .setRightBtnLabel("继续平仓")
                            .setOnDialogCallback(new OnDialogCallback() {
                                @Override
                                public void onLeftButton(JFBaseDialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onRightButton(JFBaseDialog dialog) {
                                    dialog.dismiss();
                                    sendCloseOrder(tradeOrderEntity);
                                }
                            })
                            .create().show();
                } else {
                    // Any other message is shown with a single button, and the screen stays open.
                    sendLogModel(false, message);
                    new JFBaseDialog.Builder(CloseOrderActivity.this)
                            .setMessage(message)
                            .setHideLeftBtn(true)
                            .setRightBtnLabel("确定")
                            .create().show();
                }
            }

            @Override
            public void requestTimeOut() {
                dismissLoadingDialog();
                // A timeout is logged with its own remark and shown the same way.
                sendLogModel(false, "平仓超时");
                new JFBaseDialog.Builder(CloseOrderActivity.this)
                        .setMessage("平仓超时")
                        .setHideLeftBtn(true)
                        .setRightBtnLabel("确定")
                        .create().show();
            }
        });
    }


    @OnClick({R.id.iv_close_order_cut, R.id.iv_close_order_add, R.id.tv_close_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close_order_cut:
                // Steps down by 0.01 only while above 0.01. The new text goes back through
                // notifyValueLegalChanged, which sets shou again from the displayed text.
                if (shou > 0.01) {
                    shou -= 0.01f;
                    tvCloseHand.setText("" + NumUtil.format(shou));
                }
                break;
            case R.id.iv_close_order_add:
                // Steps up only while below the full volume. For example, 1.49 of 1.5 becomes
                // 1.50, after which further taps are ignored.
                if (shou < volume) {
                    shou += 0.01f;
                    tvCloseHand.setText("" + NumUtil.format((shou)));
                }
                break;
            case R.id.tv_close_order:
                // Empty text and a failed range check each stop here with a toast.
                String size = tvCloseHand.getText().toString().trim();
                if (StringUtil.isEmpty(size)) {
                    ToastUtil.showToast("请输入手数");
                    return;
                } else if (!isVaild) {
                    ToastUtil.showToast("请输入正确手数");
                    return;
                }
                // Converts lots to hundredths, rounding to the nearest one. The check volume % 1
                // is always 0 for an int, so the later toast never shows.
                int volume = Math.round(Float.parseFloat(size) * 100);
                if (volume % 1 == 0) {
                    try {
                        // From here the entity carries the amount to close rather than the full
                        // position. The profit shown still comes from profitVolume, not from this
                        // field.
                        tradeOrderEntity.setVolume(volume);
                        closeOrder(tradeOrderEntity);
                    } catch (Exception ex) {

                    }
                } else {
                    ToastUtil.showToast("手数必须为0.01的整数倍");
                }
                break;
        }
    }
}

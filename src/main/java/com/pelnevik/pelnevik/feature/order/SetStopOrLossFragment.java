/*
 * Shows a bottom-sheet dialog where the user changes the stop-loss and take-profit levels of an
 * open trade order. The order and the account type arrive as fragment arguments from newInstance.
 * initView loads them and fills the input group with the order's current levels, and initData
 * fills the summary labels and recomputes floating profit on every quote event. On submit, input
 * is checked and a monitoring record is built, then the change goes out through
 * TradeRequestHelper. Each outcome callback updates the UI and reports the request through
 * sendLogModel, which clears the record after it posts it.
 */
package com.pelnevik.pelnevik.feature.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.MonitorBean;
import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.core.base.BaseDialogFragment;
import com.pelnevik.pelnevik.feature.helper.CensusHelper;
import com.pelnevik.pelnevik.model.bus.RxBus;
import com.pelnevik.pelnevik.model.login.IpHelper;
import com.pelnevik.pelnevik.model.mt4trade.entity.HangRequestEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.QuoteEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.TradeOrderEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.paren.QuoteParenEntity;
import com.pelnevik.pelnevik.model.mt4trade.manager.QuoteManager;
import com.pelnevik.pelnevik.model.mt4trade.manager.helper.TradeRequestHelper;
import com.pelnevik.pelnevik.model.mt4trade.socket.callback.RequestCallback;
import com.pelnevik.pelnevik.model.mt4trade.util.SymbolUtil;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.SocketClient;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.TradeUtilNew;
import com.pelnevik.pelnevik.model.push.ExampleUtil;
import com.pelnevik.pelnevik.url.javaUrl;
import com.pelnevik.pelnevik.utils.AppUtil;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.NumUtil;
import com.pelnevik.pelnevik.utils.StringUtil;
import com.pelnevik.pelnevik.utils.SysUtil;
import com.pelnevik.pelnevik.utils.ToastImage;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.widget.dialog.JFBaseDialog;
import com.pelnevik.pelnevik.widget.orderwidget.ProfitLossDataConfig;
import com.pelnevik.pelnevik.widget.orderwidget.ProfitLossDataGroupView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置止盈止损
 */

public class SetStopOrLossFragment extends BaseDialogFragment {
    /**
     * Bundle keys shared by newInstance, which writes them, and initView, which reads them back.
     */
    private static final String IS_REAL_ACCOUNT = "is_real_account";
    private static final String ORDER_ENTITY = "order_entity";

    private boolean isRealAccount;
    private TradeRequestHelper requestHelper;
    private TradeOrderEntity orderEntity;

    /**
     * The order's levels as they were when the dialog opened, already formatted. onClick compares
     * them with the current input to reject a submission that changes nothing.
     */
    private String oldStopLoss;
    private String oldTakeProfit;
    @BindView(R.id.profitlossdataGroupView)
    ProfitLossDataGroupView profitlossGroupView;
    @BindView(R.id.tv_command)
    TextView tvCommand;
    @BindView(R.id.tv_volume)
    TextView tvVolume;
    @BindView(R.id.tv_openprice)
    TextView tvOpenPrice;
    @BindView(R.id.tv_profit)
    TextView tvProfit;


    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_setstop_or_loss;
    }

    @Override
    protected boolean isBottomDialog() {
        return true;
    }
    /**
     * Put the order and account flag into arguments and create the fragment through this method,
     * since initView reads getArguments() without a null check.
     */
    public static SetStopOrLossFragment newInstance(TradeOrderEntity orderEntity, boolean isRealAccount) {
        Bundle b = new Bundle();
        b.putSerializable(ORDER_ENTITY, orderEntity);
        b.putBoolean(IS_REAL_ACCOUNT, isRealAccount);
        SetStopOrLossFragment fragment = new SetStopOrLossFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected void initView(View contentView) {
        // initData, refreshProfit and onClick all read orderEntity, so it must be assigned here
        // first.
        orderEntity = (TradeOrderEntity) getArguments().getSerializable(ORDER_ENTITY);
        isRealAccount = getArguments().getBoolean(IS_REAL_ACCOUNT);

        profitlossGroupView.hideTitleBar();
        // Command 0 is treated as buy. Volume is stored in hundredths of a lot, so 150 becomes
        // "1.5".
        profitlossGroupView.setDataConfig(new ProfitLossDataConfig()
                .setBuy(orderEntity.getCommand() == 0)
                .setSymbol(orderEntity.getSymbol())
                .setHand(String.valueOf(((float) orderEntity.getVolume() / 100)))
                .setPend(false));
        profitlossGroupView.notifyDataChanged();
        // Clear any earlier input first, then restore the existing levels below.
        profitlossGroupView.resetAllInputValue();
        DecimalFormat formatDecimal = TradeUtil.getDecimalFormat(orderEntity.getSymbol());
        // A level of 0.0 means none is set and becomes an empty string. Other levels are formatted
        // with the symbol's decimal format, so the comparison in onClick uses the same form as the
        // values shown.
        oldStopLoss = String.valueOf(orderEntity.getStopLoss() == 0.0 ? "" : formatDecimal.format(orderEntity.getStopLoss()));
        oldTakeProfit = String.valueOf(orderEntity.getTakeProfit() == 0.0 ? "" : formatDecimal.format(orderEntity.getTakeProfit()));
        profitlossGroupView.setStopLoss(oldStopLoss);
        profitlossGroupView.setTakeProfit(oldTakeProfit);
        profitlossGroupView.setOpenPrice(orderEntity.getOpenPrice());
    }

    @Override
    protected void initData() {
        tvCommand.setText(SymbolUtil.tradeDisNameBuyOrSell(orderEntity.getCommand()));
        tvCommand.setTextColor(getResources().getColor(orderEntity.getCommand() == 0 ? R.color.price_up : R.color.price_down));
        tvVolume.setText(orderEntity.getVolume() / 100.0f + "手");
        tvOpenPrice.setText("开仓价：" + orderEntity.getOpenPrice());

        refreshProfit();

        // onClick uses requestHelper, so a submit before initData runs would fail with a null
        // reference.
        requestHelper = new TradeRequestHelper(this, isRealAccount);

        // Quote events are observed on the main thread because the handler writes to views. The
        // error consumer is empty, so stream errors are dropped without any message.
        RxBus.quoteBus.toAutoLifecycleObservable(this, QuoteParenEntity.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QuoteParenEntity>() {
                    @Override
                    public void accept(QuoteParenEntity quoteEntity) {
                        refreshProfit();
                        profitlossGroupView.notifyDataChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    /**
     * A buy is valued at the bid and a sell at the ask. Example: a buy opened at 1.1000 with the
     * bid at 1.1050, volume 100 (one lot) and contract unit 100000 gives 0.005 × 1 × 100000 = 500,
     * which covertProfit then converts. With no quote, total stays 0.
     */
    private void refreshProfit() {
        QuoteEntity quote = QuoteManager.getInstance().getCurrentQuoteHelper().getQuote(orderEntity.getSymbol());
        double total = 0;
        if (quote != null) {
            if (orderEntity.getCommand() == 0) {
                total = (quote.getBid() - orderEntity.getOpenPrice()) * (orderEntity.getVolume() / 100.0f)
                        * TradeUtil.getContractUnit(orderEntity.getSymbol());
            } else {
                total = (orderEntity.getOpenPrice() - quote.getAsk()) * (orderEntity.getVolume() / 100.0f)
                        * TradeUtil.getContractUnit(orderEntity.getSymbol());
            }
        }

        double totalResult = TradeUtilNew.covertProfit(orderEntity.getSymbol(), orderEntity.getCommand(), total);

        // The colour comes from the unconverted total and the text from the converted value. A
        // total of exactly 0 shows in the down colour.
        tvProfit.setTextColor(getResources().getColor(total > 0 ? R.color.price_up : R.color.price_down));
        tvProfit.setText(NumUtil.format(totalResult));
    }

    @OnClick(R.id.tv_submit)
    public void onClick(View v) {
        if (SysUtil.isDoubleClick()) {
            return;
        }
        // Any validation message from the input group blocks the submit and is shown as a toast.
        if (!StringUtil.isEmpty(profitlossGroupView.getErrorMsg())) {
            ToastUtil.showToast(profitlossGroupView.getErrorMsg());
            return;
        }
        // Both levels equal to their original strings means nothing changed, so no request is
        // sent.
        if (profitlossGroupView.getStopLoss().equals(oldStopLoss) &&
                profitlossGroupView.getTakeProfit().equals(oldTakeProfit)) {
            ToastUtil.showToast("请修改不同的止损止盈价格");
            return;
        }

        // Start of the per-submission monitoring record. startTime is kept so sendLogModel can
        // measure the request duration.
        uuid = ExampleUtil.getDeviceImei(JFApp.getInstance());
        startTime = System.currentTimeMillis();
        model = new MonitorBean();
        model.Code = UUID.randomUUID().toString();
        model.ServerIP = "[Live]" + SPManager.getServerIP();
        model.FunctionName = "Change_Order";
        model.FunctionDescription = "修改订单[王小明](Android)(" + SocketClient.userTypeInterface() + ")[v" + AppUtil.getVersionName(getContext()) + "]";
        model.RequestIP = IpHelper.getHelper().getIpAddress();

        // This entity is only serialized into the monitoring record's Parames. The actual change
        // is sent through requestChangeStopLoss below. Price carries the order's open price, not a
        // live quote.
        HangRequestEntity hangRequestEntity=new HangRequestEntity();
        hangRequestEntity.Data.OrderId=orderEntity.getOrderId();
        hangRequestEntity.Data.Price=orderEntity.getOpenPrice();
        hangRequestEntity.Data.StopLoss=profitlossGroupView.getStopLoss();
        hangRequestEntity.Data.TakeProfit=profitlossGroupView.getTakeProfit();
        hangRequestEntity.Data.Expiration=orderEntity.getExpiration();
        String json = JsonUtil.toJson(hangRequestEntity);
        // A JSONException here is only printed. Parames ends up as the request JSON directly
        // followed by a second JSON object holding the account.
        JSONObject object = new JSONObject();
        try {
            object.put("account", SPManager.getLoginAccount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        model.Parames = json + object.toString();

        // requestBegin shows the loading dialog. Every later callback dismisses it and then
        // reports the outcome.
        requestHelper.requestChangeStopLoss(orderEntity, profitlossGroupView.getStopLoss(), profitlossGroupView.getTakeProfit(), new RequestCallback() {
            @Override
            public void requestBegin() {
                showLoadingDialog("请求中...");
            }

            @Override
            public void requestSuccess(TradeOrderEntity entity) {
                dismissLoadingDialog();
                // On success the whole dialog closes before the toast and the monitoring report.
                dismiss();
                ToastImage.show(getActivity(), "设置成功");
                sendLogModel(true, null);

            }

            // On failure or timeout the stop-loss dialog stays open behind a one-button message
            // dialog, so the user can edit and submit again.
            @Override
            public void requestFailure(String errorMsg) {
                dismissLoadingDialog();
                sendLogModel(false, errorMsg);
                new JFBaseDialog.Builder(getActivity())
                        .setMessage(errorMsg)
                        .setHideLeftBtn(true)
                        .setRightBtnLabel("确定")
                        .create()
                        .show();

            }

            @Override
            public void requestTimeOut() {
                dismissLoadingDialog();
                sendLogModel(false, "设置超时");
                new JFBaseDialog.Builder(getActivity())
                        .setMessage("设置超时")
                        .setHideLeftBtn(true)
                        .setRightBtnLabel("确定")
                        .create()
                        .show();

            }
        });
        // The click is counted for every submission that passes validation, whatever the request
        // outcome. The account is blank when the user is not logged in.
        CensusHelper.requestCRM(getActivity(), "z21", "持仓单中[止盈止损]设置次数", "click", "", SPManager.getisLogin() ? SPManager.getLoginAccount() : "");
    }
    /**
     * Per-submission state: written in onClick and consumed once by sendLogModel.
     */
    private String uuid;
    private long startTime;
    private MonitorBean model;

    /**
     * 添加打点
     */
    private void sendLogModel(boolean isSuccess, String errorMsg) {
        // Because model is reset to null after posting, only the first outcome callback of a
        // submission sends a report. A later callback for the same submission finds null and does
        // nothing. Example: start 1000 ms and end 1350 ms give TotalTimes and P1Time of 350.
        if (model!=null){
            long end = System.currentTimeMillis();
            long duration = end - startTime;
            model.RequestStartTime = MonitorBean.toDateTime(startTime);
            model.RequestEndTime = MonitorBean.toDateTime(end);
            model.TotalTimes = duration;
            model.P1Event = "editorder";
            model.P1Time = duration;
            model.P1Result = isSuccess ? 1 : 0;
            model.Result = isSuccess ? 1 : 0;
            // Remark is written only when there is an error text, so a success leaves it as it
            // was.
            if (errorMsg != null){
                model.Remark=errorMsg;
            }
            postMaiDian(model);
            model = null;
        }

    }

    /**
     * Serializes the record with Gson and hands the JSON text to CensusHelper for the monitoring
     * endpoint.
     */
    public void postMaiDian(MonitorBean bean) {
        String json = new Gson().toJson(bean);
        CensusHelper.sendJson(javaUrl.MONITOR_API, json);
    }

}

package com.pelnevik.pelnevik.feature.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.BaseDialogFragment;
import com.pelnevik.pelnevik.model.bus.RxBus;
import com.pelnevik.pelnevik.model.mt4trade.entity.QuoteEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.TradeOrderEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.paren.QuoteParenEntity;
import com.pelnevik.pelnevik.model.mt4trade.manager.QuoteManager;
import com.pelnevik.pelnevik.model.mt4trade.manager.helper.TradeRequestHelper;
import com.pelnevik.pelnevik.model.mt4trade.socket.callback.RequestCallback;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.StringUtil;
import com.pelnevik.pelnevik.utils.ToastImage;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.widget.dialog.JFBaseDialog;
import com.pelnevik.pelnevik.widget.orderwidget.BuyOrSellButton;
import com.pelnevik.pelnevik.widget.orderwidget.ProfitLossDataConfig;
import com.pelnevik.pelnevik.widget.orderwidget.ProfitLossDataGroupView;
import com.pelnevik.pelnevik.widget.orderwidget.SetDataRowView;
import com.pelnevik.pelnevik.widget.orderwidget.control.UpdatePendOdrderDataContorl;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.DecimalFormat;

/**
 * 修改挂单：方向和手数不变，可改挂单价和止损止盈（交易类型80）
 */
public class UpdatePendOrderFragment extends BaseDialogFragment {

    private static final String IS_REAL_ACCOUNT = "is_real_account";
    private static final String ORDER_ENTITY = "order_entity";

    @BindView(R.id.btn_sell)
    BuyOrSellButton btn_sell;
    @BindView(R.id.btn_buy)
    BuyOrSellButton btn_buy;
    @BindView(R.id.orderPriceRowView)
    SetDataRowView orderPriceRowView;
    @BindView(R.id.tv_volume)
    TextView tv_volume;
    @BindView(R.id.profitlossGroupView)
    ProfitLossDataGroupView profitlossGroupView;

    private boolean isRealAccount;
    private TradeOrderEntity orderEntity;
    private TradeRequestHelper requestHelper;
    /**
     * 2买入限价、4买入止损为买；3卖出限价、5卖出止损为卖
     */
    private boolean isBuy;
    private String hand;

    public static UpdatePendOrderFragment newInstance(TradeOrderEntity orderEntity, boolean isRealAccount) {
        Bundle b = new Bundle();
        b.putSerializable(ORDER_ENTITY, orderEntity);
        b.putBoolean(IS_REAL_ACCOUNT, isRealAccount);
        UpdatePendOrderFragment fragment = new UpdatePendOrderFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected boolean isBottomDialog() {
        return true;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_update_pend_order;
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected void initView(View view) {
        orderEntity = (TradeOrderEntity) getArguments().getSerializable(ORDER_ENTITY);
        isRealAccount = getArguments().getBoolean(IS_REAL_ACCOUNT);
        // Any command other than the two buy types counts as sell.
        isBuy = orderEntity.getCommand() == TradeUtil.TYPE_BUY_LIMIT || orderEntity.getCommand() == TradeUtil.TYPE_BUY_STOP;
        // Volume is in hundredths of a lot: 150 becomes "1.5", shown as "1.5手".
        hand = String.valueOf(orderEntity.getVolume() / 100.0f);
        // Exactly one button is checked, showing the direction that cannot change here.
        btn_buy.setChecked(isBuy);
        btn_sell.setChecked(!isBuy);
        tv_volume.setText(hand + "手");

        DecimalFormat decimalFormat = TradeUtil.getDecimalFormat(orderEntity.getSymbol());
        orderPriceRowView.setDataContorl(new UpdatePendOdrderDataContorl(orderEntity.getSymbol(), orderEntity.getCommand()));
        orderPriceRowView.notifyDataChanged();
        // The row starts on the order's current pending price, not the control's default.
        orderPriceRowView.setValue(decimalFormat.format(orderEntity.getOpenPrice()));
        // The order's price is checked against the range that was just set.
        orderPriceRowView.notifyValueLegalChanged();
        // Each edited price goes into the profit/loss config so its limits follow the new price.
        orderPriceRowView.setOnValueChangedListener(value -> {
            profitlossGroupView.getDataConfig().setPrice(value);
            profitlossGroupView.notifyDataChanged();
        });

        // Built after the price row has its value, because setPrice reads that value.
        profitlossGroupView.setDataConfig(new ProfitLossDataConfig()
                .setBuy(isBuy)
                .setSymbol(orderEntity.getSymbol())
                .setHand(hand)
                .setPend(true)
                .setPrice(orderPriceRowView.getValue()));
        profitlossGroupView.notifyDataChanged();
        // Inputs are reset first and then filled from the order, so only the order's own levels
        // remain.
        profitlossGroupView.resetAllInputValue();
        // 0.0 means the level is not set.
        profitlossGroupView.setStopLoss(orderEntity.getStopLoss() == 0.0 ? "" : decimalFormat.format(orderEntity.getStopLoss()));
        profitlossGroupView.setTakeProfit(orderEntity.getTakeProfit() == 0.0 ? "" : decimalFormat.format(orderEntity.getTakeProfit()));
    }

    @Override
    protected void initData() {
        // Buttons show the current quote straight away instead of waiting for the first push.
        setPrice();
        requestHelper = new TradeRequestHelper(this, isRealAccount);
        // Every quote push refreshes prices and ranges, whatever symbol it carries.
        RxBus.quoteBus.toAutoLifecycleObservable(this, QuoteParenEntity.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    setPrice();
                    // The legal range follows the quote, so the control is rebuilt and the entered
                    // price is checked again without overwriting it.
                    orderPriceRowView.setDataContorl(new UpdatePendOdrderDataContorl(orderEntity.getSymbol(), orderEntity.getCommand()));
                    orderPriceRowView.notifyRangeChanged();
                    orderPriceRowView.notifyValueLegalChanged();
                    profitlossGroupView.notifyDataChanged();
                }, e -> {
                });
    }

    private void setPrice() {
        QuoteEntity quote = QuoteManager.getInstance().getCurrentQuoteHelper().getQuote(orderEntity.getSymbol());
        DecimalFormat decimalFormat = TradeUtil.getDecimalFormat(orderEntity.getSymbol());
        // With no quote for the symbol yet, the buttons keep their earlier prices.
        if (quote != null) {
            btn_buy.setPrice(decimalFormat.format(quote.getAsk()));
            btn_sell.setPrice(decimalFormat.format(quote.getBid()));
        }
    }

    @OnClick(R.id.tv_submit)
    public void onClick(View v) {
        // Checks run in order: empty price, invalid price, then the stop loss or take profit
        // error. The first failure is toasted and nothing is sent.
        if (isDoubleClick()) {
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
        if (!StringUtil.isEmpty(profitlossGroupView.getErrorMsg())) {
            ToastUtil.showToast(profitlossGroupView.getErrorMsg());
            return;
        }
        // A copy carries the new values, so the order list keeps the old ones until the server
        // confirms the change.
        TradeOrderEntity updateEntity = JsonUtil.fromJson(JsonUtil.toJson(orderEntity), TradeOrderEntity.class);
        // parseDouble is reached only after the empty and validity checks above.
        updateEntity.setOpenPrice(Double.parseDouble(orderPriceRowView.getValue()));
        String stopLoss = profitlossGroupView.getStopLoss();
        String takeProfit = profitlossGroupView.getTakeProfit();
        // An empty stop loss or take profit is sent as 0.0, the same "not set" value that initView
        // reads.
        updateEntity.setStopLoss(StringUtil.isEmpty(stopLoss) ? 0.0 : Double.parseDouble(stopLoss));
        updateEntity.setTakeProfit(StringUtil.isEmpty(takeProfit) ? 0.0 : Double.parseDouble(takeProfit));

        requestHelper.requestUpdatePendOrder(updateEntity, new RequestCallback() {
            @Override
            public void requestBegin() {
                showLoadingDialog("请求中...");
            }

            @Override
            public void requestSuccess(TradeOrderEntity entity) {
                dismissLoadingDialog();
                // The dialog closes only on success; failure and timeout leave it open so the user
                // can try again.
                ToastImage.show(getActivity(), "修改成功");
                dismiss();
            }

            @Override
            public void requestFailure(String msg) {
                dismissLoadingDialog();
                new JFBaseDialog.Builder(getActivity())
                        .setMessage(msg)
                        .setHideLeftBtn(true)
                        .setRightBtnLabel("确定")
                        .create()
                        .show();
            }

            @Override
            public void requestTimeOut() {
                // After a timeout the result is unknown, so the message sends the user to the
                // trade page instead of reporting a failure.
                dismissLoadingDialog();
                new JFBaseDialog.Builder(getActivity())
                        .setMessage("修改超时，请到交易中查看最新挂单信息。")
                        .setHideLeftBtn(true)
                        .setRightBtnLabel("确定")
                        .create()
                        .show();
            }
        });
    }
}

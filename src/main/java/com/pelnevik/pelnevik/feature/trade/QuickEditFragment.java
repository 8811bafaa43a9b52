/*
 * Lets the user modify the stop loss, take profit and, for pending orders, the open price of one
 * existing order. The order is looked up by the "orderId" argument, and the fields are filled from
 * it. Values can be typed in, or stepped with plus/minus buttons that repeat while held. One
 * socket event stream drives the dialog: quote events refresh bid/ask and re-run
 * setAndCheckRangeLabel, which turns labels red when a value falls outside the LPHelper limits,
 * and trade-result events close out a submitted request. createOrder sends an EditRequestBean and
 * disables the submit button until a result or a 15-second timeout arrives. The button's clickable
 * flag is the shared "request in flight" marker that onPriceChanged checks. initView must run
 * before loadData, because it resolves bean and symbol.
 */
package com.pelnevik.pelnevik.feature.trade;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.constant.SymbolConst;
import com.pelnevik.pelnevik.model.mt4trade.bean.EditRequestBean;
import com.pelnevik.pelnevik.model.mt4trade.bean.QuoteBean;
import com.pelnevik.pelnevik.model.mt4trade.bean.SymbolBean;
import com.pelnevik.pelnevik.model.mt4trade.bean.TradeInfoBean;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.OrderStore;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.ResultConst;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.SocketDB;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.SymbolStore;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.ViewUtil;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.OneDisposable;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.SocketEvent;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.SocketManager;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.TradeUtilNew;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.NumUtil;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.widget.dialog.ProcessDialog;
import com.pelnevik.pelnevik.widget.listener.TextListener;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

// Order types: 0 buy, 1 sell, 2 buy limit, 3 sell limit, 4 buy stop, 5 sell stop
public class QuickEditFragment extends DialogFragment {
    TextView tvCommand;
    public TextView tvSymbol;
    TextView tvVolume;
    TextView tvOpenPrice;
    TextView tvOrderProfit;
    /**
     * The buy/sell pair is disabled in initView, so the order's side stays fixed; the buttons
     * still show the live Ask and Bid through updateBidAsk.
     */
    public RadioGroup groupPrice;
    public RadioButton tvSell;
    public RadioButton tvBuy;

    /**
     * Switches between market and pending, and its listener rewrites pendingType.
     */
    public RadioGroup groupType;
    public RadioButton tvMarket;
    public RadioButton tvPending;

    /**
     * Both sit in groupSetup and choose whether the loss/profit fields hold absolute prices or
     * distances in points.
     */
    public RadioButton rbtPrice;
    public RadioButton rbtPoint;
    /**
     * Its clickable state is false only between a successful send and the matching result or
     * timeout; onPriceChanged ignores result events while it is true.
     */
    public TextView btnCommit;

    /**
     * All ten buttons share touchListener, and optAddSub tells them apart by identity.
     */
    public View ivSubSkew;
    public View ivAddSkew;
    public View ivSubPrice;
    public View ivAddPrice;
    public View ivSubHand;
    public View ivAddHand;
    public View ivSubLoss;
    public View ivAddLoss;
    public View ivSubProfit;
    public View ivAddProfit;

    public View itemSkew;
    /**
     * Shown only when pendingType is not 0, by initPending.
     */
    public View itemPrice;
    //
    public TextView tvPriceLabel;
    public TextView tvSkewLabel;
    public TextView tvHandLabel;
    public TextView tvLossLabel;
    public TextView tvProfitLabel;
    //
    public EditText etPrice;
    public EditText etSkew;
    public EditText etHand;
    public EditText etLoss;
    public EditText etProfit;

    /**
     * The non-market values of pendingType; market is 0.
     */
    static final int STOP = 1;
    static final int LIMIT = 2;
    /**
     * Holds the commit timeout subscription, so a result event can cancel it.
     */
    OneDisposable disposable = new OneDisposable();
    /**
     * Holds the socket event subscription, so it ends with the view.
     */
    OneDisposable lifecycle = new OneDisposable();
    int pendingType = 0;//0市价,1止损,2限价
    /**
     * Read from the fragment arguments in initView and matched against OrderId in incoming trade
     * results.
     */
    public String orderId;
    /**
     * Snapshot of the order taken from OrderStore in initView; it supplies Symbol, Command,
     * StopLoss, TakeProfit and OpenPrice.
     */
    public TradeInfoBean.DataBean bean;
    /**
     * Supplies the live quote and the symbol spec (Point, Digits, StopsLevel) that every
     * conversion and limit here relies on.
     */
    SymbolStore symbolDB = SymbolStore.get();
    public String symbol;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireNonNull throws if the fragment is not attached to a context.
        return new Dialog(Objects.requireNonNull(getContext()), R.style.antBottomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quickedit, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        {
            Dialog dialog = getDialog();
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;

            window.setAttributes(lp);
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    /**
     * Looks views up in the fragment's root view; it throws NullPointerException with "getView
     * Null" if called before onCreateView has returned a view.
     */
    public final <T extends View> T findViewById(int id) {
        return Objects.requireNonNull(getView(), "getView Null").findViewById(id);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        loadData();
        // Events are moved to the main thread because every handler touches views. doOnSubscribe
        // stores the Disposable in lifecycle for onDestroyView.
        SocketManager.getProcessor().observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(lifecycle::update)
                .subscribe(this::onPriceChanged);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both the price subscription and a running commit timeout held in disposable are
        // disposed here.
        lifecycle.dispose();
        disposable.dispose();
    }

    /**
     * Handles four event types. Type 0 refreshes only if its names include this symbol. Type 5
     * refreshes unconditionally. Types 4 and 1 settle a submitted request and are ignored when
     * nothing is in flight.
     */
    public void onPriceChanged(SocketEvent se) {
        if (se.type == 0) {
            if (se.names.contains(symbol)) {
                updateBidAsk();
                setAndCheckRangeLabel();
            }
        }

        if (se.type == 5) {
            updateBidAsk();
            setAndCheckRangeLabel();
        }
        // Type 4 ends the request: it re-enables submit and cancels the timeout, which also closes
        // the progress dialog through its doFinally. A non-zero result code is shown as a toast; a
        // zero code only re-enables the button.
        if (se.type == 4) {
            if (btnCommit.isClickable()) return;
            {
                btnCommit.setClickable(true);
            }
            disposable.dispose();
            // The message's data field is mapped to display text by ResultConst.
            if (JsonUtil.getMsgResult(se.msg) != 0) {
                ToastUtil.showToast(ResultConst.getCnResult(JsonUtil.getMsgData(se.msg)));
            }
        }
        if (se.type == 1) {
            if (btnCommit.isClickable()) return;//没有待确认的请求
            // Type 1 events carry a TradeInfoBean in object; a null Data list ends handling.
            TradeInfoBean bean = (TradeInfoBean) se.object;
            if (bean.Data == null) return;
            for (TradeInfoBean.DataBean suc : bean.Data) {
                // Operation 2 closes the dialog with a success toast, and Operation 1 closes it
                // silently. Either way submit is re-enabled and the timeout cancelled first, and
                // only the first matching entry is acted on.
                if (orderId.equals(suc.OrderId) && suc.Operation == 2) {
                    {
                        btnCommit.setClickable(true);
                    }
                    disposable.dispose();
                    dismiss();
                    ToastUtil.showToast("修改订单成功");
                    break;
                } else if (orderId.equals(suc.OrderId) && suc.Operation == 1) {
                    {
                        btnCommit.setClickable(true);
                    }
                    disposable.dispose();
                    dismiss();
                    break;
                }
            }

        }
    }

    /**
     * Text fields start with a hidden cursor, shown on the first touch. Returning false lets the
     * EditText still take focus and open the keyboard.
     */
    private View.OnTouchListener cursorListener = (view, motionEvent) -> {
        ((EditText) view).setCursorVisible(true);
        return false;
    };

    /**
     * Re-validates after each edit. Code that writes these fields detaches it around setText, so
     * intermediate writes do not trigger a half-updated validation.
     */
    private TextListener textListener = new TextListener() {
        @Override
        public void afterTextChanged(Editable s) {
            setAndCheckRangeLabel();
        }
    };

    /**
     * Requires an "orderId" argument naming a trade present in OrderStore; otherwise bean is null
     * and reading Symbol throws.
     */
    protected void initView() {
        orderId = getArguments().getString("orderId");
        bean = OrderStore.get().getTrade(orderId);
        symbol = bean.Symbol;

        tvSymbol = findViewById(R.id.tv_symbol);
        tvCommand = findViewById(R.id.tv_command);
        tvVolume = findViewById(R.id.tv_volume);
        tvOpenPrice = findViewById(R.id.tv_openprice);
        tvOrderProfit = findViewById(R.id.tv_orderprofit);

        groupPrice = findViewById(R.id.rg_price);
        tvSell = findViewById(R.id.tv_sell);
        tvBuy = findViewById(R.id.tv_buy);
        // The side comes from the order and cannot be changed here.
        tvSell.setEnabled(false);
        tvBuy.setEnabled(false);

        // Buy, buy limit and buy stop count as buying; every other command counts as selling.
        boolean isBuy = bean.Command == TradeUtil.TYPE_BUY ||//
                bean.Command == TradeUtil.TYPE_BUY_LIMIT ||//
                bean.Command == TradeUtil.TYPE_BUY_STOP;
        groupPrice.check(isBuy ? R.id.tv_buy : R.id.tv_sell);

        groupType = findViewById(R.id.rg_type);
        tvMarket = findViewById(R.id.tv_market);
        tvPending = findViewById(R.id.tv_pending);
        // Limit commands map to LIMIT and stop commands to STOP; anything else is treated as a
        // market order.
        if (bean.Command == TradeUtil.TYPE_SELL_LIMIT || bean.Command == TradeUtil.TYPE_BUY_LIMIT) {
            pendingType = LIMIT;
            groupType.check(R.id.tv_pending);
        } else if (bean.Command == TradeUtil.TYPE_BUY_STOP || bean.Command == TradeUtil.TYPE_SELL_STOP) {
            pendingType = STOP;
            groupType.check(R.id.tv_pending);
        } else {
            pendingType = 0;
            groupType.check(R.id.tv_market);
        }

        // Choosing pending always sets LIMIT, so a stop order switched to market and back becomes
        // a limit order in pendingType.
        groupType.setOnCheckedChangeListener((radioGroup, i) -> {
            if (tvMarket.isChecked()) {
                pendingType = 0;
                initPending();
            } else {
                pendingType = LIMIT;
                initPending();
            }
        });
        //
        itemPrice = findViewById(R.id.item_price);
        etPrice = findViewById(R.id.et_price);
        tvPriceLabel = findViewById(R.id.tv_price_label);
        ivSubPrice = findViewById(R.id.iv_minus_price);
        ivAddPrice = findViewById(R.id.iv_plus_price);
        itemSkew = findViewById(R.id.item_skew);
        etSkew = findViewById(R.id.et_skew);
        etSkew.setCursorVisible(false);
        tvSkewLabel = findViewById(R.id.tv_skew_label);
        ivSubSkew = findViewById(R.id.iv_minus_skew);
        ivAddSkew = findViewById(R.id.iv_plus_skew);
        etHand = findViewById(R.id.et_hand);
        etHand.setCursorVisible(false);
        tvHandLabel = findViewById(R.id.tv_hand_label);
        ivSubHand = findViewById(R.id.iv_minus_hand);
        ivAddHand = findViewById(R.id.iv_plus_hand);
        etLoss = findViewById(R.id.et_loss);
        etLoss.setCursorVisible(false);
        etProfit = findViewById(R.id.et_profit);
        etProfit.setCursorVisible(false);
        tvLossLabel = findViewById(R.id.tv_loss_label);
        tvProfitLabel = findViewById(R.id.tv_profit_label);
        ivSubLoss = findViewById(R.id.iv_minus_loss);
        ivAddLoss = findViewById(R.id.iv_plus_loss);
        ivSubProfit = findViewById(R.id.iv_minus_profit);
        ivAddProfit = findViewById(R.id.iv_plus_profit);
        // groupSetup is declared further down, next to handler.
        groupSetup = findViewById(R.id.rg_pricepoint);
        rbtPrice = findViewById(R.id.rbtn_price);
        rbtPoint = findViewById(R.id.rbtn_point);
        btnCommit = findViewById(R.id.tv_submit);
        btnCommit.setOnClickListener(view -> {
            createOrder();
        });
        // Runs last, because the listeners it installs reference every view assigned above.
        initListener();
    }

    public RadioGroup groupSetup;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment. It
     * runs the repeating steps of held buttons.
     */
    private Handler handler = new Handler();

    private void initListener() {
        etSkew.setOnTouchListener(cursorListener);
        etHand.setOnTouchListener(cursorListener);
        etLoss.setOnTouchListener(cursorListener);
        etProfit.setOnTouchListener(cursorListener);

        ivSubSkew.setOnTouchListener(touchListener);
        ivAddSkew.setOnTouchListener(touchListener);
        ivSubPrice.setOnTouchListener(touchListener);
        ivAddPrice.setOnTouchListener(touchListener);
        ivSubHand.setOnTouchListener(touchListener);
        ivAddHand.setOnTouchListener(touchListener);
        ivSubLoss.setOnTouchListener(touchListener);
        ivAddLoss.setOnTouchListener(touchListener);
        ivSubProfit.setOnTouchListener(touchListener);
        ivAddProfit.setOnTouchListener(touchListener);

        // Clears loss and profit with the listener detached, because their meaning depends on the
        // side. It then re-validates and refreshes the price row.
        groupPrice.setOnCheckedChangeListener((radioGroup, i) -> {
            etLoss.removeTextChangedListener(textListener);
            etProfit.removeTextChangedListener(textListener);
            etLoss.setText("");
            etProfit.setText("");
            etLoss.addTextChangedListener(textListener);
            etProfit.addTextChangedListener(textListener);
            setAndCheckRangeLabel();
            initPending();
        });

        // Converts existing loss/profit values to the newly chosen unit with the listener
        // detached, so the label check runs once on final values. Price mode accepts decimals,
        // while point mode accepts whole numbers only.
        groupSetup.setOnCheckedChangeListener((radioGroup, i) -> {
            etLoss.removeTextChangedListener(textListener);
            etProfit.removeTextChangedListener(textListener);
            switchPP(i);
            etLoss.addTextChangedListener(textListener);
            etProfit.addTextChangedListener(textListener);
            if (i == R.id.rbtn_price) {
                etLoss.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                etProfit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else {
                etLoss.setInputType(InputType.TYPE_CLASS_NUMBER);
                etProfit.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            setAndCheckRangeLabel();
        });
    }

    /**
     * Market orders convert around the live quote, and pending orders around the entered order
     * price.
     */
    private void switchPP(int resId) {
        boolean isMarket = pendingType == 0;
        if (isMarket) {
            coverMarketPP(resId);
        } else {
            coverPendingPP(resId);
        }
    }

    //点数/价格转换
    private void coverMarketPP(int resId) {
        // resId is the unit being switched to, so in price mode the fields currently hold points.
        // Buy distances are measured from Bid and sell distances from Ask. For example, a buy with
        // Bid 1.10000, Point 0.00001 and loss 200 gives 1.10000 - 200 * 0.00001 = 1.09800.
        QuoteBean.DataBean quote = symbolDB.getQuote(symbol);
        SymbolBean.DataBean msymbol = symbolDB.getSymbol(symbol);
        boolean isPrice = resId == R.id.rbtn_price;
        DecimalFormat format = TradeUtilNew.getFormat(symbol);
        if (isPrice) {
            if (tvBuy.isChecked()) {
                if (!ViewUtil.isEmpty(etLoss)) {
                    double loss = ViewUtil.getDouble(etLoss);
                    double lossPrice = quote.Bid - loss * msymbol.Point;
                    etLoss.setText(format.format(lossPrice));
                }
                if (!ViewUtil.isEmpty(etProfit)) {
                    double profit = ViewUtil.getDouble(etProfit);
                    double profitPrice = quote.Bid + profit * msymbol.Point;
                    etProfit.setText(format.format(profitPrice));
                }
            } else {
                // For a sell, the stop lies above Ask and the target below it: Ask 1.10020 with
                // profit 300 gives 1.10020 - 0.00300 = 1.09720.
                if (!ViewUtil.isEmpty(etLoss)) {
                    double loss = ViewUtil.getDouble(etLoss);
                    double lossPrice = quote.Ask + loss * msymbol.Point;
                    etLoss.setText(format.format(lossPrice));
                }
                if (!ViewUtil.isEmpty(etProfit)) {
                    double profit = ViewUtil.getDouble(etProfit);
                    double profitPrice = quote.Ask - profit * msymbol.Point;
                    etProfit.setText(format.format(profitPrice));
                }
            }
        } else {
            // Reverse direction: the fields hold prices, and the distance is rounded to whole
            // points by the "0" pattern. For a buy, (1.10000 - 1.09800) / 0.00001 = 200.
            DecimalFormat format1 = new DecimalFormat("0");
            if (tvBuy.isChecked()) {
                if (!ViewUtil.isEmpty(etLoss)) {
                    double loss = ViewUtil.getDouble(etLoss);
                    double lossPrice = (quote.Bid - loss) / msymbol.Point;
                    etLoss.setText(format1.format(lossPrice));
                }
                if (!ViewUtil.isEmpty(etProfit)) {
                    double profit = ViewUtil.getDouble(etProfit);
                    double profitPrice = (profit - quote.Bid) / msymbol.Point;
                    etProfit.setText(format1.format(profitPrice));
                }
            } else {
                if (!ViewUtil.isEmpty(etLoss)) {
                    double loss = ViewUtil.getDouble(etLoss);
                    double lossPrice = (loss - quote.Ask) / msymbol.Point;
                    etLoss.setText(format1.format(lossPrice));
                }
                if (!ViewUtil.isEmpty(etProfit)) {
                    double profit = ViewUtil.getDouble(etProfit);
                    double profitPrice = (quote.Ask - profit) / msymbol.Point;
                    etProfit.setText(format1.format(profitPrice));
                }
            }
        }
    }

    /**
     * Same conversion as for market orders, but based on the price typed into etPrice rather than
     * the live quote.
     */
    private void coverPendingPP(int resId) {
        SymbolBean.DataBean msymbol = symbolDB.getSymbol(symbol);
        DecimalFormat format = TradeUtilNew.getFormat(symbol);
        boolean isLimit = pendingType == 2;
        boolean isBuy = tvBuy.isChecked();
        int orderType;
        // pendingType 2 means limit and anything else stop; combined with the side this yields one
        // of the four pending commands.
        if (isBuy && isLimit) orderType = TradeUtil.TYPE_BUY_LIMIT;
        else if (isBuy) orderType = TradeUtil.TYPE_BUY_STOP;
        else if (isLimit) orderType = TradeUtil.TYPE_SELL_LIMIT;
        else orderType = TradeUtil.TYPE_SELL_STOP;

        // Without an order price there is no base to convert from, so both fields are cleared
        // instead.
        if (ViewUtil.isEmpty(etPrice)) {
            etLoss.setText("");
            etProfit.setText("");
            return;
        }
        double price = ViewUtil.getDouble(etPrice);

        boolean isPrice = resId == R.id.rbtn_price;

        if (isPrice) {
            if (!ViewUtil.isEmpty(etLoss)) {
                // Point values are read with getInt, so only whole points take part. For a buy
                // limit at 1.20000 with Point 0.00001, loss 150 gives 1.19850, and for a sell
                // limit it gives 1.20150.
                int loss = ViewUtil.getInt(etLoss);
                double lossPrice;
                if (orderType == TradeUtil.TYPE_BUY_LIMIT) {
                    lossPrice = ViewUtil.formatNum(format, price - loss * msymbol.Point);
                } else if (orderType == TradeUtil.TYPE_BUY_STOP) {
                    lossPrice = ViewUtil.formatNum(format, price - loss * msymbol.Point);
                } else if (orderType == TradeUtil.TYPE_SELL_LIMIT) {
                    lossPrice = ViewUtil.formatNum(format, price + loss * msymbol.Point);
                } else {
                    lossPrice = ViewUtil.formatNum(format, price + loss * msymbol.Point);
                }
                etLoss.setText(format.format(lossPrice));
            }
        } else {
            if (!ViewUtil.isEmpty(etLoss)) {
                // The fields hold prices here, and the distance to the order price is rounded to
                // whole points. For a buy, (1.20000 - 1.19850) / 0.00001 = 150.
                DecimalFormat decimalFormat = new DecimalFormat("0");
                double loss = ViewUtil.getDouble(etLoss);
                double lossPrice;
                if (orderType == TradeUtil.TYPE_BUY_LIMIT) {
                    lossPrice = (price - loss) / msymbol.Point;
                } else if (orderType == TradeUtil.TYPE_BUY_STOP) {
                    lossPrice = (price - loss) / msymbol.Point;
                } else if (orderType == TradeUtil.TYPE_SELL_LIMIT) {
                    lossPrice = (loss - price) / msymbol.Point;
                } else {
                    lossPrice = (loss - price) / msymbol.Point;
                }
                etLoss.setText(decimalFormat.format(lossPrice));
            }
        }

        if (rbtPrice.isChecked()) {
            if (!ViewUtil.isEmpty(etProfit)) {
                // Profit mirrors the loss rule: above the order price for buys and below it for
                // sells.
                int profit = ViewUtil.getInt(etProfit);
                double profitPrice;
                if (orderType == TradeUtil.TYPE_BUY_LIMIT) {
                    profitPrice = ViewUtil.formatNum(format, price + profit * msymbol.Point);
                } else if (orderType == TradeUtil.TYPE_BUY_STOP) {
                    profitPrice = ViewUtil.formatNum(format, price + profit * msymbol.Point);
                } else if (orderType == TradeUtil.TYPE_SELL_LIMIT) {
                    profitPrice = ViewUtil.formatNum(format, price - profit * msymbol.Point);
                } else {
                    profitPrice = ViewUtil.formatNum(format, price - profit * msymbol.Point);
                }
                etProfit.setText(format.format(profitPrice));
            }
        } else {
            if (!ViewUtil.isEmpty(etProfit)) {
                DecimalFormat decimalFormat = new DecimalFormat("0");
                double profit = ViewUtil.getDouble(etProfit);
                double profitPrice;
                if (orderType == TradeUtil.TYPE_BUY_LIMIT) {
                    profitPrice = (profit - price) / msymbol.Point;
                } else if (orderType == TradeUtil.TYPE_BUY_STOP) {
                    profitPrice = (profit - price) / msymbol.Point;
                } else if (orderType == TradeUtil.TYPE_SELL_LIMIT) {
                    profitPrice = (price - profit) / msymbol.Point;
                } else {
                    profitPrice = (price - profit) / msymbol.Point;
                }
                etProfit.setText(decimalFormat.format(profitPrice));
            }
        }
    }

    /**
     * Pressing fires one step at once, then starts repeating after the system long-press timeout.
     * Release or cancel drops every pending callback on handler, which ends the repeat. Returning
     * true consumes the event, so these views get no click callbacks.
     */
    private View.OnTouchListener touchListener = (v, event) -> {
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            optAddSub(v);
            handler.postDelayed(new LongRunnable(v), ViewConfiguration.getLongPressTimeout());
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            handler.removeCallbacksAndMessages(null);
        }
        return true;
    };

    /**
     * Each run does one step and posts a fresh instance 70 ms later. The chain stops only when
     * touchListener clears the handler.
     */
    private class LongRunnable implements Runnable {
        private View view;

        LongRunnable(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            optAddSub(view);
            handler.postDelayed(new LongRunnable(view), 70L);
        }
    }

    /**
     * Lot and deviation steps do not depend on the order type. Loss, profit and price bounds
     * depend on market vs pending and on price vs point mode, and come from LPHelper or
     * StopsLevel.
     */
    public void optAddSub(View view) {

        // skew
        if (view == ivSubSkew) {
            // Deviation moves by 1 within the range bounded by getMaxDeviation.
            ViewUtil.minusValue(etSkew, 1, TradeUtilNew.getMaxDeviation(symbol), 0);
            etSkew.clearFocus();
        } else if (view == ivAddSkew) {
            ViewUtil.plusValue(etSkew, 1, TradeUtilNew.getMaxDeviation(symbol), TradeUtilNew.getMaxDeviation(symbol));
            etSkew.clearFocus();
        }

        // hand
        if (view == ivSubHand) {
            // Lots move by the symbol's lot step, bounded by its minimum and maximum lot sizes.
            ViewUtil.minusValue(etHand, TradeUtilNew.getHandStep(symbol), TradeUtilNew.getHandMin(symbol));
            etHand.clearFocus();
        } else if (view == ivAddHand) {
            ViewUtil.plusValue(etHand, TradeUtilNew.getHandStep(symbol), TradeUtilNew.getHandMax(symbol));
            etHand.clearFocus();
        }

        boolean isMarket = pendingType == 0;
        boolean isLimit = pendingType == LIMIT;
        boolean isBuy = tvBuy.isChecked();
        boolean isPrice = rbtPrice.isChecked();

        DecimalFormat format = TradeUtilNew.getFormat(symbol);

        SymbolBean.DataBean msymbol = symbolDB.getSymbol(symbol);
        int stopLevel = msymbol.StopsLevel;
        if (isMarket) {
            // Market limits are computed with base 0, meaning no order price is involved. The
            // resulting loss and profit values bound the fields in price mode.
            LPHelper.LPResult result = LPHelper.computeLoss(isBuy, true, false, symbol, 0);
            // One-digit symbols step 0.1; all others step 0.01 in price mode, whatever their digit
            // count.
            double step = msymbol.Digits == 1 ? 0.1 : 0.01;
            if (isPrice) {
                if (view == ivSubLoss) {
                    ViewUtil.minusValue(etLoss, step, result.loss, format);
                } else if (view == ivAddLoss) {
                    ViewUtil.plusValue(etLoss, step, result.loss, format);
                }
                //Profit
                if (view == ivSubProfit) {
                    ViewUtil.minusValue(etProfit, step, result.profit, format);
                } else if (view == ivAddProfit) {
                    ViewUtil.plusValue(etProfit, step, result.profit, format);
                }
            } else {
                // In point mode the distance moves by one point with StopsLevel as the limit; the
                // final argument is 10000 for market orders and 100000 for pending ones.
                if (view == ivSubLoss) {
                    ViewUtil.minusValue(etLoss, 1, stopLevel, stopLevel);
                } else if (view == ivAddLoss) {
                    ViewUtil.plusValue(etLoss, 1, stopLevel, 10000);
                }

                if (view == ivSubProfit) {
                    ViewUtil.minusValue(etProfit, 1, stopLevel, stopLevel);
                } else if (view == ivAddProfit) {
                    ViewUtil.plusValue(etProfit, 1, stopLevel, 10000);
                }
            }
        } else {
            //price loss profit
            double price = ViewUtil.getDouble(etPrice);
            LPHelper.LPResult result = LPHelper.computeLoss(isBuy, false, isLimit, symbol, price);
            double step = msymbol.Digits == 1 ? 0.1 : 0.01;
            {
                LPHelper.LPResult pResult = LPHelper.computePrice(isBuy, isLimit, symbol);
                if (view == ivSubPrice) {
                    ViewUtil.minusValue(etPrice, step, pResult.price, format);
                } else if (view == ivAddPrice) {
                    ViewUtil.plusValue(etPrice, step, pResult.price, format);
                }

            }
            if (isPrice) {
                if (view == ivSubLoss) {
                    // Price-mode loss and profit only step once an order price exists, since their
                    // limits are computed from it.
                    if (ViewUtil.isNotEmpty(etPrice)) {
                        ViewUtil.minusValue(etLoss, step, result.loss, format);
                    }
                } else if (view == ivAddLoss) {
                    if (ViewUtil.isNotEmpty(etPrice)) {
                        ViewUtil.plusValue(etLoss, step, result.loss, format);
                    }
                }
                //Profit
                if (view == ivSubProfit) {
                    if (ViewUtil.isNotEmpty(etPrice)) {
                        ViewUtil.minusValue(etProfit, step, result.profit, format);
                    }
                } else if (view == ivAddProfit) {
                    if (ViewUtil.isNotEmpty(etPrice)) {
                        ViewUtil.plusValue(etProfit, step, result.profit, format);
                    }
                }
            } else {
                if (view == ivSubLoss) {
                    ViewUtil.minusValue(etLoss, 1, stopLevel, stopLevel);
                } else if (view == ivAddLoss) {
                    ViewUtil.plusValue(etLoss, 1, stopLevel, 100000);
                }

                if (view == ivSubProfit) {
                    ViewUtil.minusValue(etProfit, 1, stopLevel, stopLevel);
                } else if (view == ivAddProfit) {
                    ViewUtil.plusValue(etProfit, 1, stopLevel, 100000);
                }
            }
        }
    }

    /**
     * Dismisses when the symbol is unknown or no group is loaded, leaving the fields unfilled. The
     * fill order matters: values first, then price row visibility and quotes, then validation that
     * reads all of them.
     */
    protected void loadData() {
        if (!symbolDB.hasSymbol(symbol) || SocketDB.get().getGroup() == null) {
            dismiss();
            return;
        }
        initData();
        initPending();
        updateBidAsk();
        setAndCheckRangeLabel();
    }

    /**
     * Deviation starts at its maximum and lots at the symbol minimum. Loss and profit come from
     * the order only when the fields are empty, and a stored 0.0 means none is set. The order
     * price is filled only for pending orders.
     */
    public void initData() {
        tvSymbol.setText(SymbolConst.getCnName(symbol));
        String skewTxt = "偏移范围为 0 - " + TradeUtilNew.getMaxDeviation(symbol);
        tvSkewLabel.setText(skewTxt);
        etSkew.setText(String.valueOf(TradeUtilNew.getMaxDeviation(symbol)));

        String handTxt = "手数范围为 " + TradeUtilNew.getHandMin(symbol) + " - " +
                TradeUtilNew.getHandMax(symbol);
        tvHandLabel.setText(handTxt);
        etHand.removeTextChangedListener(textListener);
        etHand.setText(String.valueOf(TradeUtilNew.getHandMin(symbol)));
        etHand.addTextChangedListener(textListener);

        NumberFormat format = TradeUtilNew.getFormat(symbol);
        etLoss.removeTextChangedListener(textListener);
        if (ViewUtil.isEmpty(etLoss)) {
            if (bean.StopLoss == 0.0) {
                etLoss.setText("");
            } else etLoss.setText(format.format(bean.StopLoss));
        }
        etLoss.addTextChangedListener(textListener);
        etProfit.removeTextChangedListener(textListener);
        if (ViewUtil.isEmpty(etProfit)) {
            if (bean.TakeProfit == 0.0) {
                etProfit.setText("");
            } else etProfit.setText(format.format(bean.TakeProfit));
        }
        etProfit.addTextChangedListener(textListener);

        if (pendingType != 0) etPrice.setText(format.format(bean.OpenPrice));

    }

    private void initPending() {//挂单时才显示价格项
        // The listener is removed before being added, so repeated calls never leave two copies
        // attached to etPrice.
        if (pendingType != 0) {
            itemPrice.setVisibility(View.VISIBLE);
            etPrice.removeTextChangedListener(textListener);
            etPrice.addTextChangedListener(textListener);
        } else {
            itemPrice.setVisibility(View.GONE);
            etPrice.removeTextChangedListener(textListener);
        }
    }

    /**
     * The sell button shows Bid and the buy button shows Ask, formatted to the symbol's digits.
     */
    private void updateBidAsk() {
        NumberFormat format = TradeUtilNew.getFormat(symbol);
        QuoteBean.DataBean quote = symbolDB.getQuote(symbol);
        tvSell.setText("卖出 " + format.format(quote.Bid));
        tvBuy.setText("买入 " + format.format(quote.Ask));
    }

    /**
     * Colours each range label red when its field is invalid, and rewrites the loss/profit labels
     * with the allowed bound. When a value is entered, it adds an estimated P&L: price difference
     * × lots × contract size, passed through covertProfit.
     */
    public void setAndCheckRangeLabel() {
        int RED = getResources().getColor(R.color.text_red);
        int WHITE = 0xFFA0A0A0;

        {
            // Lots are wrong when empty or outside the minimum–maximum lot range.
            boolean lessHand = ViewUtil.isEmpty(etHand) || ViewUtil.getDouble(etHand) < TradeUtilNew.getHandMin(symbol);
            boolean greaterHand = ViewUtil.isEmpty(etHand) || ViewUtil.getDouble(etHand) > TradeUtilNew.getHandMax(symbol);
            boolean error = lessHand || greaterHand;
            tvHandLabel.setTextColor(error ? RED : WHITE);
        }

        {
            // Deviation is accepted when present and not above the maximum; no lower bound is
            // checked here.
            boolean equalSkew = !ViewUtil.isEmpty(etSkew) && //
                    ViewUtil.getDouble(etSkew) <= TradeUtilNew.getMaxDeviation(symbol);
            tvSkewLabel.setTextColor(equalSkew ? WHITE : RED);
        }


        boolean isMarket = pendingType == 0;
        boolean isLimit = pendingType == LIMIT;
        boolean isBuy = tvBuy.isChecked();
        boolean isPrice = rbtPrice.isChecked();
        // Passed to covertProfit as 0 for buy and 1 for sell.
        int sellFlag = tvBuy.isChecked() ? 0 : 1;

        DecimalFormat format = TradeUtilNew.getFormat(symbol);

        QuoteBean.DataBean quote = symbolDB.getQuote(symbol);
        SymbolBean.DataBean msymbol = symbolDB.getSymbol(symbol);
        int stopLevel = msymbol.StopsLevel;
        if (isMarket) {
            boolean greaterLoss;
            boolean greaterProfit;
            if (isPrice) {
                LPHelper.LPResult result = LPHelper.computeLoss(isBuy, true, false, symbol, 0);
                double lossTxt;
                double profitTxt;
                String data1;
                String data2;
                if (isBuy) {
                    // Buy P&L is measured from Ask. For example, Ask 1.10020, stop 1.09800, 0.1
                    // lots and contract 100000 give (1.09800 - 1.10020) * 0.1 * 100000 = -22
                    // before covertProfit.
                    lossTxt = (ViewUtil.getDouble(etLoss) - quote.Ask) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                    profitTxt = (ViewUtil.getDouble(etProfit) - quote.Ask) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                    data1 = "价格范围为 ≤" + format.format(result.loss);
                    data2 = "价格范围为 ≥" + format.format(result.profit);
                } else {
                    // Sell P&L is measured from Bid, so the sign flips.
                    lossTxt = (quote.Bid - ViewUtil.getDouble(etLoss)) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                    profitTxt = (quote.Bid - ViewUtil.getDouble(etProfit)) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                    data1 = "价格范围为 ≥" + format.format(result.loss);
                    data2 = "价格范围为 ≤" + format.format(result.profit);
                }
                if (ViewUtil.isNotEmpty(etLoss)) {
                    data1 += " 预计盈亏：" + NumUtil.format(TradeUtilNew.covertProfit(symbol, sellFlag, lossTxt));
                }
                if (ViewUtil.isNotEmpty(etProfit)) {
                    data2 += " 预计盈亏：" + NumUtil.format(TradeUtilNew.covertProfit(symbol, sellFlag, profitTxt));
                }
                //字段修改
                tvLossLabel.setText(data1);
                tvProfitLabel.setText(data2);
                // An empty field is valid because a stop or target is optional; otherwise
                // LPHelper's match methods decide.
                greaterLoss = ViewUtil.isEmpty(etLoss) || result.matchLoss(ViewUtil.getDouble(etLoss));
                greaterProfit = ViewUtil.isEmpty(etProfit) || result.matchProfit(ViewUtil.getDouble(etProfit));
            } else {
                String data1 = "点数范围为 ≥" + stopLevel;
                String data2 = "点数范围为 ≥" + stopLevel;
                double lossTxt;
                double profitTxt;
                if (isBuy) {
                    // Points are turned back into prices from Bid for buys and Ask for sells, as
                    // in coverMarketPP, while the P&L is still measured against the opposite
                    // quote.
                    double loss = quote.Bid - ViewUtil.getDouble(etLoss) * msymbol.Point;
                    double profit = quote.Bid + ViewUtil.getDouble(etProfit) * msymbol.Point;
                    lossTxt = (loss - quote.Ask) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                    profitTxt = (profit - quote.Ask) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                } else {
                    double loss = quote.Ask + ViewUtil.getDouble(etLoss) * msymbol.Point;
                    double profit = quote.Ask - ViewUtil.getDouble(etProfit) * msymbol.Point;
                    lossTxt = (quote.Bid - loss) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                    profitTxt = (quote.Bid - profit) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                }
                if (ViewUtil.isNotEmpty(etLoss)) {
                    data1 += " 预计盈亏：" + NumUtil.format(TradeUtilNew.covertProfit(symbol, sellFlag, lossTxt));
                }
                if (ViewUtil.isNotEmpty(etProfit)) {
                    data2 += " 预计盈亏：" + NumUtil.format(TradeUtilNew.covertProfit(symbol, sellFlag, profitTxt));
                }
                //字段修改
                tvLossLabel.setText(data1);
                tvProfitLabel.setText(data2);
                //比对
                greaterLoss = ViewUtil.isEmpty(etLoss) || ViewUtil.getInt(etLoss) >= stopLevel;
                greaterProfit = ViewUtil.isEmpty(etProfit) || ViewUtil.getInt(etProfit) >= stopLevel;
            }
            tvLossLabel.setTextColor(greaterLoss ? WHITE : RED);
            tvProfitLabel.setTextColor(greaterProfit ? WHITE : RED);
        } else {
            // For pending orders, the price label shows the LPHelper bound with ≤ or ≥ depending
            // on the order type.
            double price = ViewUtil.getDouble(etPrice);
            LPHelper.LPResult result = LPHelper.computePrice(isBuy, isLimit, symbol);
            if (result.orderType == TradeUtil.TYPE_BUY_LIMIT) {
                tvPriceLabel.setText("价格范围为 ≤" + format.format(result.price));
            } else if (result.orderType == TradeUtil.TYPE_BUY_STOP) {
                tvPriceLabel.setText("价格范围为 ≥" + format.format(result.price));
            } else if (result.orderType == TradeUtil.TYPE_SELL_LIMIT) {
                tvPriceLabel.setText("价格范围为 ≥" + format.format(result.price));
            } else {//sell_stop
                tvPriceLabel.setText("价格范围为 ≤" + format.format(result.price));
            }
            boolean matchPrice = result.matchPrice(price);
            tvPriceLabel.setTextColor(matchPrice ? WHITE : RED);
            //价格 或 点 计算
            boolean greaterLoss;
            boolean greaterProfit;
            // result is replaced by the loss/profit bounds derived from the entered order price.
            result = LPHelper.computeLoss(isBuy, false, isLimit, symbol, price);
            if (isPrice) {
                if (result.orderType == TradeUtil.TYPE_BUY_LIMIT) {
                    // For pending orders, P&L is measured from the entered order price rather than
                    // a live quote.
                    double loss = (ViewUtil.getDouble(etLoss) - price) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                    double profit = (ViewUtil.getDouble(etProfit) - price) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                    String data1 = "价格范围为 ≤" + format.format(result.loss);
                    String data2 = "价格范围为 ≥" + format.format(result.profit);
                    if (ViewUtil.isNotEmpty(etLoss)) {
                        data1 += " 预计盈亏：" + NumUtil.format(TradeUtilNew.covertProfit(symbol, sellFlag, loss));
                    }
                    if (ViewUtil.isNotEmpty(etProfit)) {
                        data2 += " 预计盈亏：" + NumUtil.format(TradeUtilNew.covertProfit(symbol, sellFlag, profit));
                    }
                    tvLossLabel.setText(data1);
                    tvProfitLabel.setText(data2);
                } else if (result.orderType == TradeUtil.TYPE_SELL_LIMIT) {
                    double loss = (price - ViewUtil.getDouble(etLoss)) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                    double profit = (price - ViewUtil.getDouble(etProfit)) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                    String data1 = "价格范围为 ≥" + format.format(result.loss);
                    String data2 = "价格范围为 ≤" + format.format(result.profit);
                    if (ViewUtil.isNotEmpty(etLoss)) {
                        data1 += " 预计盈亏：" + NumUtil.format(TradeUtilNew.covertProfit(symbol, sellFlag, loss));
                    }
                    if (ViewUtil.isNotEmpty(etProfit)) {
                        data2 += " 预计盈亏：" + NumUtil.format(TradeUtilNew.covertProfit(symbol, sellFlag, profit));
                    }
                    tvLossLabel.setText(data1);
                    tvProfitLabel.setText(data2);
                } else if (result.orderType == TradeUtil.TYPE_BUY_STOP) {
                    double loss = (ViewUtil.getDouble(etLoss) - price) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                    double profit = (ViewUtil.getDouble(etProfit) - price) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                    String data1 = "价格范围为 ≤" + format.format(result.loss);
                    String data2 = "价格范围为 ≥" + format.format(result.profit);
                    if (ViewUtil.isNotEmpty(etLoss)) {
                        data1 += " 预计盈亏：" + NumUtil.format(TradeUtilNew.covertProfit(symbol, sellFlag, loss));
                    }
                    if (ViewUtil.isNotEmpty(etProfit)) {
                        data2 += " 预计盈亏：" + NumUtil.format(TradeUtilNew.covertProfit(symbol, sellFlag, profit));
                    }
                    tvLossLabel.setText(data1);
                    tvProfitLabel.setText(data2);
                } else {//sell_stop
                    double loss = (price - ViewUtil.getDouble(etLoss)) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                    double profit = (price - ViewUtil.getDouble(etProfit)) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                    String data1 = "价格范围为 ≥" + format.format(result.loss);
                    String data2 = "价格范围为 ≤" + format.format(result.profit);
                    if (ViewUtil.isNotEmpty(etLoss)) {
                        data1 += " 预计盈亏：" + NumUtil.format(TradeUtilNew.covertProfit(symbol, sellFlag, loss));
                    }
                    if (ViewUtil.isNotEmpty(etProfit)) {
                        data2 += " 预计盈亏：" + NumUtil.format(TradeUtilNew.covertProfit(symbol, sellFlag, profit));
                    }
                    tvLossLabel.setText(data1);
                    tvProfitLabel.setText(data2);
                }
                greaterLoss = ViewUtil.isEmpty(etLoss) || result.matchLoss(ViewUtil.getDouble(etLoss));
                greaterProfit = ViewUtil.isEmpty(etProfit) || result.matchProfit(ViewUtil.getDouble(etProfit));
            } else {
                String data1 = "点数范围为 ≥" + stopLevel;
                String data2 = "点数范围为 ≥" + stopLevel;
                if (ViewUtil.isNotEmpty(etLoss)) {
                    // The point distance is turned into a price and rounded through formatNum
                    // before the difference is taken. For a sell limit at 1.20000, 150 points and
                    // Point 0.00001 give a stop of 1.20150, so the loss is (1.20000 - 1.20150) ×
                    // lots × contract.
                    int loss = ViewUtil.getInt(etLoss);
                    double lossTxt;
                    if (result.orderType == TradeUtil.TYPE_BUY_LIMIT) {
                        lossTxt = (ViewUtil.formatNum(format, price - loss * msymbol.Point) - price) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                    } else if (result.orderType == TradeUtil.TYPE_BUY_STOP) {
                        lossTxt = (ViewUtil.formatNum(format, price - loss * msymbol.Point) - price) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                    } else if (result.orderType == TradeUtil.TYPE_SELL_LIMIT) {
                        lossTxt = (price - ViewUtil.formatNum(format, +loss * msymbol.Point + price)) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                    } else {//sell_stop
                        lossTxt = (price - ViewUtil.formatNum(format, +loss * msymbol.Point + price)) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                    }
                    data1 += " 预计盈亏：" + NumUtil.format(TradeUtilNew.covertProfit(symbol, sellFlag, lossTxt));
                }
                if (ViewUtil.isNotEmpty(etProfit)) {
                    int profit = ViewUtil.getInt(etProfit);
                    double profitTxt;
                    if (result.orderType == TradeUtil.TYPE_BUY_LIMIT) {
                        profitTxt = (ViewUtil.formatNum(format, profit * msymbol.Point + price) - price) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                    } else if (result.orderType == TradeUtil.TYPE_BUY_STOP) {
                        profitTxt = (ViewUtil.formatNum(format, profit * msymbol.Point + price) - price) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                    } else if (result.orderType == TradeUtil.TYPE_SELL_LIMIT) {
                        profitTxt = (price - ViewUtil.formatNum(format, price - profit * msymbol.Point)) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                    } else {
                        profitTxt = (price - ViewUtil.formatNum(format, price - profit * msymbol.Point)) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                    }
                    data2 += " 预计盈亏：" + NumUtil.format(TradeUtilNew.covertProfit(symbol, sellFlag, profitTxt));
                }
                //字段修改
                tvLossLabel.setText(data1);
                tvProfitLabel.setText(data2);
                //比对
                greaterLoss = ViewUtil.isEmpty(etLoss) || ViewUtil.getInt(etLoss) >= stopLevel;
                greaterProfit = ViewUtil.isEmpty(etProfit) || ViewUtil.getInt(etProfit) >= stopLevel;
            }
            tvLossLabel.setTextColor(greaterLoss ? WHITE : RED);
            tvProfitLabel.setTextColor(greaterProfit ? WHITE : RED);
        }
    }

    /**
     * For pending orders an empty price makes this return silently, with nothing sent and no
     * feedback.
     */
    public void createOrder() {
        EditRequestBean send = new EditRequestBean();
        send.Data.OrderId = bean.OrderId;
        if (pendingType != 0) {
            if (ViewUtil.isEmpty(etPrice)) return;
            send.Data.Price = ViewUtil.getDouble(etPrice);
        }

        boolean isPoint = rbtPoint.isChecked();
        DecimalFormat format = TradeUtilNew.getFormat(symbol);
        SymbolBean.DataBean msymbol = symbolDB.getSymbol(symbol);
        QuoteBean.DataBean quote = symbolDB.getQuote(symbol);
        boolean isBuy = tvBuy.isChecked();
        // In point mode the distances are turned into prices around the order price for pending
        // orders, or around the quote for market orders, as in the point/price conversion.
        double base = pendingType != 0 ? ViewUtil.getDouble(etPrice) : (isBuy ? quote.Bid : quote.Ask);
        int dir = isBuy ? 1 : -1;
        if (ViewUtil.isNotEmpty(etLoss)) {
            send.Data.StopLoss = isPoint ? format.format(base - dir * ViewUtil.getDouble(etLoss) * msymbol.Point) : ViewUtil.getText(etLoss);
        }
        if (ViewUtil.isNotEmpty(etProfit)) {
            send.Data.TakeProfit = isPoint ? format.format(base + dir * ViewUtil.getDouble(etProfit) * msymbol.Point) : ViewUtil.getText(etProfit);
        }
        String txt = JsonUtil.toJson(send);
        // A failed send shows a reconnect toast and asks the socket to restore itself. Submit
        // stays clickable, so the user can retry.
        boolean sendRst = SocketManager.get().sendTrade(txt);
        if (!sendRst) {
            ToastUtil.showToast("服务器连接已断开，正在重新连接...");
            SocketManager.get().restoreIfNeed();
        } else {
            {
                // Marks the request as in flight, which makes onPriceChanged accept the next
                // result event.
                btnCommit.setClickable(false);
            }
            ProcessDialog dialog = new ProcessDialog(getContext());
            dialog.show("正在下单...");
            // doFinally closes the progress dialog when the timer fires and also when disposable
            // is disposed by a result event or onDestroyView. Only the timer firing re-enables
            // submit and shows the timeout toast.
            Completable.timer(15, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(dialog::dismiss)
                    .doOnSubscribe(disposable::update)
                    .subscribe(() -> {
                        {
                            btnCommit.setClickable(true);
                        }
                        ToastUtil.showToast("下单超时，请到当前交易中查看最新订单信息");
                    });
        }
    }
}

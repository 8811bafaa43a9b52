/*
 * Shows a bottom-sheet order ticket for one symbol, reading the symbol and side from fragment
 * arguments, filling defaults from the cached symbol and quote data, and submitting a market or
 * pending order over the trading socket. Every edit, stepper press, side or mode switch, and
 * incoming quote or symbol event ends in setAndCheckRangeLabel, which rebuilds the margin line and
 * the allowed-range labels with estimated profit or loss, and turns a label red when its field is
 * out of range. Stop-loss and take-profit can be typed as prices or as point distances, and
 * switching modes converts existing values through coverMarketPP or coverPendingPP. createOrder
 * makes the commit button unclickable while a request is in flight. onPriceChanged reads that
 * clickability as the in-flight flag before it accepts a result or trade-info event, and a
 * 15-second timer restores the button if no answer arrives.
 */
package com.pelnevik.pelnevik.feature.trade;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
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

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.constant.SymbolConst;
import com.pelnevik.pelnevik.model.mt4trade.bean.QuoteBean;
import com.pelnevik.pelnevik.model.mt4trade.bean.SymbolBean;
import com.pelnevik.pelnevik.model.mt4trade.bean.TradeInfoBean;
import com.pelnevik.pelnevik.model.mt4trade.bean.TransactionBean;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.ResultConst;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.SocketConst;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.SocketDB;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.SymbolStore;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.OneDisposable;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.SocketEvent;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.SocketManager;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.TradeUtilNew;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.NumUtil;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.ViewUtil;
import com.pelnevik.pelnevik.widget.dialog.ProcessDialog;
import com.pelnevik.pelnevik.widget.listener.TextListener;
import com.welmelor.tools.SpannableBuilder;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.DecimalFormat;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Dialog fragment whose view fields are bound once in initView and then read directly by every
 * calculation; it must be created with arguments, because initView reads them without a null
 * check.
 */
public class QuickOrderFragment extends DialogFragment {
    /**
     * Taken from the "symbol" argument, with "GOLD" when the key is absent, and used as the key
     * for every SymbolStore and TradeUtilNew lookup.
     */
    public String symbol;

    public TextView tvSymbol;
    public RadioButton tvSell, tvBuy;
    public RadioGroup groupPrice;
    public RadioButton tvMarket, tvPending;
    public RadioGroup groupType;
    public View itemPrice;
    public EditText etPrice;
    public TextView tvPriceLabel;
    public View ivSubPrice, ivAddPrice;
    public View itemSkew;
    public EditText etSkew;
    public TextView tvSkewLabel;
    public View ivSubSkew, ivAddSkew;
    public EditText etHand;
    public TextView tvHandLabel;
    public View ivSubHand, ivAddHand;
    public View itemLstp;
    public EditText etLoss;
    public TextView tvLossLabel;
    public View ivSubLoss, ivAddLoss;
    public EditText etProfit;
    public TextView tvProfitLabel;
    public View ivSubProfit, ivAddProfit;
    public TextView tvMargin, btnCommit;
    public RadioButton rbtPrice, rbtPoint;
    public RadioGroup groupSetup;

    /**
     * Holds the 15-second timeout of the order currently in flight, so a result or trade-info
     * event can cancel it before it fires.
     */
    OneDisposable disposable = new OneDisposable();
    /**
     * Holds the socket event subscription made in onViewCreated; disposing it in onDestroyView
     * stops events from reaching views that no longer exist.
     */
    OneDisposable lifecycle = new OneDisposable();


    /**
     * STOP is declared beside LIMIT, but the order-type listener only ever assigns 0 or LIMIT to
     * pendingType.
     */
    static final int STOP = 1;
    static final int LIMIT = 2;
    /**
     * 0 means a market order; any other value shows the pending price row. The stored value is
     * compared with LIMIT to choose between the limit and non-limit pending command codes.
     */
    int pendingType = 0;


    /**
     * Shared cache of symbol definitions and quotes; loadData checks that both entries exist
     * before any method here dereferences them.
     */
    SymbolStore symbolDB = SymbolStore.get();


    /**
     * Uses the bottom-dialog style; requireNonNull throws if the fragment is not attached when the
     * dialog is built.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new Dialog(Objects.requireNonNull(getContext()), R.style.antBottomDialog);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quickorder, container, false);
    }

    /**
     * Window settings are applied in onStart because the dialog window exists by then: it becomes
     * cancelable by outside touch, sits at the bottom, fills the screen width and gets a
     * transparent background so the layout's own shape shows.
     */
    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();

        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams params = window.getAttributes();

        params.width = ViewGroup.LayoutParams.MATCH_PARENT;

        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(0));
    }


    /**
     * Generic helper that lets initView assign views without casts; it throws with the message
     * "getView Null" if called before onCreateView or after the view is destroyed.
     */
    @SuppressWarnings("unchecked")
    public final <T extends View> T findViewById(@IdRes int id) {
        return Objects.requireNonNull(getView(), "getView Null").findViewById(id);
    }

    /**
     * initView must run before loadData, since loadData writes into the views initView binds and
     * may dismiss the dialog when data is missing.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
        loadData();

        // Socket events are delivered on the main thread because every handler touches views;
        // doOnSubscribe stores the subscription so onDestroyView can cancel it.
        SocketManager.getProcessor()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(lifecycle::update)
                .subscribe(this::onPriceChanged);
    }

    /**
     * Cancels both the socket subscription and any pending timeout. Cancelling the timeout also
     * closes its progress dialog through doFinally.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        lifecycle.dispose();
        disposable.dispose();
    }

    /**
     * Dispatches socket events: quote and symbol updates refresh prices and labels, while trade
     * result and trade info events end an order in flight.
     */
    public void onPriceChanged(SocketEvent event) {
        if (event.type == SocketConst.Quote) {
            // Quote events carry a list of changed symbols, so the ticket only refreshes when its
            // own symbol is among them; symbol events below refresh unconditionally.
            if (event.names.contains(symbol)) {
                updateBidAsk();
                setAndCheckRangeLabel();
            }
        }
        if (event.type == SocketConst.Symbol) {
            updateBidAsk();
            setAndCheckRangeLabel();
        }

        // A transaction result is the server's answer to createOrder; it is only handled while the
        // commit button is unclickable, meaning a request is outstanding.
        if (event.type == SocketConst.TransResult) {
            if (btnCommit.isClickable()) {
                return;
            }

            btnCommit.setClickable(true);

            // Cancels the 15-second timeout so its "order timed out" toast does not also appear;
            // the dispose also closes the progress dialog via doFinally.
            disposable.dispose();

            // A nonzero result code means failure. The data string is then either the
            // insufficient-money code, which gets its own toast, or is translated through
            // ResultConst for display.
            int result = JsonUtil.getMsgResult(event.msg);
            if (result != 0) {
                String data = JsonUtil.getMsgData(event.msg);
                if ("RET_TRADE_NO_MONEY".equals(data)) {
                    double hand = ViewUtil.getFloat(etHand);
                    double handMin = TradeUtilNew.getHandMin(symbol);
                    int cmp = hand < handMin ? -1 : hand == handMin ? 0 : 1;
                    if (TradeUtilNew.getHandMin(symbol) == 0) {
                        if (TextUtils.equals(String.valueOf(ViewUtil.getFloat(etHand)), String.valueOf(TradeUtilNew.getHandStep(symbol)))) {
                        }
                    }

                    ToastUtil.showToast("下单失败，资金不足");
                } else {
                    String cnResult = ResultConst.getCnResult(data);
                    ToastUtil.showToast(cnResult);
                }
            }
        }

        // Trade info events are accepted as confirmation only while an order is outstanding, using
        // the same clickability test as the result branch.
        if (event.type == SocketConst.TradeInfo) {
            if (btnCommit.isClickable()) {
                return;
            }

            TradeInfoBean bean = (TradeInfoBean) event.object;

            if (bean.Data != null) {
                for (TradeInfoBean.DataBean item : bean.Data) {
                    // The first entry whose Operation is 0 is taken as the successful placement:
                    // it re-enables the button, cancels the timeout and shows the success toast,
                    // and the loop stops there.
                    if (item.Operation == 0) {
                        btnCommit.setClickable(true);

                        disposable.dispose();

                        ToastUtil.showToast("成功下单");
                        break;
                    }
                }
            }

        }
    }

    /**
     * Binds every view, applies the initial side from the "isbuy" argument, and installs the
     * click, checked-change and touch listeners.
     */
    protected void initView() {
        Bundle args = getArguments();

        this.symbol = args.getString("symbol", "GOLD");
        boolean isBuy = args.getBoolean("isbuy", false);

        // Toggles the stop-loss/take-profit panel, which starts hidden, and mirrors its visibility
        // in the toggle's selected state.
        findViewById(R.id.tv_showlp).setOnClickListener(view -> {
            if (itemLstp.getVisibility() == View.VISIBLE) {
                itemLstp.setVisibility(View.GONE);
                view.setSelected(false);
            } else {
                itemLstp.setVisibility(View.VISIBLE);
                view.setSelected(true);
            }
        });

        tvSymbol = findViewById(R.id.tv_symbol);

        groupPrice = findViewById(R.id.rg_price);
        tvSell = findViewById(R.id.tv_sell);
        tvBuy = findViewById(R.id.tv_buy);
        // Checking the side here happens before initListener attaches the side listener, so this
        // initial selection does not clear fields or call initPending.
        groupPrice.check(isBuy ? R.id.tv_buy : R.id.tv_sell);

        groupType = findViewById(R.id.rg_type);
        tvMarket = findViewById(R.id.tv_market);
        tvPending = findViewById(R.id.tv_pending);
        // Switching between market and pending sets pendingType to 0 or LIMIT and then lets
        // initPending show the matching rows and default price.
        groupType.setOnCheckedChangeListener((group, checkedId) -> {
            if (tvMarket.isChecked()) {
                pendingType = 0;
                initPending();
            } else {
                pendingType = LIMIT;
                initPending();
            }
        });

        itemPrice = findViewById(R.id.item_price);
        etPrice = findViewById(R.id.et_price);
        tvPriceLabel = findViewById(R.id.tv_price_label);
        ivSubPrice = findViewById(R.id.iv_minus_price);
        ivAddPrice = findViewById(R.id.iv_plus_price);

        itemSkew= findViewById(R.id.item_skew);
        etSkew = findViewById(R.id.et_skew);
        // Entry fields start with the cursor hidden; cursorListener shows it on the first touch,
        // so fields filled by code do not show a blinking cursor.
        etSkew.setCursorVisible(false);
        tvSkewLabel = findViewById(R.id.tv_skew_label);
        ivSubSkew =findViewById(R.id.iv_minus_skew);
        ivAddSkew = findViewById(R.id.iv_plus_skew);

        etHand = findViewById(R.id.et_hand);
        etHand.setCursorVisible(false);
        tvHandLabel = findViewById(R.id.tv_hand_label);
        ivSubHand = findViewById(R.id.iv_minus_hand);
        ivAddHand = findViewById(R.id.iv_plus_hand);

        itemLstp = findViewById(R.id.vg_lossprofit);
        // Hidden until the tv_showlp toggle is pressed, although the loss and profit fields inside
        // still take part in validation and order building.
        itemLstp.setVisibility(View.GONE);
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
        groupSetup = findViewById(R.id.rg_pricepoint);
        rbtPrice = findViewById(R.id.rbtn_price);
        rbtPoint = findViewById(R.id.rbtn_point);

        tvMargin = findViewById(R.id.tv_margin);
        btnCommit = findViewById(R.id.btn_commit);

        // Submitting is done only through createOrder, which also manages the button's clickable
        // state.
        btnCommit.setOnClickListener(v -> createOrder());

        initListener();
    }

    /**
     * Returns false so the EditText still gets the touch and handles focus and cursor placement
     * normally after the cursor is made visible.
     */
    private View.OnTouchListener cursorListener = (view, motionEvent) -> {
        ((EditText) view).setCursorVisible(true);
        return false;
    };

    /**
     * Stepper buttons use a touch listener rather than a click listener so holding one repeats the
     * step; the side and price/point groups get their listeners here, after initView set the
     * initial side.
     */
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

        // Changing side invalidates stop levels because their direction flips, so both fields are
        // cleared with the text listener detached, then labels are rebuilt once and the pending
        // price is recomputed for the new side.
        groupPrice.setOnCheckedChangeListener((group, checkedId) -> {
            etLoss.removeTextChangedListener(textListener);
            etProfit.removeTextChangedListener(textListener);
            etLoss.setText("");
            etProfit.setText("");
            etLoss.addTextChangedListener(textListener);
            etProfit.addTextChangedListener(textListener);
            setAndCheckRangeLabel();
            initPending();
        });
        // Switching between price and point entry rewrites the existing stop values in the new
        // unit. Listeners are detached meanwhile so each rewrite does not trigger a relabel; the
        // label is refreshed once at the end.
        groupSetup.setOnCheckedChangeListener((group, checkedId) -> {
            etLoss.removeTextChangedListener(textListener);
            etProfit.removeTextChangedListener(textListener);
            switchPP(checkedId);
            etLoss.addTextChangedListener(textListener);
            etProfit.addTextChangedListener(textListener);

            // Price mode accepts decimals, while point mode accepts only whole numbers, which
            // matches the integer reads of these fields in point mode.
            if (checkedId == R.id.rbtn_price) {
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
     * Market conversion works from the live quote, while pending conversion works from the entered
     * pending price.
     */
    private void switchPP(int checkedId) {
        boolean isMarket = pendingType == 0;
        if (isMarket) {
            coverMarketPP(checkedId);
        } else {
            coverPendingPP(checkedId);
        }
    }

    /**
     * Converts existing loss and profit values between absolute prices and point distances using
     * the current quote. Empty fields are left empty.
     */
    private void coverMarketPP(int checkedId) {

        QuoteBean.DataBean quote = symbolDB.getQuote(symbol);
        SymbolBean.DataBean sym = symbolDB.getSymbol(symbol);
        DecimalFormat format = TradeUtilNew.getFormat(symbol);

        // checkedId is the newly selected mode, so this branch turns point values into prices.
        // Example for a buy with Bid 1800.00 and Point 0.01: loss 100 becomes 1799.00, profit 100
        // becomes 1801.00.
        if (checkedId == R.id.rbtn_price) {
            if (tvBuy.isChecked()) {
                if (!ViewUtil.isEmpty(etLoss)) {
                    double point = ViewUtil.getDouble(etLoss);
                    double price = quote.Bid - sym.Point * point;
                    etLoss.setText(format.format(price));
                }
                if (!ViewUtil.isEmpty(etProfit)) {
                    double point = ViewUtil.getDouble(etProfit);
                    double price = quote.Bid + sym.Point * point;
                    etProfit.setText(format.format(price));
                }

            } else {
                // For a sell, the stop sits above and the target below the Ask. Example with Ask
                // 1800.30, Point 0.01 and 50 points: loss 1800.80, profit 1799.80.
                if (!ViewUtil.isEmpty(etLoss)) {
                    double point = ViewUtil.getDouble(etLoss);
                    double price = quote.Ask + sym.Point * point;
                    etLoss.setText(format.format(price));
                }
                if (!ViewUtil.isEmpty(etProfit)) {
                    double point = ViewUtil.getDouble(etProfit);
                    double price = quote.Ask - sym.Point * point;
                    etProfit.setText(format.format(price));
                }
            }
        } else {
            // The "0" pattern rounds distances to whole points; DecimalFormat rounds half-even by
            // default, so 99.5 becomes 100 and 100.5 becomes 100.
            DecimalFormat format2 = new DecimalFormat("0");
            if (tvBuy.isChecked()) {
                if (!ViewUtil.isEmpty(etLoss)) {
                    double price = ViewUtil.getDouble(etLoss);
                    // Inverse of the buy price formula: Bid 1800.00, loss price 1799.00 and Point
                    // 0.01 give (1800.00 - 1799.00) / 0.01 = 100 points.
                    double point = (quote.Bid - price) / sym.Point;
                    etLoss.setText(format2.format(point));
                }
                if (!ViewUtil.isEmpty(etProfit)) {
                    double price = ViewUtil.getDouble(etProfit);
                    double point = (price - quote.Bid) / sym.Point;
                    etProfit.setText(format2.format(point));
                }
            } else {
                if (!ViewUtil.isEmpty(etLoss)) {
                    double price = ViewUtil.getDouble(etLoss);
                    double point = (price - quote.Ask) / sym.Point;
                    etLoss.setText(format2.format(point));
                }
                if (!ViewUtil.isEmpty(etProfit)) {
                    double price = ViewUtil.getDouble(etProfit);
                    double point = (quote.Ask - price) / sym.Point;
                    etProfit.setText(format2.format(point));
                }
            }
        }
    }

    /**
     * Converts loss and profit between prices and point distances relative to the entered pending
     * price instead of the live quote.
     */
    private void coverPendingPP(int checkedId) {
        SymbolBean.DataBean sym = symbolDB.getSymbol(symbol);
        DecimalFormat format = TradeUtilNew.getFormat(symbol);

        // Local LIMIT shadows the class constant; the next line maps the class LIMIT value (2)
        // onto this local 1 and everything else onto 0.
        final int LIMIT = 1;

        int pendingType = this.pendingType == QuickOrderFragment.LIMIT ? LIMIT : 0;
        boolean buy = tvBuy.isChecked();

        // Produces the same command codes createOrder sends: buy limit 2, other buy pending 4,
        // sell limit 3, other sell pending 5. A buy with pendingType LIMIT gives 2.
        int transOrderType = buy && (pendingType == LIMIT) ? 2 :
                buy && (pendingType == 0) ? 4 :
                        (!buy) && (pendingType == LIMIT) ? 3 : 5;

        // Without a pending price there is no reference point, so both stop fields are cleared
        // instead of converted.
        if (ViewUtil.isEmpty(etPrice)) {
            etLoss.setText("");
            etProfit.setText("");
            return;
        }

        double price = ViewUtil.getDouble(etPrice);

        if (checkedId == R.id.rbtn_price) {
            if (!ViewUtil.isEmpty(etLoss)) {
                // Point values are read as integers here. Example for code 2 with pending price
                // 1800.00, Point 0.01 and 50 points: loss becomes 1799.50, profit (further below)
                // 1800.50.
                int point = ViewUtil.getInt(etLoss);
                double num;
                if (transOrderType == 2) {
                    // formatNum rounds the computed level to the symbol's price format before it
                    // is formatted again for display.
                    num = ViewUtil.formatNum(format, price - point * sym.Point);
                } else if (transOrderType == 4) {
                    num = ViewUtil.formatNum(format, price - point * sym.Point);
                } else if (transOrderType == 3) {
                    num = ViewUtil.formatNum(format, price + point * sym.Point);
                } else {
                    num = ViewUtil.formatNum(format, price + point * sym.Point);
                }
                etLoss.setText(format.format(num));
            }
        } else {
            // Reverse direction: buy codes measure the loss as price minus stop and sell codes as
            // stop minus price, so a correctly placed stop gives a positive count.
            if (!ViewUtil.isEmpty(etLoss)) {
                DecimalFormat format2 = new DecimalFormat("0");
                double stop = ViewUtil.getDouble(etLoss);
                double point;
                if (transOrderType == 2) {
                    point = (price - stop) / sym.Point;
                } else if (transOrderType == 4) {
                    point = (price - stop) / sym.Point;
                } else if (transOrderType == 3) {
                    point = (stop - price) / sym.Point;
                } else {
                    point = (stop - price) / sym.Point;
                }
                etLoss.setText(format2.format(point));
            }
        }
        // Reads the radio button rather than checkedId, but it reflects the same new selection
        // because the group listener runs after the check changes.
        if (rbtPrice.isChecked()) {
            if (!ViewUtil.isEmpty(etProfit)) {
                int point = ViewUtil.getInt(etProfit);
                double num;
                if (transOrderType == 2) {
                    num = ViewUtil.formatNum(format, price + point * sym.Point);
                } else if (transOrderType == 4) {
                    num = ViewUtil.formatNum(format, price + point * sym.Point);
                } else if (transOrderType == 3) {
                    num = ViewUtil.formatNum(format, price - point * sym.Point);
                } else {
                    num = ViewUtil.formatNum(format, price - point * sym.Point);
                }
                etProfit.setText(format.format(num));
            }
        } else {
            if (!ViewUtil.isEmpty(etProfit)) {
                DecimalFormat format2 = new DecimalFormat("0");
                double stop = ViewUtil.getDouble(etProfit);
                double point;
                if (transOrderType == 2) {
                    point = (stop - price) / sym.Point;
                } else if (transOrderType == 4) {
                    point = (stop - price) / sym.Point;
                } else if (transOrderType == 3) {
                    point = (price - stop) / sym.Point;
                } else {
                    point = (price - stop) / sym.Point;
                }
                etProfit.setText(format2.format(point));
            }

        }
    }


    /**
     * Applies one step for the pressed stepper button. It is called once on touch-down and then
     * repeatedly by LongRunnable while the button is held.
     */
    public void optAddSub(View view) {

        if (view == ivSubSkew) {
            // Deviation steps by one; the symbol's maximum deviation is passed as the bound for
            // both directions.
            ViewUtil.minusValue(etSkew, 1, TradeUtilNew.getMaxDeviation(symbol), 0);
            etSkew.clearFocus();
        } else if (view == ivAddSkew) {
            ViewUtil.plusValue(etSkew, 1, TradeUtilNew.getMaxDeviation(symbol), TradeUtilNew.getMaxDeviation(symbol));
            etSkew.clearFocus();
        }

        // Lots step by the symbol's lot step, passing the minimum lot size when decreasing and the
        // maximum when increasing.
        if (view == ivSubHand) {
            ViewUtil.minusValue(etHand, TradeUtilNew.getHandStep(symbol), TradeUtilNew.getHandMin(symbol));
            etHand.clearFocus();
        } else if (view == ivAddHand) {
            ViewUtil.plusValue(etHand, TradeUtilNew.getHandStep(symbol), TradeUtilNew.getHandMax(symbol));
            etHand.clearFocus();
        }

        // Copies the field locally; as elsewhere, 2 identifies the limit kind of pending order.
        int pendingType = this.pendingType;
        boolean isMarket = pendingType == 0;
        boolean isLimit = pendingType == 2;

        boolean isBuy = tvBuy.isChecked();
        boolean isPrice = rbtPrice.isChecked();
        DecimalFormat format = TradeUtilNew.getFormat(symbol);
        SymbolBean.DataBean symbolData = symbolDB.getSymbol(symbol);
        int stopLevel = symbolData.StopsLevel;
        // In market mode the price-mode bounds come from LPHelper.computeLoss against the live
        // quote; the stepper then moves the field by the price step within those bounds.
        if (isMarket) {
            LPHelper.LPResult result = LPHelper.computeLoss(isBuy, true, false, symbol, 0);
            // Price step is 0.1 for one-digit symbols and 0.01 otherwise, so both two- and
            // three-digit symbols step by 0.01.
            double v = symbolData.Digits == 1 ? 0.1 : 0.01;
            if (isPrice) {
                if (view == ivSubLoss) {
                    ViewUtil.minusValue(etLoss, v, result.loss, format);
                } else if (view == ivAddLoss) {
                    ViewUtil.plusValue(etLoss, v, result.loss, format);
                }
                if (view == ivSubProfit) {
                    ViewUtil.minusValue(etProfit, v, result.profit, format);
                } else if (view == ivAddProfit) {
                    ViewUtil.plusValue(etProfit, v, result.profit, format);
                }
            } else {
                // Point mode steps by whole points. stopLevel is passed as the lower value, and
                // 10000 as the upper value for increases.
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
            // Pending mode computes stop bounds relative to the entered pending price, and the
            // pending price bound from the current quote and side.
            double price = ViewUtil.getDouble(etPrice);
            LPHelper.LPResult result = LPHelper.computeLoss(isBuy, false, isLimit, symbol, price);
            double v = symbolData.Digits == 1 ? 0.1 : 0.01;

            // computePrice yields the nearest allowed pending price for this side and order kind;
            // the price steppers move etPrice relative to it.
            LPHelper.LPResult priceResult = LPHelper.computePrice(isBuy, isLimit, symbol);
            if (view == ivSubPrice) {
                ViewUtil.minusValue(etPrice, v, priceResult.price, format);
            } else if (view == ivAddPrice) {
                ViewUtil.plusValue(etPrice, v, priceResult.price, format);
            }

            // In price mode, loss and profit only step when a pending price exists, since their
            // bounds are derived from it.
            if (isPrice) {
                if (view == ivSubLoss) {
                    if (ViewUtil.isNotEmpty(etPrice)) {
                        ViewUtil.minusValue(etLoss, v, result.loss, format);
                    }
                } else if (view == ivAddLoss) {
                    if (ViewUtil.isNotEmpty(etPrice)) {
                        ViewUtil.plusValue(etLoss, v, result.loss, format);
                    }
                }
                if (view == ivSubProfit) {
                    if (ViewUtil.isNotEmpty(etPrice)) {
                        ViewUtil.minusValue(etProfit, v, result.profit, format);
                    }
                } else if (view == ivAddProfit) {
                    if (ViewUtil.isNotEmpty(etPrice)) {
                        ViewUtil.plusValue(etProfit, v, result.profit, format);
                    }
                }
            } else {
                // Point-mode steps match the market branch, except that 100000 is passed as the
                // upper value.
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
     * Repeats optAddSub for a held stepper button. Each run posts a fresh instance, which keeps
     * the chain going until touchListener clears the handler.
     */
    private class LongRunnable implements Runnable {
        private View view;

        LongRunnable(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            optAddSub(view);
            // 70 ms between repeats gives roughly 14 steps per second once the long-press delay
            // has passed.
            handler.postDelayed(new LongRunnable(view), 70);
        }
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment; the repeat chain runs there.
     */
    private Handler handler = new Handler();

    /**
     * Shared by every stepper button: touch-down steps once and schedules repetition after the
     * system long-press timeout; up or cancel removes all pending repeats.
     */
    private View.OnTouchListener touchListener = (view, motionEvent) -> {
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            optAddSub(view);
            handler.postDelayed(new LongRunnable(view), ViewConfiguration.getLongPressTimeout());
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Passing null removes every callback and message on this handler, which stops
            // whichever button's repeat chain is running.
            handler.removeCallbacksAndMessages(null);
        }
        // Consumes every event, so these buttons never produce ordinary click events.
        return true;
    };

    /**
     * Attached to the lots, loss, profit and pending-price fields so any edit revalidates and
     * relabels the whole ticket; code that sets text in bulk detaches it first.
     */
    private TextListener textListener = new TextListener() {
        @Override
        public void afterTextChanged(Editable s) {
            setAndCheckRangeLabel();
        }
    };


    /**
     * Requires the symbol definition, its quote and the account group to be cached; if any is
     * missing the dialog dismisses itself instead of showing a ticket that would fail on null
     * data.
     */
    protected void loadData() {
        // Calls run in dependency order: defaults first, then pending rows and price, then quote
        // display, then validation, which reads all of them.
        if (symbolDB.hasSymbol(symbol) && symbolDB.hasQuote(symbol) && SocketDB.get().getGroup() != null) {
            initData();
            initPending();
            updateBidAsk();
            setAndCheckRangeLabel();
        } else {
            dismiss();
        }
    }

    /**
     * Sets the display name, deviation and lot range labels, and default field values: deviation
     * at its maximum, lots at the minimum, and empty stops.
     */
    public void initData() {
        tvSymbol.setText(SymbolConst.getCnName(symbol));
        String skewText = "偏移范围为 0 - " + TradeUtilNew.getMaxDeviation(symbol);

        tvSkewLabel.setText(skewText);
        // Deviation is set while no text listener is attached to etSkew; skew validity is still
        // checked in each setAndCheckRangeLabel call.
        etSkew.setText(String.valueOf(TradeUtilNew.getMaxDeviation(symbol)));

        String handText = "手数范围为 " + TradeUtilNew.getHandMin(symbol) + " - " + TradeUtilNew.getHandMax(symbol);
        tvHandLabel.setText(handText);

        // Each default is written with the text listener detached so initialisation does not run
        // validation against half-filled fields.
        etHand.removeTextChangedListener(textListener);
        etHand.setText(String.valueOf(TradeUtilNew.getHandMin(symbol)));
        etHand.addTextChangedListener(textListener);

        etLoss.removeTextChangedListener(textListener);
        etLoss.setText("");
        etLoss.addTextChangedListener(textListener);

        etProfit.removeTextChangedListener(textListener);
        etProfit.setText("");
        etProfit.addTextChangedListener(textListener);
    }

    /**
     * Shows either the pending price row or the deviation row, depending on pendingType. For
     * pending orders it also fills a default price.
     */
    private void initPending() {
        if (pendingType != 0) {
            itemPrice.setVisibility(View.VISIBLE);
            itemSkew.setVisibility(View.GONE);

            // Removing before adding keeps a single listener attached even though this method runs
            // on every type or side change.
            etPrice.removeTextChangedListener(textListener);
            etPrice.addTextChangedListener(textListener);

            boolean orderTypeLimit = pendingType == LIMIT;

            LPHelper.LPResult result = LPHelper.computePrice(tvBuy.isChecked(), orderTypeLimit, symbol);

            DecimalFormat format = TradeUtilNew.getFormat(symbol);

            // Writing the default price with the listener attached triggers setAndCheckRangeLabel,
            // so labels follow the new price.
            etPrice.setText(format.format(result.price));
        } else {

            itemPrice.setVisibility(View.GONE);
            etPrice.removeTextChangedListener(textListener);

            // Deviation only applies to market orders and only for symbols that support it;
            // createOrder uses the same hasDeviation check before sending MaxDeviation.
            if (TradeUtilNew.hasDeviation(symbol)) {
                itemSkew.setVisibility(View.VISIBLE);
            } else {

                itemSkew.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The sell button shows the Bid and the buy button the Ask, both formatted to the symbol's
     * digits.
     */
    private void updateBidAsk() {
        DecimalFormat format = TradeUtilNew.getFormat(symbol);

        QuoteBean.DataBean quote = symbolDB.getQuote(symbol);

        tvSell.setText("卖出 " + format.format(quote.Bid));
        tvBuy.setText("买入 " + format.format(quote.Ask));
    }

    /**
     * Recomputes margin, then checks lots, deviation, pending price and stop values against their
     * allowed ranges, writing range labels with estimated profit or loss and colouring
     * out-of-range labels red.
     */
    public void setAndCheckRangeLabel() {

        updateMargin();

        // The red comes from resources; the gray is a fixed opaque colour used for values in
        // range.
        int textRed = getResources().getColor(R.color.text_red);
        int textGray = 0xFFA0A0A0;

        // Lots are valid only when present and within [minimum, maximum]; an empty field counts as
        // invalid, unlike empty stop fields.
        boolean handOk = !ViewUtil.isEmpty(etHand) &&
                ViewUtil.getDouble(etHand) >= TradeUtilNew.getHandMin(symbol) &&
                ViewUtil.getDouble(etHand) <= TradeUtilNew.getHandMax(symbol);

        tvHandLabel.setTextColor(handOk ? textGray : textRed);

        // Only the upper bound is checked here; negative deviation is rejected later by
        // createOrder.
        boolean skewOk = !ViewUtil.isEmpty(etSkew) &&
                ViewUtil.getDouble(etSkew) <= TradeUtilNew.getMaxDeviation(symbol);

        tvSkewLabel.setTextColor(skewOk ? textGray : textRed);

        boolean isMarket = pendingType == 0;
        boolean limit = pendingType == 2;

        boolean isBuy = tvBuy.isChecked();
        boolean price = rbtPrice.isChecked();
        // Holds the sell flag, which is what covertProfit receives in every call below.
        boolean point = !tvBuy.isChecked();

        DecimalFormat format = TradeUtilNew.getFormat(symbol);

        QuoteBean.DataBean quote = symbolDB.getQuote(symbol);
        SymbolBean.DataBean symbolData = symbolDB.getSymbol(symbol);


        int stopLevel = symbolData.StopsLevel;

        if (isMarket) {

            boolean lossOk;
            boolean profitOk;

            // Market price mode: bounds come from LPHelper against the live quote, and estimated
            // P/L is measured against the price the order would fill at.
            if (price) {
                LPHelper.LPResult lossProfit = LPHelper.computeLoss(isBuy, true, false, symbol, 0);

                String labelLoss;
                String labelProfit;
                if (isBuy) {
                    // Buy P/L is measured from the Ask. Example: Ask 1800.50, stop 1799.50, 0.10
                    // lots and a contract size of 100 give (-1.00) × 0.10 × 100 = -10 before
                    // covertProfit.
                    double plA = (ViewUtil.getDouble(etLoss) - quote.Ask) * ViewUtil.getDouble(etHand);
                    plA = plA * TradeUtilNew.contract(symbol);
                    double plB = (ViewUtil.getDouble(etProfit) - quote.Ask) * ViewUtil.getDouble(etHand);
                    plB = plB * TradeUtilNew.contract(symbol);
                    labelLoss = "价格范围为 ≤" + format.format(lossProfit.loss);
                    labelProfit = "价格范围为 ≥" + format.format(lossProfit.profit);
                    if (ViewUtil.isNotEmpty(etLoss)) {
                        labelLoss += " 预计盈亏：" + NumUtil.format(TradeUtilNew.covertProfit(symbol, point, plA));
                    }
                    if (ViewUtil.isNotEmpty(etProfit)) {
                        labelProfit += " 预计盈亏：" + NumUtil.format(TradeUtilNew.covertProfit(symbol, point, plB));
                    }
                    tvLossLabel.setText(labelLoss);
                    tvProfitLabel.setText(labelProfit);
                } else {
                    // Sell P/L is measured from the Bid, with the sign reversed so a stop above
                    // the Bid gives a negative result.
                    double plA = (quote.Bid - ViewUtil.getDouble(etLoss)) * ViewUtil.getDouble(etHand);
                    plA = plA * TradeUtilNew.contract(symbol);
                    double plB = (quote.Bid - ViewUtil.getDouble(etProfit)) * ViewUtil.getDouble(etHand);
                    plB = plB * TradeUtilNew.contract(symbol);
                    labelLoss = "价格范围为 ≥" + format.format(lossProfit.loss);
                    labelProfit = "价格范围为 ≤" + format.format(lossProfit.profit);
                    if (ViewUtil.isNotEmpty(etLoss)) {
                        labelLoss += " 预计盈亏：" + NumUtil.format(TradeUtilNew.covertProfit(symbol, point, plA));
                    }
                    if (ViewUtil.isNotEmpty(etProfit)) {
                        labelProfit += " 预计盈亏：" + NumUtil.format(TradeUtilNew.covertProfit(symbol, point, plB));
                    }
                    tvLossLabel.setText(labelLoss);
                    tvProfitLabel.setText(labelProfit);

                }

                // Empty stops are valid because they are sent as no stop; otherwise LPHelper's
                // match methods decide whether the value is on the allowed side of the bound.
                lossOk = ViewUtil.isEmpty(etLoss) || lossProfit.matchLoss(ViewUtil.getDouble(etLoss));
                profitOk = ViewUtil.isEmpty(etProfit) || lossProfit.matchProfit(ViewUtil.getDouble(etProfit));

            } else {
                // Point mode shows only the StopsLevel minimum, as the range is a distance rather
                // than a price.
                String labelLoss = "点数范围为 ≥" + stopLevel;
                String labelProfit = "点数范围为 ≥" + stopLevel;

                double plA;
                double plB;

                if (isBuy) {
                    // Buy stops are placed from the Bid but P/L is measured from the Ask, so the
                    // spread is included. Example: Bid 1800.00, Ask 1800.30, Point 0.01, 100
                    // points gives stop 1799.00 and a difference of -1.30 per unit.
                    double a = quote.Bid - symbolData.Point * ViewUtil.getDouble(etLoss);
                    double b = quote.Bid + symbolData.Point * ViewUtil.getDouble(etProfit);

                    plA = (a - quote.Ask) * ViewUtil.getDouble(etHand);
                    plA = plA * TradeUtilNew.contract(symbol);
                    plB = (b - quote.Ask) * ViewUtil.getDouble(etHand);
                    plB = plB * TradeUtilNew.contract(symbol);
                } else {
                    double a = quote.Ask + symbolData.Point * ViewUtil.getDouble(etLoss);
                    double b = quote.Ask - symbolData.Point * ViewUtil.getDouble(etProfit);

                    plA = (quote.Bid - a) * ViewUtil.getDouble(etHand);
                    plA = plA * TradeUtilNew.contract(symbol);
                    plB = (quote.Bid - b) * ViewUtil.getDouble(etHand);
                    plB = plB * TradeUtilNew.contract(symbol);
                }
                if (ViewUtil.isNotEmpty(etLoss)) {
                    labelLoss += " 预计盈亏：" + NumUtil.format(TradeUtilNew.covertProfit(symbol, point, plA));
                }
                if (ViewUtil.isNotEmpty(etProfit)) {
                    labelProfit += " 预计盈亏：" + NumUtil.format(TradeUtilNew.covertProfit(symbol, point, plB));
                }

                tvLossLabel.setText(labelLoss);
                tvProfitLabel.setText(labelProfit);

                // A point distance is valid when empty or at least StopsLevel; with StopsLevel 30,
                // an entry of 29 turns the label red.
                lossOk = ViewUtil.isEmpty(etLoss) || ViewUtil.getInt(etLoss) >= stopLevel;
                profitOk = ViewUtil.isEmpty(etProfit) || ViewUtil.getInt(etProfit) >= stopLevel;
            }

            tvLossLabel.setTextColor(lossOk ? textGray : textRed);
            tvProfitLabel.setTextColor(profitOk ? textGray : textRed);

        } else {
            // Pending branch: the pending price is validated against the bound from the current
            // quote, and stop P/L is measured from the pending price.
            String labelPrice;
            boolean priceOk;
            boolean lossOk;
            boolean profitOk;

            double priceValue = ViewUtil.getDouble(etPrice);

            LPHelper.LPResult priceResult = LPHelper.computePrice(isBuy, limit, symbol);

            // Codes 2 and 5 must be at or below the bound and codes 3 and 4 at or above it; the
            // label shows the matching comparison sign.
            if (priceResult.orderType == 2) {
                labelPrice = "价格范围为 ≤" + format.format(priceResult.price);
            } else if (priceResult.orderType == 3) {
                labelPrice = "价格范围为 ≥" + format.format(priceResult.price);
            } else if (priceResult.orderType == 4) {
                labelPrice = "价格范围为 ≥" + format.format(priceResult.price);
            } else {
                labelPrice = "价格范围为 ≤" + format.format(priceResult.price);
            }

            // An empty price field reads as a value that matchPrice judges, so the price label may
            // turn red before anything is typed.
            priceOk = priceResult.matchPrice(priceValue);

            tvPriceLabel.setText(labelPrice);
            tvPriceLabel.setTextColor(priceOk ? textGray : textRed);

            // Stop bounds here are derived from the entered pending price, not from the live
            // quote.
            LPHelper.LPResult lossProfit = LPHelper.computeLoss(isBuy, false, limit, symbol, priceValue);

            if (price) {
                String labelLoss;
                String labelProfit;

                // Codes 2 and 4 are buys, so P/L is stop minus entry price; codes 3 and 5 reverse
                // the subtraction.
                if (lossProfit.orderType == 2) {
                    double plA = (ViewUtil.getDouble(etLoss) - priceValue) * ViewUtil.getDouble(etHand);
                    plA = plA * TradeUtilNew.contract(symbol);
                    double plB = (ViewUtil.getDouble(etProfit) - priceValue) * ViewUtil.getDouble(etHand);
                    plB = plB * TradeUtilNew.contract(symbol);

                    labelLoss = "价格范围为 ≤" + format.format(lossProfit.loss);
                    labelProfit = "价格范围为 ≥" + format.format(lossProfit.profit);
                    if (ViewUtil.isNotEmpty(etLoss)) {
                        labelLoss += " 预计盈亏：" + NumUtil.format(TradeUtilNew.covertProfit(symbol, point, plA));
                    }
                    if (ViewUtil.isNotEmpty(etProfit)) {
                        labelProfit += " 预计盈亏：" + NumUtil.format(TradeUtilNew.covertProfit(symbol, point, plB));
                    }
                    tvLossLabel.setText(labelLoss);
                    tvProfitLabel.setText(labelProfit);
                } else if (lossProfit.orderType == 3) {
                    double plA = (priceValue - ViewUtil.getDouble(etLoss)) * ViewUtil.getDouble(etHand);
                    plA = plA * TradeUtilNew.contract(symbol);
                    double plB = (priceValue - ViewUtil.getDouble(etProfit)) * ViewUtil.getDouble(etHand);
                    plB = plB * TradeUtilNew.contract(symbol);
                    labelLoss = "价格范围为 ≥" + format.format(lossProfit.loss);
                    labelProfit = "价格范围为 ≤" + format.format(lossProfit.profit);
                    if (ViewUtil.isNotEmpty(etLoss)) {
                        labelLoss += " 预计盈亏：" + NumUtil.format(TradeUtilNew.covertProfit(symbol, point, plA));
                    }
                    if (ViewUtil.isNotEmpty(etProfit)) {
                        labelProfit += " 预计盈亏：" + NumUtil.format(TradeUtilNew.covertProfit(symbol, point, plB));
                    }
                    tvLossLabel.setText(labelLoss);
                    tvProfitLabel.setText(labelProfit);
                } else if (lossProfit.orderType == 4) {
                    double plA = (ViewUtil.getDouble(etLoss) - priceValue) * ViewUtil.getDouble(etHand);
                    plA = plA * TradeUtilNew.contract(symbol);
                    double plB = (ViewUtil.getDouble(etProfit) - priceValue) * ViewUtil.getDouble(etHand);
                    plB = plB * TradeUtilNew.contract(symbol);
                    labelLoss = "价格范围为 ≤" + format.format(lossProfit.loss);
                    labelProfit = "价格范围为 ≥" + format.format(lossProfit.profit);
                    if (ViewUtil.isNotEmpty(etLoss)) {
                        labelLoss += " 预计盈亏：" + NumUtil.format(TradeUtilNew.covertProfit(symbol, point, plA));
                    }
                    if (ViewUtil.isNotEmpty(etProfit)) {
                        labelProfit += " 预计盈亏：" + NumUtil.format(TradeUtilNew.covertProfit(symbol, point, plB));
                    }
                    tvLossLabel.setText(labelLoss);
                    tvProfitLabel.setText(labelProfit);

                } else {
                    double plA = (priceValue - ViewUtil.getDouble(etLoss)) * ViewUtil.getDouble(etHand);
                    plA = plA * TradeUtilNew.contract(symbol);
                    double plB = (priceValue - ViewUtil.getDouble(etProfit)) * ViewUtil.getDouble(etHand);
                    plB = plB * TradeUtilNew.contract(symbol);
                    labelLoss = "价格范围为 ≥" + format.format(lossProfit.loss);
                    labelProfit = "价格范围为 ≤" + format.format(lossProfit.profit);
                    if (ViewUtil.isNotEmpty(etLoss)) {
                        labelLoss += " 预计盈亏：" + NumUtil.format(TradeUtilNew.covertProfit(symbol, point, plA));
                    }
                    if (ViewUtil.isNotEmpty(etProfit)) {
                        labelProfit += " 预计盈亏：" + NumUtil.format(TradeUtilNew.covertProfit(symbol, point, plB));
                    }
                    tvLossLabel.setText(labelLoss);
                    tvProfitLabel.setText(labelProfit);
                }

                lossOk = ViewUtil.isEmpty(etLoss) || lossProfit.matchLoss(ViewUtil.getDouble(etLoss));
                profitOk = ViewUtil.isEmpty(etProfit) || lossProfit.matchProfit(ViewUtil.getDouble(etProfit));
            } else {
                double plA;
                double plB;

                String labelLoss = "点数范围为 ≥" + stopLevel;
                String labelProfit = "点数范围为 ≥" + stopLevel;
                // The point distance is first turned into a rounded price level, the same way
                // createOrder will compute it, so the estimate matches what is sent.
                if (ViewUtil.isNotEmpty(etLoss)) {
                    int point_ = ViewUtil.getInt(etLoss);
                    if (lossProfit.orderType == 2) {
                        // Example for a buy at 1800.00 with Point 0.01 and 50 points: level
                        // 1799.50, giving -0.50 × lots × contract size.
                        double lossP = ViewUtil.formatNum(format, priceValue - point_ * symbolData.Point);
                        plA = (lossP - priceValue) * ViewUtil.getDouble(etHand);
                        plA = plA * TradeUtilNew.contract(symbol);
                    } else if (lossProfit.orderType == 4) {
                        double lossP = ViewUtil.formatNum(format, priceValue - point_ * symbolData.Point);
                        plA = (lossP - priceValue) * ViewUtil.getDouble(etHand);
                        plA = plA * TradeUtilNew.contract(symbol);
                    } else if (lossProfit.orderType == 3) {
                        double lossP = ViewUtil.formatNum(format, priceValue + point_ * symbolData.Point);
                        plA = (priceValue - lossP) * ViewUtil.getDouble(etHand);
                        plA = plA * TradeUtilNew.contract(symbol);
                    } else {
                        double lossP = ViewUtil.formatNum(format, priceValue + point_ * symbolData.Point);
                        plA = (priceValue - lossP) * ViewUtil.getDouble(etHand);
                        plA = plA * TradeUtilNew.contract(symbol);
                    }
                    labelLoss += " 预计盈亏：" + NumUtil.format(TradeUtilNew.covertProfit(symbol, point, plA));
                }

                if (ViewUtil.isNotEmpty(etProfit)) {
                    int point_ = ViewUtil.getInt(etProfit);
                    if (lossProfit.orderType == 2) {
                        double lossP = ViewUtil.formatNum(format, point_ * symbolData.Point + priceValue);
                        plB = (lossP - priceValue) * ViewUtil.getDouble(etHand);
                        plB = plB * TradeUtilNew.contract(symbol);
                    } else if (lossProfit.orderType == 4) {
                        double lossP = ViewUtil.formatNum(format, point_ * symbolData.Point + priceValue);
                        plB = (lossP - priceValue) * ViewUtil.getDouble(etHand);
                        plB = plB * TradeUtilNew.contract(symbol);
                    } else if (lossProfit.orderType == 3) {
                        double lossP = ViewUtil.formatNum(format, priceValue - point_ * symbolData.Point);
                        plB = (priceValue - lossP) * ViewUtil.getDouble(etHand);
                        plB = plB * TradeUtilNew.contract(symbol);
                    } else {
                        double lossP = ViewUtil.formatNum(format, priceValue - point_ * symbolData.Point);
                        plB = (priceValue - lossP) * ViewUtil.getDouble(etHand);
                        plB = plB * TradeUtilNew.contract(symbol);
                    }
                    labelProfit += " 预计盈亏：" + NumUtil.format(TradeUtilNew.covertProfit(symbol, point, plB));
                }
                tvLossLabel.setText(labelLoss);
                tvProfitLabel.setText(labelProfit);

                // Same StopsLevel rule as market point mode, since the distance is measured from
                // the pending price.
                lossOk = ViewUtil.isEmpty(etLoss) || ViewUtil.getInt(etLoss) >= stopLevel;
                profitOk = ViewUtil.isEmpty(etProfit) || ViewUtil.getInt(etProfit) >= stopLevel;

            }
            tvLossLabel.setTextColor(lossOk ? textGray : textRed);
            tvProfitLabel.setTextColor(profitOk ? textGray : textRed);
        }
    }

    /**
     * Shows the margin for the entered lots and side; empty lots show zero values.
     */
    public void updateMargin() {

        if (ViewUtil.isEmpty(etHand)) {
            SpannableBuilder builder = new SpannableBuilder();

            builder.append("保证金 $0.00，可用保证金 $0.00");

            tvMargin.setText(builder);
        } else {
            double hand = ViewUtil.getDouble(etHand);
            // Margin depends on side and lots, so this runs at the start of every relabel,
            // including after side changes.
            double margin = TradeUtilNew.floatingMargin(symbol, tvBuy.isChecked(), hand);

            SpannableBuilder builder = new SpannableBuilder();
            builder.append("保证金 $");
            builder.append(NumUtil.format(margin));
            builder.append("，可用资金 $0.00");

            tvMargin.setText(builder);
        }
    }

    /**
     * Validates the ticket, builds a TransactionBean, and sends it as JSON over the trading
     * socket. On a successful send it marks the order in flight until a result, trade info or
     * timeout arrives.
     */
    public void createOrder() {
        TransactionBean bean = new TransactionBean();

        bean.Data.Symbol = symbol;

        // Empty lots and lots equal to zero abort with the same toast before anything is built or
        // sent.
        if (ViewUtil.isEmpty(etHand)) {
            ToastUtil.showToast("请输入正确的手数");
            return;
        } else if (ViewUtil.getFloat(etHand) == 0) {
            ToastUtil.showToast("请输入正确的手数");
            return;
        }

        // Lots are sent as hundredths, rounded to the nearest unit: 0.156 becomes 16.
        bean.Data.Volume = Math.round(ViewUtil.getFloat(etHand) * 100);

        int pendingType = this.pendingType;
        boolean isMarket = pendingType == 0;
        boolean isLimit = pendingType == 2;


        boolean buy = tvBuy.isChecked();
        boolean price = rbtPrice.isChecked();

        // Command codes: market buy 0, market sell 1, buy limit 2, other buy pending 4, sell limit
        // 3, other sell pending 5. A pending sell with pendingType LIMIT gives 3.
        int transOrderType = isMarket && buy ? 0 :
                isMarket ? 1 :
                        buy && isLimit ? 2 :
                                buy ? 4 :
                                        (!buy) && isLimit ? 3 : 5;

        bean.Data.Command = transOrderType;

        DecimalFormat format = TradeUtilNew.getFormat(symbol);
        QuoteBean.DataBean quote = symbolDB.getQuote(symbol);
        SymbolBean.DataBean sym = symbolDB.getSymbol(symbol);

        // Minimum stop distance in price units: StopsLevel 30 with Point 0.01 gives 0.30.
        double miniDis = (double) sym.StopsLevel * sym.Point;

        int stopLevel = sym.StopsLevel;

        // Market orders are sent at the current quote, Ask for buys and Bid for sells; the server
        // then applies MaxDeviation to the fill.
        if (isMarket) {
            if (buy) {
                bean.Data.Price = quote.Ask;
            } else {
                bean.Data.Price = quote.Bid;
            }
            // For symbols with deviation, an empty field sends 1000 and a negative value aborts
            // the order; other values are sent as typed.
            if (TradeUtilNew.hasDeviation(symbol)) {
                if (ViewUtil.isEmpty(etSkew)) {
                    bean.Data.MaxDeviation = 1000;
                } else {
                    int deviation = ViewUtil.getInt(etSkew);
                    if (deviation < 0) {

                        ToastUtil.showToast("偏差设置不合理");
                        return;
                    }
                    bean.Data.MaxDeviation = deviation;
                }
            }
        } else {
            // The expiry type and expiration are set from canExpiry before the pending price is
            // validated.
            if (TradeUtilNew.canExpiry()) {
                bean.Data.ExpiryType = 2;
            } else {
                bean.Data.ExpiryType = 0;
                bean.Data.Expiration = "1970-01-01";
            }

            // Pending orders cannot be sent without a price.
            if (ViewUtil.isEmpty(etPrice)) {
                ToastUtil.showToast("请输入挂单价格");
                return;
            }

            double pendingPrice = ViewUtil.getDouble(etPrice);

            // The pending price must sit at least miniDis away from the quote in the right
            // direction, with the bound rounded to symbol digits. Example: Ask 1800.50 and miniDis
            // 0.30 require a buy limit at or below 1800.20.
            boolean b = transOrderType == 2 ? pendingPrice <= Double.parseDouble(format.format(quote.Ask - miniDis)) :
                    transOrderType == 4 ? pendingPrice >= Double.parseDouble(format.format(quote.Ask + miniDis)) :
                            transOrderType == 3 ? pendingPrice >= Double.parseDouble(format.format(quote.Bid + miniDis)) :
                                    pendingPrice <= Double.parseDouble(format.format(quote.Bid - miniDis));
            if (!b) {
                ToastUtil.showToast("挂单价格不合理");
                return;
            }

            bean.Data.Price = pendingPrice;

        }

        // Price mode sends the typed levels as strings; point mode converts distances into levels
        // from the quote (market) or from the pending price.
        if (isMarket) {
            if (price) {
                double p1 = ViewUtil.getDouble(etLoss);
                double p2 = ViewUtil.getDouble(etProfit);
                bean.Data.StopLoss = String.valueOf(p1);
                bean.Data.TakeProfit = String.valueOf(p2);
            } else {
                int p1 = ViewUtil.getInt(etLoss);
                int p2 = ViewUtil.getInt(etProfit);
                // Market buys place point-mode stops from the Bid and sells from the Ask, as the
                // market point labels in setAndCheckRangeLabel do.
                if (transOrderType == 0) {
                    bean.Data.StopLoss = String.valueOf(quote.Bid - sym.Point * p1);
                    bean.Data.TakeProfit = String.valueOf(quote.Bid + sym.Point * p2);
                } else {
                    bean.Data.StopLoss = String.valueOf(quote.Ask + sym.Point * p1);
                    bean.Data.TakeProfit = String.valueOf(quote.Ask - sym.Point * p2);
                }
            }
        } else {
            if (price) {
                double p1 = ViewUtil.getDouble(etLoss);
                double p2 = ViewUtil.getDouble(etProfit);
                bean.Data.StopLoss = String.valueOf(p1);
                bean.Data.TakeProfit = String.valueOf(p2);
            } else {
                int loss = ViewUtil.getInt(etLoss);
                // Uses the validated pending price already stored in the bean, so stop levels are
                // computed from the same value that is sent.
                double pendingPrice = bean.Data.Price;
                double num;
                if (transOrderType == 2) {
                    num = ViewUtil.formatNum(format, pendingPrice - loss * sym.Point);
                } else if (transOrderType == 4) {
                    num = ViewUtil.formatNum(format, pendingPrice - loss * sym.Point);
                } else if (transOrderType == 3) {
                    num = ViewUtil.formatNum(format, pendingPrice + loss * sym.Point);
                } else {
                    num = ViewUtil.formatNum(format, pendingPrice + loss * sym.Point);
                }
                bean.Data.StopLoss = format.format(num);

                int profit = ViewUtil.getInt(etProfit);

                if (transOrderType == 2) {
                    num = ViewUtil.formatNum(format, pendingPrice + profit * sym.Point);
                } else if (transOrderType == 4) {
                    num = ViewUtil.formatNum(format, pendingPrice + profit * sym.Point);
                } else if (transOrderType == 3) {
                    num = ViewUtil.formatNum(format, pendingPrice - profit * sym.Point);
                } else {
                    num = ViewUtil.formatNum(format, pendingPrice - profit * sym.Point);
                }
                bean.Data.TakeProfit = format.format(num);
            }
        }
        // An empty stop field sends no stop, in points mode as in price mode.
        if (ViewUtil.isEmpty(etLoss)) {
            bean.Data.StopLoss = String.valueOf(0d);
        }
        if (ViewUtil.isEmpty(etProfit)) {
            bean.Data.TakeProfit = String.valueOf(0d);
        }


        // sendTrade reports whether the message could be sent; a false result means the connection
        // is down.
        String json = JsonUtil.toJson(bean);
        boolean b = SocketManager.get().sendTrade(json);


        // Making the button unclickable is the in-flight flag that onPriceChanged checks before
        // accepting a result or trade info event.
        if (b) {
            btnCommit.setClickable(false);

            ProcessDialog dialog = new ProcessDialog(getContext());
            dialog.show("正在下单...");
            // If neither answer event arrives within 15 seconds, the button is re-enabled and a
            // timeout toast appears. doFinally closes the progress dialog on completion and also
            // when onPriceChanged disposes the timer.
            Completable.timer(15L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(dialog::dismiss)
                    .doOnSubscribe(disposable::update)
                    .subscribe(() -> {
                        btnCommit.setClickable(true);
                        ToastUtil.showToast("下单超时，请到当前交易中查看最新订单信息");
                    });
        } else {
            // On a failed send nothing is marked in flight; the user is told the connection
            // dropped and a reconnect is requested.
            ToastUtil.showToast("服务器连接已断开，正在重新连接...");
            SocketManager.get().restoreIfNeed();
        }
    }
}

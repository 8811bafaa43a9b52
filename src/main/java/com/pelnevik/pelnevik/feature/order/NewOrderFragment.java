/*
 * Builds the order form for one trading symbol. The user picks market or pending, buy or sell, and
 * limit or stop. They also set lots, allowed deviation, and optional stop-loss and take-profit,
 * given either as prices or as point distances. Quote and symbol events from SocketManager reach
 * onPriceChanged, which redraws the bid/ask buttons and runs setRangeLabel; textListener runs the
 * same method after each edit of the watched inputs. createOrder validates the form, sends a
 * TransactionBean as JSON, disables btnCommit and starts a 15-second timer; while the button stays
 * disabled, onPriceChanged treats TransResult and TradeInfo events as replies to that order.
 * initView must run before loadData, because loadData and every listener read the views it binds.
 */
package com.pelnevik.pelnevik.feature.order;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.MonitorBean;
import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.feature.MainActivity;
import com.pelnevik.pelnevik.feature.helper.CensusHelper;
import com.pelnevik.pelnevik.feature.helper.SwitchAccountHelper;
import com.pelnevik.pelnevik.feature.trade.LPHelper;
import com.pelnevik.pelnevik.model.mt4trade.bean.QuoteBean;
import com.pelnevik.pelnevik.model.mt4trade.bean.SymbolBean;
import com.pelnevik.pelnevik.model.mt4trade.bean.TradeInfoBean;
import com.pelnevik.pelnevik.model.mt4trade.bean.TransactionBean;
import com.pelnevik.pelnevik.model.mt4trade.util.SymbolUtil;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.ResultConst;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.SocketConst;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.SocketDB;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.SymbolStore;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.OneDisposable;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.SocketClient;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.SocketEvent;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.SocketManager;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.TradeUtilNew;
import com.pelnevik.pelnevik.model.push.ExampleUtil;
import com.pelnevik.pelnevik.utils.DateUtil;
import com.pelnevik.pelnevik.utils.DisplayUtil;
import com.pelnevik.pelnevik.utils.GetJFDepositType;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.NumUtil;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.ViewUtil;
import com.pelnevik.pelnevik.widget.KlineTypeSelectSpinner;
import com.pelnevik.pelnevik.widget.dialog.JFBaseDialog;
import com.pelnevik.pelnevik.widget.dialog.JFTradeDialog;
import com.pelnevik.pelnevik.widget.dialog.ProcessDialog;
import com.pelnevik.pelnevik.widget.dialog.callback.JFTradeOnDialogCallback;
import com.pelnevik.pelnevik.widget.dialog.callback.OnDialogCallback;
import com.pelnevik.pelnevik.widget.listener.TextListener;
import com.welmelor.tools.SpannableBuilder;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Order-entry fragment; its arguments carry a "symbol" string and an "isbuy" flag, both read in
 * initView.
 */
public class NewOrderFragment extends Fragment {
    /**
     * JSON of the last order sent by createOrder, kept so the census report on success or timeout
     * can include the exact request.
     */
    private String senJson="";
    public String symbol;
    /**
     * Millisecond timestamp taken just before sending; CensusHelper receives it both raw and
     * converted by MonitorBean.toDateTime.
     */
    private long startTime; //记录下单时间
    public View itemPending;
    public RadioGroup groupType;
    public RadioButton tvMarket;
    public TextView tvMargin;
    public RadioGroup groupSetup;
    public EditText etHand;
    /**
     * Holds the socket event subscription made in onViewCreated; onDestroyView disposes it so no
     * event handler touches released views.
     */
    OneDisposable lifecycle = new OneDisposable();
    /**
     * Holds the 15-second timeout timer from createOrder; an order reply in onPriceChanged
     * disposes it early, which also runs its doFinally and closes the progress dialog.
     */
    OneDisposable disposable = new OneDisposable();
    /**
     * Its clickable state doubles as the in-flight flag: createOrder clears it after a successful
     * send, and onPriceChanged ignores order replies while it is clickable.
     */
    public TextView btnCommit;
    /**
     * Current TradeUtil command code, rederived by setOrderType whenever a radio group changes;
     * createOrder sends it as the Command and uses it to choose the pending price check.
     */
    int orderType = TradeUtil.TYPE_BUY;
    public RadioButton tvPending;

    public RadioButton tvLimit, tvStop;
    public RadioGroup groupPending;
    public TextView tvPriceLabel, tvSkewLabel, tvHandLabel, tvProfitLabel, tvLossLabel;
    public View itemPrice, itemSkew, itemValid, itemLstp;
    public RadioButton rbtPrice, rbtPoint, tvBuy, tvSell;
    public RadioGroup groupPrice, groupValid;
    public View ivSubPrice, ivAddPrice;
    public View ivSubHand, ivAddHand;
    public View ivSubLoss, ivSubProfit, ivAddLoss, ivAddProfit;
    public View ivAddSkew, ivSubSkew;
    public EditText etPrice, etSkew, etLoss, etProfit;
    public TextView tvSymbol;
    TextView tvClearPrice, tvClearHand, tvClearSkew, tvClearLoss, tvClearProfit;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_neworder, container, false);
    }

    /**
     * Searches the fragment's own root view. Objects.requireNonNull throws a NullPointerException
     * with the message "getView Null" if this is called before onCreateView returns or after the
     * view is destroyed. The cast is unchecked, so a wrong target type fails with a
     * ClassCastException at the caller.
     */
    @SuppressWarnings("unchecked")
    public final <T extends View> T findViewById(@IdRes int res) {
        return ((T) Objects.requireNonNull(getView(), "getView Null").findViewById(res));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView binds every field first; loadData and the quote subscription both read those
        // views, so this order must be kept.
        initView();
        loadData();
        // Events are moved to the main thread because onPriceChanged changes views; doOnSubscribe
        // hands the subscription to lifecycle so onDestroyView can end it.
        SocketManager.getProcessor().observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(lifecycle::update).subscribe(this::onPriceChanged);

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops socket events and any pending order timeout before the views their callbacks
        // reference are gone.
        lifecycle.dispose();
        disposable.dispose();
    }

    /**
     * getArguments() must be non-null here. A missing symbol falls back to "GOLD", and a missing
     * isbuy flag preselects the sell side.
     */
    protected void initView() {
        symbol = getArguments().getString("symbol", "GOLD");
        boolean isBuy = getArguments().getBoolean("isbuy", false);
        List<String> symbols = new ArrayList<>();
        symbols.add(symbol);
        // Subscribes to quotes for just this symbol, so onPriceChanged starts receiving its
        // updates.
        SocketManager.get().subscribeTo(symbols);
       // Toggles the stop-loss/take-profit panel, which starts hidden, and mirrors its visibility
       // in the toggle's selected state.
       findViewById(R.id.tv_showlp).setOnClickListener(v -> {
           if (itemLstp.getVisibility() == View.VISIBLE) {
               itemLstp.setVisibility(View.GONE);
               v.setSelected(false);
           } else {
               itemLstp.setVisibility(View.VISIBLE);
               v.setSelected(true);
           }
        });
        tvSymbol = findViewById(R.id.tv_symbol);
        itemPending = findViewById(R.id.item_pendingtype);
        groupType = findViewById(R.id.rg_type);
        tvMarket = findViewById(R.id.tv_market);
        tvPending = findViewById(R.id.tv_pending);
        // Market is checked before the listener is attached, so the default selection does not
        // fire it.
        groupType.check(R.id.tv_market);
        // Switching between market and pending recomputes orderType, swaps the visible sections
        // and resets the lots to the symbol's default. That setText also fires textListener once
        // initData has attached it, which refreshes the labels.
        groupType.setOnCheckedChangeListener((group, checkedId) -> {
            setOrderType();
            initPending();
            etHand.setText(String.valueOf(TradeUtilNew.countingHands(symbol, tvMarket.isChecked(), 0.1f)));
        });
        groupPrice = findViewById(R.id.rg_price);
        tvSell = findViewById(R.id.tv_sell);
        tvBuy = findViewById(R.id.tv_buy);
        // The side is preselected from the isbuy argument, again before its listener exists.
        groupPrice.check(isBuy ? R.id.tv_buy : R.id.tv_sell);
        // Changing side flips the side of the price on which stop-loss and take-profit may sit, so
        // both are cleared. The watcher is detached during the clearing so setRangeLabel does not
        // run mid-change; the labels are refreshed once after orderType and the pending price have
        // been updated.
        groupPrice.setOnCheckedChangeListener((group, checkedId) -> {
            etLoss.removeTextChangedListener(textListener);
            etProfit.removeTextChangedListener(textListener);
            etLoss.setText("");
            etProfit.setText("");
            etLoss.addTextChangedListener(textListener);
            etProfit.addTextChangedListener(textListener);
            setOrderType();
            initPending();
            setRangeLabel();//刷新标签
        });
        groupPending = findViewById(R.id.rg_pending);
        tvLimit = findViewById(R.id.rbt_limit);
        tvStop = findViewById(R.id.rbt_stop);
        groupPending.check(R.id.rbt_limit);
        // Limit versus stop only matters for pending orders; initPending suggests a new entry
        // price for the new type.
        groupPending.setOnCheckedChangeListener((group, checkedId) -> {
            setOrderType();
            initPending();
        });

        itemPrice = findViewById(R.id.item_price);
        etPrice = findViewById(R.id.et_price);//价格输入框
        tvPriceLabel = findViewById(R.id.tv_price_label);
        ivSubPrice = findViewById(R.id.iv_minus_price);
        ivAddPrice = findViewById(R.id.iv_plus_price);

        itemSkew = findViewById(R.id.item_skew);
        etSkew = findViewById(R.id.et_skew);
        // Cursors stay hidden until the field is touched; cursorListener turns them on.
        etSkew.setCursorVisible(false);
        tvSkewLabel = findViewById(R.id.tv_skew_label);
        ivSubSkew = findViewById(R.id.iv_minus_skew);
        ivAddSkew = findViewById(R.id.iv_plus_skew);

        etHand = findViewById(R.id.et_hand);
        etHand.setCursorVisible(false);
        tvHandLabel = findViewById(R.id.tv_hand_label);
        ivSubHand = findViewById(R.id.iv_minus_hand);
        ivAddHand = findViewById(R.id.iv_plus_hand);

        itemValid = findViewById(R.id.item_valid);
        groupValid = findViewById(R.id.rg_valid);
        // Pending orders default to the week validity option, which createOrder sends as
        // ExpiryType 2 when expiry is allowed.
        groupValid.check(R.id.rbt_week);

        itemLstp = findViewById(R.id.item_lstp);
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
        // Stop-loss and take-profit start in price mode; groupSetup's listener converts existing
        // values when the mode is switched.
        groupSetup.check(R.id.rbtn_price);
        //清除键
        tvClearPrice = findViewById(R.id.tv_clearprice);
        tvClearHand = findViewById(R.id.tv_clearhand);
        tvClearSkew = findViewById(R.id.tv_clearskew);
        tvClearLoss = findViewById(R.id.tv_clearloss);
        tvClearProfit = findViewById(R.id.tv_clearprofit);
        // Clearing a field that carries textListener also refreshes the labels; deviation has no
        // watcher, so clearing it changes no label until another event arrives.
        tvClearPrice.setOnClickListener(v -> {  etPrice.setText("");});
        tvClearHand.setOnClickListener(v -> {etHand.setText("");});
        tvClearSkew.setOnClickListener(v -> {etSkew.setText("");});
        tvClearLoss.setOnClickListener(v -> { etLoss.setText("");});
        tvClearProfit.setOnClickListener(v -> { etProfit.setText("");});
        //最下面一隅
        tvMargin = findViewById(R.id.tv_margin);
        btnCommit = findViewById(R.id.btn_commit);
        // Every submit goes through createOrder's checks; the retry button in the
        // market-price-changed dialog calls the same method.
        btnCommit.setOnClickListener(v -> createOrder());
        // Derives the starting orderType from the defaults checked above; the field's initial
        // TYPE_BUY does not match a sell preselection.
        setOrderType();
        initListener();
    }

    /**
     * Wires symbol switching, touch handling for the inputs and the stepper buttons, and the
     * price/point toggle. It needs the views bound earlier in initView.
     */
    private void initListener() {
        //更换交易品种
        tvSymbol.setOnClickListener(v -> {
            // The picker opens only when the symbol list is non-empty; a null or empty list makes
            // the tap do nothing.
            String[] selects = com.pelnevik.pelnevik.constant.SymbolConst.getCnSymbols();
            if (selects != null && selects.length > 0) {
                KlineTypeSelectSpinner spinner = new KlineTypeSelectSpinner(getContext(), selects, symbol,
                        R.layout.item_spinner_symbol, 1);
                // A picked display name is mapped back to a symbol code, subscribed to, and loaded
                // into the form. loadData finishes the activity if the new symbol is not in
                // SymbolStore or no group is loaded.
                spinner.setOnSelectedListener(v2 -> {
                    spinner.dismiss();
                    symbol = com.pelnevik.pelnevik.constant.SymbolConst.getSymbol(v2);
                    List<String> symbols = new ArrayList<>();
                    symbols.add(symbol);
                    SocketManager.get().subscribeTo(symbols);
                    loadData();
                });
                spinner.show(v);
                spinner.setSelected(com.pelnevik.pelnevik.constant.SymbolConst.getCnName(symbol));
            }
        });
        // Text fields use cursorListener, which shows the cursor and seeds an empty field; it
        // returns false, so the EditText still takes focus and opens its keyboard.
        etPrice.setOnTouchListener(cursorListener);
        etSkew.setOnTouchListener(cursorListener);
        etHand.setOnTouchListener(cursorListener);
        etLoss.setOnTouchListener(cursorListener);
        etProfit.setOnTouchListener(cursorListener);
        // Plus and minus buttons use touchListener, which steps once on press and repeats while
        // the button is held; it consumes every event, so these views never fire click listeners.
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
        // Switching between price and point mode rewrites stop-loss and take-profit through
        // switchPP. The watcher is off during the rewrite so setRangeLabel never sees
        // half-converted values, and it runs once at the end. Point mode accepts whole numbers
        // only; price mode also accepts decimals.
        groupSetup.setOnCheckedChangeListener((group, checkedId) -> {
            etLoss.removeTextChangedListener(textListener);
            etProfit.removeTextChangedListener(textListener);
            switchPP(checkedId);
            etLoss.addTextChangedListener(textListener);
            etProfit.addTextChangedListener(textListener);
            if (checkedId == R.id.rbtn_price) {//价格
                etLoss.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                etProfit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else {
                etLoss.setInputType(InputType.TYPE_CLASS_NUMBER);
                etProfit.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            setRangeLabel();
        });
    }
    /**
     * Maps the radio groups to one command code. Market orders take TYPE_BUY or TYPE_SELL from the
     * side alone; pending orders combine side with limit or stop, so sell plus stop gives
     * TYPE_SELL_STOP.
     */
    private void setOrderType() {
        if (tvMarket.isChecked()) {
            if (tvBuy.isChecked()) orderType = TradeUtil.TYPE_BUY;
            else orderType = TradeUtil.TYPE_SELL;
        } else {
            boolean op_buy = tvBuy.isChecked();
            boolean op_limit = tvLimit.isChecked();
            if (op_buy && op_limit) orderType = TradeUtil.TYPE_BUY_LIMIT;
            else if (op_buy) orderType = TradeUtil.TYPE_BUY_STOP;
            else if (op_limit) orderType = TradeUtil.TYPE_SELL_LIMIT;
            else orderType = TradeUtil.TYPE_SELL_STOP;
        }
    }
    /**
     * Converts entered stop-loss and take-profit between price and point form. Market orders
     * measure from the live quote; pending orders measure from the entered entry price.
     */
    private void switchPP(@IdRes int checkedId) {
        if (tvMarket.isChecked()) {
            coverMarketPP(checkedId);
        } else {
            coverPendingPP(checkedId);
        }
    }
    /**
     * For market orders the reference is the quote, Bid for buys and Ask for sells. Worked
     * example, a buy with Bid 1900.50 and Point 0.01: a 300-point loss becomes 1900.50 - 3.00 =
     * 1897.50, and a 300-point profit becomes 1903.50. Converting back gives (1900.50 - 1897.50) /
     * 0.01 = 300. Empty fields stay empty.
     */
    private void coverMarketPP(@IdRes int checkedId) {
        // Both lookups assume the symbol has been loaded, which loadData checks before the form is
        // filled.
        QuoteBean.DataBean quote = SymbolStore.get().getQuote(symbol);
        SymbolBean.DataBean sb = SymbolStore.get().getSymbol(symbol);
        DecimalFormat format = TradeUtilNew.getFormat(this.symbol);
        if (checkedId == R.id.rbtn_price) {  //指数转价格
            if (tvBuy.isChecked()) {  //买入
                if (!ViewUtil.isEmpty(etLoss)) {
                    double orign = ViewUtil.getDouble(etLoss);
                    double dest = quote.Bid - orign * sb.Point;
                    etLoss.setText(format.format(dest));
                }
                if (!ViewUtil.isEmpty(etProfit)) {
                    double orign = ViewUtil.getDouble(etProfit);
                    double dest = quote.Bid + orign * sb.Point;
                    etProfit.setText(format.format(dest));
                }
            } else {  //卖出
                if (!ViewUtil.isEmpty(etLoss)) {
                    double orign = ViewUtil.getDouble(etLoss);
                    double dest = quote.Ask + orign * sb.Point;
                    etLoss.setText(format.format(dest));
                }
                if (!ViewUtil.isEmpty(etProfit)) {
                    double orign = ViewUtil.getDouble(etProfit);
                    double dest = quote.Ask - orign * sb.Point;
                    etProfit.setText(format.format(dest));
                }
            }
        } else { //价格转指数
            // Points are whole numbers, so converted distances are rounded with no decimals.
            DecimalFormat df0 = new DecimalFormat("0");
            if (tvBuy.isChecked()) {  //买入
                if (!ViewUtil.isEmpty(etLoss)) {
                    double orign = ViewUtil.getDouble(etLoss);
                    double dest = (quote.Bid - orign) / sb.Point;
                    etLoss.setText(df0.format(dest));
                }
                if (!ViewUtil.isEmpty(etProfit)) {
                    double orign = ViewUtil.getDouble(etProfit);
                    double dest = (orign - quote.Bid) / sb.Point;
                    etProfit.setText(df0.format(dest));
                }
            } else {
                if (!ViewUtil.isEmpty(etLoss)) {
                    double orign = ViewUtil.getDouble(etLoss);
                    double dest = (orign - quote.Ask) / sb.Point;
                    etLoss.setText(df0.format(dest));
                }
                if (!ViewUtil.isEmpty(etProfit)) {
                    double orign = ViewUtil.getDouble(etProfit);
                    double dest = (quote.Ask - orign) / sb.Point;
                    etProfit.setText(df0.format(dest));
                }
            }
        }
    }

    /**
     * Pending distances are measured from the typed entry price, so without one both fields are
     * cleared and nothing is converted. Worked example, a buy limit at 1895.00 with Point 0.01: a
     * 200-point loss becomes 1893.00 and a 200-point profit becomes 1897.00; sell types swap the
     * signs. Within each ternary the limit and stop branches give the same value, so only the side
     * matters.
     */
    private void coverPendingPP(@IdRes int checkedId) {
        SymbolBean.DataBean sb = SymbolStore.get().getSymbol(symbol);
        DecimalFormat format = TradeUtilNew.getFormat(this.symbol);
        if (ViewUtil.isEmpty(etPrice)) {
            etLoss.setText("");
            etProfit.setText("");
            return;
        }
        double total = ViewUtil.getDouble(etPrice);
        //价格切换为指数时,当前订单止损点数=当前订单价格 - 当前订单止损价格 / 品种点值
        //当前订单止盈点数=当前订单止盈价格 - 当前订单价格 / 品种点值
        //挂单止损最少大于点数  买入:当前订单价格 - 当前订单止损价格  卖出:当前订单止损价格 - 当前订单价格
        //止盈最少大于点数      买入:当前订单止盈价格 - 当前订单价格  卖出:当前订单价格 - 当前订单止盈价格
        //指数切换为价格是反过来的
        //price = 点数 * 品种点值 - 当前订单价格  / 点数 * 品种点值 + 当前订单价格
        if (checkedId == R.id.rbtn_price) {  //指数转价格
            if (!ViewUtil.isEmpty(etLoss)) {
                // In point mode the field holds an integer, so it is read with getInt before being
                // scaled by Point.
                int orign = ViewUtil.getInt(etLoss);
                double dest = orderType == TradeUtil.TYPE_BUY_LIMIT ? total - orign * sb.Point :
                        orderType == TradeUtil.TYPE_BUY_STOP ? total - orign * sb.Point :
                                orderType == TradeUtil.TYPE_SELL_LIMIT ? total + orign * sb.Point :
                                        total + orign * sb.Point;
                // The raw price goes through formatNum with the symbol's format and is then
                // formatted again for display, which keeps it to the symbol's digits.
                dest = ViewUtil.formatNum(format, dest);
                etLoss.setText(format.format(dest));
            }
        } else {  //价格转指数
            if (!ViewUtil.isEmpty(etLoss)) {
                DecimalFormat df0 = new DecimalFormat("0");
                double orign = ViewUtil.getDouble(etLoss);
                double dest = orderType == TradeUtil.TYPE_BUY_LIMIT ? (total - orign) / sb.Point :
                        orderType == TradeUtil.TYPE_BUY_STOP ? (total - orign) / sb.Point :
                        orderType == TradeUtil.TYPE_SELL_LIMIT ? (orign - total) / sb.Point :
                                (orign  - total) / sb.Point ;
                etLoss.setText(df0.format(dest));
            }
        }
        // Take-profit follows the same rule in the opposite direction: above the entry for buys
        // and below it for sells.
        if (rbtPrice.isChecked()) {  //指数转价格
            if (!ViewUtil.isEmpty(etProfit)) {
                int orign = ViewUtil.getInt(etProfit);
                double dest = orderType == TradeUtil.TYPE_BUY_LIMIT ? total + orign * sb.Point :
                        orderType == TradeUtil.TYPE_BUY_STOP ? total + orign * sb.Point :
                                orderType == TradeUtil.TYPE_SELL_LIMIT ? total - orign * sb.Point :
                                        total - orign * sb.Point;
                dest = ViewUtil.formatNum(format, dest);
                etProfit.setText(format.format(dest));
            }
        } else {  //价格转指数
            if (!ViewUtil.isEmpty(etProfit)) {
                DecimalFormat df0 = new DecimalFormat("0");
                double orign = ViewUtil.getDouble(etProfit);
                double dest = orderType == TradeUtil.TYPE_BUY_LIMIT ? (orign - total) / sb.Point :
                        orderType == TradeUtil.TYPE_BUY_STOP ? (orign - total) / sb.Point :
                                orderType == TradeUtil.TYPE_SELL_LIMIT ? (total - orign) / sb.Point :
                                        (total - orign) / sb.Point;
                etProfit.setText(df0.format(dest));
            }
        }
    }
    /**
     * Seeds an empty field on first touch. Loss, profit, lots and price get one step from their
     * plus button through optAddSub; deviation gets 20, the same default initData sets.
     */
    private View.OnTouchListener cursorListener = (v, event) -> {
        ((EditText) v).setCursorVisible(true);
        if (v == etLoss && ViewUtil.isEmpty(etLoss)) optAddSub(ivAddLoss);
        if (v == etProfit && ViewUtil.isEmpty(etProfit)) optAddSub(ivAddProfit);
        if (v == etHand && ViewUtil.isEmpty(etHand)) optAddSub(ivAddHand);
        if (v == etPrice && ViewUtil.isEmpty(etPrice)) optAddSub(ivAddPrice);
        if (v == etSkew && ViewUtil.isEmpty(etSkew)) etSkew.setText("20");

        return false;
    };

    /**
     * Shared watcher on lots, stop-loss, take-profit and, for pending orders, price; every edit
     * reruns setRangeLabel. Code that rewrites several fields detaches it first, so the labels
     * refresh only once.
     */
    private TextListener textListener = new TextListener() {
        @Override
        public void afterTextChanged(Editable s) {
            setRangeLabel();
        }
    };
    /**
     * Bound to the looper of the thread that constructs the fragment, normally the main thread, so
     * the repeated steps run where views may be changed.
     */
    private Handler handler = new Handler();
    /**
     * Press-and-hold stepper. ACTION_DOWN applies one step at once and schedules a LongRunnable
     * after the system long-press timeout. ACTION_UP or ACTION_CANCEL removes every pending
     * callback on this handler, which stops the repeat. Returning true keeps the whole gesture for
     * this view.
     */
    private View.OnTouchListener touchListener = (v, event) -> {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            optAddSub(v);
            handler.postDelayed(new LongRunnable(v),
                    ViewConfiguration.getLongPressTimeout());
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            handler.removeCallbacksAndMessages(null);
        }

        return true;
    };

    /**
     * Each run applies one step and schedules a fresh copy 70 ms later, so a held button steps
     * about 14 times a second until touchListener clears the handler.
     */
    private class LongRunnable implements Runnable {
        private View v;

        LongRunnable(View v) {
            this.v = v;
        }

        @Override
        public void run() {
            optAddSub(v);
            handler.postDelayed(new LongRunnable(v), 70);
        }
    }

    /**
     * Applies one plus or minus step for button v. Deviation and lot buttons are handled first.
     * Price, stop-loss and take-profit follow, with limits from LPHelper in price mode or from
     * StopsLevel in point mode. A view that matches no branch changes nothing.
     */
    public void optAddSub(View v) {
        if (v == ivSubSkew) {
            // Deviation moves in steps of 1, passing the symbol's maximum deviation and 0 as the
            // other arguments.
            ViewUtil.minusValue(etSkew,1, TradeUtilNew.getMaxDeviation(symbol),0);
            etSkew.clearFocus();
        }else if (v == ivAddSkew) {
            ViewUtil.plusValue(etSkew,1, TradeUtilNew.getMaxDeviation(symbol),TradeUtilNew.getMaxDeviation(symbol));
            etSkew.clearFocus();
        }
        if (v == ivSubHand) {
            // Lots move by the symbol's hand step, with its minimum or maximum as the limit.
            ViewUtil.minusValue(etHand,TradeUtilNew.getHandStep(symbol),TradeUtilNew.getHandMin(symbol));
            etHand.clearFocus();
        } else if (v == ivAddHand) {
            ViewUtil.plusValue(etHand,TradeUtilNew.getHandStep(symbol),TradeUtilNew.getHandMax(symbol));
            etHand.clearFocus();
        }

        boolean op_market = tvMarket.isChecked();
        boolean limit_stop = tvLimit.isChecked();
        boolean op_buy = tvBuy.isChecked();
        boolean price_point = rbtPrice.isChecked();
        DecimalFormat format = TradeUtilNew.getFormat(this.symbol);
        //如果是市价
        SymbolBean.DataBean symbolBean = SymbolStore.get().getSymbol(this.symbol);
        // Minimum stop distance in points; point-mode stop-loss and take-profit buttons pass it as
        // their floor.
        int StopsLevel = symbolBean.StopsLevel;
        if (op_market) {
            // Market price-mode bounds for stop-loss and take-profit, computed for the current
            // side without an entry price.
            LPHelper.LPResult marketLP = LPHelper.computeLoss(op_buy, true, false, symbol, 0);
            // Price steps are 0.1 for one-digit symbols and 0.01 for any other digit count, so a
            // three-digit symbol still moves by 0.01.
            double step = symbolBean.Digits == 1 ? 0.1 : 0.01;
            if (price_point) {
                if (v == ivSubLoss) {
                        ViewUtil.minusValue(etLoss,step,marketLP.loss,format);
                } else if (v == ivAddLoss) {
                        ViewUtil.plusValue(etLoss,step,marketLP.loss,format);
                }
                if (v == ivSubProfit) {
                        ViewUtil.minusValue(etProfit,step,marketLP.profit,format);
                } else if (v == ivAddProfit) {
                        ViewUtil.plusValue(etProfit,step,marketLP.profit,format);
                }
            } else {
                // Point mode steps by 1 point, passing StopsLevel and the fixed ceiling 10000 as
                // the limits.
                if (v == ivSubLoss) {
                        ViewUtil.minusValue(etLoss,1,StopsLevel,StopsLevel);
                } else if (v == ivAddLoss) {
                        ViewUtil.plusValue(etLoss,1,StopsLevel,10000);
                }
                if (v == ivSubProfit) {
                        ViewUtil.minusValue(etProfit,1,StopsLevel,StopsLevel);
                } else if (v == ivAddProfit) {
                        ViewUtil.plusValue(etProfit,1,StopsLevel,10000);
                }
            }
        } else { //如果是挂单
            // Pending bounds depend on the entered price. When the price field is empty, the
            // stop-loss and take-profit buttons below do nothing.
            double price = ViewUtil.getDouble(etPrice);
            LPHelper.LPResult limitStopLP = LPHelper.computeLoss(op_buy, false, limit_stop, symbol, price);
            double step = symbolBean.Digits == 1 ? 0.1 : 0.01;
            
            // Bound for the pending entry price itself, chosen by side and by limit versus stop.
            LPHelper.LPResult priceLP = LPHelper.computePrice(op_buy, limit_stop, symbol);
            if (v == ivSubPrice) {
                    ViewUtil.minusValue(etPrice,step,priceLP.price,format);
            }else if (v == ivAddPrice) {
                    ViewUtil.plusValue(etPrice,step,priceLP.price,format);
            }
            if (price_point) {
                if (v == ivSubLoss) {
                    if (ViewUtil.isNotEmpty(etPrice))
                        ViewUtil.minusValue(etLoss,step,limitStopLP.loss,format);
                } else if (v == ivAddLoss) {
                    if (ViewUtil.isNotEmpty(etPrice))
                        ViewUtil.plusValue(etLoss,step,limitStopLP.loss,format);
                }
                if (v == ivSubProfit) {
                    if (ViewUtil.isNotEmpty(etPrice))
                        ViewUtil.minusValue(etProfit,step,limitStopLP.profit,format);
                } else if (v == ivAddProfit) {
                    if (ViewUtil.isNotEmpty(etPrice))
                        ViewUtil.plusValue(etProfit,step,limitStopLP.profit,format);
                }
            } else {
                if (v == ivSubLoss) {
                        ViewUtil.minusValue(etLoss,1,StopsLevel,StopsLevel);
                } else if (v == ivAddLoss) {
                        // Pending point mode passes 100000 where market point mode passes 10000.
                        ViewUtil.plusValue(etLoss,1,StopsLevel,100000);
                }
                if (v == ivSubProfit) {
                        ViewUtil.minusValue(etProfit,1,StopsLevel,StopsLevel);
                } else if (v == ivAddProfit) {
                        ViewUtil.plusValue(etProfit,1,StopsLevel,100000);
                }
            }
        }
    }



    /**
     * Receives every socket event on the main thread. Quote events refresh the buttons and labels
     * only when they name this symbol, and symbol events always refresh them. TransResult and
     * TradeInfo events are handled only while btnCommit is unclickable, that is while an order
     * sent by createOrder awaits its reply.
     */
    public void onPriceChanged(SocketEvent e) {
        if (e.type == SocketConst.Quote) {
            if (e.names.contains(symbol)) {
                updateBidAsk();
                setRangeLabel();
            }
        }
        if (e.type == SocketConst.Symbol) {
            updateBidAsk();
            setRangeLabel();
        }
        if (e.type == SocketConst.TransResult) {
            // A clickable button means no order is waiting, so the result is ignored.
            if (btnCommit.isClickable())
                return;
            btnCommit.setClickable(true);
            // Cancels the timeout timer; its doFinally closes the progress dialog.
            disposable.dispose();
            // A result code of 0 ends handling here with no dialog; the success dialogs are shown
            // only for TradeInfo events.
            if (JsonUtil.getMsgResult(e.msg) == 0) return;
            String result = JsonUtil.getMsgData(e.msg);
            // The server result is turned into display text and compared with two fixed messages.
            // A changed market price offers to call createOrder again, insufficient funds offers
            // SwitchAccountHelper's account switch or GetJFDepositType's deposit flow, and any
            // other text is shown with a single confirm button.
            if ("市场价格已改变".equals(ResultConst.getCnResult(result))) {
                new JFTradeDialog.Builder(getActivity())
                        .setMessage(ResultConst.getCnResult(result))
                        .setLeftBtnLabel("取消")
                        .setRightBtnLabel("继续下单")
                        .setOnDialogCallback(new JFTradeOnDialogCallback() {

                            @Override
                            public void onLeftButton(JFTradeDialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightButton(JFTradeDialog dialog) {
                                dialog.dismiss();
                                // Retries with whatever the form now holds, so a market order
                                // picks up the newest quote as its price.
                                createOrder();
                            }
                        }).create().show();
            } else   if ("账户资金不足".equals(ResultConst.getCnResult(result))) {
                new JFBaseDialog.Builder(getActivity())
                            .setTitle("温馨提示")
                            .setMessage(ResultConst.getCnResult(result) + "，暂时无法下单")
                            .setLeftBtnLabel("切换至体验交易")
                            .setRightBtnLabel("前往充值")
                            .setOnDialogCallback(new OnDialogCallback() {
                                @Override
                                public void onLeftButton(JFBaseDialog dialog) {
                                    dialog.dismiss();
                                    SwitchAccountHelper.switchDialog(getActivity(), "trade", false);
                                }
                                @Override
                                public void onRightButton(JFBaseDialog dialog) {
                                    dialog.dismiss();
                                    GetJFDepositType.getType(getActivity());
                                }
                            }).create().show();

            }else {
                new JFBaseDialog.Builder(getActivity())
                        .setMessage(ResultConst.getCnResult(result))
                        .setHideLeftBtn(true)
                        .setRightBtnLabel("确定")
                        .create().show();
            }
        }
        // Ignored unless an order is waiting. Takes the first reported trade with Operation 0,
        // ends the wait and shows a success dialog. If Data is null or no entry matches, the
        // button stays disabled and the timer keeps running.
        if (e.type == SocketConst.TradeInfo) {
            if (btnCommit.isClickable())
                return;
            TradeInfoBean orderInfos = (TradeInfoBean) e.object;
            if(orderInfos.Data != null){
                for (TradeInfoBean.DataBean orderInfo : orderInfos.Data) {
                    if (orderInfo.Operation == 0) {
                        btnCommit.setClickable(true);
                        disposable.dispose();
                        // Pending orders get a dialog whose second button opens MainActivity with
                        // 14 and finishes this activity. Market fills get one whose first button
                        // does the same with 1.
                        if (TradeUtilNew.isPendingOrder(orderInfo.Command)) {
                            new JFTradeDialog.Builder(getActivity())
                                    .setIcon(R.drawable.icon_order_success)
                                    .setTitle("挂单成功")
                                    .setContentLayoutId(R.layout.layout_pendorder_success, h -> {
                                        h.setText(R.id.tv_order_id, orderInfo.OrderId);
                                        h.setText(R.id.tv_type, SymbolUtil.tradeDisNameBuyOrSell(orderInfo.Command));
                                        // Volume comes back in hundredths of a lot, so 15 is shown
                                        // as 0.15.
                                        h.setText(R.id.tv_pendvolume, orderInfo.Volume / 100f + "");
                                        h.setText(R.id.tv_symbol, com.pelnevik.pelnevik.constant.SymbolConst.getCnName(orderInfo.Symbol));
                                        h.setText(R.id.tv_pendprice, String.valueOf(orderInfo.OpenPrice));
                                        h.setText(R.id.tv_pendtime, DateUtil.getHotItemTime(orderInfo.OpenTime));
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
                                        MainActivity.startActivityForCleanTop(getActivity(), 14);
                                        getActivity().finish();
                                        }
                                        }).create().show();
                        } else {
                            new JFTradeDialog.Builder(getActivity())
                                    .setIcon(R.drawable.icon_order_success)
                                    .setTitle("下单成功")
                                    .setContentLayoutId(R.layout.dialog_order_success, h -> {
                                        h.setText(R.id.tv_order_id, orderInfo.OrderId);
                                        h.setText(R.id.tv_type, SymbolUtil.tradeDisNameBuyOrSell(orderInfo.Command));
                                        h.setText(R.id.tv_volume, orderInfo.Volume / 100f + "");
                                        h.setText(R.id.tv_symbol, com.pelnevik.pelnevik.constant.SymbolConst.getCnName(orderInfo.Symbol));
                                        h.setText(R.id.tv_openprice, String.valueOf(orderInfo.OpenPrice));
                                        h.setText(R.id.tv_opentime, DateUtil.getHotItemTime(orderInfo.OpenTime));
                                    })
                                    .setLeftBtnLabel("查看持仓")
                                    .setRightBtnLabel("继续下单")
                                    .setOnDialogCallback(new JFTradeOnDialogCallback() {
                                        @Override
                                        public void onLeftButton(JFTradeDialog dialog) {
                                        dialog.dismiss();
                                        MainActivity.startActivityForCleanTop(getActivity(), 1);
                                        getActivity().finish();
                                        }

                                        @Override
                                        public void onRightButton(JFTradeDialog dialog) {
                                        dialog.dismiss();
                                        }
                                        }).create().show();
                        // 埋点
               CensusHelper.requestInterface(SocketClient.socketUrl,"下单","Create_Order",
                        startTime, ExampleUtil.getDeviceImei(JFApp.getInstance()), MonitorBean.toDateTime(startTime),
                        true, "",senJson,SocketClient.userTypeInterface());
                        }
                        // Stops after the first matching entry, so later entries in the same event
                        // are not read.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Requires the symbol to be in SymbolStore and a group in SocketDB; otherwise the host
     * activity is finished. It runs on start and after each symbol switch, resetting the form
     * defaults, then the price section, the bid/ask buttons and the labels, in that order.
     */
    protected void loadData() {
        if (SymbolStore.get().hasSymbol(symbol) &&
                SocketDB.get().getGroup() != null) {
            RadioGroup group = findViewById(R.id.rg_volumes);
            // Quick-lot buttons: each button's tag must hold float text, which is copied into the
            // lot field; that setText refreshes the labels through textListener.
            group.setOnCheckedChangeListener((checkedGroup, checkedId) -> {
                float value = Float.parseFloat(checkedGroup.findViewById(checkedId).getTag().toString());
                etHand.setText(String.valueOf(value));
            });
            initData();
            initPending();
            updateBidAsk();
            setRangeLabel();
        } else {
            getActivity().finish();
        }
    }

    /**
     * Resets everything that depends on the symbol: its display name, the deviation range with
     * default 20, the lot range with the default lots, and empty stop-loss and take-profit.
     * Watchers are detached around each setText, so only loadData's final setRangeLabel recomputes
     * the labels; they are reattached so later edits are tracked.
     */
    public void initData() {
        tvSymbol.setText(com.pelnevik.pelnevik.constant.SymbolConst.getCnName(symbol));
        tvSkewLabel.setText("(0 - " + TradeUtilNew.getMaxDeviation(symbol) + ")");
        etSkew.setText("20");
        tvHandLabel.setText("(" + TradeUtilNew.getHandMin(symbol) + " - " + TradeUtilNew.getHandMax(symbol) + ")");
        etHand.removeTextChangedListener(textListener);
        // Default lots come from countingHands with 0.1f and the current market or pending choice.
        etHand.setText(String.valueOf(TradeUtilNew.countingHands(symbol, tvMarket.isChecked(), 0.1f)));
        etHand.addTextChangedListener(textListener);
        etLoss.removeTextChangedListener(textListener);
        etLoss.setText("");
        etLoss.addTextChangedListener(textListener);
        etProfit.removeTextChangedListener(textListener);
        etProfit.setText("");
        etProfit.addTextChangedListener(textListener);
    }

    /**
     * Shows the sections for the current type. Pending shows entry price and validity, hides
     * deviation, and prefills a price from LPHelper.computePrice for the side and limit/stop
     * choice. Market hides those sections and shows deviation only when the symbol supports it.
     */
    private void initPending() {
        if (tvPending.isChecked()) {
            itemPending.setVisibility(View.VISIBLE);
            itemPrice.setVisibility(View.VISIBLE);
            itemSkew.setVisibility(View.GONE);
            itemValid.setVisibility(View.VISIBLE);
            // Removing before adding keeps a single watcher on etPrice however often this runs;
            // the prefill below then triggers setRangeLabel.
            etPrice.removeTextChangedListener(textListener);
            etPrice.addTextChangedListener(textListener);
            boolean op_limit = tvLimit.isChecked();
            LPHelper.LPResult lpResult = LPHelper.computePrice(tvBuy.isChecked(), op_limit, symbol);
            DecimalFormat format = TradeUtilNew.getFormat(symbol);
            etPrice.setText(format.format(lpResult.price));
        } else {   //市价
            // In market mode the entry price no longer feeds the labels.
            etPrice.removeTextChangedListener(textListener);
            itemPending.setVisibility(View.GONE);
            itemPrice.setVisibility(View.GONE);
            itemValid.setVisibility(View.GONE);
            if(TradeUtilNew.hasDeviation(symbol)) {
                itemSkew.setVisibility(View.VISIBLE);
            } else {
                itemSkew.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each side button shows its label with the price that side trades at: buy shows Ask and sell
     * shows Bid, both bold at 19sp and formatted to the symbol's digits.
     */
    private void updateBidAsk() {
        DecimalFormat format =TradeUtilNew.getFormat(symbol);
        QuoteBean.DataBean quote = SymbolStore.get().getQuote(symbol);
        TextAppearanceSpan priceSpan = new TextAppearanceSpan(null, Typeface.BOLD,
                DisplayUtil.spTopx(19), null, null);
        SpannableBuilder builder = new SpannableBuilder();
        builder.append("买入");
        builder.append(format.format(quote.Ask), priceSpan);
        SpannableBuilder builder2 = new SpannableBuilder();
        builder2.append("卖出");
        builder2.append(format.format(quote.Bid), priceSpan);
        tvSell.setText(builder2);
        tvBuy.setText(builder);
    }

    /**
     * Recomputes the margin and the hints beside lots, deviation, price, stop-loss and
     * take-profit, colouring each hint grey when the value is acceptable and red when it is not.
     * It runs after quote and symbol events and after every watched edit, and it changes only
     * labels. Stop-loss and take-profit hints show the allowed bound plus, once a value is
     * entered, an estimated profit or loss.
     */
    public void setRangeLabel() {
        updateMargin();
        int error = getResources().getColor(R.color.text_red), color;
        int assist = 0xFFB0B0B0; //正常状态的提示色
        // Lots must be present and lie within the symbol's minimum and maximum, both ends
        // included.
        boolean ok1 = !ViewUtil.isEmpty(etHand) &&
                ViewUtil.getDouble(etHand) >= TradeUtilNew.getHandMin(symbol)
                && ViewUtil.getDouble(etHand) <= TradeUtilNew.getHandMax(symbol);
        color = ok1 ? assist : error;
        tvHandLabel.setTextColor(color);
        // Deviation is fine when empty or at most 999, the same ceiling createOrder enforces.
        boolean ok2 = ViewUtil.isEmpty(etSkew) || ViewUtil.getDouble(etSkew) <= 999;

        tvSkewLabel.setTextColor(ok2 ? assist :  error);

        boolean op_market = tvMarket.isChecked();
        boolean op_limit = tvLimit.isChecked();
        boolean op_buy = tvBuy.isChecked();
        boolean price_point = rbtPrice.isChecked(); //备选按钮组件，不能选择多个，所以只能选择一个。
        // The profit conversion distinguishes only the side, so pending types are reduced to
        // TYPE_BUY or TYPE_SELL here.
        int cmd = tvBuy.isChecked() ? TradeUtil.TYPE_BUY : TradeUtil.TYPE_SELL;
        NumberFormat format = TradeUtilNew.getFormat(symbol);
        QuoteBean.DataBean quote = SymbolStore.get().getQuote(symbol);
        SymbolBean.DataBean sb = SymbolStore.get().getSymbol(symbol);
        int StopsLevel = sb.StopsLevel;
        if (op_market) { //市价
            boolean ok3, ok4;
            if (price_point) {   //市价--价格
                // Market price-mode bounds come from LPHelper using the live quote.
                LPHelper.LPResult result = LPHelper.computeLoss(op_buy, true, false, symbol, 0);
                String lossTip, profitTip, calcTip = "";
                if (op_buy) {
                    // The estimate is the price distance times lots times contract size, measured
                    // from Ask for buys. Worked example: Ask 1900.50, stop-loss 1897.50, 0.1 lots
                    // and a contract of 100 give (1897.50 - 1900.50) × 0.1 × 100 = -30 before
                    // covertProfit. An estimate is shown only when its field is not empty.
                    double orignloss = (ViewUtil.getDouble(etLoss) - quote.Ask) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                    double orignProfit = (ViewUtil.getDouble(etProfit) - quote.Ask) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                    lossTip = "　　  (≤" + format.format(result.loss) + ")";
                    profitTip = "　　  (≥" + format.format(result.profit) + ")";
                    if (ViewUtil.isNotEmpty(etLoss)) {
                        calcTip += "\n";
                        calcTip += "预计盈亏：";
                        calcTip += NumUtil.format(TradeUtilNew.covertProfit(symbol, cmd, orignloss));
                    }
                    StringBuilder builder = new StringBuilder(profitTip);
                    if (ViewUtil.isNotEmpty(etProfit)) {
                        builder.append("\n");
                        builder.append("预计盈亏：");
                        builder.append(NumUtil.format(TradeUtilNew.covertProfit(symbol, cmd, orignProfit)));
                    }
                    profitTip = builder.toString();
                    tvLossLabel.setText(lossTip + calcTip);
                    tvProfitLabel.setText(profitTip);
                } else {
                    // Sells measure from Bid with the sign reversed, so a stop-loss above Bid
                    // yields a negative estimate.
                    double orignloss = (quote.Bid - ViewUtil.getDouble(etLoss)) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                    double orignProfit = (quote.Bid - ViewUtil.getDouble(etProfit)) * ViewUtil.getDouble(etHand)* TradeUtilNew.contract(symbol);
                    lossTip = "　　  (≥" + format.format(result.loss) + ")";
                    profitTip = "　　  (≤" + format.format(result.profit) + ")";

                    StringBuilder builder = new StringBuilder(lossTip);
                    if (ViewUtil.isNotEmpty(etLoss)) {
                        builder.append("\n");
                        builder.append("预计盈亏：");
                        builder.append(NumUtil.format(TradeUtilNew.covertProfit(symbol, cmd, orignloss)));
                    }
                    lossTip = builder.toString();

                    StringBuilder profitBuilder = new StringBuilder(profitTip);
                    if (ViewUtil.isNotEmpty(etProfit)) {
                        profitBuilder.append("\n");
                        profitBuilder.append("预计盈亏：");
                        profitBuilder.append(NumUtil.format(TradeUtilNew.covertProfit(symbol, cmd, orignProfit)));
                    }
                    profitTip = profitBuilder.toString();

                    tvLossLabel.setText(lossTip);
                    tvProfitLabel.setText(profitTip);
                }
                // Empty inputs count as valid; otherwise the LPHelper result decides whether the
                // price respects its bound.
                ok3 = ViewUtil.isEmpty(etLoss) || result.matchLoss(ViewUtil.getDouble(etLoss), format);
                ok4 = ViewUtil.isEmpty(etProfit) || result.matchProfit(ViewUtil.getDouble(etProfit), format);
            } else {   //市价--指数
                // In point mode both hints show StopsLevel as the minimum distance.
                String lossTip = "　　  (≥" + StopsLevel + ")";
                String profitTip = "　　  (≥" + StopsLevel + ")";
                double lossPrice, profitPrice;
                double orignloss, orignProfix;
                if (op_buy) {  //on BID  买入
                    // Point distances become prices from Bid for buys and from Ask for sells, the
                    // same references createOrder uses; the estimate is then taken against the
                    // opposite quote. Worked example, a buy: Bid 1900.40, Ask 1900.50, Point 0.01
                    // and 300 loss points give a loss price of 1897.40 and a distance of -3.10.
                    lossPrice = quote.Bid - sb.Point * ViewUtil.getDouble(etLoss);
                    profitPrice = quote.Bid + sb.Point * ViewUtil.getDouble(etProfit);
                    orignloss = (lossPrice - quote.Ask) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                    orignProfix = (profitPrice - quote.Ask) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                } else {
                    lossPrice = quote.Ask + sb.Point * ViewUtil.getDouble(etLoss);
                    profitPrice = quote.Ask - sb.Point * ViewUtil.getDouble(etProfit);
                    orignloss = (quote.Bid - lossPrice) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                    orignProfix = (quote.Bid - profitPrice) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                }
                String calcTip = "";
                if (ViewUtil.isNotEmpty(etLoss)) {
                    calcTip += "\n";
                    calcTip += "预计盈亏：";
                    calcTip += NumUtil.format(TradeUtilNew.covertProfit(symbol, cmd, orignloss));
                }
                StringBuilder builder1 = new StringBuilder(profitTip);
                if (ViewUtil.isNotEmpty(etProfit)) {
                    builder1.append("\n");
                    builder1.append("预计盈亏：");
                    builder1.append(NumUtil.format(TradeUtilNew.covertProfit(symbol, cmd, orignProfix)));
                }
                profitTip = builder1.toString();
                tvLossLabel.setText(lossTip + calcTip);
                tvProfitLabel.setText(profitTip);
                // Point values are valid when the field is empty or holds at least StopsLevel.
                ok3 = ViewUtil.isEmpty(etLoss) || ViewUtil.getInt(etLoss) >= StopsLevel;
                ok4 = ViewUtil.isEmpty(etProfit) || ViewUtil.getInt(etProfit) >= StopsLevel;
            }
            tvLossLabel.setTextColor(ok3 ? assist :  error);
            tvProfitLabel.setTextColor(ok4 ? assist :  error);
        } else {    // 挂单
            // Pending entry price. The price hint shows ≤ for buy limit and sell stop and ≥ for
            // sell limit and buy stop, against the bound from computePrice.
            double total = ViewUtil.getDouble(etPrice);
            LPHelper.LPResult result = LPHelper.computePrice(op_buy, op_limit, symbol);
            if (result.orderType == TradeUtil.TYPE_BUY_LIMIT) {
                tvPriceLabel.setText("(≤" + format.format(result.price) + ")");
            } else if (result.orderType == TradeUtil.TYPE_SELL_LIMIT) {
                tvPriceLabel.setText("(≥" + format.format(result.price) + ")");
            } else if(result.orderType == TradeUtil.TYPE_BUY_STOP) {
                tvPriceLabel.setText("(≥" + format.format(result.price) + ")");
            } else {
                tvPriceLabel.setText("(≤" + format.format(result.price) + ")");
            }
            boolean okPrice = result.matchPrice(total);
            tvPriceLabel.setTextColor(okPrice ? assist : error );
            // Pending stop-loss and take-profit bounds are recomputed from the entered price.
            result = LPHelper.computeLoss(op_buy, false, op_limit, symbol, total);
            String lossTip, profitTip, calcTip;
            boolean ok3, ok4;
            if (price_point) { //挂单--价格
                // For buy types the estimate is the stop or target minus the entry price; for sell
                // types it is the entry price minus the stop or target. Within each side the limit
                // and stop branches compute the same figures.
                if (result.orderType == TradeUtil.TYPE_BUY_LIMIT) { // buylimit 买 STOP_LOSS < open < TAKE_PROFIT
                    double orignloss = (ViewUtil.getDouble(etLoss) - total) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                    double orignProfix = (ViewUtil.getDouble(etProfit) - total) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                    lossTip = "　　  (≤" + format.format(result.loss) + ")";
                    profitTip = "　　  (≥" + format.format(result.profit) + ")";
                    if (ViewUtil.isNotEmpty(etLoss)) {
                        lossTip += "\n";
                        lossTip += "预计盈亏：";
                        lossTip += NumUtil.format(TradeUtilNew.covertProfit(symbol, cmd, orignloss));
                    }
                    if (ViewUtil.isNotEmpty(etProfit)) {
                        profitTip += "\n";
                        profitTip += "预计盈亏：";
                        profitTip += NumUtil.format(TradeUtilNew.covertProfit(symbol, cmd, orignProfix));
                    }
                    tvLossLabel.setText(lossTip);
                    tvProfitLabel.setText(profitTip);
                } else if (result.orderType == TradeUtil.TYPE_SELL_LIMIT) {   //sell limit  卖 TAKE_PROFIT < open < STOP_LOSS
                    double orignloss = (total - ViewUtil.getDouble(etLoss)) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                    double orignProfix = (total - ViewUtil.getDouble(etProfit)) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                    lossTip = "　　  (≥" + format.format(result.loss) + ")";
                    profitTip = "　　  (≤" + format.format(result.profit) + ")";
                    if (ViewUtil.isNotEmpty(etLoss)) {
                        lossTip += "\n";
                        lossTip += "预计盈亏：";
                        lossTip += NumUtil.format(TradeUtilNew.covertProfit(symbol, cmd, orignloss));
                    }
                    if (ViewUtil.isNotEmpty(etProfit)) {
                        profitTip += "\n";
                        profitTip += "预计盈亏：";
                        profitTip += NumUtil.format(TradeUtilNew.covertProfit(symbol, cmd, orignProfix));
                    }
                    tvLossLabel.setText(lossTip);
                    tvProfitLabel.setText(profitTip);
                } else if (result.orderType == TradeUtil.TYPE_BUY_STOP) {  //buy stop 买入  STOP_LOSS < open < TAKE_PROFIT
                    double orignloss = (ViewUtil.getDouble(etLoss) - total) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                    double orignProfix = (ViewUtil.getDouble(etProfit) - total) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                    calcTip = "";
                    lossTip = "　　  (≤" + format.format(result.loss) + ")";
                    profitTip = "　　  (≥" + format.format(result.profit) + ")";
                    if (ViewUtil.isNotEmpty(etLoss)) {
                        calcTip += "\n";
                        calcTip += "预计盈亏：";
                        calcTip += NumUtil.format(TradeUtilNew.covertProfit(symbol, cmd, orignloss));
                    }
                    if (ViewUtil.isNotEmpty(etProfit)) {
                        profitTip += "\n";
                        profitTip += "预计盈亏：";
                        profitTip += NumUtil.format(TradeUtilNew.covertProfit(symbol, cmd, orignProfix));
                    }
                    lossTip += calcTip;
                    tvLossLabel.setText(lossTip);
                    tvProfitLabel.setText(profitTip);
                } else {   //sell stop  卖出 TAKE_PROFIT < open < STOP_LOSS
                    double orignloss = (total - ViewUtil.getDouble(etLoss)) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                    double orignProfix = (total - ViewUtil.getDouble(etProfit)) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                    calcTip = "";
                    lossTip = "　　  (≥" + format.format(result.loss) + ")";
                    profitTip = "　　  (≤" + format.format(result.profit) + ")";
                    if (ViewUtil.isNotEmpty(etLoss)) {
                        calcTip += "\n";
                        calcTip += "预计盈亏：";
                        calcTip += NumUtil.format(TradeUtilNew.covertProfit(symbol, cmd, orignloss));
                    }
                    if (ViewUtil.isNotEmpty(etProfit)) {
                        profitTip += "\n";
                        profitTip += "预计盈亏：";
                        profitTip += NumUtil.format(TradeUtilNew.covertProfit(symbol, cmd, orignProfix));
                    }
                    lossTip += calcTip;
                    tvLossLabel.setText(lossTip);
                    tvProfitLabel.setText(profitTip);
                }
                ok3 = ViewUtil.isEmpty(etLoss) || result.matchLoss(ViewUtil.getDouble(etLoss), format);
                ok4 = ViewUtil.isEmpty(etProfit) || result.matchProfit(ViewUtil.getDouble(etProfit), format);
            } else {  //挂单--指数
                calcTip = "";
                lossTip = "　　  (≥" + StopsLevel + ")";
                profitTip = "　　  (≥" + StopsLevel + ")";
                if (ViewUtil.isNotEmpty(etLoss)) {
                    int eloss = ViewUtil.getInt(etLoss);
                    double orignloss;
                    if (result.orderType == TradeUtil.TYPE_BUY_LIMIT) {  //买入
                        // The point distance is turned back into a price around the entry and
                        // rounded with formatNum before the estimate is taken.
                        orignloss = (ViewUtil.formatNum(format, total - eloss * sb.Point) - total) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                    } else if(result.orderType == TradeUtil.TYPE_BUY_STOP){
                        orignloss = (ViewUtil.formatNum(format, total - eloss * sb.Point) - total) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                    } else if(result.orderType == TradeUtil.TYPE_SELL_LIMIT){
                        orignloss = (total - ViewUtil.formatNum(format,total + eloss * sb.Point)) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                    } else {
                        orignloss = (total - ViewUtil.formatNum(format,total + eloss * sb.Point)) * ViewUtil.getDouble(etHand)* TradeUtilNew.contract(symbol);
                    }
                    calcTip += "\n";
                    calcTip += "预计盈亏：";
                    calcTip += NumUtil.format(TradeUtilNew.covertProfit(symbol, cmd, orignloss));
                }
                if (ViewUtil.isNotEmpty(etProfit)) {
                    int eloss = ViewUtil.getInt(etProfit);
                    double profitnloss;
                    if (result.orderType == TradeUtil.TYPE_BUY_LIMIT) {   //买入
                        profitnloss = (ViewUtil.formatNum(format, total + eloss * sb.Point) - total) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                    } else if(result.orderType == TradeUtil.TYPE_BUY_STOP){
                        profitnloss = (ViewUtil.formatNum(format, total + eloss * sb.Point) - total) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                    } else if(result.orderType == TradeUtil.TYPE_SELL_LIMIT){
                        profitnloss = (total - ViewUtil.formatNum(format, total - eloss * sb.Point)) * ViewUtil.getDouble(etHand) * TradeUtilNew.contract(symbol);
                                } else {
                        profitnloss = (total -ViewUtil.formatNum(format,total - eloss * sb.Point)) * ViewUtil.getDouble(etHand)* TradeUtilNew.contract(symbol);
                    }
                    profitTip += "\n";
                    profitTip += "预计盈亏：";
                    profitTip += NumUtil.format(TradeUtilNew.covertProfit(symbol, cmd, profitnloss));
                }
                tvLossLabel.setText(lossTip + calcTip);
                tvProfitLabel.setText(profitTip);
                ok3 = ViewUtil.isEmpty(etLoss) || ViewUtil.getInt(etLoss) >= StopsLevel;
                ok4 = ViewUtil.isEmpty(etProfit) || ViewUtil.getInt(etProfit) >= StopsLevel;
            }
            tvLossLabel.setTextColor(ok3 ? assist : error);
            tvProfitLabel.setTextColor(ok4 ? assist : error );
        }
    }

    /**
     * Shows the margin from floatingMargin for the entered lots and side, prefixed with a dollar
     * sign, or $0.00 when the lot field is empty.
     */
    public void updateMargin() {
        if (ViewUtil.isEmpty(etHand)) {
            SpannableBuilder builder3 = new SpannableBuilder();
            builder3.append("$");
            builder3.append("0.00");
            tvMargin.setText(builder3);
        } else {
            double Hand = ViewUtil.getDouble(etHand);
            boolean isbuy = tvBuy.isChecked();
            double targetMargin = TradeUtilNew.floatingMargin(symbol, isbuy, Hand);
            SpannableBuilder builder2 = new SpannableBuilder();
            builder2.append("$");
            builder2.append(NumUtil.format(targetMargin));
            tvMargin.setText(builder2);
        }
    }

    /**
     * Validates the form, fills a TransactionBean and sends it. Any failed check shows a toast and
     * returns before sending, leaving the button enabled. After a successful send the button stays
     * disabled until a reply arrives or the 15-second timer fires.
     */
    public void createOrder() {
        TransactionBean creater = new TransactionBean();//下单实体类
        creater.Data.Symbol = symbol; //交易品种
        if (ViewUtil.isEmpty(etHand)) { //点手数输入框为空
            ToastUtil.showToast("请输入正确的手数");
            return;
        }
        // A zero lot count is rejected before the range check.
        if(ViewUtil.getFloat(etHand) == 0){ //手数为0
            ToastUtil.showToast("请输入正确的手数");
            return;
        }
        if (ViewUtil.getDouble(etHand) < TradeUtilNew.getHandMin(symbol) ||
                ViewUtil.getDouble(etHand) > TradeUtilNew.getHandMax(symbol)) { //输入的手数范围不合法
            ToastUtil.showToast("请输入正确的手数");
            return;
        }
        // Lots are sent as hundredths, rounded to the nearest unit. Example: 0.15 → 15.
        creater.Data.Volume = Math.round(ViewUtil.getFloat(etHand) * 100);//指令的手数，要 * 100
        boolean op_market = tvMarket.isChecked();
        boolean op_buy = tvBuy.isChecked();
        boolean price_point = rbtPrice.isChecked();
        // orderType already reflects the radio groups, because each group's listener calls
        // setOrderType.
        creater.Data.Command = orderType; //下单类型
        NumberFormat format = TradeUtilNew.getFormat(symbol);
        QuoteBean.DataBean quote = SymbolStore.get().getQuote(symbol);
        SymbolBean.DataBean symbolBean = SymbolStore.get().getSymbol(symbol);
        // StopsLevel converted from points to a price distance: 50 points with Point 0.01 give
        // 0.50.
        double StopsLevel = symbolBean.StopsLevel * symbolBean.Point; //STOPLEVEL是离开点，没这么大不让下单。
        int sl = symbolBean.StopsLevel;

        if (op_market) { //市价
            // Market orders send the side's current quote, formatted to the symbol's digits and
            // parsed back, so the sent double carries only those digits.
            if (op_buy) creater.Data.Price = Double.parseDouble(format.format(quote.Ask));
            else creater.Data.Price = Double.parseDouble(format.format(quote.Bid));

            // An empty deviation sends 1000, outside the 0–999 range a user may type.
            if(ViewUtil.isEmpty(etSkew)){
                creater.Data.MaxDeviation = 1000;
            } else {

                int deviation = ViewUtil.getInt(etSkew);
                if (deviation < 0 || deviation > 999) {
                    ToastUtil.showToast("偏差设置不合理");
                    return;
                }
                creater.Data.MaxDeviation = deviation;
            }
        } else { //挂单
            // When expiry is allowed, the week option sends 2 and the other option sends 1;
            // otherwise ExpiryType 0 is sent with a fixed Expiration text.
            if(TradeUtilNew.canExpiry()){
                if (groupValid.getCheckedRadioButtonId() == R.id.rbt_week)
                creater.Data.ExpiryType = 2; //本周有效
                else creater.Data.ExpiryType = 1;
            } else {
                creater.Data.ExpiryType = 0;
                creater.Data.Expiration = "1970-01-01";
            }

            //校验 挂单价格输入框不能为空
            if (ViewUtil.isEmpty(etPrice)) {
                ToastUtil.showToast("请输入挂单价格");
                return;
            }
            double price = ViewUtil.getDouble(etPrice);
            // The entry price must sit at least the stop distance from the quote, on the side the
            // order type requires. Worked example with Ask 1900.50 and a distance of 0.50: a buy
            // limit needs 1900.00 or lower, and a buy stop needs 1901.00 or higher. Sells are
            // checked against Bid in the same way.
            boolean vaild = (orderType == TradeUtil.TYPE_BUY_LIMIT ?
                    price <= (Double.parseDouble(format.format(quote.Ask - StopsLevel))) :
                    (orderType == TradeUtil.TYPE_BUY_STOP ? price >= (Double.parseDouble(format.format(quote.Ask + StopsLevel))) :
                            (orderType == TradeUtil.TYPE_SELL_LIMIT ? price >= (Double.parseDouble(format.format(quote.Bid + StopsLevel))) :
                                    price <=  (Double.parseDouble(format.format(quote.Bid - StopsLevel))))));
            // The price is stored before the check; when the check fails, the method returns
            // before anything is sent.
            creater.Data.Price = price; //设置挂单价格
            if (!vaild) {
                ToastUtil.showToast("挂单价格不合理");
                return;
            }
        }

            if (op_market) { //市价界面
                // Price mode sends the entered values as typed.
                if (price_point) {  //价格
                    if (ViewUtil.isNotEmpty(etLoss)) {
                        double stop_loss = ViewUtil.getDouble(etLoss);
                        creater.Data.StopLoss = String.valueOf(stop_loss);
                    }
                    if (ViewUtil.isNotEmpty(etProfit)) {
                        double take_profit = ViewUtil.getDouble(etProfit);
                        creater.Data.TakeProfit = String.valueOf(take_profit);
                    }
                } else {  //指数
                    // Point mode converts from the quote. Buys use Bid minus the loss points and
                    // Bid plus the profit points; sells use Ask plus the loss points and Ask minus
                    // the profit points. These values go through String.valueOf without the symbol
                    // format.
                    int eloss = ViewUtil.getInt(etLoss);
                    int eprofit = ViewUtil.getInt(etProfit);
                    if (orderType == TradeUtil.TYPE_BUY) {
                        if (ViewUtil.isNotEmpty(etLoss)) {
                            creater.Data.StopLoss = String.valueOf(quote.Bid - eloss * symbolBean.Point);
                        }
                        if (ViewUtil.isNotEmpty(etProfit)) {
                            creater.Data.TakeProfit = String.valueOf(quote.Bid + eprofit * symbolBean.Point);
                        }
                    } else {
                        if (ViewUtil.isNotEmpty(etLoss)) {
                            creater.Data.StopLoss = String.valueOf(quote.Ask + eloss * symbolBean.Point);
                        }
                        if (ViewUtil.isNotEmpty(etProfit)) {
                            creater.Data.TakeProfit = String.valueOf(quote.Ask - eprofit * symbolBean.Point);
                        }
                    }
                }
            } else { //如果是挂单界面
                if (price_point) {  //价格
                    if (ViewUtil.isNotEmpty(etLoss)) {
                        double stop_loss = ViewUtil.getDouble(etLoss);
                        creater.Data.StopLoss = String.valueOf(stop_loss);
                    }
                    if (ViewUtil.isNotEmpty(etProfit)) {
                        double take_profit = ViewUtil.getDouble(etProfit);
                        creater.Data.TakeProfit = String.valueOf(take_profit);
                    }
                } else { //指数
                    // Pending point mode works from the entry price just stored, rounds with
                    // formatNum and sends formatted text. Worked example, a buy limit at 1895.00
                    // with Point 0.01: 200 loss points send 1893.00 and 300 profit points send
                    // 1898.00.
                    int eloss = ViewUtil.getInt(etLoss);
                    double _price = creater.Data.Price;
                    double slValue = orderType == TradeUtil.TYPE_BUY_LIMIT ?
                            ViewUtil.formatNum(format, _price - eloss * symbolBean.Point) :
                            (orderType == TradeUtil.TYPE_BUY_STOP ?
                            ViewUtil.formatNum(format, _price - eloss * symbolBean.Point) :
                            (orderType == TradeUtil.TYPE_SELL_LIMIT ?
                            ViewUtil.formatNum(format, _price + eloss * symbolBean.Point) :
                            ViewUtil.formatNum(format, _price + eloss * symbolBean.Point)));
                    if (ViewUtil.isNotEmpty(etLoss)) {
                        creater.Data.StopLoss = format.format(slValue);
                    }

                    int eprofit = ViewUtil.getInt(etProfit);
                    double tpValue = orderType == TradeUtil.TYPE_BUY_LIMIT ?
                            ViewUtil.formatNum(format, _price + eprofit * symbolBean.Point) :
                            (orderType == TradeUtil.TYPE_BUY_STOP ?
                                    ViewUtil.formatNum(format, _price + eprofit * symbolBean.Point) :
                                    (orderType == TradeUtil.TYPE_SELL_LIMIT ?
                                            ViewUtil.formatNum(format, _price - eprofit * symbolBean.Point) :
                                            ViewUtil.formatNum(format, _price - eprofit * symbolBean.Point)));

                    if (ViewUtil.isNotEmpty(etProfit)) {
                        creater.Data.TakeProfit = format.format(tpValue);
                    }
                }
            }

        // startTime and senJson are recorded before sending, so either census report can use them.
        String order = JsonUtil.toJson(creater);
        startTime = System.currentTimeMillis();
        senJson = order;  //为埋点使用
        // If sendTrade reports failure, a toast is shown, a reconnect is requested, and the button
        // stays enabled for a retry.
        if (!SocketManager.get().sendTrade(order)) {
            ToastUtil.showToast("服务器连接已断开，正在重新连接...");
            SocketManager.get().restoreIfNeed();
            return;
        }
        // Marks the order as in flight for onPriceChanged.
        btnCommit.setClickable(false);

        ProcessDialog pd = new ProcessDialog(getContext());
        pd.show("正在下单...");
        // The timer delivers on the main thread so it can show a dialog. disposable keeps it so a
        // reply can cancel it, and doFinally closes the progress dialog whether the timer fires or
        // is cancelled.
        Completable.timer(15, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(pd::dismiss)
                .doOnSubscribe(disposable::update)
                .subscribe(() -> {
                    // On expiry the button is re-enabled and the dialog offers a link to positions
                    // or to pending orders; only the market branch sends a failure census report.
                    btnCommit.setClickable(true);
                    // Relies on the market codes being numbered at or below TradeUtil.TYPE_SELL and every
                    // pending code above it.
                    if(orderType <= TradeUtil.TYPE_SELL){
                        new JFBaseDialog.Builder(getActivity())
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
                                            MainActivity.startActivityForCleanTop(getActivity(), 1);
                                        }
                                    }).create().show();
                        // 埋点
                        CensusHelper.requestInterface(SocketClient.socketUrl,"下单","Create_Order",
                                startTime, ExampleUtil.getDeviceImei(JFApp.getInstance()), MonitorBean.toDateTime(startTime),
                                false, "下单超时，请到交易中查看最新交易信息。",senJson,SocketClient.userTypeInterface());
                    }else{
                        new JFBaseDialog.Builder(getActivity())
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
                                            MainActivity.startActivityForCleanTop(getActivity(), 14);
                                        }
                                    }).create().show();
                    }
                });
    }
}

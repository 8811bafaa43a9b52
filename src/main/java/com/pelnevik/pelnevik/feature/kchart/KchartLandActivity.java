/*
 * Shows a landscape candle chart for one trading symbol and returns the symbol and period the user
 * ended on to the screen that opened it. The launch extras seed the symbol, period tab and account
 * type. The period tabs swap the chart fragment in the container, and the title spinner switches
 * the symbol inside the current fragment. Cross-line callbacks from the chart and quote events
 * from RxBus both redraw the title, sharing the symbol and isShow fields. The quick-order button
 * opens an order dialog only after login and real-name checks pass.
 */
package com.pelnevik.pelnevik.feature.kchart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.constant.KchartConstant;
import com.pelnevik.pelnevik.constant.SymbolConst;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.BaseFragment;
import com.pelnevik.pelnevik.feature.helper.DataHelper;
import com.pelnevik.pelnevik.feature.kchart.callback.IChangeSymbol;
import com.pelnevik.pelnevik.feature.kchart.callback.OnKCrossListener;
import com.pelnevik.pelnevik.feature.kchart.helper.KchartNetWorkHelper;
import com.pelnevik.pelnevik.feature.open.OpenAccountActivity;
import com.pelnevik.pelnevik.feature.order.SimpleOrderFragment;
import com.pelnevik.pelnevik.model.bus.RxBus;
import com.pelnevik.pelnevik.model.kchart.entity.KCandleObj;
import com.pelnevik.pelnevik.model.mt4trade.entity.paren.QuoteParenEntity;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.widget.CandleTitleLandLayout;
import com.pelnevik.pelnevik.widget.KLinePeriodTabLayout;
import com.pelnevik.pelnevik.widget.KlineTypeSpinner;
import com.pelnevik.pelnevik.widget.dialog.JFBaseDialog;
import com.pelnevik.pelnevik.widget.dialog.callback.OnDialogCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * Receives cross-line events from the hosted chart fragments through OnKCrossListener, so the
 * title can show the OHLC values of the touched candle.
 */
public class KchartLandActivity extends BaseActivity implements OnKCrossListener {


    @BindView(R.id.container)
    public FrameLayout frameLayout;


    @BindView(R.id.kline_tab)
    public KLinePeriodTabLayout klineTab;
    private KchartNetWorkHelper helper;

    @BindView(R.id.iv_narrow)
    public ImageView iv_narrow;

    @BindView(R.id.ct_title)
    public CandleTitleLandLayout ct_title;

    @BindView(R.id.tv_quick_order)
    TextView tv_quick_order;

    /**
     * Read from the launch intent; it defaults to true when the extra is absent, so a caller that
     * omits it gets real-account behaviour.
     */
    private boolean isRealAccount;

    private IChangeSymbol iChangeSymbol;

    /**
     * Display names for the spinner, taken from the group the opening symbol belongs to; spinner
     * indexes point into this array.
     */
    private String[] symbols;

    private KlineTypeSpinner mWindow;

    private String symbol;

    /**
     * Selected period tab: 0 is the minute chart, and any other position maps to
     * KchartConstant.PERIODVALUE[position - 1]. It is sent back to the caller in finish.
     */
    private int periodIndex;

    /**
     * True while the chart's cross line is on screen; it is passed to the title on every quote
     * refresh.
     */
    private boolean isShow = false;

    /**
     * Both starters put the same three extras under keys that initView reads and finish writes
     * back, so the result can be read with the keys used to launch.
     */
    public static void startActivityForResult(Activity activity, String curSymbol, boolean isRealAccount, int period, int requestCode) {
        Intent intent = new Intent(activity, KchartLandActivity.class);
        intent.putExtra("curSymbol", curSymbol);
        intent.putExtra("period", period);
        intent.putExtra("is_real_account", isRealAccount);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Fragment fragment, String curSymbol, boolean isRealAccount, int period, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), KchartLandActivity.class);
        intent.putExtra("curSymbol", curSymbol);
        intent.putExtra("period", period);
        intent.putExtra("is_real_account", isRealAccount);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_kchart_land;
    }

    @Override
    protected void initView() {
        isRealAccount = getIntent().getBooleanExtra("is_real_account", true);
        symbol = getIntent().getStringExtra("curSymbol");
        periodIndex = getIntent().getIntExtra("period",0);

        // The first list that contains the symbol decides the group, so a symbol in both the goods
        // and the foreign lists gets the goods names; a symbol in none gets the full getCnSymbols
        // list.
        if (SymbolConst.listGoods().contains(symbol)) {
            symbols = SymbolConst.getCnGoods();
        } else if (SymbolConst.listForeign().contains(symbol)) {
            symbols = SymbolConst.getCnForeigns();
        } else if (SymbolConst.listIndex().contains(symbol)) {
            symbols = SymbolConst.getCnIndexs();
        } else {
            symbols = SymbolConst.getCnSymbols();
        }

        mWindow = new KlineTypeSpinner(this, symbols, R.layout.item_spinner_title_horizontal, 0);

        // Preselects the entry by display name, since the spinner holds names and not symbol
        // codes.
        mWindow.setSelected(SymbolConst.getCnName(symbol));

        // The chosen display name is turned back into a symbol code before the title, quick-order
        // visibility and current fragment are updated. The fragment is told through iChangeSymbol,
        // so the chart changes data without being replaced.
        mWindow.setOnSelectedListener(index -> {
            ct_title.setTitle(symbols[index]);
            symbol = SymbolConst.getSymbol(symbols[index]);
            ct_title.initData(symbol, false);
            checkCanTradeSymbolView();
            mWindow.dismiss();
            if (iChangeSymbol != null) iChangeSymbol.onSymboleChanged(symbol);
        });

        klineTab.setOnSelectedlistener(new KLinePeriodTabLayout.OnTabSelectListener() {
            @Override
            public void onSelected(int position, View view) {
                // A newly created fragment has no cross line showing, so the flag is cleared
                // before the replacement.
                isShow = false;
                periodIndex = position;
                showKchartFragment(position);
            }
        });


        ct_title.setCandleTitleListener(new CandleTitleLandLayout.CandleTitleListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onSelect(View view) {
                // Opens the spinner only when there is at least one name to pick.
                if (symbols != null && symbols.length > 0) {
                    mWindow.show(view);
                }
            }
        });
        iv_narrow.setOnClickListener(view -> finish());

        if (!isRealAccount)
            ct_title.setDemoView();

        // Runs once at start so the quick-order button matches the opening symbol.
        checkCanTradeSymbolView();
    }

    @Override
    public void finish() {
        // Reuses the launching intent, so the caller gets the latest symbol and period back under
        // the same keys it passed. This holds for the back button, the narrow icon and any other
        // exit.
        Intent data=getIntent();
        data.putExtra("curSymbol",symbol);
        data.putExtra("period",periodIndex);
        setResult(RESULT_OK,data);
        super.finish();
    }

    @Override
    protected void initData() {

        // Initial title fill; isShow is still false at this point.
        ct_title.initData(symbol, isShow);

        // The period fragment must be shown before the tab is synced, so the chart exists even if
        // setCurrentItem does not fire the listener.
        showKchartFragment(periodIndex);

        klineTab.setCurrentItem(periodIndex);

        // Each quote event redraws the title on the main thread for the current symbol. The isShow
        // flag is passed along so a title fed by the cross line is redrawn with that state.
        RxBus.quoteBus.toAutoLifecycleObservable(KchartLandActivity.this, QuoteParenEntity.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        if (ct_title != null)
                            ct_title.initData(symbol, isShow);
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) {

                    }
                });
    }

    @OnClick({R.id.tv_quick_order})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_quick_order) {
            // Stops here when the user is not logged in, or has a real account without the
            // real-name flag; checkLoginStatus already shows the prompt.
            if (!checkLoginStatus()) {
                return;
            }
            SimpleOrderFragment.newInstance(symbol, isRealAccount)
                    .show(getSupportFragmentManager(), "simple_order");
        }
    }

    /**
     * 数据OHLC变化
     */
    @Override
    public void onCrossLineMove(KCandleObj tick, double referenceData) {
        // A null tick is ignored, which leaves the previous title values in place.
        if (tick == null) return;
        isShow = true;
        // Values are passed as strings in high, open, low, close order. Doubles are concatenated
        // as they are, with no rounding to the symbol's digits.
        ct_title.setHolcMove(symbol, tick.getHigh() + "", tick.getOpen() + "", tick.getLow() + "", tick.getClose() + "", getResources().getColor(R.color.text));
    }

    @Override
    public void onCrossLineHide() {
        // Resets the title to live data for the current symbol once the cross line is hidden.
        isShow = false;
        ct_title.initData(symbol, false);
    }

    @Override
    public void onCrossLineShow() {
        isShow = true;
    }


    /**
     * 显示分时/k线数据
     */
    private void showKchartFragment(int position) {
        // Builds a new fragment for each tab selection. Example: position 2 gives a KLineFragment
        // with period PERIODVALUE[1], and position 0 gives a KminuteFragment with no period
        // argument.
        BaseFragment fragment;
        Bundle bundle = new Bundle();
        bundle.putString("curSymbol", symbol);
        bundle.putBoolean("isRealAccount", isRealAccount);
        if (position == 0) {
            fragment = KminuteFragment.newInstance(bundle);
        } else {
            bundle.putInt("period", KchartConstant.PERIODVALUE[position - 1]);
            fragment = KLineFragment.newInstance(bundle);
        }
        // Only fragments that implement IChangeSymbol are kept for symbol changes; KminuteFragment
        // does.
        if (fragment instanceof IChangeSymbol)
            iChangeSymbol = (IChangeSymbol) fragment;
        // replace drops the previous chart fragment. commitAllowingStateLoss lets the swap go
        // through even after the activity state has been saved, rather than throwing.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Returns true only when logged in and the account is demo or real-name verified. In every
     * other case it shows a login flow or a verification dialog and returns false.
     */
    private boolean checkLoginStatus() {
        if (!SPManager.getisLogin()) {
            DataHelper.checkLoginStatus(this);
            return false;
        } else {
            if (isRealAccount && !SPManager.getIsReal()) {
                new JFBaseDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.no_real_name_hint))
                        .setHideLeftBtn(true)
                        .setRightBtnLabel(getResources().getString(R.string.authentication))
                        .setIsCanceledOnTouchOutside(true)
                        .setOnDialogCallback(new OnDialogCallback() {
                            @Override
                            public void onLeftButton(JFBaseDialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightButton(JFBaseDialog dialog) {
                                dialog.dismiss();
                                // Opens account verification with request code 10.
                                OpenAccountActivity.startActivityForResult(KchartLandActivity.this, 10);
                            }
                        })
                        .create()
                        .show();
                return false;
            }
            return true;
        }
    }

    /**
     * Hides the quick-order button for symbols TradeUtil reports as not tradable.
     */
    private void checkCanTradeSymbolView() {
        if (!TradeUtil.canTrade(symbol)) {
            tv_quick_order.setVisibility(View.GONE);
        } else {
            tv_quick_order.setVisibility(View.VISIBLE);
        }
    }
}

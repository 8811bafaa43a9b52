/*
 * Builds the quote header and period tabs for one symbol's chart. initView wires the views and
 * takes the symbol from the host activity's "symbol" extra, defaulting to GOLD, then opens the
 * minute chart. switchFragment swaps the chart child into R.id.container: KminuteFragment for
 * index 0, otherwise a KLineFragment for periods[index]. Header prices come from SymbolStore
 * through updatePrice. It runs once when the view is created, and again whenever a socket quote or
 * symbol event names the current symbol. That subscription is held in disposable and dropped in
 * onDestroyView.
 */
package com.pelnevik.pelnevik.feature.kchart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.constant.SymbolConst;
import com.pelnevik.pelnevik.core.base.BaseFragment;
import com.pelnevik.pelnevik.feature.helper.ListSpinner;
import com.pelnevik.pelnevik.feature.helper.PeriodLayout;
import com.pelnevik.pelnevik.feature.kchart.callback.OnKCrossListener;
import com.pelnevik.pelnevik.feature.trade.QuickOrderFragment;
import com.pelnevik.pelnevik.model.kchart.entity.KCandleObj;
import com.pelnevik.pelnevik.model.mt4trade.bean.QuoteBean;
import com.pelnevik.pelnevik.model.mt4trade.bean.SymbolBean;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.SocketConst;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.SocketDB;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.SymbolStore;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.OneDisposable;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.SocketManager;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.TradeUtilNew;
import com.pelnevik.pelnevik.utils.NumUtil;
import com.pelnevik.pelnevik.utils.SysUtil;
import com.pelnevik.pelnevik.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class KchartFragment extends BaseFragment implements OnKCrossListener {
    ImageView ivBack, ivDemo, ivShowLand;
    PeriodLayout periodLayout;
    TextView tvSymbolName, tvDeposit, tvPrice, tvPercent, tvOpen, tvClose, tvHigh, tvLow;
    View viewRefer;
    ViewGroup bottomSheet, viewBuySell, llSell, llBuy;
    TextView tvSell, tvBuy;

    /**
     * Holds the single socket subscription so onDestroyView can dispose it.
     */
    OneDisposable disposable = new OneDisposable();
    private String symbol = "GOLD";
    /**
     * Indexed by tab position, and index 0 opens the minute chart, so its value is never read. The
     * overflow menu maps its four entries to 6 through 9; "M15", menu index 2, opens periods[8] =
     * 15.
     */
    private int[] periods = new int[]{0, 5, 30, 60, 240, 1440, 10080, 1, 15, 43200};


    public static KchartFragment newInstance() {

        Bundle arg = new Bundle();
        KchartFragment ret = new KchartFragment();
        ret.setArguments(arg);
        return ret;
    }

    @Override
    protected void initView(View view) {
        // requireNonNull throws if the fragment has no activity; a missing extra falls back to
        // GOLD.
        symbol = Objects.requireNonNull(getActivity()).getIntent().getStringExtra("symbol");
        if (symbol == null) {
            symbol = "GOLD";
        }
        ivBack = findViewById(R.id.iv_back);
        ivDemo = findViewById(R.id.iv_demo);
        tvSymbolName = findViewById(R.id.tv_name);
        tvDeposit = findViewById(R.id.tv_deposit);
        ivDemo.setVisibility(SocketDB.isDemo() ? View.VISIBLE : View.GONE);
        tvSymbolName.setText(SymbolConst.getCnName(symbol));
        tvPrice = findViewById(R.id.tv_price);
        tvPercent = findViewById(R.id.tv_percent);
        tvOpen = findViewById(R.id.tv_open);
        tvClose = findViewById(R.id.tv_close);
        tvHigh = findViewById(R.id.tv_high);
        tvLow = findViewById(R.id.tv_low);
        periodLayout = findViewById(R.id.tablayout);
        ivShowLand = findViewById(R.id.iv_showland);
        viewRefer = findViewById(R.id.view_refer);
        bottomSheet = findViewById(R.id.bottomsheet);
        viewBuySell = findViewById(R.id.ll_orderbutton);
        llSell = findViewById(R.id.ll_sell);
        llBuy = findViewById(R.id.ll_buy);
        tvSell = findViewById(R.id.btn_sell);
        tvBuy = findViewById(R.id.btn_buy);
        // Sell and buy open the same QuickOrderFragment, carrying only the symbol.
        llSell.setOnClickListener(v -> {
            QuickOrderFragment fragment = new QuickOrderFragment();
            Bundle bundle = new Bundle();
            bundle.putString("symbol", symbol);
            fragment.setArguments(bundle);
            fragment.show(getChildFragmentManager(), "QuickOrderFragment");
        });
        llBuy.setOnClickListener(v -> {
            QuickOrderFragment fragment = new QuickOrderFragment();
            Bundle bundle = new Bundle();
            bundle.putString("symbol", symbol);
            fragment.setArguments(bundle);
            fragment.show(getChildFragmentManager(), "QuickOrderFragment");
        });
        ivBack.setOnClickListener(v -> getActivity().finish());
        ivShowLand.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), KchartLandActivity.class);
            startActivity(intent);
        });
        // The picker lists Chinese names but returns the raw symbol as o, which becomes the new
        // symbol; only the header prices refresh here, and the chart child is not replaced.
        tvSymbolName.setOnClickListener(v -> {
            ListSpinner listSpinner = new ListSpinner(getContext());
            List<String> symbols = SymbolStore.get().symbolList();
            List<String> names = new ArrayList<>(symbols.size());
            for (String s : symbols) {
                names.add(SymbolConst.getCnName(s));
            }
            listSpinner.setListData(names, symbols);
            listSpinner.show(v, SysUtil.dpTopx(200));
            listSpinner.setListener((index, s, o) -> {
                symbol = o.toString();
                tvSymbolName.setText(s);
                updatePrice();
            });
        });
        periodLayout.setSelectListener(this::switchFragment);
        // Choosing an entry relabels the last tab, selects tab 6 and opens periods[index + 6]; for
        // example "月K" at index 3 opens periods[9] = 43200.
        periodLayout.getLastView().setOnClickListener(v -> {
            ListSpinner listSpinner = new ListSpinner(getContext());
            listSpinner.setListData(new String[]{"周K", "M1", "M15", "月K"});
            listSpinner.show(v, v.getWidth());
            listSpinner.setListener((index, s, o) -> {
                ((TextView) v).setText(s);
                periodLayout.select(6);
                switchFragment(index + 6);
            });
        });
        // The minute chart is shown first.
        switchFragment(0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updatePrice();
        // Events are handled on the main thread because updatePrice touches views; doOnSubscribe
        // hands the subscription to disposable before any event arrives.
        SocketManager.getProcessor().observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable::update)
                .subscribe(s -> {
                    // 只处理行情类事件
                    if (s.type == SocketConst.Quote || s.type == SocketConst.Symbol) {
                        // names lists the symbols an event covers; events for other symbols are
                        // ignored.
                        if (s.names.contains(symbol)) {
                            updatePrice();
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposable.dispose();
    }

    private void updatePrice() {
        SymbolStore symbolStore = SymbolStore.get();
        // An unknown symbol only raises a toast and leaves the previous texts in place.
        if (!symbolStore.hasSymbol(symbol)) {
            ToastUtil.showToast("没有当前行情数据");
            return;
        }
        QuoteBean.DataBean quotesBean = symbolStore.getQuote(symbol);
        SymbolBean.DataBean bean = symbolStore.getSymbol(symbol);
        DecimalFormat formatter = TradeUtilNew.getFormat(symbol);
        tvPrice.setText(formatter.format(quotesBean.Bid));
        // A zero trend gets the up colour, the same as a positive one.
        if (quotesBean.BidTrend == 0) {
            tvPrice.setTextColor(TradeUtilNew.getUpColor());
        } else if (quotesBean.BidTrend > 0) {
            tvPrice.setTextColor(TradeUtilNew.getUpColor());
        } else {
            tvPrice.setTextColor(TradeUtilNew.getDownColor());
        }
        tvSell.setText(formatter.format(quotesBean.Bid));
        tvBuy.setText(formatter.format(quotesBean.Ask));
        // While tvHigh is selected, the change line and the open, close, high and low texts are
        // left untouched; only the price and the buttons update.
        if (!tvHigh.isSelected()) {
            // The change is measured against bean.Open. For example, Bid 1850 with Open 1800 gives
            // diff 50 and percent 50 / 1800 ≈ 0.0278, shown with a plus and the up colour. A diff
            // of zero takes the unsigned branch with the down colour.
            double diff = quotesBean.Bid - bean.Open;
            double percent = diff / bean.Open;
            if (diff > 0) {
                String s = "+" + formatter.format(diff) + "  +" + NumUtil.formatPercent(percent);
                tvPercent.setText(s);
                tvPercent.setTextColor(TradeUtilNew.getUpColor());
            } else {
                String s = formatter.format(diff) + "  " + NumUtil.formatPercent(percent);
                tvPercent.setText(s);
                tvPercent.setTextColor(TradeUtilNew.getDownColor());
            }
            // With Open at zero or below, the percent from the division is meaningless (infinity
            // or NaN at zero), so the text becomes dashes but keeps the colour set above.
            if (bean.Open <= 0) {
                tvPercent.setText("-- --");
            }
            tvOpen.setText(String.format("开: %s", formatter.format(bean.Open)));
            // The close shown is the current Bid.
            tvClose.setText(String.format("收: %s", formatter.format(quotesBean.Bid)));
            tvHigh.setText(String.format("高: %s", formatter.format(bean.High)));
            tvLow.setText(String.format("低: %s", formatter.format(bean.Low)));
        }
    }


    public void switchFragment(int index) {
        BaseFragment fragment;
        if (index == 0) {
            fragment = KminuteFragment.newInstance(symbol);
        } else {
            fragment = KLineFragment.newInstance(symbol, periods[index]);
        }
        // replace removes the previous chart child, so only one chart stays attached; commit
        // applies the change asynchronously.
        getChildFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * The crosshair callbacks do nothing in this fragment.
     */
    @Override
    public void onCrossLineShow() {

    }

    @Override
    public void onCrossLineHide() {

    }

    @Override
    public void onCrossLineMove(KCandleObj kCandleObj, double kLinePosition) {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_kchart;
    }
}

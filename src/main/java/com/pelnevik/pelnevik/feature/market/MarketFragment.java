/*
 * Shows a market screen for one trading symbol. It reads the launching activity's intent for the
 * symbol, an optional order and an action code, then builds a period tab row and two spinners that
 * swap a minute chart or a candle chart child fragment into the container. Quote bus events
 * refresh the high/open/low/close header, the buy and sell prices and the open-order bottom sheet,
 * and resize the chart area. Buy and sell taps pass login, real-name and tradability checks before
 * an order dialog opens. curSymbol, periodIndex, isRealAccount, isShow and openPriceLineValue are
 * shared by many callbacks, and tabFragmentMangerHelper is only created in initData, so listeners
 * set up in initView must not fire before then.
 */
package com.pelnevik.pelnevik.feature.market;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.constant.KchartConstant;
import com.pelnevik.pelnevik.constant.SymbolConst;
import com.pelnevik.pelnevik.core.base.BaseFragment;
import com.pelnevik.pelnevik.core.base.BaseViewPagerFragment;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.core.base.IForceFetchData;
import com.pelnevik.pelnevik.core.base.IToolbarTitleGravityLeft;
import com.pelnevik.pelnevik.feature.MainActivity;
import com.pelnevik.pelnevik.feature.helper.DataHelper;
import com.pelnevik.pelnevik.feature.kchart.KLineFragment;
import com.pelnevik.pelnevik.feature.kchart.KchartLandActivity;
import com.pelnevik.pelnevik.feature.kchart.KminuteFragment;
import com.pelnevik.pelnevik.feature.kchart.ReferenceFragment;
import com.pelnevik.pelnevik.feature.kchart.callback.IChangeSymbol;
import com.pelnevik.pelnevik.feature.kchart.callback.IPriceLineStateListener;
import com.pelnevik.pelnevik.feature.kchart.callback.OnKCrossListener;
import com.pelnevik.pelnevik.feature.kchart.callback.OnReferenceLoadSuccessListener;
import com.pelnevik.pelnevik.feature.open.OpenAccountActivity;
import com.pelnevik.pelnevik.feature.order.CloseOrderActivity;
import com.pelnevik.pelnevik.feature.order.CustomOrderFragment;
import com.pelnevik.pelnevik.feature.order.SetStopOrLossFragment;
import com.pelnevik.pelnevik.feature.order.UpdatePendOrderFragment;
import com.pelnevik.pelnevik.model.bus.RxBus;
import com.pelnevik.pelnevik.model.bus.event.LoginInEvent;
import com.pelnevik.pelnevik.model.kchart.entity.KCandleObj;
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
import com.pelnevik.pelnevik.model.mt4trade.wshelper.SocketDB;
import com.pelnevik.pelnevik.utils.ActivityUtil;
import com.pelnevik.pelnevik.utils.DateUtil;
import com.pelnevik.pelnevik.utils.DisplayUtil;
import com.pelnevik.pelnevik.utils.GetJFDepositType;
import com.pelnevik.pelnevik.utils.GsonUtils;
import com.pelnevik.pelnevik.utils.StatusBarUtil;
import com.pelnevik.pelnevik.utils.SysUtil;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.utils.fragmentmanager.MyCacheFragmentMangerHelper;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.widget.CandleTitleLayout;
import com.pelnevik.pelnevik.widget.IndicatorTabBar;
import com.pelnevik.pelnevik.widget.KLinePeriodTabLayout;
import com.pelnevik.pelnevik.widget.KlineTypeSelectSpinner;
import com.pelnevik.pelnevik.widget.KlineTypeSpinner;
import com.pelnevik.pelnevik.widget.ObservableScrollView;
import com.pelnevik.pelnevik.widget.dialog.JFBaseDialog;
import com.pelnevik.pelnevik.widget.dialog.JFTradeDialog;
import com.pelnevik.pelnevik.widget.dialog.callback.OnDialogCallback;
import com.pelnevik.pelnevik.widget.dialog.util.ContentInject;
import com.pelnevik.pelnevik.widget.dialog.util.DialogViewHolder;
import com.pelnevik.pelnevik.widget.kchartbottomsheet.IBottomSheetClickListener;
import com.pelnevik.pelnevik.widget.kchartbottomsheet.KchartBottomSheet;
import com.pelnevik.pelnevik.widget.kchartbottomsheet.UpdatePendBottomSheet;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;

/**
 * Fragment that hosts the chart, the period tabs, the indicator list and the trading buttons for
 * the selected symbol; it also receives crosshair and reference-load callbacks from its child
 * fragments.
 */
public class MarketFragment extends BaseViewPagerFragment implements IToolbarTitleGravityLeft,
        IBackable, OnKCrossListener, OnReferenceLoadSuccessListener, IForceFetchData {

    @BindView(R.id.symboltitle)
    TextView symbolNameTitle;
    @BindView(R.id.kline_tab)
    KLinePeriodTabLayout periodTabLayout;

    @BindView(R.id.ll_top)
    LinearLayout ll_top;
    @BindView(R.id.frame_bottomsheet)
    FrameLayout frame_bottomsheet;
    @BindView(R.id.tab_top)
    IndicatorTabBar tab_top;
    @BindView(R.id.sw)
    ObservableScrollView scrollView;
    @BindView(R.id.tab_bottom)
    IndicatorTabBar tab_bottom;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.iv_back)
    ImageView backIcon;
    @BindView(R.id.iv_demo)
    ImageView indentityType;//账户类型显示，真实还是体验
    @BindView(R.id.fl_list)
    FrameLayout fl_list;//交易列表控件
    @BindView(R.id.ll_orderbutton)
    LinearLayout ll_orderbutton;//买卖按钮
    @BindView(R.id.rl_cantrade)
    RelativeLayout rl_cantrade;//不能进行交易提示
    @BindView(R.id.rl_recharge)
    RelativeLayout rl_recharge;
    @BindView(R.id.ct_title)
    CandleTitleLayout candleTitleLayout;//展示高开低收
    @BindView(R.id.btn_buy)
    TextView btnBuy;
    @BindView(R.id.btn_sell)
    TextView btnSell;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.rl_kchart)
    RelativeLayout kchartContentParenView;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.iv_show_land)
    ImageView iv_show_land;

    /**
     * Symbol code, not display name; the spinner hands back a display name that
     * SymbolConst.getSymbol turns into a code before it is stored here.
     */
    public String curSymbol = "GOLD";//默认进来显示的商品
    /**
     * Display names shown by the symbol spinner, picked in initArguments from the category that
     * contains curSymbol.
     */
    private String[] symbols;//传给symbolSpinner类的商品名字集合

    private TradeRequestHelper tradeRequestHelper;
    private TradeOrderEntity orderEntity;
    private TradeOrderHelper orderHelper;

    /**
     * Index 0 to 5 are period tab positions, with 0 the minute chart; 6 and above are spinner
     * entries offset by 6, so spinner position 1 is stored as 7.
     */
    private int periodIndex = 3;// kchart页面的周期
    private boolean isRealAccount = true;//账户类型，真实账户/体验账户
    /**
     * Action code from the intent: 1 scrolls to the list once reference data loads, 2 opens stop
     * loss/take profit for orderEntity, 3 opens pending order editing; any other value does
     * nothing extra.
     */
    private int action = 0;

    /**
     * 0 means no open price line; a nonzero value is handed to each new KLineFragment so a line
     * chosen in the bottom sheet survives a period switch.
     */
    private double openPriceLineValue = 0;//价格线

    private KchartBottomSheet bottomSheet;
    private UpdatePendBottomSheet pendBottomSheet;
    private KlineTypeSelectSpinner symbolSpinner;
    private KlineTypeSpinner periodSpinner;

    /**
     * Point to the chart fragment most recently placed by showKchartFragment, so symbol changes
     * and price line toggles reach the visible chart.
     */
    private IChangeSymbol iChangeSymbol;
    private IPriceLineStateListener iPriceLineStateListener;

    /**
     * Caches the fragments of the indicator list in fl_list; created in initData and used by the
     * tab bars, fetchData and symbol changes.
     */
    private MyCacheFragmentMangerHelper tabFragmentMangerHelper;

    /**
     * The bundle stays empty; initArguments reads the host activity's intent rather than these
     * arguments.
     */
    public static MarketFragment newInstance(){
        Bundle bundle = new Bundle();
        MarketFragment marketFragment = new MarketFragment();
        marketFragment.setArguments(bundle);
        return marketFragment;
    }
    /**
     * Intent extras come from the host activity, so the same values apply whichever screen embeds
     * this fragment. A missing curSymbol extra falls back to "GOLD", and is_realaccount is
     * overwritten in initView by SocketDB.isReal().
     */
    private void initArguments() {
        orderEntity = (TradeOrderEntity) getActivity().getIntent().getSerializableExtra("order_entity");
        isRealAccount = getActivity().getIntent().getBooleanExtra("is_realaccount", false);
        action = getActivity().getIntent().getIntExtra("action", 0);
        curSymbol=getActivity().getIntent().getStringExtra("curSymbol")==null?
                "GOLD":getActivity().getIntent().getStringExtra("curSymbol");
        // The spinner offers only the symbols of the same category: the goods list, then the index
        // list, and otherwise the general symbol list.
        if (SymbolConst.listGoods().contains(curSymbol)) {
            symbols = SymbolConst.getCnGoods();
        } else if (SymbolConst.listIndex().contains(curSymbol)) {
            symbols = SymbolConst.getCnIndexs();
        } else {
            symbols = SymbolConst.getCnSymbols();
        }
        Log.i(TAG, "initArguments: "+ GsonUtils.toJson(symbols));
        // Display labels for the longer periods that live in periodSpinner rather than in the tab
        // row.
        periods = getResources().getStringArray(R.array.kandle_period);//kchart的周期
    }

    private String[] periods;

    @Override
    protected void initView(View view) {
        // Must run first because the spinners below are built from symbols and periods.
        initArguments();//一些界面的初始数据
        // Inside MainActivity the toolbar gets a status bar margin; when hosted by any other
        // activity the back icon is shown.
        if (getActivity() instanceof MainActivity) {
            StatusBarUtil.setMarginSmart(getContext(), toolbar);
        } else {
            backIcon.setVisibility(View.VISIBLE);//非主页面进来显示返回
        }
        // The socket's current account type wins over the intent extra read in initArguments.
        isRealAccount=SocketDB.isReal();//是否是真实账户
        symbolNameTitle.setText(SymbolConst.getCnName(curSymbol));

        // Guests see no badge; logged-in users see it only on a demo account.
        if (SocketDB.isGuest()) {//登录状态
            indentityType.setVisibility(View.GONE);
        } else {
            indentityType.setVisibility(isRealAccount ? View.GONE : View.VISIBLE);
        }
        periodSpinner=new KlineTypeSpinner(getContext(),periods,R.layout.item_spinner,1);
        symbolSpinner=new KlineTypeSelectSpinner(getContext(),symbols,curSymbol,R.layout.item_spinner_symbol,1);

        periodSpinner.setOnSelectedListener(new KlineTypeSpinner.OnSelectedListener() {
            @Override
            public void onSelect(int position) {
                isShow=false;
                periodSpinner.dismiss();
                // Spinner position p becomes periodIndex p + 6, so position 0 gives 6, which
                // showKchartFragment maps to PERIODVALUE[5]. isShow is reset so the header shows
                // live quotes again.
                periodIndex = position + 6;//前面留了6个少的周期
                periodTabLayout.notifyLastItemLabel(periods[position]);
                showKchartFragment(periodIndex);
            }
        });
        symbolSpinner.setOnSelectedListener(new KlineTypeSelectSpinner.OnSelectedListener() {
            @Override
            public void onSelect(String name) {
                symbolSpinner.dismiss();
                // The name is turned into a code and then pushed to the chart, the current list
                // fragment, the bottom sheet, the header and the buy/sell prices, so each shows
                // the new symbol.
                curSymbol = SymbolConst.getSymbol(name);
                checkCanTradeSymbolView();
                if (iChangeSymbol != null) {
                    iChangeSymbol.onSymboleChanged(curSymbol);
                }

                if (tabFragmentMangerHelper.getCurrentFragment() != null && tabFragmentMangerHelper.getCurrentFragment() instanceof IChangeSymbol) {
                    ((IChangeSymbol) tabFragmentMangerHelper.getCurrentFragment()).onSymboleChanged(curSymbol);
                }

                if (bottomSheet != null) {
                    bottomSheet.setSymbol(curSymbol);//改变交易列表点的时候，商品名称
                    bottomSheet.notifyDataChanged();
                }
                if (candleTitleLayout != null) {//选择商品时，刷新高开低收
                    candleTitleLayout.initData(curSymbol,false);
                }
                refreshPrice();
                symbolNameTitle.setText(name);
            }
        });

        scrollView.setOnScollChangedListener(new ObservableScrollView.OnScollChangedListener() {
            @Override
            public void onScrollChanged(ObservableScrollView who, int l, int t, int oldl, int oldt) {
                // The top bar appears once the scroll offset passes the header, the period tabs
                // and the chart container plus 10dp, and hides again when scrolled back above that
                // point.
                if (t >= candleTitleLayout.getMeasuredHeight() + periodTabLayout.getMeasuredHeight()+ container.getMeasuredHeight()+ DisplayUtil.dpTopx(10)) {
                    ll_top.setVisibility(View.VISIBLE);
                } else {
                    ll_top.setVisibility(View.GONE);
                }
            }
        });

        periodTabLayout.setOnSelectedlistener(new KLinePeriodTabLayout.OnTabSelectListener() {
            @Override
            public void onSelected(int pos, View v) {
                isShow=false;
                // The last tab opens the period spinner instead of switching charts; the spinner's
                // own listener then sets periodIndex and shows the chart.
                if (pos == periodTabLayout.getLastItemPos()) {//最后一个下拉跳出周期选择框
                    periodSpinner.show(v);
                    return;
                }
                // Tab positions are used directly as periodIndex, so 0 shows the minute chart.
                showKchartFragment(pos);
                periodIndex = pos;
            }
        });

        // Each bar is wired to mirror the other's selection, so the in-page tab bar and its copy
        // in the top bar stay in step.
        initTab(tab_top,tab_bottom);
        initTab(tab_bottom,tab_top);

        iv_show_land.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 400 is the one onActivityResult checks to bring back the symbol and
                // period picked in landscape.
                KchartLandActivity.startActivityForResult(MarketFragment.this,curSymbol,isRealAccount,periodIndex,400);
            }
        });
        // Highlights the starting symbol in the spinner.
        symbolSpinner.setSelected(SymbolConst.getCnName(curSymbol));
        // Runs once after layout and stretches the chart area from its top in the window down to
        // the bottom of the fragment view. If the current symbol has open orders, 65dp is kept
        // free, otherwise 20dp. For example, a view height of 1800, a top at 300 and dpTopx(65)
        // returning 195 gives 1305. The listener removes itself only after the height is set, so
        // if anything throws first it stays registered and retries on the next layout.
        kchartContentParenView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    int[] a = new int[2];
                    kchartContentParenView.getLocationInWindow(a);
                    int height;
                    if(TradeOrderManager.getInstance().getCurrentTradeOrderHelper().queryTradeOrderListBySymbol(curSymbol).size()>0){
                        height = getView().getMeasuredHeight()- a[1]- DisplayUtil.dpTopx(65);
                    }else {
                        height = getView().getMeasuredHeight()- a[1]- DisplayUtil.dpTopx(20);
                    }
                    LinearLayout.LayoutParams linearParams=(LinearLayout.LayoutParams)kchartContentParenView.getLayoutParams();
                    linearParams.height =height;
                    kchartContentParenView.setLayoutParams(linearParams);
                    kchartContentParenView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Back closes the host activity. The rulers icon opens RulersActivity for the current symbol.
     * Recharge goes through GetJFDepositType. The title opens the symbol spinner. Buy and sell
     * open the order dialog.
     */
    @OnClick({R.id.iv_rulers,R.id.iv_back, R.id.tv_recharge, R.id.symboltitle, R.id.ll_buy, R.id.ll_sell})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.iv_rulers:
                if(isDoubleClick()){
                    return;
                }
                Bundle bundle =new Bundle();
                bundle.putString("symbol",curSymbol);
                ActivityUtil.startActivity(getActivity(),RulersActivity.class,bundle);
                break;
            case R.id.tv_recharge :
                GetJFDepositType.getType(getActivity());
                break;
            case R.id.symboltitle:
                // With no symbol list loaded, the title tap is ignored.
                if (symbols == null || symbols.length <= 0) {
                    return;
                }
                if (null != symbolSpinner) {
                    // Refreshes the spinner's selection to curSymbol before showing it, since
                    // curSymbol can also change from landscape results.
                    symbolSpinner.notifydataChanged(curSymbol);
                    symbolSpinner.show(symbolNameTitle);
                }
                break;
            // Buy and sell run the same three gates in order: double-tap guard, login and
            // real-name check, then TradeUtil.canTrade. They differ only in the boolean handed to
            // CustomOrderFragment, true for buy.
            case R.id.ll_buy:
                if (isDoubleClick()) return;
                if (!checkLoginStatus()) {//看是否登录，是否为真实账户
                    return;
                }
                if(!TradeUtil.canTrade(curSymbol)){
                    ToastUtil.showToast(getResources().getString(R.string.unable_to_trade));
                    return;
                }
                CustomOrderFragment.newInstance(curSymbol, true, isRealAccount).show(getChildFragmentManager(), "order");
                break;
            case R.id.ll_sell:
                if (isDoubleClick()) return;
                if (!checkLoginStatus()) {//看是否登录，是否为真实账户
                    return;
                }
                if(!TradeUtil.canTrade(curSymbol)){
                    ToastUtil.showToast(getResources().getString(R.string.unable_to_trade));
                    return;
                }
                CustomOrderFragment.newInstance(curSymbol, false, isRealAccount).show(getChildFragmentManager(), "order");
                break;
            default:
                break;

        }
    }

    /**
     * Prices are filled first from the cached quote, so the buttons show values before any quote
     * event arrives.
     */
    @Override
    protected void initData() {
        refreshPrice();//获取最新价格
        candleTitleLayout.initData(curSymbol,isShow);//默认刷新
        tradeRequestHelper = new TradeRequestHelper(this, isRealAccount);
        // Only position 0 yields a fragment, ReferenceFragment for the current symbol; any other
        // position gets null from this callback.
        tabFragmentMangerHelper = new MyCacheFragmentMangerHelper(R.id.fl_list, 3, getChildFragmentManager(), new MyCacheFragmentMangerHelper.OnMyFragmentMangerCallback() {
            @Override
            public Fragment onNewFragment(int position) {
                switch (position){
                    case 0:
                        return ReferenceFragment.newInstance(curSymbol);
                    default:
                        return null;

                }
            }
        });
        // Must come after the helpers above exist, because the pending-order path adds a bottom
        // sheet and opens a dialog at once.
        gotoAction();//根据传进来的值进行操作，2对应设置止盈止损，3对应修改挂单
        registerLoginInEvent();//登录
        // The subscription is tied to this fragment's lifecycle by toAutoLifecycleObservable and
        // delivered on the main thread, since every step touches views.
        RxBus.quoteBus.toAutoLifecycleObservable(this, QuoteParenEntity.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        if(candleTitleLayout!=null){
                            candleTitleLayout.initData(curSymbol,isShow);//更新高开低收
                        }
                        if(bottomSheet!=null){
                            bottomSheet.notifyDataChanged();//即时更新盈亏
                        }
                        // Each quote event registers a fresh one-shot layout listener with the
                        // same sizing as in initView, so the chart height follows whether the
                        // symbol now has open orders.
                        kchartContentParenView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                try {
                                    int[] a = new int[2];
                                    kchartContentParenView.getLocationInWindow(a);
                                    int height;
                                    if(TradeOrderManager.getInstance().getCurrentTradeOrderHelper().queryTradeOrderListBySymbol(curSymbol).size()>0){
                                        height = getView().getMeasuredHeight()- a[1]- DisplayUtil.dpTopx(65);
                                    }else {
                                        height = getView().getMeasuredHeight()- a[1]- DisplayUtil.dpTopx(20);
                                    }
                                    LinearLayout.LayoutParams linearParams=(LinearLayout.LayoutParams)kchartContentParenView.getLayoutParams();
                                    linearParams.height =height;
                                    kchartContentParenView.setLayoutParams(linearParams);
                                    kchartContentParenView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                } catch (Exception e) {
                                }
                            }
                        });
                        refreshPrice();
                    }
                });
    }

    /**
     * After a login the account type and the demo badge are recomputed with the same rule as
     * initView.
     */
    private void registerLoginInEvent() {
        RxBus.defaultBus.toAutoLifecycleObservable(this, LoginInEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginInEvent>() {
                    @Override
                    public void accept(LoginInEvent event) {
                        isRealAccount = SocketDB.isReal();
                        if (SocketDB.isGuest()) {
                            indentityType.setVisibility(View.GONE);
                        } else {
                            indentityType.setVisibility(isRealAccount ? View.GONE : View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Offers only the right button, which opens OpenAccountActivity with request code 10.
     */
    private void jumpVerify() {
        new JFBaseDialog.Builder(getActivity())
                .setMessage("您的账户还未实名认证，请先完成实名认证")
                .setRightBtnLabel("去认证")
                .setHideLeftBtn(true)
                .setIsCanceledOnTouchOutside(true)
                .setOnDialogCallback(new OnDialogCallback() {
                    @Override
                    public void onLeftButton(JFBaseDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightButton(JFBaseDialog dialog) {
                        dialog.dismiss();
                        OpenAccountActivity.startActivityForResult(getActivity(),10);
                    }
                })
                .create()
                .show();
    }

    /**
     * Called when the page must refresh. It reloads the account type, hides any price line, resets
     * the trading views, and shows the order sheet unless action 3 is using frame_bottomsheet for
     * the pending order sheet.
     */
    @Override
    public void fetchData(boolean isRefresh) {
        isRealAccount = SocketDB.isReal();
        if (SocketDB.isGuest()) {
            indentityType.setVisibility(View.GONE);
        } else {
            indentityType.setVisibility(isRealAccount ? View.GONE : View.VISIBLE);
        }
        if (iPriceLineStateListener != null) {
            iPriceLineStateListener.hidePriceLine();
        }
        checkCanTradeSymbolView();

        if (action != 3) {
            showOrderBottomSheet();
        }

        // A full refresh returns the period tabs to position 3 and the list to fragment 0.
        if (isRefresh) {
            periodTabLayout.setCurrentItem(3);
            tabFragmentMangerHelper.setDefaultFragment(0);
        }
    }

    /**
     * Rechecks the account type on each return, since it may change on other screens, and rebuilds
     * or removes the order sheet to match.
     */
    @Override
    public void onResume() {
        super.onResume();
        isRealAccount = SocketDB.isReal();
        if (action != 3) {
            showOrderBottomSheet();
        }
    }
    /**
     * True while the chart crosshair is active; it is passed to candleTitleLayout.initData on each
     * quote and symbol change so the header can tell live and crosshair display apart.
     */
    private boolean isShow=false;
    /**
     * Guests always see the buy/sell buttons, so a tap leads to the login prompt in
     * checkLoginStatus. Logged-in users see the cannot-trade notice instead when
     * TradeUtil.canTrade is false. Every call also hides the list, the bottom tab bar and its
     * divider line.
     */
    private void checkCanTradeSymbolView() {
        if (SocketDB.isGuest()) {
            ll_orderbutton.setVisibility(View.VISIBLE);
            rl_cantrade.setVisibility(View.GONE);
        } else {
            if(!TradeUtil.canTrade(curSymbol)){
                ll_orderbutton.setVisibility(View.GONE);
                rl_cantrade.setVisibility(View.VISIBLE);
            }else{
                ll_orderbutton.setVisibility(View.VISIBLE);
                rl_cantrade.setVisibility(View.GONE);

            }

        }
        fl_list.setVisibility(View.GONE);
        tab_bottom.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    /**
     * The sheet is kept when logged in on a demo account, or when real-name verified on a real
     * account; in any other case it is removed. It is created once and reused, and each call
     * re-inits it with the current symbol and account.
     */
    private void showOrderBottomSheet() {
        if (((SPManager.getisLogin() && !isRealAccount)  //如果登陆了而且现在账户是体验账户
                || (SPManager.getIsReal() && isRealAccount ))) { //如果已实名认证且现在账户是真实账户
            if (bottomSheet == null) {
                bottomSheet = new KchartBottomSheet(getContext());
                bottomSheet.setListener(new IBottomSheetClickListener() {
                    @Override
                    public void gotoSetStopLoss(TradeOrderEntity orderEntity) {
                        // Opens the stop loss/take profit dialog for the order tapped in the
                        // sheet, not for the intent's orderEntity.
                        SetStopOrLossFragment.newInstance(orderEntity, isRealAccount).show(getChildFragmentManager(), "stoploss");
                    }

                    @Override
                    public void gotoCloseOrder(TradeOrderEntity orderEntity) {
                        CloseOrderActivity.startActivitys(getContext(),SPManager.getIsReal(),SymbolConst.getCnName(orderEntity.getSymbol()),orderEntity.getOrderId());
                    }



                    @Override
                    public void showOpenPriceLine(TradeOrderEntity tradeOrderEntity) {
                        // Stored as well as forwarded, so the next KLineFragment created by
                        // showKchartFragment starts with the same line.
                        openPriceLineValue = tradeOrderEntity.getOpenPrice();
                        if (iPriceLineStateListener != null) {
                            iPriceLineStateListener.showPriceLine(tradeOrderEntity.getOpenPrice());
                        }
                    }

                    @Override
                    public void hidePriceLine() {
                        // Resetting to 0 stops later chart fragments from drawing a line.
                        openPriceLineValue = 0;
                        if (iPriceLineStateListener != null) {
                            iPriceLineStateListener.hidePriceLine();
                        }
                    }

                    @Override
                    public void hide() {
                        if (fl_list == null) {
                            return;
                        }
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fl_list.getLayoutParams();
                        // These change the bottom margin on the existing layout params object:
                        // 65dp when the sheet hides and 109dp when it shows.
                        layoutParams.bottomMargin = DisplayUtil.dpTopx(65);
                    }

                    @Override
                    public void show() {
                        if (fl_list == null) {
                            return;
                        }
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fl_list.getLayoutParams();
                        layoutParams.bottomMargin = DisplayUtil.dpTopx(109);
                    }
                });
                frame_bottomsheet.addView(bottomSheet);
            }
            bottomSheet.init(curSymbol, isRealAccount);
            bottomSheet.notifyDataChanged();
        } else {
            if (bottomSheet != null) {
                frame_bottomsheet.removeAllViews();
                bottomSheet = null;
            }
        }
    }

    /**
     * Position 0 builds a minute chart with only symbol and account. Any other position p reads
     * PERIODVALUE[p - 1] and carries the open price line, so p 3 uses PERIODVALUE[2]. A fragment
     * is installed only if it implements IChangeSymbol. iPriceLineStateListener changes only when
     * the new fragment implements it, so otherwise it keeps the previous chart.
     * commitAllowingStateLoss lets this run from onActivityResult without throwing after state has
     * been saved.
     */
    public void showKchartFragment(int pos) {
        BaseFragment showFragment = null;
        Bundle bundle = new Bundle();
        bundle.putString("curSymbol", curSymbol);
        bundle.putBoolean("isRealAccount", isRealAccount);
        if (pos == 0) {
            //分时图，只传商品和账户类型
            showFragment = KminuteFragment.newInstance(bundle);
        } else {
            bundle.putInt("period", KchartConstant.PERIODVALUE[pos - 1]);
            bundle.putDouble("open_price", openPriceLineValue);
            showFragment = KLineFragment.newInstance(bundle);
        }
        if (showFragment instanceof IChangeSymbol) {
            iChangeSymbol = (IChangeSymbol) showFragment;
            if (showFragment instanceof IPriceLineStateListener) {
                iPriceLineStateListener = (IPriceLineStateListener) showFragment;
            }
            getChildFragmentManager().beginTransaction().replace(R.id.container, showFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Buy shows the ask and sell shows the bid, formatted with the symbol's own DecimalFormat.
     * With no cached quote the button texts stay unchanged.
     */
    private void refreshPrice() {
        QuoteEntity quoteEntity = QuoteManager.getInstance().getCurrentQuoteHelper().getQuote(curSymbol);
        DecimalFormat decimalFormat = TradeUtil.getDecimalFormat(curSymbol);
        if (quoteEntity != null) {
            btnBuy.setText(decimalFormat.format(quoteEntity.getAsk()));
            btnSell.setText(decimalFormat.format(quoteEntity.getBid()));
        }
    }

    /**
     * Action 1 is not handled here; it waits for onReferenceLoadDataSuccess.
     */
    private void gotoAction() {
        if (action == 2) {
            gotoSetStopLoss();
        } else if (action == 3) {
            gotoUpdatePend();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores results other than an OK from the landscape screen started with code 400, and
        // returns early when neither symbol nor period changed.
        if (requestCode == 400 && resultCode == Activity.RESULT_OK && data != null) {
            if (curSymbol.equals(data.getStringExtra("curSymbol")) && periodIndex == data.getIntExtra("period", 0)) {
                return;
            }
            curSymbol = data.getStringExtra("curSymbol");
            candleTitleLayout.initData(curSymbol,isShow);
            symbolNameTitle.setText(SymbolConst.getCnName(curSymbol));
            symbolSpinner.setSelected(SymbolConst.getCnName(curSymbol));
            // A missing period extra reads as 0, the minute chart.
            periodIndex = data.getIntExtra("period", 0);
            if (tabFragmentMangerHelper.getCurrentFragment() != null && tabFragmentMangerHelper.getCurrentFragment() instanceof IChangeSymbol) {
                ((IChangeSymbol) tabFragmentMangerHelper.getCurrentFragment()).onSymboleChanged(curSymbol);
            }
            // Below 6 the tab row is selected directly. From 6 up, the last tab label, the chart
            // and the spinner are set by hand, so 7 shows periods[1].
            if (periodIndex < 6) {
                periodTabLayout.setCurrentItem(periodIndex);
            } else if (periodIndex >= 6) {
                periodTabLayout.notifyLastItemLabel(periods[periodIndex - 6]);
                showKchartFragment(periodIndex);
                periodSpinner.setSelected(periods[periodIndex - 6]);
            }
        }
    }

    /**
     * While the crosshair moves, the header shows that candle's high, open, low and close in
     * white; isShow stays true so later header updates keep the crosshair state.
     */
    @Override
    public void onCrossLineMove(KCandleObj kCandleObj, double moveY) {
        if (kCandleObj == null) {
            return;
        }
        isShow=true;
        candleTitleLayout.setHolcMove(curSymbol,""+kCandleObj.getHigh(),""+kCandleObj.getOpen(),
                        ""+kCandleObj.getLow(),""+kCandleObj.getClose(),getResources().getColor(R.color.white));

    }

    /**
     * Hiding the crosshair returns the header to the live quote of curSymbol.
     */
    @Override
    public void onCrossLineHide() {
        isShow=false;
        candleTitleLayout.initData(curSymbol,isShow);
    }

    @Override
    public void onCrossLineShow() {
        isShow=true;
    }

    /**
     * Action 2 uses the order passed in the intent; with no order nothing opens.
     */
    private void gotoSetStopLoss() {
        if (orderEntity != null) {
            SetStopOrLossFragment.newInstance(orderEntity, isRealAccount).show(getChildFragmentManager(), "stoploss");
        }
    }

    /**
     * Adds the pending order sheet to frame_bottomsheet and opens the edit dialog straight away.
     * The sheet's edit button looks the order up again by id through orderHelper to get its
     * current state, and it is skipped on a double tap or an empty id.
     */
    private void gotoUpdatePend() {
        if (orderEntity != null) {
            orderHelper = TradeOrderManager.getInstance().getCurrentTradeOrderHelper();
            pendBottomSheet = new UpdatePendBottomSheet(getContext());
            pendBottomSheet.setListener(new UpdatePendBottomSheet.OnUpdatePendSheetClickListener() {
                @Override
                public void updatePendOrder() {
                    if (SysUtil.isDoubleClick() || TextUtils.isEmpty(orderEntity.getOrderId())) {
                        return;
                    }
                    UpdatePendOrderFragment.newInstance(orderHelper.getTradeOrder(orderEntity.getOrderId()), isRealAccount).show(getChildFragmentManager(), "updatepend");
                }

                @Override
                public void close() {
                    // Closing removes the pending sheet and then falls back to the normal order
                    // sheet, which showOrderBottomSheet builds only if the account rules allow it.
                    frame_bottomsheet.removeAllViews();

                    showOrderBottomSheet();
                }
            });
            frame_bottomsheet.addView(pendBottomSheet);
            UpdatePendOrderFragment.newInstance(orderEntity, isRealAccount).show(getChildFragmentManager(), "updatepend");
        }
    }

    /**
     * Only for action 1: the scroll is posted so it runs after layout, when measured heights are
     * known, and moves past the header, the tabs and the chart to reveal the list.
     */
    @Override
    public void onReferenceLoadDataSuccess() {
        if (action == 1) {// 当点击跳转到kchart界面的时候的跳转要这个
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollBy(0, candleTitleLayout.getMeasuredHeight() + periodTabLayout.getMeasuredHeight()+ container.getMeasuredHeight());
                }
            });
        }
    }

    /**
     * Asks for confirmation first; only the right button sends the close request.
     */
    private void closeOrder(final TradeOrderEntity orderEntity) {
        new JFBaseDialog.Builder(getActivity())
                .setMessage(getResources().getString(R.string.closing))
                .setLeftBtnLabel(getResources().getString(R.string.cancle))
                .setRightBtnLabel(getResources().getString(R.string.ensure))
                .setOnDialogCallback(new OnDialogCallback() {
                    @Override
                    public void onLeftButton(JFBaseDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightButton(JFBaseDialog dialog) {
                        dialog.dismiss();
                        sendCloseOrder(orderEntity);
                    }
                })
                .create()
                .show();
    }

    /**
     * A new helper is created per request with the current account type. The loading dialog shows
     * on begin and is dismissed in each of the three outcomes before the result dialog.
     */
    private void sendCloseOrder(TradeOrderEntity curTradeOrderEntity) {
        tradeRequestHelper = new TradeRequestHelper(this, isRealAccount);
        tradeRequestHelper.requestCloseOrder(curTradeOrderEntity, new RequestCallback() {
            @Override
            public void requestBegin() {
                showLoadingDialog(getResources().getString(R.string.request));
            }

            @Override
            public void requestSuccess(final TradeOrderEntity orderEntity) {
                dismissLoadingDialog();
                new JFTradeDialog.Builder(getActivity())
                        .setIcon(R.drawable.icon_order_success)
                        .setTitle(getResources().getString(R.string.closing_success))
                        .setContentLayoutId(R.layout.dialog_close_order_success, new ContentInject() {
                            @Override
                            public void onInject(DialogViewHolder holder) {
                                // Profit above 0 colours profit and volume as up; 0 or below
                                // counts as down. Volume is divided by 100, so 150 shows as 1.5.
                                holder.setText(R.id.tv_profit, String.valueOf(orderEntity.getProfit()))
                                        .setTextColor(R.id.tv_profit, getResources().getColor(orderEntity.getProfit() > 0 ? R.color.price_up : R.color.price_down))
                                        .setTextColor(R.id.tv_volume, getResources().getColor(orderEntity.getProfit() > 0 ? R.color.price_up : R.color.price_down))
                                        .setText(R.id.tv_command, SymbolUtil.tradeDisName(orderEntity.getCommand()))
                                        .setText(R.id.tv_volume, String.valueOf(orderEntity.getVolume() / 100F))
                                        .setText(R.id.tv_symbol, SymbolConst.getCnName(orderEntity.getSymbol()))
                                        .setText(R.id.tv_openprice, String.valueOf(orderEntity.getOpenPrice()))
                                        .setText(R.id.tv_closeprice, String.valueOf(orderEntity.getClosePrice()))
                                        .setText(R.id.tv_time, DateUtil.getHotItemTime(orderEntity.getCloseTime()));
                            }
                        })
                        .setHideLeftBtn(true)
                        .setRightBtnLabel(getResources().getString(R.string.ensure))
                        .setRightBtnTextColor(R.color.white)
                        .create()
                        .show();
            }

            @Override
            public void requestFailure(String message) {
                dismissLoadingDialog();
                new JFTradeDialog.Builder(getActivity())
                        .setMessage(message)
                        .setHideLeftBtn(true)
                        .setRightBtnLabel(getResources().getString(R.string.ensure))
                        .create()
                        .show();
            }

            @Override
            public void requestTimeOut() {
                dismissLoadingDialog();
                new JFTradeDialog.Builder(getActivity())
                        .setMessage(getResources().getString(R.string.closing_time_out))
                        .setHideLeftBtn(true)
                        .setRightBtnLabel(getResources().getString(R.string.ensure))
                        .create()
                        .show();
            }
        });
    }

    /**
     * Returns true only when logged in and either on a demo account or real-name verified. Not
     * logged in hands off to DataHelper. A real account without verification gets a prompt whose
     * right button opens OpenAccountActivity with request code 10.
     */
    private boolean checkLoginStatus() {
        if (!SPManager.getisLogin()) {
            DataHelper.checkLoginStatus(getActivity());
            return false;
        } else if (isRealAccount && !SPManager.getIsReal()) {
            new JFBaseDialog.Builder(getActivity())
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
                            OpenAccountActivity.startActivityForResult(getActivity(),10);
                        }
                    })
                    .create()
                    .show();
            return false;
        }
        return true;
    }

    /**
     * Both bars get the same tab labels. Selecting one selects the same index on the other and
     * shows that list fragment, which fails if tabFragmentMangerHelper is not yet created.
     */
    private void initTab(final IndicatorTabBar tabBar,final IndicatorTabBar otherTabBar) {

        tabBar.setMaxColumn(KchartConstant.TABS.length);
        tabBar.initView(KchartConstant.TABS);
        tabBar.setOnTabSelectedListener(new IndicatorTabBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(IndicatorTabBar.TabView selectView) {
                otherTabBar.setTabSelected(selectView.getIndex());
                tabFragmentMangerHelper.showFragment(selectView.getIndex());
            }
        });
    }

    @Override
    protected String getScreenName() {
        return "行情";
    }

    @Override
    protected int getContentLayoutId() {
        // Layout that holds every view bound above.
        return R.layout.market_kchart;
    }
}

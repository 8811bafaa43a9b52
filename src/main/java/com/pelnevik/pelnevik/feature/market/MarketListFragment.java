/*
 * Shows a quote list for one of three tabs (favourites, goods, index), rebuilding the rows
 * whenever quotes, symbols or login events arrive on the bus, a tab is picked, scrolling stops, or
 * a favourite is toggled. loadTabData sets the type field and the symbol list for the current tab.
 * refreshQuotationData then filters all symbols by that type, turns each into a QuotationResult on
 * an io thread and swaps the rows into listData on the main thread. subscribeTo asks the socket
 * manager for quotes of the tab's symbols plus the symbols held by orders. Login state decides
 * whether the bottom sheet or a login prompt is shown.
 */
package com.pelnevik.pelnevik.feature.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.constant.SymbolConst;
import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.core.base.BaseViewPagerFragment;
import com.pelnevik.pelnevik.feature.helper.DataHelper;
import com.pelnevik.pelnevik.feature.helper.JVerificationHelper;
import com.pelnevik.pelnevik.feature.home.adapter.mulititem.QuotationResult;
import com.pelnevik.pelnevik.feature.market.adapter.MarketListAdapter;
import com.pelnevik.pelnevik.feature.order.CreateOrderActivity;
import com.pelnevik.pelnevik.model.bus.RxBus;
import com.pelnevik.pelnevik.model.bus.event.LoginInEvent;
import com.pelnevik.pelnevik.model.mt4trade.entity.QuoteEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.SymbolEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.paren.QuoteParenEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.paren.SymbolParenEntity;
import com.pelnevik.pelnevik.model.mt4trade.manager.QuoteManager;
import com.pelnevik.pelnevik.model.mt4trade.manager.SymbolManager;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.SocketManager;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.TradeUtilNew;
import com.pelnevik.pelnevik.utils.GetJFDepositType;
import com.pelnevik.pelnevik.utils.GsonUtils;
import com.pelnevik.pelnevik.utils.NumUtil;
import com.pelnevik.pelnevik.utils.StatusBarUtil;
import com.pelnevik.pelnevik.utils.SysUtil;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.utils.sp.SPUtils;
import com.pelnevik.pelnevik.widget.MarketListBottomSheet;
import com.pelnevik.pelnevik.widget.TabLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 行情列表
 */

public class MarketListFragment extends BaseViewPagerFragment implements TabLayout.OnTabListener{
    @BindView(R.id.tl_market)
    TabLayout mTabLayout;
    @BindView(R.id.recycleview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_add_market)
    TextView tvAddMarket;
    @BindView(R.id.rl_first_recharge)
    RelativeLayout rlFirstRecharge;
    @BindView(R.id.fragment_market_list_bottom)
    MarketListBottomSheet marketListBottomSheet;
    @BindView(R.id.fragment_market_list_rl)
    LinearLayout tabLin;
    @BindView(R.id.fragment_market_list_ll_login)
    LinearLayout linearLayoutLogin;
    @BindView(R.id.fragment_market_list_tv_login)
    TextView tvLogin;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place so the adapter keeps
     * the same instance.
     */
    List<QuotationResult> listData = new ArrayList<>();
    Context mContext;
    MarketListAdapter marketListAdapter;
    /**
     * Whether the first-recharge banner may show; iv_close toggles it and onResume checks it
     * again.
     */
    boolean isShowTop = true;
    boolean isShowMarket = false;

    //行情分类
    String type = "optional";
    /**
     * mCurrTab holds one of the Tab_ values and type holds the matching text, both set by
     * loadTabData; the filter and the sort in refreshQuotationData read type.
     */
    int mCurrTab = Tab_Optional;
    /**
     * The tab values equal the tab layout's selected indices (0 favourites, 1 goods, 2 index),
     * because onTabSelected and isShowBT store the selected index straight into mCurrTab.
     */
    static int Tab_Goods = 1; //商品标签
    static int Tab_Index = 2; //指数标签
    static int Tab_Optional = 0; //自选

    /**
     * Stores the favourite symbol list as JSON under the optionalListData key each time a
     * favourite is toggled.
     */
    private SPUtils valueDao = new SPUtils(JFApp.getAppContext(), "optional_list_data");
    /**
     * Scratch lists for the fixed ordering in refreshQuotationData: mList1, mList2 and mList3 take
     * the three pinned names and mList takes the rest.
     */
    private List<QuotationResult> mList = new ArrayList<>();
    private List<QuotationResult> mList1 = new ArrayList<>();
    private List<QuotationResult> mList2 = new ArrayList<>();
    private List<QuotationResult> mList3 = new ArrayList<>();
    /**
     * Symbols to subscribe to; each loadTabData replaces it with a new list and subscribeTo
     * extends it, so loadTabData must run before subscribeTo.
     */
    List<String> scribeResults;

    //是否是实仓
    boolean isReal;

    public static MarketListFragment newInstance() {
        Bundle bundle = new Bundle();
        MarketListFragment fragment = new MarketListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Takes mCurrTab from the tab layout when SymbolConst.isShowTitle() is true; otherwise it
     * hides the tabs and the add button and fixes the list to goods.
     */
    private void isShowBT() {
        if (SymbolConst.isShowTitle()) {
            if (2 == mTabLayout.getCurrSelected()) { //当前选中指数
                mCurrTab = Tab_Index;
            } else if (1 == mTabLayout.getCurrSelected()) { //当前选中商品
                mCurrTab = Tab_Goods;
            } else {
                mCurrTab = Tab_Optional;
            }
            mTabLayout.setVisibility(View.VISIBLE);
            tvAddMarket.setVisibility(View.VISIBLE);
        } else {
            mCurrTab = Tab_Goods;
            mTabLayout.setVisibility(View.GONE);
            tvAddMarket.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView(View view) {
        StatusBarUtil.setPaddingSmart(getActivity(),tabLin);
        mContext = getActivity();
        // Shows the account bottom sheet when logged in and the login prompt otherwise; onResume
        // repeats this so the view follows later logins.
        if (SPManager.getisLogin()){
            marketListBottomSheet.setVisibility(View.VISIBLE);
            linearLayoutLogin.setVisibility(View.GONE);
        }else {
            marketListBottomSheet.setVisibility(View.GONE);
            linearLayoutLogin.setVisibility(View.VISIBLE);
        }
        isShowBT();
        mTabLayout.setPercent(0.5f);
        mTabLayout.setOnTagListener(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        // Item animations are off, as every refresh redraws the whole list with
        // notifyDataSetChanged.
        recyclerview.setItemAnimator(null);
        marketListAdapter = new MarketListAdapter(listData);
        marketListAdapter.setHasStableIds(true);
        recyclerview.setAdapter(marketListAdapter);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Reloads once scrolling settles so the rows show the latest quotes.
                if(newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    loadTabData();
                }
            }
        });
        marketListAdapter.addChildClickViewIds(R.id.iv_select);
        marketListAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                if (view.getId() == R.id.iv_select) {
                    ImageView imageView = (ImageView) view;
                    QuotationResult quotationResult = marketListAdapter.getItem(position);
                    // The double-click guard comes before the toggle so a fast second tap does not
                    // flip the favourite back.
                    if (SysUtil.isDoubleClick()) return;
                    imageView.setSelected(!imageView.isSelected());
                    // Adds or removes the row's name in the shared favourites list, saves it, then
                    // reloads so the favourites tab reflects the change at once.
                    if (imageView.isSelected()) {
                        imageView.setImageResource(R.drawable.bg_zixuan_normal);
                        SymbolConst.listDefault().add(quotationResult.getName());
                    } else {
                        imageView.setImageResource(R.drawable.bg_zixuan_select);
                        SymbolConst.listDefault().remove(quotationResult.getName());
                    }
                    valueDao.putString("optionalListData", GsonUtils.toJson(SymbolConst.listDefault()));
                    loadTabData();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        isShowBT();
        // isReal is true only when logged in on a real account, and it is passed to the bottom
        // sheet's computerMoney on each update.
        isReal = SPManager.getisLogin() && SPManager.getIsReal();
        if (SPManager.getisLogin()){
            marketListBottomSheet.setVisibility(View.VISIBLE);
            linearLayoutLogin.setVisibility(View.GONE);
        }else {
            marketListBottomSheet.setVisibility(View.GONE);
            linearLayoutLogin.setVisibility(View.VISIBLE);
        }
        // initData runs before subscribeTo because it calls loadTabData, which creates
        // scribeResults for the current tab.
        initData();
        // The recharge banner shows only if it was not dismissed, the user is logged in on a real
        // account, and the recharge count is 0.
        if (isShowTop && SPManager.getisLogin() && SPManager.getIsReal() && SPManager.getRechargeNum() == 0) {
            rlFirstRecharge.setVisibility(View.VISIBLE);
        }else{
            rlFirstRecharge.setVisibility(View.GONE);
        }
        subscribeTo();
    }


    @Override
    protected void initData() {
        loadTabData();
        // Each of the three bus handlers recomputes the bottom sheet's money and reloads the list;
        // the null check skips both steps once marketListBottomSheet is null.
        RxBus.quoteBus.toAutoLifecycleObservable(this, QuoteParenEntity.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QuoteParenEntity>() {
                    @Override
                    public void accept(QuoteParenEntity QuoteParenEntity) {

                        if (marketListBottomSheet != null) {
                            marketListBottomSheet.computerMoney(isReal);
                            loadTabData();
                        }
                    }
                });

        RxBus.defaultBus.toAutoLifecycleObservable(this, SymbolParenEntity.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SymbolParenEntity>() {
                    @Override
                    public void accept(final SymbolParenEntity symbolParenEntity) {
                        if (marketListBottomSheet != null) {
                            marketListBottomSheet.computerMoney(isReal);
                            loadTabData();
                        }
                    }
                });
        RxBus.defaultBus.toAutoLifecycleObservable(this, LoginInEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginInEvent>() {
                    @Override
                    public void accept(LoginInEvent o) {

                        if (marketListBottomSheet != null) {
                            marketListBottomSheet.computerMoney(isReal);
                            loadTabData();
                        }
                    }
                });
        // Computed once directly so the sheet is filled before the first bus event.
        marketListBottomSheet.computerMoney(isReal);
    }

    private void loadTabData() {
        // Copies the field into a local, then picks the type text and symbol list; a value outside
        // the three tabs leaves type unchanged and scribeResults empty.
        final int mCurrTab = this.mCurrTab;
        scribeResults = new LinkedList<>();
        if ((mCurrTab == Tab_Index)) {
            this.type = "index";
            scribeResults.addAll(SymbolConst.listIndex());
        } else if ((mCurrTab == Tab_Goods)) {
            this.type = "goods";
            scribeResults.addAll(SymbolConst.listGoods());
        } else if (mCurrTab == Tab_Optional) {
            this.type = "optional";
            scribeResults.addAll(SymbolConst.listDefault());
        }

        refreshQuotationData();
    }

    /**
     * 刷新 预览 数据
     */
    public void refreshQuotationData() {

        // Goes over every symbol from SymbolManager and keeps those whose name is in the list for
        // the current type; an unknown type keeps none.
        Observable.fromIterable(SymbolManager.getInstance().getCurrentSymbolHelper().getAllSymbolList()).filter(new Predicate<SymbolEntity>() {
            @Override
            public boolean test(SymbolEntity symbolEntity) throws Exception {
                if ("goods".equals(type)) {
                    return SymbolConst.listGoods().contains(symbolEntity.getName());
                } else if ("index".equals(type)) {
                    return SymbolConst.listIndex().contains(symbolEntity.getName());
                } else if ("optional".equals(type)) {
                    return SymbolConst.listDefault().contains(symbolEntity.getName());
                } else {
                    return false;
                }
            }
        }).map(new Function<SymbolEntity, QuotationResult>() {
            @Override
            public QuotationResult apply(SymbolEntity symbolEntity) throws Exception {
                // point is the bid minus the previous close, and percent is that difference as a
                // share of close: close 2000 and bid 2010 give point 10 and percent 0.5. A close
                // of 0 leaves both at 0.
                QuoteEntity quoteEntity = QuoteManager.getInstance().getCurrentQuoteHelper().getQuote(symbolEntity.getName());
                DecimalFormat decimalFormat = TradeUtil.getDecimalFormat(symbolEntity.getName());
                double point = 0;
                double percent = 0;
                if (symbolEntity.getClose() != 0)
                {
                    point = quoteEntity.getBid() - symbolEntity.getClose();
                    percent = point / symbolEntity.getClose() *100;
                }
                QuotationResult quotationResult = new QuotationResult();
                //以当前买价更新最高/最低价
                if (symbolEntity.getHigh() < Double.parseDouble(decimalFormat.format(quoteEntity.getBid()))) {
                    symbolEntity.setHigh(Double.parseDouble(decimalFormat.format(quoteEntity.getBid())));

                }
                if (symbolEntity.getLow() > Double.parseDouble(decimalFormat.format(quoteEntity.getBid()))) {
                    symbolEntity.setLow(Double.parseDouble(decimalFormat.format(quoteEntity.getBid())));
                }
                quotationResult.setTime(quoteEntity.getTickTime());
                quotationResult.setHigh(symbolEntity.getHigh());
                quotationResult.setLow(symbolEntity.getLow());
                quotationResult.setName(quoteEntity.getSymbol());
                // Prices and point are rounded with the symbol's DecimalFormat and parsed back to
                // double; percent uses NumUtil.format instead.
                quotationResult.setPercent(Double.parseDouble(NumUtil.format(percent)));
                quotationResult.setPoint(Double.parseDouble(decimalFormat.format(point)));
                quotationResult.setBid(Double.parseDouble(decimalFormat.format(quoteEntity.getBid())));
                quotationResult.setAsk(Double.parseDouble(decimalFormat.format(quoteEntity.getAsk())));

                quotationResult.setOpen(symbolEntity.getOpen());
                quotationResult.setClose(symbolEntity.getClose());
                quotationResult.setDefault(false);
                return quotationResult;
            }
        }).toList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<QuotationResult>>() {
                    @Override
                    public void accept(List<QuotationResult> quotationResultList) throws Exception {
                        // Rebuilds listData in place; the scratch lists are cleared first so no
                        // rows from the previous refresh remain.
                        listData.clear();
                        mList1.clear();
                        mList2.clear();
                        mList3.clear();
                        mList.clear();
                        // For favourites and goods, rows named GOLD come first, then SILVER, then
                        // US0il, then the rest in source order; the index tab keeps source order.
                        // type is read here at delivery, so it reflects the tab selected by then.
                        if ("optional".equals(type) || "goods".equals(type)) {
                            //固定排序  黄金/白银/原油 在前
                            for (QuotationResult quotationResult : quotationResultList) {
                                if ("GOLD".equals(quotationResult.getName())) {
                                    mList1.add(quotationResult);
                                } else if ("SILVER".equals(quotationResult.getName())) {
                                    mList2.add(quotationResult);
                                } else if ("US0il".equals(quotationResult.getName())) {
                                    mList3.add(quotationResult);
                                } else {
                                    mList.add(quotationResult);
                                }
                            }
                            listData.addAll(mList1);
                            listData.addAll(mList2);
                            listData.addAll(mList3);
                            listData.addAll(mList);
                        } else {
                            listData.addAll(quotationResultList);
                        }
                        marketListAdapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    // Errors are ignored, leaving the previous rows on screen.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_market_list;
    }

    @Override
    protected String getScreenName() {
        return "行情";
    }

    @OnClick({R.id.fragment_market_tv_list_place, R.id.iv_close, R.id.tv_add_market, R.id.rl_first_recharge,R.id.fragment_market_list_ll_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fragment_market_tv_list_place:
                // Opening order entry requires passing the double-click guard and the login check;
                // a failed check returns without opening the order screen.
                if (SysUtil.isDoubleClick()) return;
                if (!DataHelper.checkLoginStatus(getActivity())) {
                    return;
                }
                CreateOrderActivity.startActivity(getActivity(), "", false);
                break;
            case R.id.iv_close:
                // Toggles the banner for the life of this fragment; onResume keeps it hidden while
                // isShowTop is false.
                if (isShowTop) {
                    isShowTop = false;
                    rlFirstRecharge.setVisibility(View.GONE);
                } else {
                    isShowTop = true;
                    rlFirstRecharge.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_add_market:
                startActivity(new Intent(mContext, MarketSearchActivity.class));
                break;
            case R.id.fragment_market_list_ll_login:
                JVerificationHelper.get().loginAuth(false,getActivity());
                break;
            case R.id.rl_first_recharge:
                GetJFDepositType.getType(getActivity());
                break;
        }
    }

    @Override
    public void onTabSelected(int currSelected) {
        mCurrTab = currSelected;
        loadTabData();
        subscribeTo();

    }

    //订阅数据
    private void subscribeTo() {
        //同时订阅持仓中的品种
        for (String symbol : TradeUtilNew.getOrderSymbols()) {
            // Adds each order symbol not already present, so held positions also receive quotes
            // while another tab is shown.
            if (!scribeResults.contains(symbol)) {
                scribeResults.add(symbol);
            }
        }
        // Sends the combined list; scribeResults must already exist, which a prior loadTabData
        // ensures.
        SocketManager.get().subscribeTo(scribeResults);
    }
}

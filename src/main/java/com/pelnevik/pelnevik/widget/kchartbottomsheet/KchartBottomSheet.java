/*
 * Shows one symbol's open orders in a collapsible bottom sheet under the K-line chart, with a
 * compact header holding the symbol and total floating profit and an expanded panel with free
 * margin, net value and an order list. The constructors build the sheet, and init must run before
 * notifyDataChanged. notifyDataChanged re-queries the symbol's orders and hides the widget when
 * there are none. Otherwise it starts three pipelines that fill the list, the profit totals and
 * the account figures on the main thread. Row taps and button taps go out through
 * IBottomSheetClickListener, and dragging or tapping the headers swaps the two header layouts.
 */
package com.pelnevik.pelnevik.widget.kchartbottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.constant.SymbolConst;
import com.pelnevik.pelnevik.feature.MainActivity;
import com.pelnevik.pelnevik.feature.kchart.adapter.OrderAdapter;
import com.pelnevik.pelnevik.model.mt4trade.entity.QuoteEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.TradeOrderEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.UserCapitalEntity;
import com.pelnevik.pelnevik.model.mt4trade.manager.QuoteManager;
import com.pelnevik.pelnevik.model.mt4trade.manager.TradeOrderManager;
import com.pelnevik.pelnevik.model.mt4trade.util.ComputeCapitalHelper;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.TradeUtilNew;
import com.pelnevik.pelnevik.utils.NumUtil;
import com.pelnevik.pelnevik.utils.StringUtil;
import com.pelnevik.pelnevik.utils.comparator.TradeOpenTimeComparator;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

/**
 * k线页底部sheet
 */
public class KchartBottomSheet extends CoordinatorLayout {
    /**
     * Compact header, swapped with ll_openSheet between VISIBLE and INVISIBLE in onSlide; the
     * header click handlers test its visibility to decide whether to expand or collapse.
     */
    RelativeLayout rl_closeSheet;
    LinearLayout ll_openSheet;
    TextView tv_openSheet_freemargin;
    TextView tv_openSheet_netvalue;
    RecyclerView recycle_order;
    TextView tv_closeSheet_symbol;
    TextView tv_closeSheet_profit;
    TextView tv_openSheet_profit_title;
    TextView tv_openSheet_profit;
    TextView tv_all_order;//查看所有持仓订单
    ImageView img_openSheet_arrow;
    ImageView img_closeSheet_arrow;

    /**
     * Symbol whose orders are queried and whose name fills the compact header; it stays "GOLD"
     * until init or setSymbol replaces it.
     */
    private String mSymbol = "GOLD";
    private boolean isRealAccount;
    private OrderAdapter orderAdapter;
    private IBottomSheetClickListener listener;
    /**
     * Created only in init; notifyDataChanged dereferences it whenever the symbol has orders, so
     * init must be called first.
     */
    private ComputeCapitalHelper capitalHelper;

    /**
     * Both constructors build the whole view tree at once, so the sheet exists before init or
     * setListener are called.
     */
    public KchartBottomSheet(Context context) {
        super(context);
        initView();
    }

    public KchartBottomSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * May stay null or be set later; every callback site checks it for null first.
     */
    public void setListener(IBottomSheetClickListener listener) {
        this.listener = listener;
    }

    private void initView() {
        // In a constructor the view has no parent yet, so getRootView returns this
        // CoordinatorLayout; inflating against it with attachToRoot false gives the sheet
        // CoordinatorLayout params, which BottomSheetBehavior.from needs, and addView at the end
        // attaches it.
        View bottomSheet = LayoutInflater.from(getContext()).inflate(R.layout.layout_bottom_sheet, (ViewGroup) getRootView(), false);
        rl_closeSheet = bottomSheet.findViewById(R.id.rl_closeSheet);
        ll_openSheet = bottomSheet.findViewById(R.id.ll_openSheet);
        recycle_order = bottomSheet.findViewById(R.id.recycle_order);
        tv_closeSheet_symbol = bottomSheet.findViewById(R.id.tv_closeSheet_symbol);
        tv_closeSheet_profit = bottomSheet.findViewById(R.id.tv_closeSheet_profit);
        tv_openSheet_profit_title = bottomSheet.findViewById(R.id.tv_openSheet_profit_title);
        tv_openSheet_profit = bottomSheet.findViewById(R.id.tv_openSheet_profit);
        tv_openSheet_freemargin = bottomSheet.findViewById(R.id.tv_openSheet_freemargin);
        tv_openSheet_netvalue = bottomSheet.findViewById(R.id.tv_openSheet_netvalue);
        tv_all_order = bottomSheet.findViewById(R.id.tv_all_order);
        img_openSheet_arrow = bottomSheet.findViewById(R.id.img_openSheet_arrow);
        img_closeSheet_arrow = bottomSheet.findViewById(R.id.img_closeSheet_arrow);

        orderAdapter = new OrderAdapter(null);
        orderAdapter.setHasStableIds(true);//当adapter的数据源发生改变时，item中的view不会出现闪烁现象
        recycle_order.setLayoutManager(new LinearLayoutManager(getContext()));
        // Without an item animator, rows refreshed by notifyDataSetChanged or setNewData are
        // redrawn without change animations.
        recycle_order.setItemAnimator(null);
        recycle_order.setAdapter(orderAdapter);
        orderAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter stores the tapped order id as its selection, and the whole list is
                // redrawn so the previously selected row updates too.
                orderAdapter.setSelectedOrder(orderAdapter.getItem(position).getOrderId());
                orderAdapter.notifyDataSetChanged();
                recycle_order.smoothScrollToPosition(position);
                if (listener != null) {
                    // The selection is read back from the adapter rather than assumed: if it
                    // reports none after the tap, the chart's price line is removed, otherwise the
                    // tapped order's open price line is drawn.
                    if (StringUtil.isEmpty(orderAdapter.getSelectedOrder())) {
                        listener.hidePriceLine();
                    } else {
                        listener.showOpenPriceLine(orderAdapter.getItem(position));
                    }
                }
            }
        });

        // Only these two child ids reach onItemChildClick; taps elsewhere on a row go to the item
        // click listener above.
        orderAdapter.addChildClickViewIds(R.id.btn_setStop_loss, R.id.btn_close_order);
        orderAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.btn_setStop_loss://设置止盈止损
                        if (listener != null) {
                            listener.gotoSetStopLoss(orderAdapter.getItem(position));
                        }
                        break;
                    case R.id.btn_close_order://平仓

                        if (listener != null) {
                            listener.gotoCloseOrder(orderAdapter.getItem(position));
                        }
                        break;
                    default:
                }
            }
        });
        //behavior
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        // Collapsed and non-hideable, the sheet always peeks while the widget is visible;
        // notifyDataChanged hides it instead through setVisibility(GONE).
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);//折叠状态
        behavior.setHideable(false);//是否可以下滑隐藏起来<false:不可隐藏起来 如果设置为true，下滑后隐藏起来，再点击才可显示该页面>
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // Past 20% of the drag range the expanded header takes over: an offset of 0.35
                // swaps the headers and a return to 0.1 swaps them back. The visibility checks
                // make each swap happen once per crossing rather than on every slide event, and
                // INVISIBLE keeps each header's layout space.
                if (slideOffset > 0.2) {
                    if (rl_closeSheet.getVisibility() == View.VISIBLE) {
                        rl_closeSheet.setVisibility(INVISIBLE);
                        ll_openSheet.setVisibility(VISIBLE);
                    }
                } else {
                    if (rl_closeSheet.getVisibility() == View.INVISIBLE) {
                        rl_closeSheet.setVisibility(VISIBLE);
                        ll_openSheet.setVisibility(INVISIBLE);
                    }
                }
            }
        });

        ll_openSheet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapses only while the compact header is hidden, that is, after the threshold
                // was crossed; the slide back then restores the compact header.
                if (rl_closeSheet.getVisibility() == INVISIBLE) {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);//折叠状态
                }
            }
        });
        rl_closeSheet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rl_closeSheet.getVisibility() == VISIBLE) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);//展开状态
                }
            }
        });
        tv_all_order.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.startActivityForCleanTop(getContext(), 1);
            }
        });

        addView(bottomSheet);
    }

    /**
     * 初始化  每次重新设置数据从外部传入数据
     */
    public void init(String symbol,boolean isRealAccount) {
        // Call again whenever symbol or account type changes: it replaces the symbol and builds a
        // fresh ComputeCapitalHelper for that account type, which the capital pipeline uses.
        mSymbol = symbol;
        this.isRealAccount = isRealAccount;
        this.capitalHelper = new ComputeCapitalHelper(isRealAccount);
    }

    public void setSymbol(String symbol) {
        // Changes only the symbol; the capital helper keeps the account type from init, and
        // nothing refreshes until notifyDataChanged runs.
        mSymbol = symbol;
    }

    /**
     * 该符号下的订单数据变化时通知刷新
     */
    public void notifyDataChanged() {
        // This query only decides visibility; each pipeline below queries the manager again, so
        // the three work from separate reads of the order list.
        List<TradeOrderEntity> list = TradeOrderManager.getInstance().getCurrentTradeOrderHelper().queryTradeOrderListBySymbol(mSymbol);
        if (list.size() > 0) {
            if (listener != null) {
                listener.show();
            }
            setVisibility(VISIBLE);
            tv_closeSheet_symbol.setText("（" + SymbolConst.getCnName(mSymbol) + "）");
            // List pipeline on an io thread: drops non-normal orders, sets each order's floating
            // profit from its latest quote, sorts by open time, then hands the list to the adapter
            // on the main thread.
            Observable.fromIterable(TradeOrderManager.getInstance().getCurrentTradeOrderHelper().queryTradeOrderListBySymbol(mSymbol))
                    .filter(tradeOrderEntity -> TradeUtil.isNormalOrder(tradeOrderEntity.getCommand()))
                    .map(new Function<TradeOrderEntity, TradeOrderEntity>() {
                        @Override
                        public TradeOrderEntity apply(TradeOrderEntity tradeOrderEntity) throws Exception {
                            QuoteEntity quoteEntity = QuoteManager.getInstance().getCurrentQuoteHelper().getQuote(tradeOrderEntity.getSymbol());
                            if (quoteEntity != null) {
                                // Without a quote the order keeps its previous profit. Command 0
                                // is valued against the bid, any other command against the ask.
                                // For example, bid 1805, open 1800, volume 10 and contract unit
                                // 100 give (1805 − 1800) × (10 / 100) × 100 = 50; a sell opened at
                                // 1800 with ask 1802 and the same size gives −20.
                                if (tradeOrderEntity.getCommand() == 0) {
                                    tradeOrderEntity.setProfit((quoteEntity.getBid() - tradeOrderEntity.getOpenPrice()) * (tradeOrderEntity.getVolume() / 100f) * TradeUtil.getContractUnit(tradeOrderEntity.getSymbol()));
                                } else {
                                    tradeOrderEntity.setProfit((tradeOrderEntity.getOpenPrice() - quoteEntity.getAsk()) * (tradeOrderEntity.getVolume() / 100f) * TradeUtil.getContractUnit(tradeOrderEntity.getSymbol()));
                                }
                            }
                            return tradeOrderEntity;
                        }
                    })
                    .toList()
                    .map(new Function<List<TradeOrderEntity>, List<TradeOrderEntity>>() {
                        @Override
                        public List<TradeOrderEntity> apply(List<TradeOrderEntity> tradeOrderEntities) throws Exception {
                            Collections.sort(tradeOrderEntities, new TradeOpenTimeComparator());
                            return tradeOrderEntities;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<TradeOrderEntity>>() {
                        @Override
                        public void accept(List<TradeOrderEntity> tradeOrderEntities) {
                            if (orderAdapter != null) {
                                orderAdapter.setNewData(tradeOrderEntities);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        // Errors end in this empty consumer, so a failed refresh leaves the
                        // previous rows on screen.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });
            //获取该符号下的总实时盈亏
            Observable.fromIterable(TradeOrderManager.getInstance().getCurrentTradeOrderHelper().queryTradeOrderListBySymbol(mSymbol))//获取该符号下自己的所有订单列表
                    .filter(tradeOrderEntity -> TradeUtil.isNormalOrder(tradeOrderEntity.getCommand()))//过滤非正常订单
                    .toList()
                    .map(new Function<List<TradeOrderEntity>, SymbolCapitalEntity>() {
                        @Override
                        public SymbolCapitalEntity apply(List<TradeOrderEntity> tradeOrderEntities) throws Exception {
                            // Totals pipeline on the computation scheduler: sums floating profit
                            // per direction across the normal orders with the list's formula;
                            // orders without a quote add nothing.
                            SymbolCapitalEntity symbolCapitalEntity = new SymbolCapitalEntity();
                            for (TradeOrderEntity orderEntity : tradeOrderEntities) {
                                QuoteEntity quoteEntity = QuoteManager.getInstance().getCurrentQuoteHelper().getQuote(orderEntity.getSymbol());//品种最新报价
                                if (quoteEntity != null) {
                                    if (orderEntity.getCommand() == 0) {
                                        symbolCapitalEntity.setBuyProfit(symbolCapitalEntity.getBuyProfit() + (quoteEntity.getBid() - orderEntity.getOpenPrice()) * (orderEntity.getVolume() / 100f) * TradeUtil.getContractUnit(orderEntity.getSymbol()));
                                    } else {
                                        symbolCapitalEntity.setSellProfit(symbolCapitalEntity.getSellProfit() + (orderEntity.getOpenPrice() - quoteEntity.getAsk()) * (orderEntity.getVolume() / 100f) * TradeUtil.getContractUnit(orderEntity.getSymbol()));
                                    }
                                    // Total, command and symbol are rewritten after each priced
                                    // order, so symbol and command come from the last order that
                                    // had a quote; if none had one, symbol stays null, command 0
                                    // and total 0.
                                    symbolCapitalEntity.setTotalProfit(symbolCapitalEntity.getBuyProfit() + symbolCapitalEntity.getSellProfit());
                                    symbolCapitalEntity.setCommand(orderEntity.getCommand());
                                    symbolCapitalEntity.setSymbol(orderEntity.getSymbol());
                                }
                            }
                            return symbolCapitalEntity;
                        }
                    })
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<SymbolCapitalEntity>() {
                        @Override
                        public void accept(SymbolCapitalEntity symbolCapitalEntity) {
                            // Only a strictly positive total gets price_up; zero, as in the
                            // no-quote case, is colored price_down.
                            tv_closeSheet_profit.setTextColor(getResources().getColor(symbolCapitalEntity.getTotalProfit() > 0 ? R.color.price_up : R.color.price_down));
                            tv_openSheet_profit.setTextColor(getResources().getColor(symbolCapitalEntity.getTotalProfit() > 0 ? R.color.price_up : R.color.price_down));
                            // The raw total goes through TradeUtilNew.covertProfit with the last
                            // priced order's symbol and command, and both headers then show the
                            // same formatted value.
                            double convertTotalProfit = TradeUtilNew.covertProfit(symbolCapitalEntity.getSymbol(), symbolCapitalEntity.getCommand(), symbolCapitalEntity.getTotalProfit());
                            tv_closeSheet_profit.setText(NumUtil.format(convertTotalProfit));
                            tv_openSheet_profit.setText(NumUtil.format(convertTotalProfit));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                        }
                    });
            //计算用户资金信息
            capitalHelper.computeUserCapitalInfo()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<UserCapitalEntity>() {
                        @Override
                        public void accept(UserCapitalEntity userCapitalEntity) {
                            // Free margin and net value from the capital helper's Observable,
                            // applied on the main thread; errors are dropped and leave the old
                            // texts.
                            tv_openSheet_freemargin.setText(NumUtil.format(userCapitalEntity.getFreemargin()));
                            tv_openSheet_netvalue.setText(NumUtil.format(userCapitalEntity.getNetvalue()));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                        }
                    });
        } else {//该品种下无持仓订单时隐藏
            // With no orders for the symbol, the widget leaves the layout with GONE before the
            // listener is told to hide.
            setVisibility(GONE);
            if (listener != null) {
                listener.hide();
            }
        }

    }

}

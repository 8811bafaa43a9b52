/*
 * Lets the user search the trading symbols known to SymbolManager, shows matching live quotes, and
 * toggles names in SymbolConst.listDefault(), which is saved to shared preferences as JSON.
 * initView sets up the results list and a flow-laid-out list of recommended names fetched from the
 * server, and initData wires bus events, text input and clicks. Typing, the keyboard search action
 * and tapping a recommendation all end by setting symbol and calling refreshQuotationData. That
 * method filters and maps symbols on an io thread, replaces listData on the main thread, then
 * subscribes the socket to the shown names. Quote and symbol bus events re-run the same refresh
 * with the last search term.
 */
package com.pelnevik.pelnevik.feature.market;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.SearchRecommendBean;
import com.pelnevik.pelnevik.constant.SymbolConst;
import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.core.base.IBackable;
import com.pelnevik.pelnevik.feature.home.adapter.mulititem.QuotationResult;
import com.pelnevik.pelnevik.feature.market.adapter.HotMarketAdapter;
import com.pelnevik.pelnevik.feature.market.adapter.MarketListAdapter;
import com.pelnevik.pelnevik.model.bus.RxBus;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.model.mt4trade.entity.QuoteEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.SymbolEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.paren.QuoteParenEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.paren.SymbolParenEntity;
import com.pelnevik.pelnevik.model.mt4trade.manager.QuoteManager;
import com.pelnevik.pelnevik.model.mt4trade.manager.SymbolManager;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.SocketManager;
import com.pelnevik.pelnevik.utils.GsonUtils;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.NumUtil;
import com.pelnevik.pelnevik.utils.SysUtil;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.utils.sp.SPUtils;
import com.pelnevik.pelnevik.widget.FlowLayoutManager;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MarketSearchActivity extends BaseActivity implements IBackable {

    @BindView(R.id.et_search)
    EditText etSearch;

    @BindView(R.id.ll_searchList)
    LinearLayout llSearchList;

    @BindView(R.id.ll_hot)
    LinearLayout llHot;

    @BindView(R.id.rv_marketList)
    RecyclerView recyclerview;

    @BindView(R.id.rv_hot_recommend)
    RecyclerView rvHotRecommend;

    /**
     * Backing list for marketListAdapter; refreshQuotationData clears and refills it in place, so
     * the adapter keeps the same list object.
     */
    List<QuotationResult> listData = new ArrayList<>();

    /**
     * Names from the recommendation response, filled in getSecretaryInfo; item clicks index into
     * it by position.
     */
    List<String> hotMarketList = new ArrayList<>();

    /**
     * Preferences store named optional_list_data, where the child-click handler writes the whole
     * default list after each toggle.
     */
    private SPUtils valueDao = new SPUtils(JFApp.getAppContext(),
            "optional_list_data");

    private MarketListAdapter marketListAdapter;

    private HotMarketAdapter hotMarketAdapter;

    /**
     * Last search term, upper-cased and then passed through SymbolConst.getSymbol; bus-triggered
     * refreshes reuse it.
     */
    private String symbol;

    /**
     * Buffer of names sent to the socket, rebuilt from listData on every subscribeTo.
     */
    List<String> scribeResults = new ArrayList<>();


    @Override
    protected String getToolbarTitle() {
        return "添加品种";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_market_search;
    }

    /**
     * With no item animator, the frequent notifyDataSetChanged calls from quote refreshes redraw
     * rows without change animations.
     */
    @Override
    protected void initView() {
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setItemAnimator(null);
        marketListAdapter = new MarketListAdapter(listData);
        marketListAdapter.setHasStableIds(true);
        recyclerview.setAdapter(marketListAdapter);
        // Shown while listData is empty, such as when no symbol matches the term.
        marketListAdapter.setEmptyView(R.layout.recycle_item_empty);

        FlowLayoutManager manager = new FlowLayoutManager();
        rvHotRecommend.setLayoutManager(manager);

        hotMarketAdapter = new HotMarketAdapter(hotMarketList);
        rvHotRecommend.setAdapter(hotMarketAdapter);

        // Starts the recommendation request; the hot panel is hidden if it fails or returns
        // nothing usable.
        getSecretaryInfo();
    }

    /**
     * Both bus subscriptions end with the activity's lifecycle through toAutoLifecycleObservable
     * and deliver on the main thread, so refreshQuotationData is always started from there.
     */
    @Override
    protected void initData() {
        // Every quote push re-runs the full search and rebuild, so prices in the list follow the
        // bus.
        RxBus.quoteBus
                .toAutoLifecycleObservable(this, QuoteParenEntity.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QuoteParenEntity>() {
                    @Override
                    public void accept(QuoteParenEntity socketEntity) throws Exception {
                        refreshQuotationData();
                    }
                });

        // A symbol update also re-runs it, so newly known symbols can match the current term.
        RxBus.defaultBus
                .toAutoLifecycleObservable(this, SymbolParenEntity.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SymbolParenEntity>() {
                    @Override
                    public void accept(SymbolParenEntity symbolEntity) throws Exception {
                        refreshQuotationData();

                    }
                });


        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the cursor at the end after every edit, including text set by a
                // recommendation click.
                etSearch.setSelection(s.length());
                // Non-empty input swaps the hot panel for the results panel and searches at once;
                // clearing the text swaps back without touching listData.
                if (!TextUtils.isEmpty(s.toString())) {
                    llHot.setVisibility(View.GONE);
                    llSearchList.setVisibility(View.VISIBLE);
                    // For input "gold", the value passed to getSymbol is "GOLD".
                    symbol = SymbolConst.getSymbol(s.toString().toUpperCase());
                    refreshQuotationData();
                } else {
                    llHot.setVisibility(View.VISIBLE);
                    llSearchList.setVisibility(View.GONE);
                }

            }
        });

        // Registers iv_select as a child-click target; without this the child listener below is
        // not called for it.
        marketListAdapter.addChildClickViewIds(R.id.iv_select);
        marketListAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_select) {
                    ImageView v = (ImageView) view;
                    QuotationResult quotationResult = marketListAdapter.getItem(position);

                    // A click that SysUtil.isDoubleClick reports as too soon after the last one is
                    // dropped before any state changes.
                    if (SysUtil.isDoubleClick()) {
                        return;
                    } else {
                        // The icon's selected flag is the toggle state: selecting adds the row's
                        // name to the default list, deselecting removes it, and each case sets its
                        // own icon.
                        v.setSelected(!v.isSelected());
                        if (v.isSelected()) {
                            //选中
                            v.setImageResource(R.drawable.bg_zixuan_normal);
                            SymbolConst.listDefault().add(quotationResult.getName());
                        } else {
                            v.setImageResource(R.drawable.bg_zixuan_select);
                            SymbolConst.listDefault().remove(quotationResult.getName());
                        }
                        // The whole list is written after each toggle, replacing the stored JSON.
                        valueDao.putString("optionalListData", GsonUtils.toJson(SymbolConst.listDefault()));
                    }
                }
            }
        });

        etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // On touch down the cursor is shown and moved to the end of any text; returning
                // false lets the EditText still handle the touch itself.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN ){
                    etSearch.setCursorVisible(true);
                    if (etSearch.getText().length() > 0){
                        etSearch.setSelection(etSearch.getText().length());
                    }else {
                        etSearch.setSelection(0);
                    }
                }
                return false;
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles only the keyboard's search action; other actions return false so default
                // handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    //以下方法打开或关闭输入法
                    imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
                    // Empty input shows a toast and returns false instead of searching.
                    if (TextUtils.isEmpty(etSearch.getText().toString())){
                        ToastUtil.showToast("请输入搜索品种");
                        return false;
                    }else {
                        // Same conversion as the text watcher, so pressing search repeats the
                        // query for the text already shown.
                        symbol = SymbolConst.getSymbol(etSearch.getText().toString().toUpperCase());
                        refreshQuotationData();
                    }

                    return true;
                }
                return false;
            }
        });

        hotMarketAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Setting the text fires afterTextChanged, which does the search; the click itself
                // does not search.
                etSearch.setText(hotMarketList.get(position));
            }
        });
    }

    /**
     * Works on the current symbol helper's list: the filter keeps symbols whose description or
     * name contains symbol (case-sensitive), the map builds one QuotationResult per kept symbol,
     * and toList gathers them into one list delivered on the main thread.
     */
    public void refreshQuotationData() {
        List<SymbolEntity> symbolEntities = SymbolManager.getInstance().getCurrentSymbolHelper().getAllSymbolList();
        Observable.fromIterable(symbolEntities)
                .filter(new Predicate<SymbolEntity>() {
                    @Override
                    public boolean test(SymbolEntity symbolEntity) throws Exception {
                        Log.i(TAG, "test: " + GsonUtils.toJson(symbolEntity));
                        if (symbolEntity.getDescription().contains(symbol) || symbolEntity.getName().contains(symbol)) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                })
                .map(new Function<SymbolEntity, QuotationResult>() {
                    @Override
                    public QuotationResult apply(SymbolEntity symbolEntity) throws Exception {
                        QuoteEntity quoteEntity = QuoteManager.getInstance().getCurrentQuoteHelper().getQuote(symbolEntity.getName());
                        // The symbol's DecimalFormat rounds bid, ask and change to its digits, and
                        // each result is parsed back to a double.
                        DecimalFormat decimalFormat = TradeUtil.getDecimalFormat(symbolEntity.getName());
                        double changeValue;
                        double percent;
                        // Change is measured from the previous close: with close 1.2000 and bid
                        // 1.2060, changeValue is 0.0060 and percent is 0.5; a zero close gives
                        // zero for both instead of dividing by zero.
                        if (symbolEntity.getClose() != 0) {
                            changeValue = quoteEntity.getBid() - symbolEntity.getClose();
                            percent = changeValue / symbolEntity.getClose() * 100;
                        } else {
                            changeValue = 0;
                            percent = 0;
                        }
                        QuotationResult quotationResult = new QuotationResult();

                        // The rounded bid widens the entity's own high and low in place: with high
                        // 1.2050 and bid 1.2060, high becomes 1.2060 before it is copied into the
                        // result.
                        if (symbolEntity.getHigh() < Double.parseDouble(decimalFormat.format(quoteEntity.getBid()))) {
                            symbolEntity.setHigh(Double.parseDouble(decimalFormat.format(quoteEntity.getBid())));
                        }

                        if (symbolEntity.getLow() > Double.parseDouble(decimalFormat.format(quoteEntity.getBid()))) {
                            symbolEntity.setLow(Double.parseDouble(decimalFormat.format(quoteEntity.getBid())));
                        }
                        quotationResult.setTime(quoteEntity.getTickTime());
                        quotationResult.setHigh(symbolEntity.getHigh());    //最高我们自己重新定义
                        quotationResult.setLow(symbolEntity.getLow());        //最低我们自己重新定义
                        quotationResult.setName(quoteEntity.getSymbol());
                        // Percent goes through NumUtil.format and back to a double, while point,
                        // bid and ask use the symbol's own format.
                        quotationResult.setPercent(Double.parseDouble(NumUtil.format(percent)));
                        quotationResult.setPoint(Double.parseDouble(decimalFormat.format(changeValue)));
                        quotationResult.setBid(Double.parseDouble(decimalFormat.format(quoteEntity.getBid())));
                        quotationResult.setAsk(Double.parseDouble(decimalFormat.format(quoteEntity.getAsk())));
                        quotationResult.setOpen(symbolEntity.getOpen());
                        quotationResult.setClose(symbolEntity.getClose());
                        // Every search result is built with default set to false.
                        quotationResult.setDefault(false);
                        return quotationResult;
                    }
                })
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<List<QuotationResult>>() {
                    @Override
                    public void accept(List<QuotationResult> quotationResults) throws Exception {
                        Log.i(TAG, "accept: " + new Gson().toJson(quotationResults));
                        // Clearing and refilling the list the adapter holds, then notifying,
                        // replaces every row at once.
                        listData.clear();
                        listData.addAll(quotationResults);
                        marketListAdapter.notifyDataSetChanged();
                        // The socket is subscribed only after listData holds the new results, so
                        // it receives exactly the shown names.
                        subscribeTo();
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    // An error from any stage ends this refresh without changing listData.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Requests recommended names for the channel read from app metadata, using default schedulers
     * and a loading dialog, and disposes the request at DESTROY.
     */
    private void getSecretaryInfo() {
        HttpManage.getRecommendList(SysUtil.getAppMetaData(JFApp.getInstance(), "UMENG_CHANNEL"))
                .toObservable()
                .compose(TransformUtils.defaultSchedulers())
                .compose(this.<String>bindUntilEvent(ActivityEvent.DESTROY))
                .compose(TransformUtils.<String>showLoading(this, "加载中..."))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        Log.i(TAG, "accept: " + s);
                        SearchRecommendBean bean = JsonUtil.fromJson(s, SearchRecommendBean.class);
                        // Data is a comma-separated string: "A,,B" yields A and B, with empty
                        // pieces skipped.
                        if (bean != null && bean.IsSuccess && !TextUtils.isEmpty(bean.Data)) {
                            String[] strings = bean.Data.split(",");
                            for (int i = 0; i < strings.length; i++) {
                                if (!TextUtils.isEmpty(strings[i])) {
                                    hotMarketList.add(strings[i]);
                                }
                            }
                            hotMarketAdapter.notifyDataSetChanged();
                        } else {
                            // A null, unsuccessful or empty response hides the hot panel.
                            llHot.setVisibility(View.GONE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request also hides the hot panel.
                        llHot.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Collects the names in listData and passes them to SocketManager; an empty result list sends
     * nothing.
     */
    private void subscribeTo() {
        scribeResults.clear();
        for (QuotationResult quotationResult : listData) {
            scribeResults.add(quotationResult.getName());
        }
        if (scribeResults.size() == 0)
            return;
        SocketManager.get().subscribeTo(scribeResults);
    }

}

/*
 * Lists viewpoint posts from the server in pages of ten, with pull-to-refresh, load-more, likes
 * and replies, and, unless the type is "home", a quote bar for one fixed symbol. Refreshing or
 * becoming visible resets pageIndex to 0 and calls getData. That call clears listData on page 0,
 * maps each server item into a ViewpointResult and tells the load-more module whether more rows
 * remain; load-more increments pageIndex and appends. listData is the adapter's own list, so click
 * positions index straight into it. onResume sets isCheck, which gates asking and replying, and
 * the reply dialog sends for the row stored in selectedPosition when it was opened.
 */
package com.pelnevik.pelnevik.feature.interaction;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.ErrorBean;
import com.pelnevik.pelnevik.bean.ViewpointBean;
import com.pelnevik.pelnevik.constant.SymbolConst;
import com.pelnevik.pelnevik.core.base.BaseViewPagerFragment;
import com.pelnevik.pelnevik.feature.MainActivity;
import com.pelnevik.pelnevik.feature.account.login.LoginActivity;
import com.pelnevik.pelnevik.feature.helper.CensusHelper;
import com.pelnevik.pelnevik.feature.helper.DataHelper;
import com.pelnevik.pelnevik.feature.interaction.adapter.ViewpointAdapter;
import com.pelnevik.pelnevik.feature.order.CreateOrderActivity;
import com.pelnevik.pelnevik.model.bus.RxBus;
import com.pelnevik.pelnevik.model.http.HttpManage;
import com.pelnevik.pelnevik.model.http.result.ViewpointImgResult;
import com.pelnevik.pelnevik.model.http.result.ViewpointResult;
import com.pelnevik.pelnevik.model.mt4trade.entity.QuoteEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.SymbolEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.paren.QuoteParenEntity;
import com.pelnevik.pelnevik.model.mt4trade.manager.QuoteManager;
import com.pelnevik.pelnevik.model.mt4trade.manager.SymbolManager;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;
import com.pelnevik.pelnevik.net.UserDB;
import com.pelnevik.pelnevik.utils.ButtonUtil;
import com.pelnevik.pelnevik.utils.GetAccoutUtil;
import com.pelnevik.pelnevik.utils.GetJFDepositType;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.NumUtil;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.utils.TransformUtils;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.widget.MyLoadingMoreView;
import com.pelnevik.pelnevik.widget.edittext.InputTextMsgDialog;
import com.pelnevik.pelnevik.widget.realtime.SimpleRealTimeTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ViewpointFragment extends BaseViewPagerFragment {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.iv_viewpoint_ask)
    ImageView ivViewpointAsk;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;
    @BindView(R.id.tvQuoRealTimeLeft)
    SimpleRealTimeTextView tvQuoRealTimeLeft;
    @BindView(R.id.tvQuoCreAndDecLeft)
    SimpleRealTimeTextView tvQuoCreAndDecLeft;
    @BindView(R.id.tvQuoRateLeft)
    SimpleRealTimeTextView tvQuoRateLeft;
    @BindView(R.id.tv_trade)
    TextView tvTrade;
    @BindView(R.id.tv_recharge)
    TextView tvRecharge;
    @BindView(R.id.tv_symbol)
    TextView tvSymbol;
    @BindView(R.id.ll_trade)
    LinearLayout llTrade;

    /**
     * One reply dialog is reused for every row; its send listener always replies to the row at
     * selectedPosition.
     */
    private InputTextMsgDialog inputTextMsgDialog;
    /**
     * Adapter position of the row whose reply button last opened the dialog.
     */
    private int selectedPosition;
    private LinearLayoutManager linearLayoutManager;
    private ViewpointAdapter adapter;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<ViewpointResult> listData = new ArrayList<>();

    /**
     * Scratch objects reused while mapping a response; after a mapping loop viewpointResult points
     * to the last row built, which also carries the total count.
     */
    private ViewpointResult viewpointResult;
    private ViewpointImgResult viewpointImgResult;
    private ArrayList<ViewpointImgResult> viewpointImgResults = new ArrayList<>();

    private Activity mContext;
    /**
     * Zero-based page number; getData turns it into a request offset of pageIndex * 10.
     */
    private int pageIndex = 0;
    /**
     * True while the user is logged in, refreshed in onResume; read by the ask icon and reply
     * button handlers.
     */
    private boolean isCheck = false;

    /**
     * Copied from the "type" argument; "home" hides the trade bar and skips all quote updates.
     */
    private String type = "";

    /**
     * The fragment must be created here, because initView reads the "type" argument back from this
     * bundle.
     */
    public static ViewpointFragment newInstance(String type){
        Bundle bundle = new Bundle();
        bundle.putString("type",type);
        ViewpointFragment fragment = new ViewpointFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_viewpoint;
    }

    @Override
    protected void initView(View contentView) {
        mContext = getActivity();
        linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ViewpointAdapter(listData,linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // getArguments() is dereferenced directly, so a fragment built without newInstance would
        // fail here.
        type = getArguments().getString("type");
        refreshlayout.autoRefresh();
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarting at page 0 makes getData clear listData before adding the fresh rows.
                pageIndex = 0;
                try {
                    getData(pageIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new com.chad.library.adapter.base.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request; if it fails, the error consumer in
                // getData steps it back so the next load-more asks for the same page again.
                pageIndex++;
                try {
                    getData(pageIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);//不足一页时不自动加载
        adapter.getLoadMoreModule().setEnableLoadMore(true);//是否允许启用加载更多功能
        adapter.getLoadMoreModule().setLoadMoreView(new MyLoadingMoreView());//自定义加载更多布局
        setEmptyView();

        // The listener looks up the post id from listData at selectedPosition and sends the typed
        // text with the current account.
        inputTextMsgDialog = new InputTextMsgDialog(mContext, R.style.antBottomDialog);
        inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
            @Override
            public void onTextSend(String msg) {
                try {
                    askStandpoint(listData.get(selectedPosition).getId(), msg, GetAccoutUtil.returnAccount());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void initData() {
        if(!"home".equals(type)){
            llTrade.setVisibility(View.VISIBLE);
            // Each quote event on the bus redraws the quote bar for the fixed symbol; the
            // subscription is tied to the fragment's lifecycle, and stream errors are swallowed.
            RxBus.quoteBus
                    .toAutoLifecycleObservable(this, QuoteParenEntity.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(quoteParenEntity -> {
                        try {
                            refreshQuotationData("伦敦金");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }, throwable -> {});
        }else{
            llTrade.setVisibility(View.GONE);
        }
        tvTrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DataHelper.checkLoginStatus decides whether the order screen may open; on false
                // nothing else happens here.
                if (!DataHelper.checkLoginStatus(getActivity())) {
                    return;
                }
                CreateOrderActivity.startActivity(getActivity(), "", false);
            }
        });
        tvRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetJFDepositType.getType(mContext);
            }
        });
        ivViewpointAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Quick repeated taps on the ask icon are ignored; the cast assumes the host
                // activity is MainActivity.
                if(!ButtonUtil.isFastDoubleClick(R.id.iv_viewpoint_ask)){
                    if(isCheck){
                        //直接跳转到互动里的提问页
                        ((MainActivity) mContext).goToAsk(1);
                    }else {
                        LoginActivity.startActivity(getActivity());
                    }
                }
            }
        });
        // Only these two child views report clicks to the listener below.
        adapter.addChildClickViewIds(R.id.point_item_img_reply,R.id.tv_zan);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()){
                        case R.id.tv_zan:
                                // A like counts only when the server marked the row as
                                // encourageable. The count string is bumped locally, for example
                                // "12" becomes "13", and the flag is set to "false" so a second
                                // tap does nothing until a reload replaces the row. The request is
                                // sent after the local change; a failed request only shows a
                                // toast.
                                if("true".equals(listData.get(position).getBeEncouraged())){
                                    listData.get(position).setGood("" + (Integer.parseInt(listData.get(position).getGood()) + 1));
                                    ViewpointFragment.this.adapter.notifyDataSetChanged();
                                    listData.get(position).setBeEncouraged("false");
                                    try {
                                        encourage(listData.get(position).getId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            break;
                        case R.id.point_item_img_reply:
                            if(isCheck){
                                inputTextMsgDialog.show();
                                // The dialog's send listener reads this position, and text can
                                // only be sent after this line has run.
                                selectedPosition = position;
                            }else {
                                LoginActivity.startActivity(getActivity());
                            }
                            break;
                    }
                }
            });
    }

    /**
     * The adapter shows this centred text with the icon above it whenever listData is empty.
     */
    private void setEmptyView() {
        TextView textView = new TextView(getActivity());
        textView.setText("当前还没有数据噢~");
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        Drawable drawableTitle = getResources().getDrawable(
                R.drawable.icon_interaction_empty);
        textView.setCompoundDrawablesWithIntrinsicBounds(null,
                drawableTitle, null, null);
        textView.setCompoundDrawablePadding(30);
        textView.setPadding(0, (int) getResources().getDimension(R.dimen.margin_most), 0, 0);
        textView.setTextColor(getResources().getColor(R.color.text_tab));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_small));
        adapter.setEmptyView(textView);
    }

    /**
     * Fills the quote bar from the latest bid and the symbol's close: change = bid − close and
     * rate = change / close × 100. Example: close 1800 and bid 1818 give a change of 18 and a rate
     * of 1%.
     */
    public void refreshQuotationData(final String symbol) {
        // The display name is mapped to a trading symbol, and the quote's symbol is then used to
        // fetch the entity that holds the close.
        QuoteEntity quoteExitOrderHelper = QuoteManager.getInstance().getCurrentQuoteHelper().getQuote(SymbolConst.getSymbol(symbol));
        SymbolEntity symbolExi = SymbolManager.getInstance().getCurrentSymbolHelper().getSymbol(quoteExitOrderHelper.getSymbol());
        double currentPrice;
        double creAndDeRate;
        // With no close price both values are shown as 0, which avoids dividing by zero.
        if (symbolExi.getClose() != 0) {
            currentPrice = quoteExitOrderHelper.getBid() - symbolExi.getClose();
            creAndDeRate = (currentPrice / symbolExi.getClose()) * 100;
        } else {
            creAndDeRate = 0;
            currentPrice = 0;
        }
        java.text.DecimalFormat decimalFormat = TradeUtil.getDecimalFormat(quoteExitOrderHelper.getSymbol());
        tvSymbol.setText(symbol);
        tvQuoRealTimeLeft.setPriceText(decimalFormat.format(quoteExitOrderHelper.getBid()));
        // The rate is rounded by NumUtil and parsed back to a double before display. A "+" is
        // added only when the value is positive, so the example gives "+1.0%" and no change gives
        // "0.0%".
        tvQuoRateLeft.setText((Double.parseDouble(NumUtil.format(creAndDeRate)) > 0 ? "+" : "") + Double.parseDouble(NumUtil.format(creAndDeRate)) + "%");
        tvQuoCreAndDecLeft.setText((Double.parseDouble(decimalFormat.format(currentPrice)) > 0 ? "+" : "") + Double.parseDouble(decimalFormat.format(currentPrice)) + "");
        // The comparison uses the formatted bid, so the colour agrees with the printed price; a
        // bid equal to the close counts as up.
        if (symbolExi.getClose() > Double.parseDouble(decimalFormat.format(quoteExitOrderHelper.getBid()))) {
            tvQuoRateLeft.setDownView();
            tvQuoCreAndDecLeft.setDownView();
        } else {
            tvQuoRateLeft.setUpView();
            tvQuoCreAndDecLeft.setUpView();
        }
    }

    /**
     * The parameter shadows the field; the error consumer compares the two to tell whether a newer
     * request has moved the page.
     */
    public void getData(int pageIndex) {
        // The first argument is a row offset, not a page number, for example page 2 sends "20".
        HttpManage.getStandpointViewListByPaged("" + pageIndex * 10, GetAccoutUtil.returnAccount(), UserDB.getInstance().getOnlyOne())
                .toObservable()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String string) throws Exception {
                        // The null check covers a response that arrives after the views were
                        // unbound.
                        if (refreshlayout != null) {
                            refreshlayout.finishRefresh();//加载完成完成刷新
                        }
                        // Page 0 is cleared before the success flag is checked, so a failed first
                        // page also leaves the list empty.
                        if (pageIndex == 0) {
                            listData.clear();
                        }
                        if (new JSONObject(string).optBoolean("success")) {
                            ViewpointBean resultBeanSuccess = JsonUtil.fromJson(new JSONObject(string).optString("result"), ViewpointBean.class);
                            for (int i = 0; i < resultBeanSuccess.items.size(); i++) {
                                viewpointResult = new ViewpointResult();
                                viewpointResult.setBeEncouraged(resultBeanSuccess.items.get(i).canEncourage);
                                viewpointResult.setId(resultBeanSuccess.items.get(i).id);
                                viewpointResult.setContent(resultBeanSuccess.items.get(i).content);
                                viewpointResult.setTitle(resultBeanSuccess.items.get(i).title);
                                viewpointResult.setGood(resultBeanSuccess.items.get(i).encouragements);
                                viewpointResult.setHeadImg(resultBeanSuccess.items.get(i).lecturerImgUrl);
                                viewpointResult.setNickName(resultBeanSuccess.items.get(i).lecturerName);
                                viewpointResult.setPubTime(resultBeanSuccess.items.get(i).timeDescribe);
                                // An item without image URLs gets no cover and no image list.
                                // Otherwise the first URL becomes the cover, and every URL becomes
                                // a ViewpointImgResult with its index as position.
                                if (resultBeanSuccess.items.get(i).imgUrls == null || resultBeanSuccess.items.get(i).imgUrls.length <= 0) {
                                } else {
                                    viewpointResult.setContentImg(resultBeanSuccess.items.get(i).imgUrls[0]);
                                    // A fresh list for each item keeps rows from sharing one image
                                    // list.
                                    viewpointImgResults = new ArrayList<ViewpointImgResult>();
                                    for(int j = 0 ; j < resultBeanSuccess.items.get(i).imgUrls.length ; j++){
                                        viewpointImgResult = new ViewpointImgResult();
                                        viewpointImgResult.setCoverImg(resultBeanSuccess.items.get(i).imgUrls[j]);
                                        viewpointImgResult.setPosition(j);
                                        viewpointImgResults.add(viewpointImgResult);
                                    }
                                    viewpointResult.setViewpointImgResults(viewpointImgResults);
                                }
                                listData.add(viewpointResult);
                            }
                            // The total is stored on the last row built and compared with the rows
                            // now held: 20 rows of 25 keeps load-more active, while 25 of 25 ends
                            // it.
                            viewpointResult.setTotalCount(resultBeanSuccess.totalCount);
                            if ((listData.size() >= viewpointResult.getTotalCount())) {//判断是否有更多
                                adapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                adapter.getLoadMoreModule().loadMoreComplete();
                            }
                            // The quote bar is redrawn after every successful load, not just on
                            // quote events.
                            if(!"home".equals(type)){
                                try {
                                    refreshQuotationData("伦敦金");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // A single full notify runs after all rows and load-more state have
                            // changed.
                            adapter.notifyDataSetChanged();
                        } else {
                            ErrorBean resultBeanError = JsonUtil.fromJson(new JSONObject(string).optString("error"), ErrorBean.class);
                            // This throw sends a server-reported error into the error consumer
                            // below, which empties the list for page 0.
                            throw new Exception(resultBeanError.message);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure on page 0 clears every row already shown. A failed
                        // load-more keeps the rows and marks the load-more as failed.
                        if (pageIndex == 0) {
                            listData.clear();
                        } else {
                            // The field is stepped back only if it still equals the failed page,
                            // so a refresh that reset it to 0 in the meantime is kept. A failed
                            // page 3 sets it back to 2, and the next load-more requests page 3
                            // again.
                            if (ViewpointFragment.this.pageIndex == pageIndex) {
                                ViewpointFragment.this.pageIndex = pageIndex - 1;
                            }
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                        adapter.notifyDataSetChanged();
                        if (refreshlayout != null) {
                            refreshlayout.finishRefresh();//加载完成完成刷新
                        }
                    }
                });
    }

    //赞
    public void encourage(int id) {
        // On success nothing changes on screen, because the tap handler already updated the count.
        HttpManage.encourage(id, GetAccoutUtil.returnAccount(), UserDB.getInstance().getOnlyOne()).toObservable()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String string) throws Exception {
                        if (new JSONObject(string).optBoolean("success")) {
                        } else {
                            ErrorBean resultBeanError = JsonUtil.fromJson(new JSONObject(string).optString("error"), ErrorBean.class);
                            ToastUtil.showToast(resultBeanError.message);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any transport or parsing failure shows the same fixed toast.
                        ToastUtil.showToast("网络连接失败！");
                    }
                });
    }

    //回复互动
    public void askStandpoint(final int id, String content, String unionAccount) {
        // Sends the reply for post id; on success the toast is skipped and the parent fragment
        // takes over.
        HttpManage.askStandpoint(id, content, unionAccount).toObservable()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String string) throws Exception {
                        if (new JSONObject(string).optBoolean("success")) {
                            // Logs a click event with the post id and the login account, or an
                            // empty string when logged out. It then calls goToFragmentInter on the
                            // parent, which must be an InteractionFragment for the cast to work.
                            CensusHelper.requestCRM(getContext(), "z13", "回复互动", "click", id + "", SPManager.getisLogin() ? SPManager.getLoginAccount() : "");
                            ((InteractionFragment) getParentFragment()).goToFragmentInter();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.showToast("网络连接失败！");
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            pageIndex = 0;
            try {
                getData(pageIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both logged-in branches set true, so isCheck simply mirrors the login flag whatever the
        // real-account setting is.
        if (SPManager.getisLogin() && SPManager.getIsReal()) {
            isCheck = true;
        } else if (SPManager.getisLogin() && !SPManager.getIsReal()) {
            isCheck = true;
        } else {
            isCheck = false;
        }
    }

    /**
     * Nothing is loaded here; loading comes from setUserVisibleHint, auto-refresh and
     * pull-to-refresh.
     */
    @Override
    protected void fetchData(boolean isFirstVisible) {

    }

    @Override
    protected String getScreenName() {
        return null;
    }
}

/*
 * Shows the current pending orders in a PendingOrderAdapter and keeps them in step with socket
 * events. loadTradeData reads every trade from OrderStore, sorts newest first by open time, keeps
 * only pending commands and hands the result to the adapter on the main thread. Socket events
 * either rebind rows whose symbols changed (types 0 and 5) or reload the whole list (type 1). The
 * socket subscription is held in a OneDisposable and released in onDestroyView.
 */
package com.pelnevik.pelnevik.feature.trade;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.BaseFragment;
import com.pelnevik.pelnevik.feature.market.TimeTool;
import com.pelnevik.pelnevik.model.mt4trade.bean.TradeInfoBean;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.OrderStore;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.OneDisposable;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.SocketManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PendingOrderFragment extends BaseFragment {
    RecyclerView recyclerView;
    PendingOrderAdapter adapter;
    /**
     * Holds the socket subscription registered through doOnSubscribe, so onDestroyView can release
     * it.
     */
    OneDisposable disposable = new OneDisposable();

    public static PendingOrderFragment newInstance() {
        Bundle args = new Bundle();
        PendingOrderFragment fragment = new PendingOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void initView(View rootView) {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // No item animator, so the frequent per-row price rebinds are applied directly.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new PendingOrderAdapter(this);
        // Must be set before setAdapter. The adapter's ids are positions.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        SocketManager.getProcessor()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable::update)
                .subscribe(e -> {
                    // Quote updates only rebind rows while this page and its parent are both
                    // visible and resumed. A hidden page is refreshed by setUserVisibleHint
                    // instead.
                    if (e.type == 0 || e.type == 5) {
                        if (getUserVisibleHint() && isResumed() && getParentFragment() != null && getParentFragment().getUserVisibleHint()) {
                            adapter.update(e.names);
                        }
                    }
                    // A type 1 event rebuilds the list from OrderStore rather than patching rows.
                    if (e.type == 1) {
                        loadTradeData();
                    }
                });
        // Initial load, so the list is filled without waiting for a socket event.
        loadTradeData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposable.dispose();
    }

    /**
     * The subscription returned here is not stored, so it is not disposed with the view.
     */
    public void loadTradeData() {
        // getTrades runs on the calling thread when just() is built. Only the sort and the filter
        // run on the computation scheduler.
        Observable.just(OrderStore.get().getTrades())
                .map(bean ->{
                    // Sorts the list returned by getTrades in place, not a copy.
                    Collections.sort(bean, new Comparator<TradeInfoBean.DataBean>() {
                        @Override
                        public int compare(TradeInfoBean.DataBean o1, TradeInfoBean.DataBean o2) {
                            long t1 = TimeTool.getMillis(o1.OpenTime);
                            long t2 = TimeTool.getMillis(o2.OpenTime);
                            // The long difference is reduced to a sign rather than cast to int, so
                            // large time gaps cannot overflow. A later open time on o2 returns 1,
                            // so newer orders come first.
                            long diff = t2 - t1;
                            if (diff == 0) {
                                return 0;
                            }
                            if (diff > 0) {
                                return 1;
                            }
                            return -1;
                        }
                    });
                    return bean;
                })
                .map(bean -> {
                    // keep only pending orders (commands 2 to 5)
                    List<TradeInfoBean.DataBean> beans = new ArrayList<>();
                    for (TradeInfoBean.DataBean b : bean) {
                        // The range from TYPE_BUY_LIMIT to TYPE_SELL_STOP, both ends included, is
                        // treated as the pending order types, and all other commands are dropped.
                        if (b.Command >= TradeUtil.TYPE_BUY_LIMIT && b.Command <= TradeUtil.TYPE_SELL_STOP) {
                            beans.add(b);
                        }
                    }
                    return beans;
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> adapter.setOrders(v), Throwable::printStackTrace);
    }
    /**
     * Reloads when the page becomes visible, because quote and order events are skipped while it
     * is hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint() && isResumed() && getParentFragment() != null && getParentFragment().getUserVisibleHint()) {
            loadTradeData();
        }

    }

}

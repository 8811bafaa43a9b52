/*
 * Shows the account's open market positions in a list and keeps it current from socket events.
 * Quote and Symbol events refresh only the named rows, and only while this page and its parent
 * page are both visible. TradeInfo events, the first view setup, and the page becoming visible all
 * rebuild the whole list from OrderStore. The rebuild sorts newest-first and filters off the main
 * thread, then hands the result to the adapter. The socket subscription is held in one holder so
 * onDestroyView can cancel it.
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
import com.pelnevik.pelnevik.model.mt4trade.wshelper.OrderStore;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.SocketConst;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.OneDisposable;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.SocketManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HolderOrderFragment extends BaseFragment {

    public static HolderOrderFragment newInstance() {
        Bundle args = new Bundle();
        HolderOrderFragment fragment = new HolderOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Receives the socket subscription through doOnSubscribe, so onDestroyView can dispose exactly
     * that subscription.
     */
    OneDisposable disposable=new OneDisposable();
    RecyclerView recyclerView;
    HolderOrderAdapter adapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void initView(View contentView) {
        recyclerView=(RecyclerView) findViewById(R.id.recyclerview);
        // With no item animator, the frequent per-row rebinds from quote ticks redraw in place
        // without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter=new HolderOrderAdapter(this);
        // Stable ids let RecyclerView match rows across setOrders calls; this depends on the
        // adapter supplying a per-order getItemId.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        SocketManager.getProcessor()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable::update)
                .subscribe(o -> {
                    // quote updates refresh the list only while it is actually visible
                    if (o.type == SocketConst.Quote ||o.type==SocketConst.Symbol) {
                        // All four checks must pass: this page is selected, it is resumed, it has
                        // a parent, and the parent is visible; otherwise the tick is dropped.
                        if (getUserVisibleHint()&&isResumed()&&getParentFragment()!=null&&getParentFragment().getUserVisibleHint()) {
                            adapter.update(o.names);
                        }
                    }

                    // Trade changes reload the list even while hidden, unlike quote ticks above.
                    if (o.type == SocketConst.TradeInfo)
                        loadTradeData();


                });

        // Fills the list at once instead of waiting for the first TradeInfo event.
        loadTradeData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Same visibility test as the quote handler; reloading on becoming visible covers the
        // quote ticks skipped while hidden.
        if(getUserVisibleHint()&&isResumed()&&getParentFragment()!=null&&getParentFragment().getUserVisibleHint()) {
            loadTradeData();

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops socket callbacks from reaching the adapter after the view is gone.
        disposable.dispose();
    }


    public void loadTradeData() {
        // Observable.just calls getTrades on the caller's thread; only the sort and filter below
        // run on the computation scheduler.
        Observable.just(OrderStore.get().getTrades())
                .map(dataBeans -> {
                    // newest open time first
                    Collections.sort(dataBeans, (o1, o2) -> {
                        long t1 = TimeTool.getMillis(o1.OpenTime);
                        long t2 = TimeTool.getMillis(o2.OpenTime);
                        // Comparing the sign avoids casting a long difference to int. Example: t1
                        // = 1000 and t2 = 2000 give delta 1000, so the result is 1 and o1 sorts
                        // after o2, putting the later open time first.
                        long delta = t2 - t1;

                        if (delta == 0) return 0;
                        return delta > 0 ? 1 : -1;
                    });
                    return dataBeans;
                })
                .map(dataBeans -> {
                    // keep only market buy/sell positions
                    List<TradeInfoBean.DataBean> dataBeanList = new ArrayList<>();
                    // Builds a new list and keeps the sorted order; Command values other than 0
                    // and 1 are dropped.
                    for (TradeInfoBean.DataBean dataBean:dataBeans)
                        if (dataBean.Command==0||dataBean.Command==1)
                            dataBeanList.add(dataBean);
                    return dataBeanList;
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataBeans -> adapter.setOrders(dataBeans), Throwable::printStackTrace);

    }
}

/*
 * Shows one tab of the user's orders, filtered by an order status passed in at creation, in a
 * pull-to-refresh list whose buy or sell side comes from the parent OrderFragment's isBuy().
 * loadData and loadMoreData both call HttpManage.getOrderList from page "0" and replace the whole
 * adapter list. Paging works by growing the field account, the requested item count, rather than
 * by advancing the page number. A footer view doubles as the loading indicator, the end-of-list
 * notice and a retry button. Reloads are triggered by swipe, by a local broadcast while resumed,
 * by an EventBus "updateUI" string, and by the parent through changeBuy.
 */
package com.welmelor.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welmelor.R;
import com.welmelor.base.BaseFragment;
import com.welmelor.bean.OrderResponsBean;
import com.welmelor.database.cache.AntUserDB;
import com.welmelor.network.API;
import com.welmelor.network.HttpCallBack;
import com.welmelor.network.HttpManage;
import com.welmelor.tools.JsonUtil;
import com.welmelor.tools.SysUtil;
import com.welmelor.tools.ViewState;
import com.welmelor.ui.trade.BuyInfoActivity;
import com.welmelor.ui.trade.OrderInfoActivity;
import com.welmelor.ui.trade.SellInfoActivity;
import com.welmelor.utils.NetUtil;
import com.welmelor.utils.NumUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderTypeFragment extends BaseFragment {

    /**
     * Order status filter read from the "type" argument in initView and sent as the status
     * parameter of every list request.
     */
    private String ordertype;
    private ViewState viewState;
    private ListView listView;
    private TextView tvReload;
    private View viewNoNet;
    private SwipeRefreshLayout refreshLayout;
    private TradeAdapter adapter;
    /**
     * Number of items requested, always starting at page "0"; it starts at 10 and grows by 10 on
     * each load-more, and a refresh reuses the current value so the list keeps its length.
     */
    private int account = 10;
    private View footView;
    private View progressBar;
    private TextView remark;

    /**
     * The status goes into the arguments Bundle so that it is read back in initView.
     */
    public static OrderTypeFragment newInstance(String ordertype) {
        Bundle args = new Bundle();
        args.putString("type", ordertype);
        OrderTypeFragment fragment = new OrderTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.ant_fragment_ordertype;
    }

    @Override
    protected void initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // getArguments() is only filled when the fragment comes from newInstance; any other
        // construction leaves it null here.
        ordertype = getArguments().getString("type");
        viewState = ViewState.binding(this);
        viewNoNet = getView().findViewById(R.id.view_nonet);
        tvReload = getView().findViewById(R.id.tv_reload);
        listView = getView().findViewById(R.id.listview);
        refreshLayout = getView().findViewById(R.id.refreshlayout);
        refreshLayout.setColorSchemeColors(SysUtil.getColor(R.color.ant_green));
        // The footer is inflated once and then attached and detached as needed, so its parent is
        // what tells the scroll listener whether a load-more is in progress or the end has been
        // reached.
        footView = LayoutInflater.from(getActivity()).inflate(R.layout.ant_foot_view, null);
        remark = footView.findViewById(R.id.tv_remark);
        progressBar = footView.findViewById(R.id.progressBar);
        adapter = new TradeAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listListner);
        // Both callbacks switch between the empty state and the list, so any setData call,
        // including one with an empty list, updates what the user sees.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if (adapter.getCount() == 0) {
                    viewState.showNoData();
                    listView.setVisibility(View.GONE);
                } else {
                    viewState.showHaveData();
                    listView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onInvalidated() {
                if (adapter.getCount() == 0) {
                    viewState.showNoData();
                    listView.setVisibility(View.GONE);
                } else {
                    viewState.showHaveData();
                    listView.setVisibility(View.VISIBLE);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadData();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible; the count check keeps an empty list from
                // triggering a load-more.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                    // While the footer is attached, further scroll events are ignored, so only one
                    // load-more can start until a response detaches the footer again.
                    if (footView.getParent() == null) {
                        listView.addFooterView(footView);
                        // For example, from 10 the next request asks for 20 items from page "0"
                        // and replaces the list with them.
                        account += 10;
                        loadMoreData();
                    }
                }
            }
        });
    }

    /**
     * The receiver is created and registered on each resume and unregistered in onPause, so
     * broadcasts reload the list only while the fragment is visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(API.ACTION_UPDATEUI);
        broadcastReceiver = new UpdateUIBroadcastReceiver();
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    UpdateUIBroadcastReceiver broadcastReceiver;

    private class UpdateUIBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    }

    /**
     * Reloads the list using the enlarged account; the footer stays attached until the response
     * decides whether more items exist.
     */
    private void loadMoreData() {
        // Clears any retry listener so that a tap during a pending request cannot start a second
        // one.
        footView.setOnClickListener(null);
        OrderFragment parentFragment = (OrderFragment) getParentFragment();
        // The parent's buy flag selects business type "0" for buying and "1" for selling; loadData
        // uses the same mapping.
        HttpManage.getOrderList(ordertype, parentFragment.isBuy() ? "0" : "1",
                AntUserDB.getInstance().getUserId(), "", "0", account + "", new HttpCallBack() {

                    @Override
                    public void onSuccess(String responseInfo) {
                        if (JsonUtil.isSuccess(responseInfo)) {
                            OrderResponsBean bean = JsonUtil.fromJson(responseInfo, OrderResponsBean.class);
                            adapter.setData(bean.result.items);
                            // With account 20 and a totalCount of "15", isMore is false, so the
                            // footer stays and shows the end text with the spinner hidden;
                            // totalCount must parse as an int.
                            boolean isMore = account < Integer.parseInt(bean.result.totalCount);
                            if (isMore) {
                                listView.removeFooterView(footView);
                            } else {
                                remark.setText("没有更多数据了");
                                progressBar.setVisibility(View.GONE);
                            }

                        } else {
                            onMoreFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        listView.removeFooterView(footView);
                        onMoreFailed();
                    }
                });
    }

    /**
     * Leaves the footer attached with a retry message, and tapping it repeats loadMoreData with
     * the same account.
     */
    public void onMoreFailed() {
        remark.setText("加载失败，点击重试");
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMoreData();
            }
        });
    }

    /**
     * Called when the buy/sell choice changes; loadData reads isBuy() again, so the new side is
     * fetched.
     */
    public void changeBuy() {
        loadData();
    }

    /**
     * Runs on the main thread so the reload can touch views; any string other than "updateUI" is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainMessageEvent(String msg) {
        if (msg.equals("updateUI")) {
            loadData();
        }
    }

    @Override
    protected void loadData() {
        OrderFragment parentFragment = (OrderFragment) getParentFragment();
        refreshLayout.setRefreshing(true);
        // The count passed is the current account, not 10, so a refresh after scrolling returns as
        // many rows as were already shown.
        getOrderList(ordertype, parentFragment.isBuy() ? "0" : "1", AntUserDB.getInstance().getUserId(), "", "0", account);
    }

    private void getOrderList(String status, String orderbusinessType, String userId, String name, String pageNumber, int itemAccount) {
        HttpManage.getOrderList(status, orderbusinessType, userId, name, pageNumber, itemAccount + "", new HttpCallBack() {
            @Override
            public void onSuccess(String responseInfo) {
                refreshLayout.setRefreshing(false);
                // Any HTTP success hides the offline page, even when the body reports failure.
                viewNoNet.setVisibility(View.GONE);
                if (JsonUtil.isSuccess(responseInfo)) {
                    OrderResponsBean bean = JsonUtil.fromJson(responseInfo, OrderResponsBean.class);
                    adapter.setData(bean.result.items);
                    // A hidden progress bar marks the end-of-list footer; if the refreshed total
                    // now exceeds the loaded count, the footer is detached and reset so scrolling
                    // can load more again.
                    if (progressBar.getVisibility() == View.GONE
                            && itemAccount < Integer.parseInt(bean.result.totalCount)) {
                        listView.removeFooterView(footView);
                        remark.setText("");
                        progressBar.setVisibility(View.VISIBLE);
                    }

                } else {
                    onFirstFailed();
                }
            }

            @Override
            public void onError(Throwable t) {
                refreshLayout.setRefreshing(false);
                onFirstFailed();
            }
        });
    }


    /**
     * Opens a screen that depends on both the tab side and the order status, always passing the
     * order id under "orderid".
     */
    private AdapterView.OnItemClickListener listListner = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            OrderResponsBean.ResultBean.ItemsBean bean = adapter.getItem(position);
            OrderFragment parentFragment = (OrderFragment) getParentFragment();
            //勾选的是买，购买的列表
            if (parentFragment.isBuy()) {
                // Status 0 or 1 opens the side-specific detail screen; every other status goes to
                // the shared order info screen.
                if (bean.orderStatus == 0 || bean.orderStatus == 1) {
                    Intent intent = new Intent(getActivity(), BuyInfoActivity.class);
                    intent.putExtra("orderid", bean.id);
                    startActivity(intent);
                } else {
                    jumpOrderState(bean);
                }
            } else {
                if (bean.orderStatus == 0 || bean.orderStatus == 1) {
                    Intent intent = new Intent(getActivity(), SellInfoActivity.class);
                    intent.putExtra("orderid", bean.id);
                    startActivity(intent);
                } else {
                    jumpOrderState(bean);
                }
            }
        }
    };

    /**
     * The offline page appears only when there is no connection and nothing is loaded; otherwise
     * the existing rows stay visible and no message is shown.
     */
    public void onFirstFailed() {
        //未联网且适配器中没有数据时显示断网页面
        if (!NetUtil.isConnected(getActivity()) && adapter.getCount() == 0) {
            viewNoNet.setVisibility(View.VISIBLE);
            tvReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
        }
    }

    private void jumpOrderState(OrderResponsBean.ResultBean.ItemsBean bean) {
        Intent intent = new Intent(getActivity(), OrderInfoActivity.class);
        intent.putExtra("orderid", bean.id);
        startActivity(intent);
    }

    /**
     * Pairs with the registration in initView, which is guarded by isRegistered so that repeated
     * initView calls do not register twice.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Holds the latest list from the server; each setData replaces the previous list instead of
     * appending to it.
     */
    private class TradeAdapter extends BaseAdapter {

        class ViewHolder {
            TextView tvTitle;
            TextView tvStatus;
            TextView tvTime;
            TextView tvMum;
            TextView tvOrderPrice;
            TextView tvName;

            ViewHolder(View v) {
                tvTitle = v.findViewById(R.id.tv_title);
                tvStatus = v.findViewById(R.id.tv_status);
                tvTime = v.findViewById(R.id.tv_time);
                tvMum = v.findViewById(R.id.tv_mum);
                tvOrderPrice = v.findViewById(R.id.tv_order_price);
                tvName = v.findViewById(R.id.tv_name);
            }
        }

        /**
         * Null until the first successful response; getCount treats null as empty, but getItem and
         * getView expect a loaded list.
         */
        private List<OrderResponsBean.ResultBean.ItemsBean> data;

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public OrderResponsBean.ResultBean.ItemsBean getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses row views through the ViewHolder stored in the view tag and fills every field on
         * each call, so recycled rows never keep old values.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ant_item_order_msg, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            OrderResponsBean.ResultBean.ItemsBean bean = data.get(position);
            OrderFragment parentFragment = (OrderFragment) getParentFragment();
            if (parentFragment.isBuy()) {
                // The prefix follows the parent's current buy flag, and all spaces are stripped
                // from the goods name.
                holder.tvTitle.setText("购买" + bean.goodName.replaceAll(" ", ""));
            } else {
                holder.tvTitle.setText("出售" + bean.goodName.replaceAll(" ", ""));
            }
            // Colour and trailing arrow are picked by comparing the status display text against
            // two fixed labels; any other text gets the green style.
            if (bean.orderStatusName.equals("已取消")) {
                holder.tvStatus.setTextColor(getResources().getColor(R.color.ant_yellow));
                Drawable nav_up = getResources().getDrawable(R.drawable.ant_next_yellow);
                holder.tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, nav_up, null);
            } else if (bean.orderStatusName.equals("已完成")) {
                holder.tvStatus.setTextColor(getResources().getColor(R.color.ant_text_normal));
                Drawable nav_up = getResources().getDrawable(R.drawable.ant_ic_next_normal);
                holder.tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, nav_up, null);
            } else {
                holder.tvStatus.setTextColor(getResources().getColor(R.color.ant_green));
                Drawable nav_up = getResources().getDrawable(R.drawable.ant_ic_next_green);
                holder.tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, nav_up, null);
            }
            holder.tvStatus.setText(bean.orderStatusName);
            // The cast drops any fractional part of the amount before display.
            holder.tvMum.setText((int) bean.orderMjMoney + "");
            holder.tvOrderPrice.setText("¥" + NumUtil.format(bean.orderRmbMoney));
            holder.tvName.setText(bean.userNickName);
            // A value like yyyy-MM-ddTHH:mm:ss becomes "MM-dd HH:mm" after the T is replaced and
            // characters 5 to 15 are kept; shorter values would make substring throw.
            holder.tvTime.setText(bean.createTime.replace("T", " ").substring(5, 16));

            return convertView;
        }

        /**
         * notifyDataSetChanged triggers the observer set in initView, which switches between the
         * empty state and the list.
         */
        public void setData(List<OrderResponsBean.ResultBean.ItemsBean> data) {
            this.data = data;
            notifyDataSetChanged();
        }
    }

}

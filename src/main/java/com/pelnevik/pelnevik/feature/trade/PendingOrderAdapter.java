/*
 * Backs the pending-order list: it holds a list of orders, binds each row from the order and the
 * live quote in SymbolStore, and tracks at most one selected order whose action row is expanded.
 * The owning fragment calls setOrders when the order list is rebuilt and update when quotes
 * arrive, passing the changed symbols so that only rows for those symbols are rebound. A tap on a
 * row goes through clickItem, which keeps selectedId and finds rows with getPositionById. Each
 * bind then compares the row's OrderId with selectedId to show or hide the action row.
 */
package com.pelnevik.pelnevik.feature.trade;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.constant.SymbolConst;
import com.pelnevik.pelnevik.model.mt4trade.bean.QuoteBean;
import com.pelnevik.pelnevik.model.mt4trade.bean.TradeInfoBean;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.SymbolStore;
import com.pelnevik.pelnevik.utils.DateUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class PendingOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<TradeInfoBean.DataBean> orders = new ArrayList<>();

    private Fragment fragment;

    public PendingOrderAdapter(Fragment fragment) {
        this.fragment = fragment;
    }


    /**
     * A null set forces a full rebind. Otherwise the diff compares the list with itself, so it
     * only ever reports changed rows, never inserts, moves or removals. For example, with orders
     * [GBPUSD, EURUSD] and names {EURUSD}, only position 1 is rebound.
     */
    public void update(HashSet<String> names) {
        if (names == null) {
            notifyDataSetChanged();
        } else {
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallBack(orders, names));
            diffResult.dispatchUpdatesTo(this);
        }
    }


    /**
     * Old and new lists are the same list, so sizes always match and items are matched by
     * position. A row counts as changed exactly when its symbol is in the given name set.
     */
    public static class DiffCallBack extends DiffUtil.Callback {
        private List<TradeInfoBean.DataBean> orders;
        private Collection<String> names;


        public DiffCallBack(List<TradeInfoBean.DataBean> orders, HashSet<String> names) {
            this.orders = orders;
            this.names = names;
        }

        @Override
        public int getOldListSize() {
            return orders == null ? 0 : orders.size();
        }

        @Override
        public int getNewListSize() {
            return orders == null ? 0 : orders.size();
        }

        /**
         * Positions map one to one because both sides read the same list.
         */
        @Override
        public boolean areItemsTheSame(int i, int i1) {
            return i == i1;
        }

        @Override
        public boolean areContentsTheSame(int i, int i1) {
            // Returning false for a symbol in the set is what makes DiffUtil dispatch a change for
            // that row.
            TradeInfoBean.DataBean order = orders.get(i);
            return !names.contains(order.Symbol);
        }
    }


    /**
     * The list is kept by reference, not copied. A null list is allowed and counts as zero rows.
     */
    public void setOrders(List<TradeInfoBean.DataBean> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pending_order, parent, false);
        CcViewHolder viewHolder = new CcViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((CcViewHolder) holder).bindViewData(orders.get(position));
    }

    /**
     * Ids are positions, so a stable id is only stable while the list keeps its order.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        if (orders == null) {
            return 0;
        } else {
            return orders.size();
        }
    }

    private String selectedId;

    /**
     * Toggles the single selection. With nothing selected, the tapped order becomes selected.
     * Tapping the selected order clears it. Tapping another order moves the selection and
     * refreshes both rows. For example, with A selected, tapping B rebinds A's row (collapsed) and
     * B's row (expanded).
     */
    public void clickItem(String orderId) {
        if (selectedId == null) {
            selectedId = orderId;

            int index = getPositionById(orderId);
            if (index >= 0) {
                notifyItemChanged(index);
            }
        } else if (selectedId.equals(orderId)) {
            // The position is looked up before selectedId is cleared, because the lookup needs the
            // id.
            int index = getPositionById(selectedId);
            selectedId = null;

            if (index >= 0) {
                notifyItemChanged(index);
            }
        } else {
            // Both positions are resolved before selectedId changes, so the old row can still be
            // found and collapsed.
            int oldIndex = getPositionById(selectedId);
            int newIndex = getPositionById(orderId);

            selectedId = orderId;
            if (oldIndex >= 0) {
                notifyItemChanged(oldIndex);
            }
            if (newIndex >= 0) {
                notifyItemChanged(newIndex);
            }
        }
    }

    /**
     * Linear scan by OrderId. Returns -1 when the list is null or no order matches, and callers
     * skip notifying in that case.
     */
    public int getPositionById(String orderId) {
        if (orders == null) return -1;

        for (int i = 0; i < orders.size(); i++) {
            TradeInfoBean.DataBean order = orders.get(i);
            if (orderId.equals(order.OrderId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Collapses the selected row, if any, and leaves no selection.
     */
    public void clearItem() {
        if (selectedId != null) {
            int index = getPositionById(selectedId);
            selectedId = null;

            if (index >= 0) {
                notifyItemChanged(index);
            }
        }
    }

    /**
     * Inner (non-static) class, so binding reads the adapter's selectedId directly.
     */
    public class CcViewHolder extends RecyclerView.ViewHolder {
        ViewGroup ll_more_action;
        TextView tv_symbol;
        TextView tv_pendprice;
        TextView tv_orderid;
        TextView tv_stoplossprice;
        TextView tv_stopprofitprice;
        TextView tv_expiration;
        TextView tv_ordertime;
        TextView tv_hand;
        TextView tv_nowprice;

        TextView btn_reset_pend;    //修改
        TextView btn_close_pend;   //删除
        TextView btn_kchart;

        public CcViewHolder(View itemView) {
            super(itemView);
            ll_more_action = itemView.findViewById(R.id.ll_more_action);
            tv_symbol = itemView.findViewById(R.id.tv_symbol);
            tv_pendprice = itemView.findViewById(R.id.tv_pendprice);
            tv_orderid = itemView.findViewById(R.id.tv_orderid);
            tv_stoplossprice = itemView.findViewById(R.id.tv_stoplossprice);
            tv_stopprofitprice = itemView.findViewById(R.id.tv_stopprofitprice);
            tv_expiration = itemView.findViewById(R.id.tv_expiration);
            tv_ordertime = itemView.findViewById(R.id.tv_ordertime);
            tv_hand = itemView.findViewById(R.id.tv_hand);
            tv_nowprice = itemView.findViewById(R.id.tv_nowprice);
            btn_reset_pend = itemView.findViewById(R.id.btn_reset_pend);
            btn_close_pend = itemView.findViewById(R.id.btn_close_pend);
            btn_kchart = itemView.findViewById(R.id.btn_kchart);


            // The listener reads the bean most recently bound to this holder, so a recycled holder
            // reports the order it currently shows.
            itemView.setOnClickListener(view -> clickItem(bean.OrderId));

            btn_reset_pend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }


        /**
         * Set on each bind. The row click handler depends on it.
         */
        TradeInfoBean.DataBean bean;

        public void bindViewData(TradeInfoBean.DataBean bean) {

            this.bean = bean;
            // The action row is visible only for the selected order. The hidden branch also resets
            // recycled holders that were previously expanded.
            if (bean.OrderId.equals(selectedId)) {
                ll_more_action.setVisibility(View.VISIBLE);
            } else {
                ll_more_action.setVisibility(View.GONE);
            }
            // The quote is dereferenced below for buy and sell orders, so a quote must be present
            // for every listed symbol.
            QuoteBean.DataBean quote = SymbolStore.get().getQuote(bean.Symbol);
            DecimalFormat decimalFormat = TradeUtil.getDecimalFormat(bean.Symbol);
            tv_symbol.setText(SymbolConst.getCnName(bean.Symbol));
            tv_pendprice.setText(decimalFormat.format(bean.OpenPrice));
            tv_orderid.setText(bean.OrderId);
            tv_stoplossprice.setText(decimalFormat.format(bean.StopLoss));
            tv_stopprofitprice.setText(decimalFormat.format(bean.TakeProfit));
            tv_ordertime.setText(DateUtil.getHotItemTime(bean.OpenTime));
             // An expiration whose formatted text contains "1970" is shown as blank instead of as
             // a date.
             String time = DateUtil.getHotItemTime(bean.Expiration);
             if (time.contains("1970")){
                 tv_expiration.setText("");
             }else {
                 tv_expiration.setText(DateUtil.getHotItemTime(bean.Expiration));
             }


            // 2 and 4 are buy pending orders, 3 and 5 sell pending orders
            if (bean.Command == TradeUtil.TYPE_BUY_LIMIT || bean.Command == TradeUtil.TYPE_BUY_STOP) {
                // Buy orders show the Ask price and sell orders show the Bid. A command matching
                // neither branch leaves the price and volume views with their previous text and
                // colour.
                tv_nowprice.setText(decimalFormat.format(quote.Ask));
                // Volume is divided by 100 for display, so a Volume of 150 shows as 1.5 after the
                // buy label.
                tv_hand.setText("买入" + bean.Volume/ 100f);

                tv_hand.setTextColor(tv_hand.getContext().getResources().getColor(R.color.price_up));
                tv_nowprice.setTextColor(tv_nowprice.getContext().getResources().getColor(R.color.price_up));
            } else if (bean.Command == TradeUtil.TYPE_SELL_LIMIT || bean.Command == TradeUtil.TYPE_SELL_STOP) {
                tv_nowprice.setText(decimalFormat.format(quote.Bid));
                tv_hand.setText("卖出" + bean.Volume/ 100f);
                tv_hand.setTextColor(tv_hand.getContext().getResources().getColor(R.color.price_down));
                tv_nowprice.setTextColor(tv_nowprice.getContext().getResources().getColor(R.color.price_down));
            }
        }
    }
}

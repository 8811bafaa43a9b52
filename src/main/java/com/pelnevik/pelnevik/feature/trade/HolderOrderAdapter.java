/*
 * Adapter for open positions that computes each row's live price and floating profit from the
 * latest quote in SymbolStore. The hosting code replaces the list with setOrders and calls update
 * with a set of symbols whose quotes changed. The DiffUtil callback then flags only the rows for
 * those symbols as changed, so only those rows rebind. Tapping a row toggles a single selected
 * order id, which reveals that row's action bar. The view holder's buttons act on whichever bean
 * it last bound.
 */
package com.pelnevik.pelnevik.feature.trade;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.constant.SymbolConst;
import com.pelnevik.pelnevik.feature.kchart.KchartActivity;
import com.pelnevik.pelnevik.feature.order.CloseOrderActivity;
import com.pelnevik.pelnevik.model.mt4trade.bean.QuoteBean;
import com.pelnevik.pelnevik.model.mt4trade.bean.TradeInfoBean;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.SocketDB;
import com.pelnevik.pelnevik.model.mt4trade.wshelper.SymbolStore;
import com.pelnevik.pelnevik.utils.DateUtil;
import com.pelnevik.pelnevik.utils.NumUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * 持仓订单的适配器
 */
public class HolderOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list reference as given by setOrders; may become null, and the size
     * methods treat null as empty.
     */
    private List<TradeInfoBean.DataBean> orders = new ArrayList<>();

    /**
     * A null set forces a full rebind. Otherwise only rows whose symbol is in the set are reported
     * as changed, e.g. rows [EURUSD, XAUUSD] with {XAUUSD} rebind just position 1.
     */
    public void update(HashSet<String> names) {
        if (names == null) {
            notifyDataSetChanged();
        } else {
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallBack(orders, names));
            result.dispatchUpdatesTo(this);
        }
    }

    /**
     * The old and new lists are the same list, so the diff never yields inserts, removes or moves,
     * only change events.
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
            if (orders == null) {
                return 0;
            }
            return orders.size();
        }

        /**
         * Equals the old size because both sides read the same list.
         */
        @Override
        public int getNewListSize() {
            if (orders == null) {
                return 0;
            }
            return this.orders.size();
        }

        //判断对象id是否相同。
        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Items are matched by position, which holds because the lists are identical.
            return oldItemPosition == newItemPosition;
        }

        // 判断内容是否相同。
        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // A row counts as changed exactly when its symbol is in the updated set.
            TradeInfoBean.DataBean dataBean = orders.get(oldItemPosition);
            return !names.contains(dataBean.Symbol);
        }
    }

    /**
     * Stores the given list reference directly and rebinds every row.
     */
    public void setOrders(List<TradeInfoBean.DataBean> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    public Object getItem(int index) {
        return orders.get(index);
    }

    /**
     * Held but not read by any code in this adapter.
     */
    private Fragment fragment;

    public HolderOrderAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_holder_order, parent, false);
        return new CcViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CcViewHolder ccViewHolder = (CcViewHolder) holder;
        ccViewHolder.bindViewData(orders.get(position));
    }

    @Override
    public int getItemCount() {
        if (this.orders == null) {
            return 0;
        }
        return orders.size();
    }

    /**
     * Order id of the row whose action bar is shown, or null when none is.
     */
    private String selectedId;

    /**
     * Three cases: nothing selected selects the id; tapping the selected id clears it; tapping
     * another id moves the selection, and both old and new rows rebind. Rows not found (-1) are
     * not notified.
     */
    public void clickItem(String id) {
        if (selectedId == null) {
            selectedId = id;
            int nowSelectedPosition = getPositionById(selectedId);
            if (nowSelectedPosition >= 0) {
                notifyItemChanged(nowSelectedPosition);
            }
        } else if (selectedId.equals(id)) {
            // The position is looked up before the id is cleared, because the lookup uses
            // selectedId.
            int nowSelectedPosition = getPositionById(selectedId);
            selectedId = null;
            if (nowSelectedPosition >= 0) {
                notifyItemChanged(nowSelectedPosition);
            }
        } else {
            int nowSelectedPosition = getPositionById(selectedId);
            int newSelectedPosition = getPositionById(id);
            selectedId = id;
            if (nowSelectedPosition >= 0) {
                notifyItemChanged(nowSelectedPosition);
            }
            if (newSelectedPosition >= 0) {
                notifyItemChanged(newSelectedPosition);
            }
        }
    }

    /**
     * Linear scan by OrderId; returns -1 when the list is null or has no match. The id must be
     * non-null.
     */
    public int getPositionById(String id) {
        if (this.orders == null) {
            return -1;
        }
        for (int i = 0; i < this.orders.size(); i++) {
            if (id.equals(this.orders.get(i).OrderId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Clears the selection and rebinds only the row that had it.
     */
    public void clearItem() {
        if (this.selectedId != null) {
            int nowSelectedPosition = getPositionById(selectedId);
            selectedId = null;
            if (nowSelectedPosition >= 0) {
                notifyItemChanged(nowSelectedPosition);
            }
        }
    }

    /**
     * Ids equal positions, so they stay the same only as long as rows keep their order.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The listeners are set once per holder but read the bean field, so they act on whichever
     * order is currently bound.
     */
    public class CcViewHolder extends RecyclerView.ViewHolder {

        ViewGroup ll_more_action;

        TextView tvSymbol, tv_openprice, tv_stoplossprice, tv_orderid,
                tv_stopprofitprice, tv_inventoryprice, tv_taxprice, tv_feeprice,
                tv_ordertime, tv_hand, tv_nowprice, tv_profit, btn_close_order, tbn_stop_loss, btn_kchart;

        public CcViewHolder(View itemView) {
            super(itemView);
            ll_more_action = itemView.findViewById(R.id.ll_more_action);
            tvSymbol = itemView.findViewById(R.id.tv_symbol);
            tv_openprice = itemView.findViewById(R.id.tv_openprice);
            tv_stoplossprice = itemView.findViewById(R.id.tv_stoplossprice);
            tv_orderid = itemView.findViewById(R.id.tv_orderid);
            tv_stopprofitprice = itemView.findViewById(R.id.tv_stopprofitprice);
            tv_inventoryprice = itemView.findViewById(R.id.tv_inventoryprice);
            tv_taxprice = itemView.findViewById(R.id.tv_taxprice);
            tv_feeprice = itemView.findViewById(R.id.tv_feeprice);
            tv_ordertime = itemView.findViewById(R.id.tv_ordertime);
            tv_hand = itemView.findViewById(R.id.tv_hand);
            tv_nowprice = itemView.findViewById(R.id.tv_nowprice);
            tv_profit = itemView.findViewById(R.id.tv_profit);
            btn_close_order = itemView.findViewById(R.id.btn_close_order);
            tbn_stop_loss = itemView.findViewById(R.id.tbn_stop_loss);
            btn_kchart = itemView.findViewById(R.id.btn_kchart);

            itemView.setOnClickListener(v -> {
                // Toggles this row's selection through the adapter's clickItem.
                clickItem(bean.OrderId);
            });
            btn_close_order.setOnClickListener(v -> {
                Intent intent = new Intent(v.getContext(), CloseOrderActivity.class);
                // CloseOrderActivity receives the order id under the "orderId" extra.
                intent.putExtra("orderId", bean.OrderId);
                v.getContext().startActivity(intent);
            });
            tbn_stop_loss.setOnClickListener(v -> {

            });
            // The chart opens in real or demo mode based on the socket session, not on a field of
            // the order.
            btn_kchart.setOnClickListener(v -> {
                KchartActivity.startActivity(
                        itemView.getContext(),
                        bean.Symbol,
                        SocketDB.isReal());
            });
        }

        TradeInfoBean.DataBean bean;

        public void bindViewData(TradeInfoBean.DataBean bean) {
            this.bean = bean;
            // Only the selected order shows the action bar; every other row hides it with GONE.
            if (bean.OrderId.equals(selectedId)) {
                ll_more_action.setVisibility(View.VISIBLE);
            } else {
                ll_more_action.setVisibility(View.GONE);
            }
            // Assumes a quote exists for the symbol; Bid and Ask below are read from it directly.
            QuoteBean.DataBean quoteBean = SymbolStore.get().getQuote(bean.Symbol);
            DecimalFormat df4 = TradeUtil.getDecimalFormat(bean.Symbol);
            String disName = SymbolConst.getCnName(bean.Symbol);
            tvSymbol.setText(disName);
            tv_openprice.setText(df4.format(bean.OpenPrice));
            tv_stoplossprice.setText(df4.format(bean.StopLoss));
            tv_orderid.setText(bean.OrderId);
            tv_stopprofitprice.setText(df4.format(bean.TakeProfit));
            tv_inventoryprice.setText(NumUtil.format(bean.OrderSwaps));
            tv_taxprice.setText(NumUtil.format(bean.Taxes));
            tv_feeprice.setText(NumUtil.format(bean.Commission));
            tv_ordertime.setText(DateUtil.getHotItemTime(bean.OpenTime));
            tv_hand.setText((bean.Command == 0 ? "买入" : "卖出") + (bean.Volume / 100f));
            tv_hand.setTextColor(tv_hand.getContext().getResources().getColor(bean.Command == 0?R.color.price_up:R.color.price_down));
            // Buy orders (command 0) show Bid and all others show Ask, the price each side would
            // close at.
            tv_nowprice.setText(df4.format(bean.Command == 0 ? quoteBean.Bid : quoteBean.Ask));
            double profit;
            // Buy profit is (Bid − OpenPrice) × lots × contract size. For example, open 1.1000,
            // Bid 1.1050, volume 100 (1 lot), contract 100000 gives 0.005 × 1 × 100000 = 500.
            if (bean.Command == 0) {
                profit = (quoteBean.Bid - bean.OpenPrice) * (bean.Volume / 100f) * contract(bean.Symbol);
            } else {
                // Sell profit is (OpenPrice − Ask) × lots × contract size, so a falling Ask gives
                // a positive result.
                profit = (bean.OpenPrice - quoteBean.Ask) * (bean.Volume / 100f) * contract(bean.Symbol);
            }
            tv_profit.setText(NumUtil.format(profit));
            // The profit color follows the order direction, not the sign of the profit.
            tv_profit.setTextColor(tv_hand.getContext().getResources().getColor(bean.Command == 0?R.color.price_up:R.color.price_down));
        }

        /**
         * Any exception during the symbol lookup returns 0, which makes the displayed profit 0.
         */
        private int contract(String symbol) {
            try {
                return SymbolStore.get().getSymbol(symbol).ContractSize;
            } catch (Exception e) {
                return 0;
            }
        }
    }

}

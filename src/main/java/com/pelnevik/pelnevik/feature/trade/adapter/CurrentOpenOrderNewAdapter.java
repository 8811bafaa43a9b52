/*
 * Shows open trade orders in a RecyclerView, expands an action row for at most one selected order,
 * and refreshes rows whose symbol's quote has changed. A row tap goes through clickItem, which
 * toggles selectedId and rebinds the old and new rows; bindViewData then shows the action row only
 * for the selected order. The row buttons open the chart, stop-loss or close screens, or start a
 * quick close. For a quick close, closeOrder asks for confirmation, sendCloseOrder sends the
 * request and fills a MonitorBean, and sendLogModel posts that record once when the request ends.
 * activity is captured in onCreateViewHolder, so dialogs and close requests need a holder to have
 * been created first.
 */
package com.pelnevik.pelnevik.feature.trade.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.bean.MonitorBean;
import com.pelnevik.pelnevik.constant.SymbolConst;
import com.pelnevik.pelnevik.core.JFApp;
import com.pelnevik.pelnevik.feature.helper.CensusHelper;
import com.pelnevik.pelnevik.feature.kchart.KchartActivity;
import com.pelnevik.pelnevik.feature.order.CloseOrderActivity;
import com.pelnevik.pelnevik.model.login.IpHelper;
import com.pelnevik.pelnevik.model.mt4trade.entity.QuoteEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.TradeOrderEntity;
import com.pelnevik.pelnevik.model.mt4trade.manager.QuoteManager;
import com.pelnevik.pelnevik.model.mt4trade.manager.helper.TradeRequestHelper;
import com.pelnevik.pelnevik.model.mt4trade.socket.callback.RequestCallback;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.SocketClient;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.TradeUtilNew;
import com.pelnevik.pelnevik.model.push.ExampleUtil;
import com.pelnevik.pelnevik.url.javaUrl;
import com.pelnevik.pelnevik.utils.AppUtil;
import com.pelnevik.pelnevik.utils.DateUtil;
import com.pelnevik.pelnevik.utils.JsonUtil;
import com.pelnevik.pelnevik.utils.NumUtil;
import com.pelnevik.pelnevik.utils.PxDpUtils;
import com.pelnevik.pelnevik.utils.SysUtil;
import com.pelnevik.pelnevik.utils.SystemUtil;
import com.pelnevik.pelnevik.utils.ToastUtil;
import com.pelnevik.pelnevik.utils.sp.SPManager;
import com.pelnevik.pelnevik.widget.dialog.JFBaseDialog;
import com.pelnevik.pelnevik.widget.dialog.callback.OnDialogCallback;
import com.pelnevik.pelnevik.widget.textview.RoundButton;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class CurrentOpenOrderNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list. setOrders assigns the caller's list reference without copying it, so the
     * caller and the adapter share one list, and getItemCount treats a null list as empty.
     */
    private List<TradeOrderEntity> orders = new ArrayList<>();
    /**
     * A null value means no row is expanded.
     */
    private String selectedId; // 当前选中的订单号
    /**
     * Taken from the inflated view's context in onCreateViewHolder. sendCloseOrder casts it to
     * LifecycleProvider, so the hosting activity must implement that interface.
     */
    private Activity activity;

    //发送平仓的request
    private TradeRequestHelper requestHelper;
    private String uuid;
    /**
     * Set when a close request starts. sendLogModel subtracts it from the end time, so a reply
     * arriving 1200 ms later records 1200 as the elapsed time.
     */
    private long startTime;
    /**
     * Monitoring record for the current close attempt. It is nulled after posting, so each attempt
     * is reported at most once.
     */
    private MonitorBean model;
    /**
     * Created lazily on first use and reused for later requests.
     */
    private ProgressDialog mProgressDialog;

    OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * A null keySet rebinds every row. Otherwise DiffUtil compares the list with itself using the
     * changed symbols, so only rows whose symbol is in keySet are notified. For example, keySet
     * {A} with orders [A, B, A] updates rows 0 and 2.
     */
    public void update(HashSet<String> keySet) {

        if (keySet == null) {
            notifyDataSetChanged();
        } else {
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallBack(orders, keySet));
            result.dispatchUpdatesTo(this);
        }
    }

    /**
     * selectedId is kept across this call, so a selection survives the refresh if its order id is
     * still in the new list.
     */
    public void setOrders(List<TradeOrderEntity> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_open_order, parent, false);
        // Each holder creation overwrites activity, and all later dialogs and close requests in
        // this adapter use it.
        activity = (Activity) view.getContext();
        return new CcViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CcViewHolder ccViewHolder = (CcViewHolder)holder;
        final TradeOrderEntity entity = orders.get(position);
        ccViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(entity.getOrderId());
                if (onItemClick != null){
                    onItemClick.onClick(position);
                }
            }
        });
        ccViewHolder.bindViewData(entity);
    }

    @Override
    public int getItemCount() {
        if (orders == null) return 0;
        return orders.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Handles three cases. With nothing selected, orderId becomes selected. Tapping the same id
     * again clears the selection. A different id moves the selection and rebinds both rows. For
     * example, with "7" selected at row 2, tapping "9" at row 5 notifies row 2 and then row 5. A
     * position of -1 (order not in the list) skips that notify.
     */
    public void clickItem(String orderId) {
        if (selectedId == null) {
            selectedId = orderId;
            int position = getPositionById(orderId);
            if (position >= 0) {
                notifyItemChanged(position);
            }
        } else if (selectedId.equals(orderId)) { // 之前点击过
            // The position is looked up before selectedId is cleared, because getPositionById
            // calls equals on its argument and would fail on null.
            int position = getPositionById(selectedId);
            selectedId = null;
            if (position >= 0) {
                notifyItemChanged(position);
            }
        } else {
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
     * Linear scan that returns the first row whose order id matches, or -1 if none does. orderId
     * must be non-null, because equals is called on it.
     */
    public int getPositionById(String orderId) {
        if (orders == null) return -1;
        for(int i=0; i<orders.size(); i++) {
            if (orderId.equals(orders.get(i).getOrderId())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Collapses the expanded row, if any, without calling onItemClick.
     */
    public void clearItem() {
        if (selectedId != null) {
            int position = getPositionById(selectedId);
            selectedId = null;
            if (position >= 0) {
                notifyItemChanged(position);
            }
        }
    }

    ///region 快速平仓
    private void closeOrder(final TradeOrderEntity orderEntity) {
        // Only the right (confirm) button sends the close request; the left button just dismisses
        // the dialog.
        new JFBaseDialog.Builder(activity)
                .setMessage(activity.getResources().getString(R.string.closing))
                .setLeftBtnLabel(activity.getResources().getString(R.string.cancle))
                .setRightBtnLabel(activity.getResources().getString(R.string.ensure))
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
                }).create().show();
    }
    //endregion

    ///region 平仓
    private void sendCloseOrder(final TradeOrderEntity orderEntity) {
        // A new helper is created for each attempt, bound to the activity's lifecycle and to the
        // getIsReal flag read at this moment.
        requestHelper = new TradeRequestHelper((LifecycleProvider) activity, SPManager.getIsReal());

        uuid = ExampleUtil.getDeviceImei(activity);
        startTime = System.currentTimeMillis();
        // A retry after a price change calls this method again, so each attempt gets a new record
        // with its own Code and startTime.
        model = new MonitorBean();
        model.Code = UUID.randomUUID().toString();
        model.ServerIP = "[Live]" + SPManager.getServerIP();
        model.FunctionName = "Close_Order";
        model.FunctionDescription = "平仓[王明](Android)(" + SocketClient.userTypeInterface() + ")[v" + AppUtil.getVersionName(activity) + "]";
        IpHelper.getHelper();
        model.RequestIP = IpHelper.getIpAddress();
        JSONObject parameloginaccount = new JSONObject();
        try {
            parameloginaccount.put("account", SPManager.getLoginAccount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonObject = JsonUtil.toJson(orderEntity);
        // Parames holds the order's JSON followed directly by the account JSON, with no separator
        // between the two objects.
        model.Parames = jsonObject + parameloginaccount.toString();

        // requestBegin shows the progress dialog. Each of the three end callbacks dismisses it
        // first and then logs the outcome through sendLogModel.
        requestHelper.requestCloseOrder(orderEntity, new RequestCallback() {
            @Override
            public void requestBegin() {
                showLoadingDialog("请求中...");
            }

            @Override
            public void requestSuccess(TradeOrderEntity orderEntity) {
                dismissLoadingDialog();
                sendLogModel(true, null);
                ToastUtil.showToast("平仓成功");
            }

            @Override
            public void requestFailure(final String errorMsg) {
                dismissLoadingDialog();
                // Only the market-price-changed message offers a retry button, which re-runs
                // sendCloseOrder with the same order. Any other error just shows the message with
                // a single confirm button.
                if ("市场价格已改变".equals(errorMsg)) {
                    sendLogModel(false, errorMsg);
                    new JFBaseDialog.Builder(activity)
                            .setMessage(errorMsg)
                            .setLeftBtnLabel("取消")
                            .setRightBtnLabel("继续平仓")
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
                            }).create().show();
                } else {
                    sendLogModel(false, errorMsg);
                    new JFBaseDialog.Builder(activity)
                            .setMessage(errorMsg)
                            .setHideLeftBtn(true)
                            .setRightBtnLabel("确定")
                            .create().show();
                }

            }

            @Override
            public void requestTimeOut() {
                // A timeout is logged as a failure with its own remark text and shown in a
                // one-button dialog.
                dismissLoadingDialog();
                sendLogModel(false, "平仓超时");
                new JFBaseDialog.Builder(activity)
                        .setMessage("平仓超时")
                        .setHideLeftBtn(true)
                        .setRightBtnLabel("确定")
                        .create().show();
            }
        });
    }

    /**
     * Completes and posts the record. TotalTimes and P1Time both hold the elapsed milliseconds,
     * Result and P1Result are 1 on success and 0 otherwise, and Remark is set only when errMsg is
     * non-null. If model is already null, the method does nothing.
     */
    private void sendLogModel(boolean isSuccess, String errMsg) {
        if (model != null) {
            long endTime = System.currentTimeMillis();
            long diffTime = endTime - startTime;
            model.RequestStartTime = MonitorBean.toDateTime(startTime);
            model.RequestEndTime = MonitorBean.toDateTime(endTime);

            model.TotalTimes = diffTime;//请求耗时
            model.P1Event = "closeorder";
            model.P1Time = diffTime;
            model.P1Result = isSuccess ? 1 : 0;
            model.Result = isSuccess ? 1 : 0;
            if (errMsg != null) {
                model.Remark = errMsg;
            }
            postMaiDian(model);
            model = null;
        }
    }

    /**
     * Serializes the record with Gson and sends it to MONITOR_API through CensusHelper.
     */
    public void postMaiDian(MonitorBean model) {
        Gson gson = new Gson();
        String json = gson.toJson(model);
        CensusHelper.sendJson(javaUrl.MONITOR_API, json);
    }
    //endregion

    ///region 加载框
    protected void showLoadingDialog(String message) {
        // The dialog cannot be cancelled, so the user cannot dismiss it while the request is
        // pending. Any exception thrown while creating or showing it is swallowed.
        try {
            //在进行平仓操作时加载圆圈
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(activity);
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setCancelable(false);
            }
            mProgressDialog.setMessage(message);
            mProgressDialog.show();
        } catch (Exception e) {

        }
    }

    protected void dismissLoadingDialog() {
        try {
            // Dismisses the dialog only if it is showing. Any exception is swallowed, as in
            // showLoadingDialog.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.setCancelable(false);
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }
    //endregion

    public class CcViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shadows the base class's itemView field and holds the same view.
         */
        View itemView;
        LinearLayout ll_more_action;
        TextView tv_openprice,tv_orderid, tv_symbol,tv_hand,tv_stoplossprice,tv_stopprofitprice
                ,tv_inventoryprice,tv_feeprice,tv_taxprice,tv_ordertime,tv_nowprice,tv_profit;

        RoundButton btn_kchart,tbn_stop_loss,btn_close_order,btn_fast_close_order;

        /**
         * The order last bound to this holder. The button listeners are set once in the
         * constructor and read this field at click time, so they act on the row's current order
         * after recycling.
         */
        TradeOrderEntity entity;

        public CcViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ll_more_action = itemView.findViewById(R.id.ll_more_action);
            tv_symbol = itemView.findViewById(R.id.tv_symbol);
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
            btn_kchart = itemView.findViewById(R.id.btn_kchart);
            tbn_stop_loss = itemView.findViewById(R.id.tbn_stop_loss);
            btn_close_order = itemView.findViewById(R.id.btn_close_order);
            btn_fast_close_order = itemView.findViewById(R.id.btn_fast_close_order);

            // Each button ignores rapid repeat taps and shows a toast instead of acting when the
            // network is down.
            btn_kchart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SysUtil.isDoubleClick()) {
                        return;
                    }
                    if (!SystemUtil.isNetConnected(JFApp.getInstance())) {
                        ToastUtil.showToast("网络不给力，请检查系统网络");
                        return;
                    }
                    KchartActivity.startActivity(v.getContext(), entity.getSymbol(), SPManager.getIsReal());
                }
            });
            tbn_stop_loss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SysUtil.isDoubleClick()) {
                        return;
                    }
                    if (!SystemUtil.isNetConnected(JFApp.getInstance())) {
                        ToastUtil.showToast("网络不给力，请检查系统网络");
                        return;
                    }
                    KchartActivity.startActivityGotoStopLoss(v.getContext(), entity, SPManager.getIsReal());
                }
            });
            btn_close_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SysUtil.isDoubleClick()) {
                        return;
                    }
                    if (!SystemUtil.isNetConnected(JFApp.getInstance())) {
                        ToastUtil.showToast("网络不给力，请检查系统网络");
                        return;
                    }

                    // Opens the close screen with the symbol's display name and the order id,
                    // rather than the full entity.
                    CloseOrderActivity.startActivitys(v.getContext(),SPManager.getIsReal(),SymbolConst.getCnName(entity.getSymbol()),entity.getOrderId());

                }
            });
            btn_fast_close_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SysUtil.isDoubleClick()) {
                        return;
                    }
                    if (!SystemUtil.isNetConnected(JFApp.getInstance())) {
                        ToastUtil.showToast("网络不给力，请检查系统网络");
                        return;
                    }
                    // A quick close still goes through the confirmation dialog in closeOrder.
                    closeOrder(entity);
                }
            });
        }

        /**
         * If no quote exists yet for the symbol, the row is still bound to the new order and the
         * current price is left blank until a quote arrives.
         */
        public void bindViewData(final TradeOrderEntity entity) {
            final QuoteEntity quoteEntity = QuoteManager.getInstance().getCurrentQuoteHelper().getQuote(entity.getSymbol());
            final DecimalFormat df = TradeUtil.getDecimalFormat(entity.getSymbol());
            this.entity = entity;

            // Profit is converted from the order's profit using its symbol and direction. The text
            // color set below still follows the sign of the raw profit.
            double profitUsd = TradeUtilNew.covertProfit(entity.getSymbol(),entity.getCommand(), entity.getProfit());

            // The visibility is set in both branches because holders are recycled and could
            // otherwise keep another row's expanded state.
            if(entity.getOrderId().equals(selectedId)) {
                ll_more_action.setVisibility(View.VISIBLE);
            } else {
                ll_more_action.setVisibility(View.GONE);
            }
            //快速平仓按钮
            if (SPManager.getIsOpenFastCloseOrder()){
                // Width is a quarter of the window width minus 66 dp. For example, a 1080 px
                // window at density 3 gives (1080 − 198) / 4 = 220 px.
                int width = (PxDpUtils.getWindowWidth(activity)-PxDpUtils.dip2px(activity,66))/4;
                btn_fast_close_order.setWidth(width);
                btn_fast_close_order.setVisibility(View.VISIBLE);
            }else{
                // The width is reset to zero along with GONE, so a recycled holder does not keep
                // the previous width.
                btn_fast_close_order.setWidth(0);
                btn_fast_close_order.setVisibility(View.GONE);
            }
            tv_symbol.setText(SymbolConst.getCnName(entity.getSymbol()));
            // The open price uses the double's default string form, unlike the other prices, which
            // use the symbol's DecimalFormat.
            tv_openprice.setText(entity.getOpenPrice()+"");
            tv_stoplossprice.setText(df.format(entity.getStopLoss()));
            tv_orderid.setText(entity.getOrderId());
            tv_stopprofitprice.setText(df.format(entity.getTakeProfit()));
            tv_inventoryprice.setText(NumUtil.format(entity.getOrderSwaps()));
            tv_taxprice.setText(NumUtil.format(entity.getTaxes()));
            tv_feeprice.setText(NumUtil.format(entity.getCommission()));
            tv_ordertime.setText(DateUtil.getHotItemTime(entity.getOpenTime()));
            // Command 0 counts as buy and any other value as sell. Volume is divided by 100, so
            // 150 shows as 1.5.
            tv_hand.setText((entity.getCommand() == 0 ? "买入" : "卖出") + entity.getVolume() / 100f);
            tv_hand.setTextColor(JFApp.getAppContext().getResources().getColor( entity.getCommand() == 0 ? R.color.price_up : R.color.price_down));
            if (quoteEntity != null) {
                // Buy orders show the bid and sell orders show the ask.
                double price = entity.getCommand() == 0 ? quoteEntity.getBid() : quoteEntity.getAsk();
                tv_nowprice.setText(df.format(price));
            } else {
                tv_nowprice.setText("");
            }
            tv_profit.setText(NumUtil.format(profitUsd));
            // A profit of exactly zero gets the down color.
            tv_profit.setTextColor(JFApp.getAppContext().getResources().getColor(entity.getProfit() > 0.00f ? R.color.price_up : R.color.price_down));
        }
    }

    /**
     * Both list sizes come from the same list, so DiffUtil never reports inserts, moves or
     * removals. Items match by position, and a row counts as changed only when its symbol is in
     * names.
     */
    public static class DiffCallBack extends DiffUtil.Callback {

        private List<TradeOrderEntity> orders;
        private Collection<String> names;

        public DiffCallBack(List<TradeOrderEntity> orders, HashSet<String> keySet) {
            this.orders = orders;
            this.names = keySet;
        }

        @Override
        public int getOldListSize() {
            if (orders == null) return 0;
            return orders.size();
        }

        @Override
        public int getNewListSize() {
            if (orders == null) return 0;
            return orders.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return oldItemPosition == newItemPosition;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // 在最新的报价map中存在，说明需要更新报价
            TradeOrderEntity oldItem = orders.get(oldItemPosition);
            return !names.contains(oldItem.getSymbol());
        }
    }

    /**
     * Receives the position captured at bind time, after clickItem has already toggled the
     * selection.
     */
    public interface OnItemClick{
        void onClick(int position);
    }

}

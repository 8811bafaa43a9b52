/*
 * A collapsible stop-loss and take-profit panel that inflates layout_order_custom_more and wires
 * two StopPriceDataRowView rows, shown or hidden from the title click or hideTitleBar. The caller
 * supplies a ProfitLossDataConfig, and optionally an open price, then calls notifyDataChanged.
 * That call works out per-row values from the symbol's stop level for pending orders, or from
 * TradeUtil prices for market orders, and gives each row a new StopPriceDataControl. Rows report
 * back through two listeners: value changes recompute the shown profit or loss, and validity
 * changes update an error map whose first entry goes to OnInputErrorListener.
 */
package com.pelnevik.pelnevik.widget.orderwidget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.model.mt4trade.entity.QuoteEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.SymbolEntity;
import com.pelnevik.pelnevik.model.mt4trade.manager.QuoteManager;
import com.pelnevik.pelnevik.model.mt4trade.manager.SymbolManager;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;
import com.pelnevik.pelnevik.utils.StringUtil;
import com.pelnevik.pelnevik.widget.orderwidget.control.StopPriceDataControl;

import java.text.DecimalFormat;

/**
 * 设置止损 止盈模块
 */

public class ProfitLossDataGroupView extends LinearLayout implements SetDataRowView.OnValueVaildListener{

    /**
     * Keys for getErrorMap; any other value yields a fresh empty map.
     */
    public static final int PRICE_VIEW=0;
    public static final int POINT_VIEW=1;

    private ProfitLossDataConfig config;

    LinearLayout ll_moreSetRowview;
    StopPriceDataRowView stopLossRowView;
    StopPriceDataRowView stopProfitRowView;
    private ImageView img_openmore;
    private View line1;
    private View line2;
    private RelativeLayout rl_bar;

    //输入异常
    private OnInputErrorListener errorListener;
    /**
     * Keyed by row view id, each entry holding that row's error message. An id is present only
     * between an invalid report and the next valid report for that row.
     */
    private SparseArray<String> priceErrorMap=new SparseArray<String>();
    private SparseArray<String> pointErrorMap=new SparseArray<String>();

    //当前选中的   价格视图/点数视图 默认  价格模式
    private int currentSelectedType=PRICE_VIEW;//价格

    private OnProfitLossViewOpen onProfitLossViewOpen;

    public void setOnProfitLossViewOpen(OnProfitLossViewOpen onProfitLossViewOpen) {
        this.onProfitLossViewOpen = onProfitLossViewOpen;
    }


    public ProfitLossDataGroupView(Context context) {
        super(context);
        init();
    }

    public ProfitLossDataGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
      // Inflated with no parent, so the layout root's own layout attributes are dropped before
      // addView attaches it.
      View child=inflate(getContext(), R.layout.layout_order_custom_more,null);
      rl_bar=child.findViewById(R.id.rl_bar);
      stopLossRowView=(StopPriceDataRowView)child.findViewById(R.id.stopLossRowView);
      stopProfitRowView=(StopPriceDataRowView)child.findViewById(R.id.stopProfitRowView);
      ll_moreSetRowview=(LinearLayout)child.findViewById(R.id.ll_moreSetRowview);
      line1=child.findViewById(R.id.line1);
      line2=child.findViewById(R.id.line2);
      img_openmore=(ImageView)child.findViewById(R.id.img_openmore);
      // Toggles on the rows' current visibility, so it stays correct after hideTitleBar or a
      // direct show or dimiss call.
      child.findViewById(R.id.ll_title).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            if (ll_moreSetRowview.getVisibility()==View.VISIBLE){
                dimiss();
             }else {
                show();
              }
            }
        });
      // Recomputes the row's profit or loss on every value change. An openPrice of 0 is read as
      // unset, so the two-argument computeProfit is used; otherwise the overload that also takes
      // openPrice is used.
      stopLossRowView.setOnValueChangedListener(new SetDataRowView.OnValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                if (openPrice==0){
                    stopLossRowView.setProfitOrLoss(TradeUtil.computeProfit(value,config));
                }else {
                    stopLossRowView.setProfitOrLoss(TradeUtil.computeProfit(value,config,openPrice));
                }
            }
        });
        stopProfitRowView.setOnValueChangedListener(new SetDataRowView.OnValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                if (openPrice==0){
                    stopProfitRowView.setProfitOrLoss(TradeUtil.computeProfit(value,config));
                }else {
                    stopProfitRowView.setProfitOrLoss(TradeUtil.computeProfit(value,config,openPrice));
                }
            }
        });
        // Both rows report validity to onValueVaild, which tells them apart by view id.
        stopLossRowView.setOnValueVaildListener(this);
        stopProfitRowView.setOnValueVaildListener(this);
        addView(child);
    }

    /**
     * Forces the rows visible on a white background without running the arrow animation.
     */
    public void hideTitleBar(){
        rl_bar.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);
        ll_moreSetRowview.setVisibility(View.VISIBLE);
        ll_moreSetRowview.setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void showAnima(){
        // Each call animates from fixed angles, so after show the arrow rests at 180 degrees and
        // after dimiss at 0, whatever its earlier angle was.
        ObjectAnimator objectAnimator=ObjectAnimator.ofFloat(img_openmore,"rotation",0F,180F);
        objectAnimator.start();
    }
    private void hideAnima(){
        ObjectAnimator objectAnimator=ObjectAnimator.ofFloat(img_openmore,"rotation",180F,0F);
        objectAnimator.start();
    }

    public void show(){
       ll_moreSetRowview.setVisibility(View.VISIBLE);
       showAnima();
    }

    public void dimiss(){
       ll_moreSetRowview.setVisibility(View.GONE);
       hideAnima();
    }

    /**
     * Needs setDataConfig to have been called first; isPend picks the refresh branch.
     */
    public void notifyDataChanged(){
       if (config.isPend()){
           notifyDataChangedByPendType();
       }else {
           notitfyDataChangedByOrderType();
       }
    }

    private void notifyDataChangedByPendType(){

        // Nothing is refreshed when the price is empty or the symbol is unknown, so the rows keep
        // their earlier controls.
        if (config==null||StringUtil.isEmpty(config.getPrice())){
            return;
        }
        DecimalFormat decimalFormat=TradeUtil.getDecimalFormat(config.getSymbol());
        SymbolEntity symbolEntity= SymbolManager.getInstance().getCurrentSymbolHelper().getSymbol(config.getSymbol());
        if (symbolEntity==null){
            return;
        }

        // Throws NumberFormatException if the price is non-empty but not numeric.
        double price=Double.parseDouble(config.getPrice());
        // Stop distance in price units. For example, a stops level of 30 with a point of 0.00001
        // gives 0.0003, which is then rounded through the symbol's DecimalFormat.
        double stopLevel=symbolEntity.getStopsLevel()*symbolEntity.getPoint();
        double stopPrice=Double.parseDouble(decimalFormat.format(stopLevel));

        double lossMinVal=-1;
        double lossMaxVal=0;

        double profitMinVal=-1;
        double profitMaxVal=0;

        // With five digits, a buy at 1.10500 and that 0.0003 distance gives the loss row 1.10470
        // and 0, and the profit row -1 and 1.10530. A sell mirrors this: the loss row gets -1 and
        // 1.10530, and the profit row gets 1.10470 and 0.
        if (config.isBuy()){
            //买单
            lossMinVal=Double.parseDouble(decimalFormat.format(price-stopPrice));
            lossMaxVal=0;
        }else {
            lossMinVal=-1;
            lossMaxVal=Double.parseDouble(decimalFormat.format(price+stopPrice));
        }

        if (config.isBuy()){
            profitMinVal=-1;
            profitMaxVal=Double.parseDouble(decimalFormat.format(price+stopPrice));
        }else {
            profitMinVal=Double.parseDouble(decimalFormat.format(price-stopPrice));
            profitMaxVal=0;

        }
        //初始化后 在进行刷新处理
        stopProfitRowView.setDataContorl(new StopPriceDataControl(0.01,"",profitMinVal,profitMaxVal));
        stopProfitRowView.setSymbol(config.getSymbol());
        // The row's current value is reused, so the shown profit or loss follows the new config
        // without retyping.
        if (openPrice==0){
            stopProfitRowView.setProfitOrLoss(TradeUtil.computeProfit(stopProfitRowView.getValue(),config));
        }else {
            stopProfitRowView.setProfitOrLoss(TradeUtil.computeProfit(stopProfitRowView.getValue(),config,openPrice));
        }
        stopProfitRowView.notifyDataChanged();

        stopLossRowView.setDataContorl(new StopPriceDataControl(0.01,"",lossMinVal,lossMaxVal));
        stopLossRowView.setSymbol(config.getSymbol());
        if (openPrice==0){
            stopLossRowView.setProfitOrLoss(TradeUtil.computeProfit(stopLossRowView.getValue(),config));
        }else {
            stopLossRowView.setProfitOrLoss(TradeUtil.computeProfit(stopLossRowView.getValue(),config,openPrice));
        }
        stopLossRowView.notifyDataChanged();

    }

    private void notitfyDataChangedByOrderType(){

        double lossMinVal=-1;
        double lossMaxVal=0;

        double profitMinVal=-1;
        double profitMaxVal=0;

        // Puts -1 and 0 in the same slots as the pending branch, but the computed value comes from
        // TradeUtil.getLossPrice or getProfitPrice for the side and symbol, not from the config
        // price.
        if (config.isBuy()){
            lossMinVal=TradeUtil.getLossPrice(config.isBuy(),config.getSymbol());
            lossMaxVal=0;
        }else {
            lossMinVal=-1;
            lossMaxVal=TradeUtil.getLossPrice(config.isBuy(),config.getSymbol());
        }

        if (config.isBuy()){
            profitMinVal=-1;
            profitMaxVal=TradeUtil.getProfitPrice(config.isBuy(),config.getSymbol());
        }else {
            profitMinVal=TradeUtil.getProfitPrice(config.isBuy(),config.getSymbol());
            profitMaxVal=0;

        }

        // Here the symbol and control are set and the row refreshed before the profit or loss is
        // computed, the reverse of the pending branch's order.
        stopLossRowView.setSymbol(config.getSymbol());
        stopLossRowView.setDataContorl(new StopPriceDataControl(0.01,"",lossMinVal,lossMaxVal));
        stopLossRowView.notifyDataChanged();
        if (openPrice==0){
            stopLossRowView.setProfitOrLoss(TradeUtil.computeProfit(stopLossRowView.getValue(),config));
        }else {
            stopLossRowView.setProfitOrLoss(TradeUtil.computeProfit(stopLossRowView.getValue(),config,openPrice));
        }

        stopProfitRowView.setSymbol(config.getSymbol());
        stopProfitRowView.setDataContorl(new StopPriceDataControl(0.01,"",profitMinVal,profitMaxVal));
        stopProfitRowView.notifyDataChanged();
        if (openPrice==0){
            stopProfitRowView.setProfitOrLoss(TradeUtil.computeProfit(stopProfitRowView.getValue(),config));
        }else {
            stopProfitRowView.setProfitOrLoss(TradeUtil.computeProfit(stopProfitRowView.getValue(),config,openPrice));
        }

    }

    private String getCurrentPrice(){
        if (config.isPend()){
            QuoteEntity quoteEntity=QuoteManager.getInstance().getCurrentQuoteHelper().getQuote(config.getSymbol());
            return String.valueOf(config.isBuy()?quoteEntity.getBid():quoteEntity.getAsk());
        }else {
            return config.getPrice();
        }
    }

    /**
     * Clears only the rows' inputs; the error maps change only through onValueVaild.
     */
    public void resetAllInputValue(){
        stopLossRowView.resetInputValue();
        stopProfitRowView.resetInputValue();
    }

    /**
     * Kept by reference, so later edits to the same config object are seen at the next
     * notifyDataChanged or value change.
     */
    public void setDataConfig(ProfitLossDataConfig config) {
        this.config = config;
    }

    public ProfitLossDataConfig getDataConfig(){

        return config;
    }

    /**
     * Errors always go into the PRICE_VIEW map. An id other than the two rows is still stored,
     * with an empty message. Every call, valid or not, ends by reporting through callbackError.
     */
    @Override
    public void onValueVaild(View rowView, boolean isVaild) {
        String msg="";
        switch (rowView.getId()){
            case R.id.stopLossRowView:
                msg="您输入的止损价格不合理，请重新输入！";
                break;
            case R.id.stopProfitRowView:
                msg="您输入的止盈价格不合理，请重新输入！";
                break;
        }
        if (isVaild){
            if (getErrorMap(PRICE_VIEW).get(rowView.getId())!=null){
                getErrorMap(PRICE_VIEW).delete(rowView.getId());
            }
        }else {
            getErrorMap(PRICE_VIEW).put(rowView.getId(),msg);
        }
        callbackError();
    }

    /**
     * Reports only when a listener is set. SparseArray keeps keys sorted, so when both rows are
     * invalid, valueAt(0) is the message of the row with the smaller view id. It reads the map for
     * currentSelectedType, which starts as PRICE_VIEW.
     */
    private void callbackError(){
        if (errorListener!=null){
            if (getErrorMap(currentSelectedType).size()==0){
                errorListener.onSuccess();
            }else {
                errorListener.onError(getErrorMap(currentSelectedType).valueAt(0));
            }
        }
    }

    private SparseArray<String> getErrorMap(int type){
        if (type==POINT_VIEW){
            return pointErrorMap;
        }else if (type==PRICE_VIEW){
            return priceErrorMap;
        }
        // An unknown type gets a new empty map, so writes to it are lost and reads always find no
        // error.
        return new SparseArray<>();
    }

    /**
     * An empty string means no error for the current type; otherwise this is the same first
     * message callbackError would send.
     */
    public String getErrorMsg(){
        if (getErrorMap(currentSelectedType).size()==0){
            return "";
        }else {
            return getErrorMap(currentSelectedType).valueAt(0);
        }
    }

    public void setErrorListener(OnInputErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public String getStopLoss(){
        return stopLossRowView.getValue();
    }

    public String getTakeProfit(){
        return stopProfitRowView.getValue();
    }

    public void setStopLoss(String value){
        stopLossRowView.setValue(value);
    }

    public void setTakeProfit(String value){
        stopProfitRowView.setValue(value);
    }

    /**
     * 0 doubles as "no open price", which makes every profit calculation here use the two-argument
     * computeProfit. Set it before notifyDataChanged so the refresh uses it.
     */
    private double openPrice=0;
    public void setOpenPrice(double openPrice){
        this.openPrice=openPrice;
    }

    public interface OnProfitLossViewOpen{
        void onOpen();
    }

    public interface OnInputErrorListener{
        void onSuccess();
        void onError(String errorMsg);
    }

}

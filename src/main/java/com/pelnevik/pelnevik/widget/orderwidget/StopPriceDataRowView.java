/*
 * Stop-loss/take-profit price row that reuses the base row's stepping and coloring, adds an
 * expected profit/loss prompt, and for the symbol "SILVER" forces three decimals whenever the step
 * has a fractional part.
 */
package com.pelnevik.pelnevik.widget.orderwidget;

import android.content.Context;
import android.util.AttributeSet;

import com.pelnevik.pelnevik.utils.StringUtil;
import com.pelnevik.pelnevik.widget.orderwidget.control.StopPriceDataControl;

/**
 * @说明：止盈止损输入框
 */
public class StopPriceDataRowView extends SetDataRowView{

    public StopPriceDataRowView(Context context) {
        super(context);
    }

    public StopPriceDataRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProfitOrLoss(String profitOrLoss){
        if(tv_other_prompt!=null){
            tv_other_prompt.setText("[预计盈亏:$" +profitOrLoss+"]");
        }
    }

    private String symbol;

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /**
     * The control set on this row must be a StopPriceDataControl, or the cast throws.
     */
    public StopPriceDataControl getDataControl(){
        return (StopPriceDataControl)iDataContorl;
    }

    /**
     * Unlike the base version, keeps the current text and only refreshes the range hint and
     * colors; empty text counts as legal.
     */
    @Override
    public void notifyDataChanged(){
        if(iDataContorl!=null){
            tvRange.setText(iDataContorl.getRangePrompt());
            //添加输入框空初始化为正确颜色
            if(StringUtil.isEmpty(getValue())) {
                setValueLegalView();
            } else {
                if(!iDataContorl.isLegalRange(Double.parseDouble(getValue()))) {
                    setValueErrorView();
                } else {
                    setValueLegalView();
                }
            }
        }
    }

    /**
     * symbol is read only when the step has decimals, so setSymbol must come before stepping or
     * touching the box in that case.
     */
    @Override
    protected int getDecimalNumberFromStep(){
        if(super.getDecimalNumberFromStep() > 0 && symbol.equals("SILVER")){
            return 3;
        } else {
            return super.getDecimalNumberFromStep();
        }
    }

    @Override
    protected String getDecimalFormat(){
        if(super.getDecimalNumberFromStep() > 0 && symbol.equals("SILVER")){
            return "0.000";
        } else {
            return super.getDecimalFormat();
        }
    }

    /**
     * setText already re-checks legality; the call after it forces normal colors whatever the
     * default value is.
     */
    public void resetInputValue(){
        editInfo.setText(iDataContorl.getDefaultValue());
        setValueLegalView();
    }
}

/*
 * Computes the allowed pending-order price around the symbol's current quote: the ask for buys or
 * the bid for sells, moved down and up by stops level times point. Prices strictly between the two
 * results are illegal, and any price at or outside them is legal. The step comes from the symbol's
 * digit count. All values are taken once in the constructor, so a quote change needs a new
 * instance.
 */
package com.pelnevik.pelnevik.widget.orderwidget.control;

import com.pelnevik.pelnevik.model.mt4trade.entity.QuoteEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.SymbolEntity;
import com.pelnevik.pelnevik.model.mt4trade.manager.QuoteManager;
import com.pelnevik.pelnevik.model.mt4trade.manager.SymbolManager;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;

import java.text.DecimalFormat;

/**
 * 下单时挂单的价格控制器
 */
public class PendOrderPriceDataContorl implements IDataContorl, IInputLegalRange{
    public static final double INFINITY = -1;
    private double step = 0.01;
    private String defaultValue = "0.01";
    private double lessThanValue = 20.0;
    private double greaterThanValue = 0.01;

    public PendOrderPriceDataContorl(String symbolName,boolean isBuyOrder) {
        setValue(symbolName,isBuyOrder);
    }

    private void setValue(String symbolName,boolean isBuy) {
        DecimalFormat df = TradeUtil.getDecimalFormat(symbolName);

        SymbolEntity symbolEntity = SymbolManager.getInstance().getCurrentSymbolHelper().getSymbol(symbolName);
        QuoteEntity quoteEntity = QuoteManager.getInstance().getCurrentQuoteHelper().getQuote(symbolName);

        // Without symbol or quote data the defaults stay, and because 20.0 lies above 0.01 no
        // value can fall inside the band, so every price passes isLegalRange.
        if (symbolEntity == null || quoteEntity == null) return;

        double stopsLevel = symbolEntity.getStopsLevel() * symbolEntity.getPoint();//获取最小止损距离
        // Rounds the distance through the symbol's DecimalFormat so both band edges carry the
        // quote's number of decimals.
        double sl = Double.parseDouble(df.format(stopsLevel)) ;

            step = getDecimalFormat(TradeUtil.getDigNum(symbolName));

            // Example: ask 1.1000, stops level 30 and point 0.00001 give sl 0.0003, so the band
            // runs from 1.0997 to 1.1003.
            lessThanValue = Double.parseDouble(df.format((isBuy ? quoteEntity.getAsk() : quoteEntity.getBid()) - sl));//小于或等于该值合法
            greaterThanValue = Double.parseDouble(df.format((isBuy ? quoteEntity.getAsk() : quoteEntity.getBid()) + sl));//大于或等于该值合法

            defaultValue = String.valueOf(greaterThanValue);

    }
    public double getGreaterThanValue(){
        return this.greaterThanValue;
    }

    @Override
    public double getStep() {
        return step;
    }

    @Override
    public String getDefaultValue() {
        // Returns the upper band edge read from greaterThanValue, not the defaultValue field.
        return greaterThanValue+"";
    }

    @Override
    public boolean isLegalRange(double currentValue) {
        if (currentValue < greaterThanValue && currentValue>lessThanValue) {//位于两个值之间时不合法
            return false;
        }
        return true;
    }

    @Override
    public double getMinValue() {
        return 0;
    }

    @Override
    public double getMaxValue() {
        // INFINITY (-1) marks that there is no upper limit; getMinValue likewise reports 0 rather
        // than a band edge.
        return INFINITY;
    }

    @Override
    public String getRangePrompt() {
        return "[≥"+greaterThanValue+"或≤"+lessThanValue+"]";
    }

    @Override
    public double getAddOrSubDefaultValue() {
        return greaterThanValue;
    }

    /**
     * 获取默认的步长值
     */
    protected  double getDecimalFormat(int dig){
        // A digit count of zero or less falls back to a step of 1.
        if (dig <= 0) {
            return 1;
        }
        // Builds "0." followed by dig-1 zeros and a final "1". For dig 3 the loop writes 0, ., 0,
        // 0, 1, giving 0.001; for dig 1 it gives 0.1.
        StringBuilder formatStr = new StringBuilder();
        for (int i = 0; i < dig + 2; i++) {
            if (i == 1) {
                formatStr.append(".");
            } else if (i == dig + 1) {
                formatStr.append("1");
            }else{
                formatStr.append("0");
            }
        }
        return Double.parseDouble(formatStr.toString());
    }

    /**
     * Only negative prices are rejected while typing; the band check is left to isLegalRange.
     */
    @Override
    public boolean isInputLegalRange(double currentValue) {

        if (currentValue<0) {//小于最小时在重新赋值
            return false ;
        }

        return true;//大于是合法的
    }
}

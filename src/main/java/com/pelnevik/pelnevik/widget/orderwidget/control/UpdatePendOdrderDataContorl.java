/*
 * Sets the allowed price when a pending order is modified, based on its order type and the
 * symbol's current ask or bid offset by stops level times point. lessThanValue serves as the lower
 * bound and greaterThanValue as the upper bound; INFINITY (-1) in greaterThanValue means there is
 * no upper bound. getMinValue and getMaxValue expose the bounds in that order. Depending on the
 * order type, the range is either capped and starts at 0.01, or open and starts at the quote plus
 * the distance.
 */
package com.pelnevik.pelnevik.widget.orderwidget.control;

import com.pelnevik.pelnevik.model.mt4trade.entity.QuoteEntity;
import com.pelnevik.pelnevik.model.mt4trade.entity.SymbolEntity;
import com.pelnevik.pelnevik.model.mt4trade.manager.QuoteManager;
import com.pelnevik.pelnevik.model.mt4trade.manager.SymbolManager;
import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;

import java.text.DecimalFormat;

/**
 * 修改挂单时的价格控制器
 */
public class UpdatePendOdrderDataContorl implements IDataContorl, IInputLegalRange {
    public static final double INFINITY = -1.0;
    private double step = 0.01;
    private String defaultValue = "0.01";
    private double lessThanValue = 20.0;
    private double greaterThanValue = 0.01;
    /**
     * Kept so that getRangePrompt can choose which bound to show.
     */
    private int command = 0;

    public UpdatePendOdrderDataContorl(String symbolName, int command) {
        // Assigned before the early return, so the prompt still follows the order type when no
        // quote is available.
        this.command = command;

        DecimalFormat df = TradeUtil.getDecimalFormat(symbolName);

        SymbolEntity symbolEntity = SymbolManager.getInstance().getCurrentSymbolHelper().getSymbol(symbolName);
        QuoteEntity quoteEntity = QuoteManager.getInstance().getCurrentQuoteHelper().getQuote(symbolName);

        // Without symbol or quote data the defaults remain (lower 20.0, upper 0.01), so
        // isLegalRange rejects every value.
        if (symbolEntity == null || quoteEntity == null) return;

        double stopsLevel = symbolEntity.getStopsLevel() * symbolEntity.getPoint();//获取最小止损距离
        double sl = Double.parseDouble(df.format(stopsLevel));

        // The step is set again after the branches with the same values, ending at 0.01, or at
        // 0.001 for the symbol "SILVER".
        step = 0.01;
        if (symbolName.equals("SILVER")) {//白银特殊处理
            step = 0.001;
        }

        // Any command other than these four keeps the default bounds and gets an empty prompt.
        if (command == TradeUtil.TYPE_BUY_LIMIT) {//买入限价：挂单价格只能小于或等于ask减去止损距离
            lessThanValue = 0.01;
            greaterThanValue = Double.parseDouble(df.format(quoteEntity.getAsk() - sl));//小于或等于该值
            defaultValue = String.valueOf(greaterThanValue);
        } else if (command == TradeUtil.TYPE_BUY_STOP) {//买入止损：挂单价格只能大于或等于ask加上止损距离
            greaterThanValue = INFINITY;//-1表示取值无穷大
            // Example: ask 1.1000 and sl 0.0003 give a lower bound of 1.1003 and a default of
            // "1.1003"; 1.1003 passes and 1.1002 fails.
            lessThanValue = Double.parseDouble(df.format(quoteEntity.getAsk() + sl));//大于或等于该值
            defaultValue = String.valueOf(lessThanValue);
        } else if (command == TradeUtil.TYPE_SELL_LIMIT) {//卖出限价：挂单价格只能大于或等于bid加上止损距离
            greaterThanValue = INFINITY;//-1表示取值无穷大
            lessThanValue = Double.parseDouble(df.format(quoteEntity.getBid() + sl));//大于或等于该值
            defaultValue = String.valueOf(lessThanValue);
        } else if (command == TradeUtil.TYPE_SELL_STOP) {//卖出止损：挂单价格只能小于或等于bid减去止损距离
            lessThanValue = 0.01;
            greaterThanValue = Double.parseDouble(df.format(quoteEntity.getBid() - sl));//小于或等于该值
            defaultValue = String.valueOf(greaterThanValue);
        }

        step = 0.01;
        if (symbolName.equals("SILVER")) {//白银特殊处理
            step = 0.001;
        }
    }

    @Override
    public boolean isInputLegalRange(double currentValue) {
        // Only the lower bound is enforced while typing, so a value above the cap is caught later
        // by isLegalRange.
        if (currentValue < lessThanValue) {//小于最小时在重新赋值
            return false;
        }
        return true;//大于是合法的
    }

    @Override
    public double getStep() {
        return step;
    }

    @Override
    public String getDefaultValue() {
        return defaultValue;
    }

    @Override
    public boolean isLegalRange(double currentValue) {

        if (greaterThanValue == INFINITY) {//无穷大
            if (currentValue >= lessThanValue) {//大于或等于该值
                return true;
            }
            return false;

        } else {//正常的判断
            // Both ends are inclusive: for a buy limit with ask 1.1000 and sl 0.0003 the range
            // runs from 0.01 to 1.0997.
            if (currentValue >= lessThanValue && currentValue <= greaterThanValue) {
                return true;
            }
            return false;
        }
    }

    @Override
    public double getMinValue() {
        return lessThanValue;
    }

    @Override
    public double getMaxValue() {
        return greaterThanValue;
    }

    @Override
    public String getRangePrompt() {
        if ((this.command == TradeUtil.TYPE_BUY_STOP)
                || (this.command == TradeUtil.TYPE_SELL_LIMIT)) {//买入止损或卖出限价，只有下限
            return "[≥" + lessThanValue + "]";
        } else if ((this.command == TradeUtil.TYPE_BUY_LIMIT)
                || (this.command == TradeUtil.TYPE_SELL_STOP)) {//买入限价或卖出止损，只有上限

            return "[≤" + greaterThanValue + "]";
        }
        return "";
    }

    @Override
    public double getAddOrSubDefaultValue() {
        // Stepping always starts from 0.0, not from the default price.
        return 0.0;
    }

}

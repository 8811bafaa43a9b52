/*
 * Describes the allowed lot size for an order field: a step, a default text value and an inclusive
 * minimum and maximum, either passed in or read per symbol from TradeUtil. Range checks, the range
 * prompt and the stepping base are all computed from these four fields, which no method changes
 * after a constructor finishes.
 */
package com.pelnevik.pelnevik.widget.orderwidget.control;

import com.pelnevik.pelnevik.model.mt4trade.util.TradeUtil;
import com.pelnevik.pelnevik.model.mt4trade.wsocket.TradeUtilNew;
import com.pelnevik.pelnevik.utils.StringUtil;

/**
 * 手数控制器的实现
 */
public class HandDataContorl implements IDataContorl {
    private double step = 0.01;
    private String defaultValue = "0.01";
    private double maxValue = 20.0;
    private double minValue = 0.01;

    public HandDataContorl(double step, String defaultValue, double maxValue, double minValue) {

        this.step = step;
        this.defaultValue = defaultValue;
        this.maxValue = maxValue;
        this.minValue = minValue;
    }

    /**
     * Reads the step, minimum and maximum as strings for the symbol; parseDouble throws if any of
     * them is not numeric, so TradeUtil must have values for the symbol.
     */
    public HandDataContorl(String symbolName,String defaultValue) {
        String tempStep = "";
        tempStep = TradeUtil.getHandStep(symbolName);

        String minHand = TradeUtil.getMinHand(symbolName);
        if (StringUtil.isEmpty(tempStep)) {//步长为空时，用最小手数填充步长
            tempStep = minHand;
        }
        this.step = Double.parseDouble(tempStep);

        this.defaultValue = defaultValue;

        this.maxValue = Double.parseDouble(TradeUtil.getMaxHand(symbolName));
        this.minValue = Double.parseDouble(minHand);

    }
    /**
     * Delegates with a default lot taken from TradeUtilNew.countingHands for this side with 0.1f,
     * turned into text with String.valueOf.
     */
    public HandDataContorl(String symbolName, boolean isBuy) {
        this(symbolName,String.valueOf(TradeUtilNew.countingHands(symbolName,isBuy,0.1f)));

    }

    @Override
    public double getStep() {
        return step;
    }

    @Override
    public String getDefaultValue() {
        return defaultValue;

    }

    /**
     * Both ends count as legal: with min 0.01 and max 20.0, both 0.01 and 20.0 pass while 0.009
     * fails.
     */
    @Override
    public boolean isLegalRange(double currentValue) {
        if (currentValue >= getMinValue() && currentValue <= getMaxValue()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public double getMinValue() {
        return this.minValue;
    }

    @Override
    public double getMaxValue() {
        return this.maxValue;
    }

    /**
     * With min 0.01 and max 20.0 this gives "[0.01-20.0]".
     */
    @Override
    public String getRangePrompt() {
        return "[" + getMinValue() + "-" + getMaxValue() + "]";
    }

    /**
     * Stepping up or down starts from the minimum lot, not from the default value.
     */
    @Override
    public double getAddOrSubDefaultValue() {
        return getMinValue();
    }

}

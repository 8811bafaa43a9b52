/*
 * Holds a one-sided price limit for stop-loss or take-profit input. When the maximum is the
 * INFINITY sentinel (-1) only the minimum applies; otherwise only the maximum applies. Legality
 * checks, the prompt and the stepping base all branch on that sentinel, and the values are fixed
 * at construction.
 */
package com.pelnevik.pelnevik.widget.orderwidget.control;

/**
 * 止损/止盈控制器
 */
public class StopPriceDataControl implements IDataContorl, IInputLegalRange {
    /**
     * Compared with == against getMaxValue, so a maximum of exactly -1 always means unbounded.
     */
    public static final double INFINITY = -1;

    private double step = 0.01;
    private String defaultValue = "0.01";
    private double maxValue = 20.0;
    private double minValue = 0.01;

    public StopPriceDataControl(double step, String defaultValue, double maxValue, double minValue) {

        this.step = step;
        this.defaultValue = defaultValue;
        this.maxValue = maxValue;
        this.minValue = minValue;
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

        if (getMaxValue() == INFINITY) {//无穷大
            if (currentValue < getMinValue()) {//小于最小时
                return false;
            }

            return true;//大于是合法的

        } else {//正常的判断

            // In the bounded case minValue is not consulted: any value from 0 up to the maximum,
            // inclusive, passes.
            if (currentValue >= 0 && currentValue <= getMaxValue()) {
                return true;
            }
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

    @Override
    public String getRangePrompt() {
        if (getMaxValue() == INFINITY) {//无穷大
            return "[≥" + getMinValue() + "]";

        } else {//正常的判断
            return "[≤" + getMaxValue() + "]";
        }
    }

    @Override
    public double getAddOrSubDefaultValue() {
        // Stepping starts from whichever bound is in force.
        return getMaxValue() == INFINITY ? getMinValue() : getMaxValue();
    }

    /**
     * Rejects only negatives while typing, leaving the one-sided bound to isLegalRange.
     */
    @Override
    public boolean isInputLegalRange(double currentValue) {
        if(currentValue < 0){//小于最小时在重新赋值
            return false;
        }
        return true;//大于是合法的
    }
}

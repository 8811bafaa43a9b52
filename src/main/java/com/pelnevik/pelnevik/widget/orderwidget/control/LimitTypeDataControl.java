/*
 * Keeps the parent's one-sided bounds but wraps the prompt in parentheses. It shows "(≥min)" when
 * the maximum is the INFINITY sentinel and "(≤max)" otherwise.
 */
package com.pelnevik.pelnevik.widget.orderwidget.control;

/**
 * 挂单价格
 */
public class LimitTypeDataControl extends StopPriceDataControl{

    public LimitTypeDataControl(double step, String defaultValue, double maxValue, double minValue) {
        super(step, defaultValue, maxValue, minValue);
    }

    @Override
    public String getRangePrompt() {

        if (getMaxValue() == INFINITY){
            return "(≥"+getMinValue()+")";
        }

        return "(≤"+getMaxValue()+")";
    }
}

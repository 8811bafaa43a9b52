/*
 * Input-only price control with no symbol data: step 0.01, an empty default and prompt, and any
 * strictly positive value accepted.
 */
package com.pelnevik.pelnevik.widget.orderwidget.control;

import com.pelnevik.pelnevik.utils.StringUtil;

/**
 * 价格数据控制器,只做了输入控制
 */
public class PriceDataContorl implements IDataContorl {

    @Override
    public double getAddOrSubDefaultValue() {
        // With the empty default this falls back to 0.00 as the base for stepping.
        return StringUtil.isEmpty(getDefaultValue()) ? 0.00 : Double.parseDouble(getDefaultValue());
    }

    @Override
    public String getDefaultValue() {
        return "";
    }

    @Override
    public double getMaxValue() {
        return Double.MAX_VALUE;
    }

    @Override
    public double getMinValue() {
        return 0;
    }

    @Override
    public String getRangePrompt() {
        return "";
    }

    @Override
    public double getStep() {
        return 0.01;
    }

    @Override
    public boolean isLegalRange(double currentValue) {
        // Zero fails here even though getMinValue reports 0.
        return currentValue > 0;
    }
}

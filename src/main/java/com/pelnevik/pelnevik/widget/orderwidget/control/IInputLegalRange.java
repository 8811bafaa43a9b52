package com.pelnevik.pelnevik.widget.orderwidget.control;

/**
 * 区分输入时合法的范围
 */
public interface IInputLegalRange {
    //根据输入的最新价格判断当前价格是否合法
    boolean isInputLegalRange(double currentValue);
}

/*
 * Declares callbacks for single, long and double clicks, each returning a boolean.
 */
package com.pelnevik.pelnevik.model.kchart.listener;

/**
 *  K线点击事件监听类
 */
public interface OnKChartClickListener {

	boolean onSingleClick();
	boolean onLongPress();
	boolean onDoubleClick();
}

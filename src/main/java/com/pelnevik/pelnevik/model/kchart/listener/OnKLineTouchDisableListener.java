/*
 * Declares one no-argument callback, event, which passes no data to its handler.
 */
package com.pelnevik.pelnevik.model.kchart.listener;

/**
 * 触摸事件，与父类冲突时，用这个进行控制
 */
public interface OnKLineTouchDisableListener {
	void event();
}

/*
 * Declares callbacks for when the crosshair shows, hides or moves; a move carries a candle, a
 * value and a position.
 */
package com.pelnevik.pelnevik.model.kchart.listener;

import com.pelnevik.pelnevik.model.kchart.entity.KCandleObj;

/**
 * K线横竖轴移动监听类
 */
public interface OnKCrossLineMoveListener {
  void onCrossLineShow();
  void onCrossLineHide();
  void onCrossLineMove(KCandleObj candle, double value, int position);
}

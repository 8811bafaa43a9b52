package com.pelnevik.pelnevik.feature.kchart.callback;

import com.pelnevik.pelnevik.model.kchart.entity.KCandleObj;

/**
 * Follows the cross line as it appears, moves over candles and disappears.
 */
public interface OnKCrossListener {
    /**
     * 十字线移动
     * @param data 当前节点的k线数据
     * @param price 当前节点的价格
     */
    void onCrossLineMove(KCandleObj data , double price);

    /**
     * 十字线显示
     */
    void onCrossLineShow();

    /**
     * 十字线隐藏
     */
    void onCrossLineHide();
}

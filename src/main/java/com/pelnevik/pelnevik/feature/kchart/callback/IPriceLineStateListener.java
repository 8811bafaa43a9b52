/*
 * Shows a price line at a given price, or hides it again.
 */
package com.pelnevik.pelnevik.feature.kchart.callback;

public interface IPriceLineStateListener {
    /**
     * 显示价格线
     *
     * @param price
     */
    void showPriceLine(double price);

    /**
     * 隐藏价格线
     */
    void hidePriceLine();
}

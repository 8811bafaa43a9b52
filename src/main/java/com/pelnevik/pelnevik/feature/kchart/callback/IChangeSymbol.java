/*
 * Notified with the new symbol id when the selected symbol changes.
 */
package com.pelnevik.pelnevik.feature.kchart.callback;

public interface IChangeSymbol {
    /**
     * 改变symbol
     * @param symbolId
     */
    void onSymboleChanged(String symbolId);
}

/*
 * Declares left and right button hooks, each receiving the JFTradeDialog involved.
 */
package com.pelnevik.pelnevik.widget.dialog.callback;

import com.pelnevik.pelnevik.widget.dialog.JFTradeDialog;

public interface JFTradeOnDialogCallback {

    void onLeftButton(JFTradeDialog dialog);

    void onRightButton(JFTradeDialog dialog);

}

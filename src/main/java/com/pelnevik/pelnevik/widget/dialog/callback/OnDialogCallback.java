/*
 * Declares left and right button hooks, each receiving the JFBaseDialog involved.
 */
package com.pelnevik.pelnevik.widget.dialog.callback;

import com.pelnevik.pelnevik.widget.dialog.JFBaseDialog;

public interface OnDialogCallback {

    void onLeftButton(JFBaseDialog dialog);

    void onRightButton(JFBaseDialog dialog);

}

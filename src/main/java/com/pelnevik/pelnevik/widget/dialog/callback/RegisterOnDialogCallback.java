/*
 * Declares left and right button hooks, each receiving the RegisterBackDialog involved.
 */
package com.pelnevik.pelnevik.widget.dialog.callback;

import com.pelnevik.pelnevik.widget.dialog.RegisterBackDialog;

public interface RegisterOnDialogCallback {

    void onLeftButton(RegisterBackDialog dialog);

    void onRightButton(RegisterBackDialog dialog);

}

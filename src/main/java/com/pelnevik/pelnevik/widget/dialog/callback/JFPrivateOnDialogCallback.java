/*
 * Declares left and right button hooks, each receiving the JFPrivateDialog involved.
 */
package com.pelnevik.pelnevik.widget.dialog.callback;

import com.pelnevik.pelnevik.widget.dialog.JFPrivateDialog;

public interface JFPrivateOnDialogCallback {

    void onLeftButton(JFPrivateDialog dialog);

    void onRightButton(JFPrivateDialog dialog);

}

package com.welmelor.tools;

import android.graphics.drawable.Drawable;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * view的相关操作：取值与判空沿用主程序的ViewUtil
 */
public class ViewUtil extends com.pelnevik.pelnevik.model.mt4trade.wshelper.ViewUtil {

    /**
     * 右侧图标
     */
    public static void rightDraw(TextView tv, int resId) {
        Drawable drawable = tv.getResources().getDrawable(resId);
        // WithIntrinsicBounds sizes the drawable; plain setCompoundDrawables would draw nothing
        // without bounds.
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    /**
     * 清除图标
     */
    public static void clearDraw(TextView tv) {
        // Null drawables need no bounds, so the plain setter is enough here.
        tv.setCompoundDrawables(null, null, null, null);
    }

    /**
     * 结束输入：光标移到末尾，失去焦点并收起键盘
     */
    public static void endFocus(EditText editText) {
        editText.setSelection(editText.getText().length());
        editText.clearFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard however it was opened.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}

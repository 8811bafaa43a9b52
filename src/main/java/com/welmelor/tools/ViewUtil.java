package com.welmelor.tools;

import android.graphics.drawable.Drawable;
import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * view的相关操作
 */
public class ViewUtil {

    /**
     * Trims, so text of only spaces reads as empty here and in isEmpty.
     */
    public static String getText(TextView tv) {
        return tv.getText().toString().trim();
    }

    public static boolean isEmpty(TextView tv) {
        return TextUtils.isEmpty(tv.getText().toString().trim());
    }

    /**
     * Empty or unparsable text yields 0 instead of throwing.
     */
    public static int getInt(TextView tv) {
        String s = tv.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static float getFloat(TextView tv) {
        String s = tv.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double getDouble(TextView tv) {
        String s = tv.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 右侧图标
     */
    public static void rightDraw(TextView tv, int resId) {
        Drawable drawable = tv.getResources().getDrawable(resId);
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    /**
     * 清除图标
     */
    public static void clearDraw(TextView tv) {
        tv.setCompoundDrawables(null, null, null, null);
    }

    /**
     * 结束输入：光标移到末尾，失去焦点并收起键盘
     */
    public static void endFocus(EditText editText) {
        editText.setSelection(editText.getText().length());
        editText.clearFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}

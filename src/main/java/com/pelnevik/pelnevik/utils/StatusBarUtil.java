package com.pelnevik.pelnevik.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

/**
 * 状态栏，immersive 沿用钱包模块的实现
 */
public class StatusBarUtil extends com.welmelor.utils.StatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimen by name and gives 0 when it is missing.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    //沉浸式下给标题栏加上状态栏高度的上内边距
    public static void setPaddingSmart(Context context, View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only fixed heights grow. WRAP_CONTENT and MATCH_PARENT are negative and stay as they
        // are. Each call adds the height again, so call this once per view.
        if (lp != null && lp.height > 0) {
            lp.height += getStatusBarHeight(context);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(context),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    //沉浸式下给标题栏加上状态栏高度的上外边距
    public static void setMarginSmart(Context context, View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Views whose parent gives no margin params are left unchanged.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin += getStatusBarHeight(context);
            view.setLayoutParams(lp);
        }
    }

    //标题居中
    public static void centerToolbarTitle(Toolbar toolbar) {
        CharSequence title = toolbar.getTitle();
        // Clearing the toolbar's own title stops it from showing twice. The centred TextView keeps
        // the title read here, and later toolbar.setTitle calls do not reach it.
        toolbar.setTitle("");
        TextView textView = new TextView(toolbar.getContext());
        textView.setText(title);
        textView.setTextAppearance(toolbar.getContext(), androidx.appcompat.R.style.TextAppearance_Widget_AppCompat_Toolbar_Title);
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
        lp.gravity = android.view.Gravity.CENTER;
        toolbar.addView(textView, lp);
    }
}

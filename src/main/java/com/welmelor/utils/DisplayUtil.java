package com.welmelor.utils;

import android.content.Context;

/**
 * 尺寸转换
 */
public class DisplayUtil {

    /**
     * dp转px，四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds the result. 10 dp at density 2.75 is 27.5, which gives
        // 28.
        return (int) (dpValue * scale + 0.5f);
    }
}

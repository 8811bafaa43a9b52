package com.welmelor.tools;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * 颜色资源
 */
public class ColorUtil {

    public static int getColor(Context context, int colorRes) {
        // Resolves against this context's theme, so a themed colour can differ between activities.
        return ContextCompat.getColor(context, colorRes);
    }
}

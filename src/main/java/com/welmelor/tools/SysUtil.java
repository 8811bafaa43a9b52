package com.welmelor.tools;

import androidx.core.content.ContextCompat;

import com.welmelor.AntApplication;

/**
 * 系统资源
 */
public class SysUtil {

    /**
     * Resolves a colour resource against the application context.
     */
    public static int getColor(int colorRes) {
        // No activity theme applies here, unlike ColorUtil given an activity context.
        return ContextCompat.getColor(AntApplication.getAppContext(), colorRes);
    }
}

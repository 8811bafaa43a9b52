package com.welmelor.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 版本比较
 */
public class UpgradeUtil {

    /**
     * Compares dotted versions part by part as numbers: 1 when v1 is newer, -1 when older, 0 when
     * equal. Missing parts count as 0, so "1.2" equals "1.2.0" and "1.10" is newer than "1.9".
     */
    public static int compareVersion(String v1, String v2) {
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++) {
            // Parts are trimmed and parsed as int. "10.1.80" against "10.1.9" compares 80 with 9
            // and returns 1.
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x > y) {
                return 1;
            }
            if (x < y) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * Installed versionName of this app, or "0" when it cannot be read.
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // "0" compares as older than any real version, e.g. -1 against "0.0.1".
            return "0";
        }
    }
}
